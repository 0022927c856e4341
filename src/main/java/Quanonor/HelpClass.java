/*
 * Shows a fixed help text, chosen by question type, in a dialog owned by the applet's frame. The
 * constructor builds the text area and the OK button once; OK and the close box only hide the
 * dialog, so it can be filled and shown again. InitHelp must run before the dialog is shown. It
 * picks the text for the type, adds how to move on according to the applet's navigation mode, adds
 * a line on hints when the current question has any, and places the dialog beside the applet.
 */
package Quanonor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The F1 window: how to answer a question of the current type.
 */
public class HelpClass extends Dialog {
	TextArea HelpText;
	Button btOK;

	public HelpClass(Frame Owner) {
		super(Owner, "Помощь");
		setLayout(new BorderLayout());
		// Six rows by seventy columns with a vertical scroll bar only, so long lines wrap instead
		// of scrolling sideways.
		HelpText = new TextArea("", 6, 70, TextArea.SCROLLBARS_VERTICAL_ONLY);
		HelpText.setEditable(false);
		HelpText.setFont(new Font(All.SansS, Font.PLAIN, 14));
		add("Center", HelpText);
		btOK = new Button("OK");
		btOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		Panel paButtons = new Panel();
		paButtons.add(btOK);
		add("South", paButtons);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
		setSize(610, 240);
	}

	void InitHelp(unTestApplet app, int QuestionType) {
		String S;
		switch (QuestionType) {
			case 1: case 2: case 3: case 4: case 9: case 10: case 11: case 16:
				S = "Вопрос с выбором ответа.\nОтметьте правильный ответ (кружок) или все правильные ответы (квадратики): "
					+ "щёлкните по отметке или по тексту ответа. Повторный щелчок по квадратику снимает отметку.";
				break;
			case 7: case 20:
				S = "Вопрос с числовым ответом.\nНаберите число на клавиатуре (дробную часть отделяйте точкой). "
					+ "Для вычислений есть калькулятор (кнопка \"2x2\").";
				break;
			case 5:
				S = "Вопрос с ответом-формулой.\nНаберите формулу на клавиатуре: + - * / ^, скобки, функции sin, cos, tan, "
					+ "sqrt, ln, exp, abs. Греческие буквы вставляет кнопка \"\u03B1\u03B2\".";
				break;
			case 6:
				S = "Выполните действия по порядку: щёлкните мышью в нужном месте, нажмите нужную клавишу "
					+ "или наберите нужный текст. Каждое выполненное действие открывает следующее.";
				break;
			case 15:
				S = "Выбор областей рисунка.\nОтметьте флажками все области, которые отвечают на вопрос.";
				break;
			case 8: case 12: case 13: case 14:
				S = "Перетаскивание.\nНажмите кнопку мыши на части рисунка и, не отпуская её, перенесите часть на её место.";
				break;
			case 0: case 17:
				S = "Страница с текстом.\nПрочтите её; подчёркнутые ссылки открываются щелчком мыши. "
					+ "Ответа не нужно: переходите к следующему вопросу.";
				break;
			case 19:
				S = "Регистрация.\nВведите фамилию, имя и отчество и нажмите кнопку регистрации. Без фамилии тест не начнётся.";
				break;
			// Any code not listed gets a one-line generic prompt.
			default:
				S = "Ответьте на вопрос.";
		}
		// Information pages (0, 17) and registration (19) need no answer, so they get no
		// instruction on going on.
		if (QuestionType != 0 && QuestionType != 17 && QuestionType != 19) {
			// Navigator buttons take precedence over the panel buttons; PanelIndex 1 selects the
			// next/finish wording, and any other value the confidence buttons.
			if (app.UpNavigator != null || app.DownNavigator != null)
				S = S + "\nЗатем перейдите к следующему вопросу кнопкой навигатора.";
			else if (app.PanelIndex == 1)
				S = S + "\nЗатем нажмите \"Следующий вопрос\"; \"Завершить тестирование\" завершает тест.";
			else
				S = S + "\nЗатем нажмите \"уверен\", \"не уверен\" или \"не знаю\"; \"закончить\" завершает тест.";
		}
		unBaseQuestion Q = app.getCurrentQuestion();
		// The hint line is added only when the current question has a non-empty HelpArray; a null
		// question skips it.
		if (Q != null && Q.HelpArray != null && Q.HelpArray.length > 0)
			S = S + "\nПодсказки: кнопки \"?>\" и \"<?\" или клавиши F3 и F2 (подсказка снижает оценку за вопрос).";
		HelpText.setText(S);
		setTitle("Помощь: как отвечать");
		// getLocationOnScreen throws when the applet is not on screen, hence the isShowing test;
		// otherwise the dialog keeps its old place. The offset is 20 pixels right and getDY0 down.
		if (app.isShowing())
			setLocation(app.getLocationOnScreen().x + 20, app.getLocationOnScreen().y + app.getDY0());
	}
}
