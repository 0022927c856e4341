package Quanonor;

public class TWaitClick extends unBaseQuestion {
	public TWaitClick(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	java.util.Vector Clicks = new java.util.Vector();
	int nClick;
	int currentClick;

	void NextClick() {
	}
}
