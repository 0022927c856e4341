package Quanonor;

public class TFactFormula {
	void InitWordFormState() {
	}
}
