package Quanonor;

public class TInfQuestion extends unBaseQuestion {
	public TInfQuestion(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}
}
