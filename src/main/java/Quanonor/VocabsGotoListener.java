package Quanonor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class VocabsGotoListener extends MouseAdapter
{
	private final unTestApplet applet;

	VocabsGotoListener(unTestApplet applet)
	{
		this.applet = applet;
	}

	public void mouseClicked(MouseEvent e)
	{
	}
}
