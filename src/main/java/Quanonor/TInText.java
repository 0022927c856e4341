package Quanonor;

import java.awt.event.KeyEvent;

public class TInText {
	boolean keyEqual(int Code, KeyEvent ke) {
		return false;
	}

	boolean IsFinish() {
		return false;
	}
}
