/*
 * Closes the bookmark panel on a click.
 */
package Quanonor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BookMarkExitListener extends MouseAdapter
{
	private final unTestApplet applet;

	BookMarkExitListener(unTestApplet applet)
	{
		this.applet = applet;
	}

	/** "Закрыть": hides the bookmarks and redraws the question. */
	public void mouseClicked(MouseEvent e)
	{
		applet.BookMarkPanel.setVisible(false);
		// Hiding the panel leaves its area stale, so the whole question is drawn again.
		applet.DrawAll(applet.getGraphics());
	}
}
