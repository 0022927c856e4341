/*
 * Jumps to a bookmarked question from the bookmark panel.
 */
package Quanonor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BookMarkGotoListener extends MouseAdapter
{
	private final unTestApplet applet;

	BookMarkGotoListener(unTestApplet applet)
	{
		this.applet = applet;
	}

	/** "Перейти": goes to the selected bookmark's question and hides the bookmarks. */
	public void mouseClicked(MouseEvent e)
	{
		int i = applet.BookMarkList.getSelectedIndex();
		if(i < 0)
			return;
		applet.BookMarkPanel.setVisible(false);
		// The stored entry is the question label saved when the bookmark was added; when
		// gotoWEBAddress returns false, the screen under the closed panel is redrawn here.
		if(!applet.gotoWEBAddress((String)applet.BookMarkGoto.elementAt(i), false))
			applet.DrawAll(applet.getGraphics());
	}
}
