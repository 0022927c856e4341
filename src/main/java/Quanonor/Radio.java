/*
 * Turns the question text into a question and a list of answers, lays them out with the applet's
 * shared controls, and reads the ticks back. Each public method starts with ParseText, which
 * parses again only when QuestionSt has changed, so AnswerText, RightAnswer and Answer always have
 * the same length. The ticks live in Answer between visits: SaveCurrentQuestion copies them from
 * the controls, PlaceAllControls puts them back, and getState/restoreState turn them into text and
 * back. The protocol is appended to the shared unTestApplet.exchangeBuffer.
 */
package Quanonor;

import java.awt.Checkbox;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.TextArea;

/**
 * A choice question (types 1, 2, 3, 4, 9, 10, 11, 16): one right answer gives radio buttons,
 * several give check boxes. Right when the ticked set is the `+` set, or, when AnswerFormula is
 * set, when AnswerFormulaRez of the ticks says so.
 */
public class Radio extends unBaseQuestion {
	String QuestionText = "";
	String AnswerText[] = new String[0];
	boolean RightAnswer[] = new boolean[0];
	boolean Answer[] = new boolean[0];
	int nRight;
	String ParsedSt = null;

	public Radio(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	public static unBaseQuestion CreateRadio(unTestApplet app, int QuestionType) {
		return new Radio(app, QuestionType);
	}

	/** Splits QuestionSt into the question lines and the answers (at most 20). */
	void ParseText() {
		// ParsedSt remembers the last parsed text, so an unchanged text keeps the current answers
		// and ticks.
		if (QuestionSt == null || QuestionSt.equals(ParsedSt)) return;
		ParsedSt = QuestionSt;
		String Lines[] = QuestionSt.split("\r\n");
		QuestionText = "";
		int n = 0;
		String Texts[] = new String[20];
		boolean Rights[] = new boolean[20];
		nRight = 0;
		for (int i = 0; i < Lines.length; i++) {
			String Line = Lines[i];
			int k = 0;
			while (k < Line.length() && Line.charAt(k) < 30) k++;
			if (k >= Line.length()) continue;
			char Mark = Line.charAt(k);
			// Several '?' lines join into one question text, separated by newlines; a line with
			// any other mark is dropped.
			if (Mark == '?') QuestionText = QuestionText + (QuestionText.length() > 0 ? "\n" : "") + CurrentString(Line);
			else if ((Mark == '+' || Mark == '-') && n < 20) {
				Texts[n] = CurrentString(Line);
				Rights[n] = Mark == '+';
				if (Rights[n]) nRight++;
				n++;
			}
		}
		AnswerText = new String[n];
		RightAnswer = new boolean[n];
		System.arraycopy(Texts, 0, AnswerText, 0, n);
		System.arraycopy(Rights, 0, RightAnswer, 0, n);
		// Ticks are kept when the number of answers is unchanged; otherwise they are reset to
		// none.
		if (Answer.length != n) Answer = new boolean[n];
	}

	boolean OneChoice() {
		// Exactly one '+' answer gives radio buttons; none or several give check boxes.
		return nRight == 1;
	}

	/** The height a TextArea needs to show S wrapped to the width W. */
	int TextHeight(Font F, String S, int W) {
		FontMetrics fm = app.getFontMetrics(F);
		String Lines[] = S.split("\n");
		int nLines = 0;
		for (int i = 0; i < Lines.length; i++)
			nLines += Math.max(1, (fm.stringWidth(Lines[i]) + W - 1) / W);
		return nLines * fm.getHeight() + 10;
	}

	public void PlaceAllControls() {
		super.PlaceAllControls();
		ParseText();
		int DY0 = app.getDY0();
		int MaxDX = app.Test.MaxDX;
		int x0 = 10;
		int Gap = 4;
		int BoxW = 24;
		int y = DY0 + Gap;
		app.QuestionNameEdit.setEditable(false);
		app.QuestionNameEdit.setText(QuestionName);
		app.QuestionNameEdit.setBounds(x0, y, MaxDX - 2 * x0, 22);
		if (QuestionName.trim().length() > 0) {
			app.QuestionNameEdit.setVisible(true);
			y += 22 + Gap;
		}
		// the picture is drawn by the applet just below the name
		if (app.FonBitmap != null) y += app.FonBitmapHeight + Gap;
		int n = AnswerText.length;
		int TextW = MaxDX - 2 * x0 - BoxW;
		int Heights[] = new int[n + 1];
		// The question text's height is kept in the last slot, index n, after the n answer
		// heights.
		Heights[n] = TextHeight(app.QuestionTextMemo.getFont(), QuestionText, MaxDX - 2 * x0 - 20);
		int AllH = Heights[n] + Gap;
		for (int i = 0; i < n; i++) {
			Heights[i] = TextHeight(app.Text[i].getFont(), AnswerText[i], TextW - 20);
			AllH += Heights[i] + Gap;
		}
		// squeeze the boxes into what is left of the question area
		int Room = DY0 + app.Test.MaxDY - y;
		if (AllH > Room && AllH > 0)
			for (int i = 0; i <= n; i++) Heights[i] = Math.max(24, Heights[i] * Room / AllH);
		TextArea Memo = app.QuestionTextMemo;
		Memo.setEditable(false);
		Memo.setText(QuestionText);
		Memo.setBounds(x0, y, MaxDX - 2 * x0, Heights[n]);
		Memo.setVisible(QuestionText.length() > 0);
		if (QuestionText.length() > 0) y += Heights[n] + Gap;
		// The group is cleared first and only ticked radios are set below, so a question with no
		// saved answer shows no radio ticked.
		if (OneChoice()) app.Group.setSelectedCheckbox(null);
		for (int i = 0; i < n; i++) {
			Checkbox Box = OneChoice() ? app.Radio[i] : app.Check[i];
			Box.setLabel("");
			Box.setBounds(x0, y, 20, 20);
			if (!OneChoice() || Answer[i]) Box.setState(Answer[i]);
			Box.setVisible(true);
			app.Text[i].setText(AnswerText[i]);
			app.Text[i].setBounds(x0 + BoxW, y, TextW, Heights[i]);
			app.Text[i].setVisible(true);
			y += Heights[i] + Gap;
		}
	}

	public void SaveCurrentQuestion() {
		ParseText();
		NoAnswer = true;
		for (int i = 0; i < Answer.length; i++) {
			// NoAnswer stays true only if no box is ticked.
			Answer[i] = OneChoice() ? app.Radio[i].getState() : app.Check[i].getState();
			if (Answer[i]) NoAnswer = false;
		}
	}

	/** The ticks, first answer first, as "1 0 1". */
	String Vars() {
		String S = "";
		for (int i = 0; i < Answer.length; i++) S = S + (i > 0 ? " " : "") + (Answer[i] ? "1" : "0");
		return S;
	}

	boolean TestAnswer() {
		ParseText();
		// With an answer formula, the ticks are passed to AnswerFormulaRez as "1 0 1" instead of
		// being compared with the '+' marks.
		if (AnswerFormula.length() > 0) return AnswerFormulaRez(Vars());
		for (int i = 0; i < Answer.length; i++)
			if (Answer[i] != RightAnswer[i]) return false;
		return true;
	}

	public String getState() {
		ParseText();
		String S = "N";
		// Example: ticks on the first and third of three answers give "N101".
		for (int i = 0; i < Answer.length; i++) S = S + (Answer[i] ? "1" : "0");
		return S;
	}

	public boolean restoreState(String S) {
		ParseText();
		// Text that does not start with 'N' returns false and changes nothing.
		if (S.length() == 0 || S.charAt(0) != 'N') return false;
		// Characters missing from a short state count as unticked; extra digits beyond the current
		// answers are ignored.
		for (int i = 0; i < Answer.length; i++) Answer[i] = i + 1 < S.length() && S.charAt(i + 1) == '1';
		return true;
	}

	String AnswersList(boolean Which[]) {
		String S = "";
		for (int i = 0; i < AnswerText.length; i++)
			if (Which[i]) S = S + "\n    " + AnswerText[i];
		return S;
	}

	public void addProtocol(boolean TestResult) {
		ParseText();
		String Given = AnswersList(Answer);
		// Each list gives one indented line per answer; "нет" is written when nothing was ticked.
		unTestApplet.exchangeBuffer = unTestApplet.exchangeBuffer + QuestionText + "\n"
			+ "Ответ:" + (Given.length() > 0 ? Given : " нет") + "\n"
			+ "Правильный ответ:" + AnswersList(RightAnswer) + "\n";
	}
}
