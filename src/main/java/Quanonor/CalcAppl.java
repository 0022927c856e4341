package Quanonor;

import java.awt.Panel;

public class CalcAppl extends Panel {
}
