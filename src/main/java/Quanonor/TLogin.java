/*
 * Builds a form on the applet with three labelled text fields, a red message label and a
 * registration button, filling the fields with the names typed before. The button goes to the
 * applet's common action listener. Logining requires a surname, writes the full name to the
 * exchange buffer, marks the login as done, removes the form and moves to the next question. The
 * question counts as answered only after that.
 */
package Quanonor;

import java.awt.Color;
import java.awt.Button;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;

/**
 * Type 19: the registration form. The student types surname, name and patronymic; not scored.
 */
public class TLogin extends unBaseQuestion {
	public TLogin(unTestApplet _app, int _QuestionType) {
		super(_app, _QuestionType, "");
	}

	String LogFamily = "";
	String LogName = "";
	String LogParentName = "";
	TextField FamilyText, NameText, ParentNameText;

	public void PlaceAllControls() {
		super.PlaceAllControls();
		RemoveForm();
		// The fourth label starts empty. It is the wider red line for messages, placed below the
		// third field.
		String Captions[] = {"Фамилия", "Имя", "Отчество", ""};
		TextField Fields[] = {new TextField(LogFamily), new TextField(LogName), new TextField(LogParentName)};
		FamilyText = Fields[0];
		NameText = Fields[1];
		ParentNameText = Fields[2];
		int X = 20, Y = app.getDY0() + 40;
		app.LoginLabel = new Label[4];
		for (int i = 0; i < 4; i++) {
			app.LoginLabel[i] = new Label(Captions[i]);
			app.LoginLabel[i].setBounds(X, Y + 30 * i, i < 3 ? 100 : 400, 22);
			app.add(app.LoginLabel[i]);
			if (i < 3) {
				Fields[i].setBounds(X + 110, Y + 30 * i, 250, 22);
				app.add(Fields[i]);
			}
		}
		app.LoginLabel[3].setForeground(Color.red);
		app.LogRegistrate = new Button("Регистрация");
		app.LogRegistrate.setBounds(X + 110, Y + 130, 120, 24);
		app.LogRegistrate.addActionListener(app.Common_ActionListener);
		app.add(app.LogRegistrate);
	}

	/** Removes the form from the applet; the applet lets the student go on again. */
	void RemoveForm() {
		// The null checks let this run before any form exists; PlaceAllControls calls it first so
		// a second placement does not add duplicate controls.
		if (app.LoginLabel != null)
			for (int i = 0; i < app.LoginLabel.length; i++) app.remove(app.LoginLabel[i]);
		if (FamilyText != null) {
			app.remove(FamilyText);
			app.remove(NameText);
			app.remove(ParentNameText);
		}
		if (app.LogRegistrate != null) app.remove(app.LogRegistrate);
		app.LoginLabel = null;
		app.LogRegistrate = null;
	}

	void Logining() {
		// Only the surname is required; the name and patronymic may stay empty.
		if (FamilyText.getText().trim().length() == 0) {
			app.LoginLabel[3].setText("Введите фамилию.");
			FamilyText.requestFocus();
			return;
		}
		LogFamily = FamilyText.getText().trim();
		LogName = NameText.getText().trim();
		LogParentName = ParentNameText.getText().trim();
		unTestApplet.exchangeBuffer = unTestApplet.exchangeBuffer + LogFamily + " " + LogName + " " + LogParentName
			+ "\n \nРезультаты тестирования:\n";
		app.LoginSuccess = true;
		RemoveForm();
		// Focus returns to the applet before moving on, since the text fields have just been
		// removed.
		app.requestFocus();
		app.NextQuestion(1);
	}

	public void DrawAll(Graphics g) {
		Graphics G = app.getGlbGraphics();
		if (G != null) TWaitClick.DrawQuestionSt(this, G, All.glbDY);
	}

	public void SaveCurrentQuestion() {
		NoAnswer = !app.LoginSuccess;
	}
}
