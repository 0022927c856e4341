/*
 * Checks how a test ends: the mark, the result panels and the protocol file after a mix of
 * answers, and a protocol file named by the login when a GUID is set. It also checks a protocol
 * that grows during the test, the timer box and the time limit. The scenario helper builds two
 * sections of two single-choice questions whose first answer is right, and passes the time limit
 * and the dynamic-protocol flag into the header.
 */
package Quanonor;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class FinishTest {
	/** Two sections of two single-choice questions each, the first answer right. */
	static ScenarioWriter scenario(int TestTime, int DynamicProtocol) {
		ScenarioWriter w = new ScenarioWriter();
		w.header("Итог", 800, 500, TestTime, 0, 0, DynamicProtocol, "", "", "", "", "", new String[0], 2);
		for (int r = 1; r <= 2; r++) {
			w.section("Раздел " + r, 0, 1, 2);
			for (int i = 1; i <= 2; i++) {
				ScenarioWriter.Q q = new ScenarioWriter.Q(1, r + "." + i);
				q.Name = "Вопрос " + r + "." + i;
				q.Text = "?Вопрос " + r + "." + i + "\r\n+да\r\n-нет";
				w.question(q);
			}
		}
		return w;
	}

	@Test
	public void marksFinishingAndTheProtocol() throws Exception {
		unTestApplet app = TestRun.start(scenario(0, 0), "1", "1", "4");
		app.Radio[0].setState(true);
		TestRun.press(app.Sure);                 // 1.1 right
		app.Radio[1].setState(true);
		TestRun.press(app.notSure);              // 1.2 wrong
		TestRun.press(app.notKnow);              // 2.1 don't know, no answer
		// notKnow gives state 1; Sure on a right answer gives 3, and notSure gives 2.
		assertEquals(1, app.Test.Razdels[1].Questions[0].QuestionState);
		TestRun.press(app.Sure);                 // 2.2 left unanswered
		assertEquals(3, app.Test.Razdels[0].Questions[0].QuestionState);
		assertEquals(2, app.Test.Razdels[0].Questions[1].QuestionState);
		TestRun.press(app.theEnd);               // goes to the unanswered 2.2 instead of finishing
		assertFalse(app.TestDone);
		assertEquals(2, app.curRazdel);
		assertEquals(2, app.curQuestion);
		app.Radio[0].setState(true);
		TestRun.press(app.theEnd);               // 2.2 right, the test ends
		assertTrue(app.TestDone);
		assertEquals(4, app.Test.QuestNumb);
		assertEquals(2, app.Test.YesQuestNumb);
		// Two right out of four gives the mark 3.
		assertEquals("Ваша оценка 3", app.ResultCaption);
		assertTrue(app.ResultPanel.isVisible() && app.RazdelPanel[0].isVisible() && app.RazdelPanel[1].isVisible());
		assertEquals("Раздел 2", app.RazdelPanel[1].Caption);
		// The protocol sits beside the scenario, named by replacing .tst with _Protocol.txt.
		File Protocol = new File(app.TestFileName.replace(".tst", "_Protocol.txt"));
		String S = new String(Files.readAllBytes(Protocol.toPath()), "UTF-8");
		assertTrue(S.startsWith("Тема: Итог\r\nДата тестирования: "));
		assertTrue(S.contains("В_о_п_р_о_с: Вопрос 1.1 вес=50 - п_р_а_в_и_л_ь_н_о."));
		assertTrue(S.contains("В_о_п_р_о_с: Вопрос 1.2 вес=50 - н_е_п_р_а_в_и_л_ь_н_о."));
		assertTrue(S.contains("В_о_п_р_о_с: Вопрос 2.1 вес=50 - н_е_п_р_а_в_и_л_ь_н_о."));
		assertTrue(S.contains("Ваша оценка 3\r\n#Ball=3"));
	}

	@Test
	public void aLoginKeptWithAllQuestionsNamesTheScrambledProtocolAndItsSectionCountsEveryQuestion() throws Exception {
		ScenarioWriter w = new ScenarioWriter();
		// The header carries the GUID {G}, and its one section holds a login and one question.
		w.header("Итог", 800, 500, 0, 0, 0, 0, "", "", "", "{G}", "", new String[0], 1).section("Раздел", 0, 1, 2);
		w.question(new ScenarioWriter.Q(19, "1.1"));
		ScenarioWriter.Q q = new ScenarioWriter.Q(1, "1.2");
		q.Text = "?Вопрос\r\n+да\r\n-нет";
		w.question(q);
		unTestApplet app = TestRun.start(w);
		TLogin L = (TLogin) app.getCurrentQuestion();
		// Only the surname is given, so the other name parts stay empty.
		L.FamilyText.setText("Петров");
		TestRun.press(app.LogRegistrate);
		app.Radio[1].setState(true);
		TestRun.press(app.theEnd);
		assertTrue(app.TestDone);
		// With 1.2 answered wrong, the section's result stays below its weight.
		assertTrue(app.Test.Razdels[0].ResultRazd() < app.Test.Razdels[0].RazdWeight());
		// The file sits in the working folder, and its name starts with the surname and two
		// spaces.
		File[] Found = new File(".").listFiles((d, n) -> n.startsWith("Петров  ") && n.endsWith(".txt"));
		assertEquals(1, Found.length);
		String S = new String(Files.readAllBytes(Found[0].toPath()), "UTF-8");
		// Deleted once read, so a later run again finds exactly one.
		Found[0].delete();
		assertTrue(S.startsWith("Rar!unshifr "));
		// Neither the topic nor the surname shows in the written text.
		assertFalse(S.contains("Итог") || S.contains("Петров"));
	}

	@Test
	public void theDynamicProtocolWritesAsYouGo() throws Exception {
		unTestApplet app = TestRun.start(scenario(0, 1), "1", "1", "2");
		app.Radio[1].setState(true);
		TestRun.press(app.Sure);
		// The wrong answer to 1.1 is already written before the test ends.
		assertTrue(unTestApplet.exchangeBuffer.contains("Вопрос 1.1 вес=50 - н_е_п_р_а_в_и_л_ь_н_о."));
		assertFalse(app.TestDone);
	}

	@Test
	public void withNoLimitTheTimerBoxStaysEmpty() throws Exception {
		unTestApplet app = TestRun.start(scenario(0, 0));
		// Gives the timer time to draw.
		Thread.sleep(2500);
		java.awt.Point o = app.getLocationOnScreen();
		// With TestTime 0, the box at TimerLeft, TimerTop is not painted in All.AllColor.
		assertNotEquals(All.AllColor, new java.awt.Robot().getPixelColor(o.x + app.TimerLeft + 1, o.y + app.TimerTop + 1));
	}

	@Test(timeout = 120000)
	public void aTimeLimitEndsTheTestByItself() throws Exception {
		// A time limit of 1 in the header.
		unTestApplet app = TestRun.start(scenario(1, 0));
		File Protocol = new File(app.TestFileName.replace(".tst", "_Protocol.txt"));
		while (!Protocol.exists()) Thread.sleep(500);
		assertTrue(app.TestDone);
	}
}
