package Quanonor;

public class Radio extends unBaseQuestion {
	public Radio(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	public static unBaseQuestion CreateRadio(unTestApplet app, int QuestionType) {
		return new Radio(app, QuestionType);
	}
}
