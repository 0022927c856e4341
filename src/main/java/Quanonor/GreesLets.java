package Quanonor;

import java.awt.Panel;

public class GreesLets extends Panel {
	public static void ShowGrees(unBaseQuestion Q, unTestApplet app) {
	}
}
