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

	public void mouseClicked(MouseEvent e)
	{
	}
}
