package Quanonor;

import static org.junit.Assert.*;

import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.Test;

/** Wait-click steps, regions to tick, dragged pieces and the login form, as a student uses them. */
public class ClickDragLoginTest {

	/** One section: [login,] steps (click, key A, text "abc" + Enter, Tab), regions (1st, 3rd right), a drag piece. */
	static unTestApplet start(boolean login) throws Exception {
		ScenarioWriter w = new ScenarioWriter();
		w.header("Т", 640, 400, 0, 0, 0, 0, "", "", "", "", "", new String[0], 1);
		w.section("Р", 100, 1, login ? 4 : 3);
		if (login) w.question(new ScenarioWriter.Q(19, ""));
		w.question(new ScenarioWriter.Q(6, "")).i(4).click(10, 100, 50, 30, "", 0, "").click(0, 0, 0, 0, "", 6, "65")
			.click(10, 150, 100, 24, "", 5, "").wide("abc").i(10).click(0, 0, 0, 0, "", 6, "9");
		w.question(new ScenarioWriter.Q(15, "")).i(3).click(10, 100, 40, 40, "", 1, "а")
			.click(100, 100, 40, 40, "", 0, "б").click(200, 100, 40, 40, "", 1, "");
		w.question(new ScenarioWriter.Q(8, "")).i(1).i(10).i(200).i(40).i(40).i(100).i(200);
		return TestRun.start(w);
	}

	/** TestRun.click's events have no button, which the JDK 17 dispatcher refuses; these have button 1. */
	static void mouse(unTestApplet app, int Id, int X, int Y) {
		app.dispatchEvent(new MouseEvent(app, Id, System.currentTimeMillis(), Id == MouseEvent.MOUSE_RELEASED ? 0
			: InputEvent.BUTTON1_DOWN_MASK, X, Y, 1, false, MouseEvent.BUTTON1));
	}

	static void click(unTestApplet app, int X, int Y) {
		drag(app, X, Y, X, Y);
	}

	static void drag(unTestApplet app, int X1, int Y1, int X2, int Y2) {
		mouse(app, MouseEvent.MOUSE_PRESSED, X1, Y1);
		mouse(app, MouseEvent.MOUSE_DRAGGED, X2, Y2);
		mouse(app, MouseEvent.MOUSE_RELEASED, X2, Y2);
	}

	@Test
	public void stepsAreDoneInOrder() throws Exception {
		unTestApplet app = start(false);
		TWaitClick Q = (TWaitClick) app.getCurrentQuestion();
		click(app, 5, app.DY0 + 90);       // outside the region
		assertEquals(0, Q.currentClick);
		click(app, 20, app.DY0 + 110);
		TestRun.key(app, KeyEvent.VK_A, 'a');     // the key step; its 'a' is not typed into the text
		TestRun.type(app, "abd");
		TestRun.key(app, KeyEvent.VK_ENTER, '\n');
		assertEquals(2, Q.currentClick);          // a wrong text does not finish
		TestRun.key(app, KeyEvent.VK_BACK_SPACE, '\b');
		TestRun.type(app, "C");
		TestRun.key(app, KeyEvent.VK_ENTER, '\n');
		assertEquals(3, Q.currentClick);
		assertFalse(Q.TestAnswer());              // the Tab step is left: wrong
		// Tab moves the focus to a button, whose focus listener finishes the step
		app.Control_FocusListener.focusGained(new FocusEvent(app.Sure, FocusEvent.FOCUS_GAINED));
		assertTrue(Q.TestAnswer());
		app.Test.TestAnswer();
		assertEquals(1, app.Test.YesQuestNumb);
		assertTrue(Q.restoreState(Q.getState()));
	}

	@Test
	public void regionsAreTicked() throws Exception {
		unTestApplet app = start(false);
		app.GotoQuestion(1, 2);
		TRegionsSelect Q = (TRegionsSelect) app.getCurrentQuestion();
		assertTrue(app.Check[2].isVisible());
		app.SaveCurrentQuestion();
		assertTrue(Q.NoAnswer);
		click(app, 30, app.DY0 + 130);
		click(app, 120, app.DY0 + 130);
		app.SaveCurrentQuestion();
		assertFalse(Q.NoAnswer);
		assertFalse(Q.TestAnswer());
		click(app, 120, app.DY0 + 130);   // unticks it
		app.Check[2].setState(true);              // a tick on the checkbox itself
		app.SaveCurrentQuestion();
		assertTrue(Q.TestAnswer());
		assertEquals("R101", Q.getState());
	}

	@Test
	public void pieceIsDraggedToItsTarget() throws Exception {
		unTestApplet app = start(false);
		app.GotoQuestion(1, 3);
		TDragDrop Q = (TDragDrop) app.getCurrentQuestion();
		app.SaveCurrentQuestion();
		assertTrue(Q.NoAnswer);
		drag(app, 20, app.DY0 + 210, 60, app.DY0 + 250);
		app.SaveCurrentQuestion();
		assertFalse(Q.NoAnswer);
		assertFalse(Q.TestAnswer());
		drag(app, 70, app.DY0 + 260, 122, app.DY0 + 222);   // 2 pixels off the target
		assertTrue(Q.TestAnswer());
		String S = Q.getState();
		Q.BeforeExecution();
		assertFalse(Q.TestAnswer());
		assertTrue(Q.restoreState(S) && Q.TestAnswer());
	}

	@Test
	public void loginNeedsSurname() throws Exception {
		unTestApplet app = start(true);
		TLogin L = (TLogin) app.getCurrentQuestion();
		TestRun.press(app.LogRegistrate);
		assertNotNull(app.LoginLabel);
		assertSame(L, app.getCurrentQuestion());
		L.FamilyText.setText("Иванов");
		L.NameText.setText("Иван");
		L.ParentNameText.setText("Иванович");
		TestRun.press(app.LogRegistrate);
		assertNull(app.LoginLabel);
		assertTrue(app.LoginSuccess);
		assertTrue(unTestApplet.exchangeBuffer.contains("Иванов Иван Иванович\n \nРезультаты тестирования:"));
		assertEquals(6, app.getCurrentQuestion().QuestionType);
	}
}
