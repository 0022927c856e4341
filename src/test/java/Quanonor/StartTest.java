package Quanonor;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class StartTest {
	@Test
	public void opensOnTheFirstQuestionWithTheStandardPanel() throws Exception {
		ScenarioWriter w = new ScenarioWriter();
		w.header("Старт", 800, 500, 0, 0, 0, 0, "", "", "", "", "", new String[0], 1).section("Раздел", 0, 1, 2);
		for (int i = 1; i <= 2; i++) {
			ScenarioWriter.Q q = new ScenarioWriter.Q(1, "1." + i);
			q.Text = "?Вопрос " + i + "\r\n+да\r\n-нет";
			w.question(q);
		}
		unTestApplet app = TestRun.start(w);
		assertEquals("Старт", unTestApplet.fMain.getTitle());
		assertEquals(0, app.Error);
		assertSame(app.Test.Razdels[0].Questions[0], app.getCurrentQuestion());
		assertEquals("Старт", app.TestName.getText());
		assertTrue(app.theEnd.isShowing() && app.Sure.isShowing() && app.notSure.isShowing() && app.notKnow.isShowing());
		assertTrue(app.RazdLine.isShowing() && app.QuestLine.isShowing() && app.LTimer != null);
	}

	@Test
	public void withoutArgumentsTheTitleSaysSo() {
		unTestApplet.main(new String[0]);
		assertEquals("Имя файла сценария не указано для приложения!", unTestApplet.fMain.getTitle());
	}

	@Test
	public void aMissingFileOpensNoTest() {
		ByteArrayOutputStream Out = new ByteArrayOutputStream();
		PrintStream Old = System.out;
		System.setOut(new PrintStream(Out));
		try {
			unTestApplet.main(new String[] {"target/missing.tst"});
		} finally {
			System.setOut(Old);
		}
		assertTrue(Out.toString().contains("Error: cann't load file  'target/missing.tst' with tests"));
		assertTrue(unTestApplet.TestApplet.Error > 0);
		assertNull(unTestApplet.TestApplet.getCurrentQuestion());
	}
}
