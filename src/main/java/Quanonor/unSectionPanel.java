package Quanonor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;

/**
 * A strip of numbered cells in the standard top panel: the sections (RazdelPR) or the current
 * section's questions, coloured by their state, the current one framed. A click on a cell goes there.
 */
public class unSectionPanel extends Panel {
	unTestApplet app;
	boolean RazdelPR;
	int Count;
	static final int MaxCellWidth = 24;

	public unSectionPanel(int Kind, int RazdelPR, unTestApplet app) {
		this.app = app;
		this.RazdelPR = RazdelPR == 1;
		setLayout(null);
		setBackground(All.GlbBlue);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	void setCount(int Count) {
		this.Count = Count;
	}

	int getCellWidth() {
		if(Count <= 0)
			return MaxCellWidth;
		return Math.max(1, Math.min(MaxCellWidth, getSize().width / Count));
	}

	void drawPanel() {
		Graphics g = getGraphics();
		if(g == null)
			return;
		paint(g);
		g.dispose();
	}

	public void paint(Graphics g) {
		if(app.Test == null || app.curRazdel < 1 || app.curRazdel > app.Test.Razdels.length)
			return;
		int W = getCellWidth();
		int H = getSize().height;
		int Cur = RazdelPR ? app.curRazdel - 1 : app.curQuestion - 1;
		g.setColor(getBackground());
		g.fillRect(0, 0, getSize().width, H);
		// Count may lag behind a section change made on another thread
		int n = Math.min(Count, RazdelPR ? app.Test.Razdels.length : app.Test.Razdels[app.curRazdel - 1].Questions.length);
		for(int i = 0; i < n; i++)
		{
			int State;
			if(RazdelPR)
				State = app.Test.Razdels[i].getStateAnswer();
			else
				State = app.Test.Razdels[app.curRazdel - 1].Questions[i].QuestionState;
			switch(State)
			{
			case 3:
				g.setColor(All.YesColor);
				break;
			case 2:
				g.setColor(All.YesNo);
				break;
			case 1:
				g.setColor(All.NoColor);
				break;
			default:
				g.setColor(Color.white);
			}
			int X = i * W;
			g.fillRect(X, 0, W - 1, H - 1);
			g.setColor(Color.gray);
			g.drawRect(X, 0, W - 1, H - 1);
			g.setFont(new Font(All.Helvetica, i == Cur ? Font.BOLD : Font.PLAIN, 11));
			if(i == Cur)
			{
				// the current one: a double frame and a bold number
				g.setColor(All.TitleColor);
				g.drawRect(X, 0, W - 1, H - 1);
				g.drawRect(X + 1, 1, W - 3, H - 3);
			}
			g.setColor(Color.black);
			String S = String.valueOf(i + 1);
			FontMetrics fm = g.getFontMetrics();
			g.drawString(S, X + (W - fm.stringWidth(S)) / 2, (H + fm.getAscent() - fm.getDescent()) / 2);
		}
	}

	public void update(Graphics g) {
		paint(g);
	}

	/** A press on a cell goes to that section (its first question) or question. */
	protected void processMouseEvent(MouseEvent me) {
		if(me.getID() != MouseEvent.MOUSE_PRESSED || app.LoginLabel != null)
		{
			super.processMouseEvent(me);
			return;
		}
		int i = me.getX() / getCellWidth();
		if(i < 0 || i >= Count)
			return;
		if(RazdelPR)
			app.GotoQuestion(i + 1, 1);
		else
			app.GotoQuestion(app.curRazdel, i + 1);
	}
}
