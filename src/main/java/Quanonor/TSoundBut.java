package Quanonor;

/**
 * A sound button: where it is drawn and which sound file it plays.
 */
public class TSoundBut {
	int X;
	int Y;
	String fName;

	public TSoundBut(int _X, int _Y, String _fName) {
		X = _X;
		Y = _Y;
		fName = _fName;
	}
}
