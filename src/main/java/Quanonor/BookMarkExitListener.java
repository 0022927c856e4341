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

	public void mouseClicked(MouseEvent e)
	{
	}
}
