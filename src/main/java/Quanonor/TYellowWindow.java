/*
 * Holds one yellow text window: its box, scroll offset Y0, text and sound file, read from the
 * scenario or copied by Assign. YellowWindow paints the box and its TYellowText through a clipped
 * copy of the Graphics, records the box for link lookups and adds the sound button to the caller's
 * list. setScrollBar measures the text with a layout that does not draw, and adds an applet scroll
 * bar only when the text is taller than the box.
 */
package Quanonor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Scrollbar;
import java.util.Vector;

/**
 * A yellow box with wrapped text (links underlined), scrolled by Y0, and a sound button when it
 * has a sound: the question's text page and the hint windows.
 */
public class TYellowWindow {
	unTestApplet app;
	int X;
	int YW_Y;
	int W;
	int H;
	/**
	 * Pixels the text is scrolled up; setScrollBar keeps it between 0 and the text height less H.
	 */
	int Y0;
	String SoundFile = "";
	Scrollbar sBar;
	TYellowText MainText = new TYellowText();
	static final Color YellowColor = new Color(255, 255, 200);
	static final Font YellowFont = new Font(All.SansS, Font.PLAIN, 14);
	static final int Margin = 4;
	static final int butSize = 15;

	public TYellowWindow(unTestApplet app, int x, int y, int w, int h) {
		this.app = app;
		X = x;
		YW_Y = y;
		W = w;
		H = h;
		Y0 = 0;
	}

	boolean ReadFromDisk(unTest Test) {
		int I[] = new int[1];
		String S[] = new String[1];
		if (!unInetFile.MyReadInteger(I)) return false; X = I[0];
		if (!unInetFile.MyReadInteger(I)) return false; YW_Y = I[0];
		if (!unInetFile.MyReadInteger(I)) return false; W = I[0];
		if (!unInetFile.MyReadInteger(I)) return false; H = I[0];
		if (!unInetFile.ReadWideString(S)) return false; MainText.Text = S[0];
		if (!unInetFile.MyReadString(S)) return false; SoundFile = S[0];
		return true;
	}

	void Assign(TYellowWindow Wnd) {
		X = Wnd.X;
		YW_Y = Wnd.YW_Y;
		W = Wnd.W;
		H = Wnd.H;
		Y0 = 0;
		SoundFile = Wnd.SoundFile;
		// A fresh TYellowText, so link rectangles are not shared with Wnd.
		MainText = new TYellowText();
		MainText.Text = Wnd.MainText.Text;
	}

	/** The width the text is wrapped to: the sound button keeps its corner free. */
	int TextWidth() {
		// For example, W 200 with a sound gives 200 - 8 - 17 = 175.
		return W - 2 * Margin - (SoundFile.length() > 0 ? butSize + 2 : 0);
	}

	int TextHeight() {
		// A null Graphics makes DrawText lay the text out without drawing.
		return MainText.DrawText(null, app.getFontMetrics(YellowFont), 0, 0, TextWidth(), 0) + 2 * Margin;
	}

	void YellowWindow(Graphics g, Vector SoundBut) {
		if (g == null) return;
		int Y = YW_Y + All.glbDY;
		g.setColor(YellowColor);
		g.fillRect(X, Y, W, H);
		g.setColor(Color.black);
		g.drawRect(X, Y, W - 1, H - 1);
		Graphics gText = g.create();
		// Clipping keeps text scrolled by Y0 inside the border.
		gText.clipRect(X + 1, Y + 1, W - 2, H - 2);
		gText.setFont(YellowFont);
		MainText.DrawText(gText, gText.getFontMetrics(), X + Margin, Y + Margin - Y0, TextWidth(), All.glbDY);
		gText.dispose();
		// The box is stored without glbDY, in the same coordinates as the link rectangles.
		MainText.Box.setBounds(X, YW_Y, W, H);
		if (SoundFile.length() > 0) {
			int xBut = X + W - butSize - 2;
			int yBut = YW_Y + 2;
			if (app.SoundImage != null) g.drawImage(app.SoundImage, xBut, yBut + All.glbDY, null);
			else {
				g.setColor(All.GlbBlue);
				g.fill3DRect(xBut, yBut + All.glbDY, butSize, butSize, true);
			}
			// A button with the same place and file is added once, so repeated redraws do not grow
			// the list.
			if (SoundBut != null) {
				boolean Found = false;
				for (int i = 0; i < SoundBut.size(); i++) {
					TSoundBut B = (TSoundBut) SoundBut.elementAt(i);
					if (B.X == xBut && B.Y == yBut && B.fName.equals(SoundFile)) Found = true;
				}
				if (!Found) SoundBut.addElement(new TSoundBut(xBut, yBut, SoundFile));
			}
		}
	}

	/** Puts a scroll bar beside the box (applet coordinates) when the text is taller than it. */
	void setScrollBar(boolean RadioQuestionPR) {
		// Removed first, so repeated calls never leave two bars.
		removeScrollbar();
		int Height = TextHeight();
		if (Height <= H) {
			Y0 = 0;
			return;
		}
		// For example, text 500 high and H 200 limit Y0 to 300.
		if (Y0 > Height - H) Y0 = Height - H;
		// Unless RadioQuestionPR is set, the question's offset getDY0 is added to place the bar in
		// applet coordinates.
		int Y = RadioQuestionPR ? YW_Y : YW_Y + app.getDY0();
		int Line = app.getFontMetrics(YellowFont).getHeight();
		sBar = new Scrollbar(Scrollbar.VERTICAL, Y0, H, 0, Height);
		sBar.setUnitIncrement(Line);
		// A page step keeps one line of overlap but is never smaller than a line.
		sBar.setBlockIncrement(Math.max(Line, H - Line));
		sBar.setBounds(X + W, Y, 16, H);
		sBar.addAdjustmentListener(app);
		app.add(sBar);
		sBar.setVisible(true);
	}

	void removeScrollbar() {
		if (sBar == null) return;
		sBar.removeAdjustmentListener(app);
		app.remove(sBar);
		sBar = null;
	}
}
