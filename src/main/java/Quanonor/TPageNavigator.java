package Quanonor;

import java.awt.Image;

public class TPageNavigator {
	public TPageNavigator(unTestApplet app, Image NavImage, int X, int Y, int W, int H) {
	}
}
