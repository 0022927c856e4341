/*
 * Handles the vocabulary's go button: with a term selected, it hides the panel and follows
 * VocabsGoto at that index, redrawing the question when gotoWEBAddress returns false.
 */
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

	/** "Перейти": follows the selected term's address and hides the vocabulary. */
	public void mouseClicked(MouseEvent e)
	{
		int i = applet.VocabsList.getSelectedIndex();
		if(i < 0)
			return;
		applet.VocabsPanel.setVisible(false);
		if(!applet.gotoWEBAddress(applet.VocabsGoto[i], false))
			applet.DrawAll(applet.getGraphics());
	}
}
