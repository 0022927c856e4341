/*
 * Starts the applet the way a browser page would, through a hand-made stub and an AppletContext
 * proxy, and checks three things end to end. A state string from getDoorwayState, passed back as
 * the doorwayState parameter, must rebuild the same place, answers and scores. Complexity bounds
 * and a selection count must cut the sections down to matching questions. Finishing must open the
 * end page and write the protocol into exchangeBuffer. The static Shown field is shared by all
 * tests and holds the last showDocument call.
 */
package Quanonor;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** The applet start through a page's stub: saving and restoring, complexity and selection, the protocol. */
public class AppletStateTest {
	/**
	 * Written by the context proxy as the URL and the target frame joined by a space, for example
	 * the folder URL plus end.html, then res.
	 */
	static String Shown;

	/** Starts a new applet as a browser does on test.tst of a fresh folder; P holds parameter names and values. */
	static unTestApplet applet(ScenarioWriter w, String... P) throws Exception {
		// A fresh folder per call, named by nanoTime, keeps the scenarios and protocol files of
		// different tests apart.
		File Dir = new File("target/scenarios/" + System.nanoTime());
		Dir.mkdirs();
		w.save(new File(Dir, "test.tst").getPath());
		final URL Base = Dir.getAbsoluteFile().toURI().toURL();
		final Map<String, String> Params = new HashMap<String, String>();
		Params.put("FileName", "test.tst");
		// P must hold name, value pairs; a pair naming FileName again overrides the default set
		// just above.
		for (int i = 0; i < P.length; i += 2) Params.put(P[i], P[i + 1]);
		// These bounds are static, so they are reset before every start and a 50..50 window left
		// by an earlier start does not carry over.
		All.maxComplex = 100;
		All.minComplex = 0;
		final AppletContext Context = (AppletContext) Proxy.newProxyInstance(AppletContext.class.getClassLoader(),
			new Class[] {AppletContext.class}, (p, m, a) -> {
				// Only showDocument is recorded; every other context call returns null.
				if (m.getName().equals("showDocument")) Shown = a[0] + " " + a[1];
				return null;
			});
		unTestApplet app = new unTestApplet();
		app.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return Base; }
			public URL getCodeBase() { return Base; }
			public String getParameter(String name) { return Params.get(name); }
			public AppletContext getAppletContext() { return Context; }
			public void appletResize(int width, int height) { }
		});
		// The applet sits in a visible frame before init and start, which are then called by hand
		// in the browser's order.
		Frame F = new Frame();
		F.add(app);
		F.setSize(800, 600);
		F.setVisible(true);
		app.init();
		app.start();
		return app;
	}

	/** Section A: four choice questions of weights 50, 100, 50, 50; a second section A: weights 100, 50. "2" is right. */
	static ScenarioWriter scenario(int Selected, int Ord) {
		ScenarioWriter w = new ScenarioWriter();
		w.header("T", 800, 500, 0, 0, 0, 0, "", "", "", "", "", new String[0], 2);
		w.section("A", Selected, Ord, 4);
		for (int k = 1; k <= 4; k++) choice(w, "1." + k, k == 2 ? 100 : 50);
		w.section("A", 0, 1, 2); // the same name: sections are matched by their place
		choice(w, "2.1", 100);
		choice(w, "2.2", 50);
		return w;
	}

	static void choice(ScenarioWriter w, String Metka, int Weight) {
		ScenarioWriter.Q q = new ScenarioWriter.Q(1, Metka);
		q.Name = Metka;
		q.Weight = Weight;
		// The line after ? is the prompt and each further line an answer, with + marking the right
		// one.
		q.Text = "?" + Metka + "\r\n-1\r\n+2\r\n-3";
		w.question(q);
	}

	/** The place, then each question's label, state, answer and score, in order. */
	static String picture(unTestApplet app) {
		// Gives, for example, 1.3 followed by entries such as 1.1:3N010true, that is label, state,
		// saved answer and score.
		String S = app.curRazdel + "." + app.curQuestion;
		for (unRazdel R : app.Test.Razdels)
			for (unBaseQuestion Q : R.Questions) S += " " + Q.Metka + ":" + Q.QuestionState + Q.getState() + Q.TestAnswer();
		return S;
	}

	@Test
	public void savedStateStartsTheSameTestAgain() throws Exception {
		unTestApplet app = applet(scenario(0, 0));
		// Answer 2 is the right one, handed in with Sure; the next question gets the wrong answer
		// 1 with notSure.
		app.Radio[1].setState(true);
		TestRun.press(app.Sure);
		app.Radio[0].setState(true);
		TestRun.press(app.notSure);
		app.stop();
		Thread.sleep(300);
		// Set after stop so the saved state carries 125 as the elapsed time, which the restored
		// applet must not fall below.
		app.TecTime = 125;
		String Before = picture(app);
		unTestApplet again = applet(scenario(0, 0), "doorwayState", app.getDoorwayState());
		assertEquals(Before, picture(again));
		// After two answers the place is section 1, question 3: 1.1 reads state 3, answer N010 and
		// true, and 1.2 reads state 2, N100 and false.
		assertTrue(Before, Before.startsWith("1.3 ") && Before.contains(":3N010true ") && Before.contains(":2N100false "));
		Thread.sleep(1000);
		assertTrue("elapsed time goes on from the saved one", again.TecTime >= 125);
		again.GotoQuestion(1, 1);
		assertTrue("the answer is shown", again.Radio[1].getState());
	}

	@Test
	public void complexityAndSelectionKeepOnlyThoseQuestions() throws Exception {
		weights50(applet(scenario(2, 0), "maxComplex", "50", "minComplex", "50"));
		// The same bounds given as TestRun.start arguments must cut the test in the same way as
		// the applet parameters.
		weights50(TestRun.start(scenario(2, 0), "1", "1", "1", "50", "50"));
	}

	static void weights50(unTestApplet app) {
		// Section 1 has three questions of weight 50 and Selected 2 keeps two of them; section 2
		// keeps only 2.2.
		assertEquals("2 selected of the 3 of weight 50", 2, app.Test.Razdels[0].Questions.length);
		assertEquals(1, app.Test.Razdels[1].Questions.length);
		for (unRazdel R : app.Test.Razdels)
			for (unBaseQuestion Q : R.Questions) assertEquals(50, Q.QuestionWeight);
	}

	@Test
	public void finishingShowsTheEndPageAndLeavesTheProtocol() throws Exception {
		// Each of the six rounds below picks answer 2, the right one, so every question is
		// answered right.
		unTestApplet app = applet(scenario(0, 1), "Protocol", "4", "FrameName", "res", "HTMLName", "end.html");
		for (int i = 0; i < 6; i++) {
			app.Radio[1].setState(true);
			TestRun.press(app.Sure);
		}
		TestRun.press(app.theEnd);
		assertEquals(app.getDocumentBase() + "end.html res", Shown);
		for (String Metka : "1.1 1.2 1.3 1.4 2.1 2.2".split(" "))
			assertTrue(unTestApplet.exchangeBuffer, unTestApplet.exchangeBuffer.contains("В_о_п_р_о_с: " + Metka + " вес="));
		assertFalse(unTestApplet.exchangeBuffer.contains("н_е_п_р_а_в"));
		// Five is the mark when all six questions are right.
		assertTrue(unTestApplet.exchangeBuffer.contains("#Ball=5"));
	}
}
