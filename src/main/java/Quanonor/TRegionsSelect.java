/*
 * Lets the student tick regions of a picture. The regions are read from the scenario stream after
 * the base question's data, and the first nControls() of them are mirrored by the applet's
 * checkboxes app.Check. Clicks on the picture and direct use of the checkboxes both end up in
 * Ticked, which SaveCurrentQuestion brings up to date before TestAnswer, getState and the protocol
 * read it. The answer is right when the ticks match each region's picType 1 flag, or when the
 * answer formula says so.
 */
package Quanonor;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Type 15: the student ticks regions of the picture; each region has a checkbox app.Check[i].
 */
public class TRegionsSelect extends unBaseQuestion {
	public TRegionsSelect(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	Vector Regions = new Vector();
	/**
	 * Parallel to Regions by index, and recreated in ReadFromDisk and BeforeExecution so its
	 * length is Regions.size(); regions past the checkbox count are ticked only here.
	 */
	boolean Ticked[] = new boolean[0];

	boolean ReadFromDisk(unTest Test) {
		boolean Result = super.ReadFromDisk(Test);
		if (!Result) return Result;
		int I[] = new int[1];
		// The region count comes first, then one record per region; any short read fails the whole
		// question load.
		if (!unInetFile.MyReadInteger(I)) return false;
		Regions = new Vector();
		for (int iRegion = 0; iRegion < I[0]; iRegion++) {
			TOneClick C = new TOneClick();
			if (!C.ReadFromDisk()) return false;
			Regions.addElement(C);
		}
		Ticked = new boolean[Regions.size()];
		return Result;
	}

	void BeforeExecution() {
		super.BeforeExecution();
		Ticked = new boolean[Regions.size()];
	}

	/** The number of regions that have a checkbox. */
	int nControls() {
		// For example, 7 regions and 5 checkboxes give 5, and regions 6 and 7 get no control.
		return Math.min(Regions.size(), app.Check.length);
	}

	void RS_PlaceControls(int dy) {
		for (int iRegion = 0; iRegion < nControls(); iRegion++) {
			TOneClick C = (TOneClick) Regions.elementAt(iRegion);
			Checkbox Ch = app.Check[iRegion];
			Ch.setLabel(C.AnswerString);
			Dimension D = Ch.getPreferredSize();
			// The checkbox sits at the region's corner, shifted by dy. It is at least 20 by 20, so
			// it stays clickable even with an empty label.
			Ch.setBounds(C.X1, C.Y1 + dy, Math.max(D.width, 20), Math.max(D.height, 20));
			Ch.setVisible(true);
		}
	}

	void RS_SetControls(int n) {
		for (int iRegion = 0; iRegion < nControls(); iRegion++)
			if (n == -1 || n == iRegion) app.Check[iRegion].setState(Ticked[iRegion]);
	}

	public void FormMouseDown(MouseEvent me, int X, int Y) {
		// the last region drawn lies on top
		for (int iRegion = Regions.size() - 1; iRegion >= 0; iRegion--) {
			TOneClick C = (TOneClick) Regions.elementAt(iRegion);
			if (All.InRectangle(X, Y - app.DY0, C.X1, C.Y1, C.W, C.H)) {
				// The checkbox state is taken first, so a tick set directly on the checkbox is not
				// lost before the toggle.
				if (iRegion < nControls()) Ticked[iRegion] = app.Check[iRegion].getState();
				Ticked[iRegion] = !Ticked[iRegion];
				RS_SetControls(iRegion);
				return;
			}
		}
	}

	public void SaveCurrentQuestion() {
		NoAnswer = true;
		// NoAnswer stays true only when no region is ticked.
		for (int iRegion = 0; iRegion < Ticked.length; iRegion++) {
			if (iRegion < nControls()) Ticked[iRegion] = app.Check[iRegion].getState();
			if (Ticked[iRegion]) NoAnswer = false;
		}
	}

	boolean TestAnswer() {
		if (AnswerFormula.length() > 0) {
			// V0, V1, ... are the regions' ticks (1 or 0)
			String Vars = "";
			// For example, ticks true, false, true give "1 0 1 ".
			for (int iRegion = 0; iRegion < Ticked.length; iRegion++) Vars = Vars + (Ticked[iRegion] ? "1 " : "0 ");
			return AnswerFormulaRez(Vars);
		}
		// Ticking a region whose picType is not 1, or leaving a picType 1 region unticked, fails
		// the answer.
		for (int iRegion = 0; iRegion < Ticked.length; iRegion++)
			if (Ticked[iRegion] != (((TOneClick) Regions.elementAt(iRegion)).picType == 1)) return false;
		return true;
	}

	public void DrawAll(Graphics g) {
		Graphics G = app.getGlbGraphics();
		if (G == null) return;
		TWaitClick.DrawQuestionSt(this, G, All.glbDY);
		app.drawHelp(G, this, 0);
		All.DrawAllButtons(app, G, gotoButtons, app.curButton, 0);
	}

	public String getState() {
		String S = "R";
		for (int iRegion = 0; iRegion < Ticked.length; iRegion++) S = S + (Ticked[iRegion] ? '1' : '0');
		return S;
	}

	public boolean restoreState(String S) {
		if (!S.startsWith("R")) return false;
		// A shorter string leaves the remaining ticks as they were, extra characters are ignored,
		// and any character but '1' clears a tick. For example, "R101" gives true, false, true.
		for (int iRegion = 0; iRegion < Ticked.length && iRegion + 1 < S.length(); iRegion++)
			Ticked[iRegion] = S.charAt(iRegion + 1) == '1';
		return true;
	}

	/** Region numbers (from 1, with their captions) that are ticked, or that must be. */
	String RegionList(boolean RightPR) {
		String S = "";
		for (int iRegion = 0; iRegion < Ticked.length; iRegion++) {
			TOneClick C = (TOneClick) Regions.elementAt(iRegion);
			// Entries look like " 2 (caption) 3", numbered from 1.
			if (RightPR ? C.picType == 1 : Ticked[iRegion])
				S = S + " " + (iRegion + 1) + (C.AnswerString.length() > 0 ? " (" + C.AnswerString + ")" : "");
		}
		return S;
	}

	public void addProtocol(boolean TestResult) {
		unTestApplet.exchangeBuffer = unTestApplet.exchangeBuffer + TWaitClick.QuestionLines(this)
			+ "Отмечены области:" + RegionList(false) + "\n";
		// With a formula the regions' picType does not decide the result, so no required list is
		// written.
		if (AnswerFormula.length() == 0)
			unTestApplet.exchangeBuffer = unTestApplet.exchangeBuffer + "Нужно отметить:" + RegionList(true) + "\n";
	}
}
