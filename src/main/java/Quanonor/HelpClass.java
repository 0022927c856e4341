package Quanonor;

import java.awt.Dialog;
import java.awt.Frame;

public class HelpClass extends Dialog {
	public HelpClass(Frame Owner) {
		super(Owner, "Помощь");
	}

	void InitHelp(unTestApplet app, int QuestionType) {
	}
}
