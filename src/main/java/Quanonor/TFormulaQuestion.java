package Quanonor;

public class TFormulaQuestion extends unBaseQuestion {
	public TFormulaQuestion(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	TFactFormula FactFormula = new TFactFormula();
}
