/*
 * Builds a two-section scenario with ScenarioWriter and starts the program through TestRun. It
 * then drives the navigator bars, the question and section strips, and the vocabulary and bookmark
 * panels with synthetic mouse, text and click events. Each step is checked by reading the current
 * question's Metka through at(). The click helper nav(app, Up, k) relies on the geometry that
 * nav(w, ...) writes: element k spans x from 100k to 100k+90. A click at 100k+5 therefore always
 * falls inside element k.
 */
package Quanonor;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class NavigatorTest {
	/** Navigators (unless none) in section 1, then questions a, b, c, x; section 2: d, e. */
	static ScenarioWriter scenario(boolean Nav) {
		ScenarioWriter w = new ScenarioWriter();
		// Each vocabulary entry pairs a name with a question Metka after '#'. Typing "бе" selects
		// entry 1 ("Бета"), and going to it lands on question d.
		w.header("Нав", 800, 400, 0, 0, 0, 0, "", "", "", "", "", new String[] {"Альфа#a", "Бета#d"}, 2);
		// The count of 6 covers the two navigator records as well as a, b, c and x. Without
		// navigators only the four questions are counted.
		w.section("Р1", 0, 1, Nav ? 6 : 4);
		if (Nav) {
			nav(w, 1, 2, 3, 4, 19);     // upper: next, previous, first, last, "вопрос i из n"
			nav(w, 6, 7, 8);            // lower: finish, vocabulary, bookmarks
		}
		// split("") on "abcx" yields the single letters a, b, c and x, and each becomes a yes/no
		// question whose right answer is the first one.
		for (String M : "abcx".split("")) question(w, M);
		w.section("Р2", 0, 1, 2);
		for (String M : "de".split("")) question(w, M);
		return w;
	}

	static void nav(ScenarioWriter w, int... Types) {
		// A navigator is written as a question record of type 18 with Metka "nav", followed by its
		// bar rectangle and elements as the tail.
		w.question(new ScenarioWriter.Q(18, "nav"));
		w.i(0).i(0).i(799).i(29).i(Types.length);    // the bar, 30 high
		// The element type goes into the high 16 bits of its int. Element k's rectangle runs from
		// x = 100k to 100k+90 at y 0..29, so k = 3 spans 300..390.
		for (int k = 0; k < Types.length; k++) w.i(Types[k] << 16).i(100 * k).i(0).i(100 * k + 90).i(29);
	}

	static void question(ScenarioWriter w, String M) {
		ScenarioWriter.Q q = new ScenarioWriter.Q(1, M);
		q.Name = "Вопрос " + M;
		q.Text = "?Вопрос " + M + "\r\n+да\r\n-нет";
		w.question(q);
	}

	/** A click on element k of the upper (Up) or lower navigator. */
	static void nav(unTestApplet app, boolean Up, int k) {
		// The upper bar is hit at y = 5. The lower bar is hit 5 pixels below the question area, at
		// getDY0() plus the test's MaxDY.
		TestRun.click(app, 100 * k + 5, (Up ? 0 : app.getDY0() + app.Test.MaxDY) + 5);
	}

	static void button(Component c) {
		// A single MOUSE_CLICKED with click count 1 at (2, 2) inside the component, without a
		// press/release pair.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false));
	}

	static void type(java.awt.TextArea t, String S) {
		t.setText(S);
		// The TEXT_VALUE_CHANGED event is dispatched explicitly, so the program's text listeners
		// react to the new value.
		t.dispatchEvent(new TextEvent(t, TextEvent.TEXT_VALUE_CHANGED));
	}

	static String at(unTestApplet app) {
		return app.getCurrentQuestion().Metka;
	}

	@Test
	public void theUpperNavigatorMovesAndCounts() throws Exception {
		unTestApplet app = TestRun.start(scenario(true));
		// The question area starts right below the upper bar, whose rows run from 0 to 29.
		assertEquals(30, app.getDY0());
		assertEquals("a", at(app));
		nav(app, true, 0);
		assertEquals("b", at(app));
		// Element 0 of the upper PageNavigator shows the position within the current section: b is
		// 2 of 4.
		assertEquals("вопрос 2 из 4", app.UpNavigator.PageNavigator[0].Text);
		nav(app, true, 1);
		assertEquals("a", at(app));
		nav(app, true, 3);
		assertEquals("x", at(app));
		nav(app, true, 2);
		assertEquals("a", at(app));
		// From a, the first question overall, "previous" moves to e, the last question of section
		// 2. The counter then counts within that section.
		nav(app, true, 1);                        // back across the section border
		assertEquals("e", at(app));
		assertEquals("вопрос 2 из 2", app.UpNavigator.PageNavigator[0].Text);
		// x = 700 lies past the last upper element, which ends at 390.
		TestRun.click(app, 700, 5);               // no element there
		assertFalse(app.NavigatorMouseDown);
	}

	@Test
	public void vocabularyAndBookmarks() throws Exception {
		unTestApplet app = TestRun.start(scenario(true));
		nav(app, false, 1);
		assertTrue(app.VocabsPanel.isVisible());
		type(app.VocabsText, "бе");
		assertEquals(1, app.VocabsList.getSelectedIndex());
		button(app.btVocabsGoto);
		assertEquals("d", at(app));
		assertFalse(app.VocabsPanel.isVisible());
		nav(app, false, 2);
		assertTrue(app.BookMarkPanel.isVisible());
		button(app.btBookMarkInsert);             // named after the question
		nav(app, true, 1);
		type(app.BookMarkText, "моя");
		button(app.btBookMarkInsert);
		assertEquals("моя", app.BookMarkList.getItem(1));
		type(app.BookMarkText, "МО");
		assertEquals(1, app.BookMarkList.getSelectedIndex());
		button(app.btBookMarkDelete);
		assertEquals(1, app.BookMarkGoto.size());
		type(app.BookMarkText, "ВОП");
		button(app.btBookMarkGoto);
		assertEquals("d", at(app));
		assertFalse(app.BookMarkPanel.isVisible());
	}

	@Test
	public void finishingThroughTheNavigator() throws Exception {
		unTestApplet app = TestRun.start(scenario(true));
		for (int k = 0; k < 6; k++) {
			// Six "next" clicks pass through a, b, c, x, d and e. Radio[0] selects "да", the right
			// answer, on every question except b.
			if (k != 1) app.Radio[0].setState(true);    // b left unanswered
			nav(app, true, 0);
		}
		// Finishing while b has no answer leaves the test running and shows b.
		nav(app, false, 0);
		assertFalse(app.TestDone);
		assertEquals("b", at(app));
		app.Radio[0].setState(true);
		nav(app, false, 0);
		assertTrue(app.TestDone);
		// All six questions are answered "да", so all six count as right.
		assertEquals(6, app.Test.YesQuestNumb);
	}

	@Test
	public void theStripsGoBack() throws Exception {
		unTestApplet app = TestRun.start(scenario(false));
		// Without navigators, pressing "don't know" twice moves from a past b to c.
		TestRun.press(app.notKnow);
		TestRun.press(app.notKnow);
		assertEquals("c", at(app));
		TestRun.click(app.QuestLine, 5, 5);
		assertEquals("a", at(app));
		BufferedImage Img = new BufferedImage(100, 17, BufferedImage.TYPE_INT_RGB);
		app.QuestLine.paint(Img.getGraphics());
		// x = 30 falls in b's cell of the question strip, which is painted in All.NoColor because
		// b was marked "don't know".
		assertEquals(All.NoColor.getRGB(), Img.getRGB(30, 12));   // b: don't know
		// Clicking the section strip at x = 30 opens section 2 on its first question, d.
		TestRun.click(app.RazdLine, 30, 5);
		assertEquals("d", at(app));
	}
}
