/*
 * A recursive-descent evaluator in which each level calls the next tighter one: Expression handles
 * + and -, Term handles * and /, Unary handles signs, Power handles ^, and Primary handles
 * numbers, brackets, functions and names. S and Pos are the input and the cursor shared by all
 * levels. Error records only the first message, and each loop stops once Message2 is set, so the
 * first error wins. FormulaTesting and the variable table in All are static and shared by every
 * parser.
 */
package Quanonor;

/**
 * Evaluates an arithmetic expression: + - * / ^ (right-associative), parentheses, unary minus,
 * numbers, the functions sin cos tan sqrt ln exp abs, and variables of All.VA_VarName/VA_VarValue.
 * On an error Parse returns 191919.0, Message2 says why and Att[0] holds the position.
 */
public class MCParser {
	public static boolean FormulaTesting = false;
	public String Message2 = "";

	String S;
	int Pos;

	/**
	 * Example: "2 * (3 + 4)" gives 14 with Att[0] -1; "1/0" gives 191919.0, Message2 ending
	 * "(позиция 4)", and Att[0] 3.
	 */
	public double Parse(String _S, int[] Att) {
		S = _S;
		Pos = 0;
		Message2 = "";
		double Result = Expression();
		if (Message2.length() == 0) {
			SkipSpaces();
			// Text left over after a complete expression, as in "2 3", is an error at the first
			// leftover character.
			if (Pos < S.length()) Error("лишний символ '" + S.charAt(Pos) + "'");
		}
		// Att[0] gets the zero-based error position, or -1 on success; a null or empty array is
		// skipped.
		if (Att != null && Att.length > 0) Att[0] = Message2.length() > 0 ? Pos : -1;
		if (Message2.length() > 0) return 191919.0;
		return Result;
	}

	void Error(String Msg) {
		// The message shows a one-based position, and later errors do not overwrite the first one.
		if (Message2.length() == 0) Message2 = Msg + " (позиция " + (Pos + 1) + ")";
	}

	void SkipSpaces() {
		while (Pos < S.length() && Character.isWhitespace(S.charAt(Pos))) Pos++;
	}

	// the next character after spaces, 0 at the end
	char Look() {
		SkipSpaces();
		return Pos < S.length() ? S.charAt(Pos) : 0;
	}

	double Expression() {
		double Result = Term();
		while (Message2.length() == 0) {
			char ch = Look();
			// Left-associative: "8-3-2" is (8-3)-2 = 3.
			if (ch == '+') { Pos++; Result += Term(); }
			else if (ch == '-') { Pos++; Result -= Term(); }
			else break;
		}
		return Result;
	}

	double Term() {
		double Result = Unary();
		while (Message2.length() == 0) {
			char ch = Look();
			if (ch == '*') { Pos++; Result *= Unary(); }
			else if (ch == '/') {
				Pos++;
				double D = Unary();
				// A zero divisor stops the term at once with an error; a divisor that failed to
				// parse keeps its own message.
				if (D == 0.0 && Message2.length() == 0) { Error("деление на ноль"); return 0; }
				Result /= D;
			}
			else break;
		}
		return Result;
	}

	// unary minus binds looser than ^: -x^2 = -(x^2)
	double Unary() {
		char ch = Look();
		// The recursion allows repeated signs, so "--2" is 2.
		if (ch == '-') { Pos++; return -Unary(); }
		if (ch == '+') { Pos++; return Unary(); }
		return Power();
	}

	double Power() {
		double Base = Primary();
		if (Message2.length() == 0 && Look() == '^') {
			Pos++;
			// The exponent is parsed by Unary, which reaches Power again, so ^ groups to the right
			// and takes a signed exponent: 2^3^2 = 2^9 = 512, and 2^-1 = 0.5.
			return Math.pow(Base, Unary());
		}
		return Base;
	}

	double Primary() {
		char ch = Look();
		if (ch == 0) { Error("неожиданный конец выражения"); return 0; }
		if (ch == '(') {
			Pos++;
			double Result = Expression();
			if (Message2.length() > 0) return 0;
			if (Look() != ')') { Error("ожидается ')'"); return 0; }
			Pos++;
			return Result;
		}
		if (Character.isDigit(ch) || ch == '.') {
			int Begin = Pos;
			while (Pos < S.length() && (Character.isDigit(S.charAt(Pos)) || S.charAt(Pos) == '.')) Pos++;
			try {
				return Double.parseDouble(S.substring(Begin, Pos));
			} catch (NumberFormatException e) {
				Pos = Begin;
				Error("неверное число");
				return 0;
			}
		}
		if (Character.isLetter(ch)) {
			int Begin = Pos;
			while (Pos < S.length() && Character.isLetterOrDigit(S.charAt(Pos))) Pos++;
			String Name = S.substring(Begin, Pos);
			// Function names match in any case; variable names must match exactly.
			if (isFunction(Name)) {
				if (Look() != '(') { Error("ожидается '(' после " + Name); return 0; }
				// The argument must be in brackets, because Primary is called on the '(' and
				// parses the bracket. So "sin(x)^2" squares the sine, and "sin x" is an error.
				double Arg = Primary();
				if (Message2.length() > 0) return 0;
				return Function(Name.toLowerCase(), Arg);
			}
			return Variable(Name, Begin);
		}
		Error("неожиданный символ '" + ch + "'");
		return 0;
	}

	boolean isFunction(String Name) {
		String N = Name.toLowerCase();
		return N.equals("sin") || N.equals("cos") || N.equals("tan") || N.equals("sqrt")
			|| N.equals("ln") || N.equals("exp") || N.equals("abs");
	}

	double Function(String Name, double X) {
		if (Name.equals("sin")) return Math.sin(X);
		if (Name.equals("cos")) return Math.cos(X);
		if (Name.equals("tan")) return Math.tan(X);
		if (Name.equals("exp")) return Math.exp(X);
		if (Name.equals("abs")) return Math.abs(X);
		if (Name.equals("sqrt")) {
			if (X < 0) { Error("корень из отрицательного числа"); return 0; }
			return Math.sqrt(X);
		}
		// Only "ln" reaches this point, since isFunction admits no other name.
		if (X <= 0) { Error("логарифм неположительного числа"); return 0; }
		return Math.log(X);
	}

	// a name of the variable table; when testing formulas a new name gets a random value
	double Variable(String Name, int Begin) {
		for (int iVar = 0; iVar < All.VarTop; iVar++)
			if (Name.equals(All.VA_VarName[iVar])) return All.VA_VarValue[iVar];
		if (!FormulaTesting) {
			Pos = Begin;
			Error("неизвестная переменная " + Name);
			return 0;
		}
		// The table has room for VA_VarName.length names.
		if (All.VarTop >= All.VA_VarName.length) { Error("слишком много переменных"); return 0; }
		All.VA_VarName[All.VarTop] = Name;
		// A new name gets a value in [0.5, 2.5) and keeps it for later uses until VarTop is reset.
		All.VA_VarValue[All.VarTop] = 0.5 + 2.0 * Math.random();
		All.VarTop++;
		return All.VA_VarValue[All.VarTop - 1];
	}
}
