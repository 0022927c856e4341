package Quanonor;

public class TNavigator extends unBaseQuestion {
	public TNavigator(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	java.awt.Image NavImage;
	TMenuArray MenuArray = new TMenuArray();
	TPageNavigator[] PageNavigator = new TPageNavigator[4];

	void getFonImage() {
	}

	void drawNavigator(java.awt.Graphics g, int y) {
	}

	void corrPageNavigator() {
	}

	boolean NavigatorMouseClick(int X, int Y, int dy, unBaseQuestion Q) {
		return false;
	}
}
