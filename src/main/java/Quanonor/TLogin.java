package Quanonor;

public class TLogin extends unBaseQuestion {
	public TLogin(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	String LogFamily = "";
	String LogName = "";
	String LogParentName = "";

	void Logining() {
	}
}
