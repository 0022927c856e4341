package Quanonor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AnswerTextMouseListener extends MouseAdapter
{
	private final unTestApplet applet;

	AnswerTextMouseListener(unTestApplet applet)
	{
		this.applet = applet;
	}

	public void mouseClicked(MouseEvent e)
	{
	}
}
