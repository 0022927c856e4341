/*
 * Creates the pic, snd and com folders under examples and draws the pictures the sample's
 * questions name. It also writes a sine tone and a UTF-8 comment file, then writes sample.tst.
 * Last it writes second.zip, which holds the second scenario's bytes as one zip entry. sample()
 * lays out four sections with one question of each kind, and its coordinates match the shapes
 * drawn in writePictures(). The header's "pic/", "snd/" and "com/" folders are where the program
 * looks for the files created here.
 */
package Quanonor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Writes examples/sample.tst (a question of each kind), its pictures, sound and comment file, and
 * examples/second.zip (a small second scenario the sample links to). Run from the repository root.
 */
public class SampleScenario {
	/**
	 * Relative to the working directory, so the paths only land in the repository's examples
	 * folder when run from its root.
	 */
	static final String Dir = "examples/";
	/**
	 * Each entry is a name plus, after '#', the Metka of a question in sample(): 2.1, 3.1 or 3.2.
	 */
	static final String[] Vocabs = {"Выбор ответа#2.1", "Число#3.1", "Формула#3.2"};

	public static void main(String[] args) throws Exception {
		// The folders must exist before ImageIO, AudioSystem and the comment writer create files
		// in them.
		new File(Dir + "pic").mkdirs();
		new File(Dir + "snd").mkdirs();
		new File(Dir + "com").mkdirs();
		writePictures();
		writeSound(Dir + "snd/tone.wav");
		// note.txt is question 2.1's HomeWorkFile and is looked up in the header's "com/" folder.
		Writer W = new OutputStreamWriter(new FileOutputStream(Dir + "com/note.txt"), "UTF-8");
		W.write("Комментарий к вопросу 2.1.\r\nМосква - столица России с 1918 года.\r\n");
		W.close();
		sample().save(Dir + "sample.tst");
		ZipOutputStream Zip = new ZipOutputStream(new FileOutputStream(Dir + "second.zip"));
		ZipEntry Entry = new ZipEntry("second.tst");
		Entry.setTime(1577836800000L);   // a fixed date, so that a rerun writes the same bytes
		Zip.putNextEntry(Entry);
		// The second scenario goes straight from its in-memory buffer into the zip entry, with no
		// .tst file on disk.
		second().out.writeTo(Zip);
		Zip.closeEntry();
		Zip.close();
	}

	static ScenarioWriter sample() {
		ScenarioWriter w = new ScenarioWriter();
		// The section count of 4 must match the four section() calls below. Vocabs names questions
		// written later in the file.
		w.header("Пробный тест", 800, 520, 30, 0, 0, 0, "pic/", "snd/", "com/", "", "", Vocabs, 4);

		// Two questions follow in this section: registration (type 19) and an introductory text
		// page (type 0).
		w.section("Знакомство", 2, 1, 2);
		ScenarioWriter.Q q = new ScenarioWriter.Q(19, "1.1");
		q.Name = "Регистрация";
		q.Text = "?Введите фамилию, имя и отчество";
		w.question(q);
		q = new ScenarioWriter.Q(0, "1.2");
		q.Name = "Начало";
		// Weight 0 replaces the default 50 for this text-only page.
		q.Weight = 0;
		// The links address question 2.1 by Metka and second.zip by file name. second.zip is
		// written beside sample.tst.
		q.Text = "Это пробный тест: в нём по одному вопросу каждого вида.\r\n"
			+ "Можно сразу перейти <a href=\"2.1\">к выбору ответа</a>.\r\n"
			+ "Есть и <a href=\"second.zip\">второй тест</a>.";
		w.question(q);

		w.section("Выбор", 0, 1, 2);
		q = new ScenarioWriter.Q(1, "2.1");
		q.Name = "Столица";
		q.Text = "?Какой город - столица России?\r\n-Санкт-Петербург\r\n+Москва\r\n-Казань";
		// Each hint is split into at most five fields, so the hint text keeps its spaces.
		q.Helps = new String[] {"420 250 360 60 Это самый большой город страны.",
			"420 320 360 60 Город стоит на Москве-реке."};
		q.HelpSound = "tone.wav";
		// A goto button at 620,470, 160×30, leading to question 3.1 and drawn with goto.png.
		q.Buttons = new String[] {"620 470 160 30 3.1 goto.png"};
		q.FonSound = "tone.wav";
		q.HomeWorkFile = "note.txt";
		w.question(q);
		q = new ScenarioWriter.Q(2, "2.2");
		q.Name = "Чётные";
		q.Text = "?Какие числа чётные?\r\n+2\r\n-3\r\n+4\r\n-5";
		// A ball moves from (40, 400) to (640, 400) in 12 steps with a delay of 150 between them.
		q.Move = "move.png 40 400 640 400 12 150";
		w.question(q);

		w.section("Числа и формулы", 0, 1, 2);
		q = new ScenarioWriter.Q(7, "3.1");
		q.Name = "Число";
		// Right answer 14, allowed deviation 0.5.
		q.Text = "?Сколько будет 2*(3+4)?\r\n+14 0.5";
		w.question(q);
		q = new ScenarioWriter.Q(5, "3.2");
		q.Name = "Формула";
		q.Text = "?Раскройте скобки: (x+1)^2\r\n+x^2+2*x+1";
		w.question(q);

		w.section("Действия", 0, 1, 3);
		q = new ScenarioWriter.Q(6, "4.1");
		q.Name = "Шаги";
		q.FonPicture = "wc.png";
		q.Text = "?Нажмите «Начать», введите слово мир и нажмите Enter, затем нажмите Tab.";
		w.question(q);
		// Number of step records that follow the base record.
		w.i(3);
		// Each step rectangle matches a box drawn in wc.png, and each step picture (wc1..wc3) has
		// that box's size.
		w.click(60, 60, 140, 40, "wc1.png", 0, "");
		// The field step adds the word мир, as UTF-16, and the number 10 after its record.
		w.click(60, 140, 300, 30, "wc2.png", 5, "").wide("мир").i(10);
		w.click(60, 200, 140, 30, "wc3.png", 6, "9");
		q = new ScenarioWriter.Q(15, "4.2");
		q.Name = "Круги";
		q.FonPicture = "regions.png";
		q.Text = "?Отметьте все круги.";
		w.question(q);
		// Four regions at x = 60 + 180k, each 120×120, matching regions.png. picType 1 marks the
		// two circles (k = 0 and 2), and 0 marks the square and the triangle.
		w.i(4);
		w.click(60, 60, 120, 120, "", 1, "");
		w.click(240, 60, 120, 120, "", 0, "");
		w.click(420, 60, 120, 120, "", 1, "");
		w.click(600, 60, 120, 120, "", 0, "");
		q = new ScenarioWriter.Q(13, "4.3");
		q.Name = "Цифры";
		q.FonPicture = "drag.png";
		q.Text = "?Перетащите цифры в рамки с теми же номерами.";
		w.question(q);
		// Three drag records, each a source rectangle and a target point.
		w.i(3);
		// The digit 3 at x = 40 goes to 640 = 400 + 120·2, the third frame. Likewise 1 goes to 400
		// and 2 to 520.
		w.i(40).i(40).i(80).i(80).i(640).i(240);     // 3
		w.i(160).i(40).i(80).i(80).i(400).i(240);    // 1
		w.i(280).i(40).i(80).i(80).i(520).i(240);    // 2
		return w;
	}

