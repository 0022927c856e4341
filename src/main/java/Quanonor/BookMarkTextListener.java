/*
 * Keeps the bookmark list's selection in step with the search field while the user types.
 */
package Quanonor;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class BookMarkTextListener implements TextListener
{
	private final unTestApplet applet;

	BookMarkTextListener(unTestApplet applet)
	{
		this.applet = applet;
	}

	/** Selects the first bookmark that starts with the typed text, case ignored. */
	public void textValueChanged(TextEvent e)
	{
		String S = applet.BookMarkText.getText().trim().toLowerCase();
		// Empty text selects the first bookmark, since every string starts with "".
		for(int i = 0; i < applet.BookMarkList.getItemCount(); i++)
			if(applet.BookMarkList.getItem(i).toLowerCase().startsWith(S))
			{
				// makeVisible scrolls the list to the match; with no match, the old selection
				// stays.
				applet.BookMarkList.select(i);
				applet.BookMarkList.makeVisible(i);
				return;
			}
	}
}
