package Quanonor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Type 5: the student types a formula; it is right when it gives the value of the `+` formula
 * on the same random values of the variables (MCParser with FormulaTesting).
 */
public class TFormulaQuestion extends unBaseQuestion {
	public TFormulaQuestion(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	TFactFormula FactFormula = new TFactFormula();

	public synchronized void DrawAll(Graphics g) {
		Graphics G = app.getGlbGraphics();
		int W = app.Test.MaxDX - 20;
		// the question lines, wrapped, then the formula box 5 px below
		int Y = TWaitClick.DrawQuestionSt(this, G, All.glbDY) + 5;
		// the formula box
		G.setFont(new Font(All.MakeFontName(FontName), All.MakeFontStyle(FontStyle), (FontSize * 100) / 75));
		FontMetrics fm = G.getFontMetrics();
		Y += 10;
		int H = fm.getHeight() + 8;
		G.setColor(Color.white);
		G.fillRect(10, Y + All.glbDY, W, H);
		G.setColor(Color.gray);
		G.drawRect(10, Y + All.glbDY, W, H);
		String F = FactFormula.Formula;
		// shift the text left when the cursor would be outside the box
		int Shift = Math.max(0, fm.stringWidth(F.substring(0, FactFormula.CursorPos)) - (W - 10));
		G.setClip(11, Y + All.glbDY + 1, W - 1, H - 1);
		G.setColor(FontColor);
		G.drawString(F, 15 - Shift, Y + 4 + fm.getAscent() + All.glbDY);
		FactFormula.CurX = 15 - Shift + fm.stringWidth(F.substring(0, FactFormula.CursorPos));
		FactFormula.CurY = Y + 3;
		FactFormula.CurH = H - 6;
		G.setColor(Color.black);
		G.drawLine(FactFormula.CurX, FactFormula.CurY + All.glbDY, FactFormula.CurX, FactFormula.CurY + FactFormula.CurH + All.glbDY);
		G.setClip(null);
		FactFormula.CursorOn = true;
		app.drawHelp(G, this, 0);
		All.DrawAllButtons(app, G, gotoButtons, app.curButton, 0);
	}

	/** Called with the screen Graphics about every 200 ms: the caret blinks (XOR on the white box). */
	public synchronized void DrawCursor(Graphics g) {
		if (FactFormula.CurH == 0) return;
		int Y = FactFormula.CurY + app.getDY0();
		g.setXORMode(Color.white);
		g.setColor(Color.black);
		g.drawLine(FactFormula.CurX, Y, FactFormula.CurX, Y + FactFormula.CurH);
		g.setPaintMode();
		Toolkit.getDefaultToolkit().sync(); // drawn from the timer thread: flush it to the screen
		FactFormula.CursorOn = !FactFormula.CursorOn;
	}

	// a click on the question gives the keys back to the applet
	public void FormMouseDown(MouseEvent me, int X, int Y) {
		app.requestFocus();
	}

	void Redraw() {
		Graphics g = app.getGraphics();
		if (g != null) app.DrawAll(g);
	}

	/** KEY_TYPED: a printable character goes in at the cursor. */
	public void onKeyDown(KeyEvent ke) {
		char ch = ke.getKeyChar();
		if (ch < 32 || ch == 127 || ch == KeyEvent.CHAR_UNDEFINED) return;
		synchronized (this) {
			FactFormula.Insert(String.valueOf(ch));
		}
		Redraw();
	}

	/** KEY_PRESSED: editing and cursor keys. */
	public void onKeyPress(KeyEvent ke) {
		synchronized (this) {
			switch (ke.getKeyCode()) {
			case KeyEvent.VK_BACK_SPACE: FactFormula.DeleteBefore(); break;
			case KeyEvent.VK_DELETE: FactFormula.DeleteAfter(); break;
			case KeyEvent.VK_LEFT: if (FactFormula.CursorPos > 0) FactFormula.CursorPos--; break;
			case KeyEvent.VK_RIGHT: if (FactFormula.CursorPos < FactFormula.Formula.length()) FactFormula.CursorPos++; break;
			case KeyEvent.VK_HOME: FactFormula.CursorPos = 0; break;
			case KeyEvent.VK_END: FactFormula.CursorPos = FactFormula.Formula.length(); break;
			default: return;
			}
		}
		Redraw();
	}

	public void SaveCurrentQuestion() {
		NoAnswer = FactFormula.Formula.trim().length() == 0;
	}

	boolean TestAnswer() {
		String Right = TNumberQuestion.FirstLine(this, '+');
		String Fact = FactFormula.Formula;
		if (Fact.trim().length() == 0) return false;
		MCParser Pars = new MCParser();
		int[] Att = new int[1];
		boolean Result = true;
		int nTests = 0;
		MCParser.FormulaTesting = true;
		// three comparisons; values where the teacher's formula fails (e.g. ln of a negative) are drawn again
		for (int iTry = 0; iTry < 20 && nTests < 3 && Result; iTry++) {
			All.VarTop = 0;
			double R1 = Pars.Parse(Right, Att);
			if (Pars.Message2.length() > 0) continue;
			double R2 = Pars.Parse(Fact, Att);
			Result = Pars.Message2.length() == 0
				&& Math.abs(R1 - R2) <= 1e-7 * Math.max(1.0, Math.max(Math.abs(R1), Math.abs(R2)));
			nTests++;
		}
		MCParser.FormulaTesting = false;
		return Result && nTests > 0;
	}

	// the formula as hex codes, so no character of it can be taken for a delimiter of the state
	public String getState() {
		String S = "F";
		for (int i = 0; i < FactFormula.Formula.length(); i++)
			S += Integer.toHexString(0x10000 + FactFormula.Formula.charAt(i)).substring(1);
		return S;
	}

	public boolean restoreState(String S) {
		if (S.length() == 0 || S.charAt(0) != 'F') return false;
		String F = "";
		try {
			for (int i = 1; i + 4 <= S.length(); i += 4) F += (char) Integer.parseInt(S.substring(i, i + 4), 16);
		} catch (NumberFormatException e) {
			return false;
		}
		FactFormula.Formula = F;
		FactFormula.CursorPos = F.length();
		return true;
	}

	public void addProtocol(boolean TestResult) {
		unTestApplet.exchangeBuffer += TNumberQuestion.Vector2Text(TNumberQuestion.getLines(this, '?'))
			+ "\nОтвет: " + FactFormula.Formula + "\nПравильный ответ: " + TNumberQuestion.FirstLine(this, '+') + "\n";
	}
}
