/*
 * Holds a loaded test. LoadFromFile points the static unInetFile reader at the scenario stream,
 * ReadTest reads the header, the vocabulary and each section in turn, and the stream is then
 * closed and unset. The other methods walk Razdels in order to reset, reorder, score, look up or
 * restore questions. Positions kept on the applet are 1-based, those returned through one-element
 * arrays are 0-based. restoreState decodes a saved string, checks it against the loaded sections,
 * and sets the applet's time and position last.
 */
package Quanonor;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;
import java.util.zip.ZipInputStream;

/**
 * The whole test: its header, read from the scenario file, and its sections.
 */
public class unTest {
	unTestApplet app;
	public String TestName = "";
	public int MaxDX = 800;
	public int MaxDY = 600;
	public int TestTime;
	public int BallType;
	public int GoodBall;
	public int Mark5;
	public int Mark4;
	public int Mark3;
	public int Mark2;
	public String PictureSubDirectory = "";
	public String SoundSubDirectory = "";
	public String CommentSubDirectory = "";
	public int Protocol = 1;
	public Vector Vocabs_st = null;
	public unRazdel[] Razdels = new unRazdel[0];
	public int RazdNumb;
	public int QuestNumb;
	public int YesQuestNumb;
	public double AllWeight;
	public double YesWeight;

	public unTest(unTestApplet _app) {
		app = _app;
	}

	/**
	 * Opens the scenario (a file, or an address beside the code base) and reads the header and the
	 * sections. A name ending in .zip, or All.FromZip, is read from the first entry of a zip.
	 */
	public boolean LoadFromFile(boolean standAlone, URL codeBase, String fileName, Frame fMain) throws Exception {
		InputStream in;
		if (standAlone) in = new FileInputStream(fileName);
		else in = new URL(codeBase, fileName).openStream();
		in = new BufferedInputStream(in);
		// The unInetFile readers are static, so they read whatever stream is set here; zip_is,
		// when set, is read in preference to is.
		unInetFile.is = in;
		unInetFile.zip_is = null;
		if (All.FromZip || fileName.toLowerCase().endsWith(".zip")) {
			unInetFile.zip_is = new ZipInputStream(in);
			// Only the first zip entry is read; a zip without entries fails the load.
			if (unInetFile.zip_is.getNextEntry() == null) return false;
		}
		try {
			return ReadTest();
		} finally {
			in.close();
			unInetFile.zip_is = null;
			unInetFile.is = null;
		}
	}

	boolean ReadTest() {
		byte[] B = new byte[1];
		int[] I = new int[1];
		String[] S = new String[1];
		if (!unInetFile.MyReadString(S)) return false; TestName = S[0];
		// Nine integers in order: MaxDX, MaxDY, TestTime, BallType, GoodBall, and Mark5 down to
		// Mark2.
		int[] Header = new int[9];
		for (int i = 0; i < Header.length; i++) {
			if (!unInetFile.MyReadInteger(I)) return false;
			Header[i] = I[0];
		}
		MaxDX = Header[0]; MaxDY = Header[1]; TestTime = Header[2]; BallType = Header[3];
		GoodBall = Header[4]; Mark5 = Header[5]; Mark4 = Header[6]; Mark3 = Header[7]; Mark2 = Header[8];
		if (!unInetFile.ReadByte(B)) return false; app.PanelIndex = B[0];
		if (!unInetFile.ReadByte(B)) return false; All.DynamicProtocol = B[0];
		if (!unInetFile.MyReadString(S)) return false; PictureSubDirectory = S[0];
		All.GlbPictureSubDirectory = PictureSubDirectory;
		if (!unInetFile.MyReadString(S)) return false; SoundSubDirectory = S[0];
		if (!unInetFile.MyReadString(S)) return false; CommentSubDirectory = S[0];
		if (!unInetFile.MyReadString(S)) return false; All.glbGUID = S[0].length() > 0 ? S[0] : null;
		if (!unInetFile.MyReadString(S)) return false; All.ProtocolFile = S[0].length() > 0 ? S[0] : null;
		if (!unInetFile.MyReadInteger(I)) return false;
		int nVocabs = I[0];
		// Vocabs_st stays null when there are no terms.
		Vocabs_st = nVocabs > 0 ? new Vector() : null;
		for (int i = 0; i < nVocabs; i++) {
			if (!unInetFile.MyReadString(S)) return false;
			Vocabs_st.addElement(S[0]);
		}
		if (!unInetFile.MyReadInteger(I)) return false;
		RazdNumb = I[0];
		Razdels = new unRazdel[RazdNumb];
		for (int iRazdel = 0; iRazdel < RazdNumb; iRazdel++) {
			Razdels[iRazdel] = new unRazdel(app, 0, iRazdel);
			// The third argument is the share of sections read before this one, in percent; for
			// example, section index 2 of 4 gives 50.
			if (!Razdels[iRazdel].LoadFromFile(this, iRazdel, 100 * iRazdel / RazdNumb, iRazdel + 1)) return false;
		}
		// A scenario without sections counts as a failed load.
		return RazdNumb > 0;
	}

