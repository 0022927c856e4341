package Quanonor;

import java.awt.Graphics;
import java.awt.Scrollbar;
import java.util.Vector;

public class TYellowWindow {
	int YW_Y;
	int Y0;
	Scrollbar sBar;
	TYellowText MainText = new TYellowText();

	public TYellowWindow(unTestApplet app, int x, int y, int w, int h) {
	}

	boolean ReadFromDisk(unTest Test) {
		return true;
	}

	void Assign(TYellowWindow W) {
	}

	void YellowWindow(Graphics g, Vector SoundBut) {
	}

	void setScrollBar(boolean RadioQuestionPR) {
	}

	void removeScrollbar() {
	}
}
