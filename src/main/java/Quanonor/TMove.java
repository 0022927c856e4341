package Quanonor;

import java.awt.Graphics;
import java.awt.Image;

public class TMove {
	int Delay2;

	public TMove(int Kind) {
	}

	boolean LoadFromDisk() {
		return true;
	}

	void ShowBegin(unTestApplet app, Image MemBitmap, int MaxDX, int MaxDY, int Steps) {
	}

	boolean OneStep(unTestApplet app, Graphics g, Image MemBitmap, int DY0) {
		return true;
	}

	void ShowEnd() {
	}

	void Assign(TMove M) {
	}
}
