package Quanonor;

import java.awt.Graphics;

/**
 * A text page (types 0 and 17): QuestionSt shown in a yellow window, links followed by the
 * applet. Not scored.
 */
public class TInfQuestion extends unBaseQuestion {
	public TInfQuestion(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	boolean ReadFromDisk(unTest Test) {
		boolean Result = super.ReadFromDisk(Test);
		if (!Result) return Result;
		YellowPR = true;
		YW = new TYellowWindow(app, 10, 10, Test.MaxDX - 40, Test.MaxDY - 20);
		YW.MainText.Text = PageText();
		return Result;
	}

	/** The text as written; a line of the question (`?`) loses its marker. */
	String PageText() {
		String Lines[] = QuestionSt.split("\r\n", -1);
		String S = "";
		for (int i = 0; i < Lines.length; i++) {
			String Line = Lines[i];
			if (Line.length() > 0 && Line.charAt(0) == '?') Line = CurrentString(Line);
			S = S + (i > 0 ? "\r\n" : "") + Line;
		}
		return S;
	}

	public void DrawAll(Graphics g) {
		Graphics G = app.getGlbGraphics();
		if (G == null) return;
		if (QuestionType == 17 && app.FonBitmap != null) G.drawImage(app.FonBitmap, 0, All.glbDY, null);
		YW.YellowWindow(G, app.SoundBut);
		app.drawHelp(G, this, 0);
		All.DrawAllButtons(app, G, gotoButtons, app.curButton, 0);
	}

	public void SaveCurrentQuestion() {
		// the page has been read
		NoAnswer = false;
	}
}
