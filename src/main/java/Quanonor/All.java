/*
 * Holds the static settings that every part of the program reads and writes, converters for colour
 * and font values stored in the scenario, and loaders for its pictures and sounds. Files are found
 * through getURL. When the applet runs stand-alone, it resolves a name beside the scenario file;
 * otherwise it resolves it against the code base, with ZipDirectory in front when FromZip is set.
 * The picture loader also puts GlbPictureSubDirectory in front of the name. The loaders return
 * null on any failure instead of throwing, so callers must test for null. All fields are shared
 * global state with no synchronisation.
 */
package Quanonor;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Vector;
import javax.imageio.ImageIO;

/**
 * Global settings, colours and helpers shared by the applet and the questions.
 */
public class All {
	/**
	 * Above zero, a picture that fails to load is reported on standard error.
	 */
	public static int Debug = 0;
	public static Color AppletFonColor = Color.white;
	public static Color GlbFonColor = Color.white;
	public static Color GlbBlue = new Color(200, 220, 255);
	public static Color GlbTBlue = new Color(160, 190, 240);
	public static Color GlbTTBlue = new Color(40, 80, 160);
	public static Color TitleColor = new Color(0, 0, 128);
	public static Color YesColor = new Color(120, 220, 120);
	public static Color YesNo = new Color(250, 230, 100);
	public static Color NoColor = new Color(250, 140, 140);
	public static Color AllColor = new Color(250, 160, 80);
	public static Color RestColor = new Color(200, 250, 200);
	public static String Helvetica = "Helvetica";
	public static String SansS = "SansSerif";
	public static boolean FocusLostPR = false;
	public static boolean FromZip = false;
	public static String ZipDirectory = "";
	public static String GlbPictureSubDirectory = "";
	public static boolean KylixPR = false;
	// A link address starting with this prefix is followed at once, before any answer
	public static String MomentGoTo = "!!!";
	public static boolean MomentGoToPR = false;
	public static String ProtocolFile = null;
	public static String glbGUID = null;
	public static int DynamicProtocol = 0;
	public static int SoundFileNumber = 0;
	public static boolean YellowEveryTime = true;
	/**
	 * An extra vertical offset added to each button's Y in DrawAllButtons.
	 */
	public static int glbDY = 0;
	public static int maxComplex = 100;
	public static int minComplex = 0;
	/**
	 * The count of filled slots in VA_VarName/VA_VarValue; MCParser searches only the first VarTop
	 * names and appends new ones at VarTop.
	 */
	public static int VarTop = 0;
	public static String[] VA_VarName = new String[51];
	public static double[] VA_VarValue = new double[51];
	// Delimiters of the saved state, outside '#'..'z' and 'А'..'я' so the shift keeps them
	public static final char qDel0 = '!';
	public static final char rDel0 = '|';
	public static final char tDel0 = '~';
	public static char qDel = qDel0;
	public static char rDel = rDel0;
	public static char tDel = tDel0;

	/** Delphi TColor keeps blue in the high byte and red in the low one. */
	public static int MakeJavaColor(int DelphiColor) {
		// Example: Delphi 0x00FF0000 (pure blue) gives R 0, G 0, B 0xFF, and so the Java value
		// 0x0000FF; the top byte is dropped.
		int R = DelphiColor & 0xFF;
		int G = (DelphiColor >> 8) & 0xFF;
		int B = (DelphiColor >> 16) & 0xFF;
		return (R << 16) | (G << 8) | B;
	}

	public static String MakeFontName(int FontName) {
		// Any code other than 1 to 3, zero included, falls back to SansSerif.
		switch (FontName) {
			case 1: return "Serif";
			case 2: return "Monospaced";
			case 3: return Helvetica;
		}
		return SansS;
	}

	/** Delphi style set: bit 0 bold, bit 1 italic. */
	public static int MakeFontStyle(int FontStyle) {
		int Result = Font.PLAIN;
		// Example: 3 gives BOLD | ITALIC; higher bits are ignored.
		if ((FontStyle & 1) != 0) Result = Result | Font.BOLD;
		if ((FontStyle & 2) != 0) Result = Result | Font.ITALIC;
		return Result;
	}

	public static boolean InRectangle(int X, int Y, int X1, int Y1, int W, int H) {
		// The right and bottom edges are outside: with X1 10 and W 5, X 14 is inside and 15 is
		// not.
		return X >= X1 && X < X1 + W && Y >= Y1 && Y < Y1 + H;
	}

