package Quanonor;

/**
 * The navigator's menu: one item, the bar, whose sub-items are the navigator's elements.
 */
public class TMenuArray {
	TMenuItem[] Menu = {new TMenuItem()};
}
