package Quanonor;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

/** Loading scenarios: the committed sample opens; a broken file is refused with the program's messages. */
public class LoadTest {

	@Test
	public void sampleOpensOnItsFirstQuestion() throws Exception {
		unTestApplet.main(new String[] {"examples/sample.tst"});
		unTestApplet app = unTestApplet.TestApplet;
		assertEquals(0, app.Error);
		assertEquals("Пробный тест", unTestApplet.fMain.getTitle());
		assertSame(app, unTestApplet.fMain.getComponent(0));
		assertEquals(4, app.Test.Razdels.length);
		assertEquals(800, app.Test.MaxDX);
		assertEquals(520, app.Test.MaxDY);
		unBaseQuestion Q = app.Test.getCurrentQuestion();
		assertSame(app.Test.Razdels[0].Questions[0], Q);
		assertEquals(19, Q.QuestionType);
		assertEquals("1.1", Q.Metka);
		// every tail read to the byte: the last section and its last question are whole
		assertEquals("Действия", app.Test.Razdels[3].RazdelName);
		assertEquals(13, app.Test.Razdels[3].Questions[2].QuestionType);
		assertEquals("4.3", app.Test.Razdels[3].Questions[2].Metka);
		// "" leaves GUID and protocol file null; vocabulary lines are kept whole
		assertNull(All.glbGUID);
		assertNull(All.ProtocolFile);
		assertEquals("Формула#3.2", app.Test.Vocabs_st.elementAt(2));
	}

	@Test
	public void oldFormatRecordUnpacksItsYesAndNoTargets() throws Exception {
		ScenarioWriter w = new ScenarioWriter();
		w.header("Старый", 800, 520, 0, 0, 0, 0, "", "", "", "", "", new String[0], 1).section("Раздел", 0, 1, 1);
		// yes: section 1 question 2 in the low half; no: section 1 question 3 in the high half
		w.b(1).b(1).b(0).i(0xFFFFFF).s("").i(0).i(0).i((1 << 25) | (3 << 16) | (1 << 9) | 2);
		w.s("").s("").i(50).b(0).s("").big("?Вопрос\r\n+да\r\n-нет").i(0).i(0).i(12).i(0);
		unBaseQuestion Q = TestRun.start(w).getCurrentQuestion();
		assertEquals("1.2", Q.YesGoto);
		assertEquals("1.3", Q.NoGoto);
	}

	@Test
	public void wrongSectionMarkerIsRefused() throws Exception {
		ScenarioWriter w = new ScenarioWriter();
		w.header("Сбой", 800, 520, 0, 0, 0, 0, "", "", "", "{7}", "", new String[0], 1);
		w.b(15).i(0).b(1).s("Раздел").i(0);
		PrintStream Old = System.out;
		ByteArrayOutputStream Out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(Out, true, "UTF-8"));
		unTestApplet app;
		try {
			app = TestRun.start(w);
		} finally {
			System.setOut(Old);
		}
		String Printed = Out.toString("UTF-8");
		assertTrue(Printed, Printed.contains("TRazdel.LoadFromFile. Неправильный идентификатор раздела."));
		assertTrue(Printed, Printed.contains("Error: cann't load file  '" + app.TestFileName + "' with tests"));
		assertTrue(app.Error > 0);
		assertEquals(0, unTestApplet.fMain.getComponentCount());
		assertEquals("{7}", All.glbGUID);
		assertNull(app.Test.Vocabs_st);
	}
}
