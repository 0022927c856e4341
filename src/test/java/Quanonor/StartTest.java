/*
 * Starts the program on written scenarios and checks its first screen: title, current question and
 * panel controls. It also checks the titles and messages main() shows without arguments or with a
 * missing file. CloseWindow runs in a separate JVM. There it starts the program, finishes any
 * opened test and posts a window-closing event, and the test requires each run to exit with 0. For
 * the real scenario it then checks that the ending phrase occurs no more than once in the
 * protocol.
 */
package Quanonor;

import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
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
		// assertSame demands the first question object itself, not an equal one.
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
		// Output is captured so main's error message can be checked. The finally block restores
		// System.out even if main throws.
		System.setOut(new PrintStream(Out));
		try {
			unTestApplet.main(new String[] {"target/missing.tst"});
		} finally {
			System.setOut(Old);
		}
		assertTrue(Out.toString().contains("Error: cann't load file  'target/missing.tst' with tests"));
		// TestApplet is set even when loading fails and carries a positive Error.
		assertTrue(unTestApplet.TestApplet.Error > 0);
		assertNull(unTestApplet.TestApplet.getCurrentQuestion());
	}

	/** Starts the program with these arguments, ends a test that opened, then closes the window; 3 if that did not end it. */
	public static class CloseWindow {
		public static void main(String[] args) throws Exception {
			unTestApplet.main(args);
			// finish only runs when a file was given and it opened without error.
			if (args.length > 0 && unTestApplet.TestApplet.Error == 0)
				ExtrasTest.finish(unTestApplet.TestApplet);
			// WINDOW_CLOSING is posted to the event queue, so the frame's closing handler runs as
			// if the user closed the window.
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(unTestApplet.fMain, WindowEvent.WINDOW_CLOSING));
			// If closing did not end the process within 15 seconds, the exit code 3 makes the
			// outer test's assertion fail.
			Thread.sleep(15000);
			System.exit(3);
		}
	}

	@Test
	public void closingTheWindowEndsTheProgramAndWritesNoSecondProtocol() throws Exception {
		File Dir = new File("target/scenarios/close");
		Dir.mkdirs();
		ScenarioWriter.Q q = new ScenarioWriter.Q(1, "1.1");
		q.Text = "?Вопрос\r\n+да\r\n-нет";
		new ScenarioWriter().header("Закрытие", 640, 400, 0, 0, 0, 0, "", "", "", "", "", new String[0], 1)
			.section("Раздел", 0, 1, 1).question(q).save(new File(Dir, "close.tst").getPath());
		File Protocol = new File(Dir, "close_Protocol.txt");
		// An old protocol is removed, so only this run's text is read.
		Protocol.delete();
		// Three runs: no argument, a missing file, and the real scenario.
		for (String Arg : new String[] {null, "target/missing.tst", Dir + "/close.tst"}) {
			// The child runs on the same Java and class path as this test.
			ProcessBuilder Run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), CloseWindow.class.getName());
			if (Arg != null) Run.command().add(Arg);
			Process p = Run.inheritIO().start();
			// A process that never ends fails here after 60 seconds instead of hanging the build.
			assertTrue(p.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		}
		// readAllBytes requires the protocol file to exist after the third run.
		String Text = new String(Files.readAllBytes(Protocol.toPath()), "UTF-8");
		// Equal first and last positions mean the ending phrase appears no more than once.
		assertEquals(Text.indexOf("Завершено тестирование"), Text.lastIndexOf("Завершено тестирование"));
	}
}
