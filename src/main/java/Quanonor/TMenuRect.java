package Quanonor;

/**
 * A rectangle by its corners, both inclusive.
 */
public class TMenuRect {
	int X1;
	int Y1;
	int X2;
	int Y2;
}
