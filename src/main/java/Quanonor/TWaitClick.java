/*
 * Runs a question as an ordered list of steps read from the scenario: the student clicks inside
 * the current step's region, presses its key (picType 6), or types text and finishes it with its
 * key (picType 5). currentClick indexes the awaited step, and NextClick advances it, loads that
 * step's picture into StepPic and redraws the applet. The answer is right only when every step is
 * done, and the saved state is just the count of steps done. The static helpers list and draw the
 * question's '?' lines and take any unBaseQuestion.
 */
package Quanonor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Type 6: the student performs the steps in order: a click in a region, a key, a typed text.
 */
public class TWaitClick extends unBaseQuestion {
	public TWaitClick(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	/**
	 * Steps in order. currentClick equal to Clicks.size() means all are done.
	 */
	Vector Clicks = new Vector();
	/**
	 * Refreshed from Clicks.size() by getClick and NextClick before each use.
	 */
	int nClick;
	int currentClick;
	Image StepPic;
	// a key press that finished a step: its KEY_TYPED must not reach the next step
	boolean SkipTypedPR;

	boolean ReadFromDisk(unTest Test) {
		boolean Result = super.ReadFromDisk(Test);
		if (!Result) return Result;
		int I[] = new int[1];
		String S[] = new String[1];
		if (!unInetFile.MyReadInteger(I)) return false;
		int n = I[0];
		Clicks = new Vector();
		for (int iClick = 0; iClick < n; iClick++) {
			TOneClick C = new TOneClick();
			if (!C.ReadFromDisk()) return false;
			// Only text steps carry an answer string and a key code after the common record.
			if (C.picType == 5) {
				C.inText = new TInText();
				if (!unInetFile.ReadWideString(S)) return false; C.inText.AnswerSt = S[0];
				if (!unInetFile.MyReadInteger(I)) return false; C.inText.KeyCode = I[0];
			}
			Clicks.addElement(C);
		}
		nClick = n;
		currentClick = 0;
		return Result;
	}

	void BeforeExecution() {
		super.BeforeExecution();
		currentClick = 0;
		for (int iClick = 0; iClick < Clicks.size(); iClick++) {
			TOneClick C = (TOneClick) Clicks.elementAt(iClick);
			// Typed text is cleared so a new run starts each text step empty.
			if (C.inText != null) C.inText.InputSt = "";
		}
	}

	/** The step awaited now, or null when all are done. */
	TOneClick getClick() {
		nClick = Clicks.size();
		// For example, with 3 steps, currentClick 3 gives null.
		if (currentClick < 0 || currentClick >= nClick) return null;
		return (TOneClick) Clicks.elementAt(currentClick);
	}

	/** The step whose picture is shown: the current one, the last one when all are done. */
	TOneClick PicClick() {
		TOneClick C = getClick();
		// This is null only when there are no steps at all.
		if (C == null && Clicks.size() > 0) C = (TOneClick) Clicks.lastElement();
		return C;
	}

	void NextClick() {
		nClick = Clicks.size();
		// Capped at the step count, so extra calls keep the all-done state and the picture stays
		// the last step's.
		if (currentClick < nClick) currentClick++;
		TOneClick C = PicClick();
		StepPic = C == null ? null : All.LoadBMP_or_RAR2(app, C.PicFile);
		Redraw(app);
	}

	public void PlaceAllControls() {
		super.PlaceAllControls();
		TOneClick C = PicClick();
		StepPic = C == null ? null : All.LoadBMP_or_RAR2(app, C.PicFile);
	}

	public void FormMouseDown(MouseEvent me, int X, int Y) {
		TOneClick C = getClick();
		// Text and key steps ignore clicks. Y less app.DY0 turns the screen y into the coordinates
		// of the step's region.
		if (C == null || C.picType == 5 || C.picType == 6) return;
		if (All.InRectangle(X, Y - app.DY0, C.X1, C.Y1, C.W, C.H)) NextClick();
	}

	public void onKeyPress(KeyEvent ke) {
		// Reset on every press, so only a press that finished a step swallows the KEY_TYPED that
		// follows it.
		SkipTypedPR = false;
		TOneClick C = getClick();
		if (C == null) return;
		int Code = ke.getKeyCode();
		if ((C.picType == 6 && C.keyEqual(Code, ke))
				|| (C.picType == 5 && C.inText != null && C.inText.keyEqual(Code, ke) && C.inText.IsFinish())) {
			SkipTypedPR = true;
			NextClick();
		}
	}

	public void onKeyDown(KeyEvent ke) {
		if (SkipTypedPR) {
			SkipTypedPR = false;
			return;
		}
		TOneClick C = getClick();
		if (C == null || C.picType != 5 || C.inText == null) return;
		char ch = ke.getKeyChar();
		String S = C.inText.InputSt;
		// Character 8 deletes the last character. Other control characters, 127 and undefined
		// characters return without a redraw.
		if (ch == 8) {
			if (S.length() > 0) C.inText.InputSt = S.substring(0, S.length() - 1);
		} else if (ch >= 32 && ch != 127 && ch != KeyEvent.CHAR_UNDEFINED) C.inText.InputSt = S + ch;
		else return;
		Redraw(app);
	}

	Font TextFont() {
		// Scales by 100/75, so size 12 becomes 16; a result of 0 or less falls back to 16.
		int Size = FontSize * 100 / 75;
		return new Font(All.MakeFontName(FontName), All.MakeFontStyle(FontStyle), Size > 0 ? Size : 16);
	}

	public void DrawAll(Graphics g) {
		Graphics G = app.getGlbGraphics();
		if (G == null) return;
		int dy = All.glbDY;
		DrawQuestionSt(this, G, dy);
		TOneClick C = PicClick();
		if (StepPic != null) G.drawImage(StepPic, C.xPic, C.yPic + dy, null);
		C = getClick();
		if (C != null && C.picType == 5 && C.inText != null) {
			G.setColor(Color.white);
			G.fillRect(C.X1, C.Y1 + dy, C.W, C.H);
			G.setColor(Color.gray);
			G.drawRect(C.X1, C.Y1 + dy, C.W - 1, C.H - 1);
			G.setColor(FontColor);
			G.setFont(TextFont());
			FontMetrics FM = G.getFontMetrics();
			G.drawString(C.inText.InputSt, C.X1 + 3, C.Y1 + dy + (C.H + FM.getAscent() - FM.getDescent()) / 2);
			// The box was just repainted over the cursor, so the blink restarts from the hidden
			// state.
			CursorOnScreen = false;
		}
		app.drawHelp(G, this, 0);
		All.DrawAllButtons(app, G, gotoButtons, app.curButton, 0);
	}

	/** Blinks the cursor after the typed text; g is the screen's Graphics. */
	public void DrawCursor(Graphics g) {
		TOneClick C = getClick();
		if (g == null || C == null || C.picType != 5 || C.inText == null) return;
		// Each call flips the state; drawing in white erases the line drawn by the previous call.
		CursorOnScreen = !CursorOnScreen;
		g.setFont(TextFont());
		int X = C.X1 + 4 + g.getFontMetrics().stringWidth(C.inText.InputSt);
		g.setColor(CursorOnScreen ? Color.black : Color.white);
		g.drawLine(X, app.DY0 + C.Y1 + 3, X, app.DY0 + C.Y1 + C.H - 4);
	}

	public void SaveCurrentQuestion() {
		// NoAnswer is true only while no step has been done.
		NoAnswer = currentClick == 0;
	}

	boolean TestAnswer() {
		return currentClick >= Clicks.size();
	}

	public String getState() {
		return String.valueOf(currentClick);
	}

	public boolean restoreState(String S) {
		try {
			// The value is clamped to 0..Clicks.size(), so "7" with 3 steps gives 3. A non-number
			// returns false and leaves currentClick unchanged.
			currentClick = Math.max(0, Math.min(Integer.parseInt(S.trim()), Clicks.size()));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void addProtocol(boolean TestResult) {
		unTestApplet.exchangeBuffer = unTestApplet.exchangeBuffer + QuestionLines(this)
			+ "Выполнено шагов: " + currentClick + " из " + Clicks.size() + "\n";
	}

	static void Redraw(unTestApplet app) {
		Graphics g = app.getGraphics();
		// Nothing is drawn when the applet has no Graphics yet.
		if (g != null) app.DrawAll(g);
	}

	/** The `?` lines of the question, each ended by a line break. */
	static String QuestionLines(unBaseQuestion Q) {
		Vector Lines = TNumberQuestion.getLines(Q, '?');
		String Result = "";
		for (int i = 0; i < Lines.size(); i++) Result = Result + Lines.elementAt(i) + "\n";
		return Result;
	}

	/** Draws the `?` lines at the top of the question area, wrapped by words; returns the y below. */
	static int DrawQuestionSt(unBaseQuestion Q, Graphics g, int dy) {
		int Size = Q.QuestionFontSize * 100 / 75;
		g.setFont(new Font(All.MakeFontName(Q.QuestionFontName), All.MakeFontStyle(Q.QuestionFontStyle), Size > 0 ? Size : 16));
		g.setColor(Q.QuestionFontColor);
		FontMetrics FM = g.getFontMetrics();
		// Lines wrap at 20 less than the test width and start at x 10.
		int MaxW = Q.app.Test.MaxDX - 20;
		int Y = 5;
		StringTokenizer Lines = new StringTokenizer(QuestionLines(Q), "\n");
		while (Lines.hasMoreTokens()) {
			StringTokenizer Words = new StringTokenizer(Lines.nextToken(), " ");
			String Line = "";
			while (Words.hasMoreTokens()) {
				String Word = Words.nextToken();
				// A word is moved to a new line only when the line already holds text, so a word
				// wider than MaxW is drawn alone and unbroken.
				if (Line.length() > 0 && FM.stringWidth(Line + " " + Word) > MaxW) {
					// Y is the bottom of each line and the baseline is Y less the descent, so the
					// returned Y is the bottom of the last line.
					Y += FM.getHeight();
					g.drawString(Line, 10, Y - FM.getDescent() + dy);
					Line = Word;
				} else Line = Line.length() > 0 ? Line + " " + Word : Word;
			}
			Y += FM.getHeight();
			g.drawString(Line, 10, Y - FM.getDescent() + dy);
		}
		return Y;
	}
}
