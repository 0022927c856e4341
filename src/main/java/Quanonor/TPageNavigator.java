package Quanonor;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A box of the navigator showing "вопрос i из n" for the current section.
 */
public class TPageNavigator {
	unTestApplet app;
	Image NavImage;
	int X;
	int Y;
	int W;
	int H;
	String Text = "";

	public TPageNavigator(unTestApplet _app, Image _NavImage, int _X, int _Y, int _W, int _H) {
		app = _app;
		NavImage = _NavImage;
		X = _X;
		Y = _Y;
		W = _W;
		H = _H;
	}

	void corrPage() {
		if(app.Test == null || app.curRazdel < 1 || app.curRazdel > app.Test.Razdels.length)
			return;
		Text = "вопрос " + app.curQuestion + " из " + app.Test.Razdels[app.curRazdel - 1].Questions.length;
	}

	/** Draws the box (the navigator's picture under it, else the bar colour) and the text, dy below the top. */
	void drawPage(Graphics g, int dy) {
		if(NavImage != null)
			g.drawImage(NavImage, X, Y + dy, X + W, Y + dy + H, X, Y, X + W, Y + H, null);
		else
		{
			g.setColor(All.GlbBlue);
			g.fillRect(X, Y + dy, W, H);
		}
		g.setColor(All.TitleColor);
		// the largest font up to 12 that fits the box
		int Size = 12;
		g.setFont(new Font(All.SansS, Font.BOLD, Size));
		while(Size > 8 && g.getFontMetrics().stringWidth(Text) > W - 2)
			g.setFont(new Font(All.SansS, Font.BOLD, --Size));
		FontMetrics fm = g.getFontMetrics();
		g.drawString(Text, X + (W - fm.stringWidth(Text)) / 2, Y + dy + (H + fm.getAscent() - fm.getDescent()) / 2);
	}
}
