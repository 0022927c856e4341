/*
 * Runs single-choice scenarios through TestRun and acts on them with keys, buttons and clicks. The
 * tests check hints, the moving-picture demonstration, buttons that jump to a label or into a .zip
 * scenario and back, and the F1 help window. Several checks read screen pixels with Robot, so the
 * applet must be on a visible screen. The finish helper hands a test in, and the protocol file is
 * found beside the scenario by replacing .tst with _Protocol.txt.
 */
package Quanonor;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import org.junit.Test;

/** Hints, the demonstration, goto buttons, a nested .zip scenario and F1 help, through the program. */
public class ExtrasTest {
	/**
	 * Key char for the function keys, which type no character.
	 */
	static final char NO = java.awt.event.KeyEvent.CHAR_UNDEFINED;

	/** One section of choice questions; the first answer is the right one. */
	static ScenarioWriter test(String Name, ScenarioWriter.Q... Qs) {
		ScenarioWriter w = new ScenarioWriter();
		w.header(Name, 640, 400, 0, 0, 0, 0, "", "", "", "", "", new String[0], 1);
		w.section("R", 0, 1, Qs.length);
		for (ScenarioWriter.Q q : Qs) {
			// Overwrites any Text already set on the spec, so every question asks the same thing
			// with Париж right.
			q.Text = "?Столица Франции?\r\n+Париж\r\n-Лион";
			w.question(q);
		}
		return w;
	}

	static ScenarioWriter.Q q(String Metka) {
		return new ScenarioWriter.Q(1, Metka);
	}

	@Test
	public void oneOfTwoHintsHalvesTheCredit() throws Exception {
		ScenarioWriter.Q q = q("a");
		q.Weight = 100;
		q.Helps = new String[] {"10 200 300 50 Первая", "10 200 300 50 Вторая"};
		unTestApplet app = TestRun.start(test("H", q));
		// Key codes 114, 113 and 112 are F3, F2 and F1.
		TestRun.key(app, 114, NO);           // F3: first hint
		TestRun.key(app, 113, NO);           // F2: back
		TestRun.press(app.HelpUp);           // the same first hint again
		// Seeing the first hint twice still counts as one hint used.
		assertEquals(1, app.getCurrentQuestion().MaxHelp);
		app.Radio[0].setState(true);
		TestRun.press(app.Sure);
		app.Test.TestAnswer();
		assertEquals(1, app.Test.YesQuestNumb);
		// With one of the two hints used, the right answer of weight 100 adds 0.5 rather than 1 to
		// YesWeight.
		assertEquals(0.5, app.Test.YesWeight, 1e-9);
	}

