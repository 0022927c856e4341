package Quanonor;

public class TDragDrop extends unBaseQuestion {
	public TDragDrop(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}
}
