/*
 * Shows the question text in the applet's read-only text area, sized to its wrapped lines, with
 * the typed answer in a read-only field below it. onKeyPress builds the answer from digits, minus,
 * point and comma. TestAnswer parses the first `+` line as a value with an optional deviation and
 * compares the answer against it. The static helpers getLines, Vector2Text and FirstLine pick
 * marked lines out of any question and are also used by other question types. ShowCalc opens the
 * applet's shared calculator frame.
 */
package Quanonor;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Types 7 and 20: the student types a number (the keys come to the applet) and sees it in Text[0].
 * The `+` line is "value deviation"; the answer is right within the deviation.
 */
public class TNumberQuestion extends unBaseQuestion {
	String Answer = "";

	public TNumberQuestion(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	/** The lines of QuestionSt with that marker, without the marker and control characters. */
	static Vector getLines(unBaseQuestion Q, char Marker) {
		Vector Lines = new Vector();
		StringTokenizer tk = new StringTokenizer(Q.QuestionSt, "\n", false);
		while (tk.hasMoreTokens()) {
			// Each line goes through CurrentString with a leading space added. Only lines whose
			// result begins with the marker are kept, with that first character cut off.
			String L = Q.CurrentString(" " + tk.nextToken());
			if (L.length() > 0 && L.charAt(0) == Marker) Lines.addElement(L.substring(1));
		}
		return Lines;
	}

	static String Vector2Text(Vector Lines) {
		String St = "";
		for (int i = 0; i < Lines.size(); i++) St += (i > 0 ? "\n" : "") + Lines.elementAt(i);
		return St;
	}

	static String FirstLine(unBaseQuestion Q, char Marker) {
		Vector Lines = getLines(Q, Marker);
		// Empty when no line carries the marker, which makes TestAnswer return false.
		return Lines.size() > 0 ? ((String) Lines.elementAt(0)).trim() : "";
	}

	public void PlaceAllControls() {
		super.PlaceAllControls();
		int DY0 = app.getDY0();
		int W = app.Test.MaxDX - 20;
		String St = Vector2Text(getLines(this, '?'));
		// height of the question text as the TextArea wraps it
		FontMetrics fm = app.getFontMetrics(app.QuestionTextMemo.getFont());
		int nLines = 0;
		StringTokenizer tk = new StringTokenizer(St, "\n", false);
		while (tk.hasMoreTokens()) nLines += 1 + fm.stringWidth(tk.nextToken()) / (W - 30);
		// Takes at least one line, adds 12 px of border, and caps the height at half the test's
		// height.
		int H = Math.min(Math.max(nLines, 1) * fm.getHeight() + 12, app.Test.MaxDY / 2);
		app.QuestionTextMemo.setText(St);
		app.QuestionTextMemo.setEditable(false);
		app.QuestionTextMemo.setBounds(10, DY0 + 10, W, H);
		app.QuestionTextMemo.setVisible(true);
		FontMetrics fmA = app.getFontMetrics(app.Text[0].getFont());
		app.Text[0].setText(Answer);
		app.Text[0].setEditable(false);
		app.Text[0].setBounds(90, DY0 + H + 20, 200, fmA.getHeight() + 12);
		app.Text[0].setVisible(true);
	}

	public void DrawAll(Graphics g) {
		Graphics G = app.getGlbGraphics();
		G.setColor(FontColor);
		G.setFont(new Font(All.MakeFontName(FontName), All.MakeFontStyle(FontStyle), (FontSize * 100) / 75));
		int Y = app.Text[0].getBounds().y - app.getDY0() + All.glbDY;
		G.drawString("Ответ:", 10, Y + app.Text[0].getBounds().height / 2 + G.getFontMetrics().getAscent() / 2);
	}

	// a click on the question gives the keys back to the applet
	public void FormMouseDown(MouseEvent me, int X, int Y) {
		app.requestFocus();
	}

	public void onKeyPress(KeyEvent ke) {
		char ch = ke.getKeyChar();
		// Backspace is recognised by key code and everything else by character. A comma is stored
		// as a point, and any other key changes nothing, so Answer holds only digits, minus signs
		// and points, in any order.
		if (ke.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			if (Answer.length() > 0) Answer = Answer.substring(0, Answer.length() - 1);
		} else if (ch >= '0' && ch <= '9' || ch == '-' || ch == '.') Answer += ch;
		else if (ch == ',') Answer += '.';
		else return;
		app.Text[0].setText(Answer);
	}

	public void SaveCurrentQuestion() {
		NoAnswer = Answer.trim().length() == 0;
	}

	boolean TestAnswer() {
		// Example: the `+` line "3,5 0.1" becomes value 3.5 and deviation 0.1, so 3.45 is right
		// and 3.7 is not. With no deviation the answer must equal the value exactly. A missing
		// value, or text that Double cannot parse on either side, gives false.
		StringTokenizer tk = new StringTokenizer(FirstLine(this, '+').replace(',', '.'), " \t", false);
		try {
			double Value = Double.parseDouble(tk.nextToken());
			double Deviation = tk.hasMoreTokens() ? Math.abs(Double.parseDouble(tk.nextToken())) : 0;
			return Math.abs(Double.parseDouble(Answer) - Value) <= Deviation;
		} catch (Exception e) {
			return false;
		}
	}

	public String getState() {
		// The N marks the type. restoreState checks it and takes the rest as the answer unchanged.
		return "N" + Answer;
	}

	public boolean restoreState(String S) {
		if (S.length() == 0 || S.charAt(0) != 'N') return false;
		Answer = S.substring(1);
		return true;
	}

	public void addProtocol(boolean TestResult) {
		unTestApplet.exchangeBuffer += Vector2Text(getLines(this, '?')) + "\nОтвет: " + Answer
			+ "\nПравильный ответ: " + FirstLine(this, '+') + "\n";
	}

	/** Shows the calculator; from a number question its result can go into the answer. */
	public static void ShowCalc(unBaseQuestion Q, unTestApplet app) {
		// The calculator is made once and kept on the applet; closing its window only hides it.
		if (app.fmCalculator == null) {
			app.fmCalculator = new CalcAppl(app);
			app.CalcFrame.add("Center", app.fmCalculator);
			app.CalcFrame.setTitle("Калькулятор");
			app.CalcFrame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					e.getWindow().setVisible(false);
				}
			});
		}
		// The answer button is shown only when the calculator was opened from a number question,
		// which the calculator then keeps as NQ.
		app.fmCalculator.NQ = Q instanceof TNumberQuestion ? (TNumberQuestion) Q : null;
		app.fmCalculator.btAnswer.setVisible(app.fmCalculator.NQ != null);
		app.CalcFrame.setVisible(true);
		app.CalcFrame.validate();
	}
}
