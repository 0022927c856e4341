package Quanonor;

import java.awt.Panel;

public class unSectionPanel extends Panel {
	public unSectionPanel(int Kind, int RazdelPR, unTestApplet app) {
	}

	void setCount(int Count) {
	}

	void drawPanel() {
	}
}
