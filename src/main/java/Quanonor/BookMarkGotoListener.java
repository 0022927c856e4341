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

	public void mouseClicked(MouseEvent e)
	{
	}
}
