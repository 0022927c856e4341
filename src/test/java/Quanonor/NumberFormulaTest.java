/*
 * Writes a one-question scenario of a given type and text, starts it, then types, deletes and
 * moves the cursor with synthetic key events. Type 7 is a number answer and type 5 a formula
 * answer. right() grades the answer by calling TestAnswer and checking whether the single question
 * was counted right. Further tests check the calculator window, the Greek letter window, the saved
 * answer state, and MCParser's arithmetic and error rules called directly.
 */
package Quanonor;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import org.junit.Test;

public class NumberFormulaTest {
	static unTestApplet start(int Type, String Text) throws Exception {
		ScenarioWriter w = new ScenarioWriter();
		w.header("Числа", 800, 500, 0, 0, 0, 0, "", "", "", "", "", new String[0], 1).section("Раздел", 0, 1, 1);
		ScenarioWriter.Q q = new ScenarioWriter.Q(Type, "1.1");
		q.Text = Text;
		w.question(q);
		return TestRun.start(w);
	}

	static void back(unTestApplet app, int n) {
		for (int i = 0; i < n; i++) TestRun.key(app, KeyEvent.VK_BACK_SPACE, '\b');
	}

	static boolean right(unTestApplet app) {
		app.Test.TestAnswer();
		// With one question, YesQuestNumb equal to 1 means that question was graded right.
		return app.Test.YesQuestNumb == 1;
	}

	@Test
	public void numberIsRightWithinTheDeviation() throws Exception {
		// The right answer is 14, and the number after it, 0,5, is the allowed deviation.
		unTestApplet app = start(7, "?Сколько будет 2*(3+4)?\r\n+14 0,5");
		TestRun.type(app, "14,3");
		// The typed comma is shown as a decimal point.
		assertEquals("14.3", app.Text[0].getText());
		// 14.3 differs from 14 by 0.3, within 0.5.
		assertTrue(right(app));
		back(app, 1);
		TestRun.type(app, "6");
		assertEquals("14.6", app.Text[0].getText());
		// 14.6 differs by 0.6, beyond the deviation.
		assertFalse(right(app));
		// Four backspaces erase all of "14.6". Saving an empty box marks the question unanswered
		// with state 0.
		back(app, 4);
		app.SaveCurrentQuestion();
		assertTrue(app.getCurrentQuestion().NoAnswer);
		assertEquals(0, app.getCurrentQuestion().QuestionState);
	}

	@Test
	public void digitsTypedAfterAClickOnTheAnswerBoxShow() throws Exception {
		unTestApplet app = start(7, "?Сколько будет 2*(3+4)?\r\n+14");
		// Robot sends real operating-system input, so this test needs a display and a window on
		// screen, unlike the dispatched events used elsewhere.
		Robot r = new Robot();
		r.setAutoDelay(100);
		Point p = app.Text[0].getLocationOnScreen();
		r.mouseMove(p.x + 5, p.y + 5);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		for (int Key : new int[] {KeyEvent.VK_1, KeyEvent.VK_4}) {
			r.keyPress(Key);
			r.keyRelease(Key);
		}
		// The test waits until the event queue is idle before reading the box, so both keystrokes
		// have arrived.
		r.waitForIdle();
		assertEquals("14", app.Text[0].getText());
		assertTrue(right(app));
	}

