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

	/** "Закрыть словарь": hides the vocabulary and redraws the question. */
	public void mouseClicked(MouseEvent e)
	{
		applet.VocabsPanel.setVisible(false);
		applet.DrawAll(applet.getGraphics());
	}
}