	@Test
	public void demonstrationPlaysAndEnds() throws Exception {
		ScenarioWriter.Q q = q("a");
		q.Move = "m.png 20 300 560 300 10 150";
		unTestApplet app = TestRun.start(test("D", q));
		BufferedImage P = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics g = P.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 40, 40);
		// The picture is written beside the scenario after the start and before the demonstration
		// button is pressed.
		ImageIO.write(P, "png", new File(new File(app.TestFileName).getParentFile(), "m.png"));
		Robot r = new Robot();
		Point o = app.getLocationOnScreen();
		int y = o.y + app.getDY0() + 320;
		TestRun.press(app.btMultiplication);
		boolean Seen = false;
		// Polls for up to 300 steps of 10 ms while the demonstration runs, watching one screen
		// point for the red picture.
		for (int t = 0; t < 300 && app.MultiplicationPR; t++) {
			Seen |= Color.red.equals(r.getPixelColor(o.x + 40, y));
			Thread.sleep(10);
		}
		assertTrue(Seen);
		assertFalse(app.MultiplicationPR);
		Thread.sleep(300);
		// 300 ms after the end, the far point must be white again.
		assertEquals(Color.white, r.getPixelColor(o.x + 580, y));
	}

	@Test
	public void gotoButtonGoesToItsLabel() throws Exception {
		ScenarioWriter.Q q = q("a");
		q.Buttons = new String[] {"500 300 60 20 c"};
		unTestApplet app = TestRun.start(test("G", q, q("b"), q("c")));
		// The click lies 10 pixels right of and below the first two numbers of the button spec.
		TestRun.click(app, 510, app.getDY0() + 310);
		assertEquals(3, app.curQuestion);
	}

	@Test
	public void zipLinkRunsScenarioAndReturns() throws Exception {
		File Zip = new File("target/ExtrasSub.zip").getAbsoluteFile();
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(Zip));
		z.putNextEntry(new ZipEntry("sub.tst"));
		ScenarioWriter Sub = new ScenarioWriter();
		Sub.header("Sub", 640, 400, 0, 0, 1, 0, "", "", "", "", "", new String[0], 3);
		for (ScenarioWriter.Q s : new ScenarioWriter.Q[] {q("s"), q("t"), q("u")}) {
			s.Text = "?Столица Франции?\r\n+Париж\r\n-Лион";
			Sub.section("R", 0, 1, 1).question(s);
		}
		// The scenario bytes are copied into the zip entry as they are.
		Sub.out.writeTo(z);
		z.close();
		ScenarioWriter.Q q = q("b");
		q.Buttons = new String[] {"500 300 60 20 " + Zip.getPath()};
		unTestApplet app = TestRun.start(test("Main", q("a"), q));
		String Protocol = app.TestFileName.replace(".tst", "_Protocol.txt");
		// Leaves question a unanswered and moves on to b, whose button links to the zip.
		TestRun.press(app.Sure);
		TestRun.click(app, 510, app.getDY0() + 310);
		assertEquals("Sub", app.Test.TestName);
		finish(app);
		// The sub-scenario has three sections, so its third section panel is shown in the result.
		assertTrue(app.RazdelPanel[2].isShowing());
		TestRun.press(app.ShutDown);
		assertEquals("Main", app.Test.TestName);
		// Back in Main, the applet is at panel 0 on question 2 and not yet finished.
		assertEquals(0, app.PanelIndex);
		assertEquals(2, app.curQuestion);
		assertFalse(app.TestDone);
		finish(app);
		assertTrue(app.ResultPanel.isShowing());
		assertTrue(new String(Files.readAllBytes(new File(Protocol).toPath()), "UTF-8").contains("Переход на"));
	}

	/** Answers "don't know" and hands in until the test is done. */
	static void finish(unTestApplet app) {
		// At most nine rounds, so a test that never finishes cannot loop forever; the loop stops
		// as soon as TestDone is set.
		for (int k = 0; k < 9 && !app.TestDone; k++) {
			TestRun.press(app.notKnow);
			TestRun.press(app.theEnd);
		}
	}

	@Test
	public void missingZipLinkLetsTheTestGoOn() throws Exception {
		ScenarioWriter.Q q = q("a");
		q.Buttons = new String[] {"500 300 60 20 " + new File("target/NoSuch.zip").getAbsolutePath()};
		unTestApplet app = TestRun.start(test("Main", q, q("b")));
		String Protocol = app.TestFileName.replace(".tst", "_Protocol.txt");
		TestRun.click(app, 510, app.getDY0() + 310);
		// A missing file leaves no error and a live timer, and it is logged in the protocol.
		assertEquals(0, app.Error);
		assertTrue(app.timer.isAlive());
		finish(app);
		assertTrue(new String(Files.readAllBytes(new File(Protocol).toPath()), "UTF-8").contains("Ошибка при переходе на"));
	}

	@Test
	public void f1ShowsHowToAnswer() throws Exception {
		unTestApplet app = TestRun.start(test("F", q("a")));
		// F1 opens the help window for the current question's kind.
		TestRun.key(app, 112, NO);
		assertTrue(app.fmHelp.isVisible());
		assertTrue(app.fmHelp.HelpText.getText().contains("выбором ответа"));
		TestRun.press(app.fmHelp.btOK);
		assertFalse(app.fmHelp.isVisible());
	}
}
