package Quanonor;

/**
 * A navigator element: its kind in bits 16-23 of Mark, and its rectangle.
 */
public class TSubMenuItem {
	int Mark;
	TMenuRect SubItem = new TMenuRect();
}
