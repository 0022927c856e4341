package Quanonor;

public class TMenuItem {
	TMenuRect Item = new TMenuRect();
	TSubMenuItem[] SubMenu = new TSubMenuItem[0];
}
