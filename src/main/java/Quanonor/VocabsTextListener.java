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

	public void textValueChanged(TextEvent e)
	{
	}
}
