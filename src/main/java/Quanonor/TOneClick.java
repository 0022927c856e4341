package Quanonor;

import java.awt.event.KeyEvent;
import java.util.Vector;

public class TOneClick {
	int X1;
	int Y1;
	int W;
	int H;
	int xPic;
	int yPic;
	String PicFile = "";
	byte Direction;
	byte picType;
	String AnswerStringn = "";
	Vector Points;
	TInText inText;

	void Assign(TOneClick C) {
	}

	boolean keyEqual(int Code, KeyEvent ke) {
		return false;
	}
}
