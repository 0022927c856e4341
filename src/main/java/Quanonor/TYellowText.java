package Quanonor;

public class TYellowText {
	String getWEBAddress(int X, int Y) {
		return "";
	}
}
