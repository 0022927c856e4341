package Quanonor;

import java.awt.Button;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;

/**
 * Type 18: a navigator bar replacing the standard panel (the first one at the top, the second below
 * the question area). Its elements move through the test, finish it, or open the vocabulary and
 * bookmark panels. It is not a question.
 */
public class TNavigator extends unBaseQuestion {
	public TNavigator(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	Image NavImage;
	TMenuArray MenuArray = new TMenuArray();
	TPageNavigator[] PageNavigator = new TPageNavigator[0];

	/** Tail: bar X1, Y1, X2, Y2; int n; n elements: Mark, X1, Y1, X2, Y2. */
	boolean ReadFromDisk(unTest Test) {
		boolean Result = super.ReadFromDisk(Test);
		if(!Result)
			return Result;
		int I[] = new int[1];
		TMenuRect R = MenuArray.Menu[0].Item;
		Result = unInetFile.MyReadInteger(I); if(!Result) return Result; R.X1 = I[0];
		Result = unInetFile.MyReadInteger(I); if(!Result) return Result; R.Y1 = I[0];
		Result = unInetFile.MyReadInteger(I); if(!Result) return Result; R.X2 = I[0];
		Result = unInetFile.MyReadInteger(I); if(!Result) return Result; R.Y2 = I[0];
		Result = unInetFile.MyReadInteger(I); if(!Result) return Result;
		int n = I[0];
		TSubMenuItem[] SubMenu = new TSubMenuItem[n];
		for(int iElement = 0; iElement < n; iElement++)
		{
			TSubMenuItem Sub = new TSubMenuItem();
			Result = unInetFile.MyReadInteger(I); if(!Result) return Result; Sub.Mark = I[0];
			Result = unInetFile.MyReadInteger(I); if(!Result) return Result; Sub.SubItem.X1 = I[0];
			Result = unInetFile.MyReadInteger(I); if(!Result) return Result; Sub.SubItem.Y1 = I[0];
			Result = unInetFile.MyReadInteger(I); if(!Result) return Result; Sub.SubItem.X2 = I[0];
			Result = unInetFile.MyReadInteger(I); if(!Result) return Result; Sub.SubItem.Y2 = I[0];
			SubMenu[iElement] = Sub;
		}
		MenuArray.Menu[0].SubMenu = SubMenu;
		// MakeCustomNavigator fills the first free slot for each page navigator element
		PageNavigator = new TPageNavigator[n];
		return Result;
	}

	void getFonImage() {
		NavImage = All.LoadBMP_or_RAR2(app, FonPicture);
	}

	/** Draws the bar with its top at y, then the page navigators' text. */
	void drawNavigator(Graphics g, int y) {
		if(g == null)
			return;
		if(NavImage != null)
			g.drawImage(NavImage, 0, y, null);
		else
		{
			TMenuRect R = MenuArray.Menu[0].Item;
			g.setColor(All.GlbBlue);
			g.fillRect(R.X1, R.Y1 + y, R.X2 - R.X1 + 1, R.Y2 - R.Y1 + 1);
		}
		for(int i = 0; i < PageNavigator.length; i++)
			if(PageNavigator[i] != null)
				PageNavigator[i].drawPage(g, y);
	}

	void corrPageNavigator() {
		for(int i = 0; i < PageNavigator.length; i++)
			if(PageNavigator[i] != null)
				PageNavigator[i].corrPage();
	}

	/** A click at X, Y of the applet; the bar's top is at dy. True when it hit an element. */
	boolean NavigatorMouseClick(int X, int Y, int dy, unBaseQuestion Q) {
		for(int iElement = 0; iElement < MenuArray.Menu[0].SubMenu.length; iElement++)
		{
			TSubMenuItem Sub = MenuArray.Menu[0].SubMenu[iElement];
			TMenuRect S = Sub.SubItem;
			if(X < S.X1 || X > S.X2 || Y - dy < S.Y1 || Y - dy > S.Y2)
				continue;
			app.NavigatorMouseDown = true;
			switch((Sub.Mark & 0xff0000) >> 16)
			{
			case 1:
				app.NextQuestion(1);
				break;
			case 2:
				app.NextQuestion(-1);
				break;
			case 3:
				// NextQuestion moves by the step, so the step is the distance to the section's end
				app.NextQuestion(1 - app.curQuestion);
				break;
			case 4:
				app.NextQuestion(app.Test.Razdels[app.curRazdel - 1].Questions.length - app.curQuestion);
				break;
			case 6:
				// the "закончить" button's job; a navigator has no such button, so make one for the event
				if(app.theEnd == null)
					app.theEnd = new Button("закончить");
				app.Common_ActionListener.actionPerformed(new ActionEvent(app.theEnd, ActionEvent.ACTION_PERFORMED, app.theEnd.getLabel()));
				break;
			case 7:
				if(app.VocabsPanel != null)
				{
					app.BookMarkPanel.setVisible(false);
					app.VocabsPanel.setVisible(true);
				}
				break;
			case 8:
				if(app.BookMarkPanel != null)
				{
					if(app.VocabsPanel != null)
						app.VocabsPanel.setVisible(false);
					app.BookMarkPanel.setVisible(true);
				}
				break;
			}
			return true;
		}
		return false;
	}
}
