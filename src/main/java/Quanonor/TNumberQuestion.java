package Quanonor;

public class TNumberQuestion extends unBaseQuestion {
	public TNumberQuestion(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	public static void ShowCalc(unBaseQuestion Q, unTestApplet app) {
	}
}