	/** The applet's current question; its section and question numbers are 1-based. */
	public unBaseQuestion getCurrentQuestion() {
		if (app.curRazdel < 1 || app.curRazdel > Razdels.length) return null;
		unRazdel Razdel = Razdels[app.curRazdel - 1];
		if (Razdel == null || app.curQuestion < 1 || app.curQuestion > Razdel.Questions.length) return null;
		return Razdel.Questions[app.curQuestion - 1];
	}

	public void BeforeExecution() {
		for (int i = 0; i < Razdels.length; i++) Razdels[i].BeforeExecution();
	}

	public void reOrd() {
		for (int i = 0; i < Razdels.length; i++) Razdels[i].reOrd();
	}

	public void makeComplex() {
		for (int i = 0; i < Razdels.length; i++) Razdels[i].makeComplex();
	}

	/** Adds up every section's result. */
	public void TestAnswer() {
		// One-element arrays serve as out-parameters and are refilled by each section.
		int[] Q = new int[1], YesQ = new int[1];
		double[] W = new double[1], YesW = new double[1];
		QuestNumb = 0; YesQuestNumb = 0; AllWeight = 0; YesWeight = 0;
		for (int i = 0; i < Razdels.length; i++) {
			Razdels[i].TestAnswer(Q, YesQ, W, YesW);
			QuestNumb += Q[0];
			YesQuestNumb += YesQ[0];
			AllWeight += W[0];
			YesWeight += YesW[0];
		}
	}

	public double AllRazdWeigth() {
		double Result = 0;
		for (int i = 0; i < Razdels.length; i++) Result += Razdels[i].RazdWeight();
		return Result;
	}

	public double ResultTest() {
		double Result = 0;
		for (int i = 0; i < Razdels.length; i++) Result += Razdels[i].ResultRazd();
		return Result;
	}

	/** Finds the question labelled Metka; section and question come back 0-based. */
	public boolean IsLabel(String Metka, int[] curRazdel, int[] curQuestion) {
		for (int iRazdel = 0; iRazdel < Razdels.length; iRazdel++) {
			// The first matching section wins; the section fills curQuestion.
			if (Razdels[iRazdel].IsLabel(Metka, curQuestion)) {
				curRazdel[0] = iRazdel;
				return true;
			}
		}
		return false;
	}

	/** The first scored question that has no answer yet, 0-based. */
	public boolean getNotAnswer(int[] IRazdel, int[] IQuestion) {
		for (int iRazdel = 0; iRazdel < Razdels.length; iRazdel++) {
			unBaseQuestion[] Questions = Razdels[iRazdel].Questions;
			for (int iQuest = 0; iQuest < Questions.length; iQuest++) {
				int Type = Questions[iQuest].QuestionType;
				// Types 0, 17, 18 and 19 are skipped; 18 and 19 are the navigator and login types
				// used below. A state of 0 counts as unanswered.
				if (Type != 0 && Type != 17 && Type != 18 && Type != 19 && Questions[iQuest].QuestionState == 0) {
					IRazdel[0] = iRazdel;
					IQuestion[0] = iQuest;
					return true;
				}
			}
		}
		return false;
	}

