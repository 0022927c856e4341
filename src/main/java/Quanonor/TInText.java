package Quanonor;

import java.awt.event.KeyEvent;

/**
 * The text a text step waits for, the key that finishes it and what the student has typed.
 */
public class TInText {
	String AnswerSt = "";
	int KeyCode;
	String InputSt = "";

	void Assign(TInText T) {
		AnswerSt = T.AnswerSt;
		KeyCode = T.KeyCode;
		InputSt = T.InputSt;
	}

	boolean keyEqual(int Code, KeyEvent ke) {
		return Code == KeyCode;
	}

	boolean IsFinish() {
		return InputSt.trim().equalsIgnoreCase(AnswerSt.trim());
	}
}
