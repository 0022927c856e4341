package Quanonor;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * Writes scenario files in the layout that unTest, unRazdel and the questions read.
 * Call header, then for each section section(), then for each question question() and its tail.
 */
class ScenarioWriter {
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** One question's base record, as unBaseQuestion.ReadFromDisk reads it. */
	static class Q {
		int Type;
		int FonColor = 0xFFFFFF;
		String FonPicture = "";
		String Metka;
		String YesGoto = "";
		String NoGoto = "";
		String AnswerFormula = null;
		String FonSound = "";
		String Name = "";
		int Weight = 50;
		String HomeWorkFile = "";
		String Text = "";
		int FontStyle = 0;
		int FontSize = 12;
		String[] Buttons = new String[0];     // goto buttons: "X Y W H address [picture]"
		String[] Helps = new String[0];       // hint windows: "X Y W H text"
		String HelpSound = "";                // sound button of each hint window, "" none
		String Move = null;                   // demonstration: "picture X1 Y1 X2 Y2 steps delay"

		Q(int _Type, String _Metka) {
			Type = _Type;
			Metka = _Metka;
		}
	}

	ScenarioWriter b(int v) { out.write(v); return this; }

	ScenarioWriter i(int v) {
		for (int k = 0; k < 4; k++) out.write((v >> (8 * k)) & 0xFF);
		return this;
	}

	ScenarioWriter s(String v) {
		byte[] Bytes = v.getBytes(Charset.forName("windows-1251"));
		out.write(Bytes.length);
		out.write(Bytes, 0, Bytes.length);
		return this;
	}

	ScenarioWriter big(String v) {
		byte[] Bytes = v.getBytes(Charset.forName("windows-1251"));
		i(Bytes.length);
		out.write(Bytes, 0, Bytes.length);
		return this;
	}

	ScenarioWriter wide(String v) {
		byte[] Bytes = v.getBytes(Charset.forName("UTF-16LE"));
		i(v.length());
		out.write(Bytes, 0, Bytes.length);
		return this;
	}

	/** Test header; BallType 0 marks, 1 pass/fail, 2 percent; marks 5..2 in percent. */
	ScenarioWriter header(String Name, int MaxDX, int MaxDY, int TestTime, int BallType, int PanelIndex,
			int DynamicProtocol, String PicDir, String SndDir, String ComDir, String GUID, String ProtocolFile,
			String[] Vocabs, int Sections) {
		s(Name).i(MaxDX).i(MaxDY).i(TestTime).i(BallType).i(60).i(85).i(70).i(50).i(30);
		b(PanelIndex).b(DynamicProtocol).s(PicDir).s(SndDir).s(ComDir).s(GUID).s(ProtocolFile);
		i(Vocabs.length);
		for (String V : Vocabs) s(V);
		return i(Sections);
	}

	ScenarioWriter section(String Name, int SelectedQuestions, int QuestionsOrd, int Count) {
		return b(16).i(SelectedQuestions).b(QuestionsOrd).s(Name).i(Count);
	}

	/** A goto-button / step / region record: X1, Y1, W, H, xPic, yPic, picture, direction, picType, answer. */
	ScenarioWriter click(int X1, int Y1, int W, int H, String PicFile, int picType, String Answer) {
		return i(X1).i(Y1).i(W).i(H).i(X1).i(Y1).s(PicFile).b(0).b(picType).wide(Answer);
	}

	/** A yellow window record: X, Y, W, H, text, sound file. */
	ScenarioWriter yellow(int X, int Y, int W, int H, String Text, String Sound) {
		return i(X).i(Y).i(W).i(H).wide(Text).s(Sound);
	}

	/** Writes the question marker, its type and base record; the caller writes its tail after. */
	ScenarioWriter question(Q q) {
		b(1).b(q.Type);
		b(q.FonPicture.length() > 0 ? 1 : 0).i(q.FonColor).s(q.FonPicture).i(0).i(0);
		i(16711935).b(1).i(q.Buttons.length);
		for (String Button : q.Buttons) {
			String[] F = Button.split(" ");
			click(Integer.parseInt(F[0]), Integer.parseInt(F[1]), Integer.parseInt(F[2]), Integer.parseInt(F[3]),
				F.length > 5 ? F[5] : "", 0, F[4]);
		}
		if (q.Move == null) b(0);
		else {
			String[] F = q.Move.split(" ");
			b(1).s(F[0]);
			for (int k = 1; k <= 6; k++) i(Integer.parseInt(F[k]));
		}
		if (q.AnswerFormula == null) b(0);
		else b(1).wide(q.AnswerFormula);
		for (int k = 0; k < 7; k++) b(0);
		s(q.Metka).s(q.YesGoto).s(q.NoGoto);
		s(q.FonSound).s(q.Name);
		if (q.Helps.length > 0) {
			i(-1).i(q.Helps.length);
			for (String Help : q.Helps) {
				String[] F = Help.split(" ", 5);
				yellow(Integer.parseInt(F[0]), Integer.parseInt(F[1]), Integer.parseInt(F[2]), Integer.parseInt(F[3]), F[4], q.HelpSound);
			}
		}
		i(q.Weight);
		b(q.HomeWorkFile.length() > 0 ? 1 : 0).s(q.HomeWorkFile);
		big(q.Text);
		return i(0).i(q.FontStyle).i(q.FontSize).i(0);
	}

	void save(String fName) throws Exception {
		FileOutputStream f = new FileOutputStream(fName);
		out.writeTo(f);
		f.close();
	}
}
