package Quanonor;

/**
 * The formula a student types: its text, the cursor (a place between characters) and the caret
 * that blinks there (where it was last drawn and whether it is on the screen now).
 */
public class TFactFormula {
	String Formula = "";
	int CursorPos = 0;
	boolean CursorOn = false;
	int CurX = 0, CurY = 0, CurH = 0;

	void InitWordFormState() {
		CursorOn = false;
	}

	void Insert(String St) {
		Formula = Formula.substring(0, CursorPos) + St + Formula.substring(CursorPos);
		CursorPos += St.length();
	}

	void DeleteBefore() {
		if (CursorPos == 0) return;
		Formula = Formula.substring(0, CursorPos - 1) + Formula.substring(CursorPos);
		CursorPos--;
	}

	void DeleteAfter() {
		if (CursorPos >= Formula.length()) return;
		Formula = Formula.substring(0, CursorPos) + Formula.substring(CursorPos + 1);
	}
}