	public static boolean IsHrefAddress(String Address) {
		String S = Address.toLowerCase();
		return S.startsWith("http://") || S.startsWith("https://") || S.startsWith("ftp://")
			|| S.startsWith("mailto:") || S.startsWith("file://") || S.startsWith("www.");
	}

	/** Where a file of the scenario's folder lies: beside the file (stand-alone) or the code base. */
	static URL getURL(unTestApplet app, String fName) throws Exception {
		if (app.standAlone)
			return new File(new File(app.TestFileName).getAbsoluteFile().getParentFile(), fName).toURI().toURL();
		// The stand-alone branch above ignores FromZip; only this branch adds ZipDirectory.
		return new URL(app.getCodeBase(), (FromZip ? ZipDirectory : "") + fName);
	}

	public static Image LoadBMP_or_RAR(unTestApplet app, String fName) {
		return LoadBMP_or_RAR2(app, fName);
	}

	/** A picture of the picture folder, or null when it is absent or unreadable. */
	public static Image LoadBMP_or_RAR2(unTestApplet app, String fName) {
		if (fName == null || fName.length() == 0) return null;
		try {
			// The picture is read anew on every call; nothing is cached.
			InputStream in = getURL(app, GlbPictureSubDirectory + fName).openStream();
			try {
				return ImageIO.read(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// The error is swallowed, so a missing picture only leads to the caller's null
			// handling.
			if (Debug > 0) System.err.println("No picture " + fName + ": " + e);
			return null;
		}
	}

	public static Image GetImage(unTestApplet app, Image AllImage, int X, int Y, int W, int H) {
		if (AllImage == null || W <= 0 || H <= 0) return null;
		BufferedImage Result = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
		Graphics g = Result.getGraphics();
		// Drawing the whole image shifted by -X,-Y onto a W×H canvas crops out the rectangle at
		// X,Y; any part outside the source stays transparent.
		g.drawImage(AllImage, -X, -Y, null);
		g.dispose();
		return Result;
	}

	/** A sound of the scenario's folder, or null when it is absent. */
	public static AudioClip LoadSound(unTestApplet app, String fName) {
		try {
			URL url = getURL(app, fName);
			// Opening and closing the stream tests that the file is there, so an absent sound
			// gives null rather than a clip.
			url.openStream().close();
			return Applet.newAudioClip(url);
		} catch (Exception e) {
			return null;
		}
	}

	public static void DrawAllButtons(unTestApplet app, Graphics g, Vector gotoButtons, int curButton, int dy) {
		if (g == null || gotoButtons == null) return;
		for (int iButton = 0; iButton < gotoButtons.size(); iButton++) {
			TOneClick C = (TOneClick) gotoButtons.elementAt(iButton);
			int Y = C.Y1 + dy + glbDY;
			// Each button's picture is loaded from its file on every redraw.
			Image Pic = LoadBMP_or_RAR2(app, C.PicFile);
			if (Pic != null) {
				g.drawImage(Pic, C.X1, Y, null);
			} else {
				g.setColor(GlbBlue);
				// The button at curButton is drawn sunken (raised is false); the others are drawn
				// raised.
				g.fill3DRect(C.X1, Y, C.W, C.H, iButton != curButton);
			}
		}
	}

	public static void WriteTextFile(unTestApplet app, String Text, String fName, String Dir, boolean KylixPR) {
		// Line ends are first made plain \n, so mixed endings come out uniform: LF when the
		// KylixPR argument is set (it hides the field of that name), otherwise CRLF.
		String S = Text.replace("\r\n", "\n");
		if (!KylixPR) S = S.replace("\n", "\r\n");
		try {
			// No separator is added between Dir and fName.
			Writer W = new OutputStreamWriter(new FileOutputStream(Dir + fName), "UTF-8");
			W.write(S);
			W.close();
		} catch (Exception e) {
			// Failures are printed, not thrown, so the caller cannot tell that nothing was
			// written.
			System.err.println("Error writing " + Dir + fName + ": " + e);
		}
	}

	/** Shifts ch cyclically within min..max; other characters stay. */
	public static char shifr_char(char ch, char min, char max, char shift) {
		if (ch < min || ch > max) return ch;
		int Len = max - min + 1;
		// Example: with min 'a', max 'z' and shift 3, 'y' gives 'a' + (24 + 3) % 26 = 'b'.
		return (char) (min + (ch - min + shift) % Len);
	}
}