	/** The scenario inside second.zip: one section, two questions, no pictures. */
	static ScenarioWriter second() {
		ScenarioWriter w = new ScenarioWriter();
		// One section and no vocabulary. The folder names are written, but no pictures are used.
		w.header("Второй тест", 800, 520, 30, 0, 0, 0, "pic/", "snd/", "com/", "", "", new String[0], 1);
		w.section("Повторение", 0, 1, 2);
		ScenarioWriter.Q q = new ScenarioWriter.Q(1, "1.1");
		q.Text = "?Сколько будет 2+2?\r\n-3\r\n+4\r\n-5";
		w.question(q);
		q = new ScenarioWriter.Q(7, "1.2");
		q.Text = "?Сколько сторон у квадрата?\r\n+4 0";
		w.question(q);
		return w;
	}

	/** A white picture's Graphics, smoothed, with a bold font of the given size. */
	static Graphics2D draw(BufferedImage Im, int FontSize) {
		Graphics2D g = Im.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.white);
		g.fillRect(0, 0, Im.getWidth(), Im.getHeight());
		g.setFont(new Font("SansSerif", Font.BOLD, FontSize));
		return g;
	}

	static void box(Graphics2D g, int X, int Y, int W, int H, Color Fill, String Label) {
		g.setColor(Fill);
		g.fillRect(X, Y, W, H);
		g.setColor(Color.darkGray);
		// Drawing the outline to W-1 and H-1 keeps it inside the filled W×H area.
		g.drawRect(X, Y, W - 1, H - 1);
		g.setColor(Color.black);
		// The label is centred across the box. Its baseline sits half the box height plus half the
		// ascent down, raised by 3 pixels.
		if (Label != null) g.drawString(Label, X + (W - g.getFontMetrics().stringWidth(Label)) / 2, Y + (H + g.getFontMetrics().getAscent()) / 2 - 3);
	}

	static void save(BufferedImage Im, String Name) throws Exception {
		// Every picture goes into pic/ as a PNG, except SND.gif, which is written separately as a
		// GIF.
		ImageIO.write(Im, "png", new File(Dir + "pic/" + Name));
	}

	static void writePictures() throws Exception {
		Color Blue = new Color(200, 220, 255), Green = new Color(180, 240, 180), Gray = new Color(225, 225, 225);
		// wait-click: a button, a text field, a second field reached with Tab
		BufferedImage Im = new BufferedImage(800, 440, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = draw(Im, 16);
		// Grey panel behind the three controls.
		box(g, 20, 30, 760, 390, Gray, null);
		box(g, 60, 60, 140, 40, Blue, "Начать");
		g.drawString("Слово:", 60, 132);
		box(g, 60, 140, 300, 30, Color.white, null);
		box(g, 60, 200, 140, 30, Color.white, "Далее");
		save(Im, "wc.png");
		// Each step picture is drawn at the size of its step rectangle, so it covers exactly that
		// area.
		Im = new BufferedImage(140, 40, BufferedImage.TYPE_INT_RGB); g = draw(Im, 16);
		box(g, 0, 0, 140, 40, Green, "Начать");
		save(Im, "wc1.png");
		Im = new BufferedImage(300, 30, BufferedImage.TYPE_INT_RGB); g = draw(Im, 16);
		box(g, 0, 0, 300, 30, new Color(255, 255, 200), null);
		save(Im, "wc2.png");
		Im = new BufferedImage(140, 30, BufferedImage.TYPE_INT_RGB); g = draw(Im, 16);
		box(g, 0, 0, 140, 30, Green, "Далее");
		save(Im, "wc3.png");
		// regions: circle, square, circle, triangle, numbered 1..4
		Im = new BufferedImage(800, 440, BufferedImage.TYPE_INT_RGB);
		g = draw(Im, 16);
		g.setStroke(new BasicStroke(3));
		for (int k = 0; k < 4; k++) {
			// The four cells start at x = 60, 240, 420 and 600, the same as the region records.
			int X = 60 + 180 * k;
			g.setColor(new Color(120, 160, 230));
			if (k == 0 || k == 2) g.fillOval(X + 10, 70, 100, 100);
			else if (k == 1) g.fillRect(X + 10, 70, 100, 100);
			else g.fillPolygon(new int[] {X + 60, X + 110, X + 10}, new int[] {70, 170, 170}, 3);
			g.setColor(Color.gray);
			g.drawRect(X, 60, 120, 120);
			g.setColor(Color.black);
			g.drawString("" + (k + 1), X + 55, 205);
		}
		save(Im, "regions.png");
		// drag: digits 3, 1, 2 on top; frames numbered 1, 2, 3 below
		Im = new BufferedImage(800, 440, BufferedImage.TYPE_INT_RGB);
		g = draw(Im, 48);
		String[] Digits = {"3", "1", "2"};
		// The digit boxes at x = 40, 160 and 280 match the drag records' sources.
		for (int k = 0; k < 3; k++) box(g, 40 + 120 * k, 40, 80, 80, new Color(255, 220, 150), Digits[k]);
		g.setFont(new Font("SansSerif", Font.BOLD, 16));
		// Dashed stroke, 6 pixels on and 4 off, for the target frames.
		g.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {6, 4}, 0));
		for (int k = 0; k < 3; k++) {
			g.setColor(Color.gray);
			g.drawRect(400 + 120 * k, 240, 80, 80);
			g.setColor(Color.black);
			g.drawString("" + (k + 1), 435 + 120 * k, 345);
		}
		save(Im, "drag.png");
		// the demonstration's moving picture: a ball
		Im = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		g = draw(Im, 16);
		g.setColor(new Color(230, 80, 60));
		g.fillOval(5, 5, 50, 50);
		save(Im, "move.png");
		// the goto button's picture
		Im = new BufferedImage(160, 30, BufferedImage.TYPE_INT_RGB); g = draw(Im, 14);
		box(g, 0, 0, 160, 30, Blue, "К числам >>");
		save(Im, "goto.png");
		// the sound button: a loudspeaker
		Im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		g = draw(Im, 16);
		g.setColor(Color.black);
		g.fillRect(2, 5, 4, 6);
		g.fillPolygon(new int[] {6, 11, 11, 6}, new int[] {5, 1, 15, 11}, 4);
		g.drawLine(13, 5, 13, 11);
		// SND.gif is written as a GIF, the only picture saved in that format.
		ImageIO.write(Im, "gif", new File(Dir + "pic/SND.gif"));
	}

	/** Half a second of a 440 Hz sine tone, 8 kHz 16-bit mono. */
	static void writeSound(String fName) throws Exception {
		// 8000 samples a second for half a second gives n = 4000 samples.
		int Rate = 8000, n = Rate / 2;
		byte[] Data = new byte[2 * n];
		for (int k = 0; k < n; k++) {
			// Amplitude 8000 out of the 16-bit signed range. Sample k takes the sine at 440·k/8000
			// turns.
			int v = (int) (8000 * Math.sin(2 * Math.PI * 440 * k / Rate));
			// Low byte first, matching the little-endian AudioFormat below.
			Data[2 * k] = (byte) v;
			Data[2 * k + 1] = (byte) (v >> 8);
		}
		// 8000 Hz, 16 bits, one channel, signed, not big-endian.
		AudioFormat F = new AudioFormat(Rate, 16, 1, true, false);
		// The frame length n counts samples, each two bytes of Data.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(Data), F, n), AudioFileFormat.Type.WAVE, new File(fName));
	}
}