	/** The n-th question of the given type, or null. */
	unBaseQuestion getQuestion(int Type, int n) {
		for (int iRazdel = 0; iRazdel < Razdels.length; iRazdel++) {
			unBaseQuestion[] Questions = Razdels[iRazdel].Questions;
			for (int iQuest = 0; iQuest < Questions.length; iQuest++) {
				// n counts down on each match, so n 1 returns the second question of that type,
				// scanning the sections in order.
				if (Questions[iQuest].QuestionType == Type && n-- == 0) return Questions[iQuest];
			}
		}
		return null;
	}

	public TLogin getLogin() {
		return (TLogin) getQuestion(19, 0);
	}

	public TNavigator getNavigator(int n) {
		return (TNavigator) getQuestion(18, n);
	}

	/**
	 * Reads back what unTestApplet.getDoorwayState writes: three delimiters, the shift, then the
	 * shifted rest: "1", TecTime, curQuestion, curRazdel, and each section's name and state, in
	 * the order of Razdels. A section's state lists its questions in their order (empty: none).
	 */
	public boolean restoreState(String State, unTestApplet _app) {
		try {
			// The first three characters become the global delimiters; only tDel is used here to
			// split the fields.
			All.qDel = State.charAt(0);
			All.rDel = State.charAt(1);
			All.tDel = State.charAt(2);
			// The fourth character less '0' is the shift, so '3' gives 3.
			char shifr = (char) (State.charAt(3) - 48);
			StringBuffer Sbuf = new StringBuffer(State.substring(4));
			for (int iChar = 0; iChar < Sbuf.length(); iChar++) {
				// The shift is undone in two ranges by shifting forward by the range length less
				// the shift; '#'..'z' holds 88 characters, so shift 3 becomes 85.
				char ch = All.shifr_char(Sbuf.charAt(iChar), '#', 'z', (char) ('z' - '#' + 1 - shifr));
				ch = All.shifr_char(ch, 'А', 'я', (char) ('я' - 'А' + 1 - shifr));
				Sbuf.setCharAt(iChar, ch);
			}
			// split by hand: an empty field (a section without questions) must keep its place
			Vector Fields = new Vector();
			int Begin = 0;
			for (int iChar = 0; iChar <= Sbuf.length(); iChar++) {
				if (iChar == Sbuf.length() || Sbuf.charAt(iChar) == All.tDel) {
					Fields.addElement(Sbuf.substring(Begin, iChar));
					Begin = iChar + 1;
				}
			}
			// The fields are "1", time, question, section, then a name and a state for each
			// section, 4 + 2n in all; 3 sections need 10 fields.
			if (!Fields.elementAt(0).equals("1") || Fields.size() != 4 + 2 * Razdels.length) return false;
			for (int iRazdel = 0; iRazdel < Razdels.length; iRazdel++) {
				unRazdel Razdel = Razdels[iRazdel];
				String RazdelState = (String) Fields.elementAt(5 + 2 * iRazdel);
				// Section names must match in order.
				if (!Razdel.RazdelName.equals(Fields.elementAt(4 + 2 * iRazdel))) return false;
				if (RazdelState.length() == 0) {
					// An empty state field leaves the section with no questions.
					Razdel.Questions = new unBaseQuestion[0];
					Razdel.AllQuest = 0;
				} else if (!Razdel.restoreState(RazdelState)) return false;
			}
			// The applet's time and position are set only after every section has passed.
			_app.TecTime = Long.parseLong((String) Fields.elementAt(1));
			_app.curQuestion = Integer.parseInt((String) Fields.elementAt(2));
			_app.curRazdel = Integer.parseInt((String) Fields.elementAt(3));
			return true;
		} catch (Exception e) {
			// Any parse error, or a string too short for the four leading characters, ends here
			// with false.
			System.err.println("unTest.restoreState: " + e);
			return false;
		}
	}
}
