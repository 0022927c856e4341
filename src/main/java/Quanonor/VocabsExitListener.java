package Quanonor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class VocabsExitListener extends MouseAdapter
{
	private final unTestApplet applet;

	VocabsExitListener(unTestApplet applet)
	{
		this.applet = applet;
	}

	public void mouseClicked(MouseEvent e)
	{
	}
}