	@Test
	public void formulaIsComparedOnRandomValues() throws Exception {
		// The formula answer is (x+1)^2. The student's text is graded by comparing values, not
		// text, as the test's name says.
		unTestApplet app = start(5, "?Раскройте скобки: (x+1)^2\r\n+(x+1)^2");
		TFormulaQuestion Q = (TFormulaQuestion) app.getCurrentQuestion();
		TestRun.type(app, "x^2+x+1");
		assertFalse(right(app));
		// Two left moves place the cursor before "+1", so "*2" yields x^2+x*2+1. Home and Delete
		// then remove the leading x, which typing x puts back.
		for (int i = 0; i < 2; i++) TestRun.key(app, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		TestRun.type(app, "*2");
		TestRun.key(app, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED);
		TestRun.key(app, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
		TestRun.type(app, "x");
		assertEquals("x^2+x*2+1", Q.FactFormula.Formula);
		assertTrue(right(app));
		TestRun.key(app, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED);
		// Nine backspaces from the end clear all nine characters of x^2+x*2+1.
		back(app, 9);
		TestRun.type(app, "x^2+1");
		assertFalse(right(app));
		// A trailing "+" leaves the formula incomplete, and it is not graded right.
		TestRun.type(app, "+");
		assertFalse(right(app));
		// Six backspaces clear "x^2+1+", leaving the box empty.
		back(app, 6);
		app.SaveCurrentQuestion();
		assertTrue(Q.NoAnswer);
	}

	@Test
	public void calculatorResultGoesIntoTheAnswer() throws Exception {
		unTestApplet app = start(7, "?Сколько будет 2*(3+4)?\r\n+14");
		TestRun.press(app.btCalculator);
		assertTrue(app.CalcFrame.isShowing());
		// The expression is set directly on the calculator's field, and pressing "=" computes it.
		app.fmCalculator.Expression.setText("2*(3+4)");
		TestRun.press(app.fmCalculator.btEqual);
		assertEquals("14", app.fmCalculator.Result.getText());
		// The answer button copies the result into the question's answer box.
		TestRun.press(app.fmCalculator.btAnswer);
		assertEquals("14", app.Text[0].getText());
		assertTrue(right(app));
		app.CalcFrame.setVisible(false);
	}

	@Test
	public void greekLetterGoesInAtTheCursor() throws Exception {
		unTestApplet app = start(5, "?Период\r\n+2*pi/w");
		// The user types π directly. The Greek letters window then inserts ω at the cursor, which
		// one left move puts before '/'.
		TestRun.type(app, "2*π/");
		TestRun.press(app.btGrees);
		TestRun.key(app, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		TestRun.press((java.awt.Button) app.fmGreesLets.getComponent(23));
		TFormulaQuestion Q = (TFormulaQuestion) app.getCurrentQuestion();
		assertEquals("2*πω/", Q.FactFormula.Formula);
		TestRun.type(app, "|~");
		String S = Q.getState();
		// getState's string holds neither '|' nor '~', yet restoreState on it must rebuild them.
		// Clearing Formula first shows the text comes from the state and not from what was left.
		assertTrue(S.indexOf('|') < 0 && S.indexOf('~') < 0);
		Q.FactFormula.Formula = "";
		assertTrue(Q.restoreState(S));
		assertEquals("2*πω|~/", Q.FactFormula.Formula);
		app.GreesFrame.setVisible(false);
	}

	static double calc(String S) {
		// Parse takes a one-element int array as an extra argument, and the tests ignore it.
		return new MCParser().Parse(S, new int[1]);
	}

	@Test
	public void parserRules() {
		// Puts one variable, α = 3, into All's variable table.
		All.VarTop = 1;
		All.VA_VarName[0] = "α";
		All.VA_VarValue[0] = 3;
		MCParser.FormulaTesting = false;
		assertEquals(14, calc("2+3*4"), 0);
		// Power is right-associative: 2^(3^2) = 2^9 = 512.
		assertEquals(512, calc("2^3^2"), 0);
		// Power binds tighter than unary minus: -(3^2) = -9.
		assertEquals(-9, calc("-α^2"), 0);
		assertEquals(6, calc("2*-(-α)"), 0);
		assertEquals(1.5, calc(" 4.5 / α "), 0);
		// abs(0-3) = 3, plus ln(1)*2 = 0, plus cos(0)-1 = 0, plus tan(0) = 0, giving 3.
		assertEquals(3, calc("abs(sin(0)-3)+ln(exp(0))*sqrt(4)+cos(0)-1+tan(0)"), 1e-12);
		MCParser P = new MCParser();
		for (String Bad : new String[] {"2*(3+4", "2+", "y", "1/0", "sqrt 4", "2 3"}) {
			// Each bad input, including division by zero, returns 191919 and leaves a non-empty
			// Message2.
			assertEquals(Bad, 191919.0, P.Parse(Bad, new int[1]), 0);
			assertTrue(Bad, P.Message2.length() > 0);
		}
		// With FormulaTesting on, the unknown y is added to the table, so VarTop grows to 2. A
		// second parse reuses the same value.
		MCParser.FormulaTesting = true;
		double Y = calc("y");
		assertEquals(2, All.VarTop);
		assertEquals(Y, calc("y"), 0);
		MCParser.FormulaTesting = false;
	}
}
