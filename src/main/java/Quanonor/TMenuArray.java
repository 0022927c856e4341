package Quanonor;

public class TMenuArray {
	TMenuItem[] Menu = new TMenuItem[1];
}
