/*
 * Lays out an expression field, an "=" button, a read-only result field and an answer button at
 * fixed bounds, and evaluates the expression on "=" or Enter. The last good value is kept in
 * Value, which is emptied after an error, so btAnswer then does nothing.
 */
package Quanonor;

import java.awt.Button;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The calculator in app.CalcFrame: an expression, "=" shows its value by MCParser (or the error),
 * and, when opened from a number question, btAnswer puts the value into that question's answer.
 */
public class CalcAppl extends Panel implements ActionListener {
	unTestApplet app;
	TNumberQuestion NQ = null;
	TextField Expression = new TextField();
	TextField Result = new TextField();
	Button btEqual = new Button("=");
	Button btAnswer = new Button("В ответ");
	String Value = "";

	public CalcAppl(unTestApplet _app) {
		app = _app;
		setLayout(null);
		Font F = new Font(All.SansS, Font.PLAIN, 16);
		Label L = new Label("Выражение:");
		L.setBounds(10, 10, 600, 24);
		add(L);
		Expression.setFont(F);
		Expression.setBounds(10, 40, 520, 30);
		Expression.addActionListener(this);
		add(Expression);
		btEqual.setFont(F);
		btEqual.setBounds(540, 40, 60, 30);
		btEqual.addActionListener(this);
		add(btEqual);
		Result.setFont(F);
		Result.setEditable(false);
		Result.setBounds(10, 90, 520, 30);
		add(Result);
		btAnswer.setBounds(10, 140, 140, 30);
		btAnswer.addActionListener(this);
		add(btAnswer);
	}

	// 14.0 is shown as 14
	static String FormatNumber(double R) {
		// Whole values below 1e15 print without ".0"; larger or fractional values use Double's own
		// text, such as 2.5 or 1.0E20.
		if (R == Math.rint(R) && Math.abs(R) < 1e15) return String.valueOf((long) R);
		return String.valueOf(R);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btAnswer) {
			if (NQ == null || Value.length() == 0) return;
			NQ.Answer = Value;
			// Updates the on-screen field too; otherwise the shown answer would differ from
			// NQ.Answer.
			if (NQ == app.getCurrentQuestion()) app.Text[0].setText(Value);
			app.requestFocus();
			return;
		}
		// Any source other than btAnswer, that is "=" or Enter in the expression field, leads to
		// an evaluation.
		MCParser Pars = new MCParser();
		// No variables are invented and the table is emptied, so any name in the expression gives
		// an unknown-variable error.
		MCParser.FormulaTesting = false;
		All.VarTop = 0;
		// The error position is not read here.
		double R = Pars.Parse(Expression.getText(), new int[1]);
		if (Pars.Message2.length() > 0) {
			Value = "";
			Result.setText("Ошибка: " + Pars.Message2);
		} else {
			Value = FormatNumber(R);
			Result.setText(Value);
		}
	}
}
