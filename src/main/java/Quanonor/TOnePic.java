package Quanonor;

import java.awt.Image;

/**
 * A piece cut from a picture: where it was cut, where it lies now and where it belongs.
 */
public class TOnePic {
	Image Pic;
	int X1;
	int Y1;
	int W;
	int H;
	int X;
	int Y;
	int TargetX;
	int TargetY;
}
