package Quanonor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on an answer's text ticks its radio button or toggles its check box, and gives the keys
 * back to the applet, which builds a typed answer.
 */
class AnswerTextMouseListener extends MouseAdapter
{
	private final unTestApplet applet;

	AnswerTextMouseListener(unTestApplet applet)
	{
		this.applet = applet;
	}

	public void mouseClicked(MouseEvent e)
	{
		for(int i = 0; i < applet.Text.length; i++)
		{
			if(e.getSource() != applet.Text[i])
				continue;
			if(applet.Radio[i].isVisible())
				applet.Radio[i].setState(true);
			else
			if(applet.Check[i].isVisible())
				applet.Check[i].setState(!applet.Check[i].getState());
			applet.GlbNAnswer = i;
			applet.requestFocus();
			return;
		}
	}
}
