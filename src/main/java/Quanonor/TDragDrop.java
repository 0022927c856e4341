/*
 * Keeps a list of pieces, each with its cut rectangle, current place and target, and lets the
 * student drag them with the mouse. ReadFromDisk fills the list, BeforeExecution puts every piece
 * back where it was cut, and PlaceAllControls has the applet supply the piece images. The mouse
 * handlers share DragPic and the grab offset while a piece is moving. The answer is right when
 * every piece lies within Tolerance pixels of its target on both axes. getState and restoreState
 * carry the current places, matching pieces by their cut corner.
 */
package Quanonor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Types 8, 12, 13, 14: pieces cut from the background picture are dragged to their targets.
 * Each piece starts where it was cut. For 12 and 13 the applet draws the whole picture, so a piece
 * is dragged as a copy; for 8 and 14 the picture is drawn here with the pieces' places emptied, and
 * for 14 the colour of the picture's top-left corner is transparent in the pieces.
 */
public class TDragDrop extends unBaseQuestion {
	public TDragDrop(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	/**
	 * This is the allowed distance per axis, in pixels. For example, a piece at (103, 46) with its
	 * target at (100, 50) counts as on place, since 3 and 4 are both at most 4.
	 */
	static final int Tolerance = 4;
	Vector Pictures = new Vector();
	/**
	 * Index in Pictures of the piece being dragged, or -1 when none is. It is only meaningful
	 * between a mouse down and the mouse up, and is reset wherever the list may be reordered.
	 */
	int DragPic = -1;
	int DragDX, DragDY;
	/**
	 * Set by any drag, or by a restored place that differs from the cut one. SaveCurrentQuestion
	 * reads it to decide whether an answer was given.
	 */
	boolean MovedPR;
	int ClearColor = 0xFFFFFF;
	boolean ClearedPR;

	boolean ReadFromDisk(unTest Test) {
		boolean Result = super.ReadFromDisk(Test);
		if (!Result) return Result;
		int I[] = new int[1];
		if (!unInetFile.MyReadInteger(I)) return false;
		int n = I[0];
		Pictures = new Vector();
		// Each piece is read as six integers: cut X, cut Y, width, height, target X and target Y.
		// A failed read of any field fails the whole question.
		for (int iPic = 0; iPic < n; iPic++) {
			int F[] = new int[6];
			for (int k = 0; k < 6; k++) {
				if (!unInetFile.MyReadInteger(I)) return false;
				F[k] = I[0];
			}
			TOnePic P = new TOnePic();
			P.X1 = F[0]; P.Y1 = F[1]; P.W = F[2]; P.H = F[3];
			P.TargetX = F[4]; P.TargetY = F[5];
			P.X = P.X1; P.Y = P.Y1;
			Pictures.addElement(P);
		}
		return Result;
	}

	void BeforeExecution() {
		super.BeforeExecution();
		for (int iPic = 0; iPic < Pictures.size(); iPic++) {
			TOnePic P = (TOnePic) Pictures.elementAt(iPic);
			P.X = P.X1; P.Y = P.Y1;
		}
		MovedPR = false;
		DragPic = -1;
	}

	public void PlaceAllControls() {
		super.PlaceAllControls();
		DragPic = -1;
		if (app.FonBitmap == null) return;
		app.GetPicsImages(app.FonBitmap, Pictures);
		// The top-left pixel's colour is used by type 14 both to fill the emptied cut places and
		// as the colour made transparent in the pieces.
		if (app.FonBitmap instanceof BufferedImage) ClearColor = ((BufferedImage) app.FonBitmap).getRGB(0, 0);
	}

	/** Makes the clear colour transparent in the pieces (once). */
	void ClearPics() {
		// The flag is set first, so DrawAll calls this only once per question object. Pixels are
		// compared on RGB only, ignoring alpha, and each match becomes fully transparent (0).
		// Images that are not a BufferedImage are left unchanged.
		ClearedPR = true;
		for (int iPic = 0; iPic < Pictures.size(); iPic++) {
			Image Pic = ((TOnePic) Pictures.elementAt(iPic)).Pic;
			if (!(Pic instanceof BufferedImage)) continue;
			BufferedImage B = (BufferedImage) Pic;
			for (int x = 0; x < B.getWidth(); x++)
				for (int y = 0; y < B.getHeight(); y++)
					if (((B.getRGB(x, y) ^ ClearColor) & 0xFFFFFF) == 0) B.setRGB(x, y, 0);
		}
	}

	public void FormMouseDown(MouseEvent me, int X, int Y) {
		// Piece places are kept relative to the question area, so Y is shifted by DY0 before
		// testing.
		int y = Y - app.DY0;
		DragPic = -1;
		// The search runs from the end because later pieces are drawn over earlier ones. This way
		// the topmost piece under the pointer is the one taken.
		for (int iPic = Pictures.size() - 1; iPic >= 0; iPic--) {
			TOnePic P = (TOnePic) Pictures.elementAt(iPic);
			if (All.InRectangle(X, y, P.X, P.Y, P.W, P.H)) {
				// The grab offset keeps the piece from jumping to put its corner under the pointer
				// while it is dragged.
				DragDX = X - P.X;
				DragDY = y - P.Y;
				// the piece taken goes on top
				Pictures.removeElementAt(iPic);
				Pictures.addElement(P);
				DragPic = Pictures.size() - 1;
				return;
			}
		}
	}

	void MoveTo(int X, int Y) {
		// Ignores moves made when no piece is taken.
		if (DragPic < 0 || DragPic >= Pictures.size()) return;
		TOnePic P = (TOnePic) Pictures.elementAt(DragPic);
		P.X = X - DragDX;
		P.Y = Y - app.DY0 - DragDY;
		MovedPR = true;
		TWaitClick.Redraw(app);
	}

	public void onMouseMove(MouseEvent me) {
		MoveTo(me.getX(), me.getY());
	}

	public void FormMouseUp(MouseEvent me, int X, int Y) {
		MoveTo(X, Y);
		DragPic = -1;
	}

	public void DrawAll(Graphics g) {
		Graphics G = app.getGlbGraphics();
		if (G == null) return;
		int dy = All.glbDY;
		if (QuestionType == 14 && app.getClearColorPR && !ClearedPR) ClearPics();
		// For types 8 and 14 the cut places are filled (with FonColor, or with the clear colour
		// for 14), so a moved piece leaves an empty hole behind it.
		if ((QuestionType == 8 || QuestionType == 14) && app.FonBitmap != null) {
			G.drawImage(app.FonBitmap, 0, dy, null);
			G.setColor(QuestionType == 14 ? new Color(ClearColor) : FonColor);
			for (int iPic = 0; iPic < Pictures.size(); iPic++) {
				TOnePic P = (TOnePic) Pictures.elementAt(iPic);
				G.fillRect(P.X1, P.Y1 + dy, P.W, P.H);
			}
		}
		TWaitClick.DrawQuestionSt(this, G, dy);
		// Pieces are drawn in list order, so the one taken last lies on top. A piece with no image
		// is shown as a raised blue box of its size.
		for (int iPic = 0; iPic < Pictures.size(); iPic++) {
			TOnePic P = (TOnePic) Pictures.elementAt(iPic);
			if (P.Pic != null) G.drawImage(P.Pic, P.X, P.Y + dy, null);
			else {
				G.setColor(All.GlbBlue);
				G.fill3DRect(P.X, P.Y + dy, P.W, P.H, true);
			}
		}
		app.drawHelp(G, this, 0);
		All.DrawAllButtons(app, G, gotoButtons, app.curButton, 0);
	}

	public void SaveCurrentQuestion() {
		DragPic = -1;
		// Counts as no answer unless some piece has moved. A piece dragged back to its cut place
		// still counts as moved.
		NoAnswer = !MovedPR;
	}

	/** How many pieces lie on their targets. */
	int nOnPlace() {
		int n = 0;
		for (int iPic = 0; iPic < Pictures.size(); iPic++) {
			TOnePic P = (TOnePic) Pictures.elementAt(iPic);
			if (Math.abs(P.X - P.TargetX) <= Tolerance && Math.abs(P.Y - P.TargetY) <= Tolerance) n++;
		}
		return n;
	}

	boolean TestAnswer() {
		return nOnPlace() == Pictures.size();
	}

	/** Each piece's cut place and current place, pieces separated by qDel. */
	public String getState() {
		// Example with one piece cut at (10, 20) and now at (110, 60): "D", then qDel, then
		// "10,20,110,60".
		String S = "D";
		for (int iPic = 0; iPic < Pictures.size(); iPic++) {
			TOnePic P = (TOnePic) Pictures.elementAt(iPic);
			S = S + All.qDel + P.X1 + "," + P.Y1 + "," + P.X + "," + P.Y;
		}
		return S;
	}

	public boolean restoreState(String S) {
		StringTokenizer tk = new StringTokenizer(S, "" + All.qDel);
		if (!tk.hasMoreTokens() || !tk.nextToken().equals("D")) return false;
		try {
			while (tk.hasMoreTokens()) {
				StringTokenizer F = new StringTokenizer(tk.nextToken(), ",");
				// Records are matched to pieces by cut corner, so dragging, which reorders the
				// list, does not matter. A record that matches no piece is skipped. A malformed or
				// missing number fails the restore, though pieces restored before it keep their
				// new places.
				int X1 = Integer.parseInt(F.nextToken()), Y1 = Integer.parseInt(F.nextToken());
				for (int iPic = 0; iPic < Pictures.size(); iPic++) {
					TOnePic P = (TOnePic) Pictures.elementAt(iPic);
					if (P.X1 == X1 && P.Y1 == Y1) {
						P.X = Integer.parseInt(F.nextToken());
						P.Y = Integer.parseInt(F.nextToken());
						if (P.X != X1 || P.Y != Y1) MovedPR = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void addProtocol(boolean TestResult) {
		// Appends the question lines and the count of pieces on place out of all pieces, whatever
		// TestResult is.
		unTestApplet.exchangeBuffer = unTestApplet.exchangeBuffer + TWaitClick.QuestionLines(this)
			+ "На своих местах фрагментов: " + nOnPlace() + " из " + Pictures.size() + "\n";
	}
}
