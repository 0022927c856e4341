package Quanonor;

public class TRegionsSelect extends unBaseQuestion {
	public TRegionsSelect(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	void RS_PlaceControls(int dy) {
	}

	void RS_SetControls(int n) {
	}
}
