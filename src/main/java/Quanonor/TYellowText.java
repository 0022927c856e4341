package Quanonor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text of a yellow window. Links are written as <a href="ADDRESS">words</a>; the last drawing
 * remembers where the words of each link were drawn (bitmap coordinates) for getWEBAddress.
 */
public class TYellowText {
	String Text = "";
	Vector LinkRects = new Vector();   // Rectangle of the drawn words
	Vector LinkAddrs = new Vector();   // their addresses
	Rectangle Box = new Rectangle();   // the visible part of the window when last drawn

	static final Pattern Link = Pattern.compile("<a\\s+href\\s*=\\s*[\"']?([^\"'>]*)[\"']?\\s*>(.*?)</a\\s*>",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	// the words of the text: Words[i] is a word or "\n" (a line break), Addrs[i] its link or null,
	// Glue[i] true when no space stands before the word
	Vector Words, Addrs, Glue;
	boolean SpaceBefore;

	void addWords(String S, String Addr) {
		String W = "";
		for (int i = 0; i < S.length(); i++) {
			char ch = S.charAt(i);
			if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n') {
				endWord(W, Addr);
				W = "";
				SpaceBefore = true;
				if (ch == '\n') {
					Words.addElement("\n"); Addrs.addElement(null); Glue.addElement(Boolean.FALSE);
				}
			} else W = W + ch;
		}
		endWord(W, Addr);
	}

	void endWord(String W, String Addr) {
		if (W.length() == 0) return;
		Words.addElement(W); Addrs.addElement(Addr); Glue.addElement(Boolean.valueOf(!SpaceBefore));
		SpaceBefore = false;
	}

	void Parse() {
		Words = new Vector(); Addrs = new Vector(); Glue = new Vector();
		SpaceBefore = true;
		Matcher M = Link.matcher(Text);
		int Pos = 0;
		while (M.find()) {
			addWords(Text.substring(Pos, M.start()), null);
			addWords(M.group(2), M.group(1).trim());
			Pos = M.end();
		}
		addWords(Text.substring(Pos), null);
	}

	/**
	 * Lays the text out in the width W from X, Y (top of the first line) and returns its height;
	 * draws it when g is not null, links blue and underlined, and remembers where the links are
	 * (y less dy, i.e. in bitmap coordinates).
	 */
	synchronized int DrawText(Graphics g, FontMetrics fm, int X, int Y, int W, int dy) {
		Parse();
		if (g != null) {
			LinkRects.removeAllElements();
			LinkAddrs.removeAllElements();
		}
		int LineH = fm.getHeight();
		int SpaceW = fm.charWidth(' ');
		int x = X, y = Y;
		String PrevAddr = null;
		for (int i = 0; i < Words.size(); i++) {
			String S = (String) Words.elementAt(i);
			String Addr = (String) Addrs.elementAt(i);
			if (S.equals("\n")) {
				x = X; y += LineH; PrevAddr = null;
				continue;
			}
			int w = fm.stringWidth(S);
			int Gap = (x == X || ((Boolean) Glue.elementAt(i)).booleanValue()) ? 0 : SpaceW;
			if (x > X && x + Gap + w > X + W) {
				x = X; y += LineH; Gap = 0; PrevAddr = null;
			}
			if (g != null) {
				int Base = y + fm.getAscent();
				if (Addr != null) {
					int x1 = (Addr.equals(PrevAddr)) ? x : x + Gap;
					g.setColor(Color.blue);
					g.drawString(S, x + Gap, Base);
					g.drawLine(x1, Base + 1, x + Gap + w, Base + 1);
					LinkRects.addElement(new Rectangle(x1, y - dy, x + Gap + w - x1, LineH));
					LinkAddrs.addElement(Addr);
				} else {
					g.setColor(Color.black);
					g.drawString(S, x + Gap, Base);
				}
			}
			x += Gap + w;
			PrevAddr = Addr;
		}
		if (Words.size() == 0) return 0;
		return y + LineH - Y;
	}

	synchronized String getWEBAddress(int X, int Y) {
		if (!Box.contains(X, Y)) return "";
		for (int i = 0; i < LinkRects.size(); i++)
			if (((Rectangle) LinkRects.elementAt(i)).contains(X, Y)) return (String) LinkAddrs.elementAt(i);
		return "";
	}
}
