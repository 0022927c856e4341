package Quanonor;

import java.awt.Button;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

/**
 * Starts the program as its main() does and sends it the events a student's clicks and keys would.
 */
class TestRun {
	/** Writes the scenario into a fresh folder and starts the stand-alone program on it. */
	static unTestApplet start(ScenarioWriter w, String... moreArgs) throws Exception {
		File Dir = new File("target/scenarios/" + System.nanoTime());
		Dir.mkdirs();
		String fName = new File(Dir, "test.tst").getPath();
		w.save(fName);
		String[] args = new String[moreArgs.length + 1];
		args[0] = fName;
		System.arraycopy(moreArgs, 0, args, 1, moreArgs.length);
		unTestApplet.main(args);
		return unTestApplet.TestApplet;
	}

	static void press(Button b) {
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	/** A mouse press and release at X, Y of the component. */
	static void click(Component c, int X, int Y) {
		long t = System.currentTimeMillis();
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, 0, X, Y, 1, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, 0, X, Y, 1, false, MouseEvent.BUTTON1));
	}

	/** A key pressed and typed on the applet. */
	static void key(Component c, int Code, char Ch) {
		long t = System.currentTimeMillis();
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, t, 0, Code, Ch));
		if (Ch != KeyEvent.CHAR_UNDEFINED)
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, t, 0, KeyEvent.VK_UNDEFINED, Ch));
	}

	static void type(Component c, String Text) {
		for (char Ch : Text.toCharArray()) key(c, KeyEvent.getExtendedKeyCodeForChar(Ch), Ch);
	}
}
