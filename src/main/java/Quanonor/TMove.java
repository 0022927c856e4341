package Quanonor;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The demonstration of button "Д": a picture moves over the question along the line from (X1, Y1)
 * to (X2, Y2) in a number of steps, Delay2 ms apart; then the question is drawn back.
 */
public class TMove {
	int MoveType;
	String PicFile = "";
	int X1;
	int Y1;
	int X2;
	int Y2;
	int Steps;
	int Delay2;
	// while it plays
	unTestApplet app;
	Image Pic;
	Image Back;
	Image Frame;
	int curStep;
	int nSteps;

	public TMove(int Kind) {
		MoveType = Kind;
	}

	/** Picture file; X1, Y1, X2, Y2, step count, Delay2. */
	boolean LoadFromDisk() {
		String S[] = new String[1];
		int I[] = new int[1];
		if (!unInetFile.MyReadString(S)) return false; PicFile = S[0];
		if (!unInetFile.MyReadInteger(I)) return false; X1 = I[0];
		if (!unInetFile.MyReadInteger(I)) return false; Y1 = I[0];
		if (!unInetFile.MyReadInteger(I)) return false; X2 = I[0];
		if (!unInetFile.MyReadInteger(I)) return false; Y2 = I[0];
		if (!unInetFile.MyReadInteger(I)) return false; Steps = I[0];
		if (!unInetFile.MyReadInteger(I)) return false; Delay2 = I[0];
		return true;
	}

	/** Loads the picture and keeps a copy of the question's image; n steps when the file gives none. */
	void ShowBegin(unTestApplet _app, Image MemBitmap, int MaxDX, int MaxDY, int n) {
		app = _app;
		Pic = All.LoadBMP_or_RAR2(app, PicFile);
		nSteps = Steps > 0 ? Steps : n;
		if (nSteps < 1) nSteps = 1;
		curStep = 0;
		Back = null;
		Frame = null;
		if (MemBitmap != null) {
			Back = new BufferedImage(MaxDX, MaxDY, BufferedImage.TYPE_INT_RGB);
			Frame = new BufferedImage(MaxDX, MaxDY, BufferedImage.TYPE_INT_RGB);
			Graphics gb = Back.getGraphics();
			gb.drawImage(MemBitmap, 0, 0, null);
			gb.dispose();
		}
	}

	/** Draws the picture at the next place of the line; true after the last step. */
	boolean OneStep(unTestApplet _app, Graphics g, Image MemBitmap, int DY0) {
		if (Pic == null || curStep > nSteps) return true;
		int X = X1 + (X2 - X1) * curStep / nSteps;
		int Y = Y1 + (Y2 - Y1) * curStep / nSteps;
		curStep++;
		if (g != null) {
			if (Frame != null) {
				// background and picture drawn off the screen, then shown at once
				Graphics gf = Frame.getGraphics();
				gf.drawImage(Back, 0, 0, null);
				gf.drawImage(Pic, X, Y, null);
				gf.dispose();
				g.drawImage(Frame, 0, DY0, null);
			} else {
				_app.DrawAll(g);
				g.drawImage(Pic, X, Y + DY0, null);
			}
		}
		return curStep > nSteps;
	}

	/** The question is drawn back. */
	void ShowEnd() {
		curStep = nSteps + 1;
		Pic = null;
		Back = null;
		Frame = null;
		if (app != null) app.DrawAll(app.getGraphics());
	}

	void Assign(TMove M) {
		MoveType = M.MoveType;
		PicFile = M.PicFile;
		X1 = M.X1;
		Y1 = M.Y1;
		X2 = M.X2;
		Y2 = M.Y2;
		Steps = M.Steps;
		Delay2 = M.Delay2;
	}
}
