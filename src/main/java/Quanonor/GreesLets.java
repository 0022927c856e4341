package Quanonor;

import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A palette of Greek letters in app.GreesFrame; a click puts the letter in at the cursor of the
 * formula question on the screen.
 */
public class GreesLets extends Panel implements ActionListener {
	unTestApplet app;

	public GreesLets(unTestApplet _app) {
		app = _app;
		setLayout(new GridLayout(2, 24));
		Font F = new Font(All.SansS, Font.PLAIN, 16);
		// α..ω, then Α..Ω (without the final sigma and the empty place U+03A2)
		for (char ch = '\u03B1'; ch <= '\u03C9'; ch++) AddLetter(ch, F);
		for (char ch = '\u0391'; ch <= '\u03A9'; ch++) AddLetter(ch, F);
	}

	void AddLetter(char ch, Font F) {
		if (ch == '\u03C2' || ch == '\u03A2') return;
		Button b = new Button(String.valueOf(ch));
		b.setFont(F);
		b.addActionListener(this);
		add(b);
	}

	public void actionPerformed(ActionEvent e) {
		unBaseQuestion Q = app.getCurrentQuestion();
		if (!(Q instanceof TFormulaQuestion)) return;
		TFormulaQuestion FQ = (TFormulaQuestion) Q;
		synchronized (FQ) {
			FQ.FactFormula.Insert(((Button) e.getSource()).getLabel());
		}
		FQ.Redraw();
		app.requestFocus();
	}

	public static void ShowGrees(unBaseQuestion Q, unTestApplet app) {
		if (app.GreesFrame == null) {
			app.GreesFrame = new Frame("Греческие буквы");
			app.fmGreesLets = new GreesLets(app);
			app.GreesFrame.add("Center", app.fmGreesLets);
			app.GreesFrame.setSize(840, 100);
			app.GreesFrame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					e.getWindow().setVisible(false);
				}
			});
		}
		app.GreesFrame.setVisible(true);
		app.GreesFrame.validate();
	}
}
