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

	public void textValueChanged(TextEvent e)
	{
	}
}
