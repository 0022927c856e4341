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

	/** "Добавить": a bookmark on the current question, named by the typed text, else the question's name, else its label. */
	public void mouseClicked(MouseEvent e)
	{
		unBaseQuestion Q = applet.getCurrentQuestion();
		if(Q == null)
			return;
		String S = applet.BookMarkText.getText().trim();
		if(S.length() == 0)
			S = Q.QuestionName;
		if(S.length() == 0)
			S = Q.Metka;
		applet.BookMarkList.add(S);
		applet.BookMarkGoto.addElement(Q.Metka);
	}
}
