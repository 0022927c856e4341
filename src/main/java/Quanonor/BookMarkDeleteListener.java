/*
 * Removes the chosen bookmark from the panel's list.
 */
package Quanonor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BookMarkDeleteListener extends MouseAdapter
{
	private final unTestApplet applet;

	BookMarkDeleteListener(unTestApplet applet)
	{
		this.applet = applet;
	}

	/** "Удалить": removes the selected bookmark. */
	public void mouseClicked(MouseEvent e)
	{
		int i = applet.BookMarkList.getSelectedIndex();
		if(i < 0)
			return;
		applet.BookMarkList.remove(i);
		// BookMarkGoto runs parallel to BookMarkList, so both lose index i to stay aligned.
		applet.BookMarkGoto.removeElementAt(i);
	}
}
