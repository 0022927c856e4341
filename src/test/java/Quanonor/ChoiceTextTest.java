/*
 * Drives choice questions through clicks on their answer texts. The helpers build one-section
 * scenarios from question specs and start them with TestRun; clickText sends a click to an
 * answer's TextArea, and press sends a button-1 press to the applet itself. The tests check that
 * type 2 shows check boxes and type 1 radio buttons, how ticks are saved and scored, and that an
 * AnswerFormula overrides the + answers. They also check that a link on a scrolled text page is
 * followed only while it is in view.
 */
package Quanonor;

import static org.junit.Assert.*;

import java.awt.TextArea;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class ChoiceTextTest {
	static ScenarioWriter.Q q(int Type, String Metka, String Text) {
		ScenarioWriter.Q q = new ScenarioWriter.Q(Type, Metka);
		q.Text = Text;
		return q;
	}

	static unTestApplet start(ScenarioWriter.Q... Qs) throws Exception {
		ScenarioWriter w = new ScenarioWriter();
		w.header("Выбор", 800, 500, 0, 0, 0, 0, "", "", "", "", "", new String[0], 1).section("Р", 0, 1, Qs.length);
		for (ScenarioWriter.Q Q : Qs) w.question(Q);
		return TestRun.start(w);
	}

	/** A student's click on the text of answer i. */
	static void clickText(unTestApplet app, int i) {
		TextArea T = app.Text[i];
		// Click count 1 at (5, 5) inside the area, as one student click.
		T.dispatchEvent(new MouseEvent(T, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
	}

	/** A press on the applet at X, Y (TestRun.click's events have no button, which JDK 17 refuses). */
	static void press(unTestApplet app, int X, int Y) {
		app.dispatchEvent(new MouseEvent(app, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, X, Y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Answers 2 and 4 are marked right.
	 */
	static final String Several = "?Чётные?\r\n+2\r\n-3\r\n+4";

	@Test
	public void clicksOnTheAnswersTickThemAndAreScored() throws Exception {
		unTestApplet app = start(q(2, "1.1", Several), q(1, "1.2", "?Небо?\r\n+голубое\r\n-зелёное"));
		assertTrue(app.Check[0].isVisible() && !app.Radio[0].isVisible());
		clickText(app, 0);
		clickText(app, 1);
		clickText(app, 1);              // ticked and unticked again
		clickText(app, 2);
		// Clicks on 0, 1, 1 and 2 leave answers 0 and 2 ticked, hence the count of 2.
		assertEquals(2, app.GlbNAnswer);
		TestRun.press(app.Sure);
		assertTrue(app.Radio[1].isVisible() && !app.Check[1].isVisible());
		clickText(app, 1);              // the wrong one
		assertTrue(app.Radio[1].getState());
		TestRun.press(app.Sure);
		// Tallies the scores: QuestNumb counts both questions, YesQuestNumb only the right first
		// one.
		app.Test.TestAnswer();
		assertEquals(2, app.Test.QuestNumb);
		assertEquals(1, app.Test.YesQuestNumb);
		assertTrue(app.Test.Razdels[0].Questions[0].TestAnswer());
		assertFalse(app.Test.Razdels[0].Questions[0].NoAnswer);
		// going back shows the answer given before
		app.GotoQuestion(1, 1);
		assertTrue(app.Check[0].getState() && !app.Check[1].getState() && app.Check[2].getState());
	}

	@Test
	public void nothingTickedIsNoAnswer() throws Exception {
		unTestApplet app = start(q(2, "1.1", Several), q(1, "1.2", "?Небо?\r\n+голубое\r\n-зелёное"));
		TestRun.press(app.Sure);
		unBaseQuestion Q = app.Test.Razdels[0].Questions[0];
		assertTrue(Q.NoAnswer);
		assertEquals(0, Q.QuestionState);
		assertFalse(Q.TestAnswer());
	}

	@Test
	public void theAnswerFormulaDecidesInsteadOfThePlusSet() throws Exception {
		ScenarioWriter.Q F = q(2, "1.1", Several);
		F.AnswerFormula = "AND(VAREQUAL 0, VAREQUAL 1)/";    // the first two ticked
		unTestApplet app = start(F, q(0, "1.2", "?Конец"));
		unBaseQuestion Q = app.getCurrentQuestion();
		clickText(app, 0);
		clickText(app, 1);
		// Stores the current ticks in the question before it is scored.
		app.SaveCurrentQuestion();
		assertTrue(Q.TestAnswer());
		clickText(app, 1);
		clickText(app, 2);              // the + set, which the formula refuses
		app.SaveCurrentQuestion();
		assertFalse(Q.TestAnswer());
		String State = Q.getState();
		// Now 0, 1 and 2 are ticked; the formula still holds, since it tests only answers 0 and 1.
		clickText(app, 1);
		app.SaveCurrentQuestion();
		assertTrue(Q.TestAnswer());
		// Brings back the saved ticks 0 and 2, which the formula refuses.
		assertTrue(Q.restoreState(State));
		assertFalse(Q.TestAnswer());
	}

	@Test
	public void aLinkOfATextPageGoesToTheQuestionItNames() throws Exception {
		String Long = "<a href=\"2.1\">go</a> to the question\r\n";
		// Sixty extra lines make the page taller than the window, so it gets a scroll bar.
		for (int i = 0; i < 60; i++) Long += "line " + i + "\r\n";
		ScenarioWriter w = new ScenarioWriter();
		w.header("Ссылка", 800, 500, 0, 0, 0, 0, "", "", "", "", "", new String[0], 2).section("А", 0, 1, 1);
		w.question(q(0, "1.1", Long)).section("Б", 0, 1, 1).question(q(1, "2.1", "?Куда?\r\n+сюда\r\n-туда"));
		unTestApplet app = TestRun.start(w);
		TYellowWindow YW = app.getCurrentQuestion().YW;
		assertSame(app, YW.sBar.getParent());
		int Y = app.getDY0() + 20;
		press(app, 400, Y);     // beside the link
		assertEquals(1, app.curRazdel);
		YW.sBar.setValue(100);          // scrolled: the link is out of the window
		// Setting the value sends no event, so the applet is told of the scroll directly.
		app.adjustmentValueChanged(new AdjustmentEvent(YW.sBar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 100));
		press(app, 17, Y);
		assertEquals(1, app.curRazdel);
		YW.sBar.setValue(0);
		app.adjustmentValueChanged(new AdjustmentEvent(YW.sBar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 0));
		press(app, 17, Y);
		assertEquals(2, app.curRazdel);
		assertEquals(1, app.curQuestion);
		// Leaving the page drops its scroll bar.
		assertNull(YW.sBar);
	}
}
