package Quanonor;

/**
 * A menu item: its rectangle and its sub-items.
 */
public class TMenuItem {
	TMenuRect Item = new TMenuRect();
	TSubMenuItem[] SubMenu = new TSubMenuItem[0];
}
