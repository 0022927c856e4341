package Quanonor;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class VocabsTextListener implements TextListener
{
	private final unTestApplet applet;

	VocabsTextListener(unTestApplet applet)
	{
		this.applet = applet;
	}

	/** Selects the first term that starts with the typed text, case ignored. */
	public void textValueChanged(TextEvent e)
	{
		String S = applet.VocabsText.getText().trim().toLowerCase();
		for(int i = 0; i < applet.VocabsList.getItemCount(); i++)
			if(applet.VocabsList.getItem(i).toLowerCase().startsWith(S))
			{
				applet.VocabsList.select(i);
				applet.VocabsList.makeVisible(i);
				return;
			}
	}
}
