package Quanonor;

import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * A rectangle of the question: a goto button, a step of a wait-click question (picType 5 a text
 * step, 6 a key step, else a click step) or a region to tick (picType 1 to be ticked).
 */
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
	String AnswerString = "";
	Vector Points;
	TInText inText;

	/** Reads the record in the layout of unBaseQuestion.ReadFromDisk's goto buttons. */
	boolean ReadFromDisk() {
		int I[] = new int[1];
		byte B[] = new byte[1];
		String S[] = new String[1];
		if (!unInetFile.MyReadInteger(I)) return false; X1 = I[0];
		if (!unInetFile.MyReadInteger(I)) return false; Y1 = I[0];
		if (!unInetFile.MyReadInteger(I)) return false; W = I[0];
		if (!unInetFile.MyReadInteger(I)) return false; H = I[0];
		if (!unInetFile.MyReadInteger(I)) return false; xPic = I[0];
		if (!unInetFile.MyReadInteger(I)) return false; yPic = I[0];
		if (!unInetFile.MyReadString(S)) return false; PicFile = S[0];
		if (!unInetFile.ReadByte(B)) return false; Direction = B[0];
		if (!unInetFile.ReadByte(B)) return false; picType = B[0];
		if (!unInetFile.ReadWideString(S)) return false; AnswerString = S[0];
		Points = null;
		return true;
	}

	void Assign(TOneClick C) {
		X1 = C.X1;
		Y1 = C.Y1;
		W = C.W;
		H = C.H;
		xPic = C.xPic;
		yPic = C.yPic;
		PicFile = C.PicFile;
		Direction = C.Direction;
		picType = C.picType;
		AnswerString = C.AnswerString;
		Points = C.Points == null ? null : new Vector(C.Points);
		inText = null;
		if (C.inText != null) {
			inText = new TInText();
			inText.Assign(C.inText);
		}
	}

	/** A key step waits for the key whose code is written (decimal) in AnswerString. */
	boolean keyEqual(int Code, KeyEvent ke) {
		try {
			return Code == Integer.parseInt(AnswerString.trim());
		} catch (Exception e) {
			return false;
		}
	}
}
