package Quanonor;

import java.awt.List;
import java.util.Vector;

/**
 * What the applet keeps of a scenario while a linked one runs, to come back to it.
 */
public class Scenary {
	int DY0;
	int GlbNAnswer;
	int curRazdel;
	int curQuestion;
	int TestTimeMS;
	int RestTime;
	TNavigator UpNavigator;
	TNavigator DownNavigator;
	List VocabsList;
	String[] VocabsGoto;
	List BookMarkList;
	Vector BookMarkGoto;
	int PanelIndex;
	String exchangeBuffer;
	String ProtocolFile;
	unTest Test;
	String TestFileName;
}
