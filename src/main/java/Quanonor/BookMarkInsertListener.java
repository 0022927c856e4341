package Quanonor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BookMarkInsertListener extends MouseAdapter
{
	private final unTestApplet applet;

	BookMarkInsertListener(unTestApplet applet)
	{
		this.applet = applet;
	}

	public void mouseClicked(MouseEvent e)
	{
	}
}
