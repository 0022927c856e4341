package Quanonor;

public class MCParser {
	public static boolean FormulaTesting = false;
	public String Message2 = "";

	public double Parse(String S, int[] Att) {
		return 191919.0;
	}
}
