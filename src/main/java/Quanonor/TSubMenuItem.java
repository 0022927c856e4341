package Quanonor;

public class TSubMenuItem {
	int Mark;
	TMenuRect SubItem = new TMenuRect();
}
