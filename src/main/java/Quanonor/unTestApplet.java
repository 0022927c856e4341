/*
 * Runs an interactive test scenario as an applet or, through main, inside a standalone Frame. init
 * reads page parameters, loads the test through initTest, and rebuilds the UI with initForm and
 * AssignAllControls. ExecuteCurrentQuestion then shows the current question. start launches a
 * timer thread (run) that advances elapsed time, animates cursors and step animations, and ends
 * the test when time runs out. Mouse and key events go to the current question or to navigation
 * (NextQuestion, GotoQuestion, gotoWEBAddress), each of which saves the question before moving.
 * theEnd grades the result, fills the static protocol text exchangeBuffer and shows result panels,
 * while ScenaryState stacks the parent state when a nested scenario is opened.
 */
package Quanonor;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Implements Runnable so that start can hand this object to the timer thread, and
 * AdjustmentListener so that the yellow window's scrollbar can drive redraws through
 * adjustmentValueChanged.
 */
public class unTestApplet extends Applet
	implements Runnable, AdjustmentListener
{

	/**
	 * Status text shared across instances and exposed through getAppletInfo; init, theEnd and
	 * ReturnFromTest overwrite it as the scenario moves through its stages.
	 */
	public static String extMessage = "Инициализация";
	/**
	 * Share of questions whose QuestionState is above zero, as a whole percent, recomputed at the
	 * end of every NextQuestion.
	 */
	public static int extProcent = 0;
	public String getAppletInfo()
	{
		// Three CRLF-separated lines (fixed text, current status, percent), so a host page can
		// poll progress by calling getAppletInfo.
		return "Sample Author\r\n" + extMessage + "\r\n" + extProcent + "\r\n";

	}

	/**
	 * Set to true only by main; it selects local-file loading, frame titles, focus on fMain and
	 * writing the protocol to disk in theEnd.
	 */
	public boolean standAlone;
	/**
	 * Builds the hidden vocabulary panel over the question area. It needs VocabsList, which init
	 * fills from Test.Vocabs_st, and returns at once when there is no vocabulary. With MaxDX 800
	 * the row at y=30 is laid out as the text field at 20..500, the goto button at 520..600 and
	 * the exit button at 620..780, so every gap is SkipWid (20).
	 */
	public void setVocabs()
	{
		int GotoWidth;
		int SkipWid;
		if(VocabsList == null)
			return;
		Font font = new Font(All.Helvetica, Font.BOLD, 14);
		GotoWidth = 80;
		SkipWid = 20;
		// The panel starts at getDY0 so that it covers exactly the question area below the top
		// panel, and it uses the same MaxDX×MaxDY size.
		VocabsPanel = new Panel();
		VocabsPanel.setLayout(null);
		VocabsPanel.setLocation(0, getDY0());
		VocabsPanel.setSize(TestApplet.Test.MaxDX, TestApplet.Test.MaxDY);
		VocabsPanel.setBackground(All.GlbBlue);
		VocabsList.setLocation(SkipWid, 55);
		// The list starts at y=55, under the button row, and stops SkipWid above the panel bottom.
		// With MaxDY 480 its height is 480-20-50=410.
		VocabsList.setSize(TestApplet.Test.MaxDX - 2 * SkipWid, (TestApplet.Test.MaxDY - SkipWid) - 50);
		VocabsList.setFont(font);
		VocabsPanel.add(VocabsList);
		lbVocabs = new Label("Поиск термина или понятия в словаре");
		lbVocabs.setFont(font);
		lbVocabs.setBackground(All.GlbBlue);
		lbVocabs.setLocation(TestApplet.Test.MaxDX / 2 - 150, 5);
		lbVocabs.setSize(TestApplet.Test.MaxDX / 2, 20);
		VocabsPanel.add(lbVocabs);
		btVocabsExit = new Button("Закрыть словарь");
		btVocabsExit.setFont(font);
		btVocabsExit.setLocation((TestApplet.Test.MaxDX - SkipWid) - 2 * GotoWidth, 30);
		btVocabsExit.setSize(2 * GotoWidth, 20);
		btVocabsExit.setBackground(All.GlbBlue);
		btVocabsExit.addMouseListener(new VocabsExitListener(this));
		VocabsPanel.add(btVocabsExit);
		btVocabsGoto = new Button("Перейти");
		btVocabsGoto.setFont(font);
		btVocabsGoto.setLocation((TestApplet.Test.MaxDX - 2 * SkipWid) - 3 * GotoWidth, 30);
		btVocabsGoto.setSize(GotoWidth, 20);
		btVocabsGoto.setBackground(All.GlbBlue);
		btVocabsGoto.addMouseListener(new VocabsGotoListener(this));
		VocabsPanel.add(btVocabsGoto);
		VocabsText = new TextArea("", 1, 65, TextArea.SCROLLBARS_NONE);
		VocabsText.setLocation(20, 30);
		VocabsText.setSize((TestApplet.Test.MaxDX - 4 * SkipWid) - 3 * GotoWidth, 20);
		VocabsText.setFont(font);
		VocabsText.addTextListener(new VocabsTextListener(this));
		VocabsPanel.add(VocabsText);
		// Added hidden; the vocabulary listeners decide when to show it. theEnd removes it.
		VocabsPanel.setVisible(false);
		add(VocabsPanel);
	}

	/**
	 * Builds the bookmark panel with a new, empty BookMarkList and BookMarkGoto on every call, so
	 * each initForm starts with no bookmarks in the list. With MaxDX 800 the buttons form two
	 * rows: delete at 600 and insert at 700 on y=5, goto at 600 and exit at 700 on y=30. The text
	 * field spans 20..580.
	 */
	public void setBookMark()
	{
		BookMarkList = new List();
		BookMarkGoto = new Vector();
		Font font = new Font(All.Helvetica, Font.BOLD, 14);
		int GotoWidth = 80;
		int SkipWid = 20;
		BookMarkPanel = new Panel();
		BookMarkPanel.setLayout(null);
		BookMarkPanel.setLocation(0, getDY0());
		BookMarkPanel.setSize(TestApplet.Test.MaxDX, TestApplet.Test.MaxDY);
		BookMarkPanel.setBackground(All.GlbBlue);
		BookMarkList.setLocation(SkipWid, 55);
		BookMarkList.setSize(TestApplet.Test.MaxDX - 2 * SkipWid, (TestApplet.Test.MaxDY - SkipWid) - 50);
		BookMarkList.setFont(font);
		BookMarkPanel.add(BookMarkList);
		lbBookMark = new Label("Список закладок");
		lbBookMark.setFont(font);
		lbBookMark.setBackground(All.GlbBlue);
		// The title is placed at MaxDX/2-200, a quarter of the width wide; with MaxDX 800 that is
		// x=200, width 200.
		lbBookMark.setLocation(TestApplet.Test.MaxDX / 2 - 200, 5);
		lbBookMark.setSize(TestApplet.Test.MaxDX / 4, 20);
		BookMarkPanel.add(lbBookMark);
		btBookMarkExit = new Button("Закрыть");
		btBookMarkExit.setFont(font);
		btBookMarkExit.setLocation(TestApplet.Test.MaxDX - SkipWid - GotoWidth, 30);
		btBookMarkExit.setSize(GotoWidth, 20);
		btBookMarkExit.setBackground(All.GlbBlue);
		btBookMarkExit.addMouseListener(new BookMarkExitListener(this));
		BookMarkPanel.add(btBookMarkExit);
		btBookMarkGoto = new Button("Перейти");
		btBookMarkGoto.setFont(font);
		btBookMarkGoto.setLocation(TestApplet.Test.MaxDX - 2 * SkipWid - 2 * GotoWidth, 30);
		btBookMarkGoto.setSize(GotoWidth, 20);
		btBookMarkGoto.setBackground(All.GlbBlue);
		btBookMarkGoto.addMouseListener(new BookMarkGotoListener(this));
		BookMarkPanel.add(btBookMarkGoto);
		btBookMarkDelete = new Button("Удалить");
		btBookMarkDelete.setFont(font);
		btBookMarkDelete.setLocation(TestApplet.Test.MaxDX - 2 * SkipWid - 2 * GotoWidth, 5);
		btBookMarkDelete.setSize(GotoWidth, 20);
		btBookMarkDelete.setBackground(All.GlbBlue);
		btBookMarkDelete.addMouseListener(new BookMarkDeleteListener(this));
		BookMarkPanel.add(btBookMarkDelete);
		btBookMarkInsert = new Button("Добавить");
		btBookMarkInsert.setFont(font);
		btBookMarkInsert.setLocation(TestApplet.Test.MaxDX - SkipWid - GotoWidth, 5);
		btBookMarkInsert.setSize(GotoWidth, 20);
		btBookMarkInsert.setBackground(All.GlbBlue);
		btBookMarkInsert.addMouseListener(new BookMarkInsertListener(this));
		BookMarkPanel.add(btBookMarkInsert);
		BookMarkText = new TextArea("", 1, 65, TextArea.SCROLLBARS_NONE);
		BookMarkText.setLocation(20, 30);
		BookMarkText.setSize((TestApplet.Test.MaxDX - 4 * SkipWid) - 2 * GotoWidth, 20);
		BookMarkText.setFont(font);
		BookMarkText.addTextListener(new BookMarkTextListener(this));
		BookMarkPanel.add(BookMarkText);
		BookMarkPanel.setVisible(false);
		add(BookMarkPanel);
	}

	/**
	 * Rebuilds every component from scratch. taTop_Constructor runs first because it sets the
	 * navigator-dependent layout that getDY0 and the vocabulary and bookmark panels rely on. The
	 * result panels are created hidden and are sized and shown only by theEnd. init,
	 * ExecuteNewScenari and ReturnFromTest call this method, and each of them must call
	 * AssignAllControls afterwards, because removeAll drops the question controls.
	 */
	public void initForm()
	{
		// removeAll stops repeated rebuilds (nested scenario, return to parent) from stacking
		// duplicate components.
		removeAll();
		setLayout(null);
		// The total height is the top panel plus the question area plus the bottom navigator
		// image, if there is one. For example, MaxDY 480, DY0 75 and a 40-pixel navigator image
		// give 595.
		int AllHeight = TestApplet.Test.MaxDY + getDY0();
		if(DownNavigator != null && DownNavigator.NavImage != null)
			AllHeight += DownNavigator.NavImage.getHeight(null);
		setSize(TestApplet.Test.MaxDX, AllHeight);
		taTop_Constructor();
		setVocabs();
		setBookMark();
		ResultPanel = new unResultPanel();
		ResultPanel.setSize(100, 20);
		ResultPanel.setLocation(0, 0);
		ResultPanel.setVisible(false);
		TestApplet.add(ResultPanel);
		// One panel per razdel, so that RazdelPanel[i] lines up with Test.Razdels[i] in theEnd.
		// The count falls back to 1 only if there is no Test.
		int RazNumber = 1;
		if(TestApplet.Test != null)
			RazNumber = TestApplet.Test.Razdels.length;
		RazdelPanel = new unResultPanel[RazNumber];
		for(int iR = 0; iR < RazNumber; iR++)
		{
			RazdelPanel[iR] = new unResultPanel();
			RazdelPanel[iR].setVisible(false);
			TestApplet.add(RazdelPanel[iR]);
		}
	}

	/**
	 * Sets up default state. The static TestApplet is pointed at this object before unTest is
	 * built, and most methods reach the test through TestApplet.Test, so one live instance is
	 * assumed.
	 */
	public unTestApplet()
	{
		timer = null;
		standAlone = false;
		GlbMemBitmap = null;
		ScenaryState = new Vector();
		All.glbDY = 0;
		// Only one instance is tracked: a second unTestApplet would replace this reference for
		// every static and instance path that goes through TestApplet.
		TestApplet = this;
		if(All.Debug > 10)
			System.err.println("unTestApplet - Begin");
		TestFileName = "noFileName";
		Error = 0;
		getClearColorPR = false;
		AllControlsCurY_left = new int[1];
		AllControlsCurY_right = new int[1];
		// Fixed pools of 20 radio buttons, checkboxes and answer text areas. AssignAllControls,
		// UnVisibleAllControls and SetAllFonts all loop over indexes 0..19.
		Radio = new Checkbox[20];
		Check = new Checkbox[20];
		Text = new TextArea[20];
		PicWidths = new int[20];
		PicHeights = new int[20];
		Bitmaps = new Image[50];
		FonBitmapHeight = 480;
		BigFonBitmap = false;
		FonBitmap = null;
		GlbMinDX = 3;
		if(All.Debug > 10)
			System.err.println("unTestApplet - 1");
		TestApplet.Test = new unTest(this);
		if(All.Debug > 10)
			System.err.println("unTestApplet - 2");
		QuestionNameEdit = new TextArea("", 1, 65, TextArea.SCROLLBARS_NONE);
		QuestionTextMemo = new TextArea("", 1, 65, TextArea.SCROLLBARS_NONE);
		AllControlsCurY_left[0] = 0;
		AllControlsCurY_right[0] = 0;
		for(int iAnswer = 0; iAnswer <= 19; iAnswer++)
		{
			PicWidths[iAnswer] = 0;
			PicHeights[iAnswer] = 0;
		}

		for(int iAnswer = 0; iAnswer <= Bitmaps.length - 1; iAnswer++)
			Bitmaps[iAnswer] = null;

		// Overrides the 480 set above, so no background bitmap height is assumed until a question
		// sets one; SaveCurrentQuestion also resets it to 0.
		FonBitmapHeight = 0;
		if(FonBitmap != null)
			FonBitmap = null;
		// Razdel and question positions are 1-based throughout; code indexes arrays with
		// curRazdel-1.
		curRazdel = 1;
		curQuestion = 1;
		HelpFrame = new Frame();
		HelpFrame.setSize(610, 125);
		fmHelp = new HelpClass(HelpFrame);
		CalcFrame = new Frame();
		CalcFrame.setSize(640, 300);
		fmCalculator = null;
		setBackground(All.AppletFonColor);
		// An AWT component has zero size when it is constructed, so this gives 0 here. theEnd
		// later sets ResultPanelY to 100 before laying out the results.
		ResultPanelY = (getSize().height * 15) / 100;
		ResultCaption = "";
		doorwayState = null;
		doorwayNo = true;
		if(All.Debug > 10)
			System.err.println("unTestApplet - Done");
	}

	/**
	 * Applet entry point, also called directly by main. In a browser it reads page parameters; in
	 * both modes it loads the test, restores or prepares question order, builds the UI, runs the
	 * first question and starts the protocol header. A missing file name returns early, and a
	 * failed load leaves Error at 1 so that start never launches the timer.
	 */
	public void init()
	{
		// FromZip becomes true when either parameter is present, whatever its value.
		All.FromZip = false;
		if(!TestApplet.standAlone)
		{
			String StZip = getParameter("FromZip");
			if(StZip == null)
				StZip = getParameter("usezipbase");
			if(StZip != null)
				All.FromZip = true;
			// FileName is preferred, with project as an alternative parameter name.
			TestFileName = getParameter("FileName");
			if(TestFileName == null)
				TestFileName = getParameter("project");
		}
		if(TestFileName == null)
		{
			System.err.println("Не задано имя теста. Параметр аплета - FileName ");
			return;
		}
		if(All.Debug > 10)
			System.err.println("init " + TestFileName);
		extMessage = "Сценарий " + TestFileName;
		// initTest returns true on a successful load.
		if(initTest())
		{
			// Error stays 1 while setup runs and is cleared only at the end of this branch. If an
			// exception escapes setup it remains 1, and both paint and start treat the test as
			// unusable.
			Error = 1;
			if(TestApplet.standAlone && fMain != null)
				fMain.setTitle("init Error = 1 " + TestFileName);
			if(!TestApplet.standAlone)
			{
				// Each parameter is parsed in its own try block, so one malformed number is only
				// logged and does not stop the parameters after it.
				try
				{
					String StRazdel = getParameter("CurrentRazdel");
					if(StRazdel != null)
						curRazdel = Integer.parseInt(StRazdel);
				}
				catch(Exception e)
				{
					System.err.println("CurrentRazdel parameter Error: " + e.toString());
				}
				try
				{
					String StQuestion = getParameter("CurrentQuestion");
					if(StQuestion != null)
						curQuestion = Integer.parseInt(StQuestion);
				}
				catch(Exception e)
				{
					System.err.println("CurrentQuestion parameter Error: " + e.toString());
				}
				try
				{
					String StProtocol = getParameter("Protocol");
					if(StProtocol != null)
						TestApplet.Test.Protocol = Integer.parseInt(StProtocol);
				}
				catch(Exception e)
				{
					System.err.println("Protocol parameter Error: " + e.toString());
				}
				try
				{
					String StFrameName = getParameter("FrameName");
					if(StFrameName != null)
						TestApplet.FrameName = StFrameName;
				}
				catch(Exception e)
				{
					System.err.println("FrameName parameter Error: " + e.toString());
				}
				try
				{
					String StFullStudName = getParameter("FullStudName");
					if(StFullStudName != null)
						TestApplet.FullStudName = StFullStudName;
				}
				catch(Exception e)
				{
					System.err.println("FullStudName parameter Error: " + e.toString());
				}
				try
				{
					String StHTMLName = getParameter("HTMLName");
					if(StHTMLName != null)
						TestApplet.HTMLName = StHTMLName;
				}
				catch(Exception e)
				{
					System.err.println("HTMLName parameter Error: " + e.toString());
				}
				try
				{
					String StmaxComplex = getParameter("maxComplex");
					if(StmaxComplex != null)
						All.maxComplex = Integer.parseInt(StmaxComplex);
				}
				catch(Exception e)
				{
					System.err.println("maxComplex parameter Error: " + e.toString());
				}
				try
				{
					String StminComplex = getParameter("minComplex");
					if(StminComplex != null)
						All.minComplex = Integer.parseInt(StminComplex);
				}
				catch(Exception e)
				{
					System.err.println("minComplex parameter Error: " + e.toString());
				}
				// Clamps the difficulty range to 0..100 and swaps the bounds if they are reversed.
				// For example, max 150 and min -5 become 100 and 0, while max 20 and min 60 become
				// max 60 and min 20.
				if(All.maxComplex > 100)
					All.maxComplex = 100;
				if(All.minComplex < 0)
					All.minComplex = 0;
				if(All.maxComplex < All.minComplex)
				{
					int temp = All.maxComplex;
					All.maxComplex = All.minComplex;
					All.minComplex = temp;
				}
				try
				{
					String StFinalMessage = getParameter("FinalMessage");
					if(StFinalMessage != null)
						ResultMessage = StFinalMessage;
				}
				catch(Exception e)
				{
					System.err.println("FinalMessage parameter Error: " + e.toString());
				}
				try
				{
					String St_doorwayState = getParameter("doorwayState");
					if(St_doorwayState != null)
						doorwayState = St_doorwayState;
				}
				catch(Exception e)
				{
					System.err.println("doorwayState parameter Error: " + e.toString());
				}
				// A value such as "page.html#main" sets HTMLName to "page.html" and FrameName to
				// "main", overriding the separate HTMLName and FrameName parameters read above.
				// With no '#', or with '#' as the last character, iChar is at least length-1 and
				// nothing is set.
				try
				{
					String St_addExchangeInfo = getParameter("addExchangeInfo");
					if(St_addExchangeInfo != null)
					{
						int iChar;
						for(iChar = 0; iChar < St_addExchangeInfo.length() && St_addExchangeInfo.charAt(iChar) != '#'; iChar++);
						if(iChar < St_addExchangeInfo.length() - 1)
						{
							TestApplet.HTMLName = St_addExchangeInfo.substring(0, iChar);
							TestApplet.FrameName = St_addExchangeInfo.substring(iChar + 1);
						}
					}
				}
				catch(Exception e)
				{
					System.err.println("addExchangeInfo parameter Error: " + e.toString());
				}
			}
			// The off-screen buffer matches the question area. In standalone mode this runs before
			// main adds the applet to fMain, and AWT createImage returns null for a component that
			// is not displayable, so the frame is used instead. If the buffer stays null,
			// getGlbGraphics falls back to drawing on screen.
			if(TestApplet.GlbMemBitmap == null)
				try
				{
					TestApplet.GlbMemBitmap = (fMain != null ? fMain : this).createImage(TestApplet.Test.MaxDX, TestApplet.Test.MaxDY);
				}
				catch(Exception e)
				{
					if(fMain != null)
						fMain.setTitle("Недостаточно памяти для создания фонового изображения.\n" + e.getMessage());
					System.out.println("Недостаточно памяти для создания фонового изображения.\n" + e.getMessage());
				}
			// Navigator 0 sits above the questions and navigator 1 below them. Their background
			// images are fetched here because getDY0 and initForm read NavImage heights.
			Login = TestApplet.Test.getLogin();
			UpNavigator = TestApplet.Test.getNavigator(0);
			if(UpNavigator != null)
				UpNavigator.getFonImage();
			DownNavigator = TestApplet.Test.getNavigator(1);
			if(DownNavigator != null)
				DownNavigator.getFonImage();
			// A non-blank doorwayState restores a saved session. When it succeeds, restorePR skips
			// shuffling and BeforeExecution, and it keeps TecTime so that elapsed time carries
			// over.
			restorePR = false;
			if(doorwayState != null && doorwayState.trim().length() > 0)
				restorePR = TestApplet.Test.restoreState(doorwayState, TestApplet);
			// Difficulty selection and reordering run only on a fresh start at razdel 1, question
			// 1. A restored session, or a start position passed as a parameter, keeps the stored
			// order.
			if(!restorePR && curRazdel == 1 && curQuestion == 1)
			{
				makeComplex();
				reOrd();
			}
			// Each vocabulary entry is split at its last '#': "term#label" shows "term" in the
			// list and stores "label" as the jump target at the same index. When '#' is missing,
			// first or last, the whole entry is shown and the target is empty.
			if(TestApplet.Test.Vocabs_st != null)
			{
				int nVocabs = TestApplet.Test.Vocabs_st.size();
				VocabsGoto = new String[nVocabs];
				String S = null;
				VocabsList = new List();
				int iLine = 0;
				while(iLine < nVocabs) 
				{
					S = (String)TestApplet.Test.Vocabs_st.elementAt(iLine);
					int iPoint = S.lastIndexOf("#");
					if(iPoint > 0 && iPoint < S.length() - 1)
					{
						VocabsGoto[iLine] = S.substring(iPoint + 1);
						VocabsList.add(S.substring(0, iPoint));
					} else
					{
						VocabsGoto[iLine] = "";
						VocabsList.add(S);
					}
					iLine++;
				}
			}
			if(All.Debug > 10)
				System.err.println("initForm();");
			// The frame is 8 pixels wider than the test, and its height is MaxDY+DY0+24; for
			// example 480+75+24=579.
			if(TestApplet.standAlone && fMain != null)
			{
				fMain.setSize(TestApplet.Test.MaxDX + 8, (TestApplet.Test.MaxDY + TestApplet.getDY0()) - 24 + 48);
				initForm();
			} else
			{
				initForm();
			}
			// Must follow initForm, because initForm's removeAll would detach controls that had
			// been added earlier.
			AssignAllControls();
			if(All.Debug > 10)
				System.err.println("Test.BeforeExecution();");
			// BeforeExecution is skipped for a restored session so that the restored answers are
			// kept.
			if(!restorePR)
				TestApplet.Test.BeforeExecution();
			// From here on getDoorwayState produces a real snapshot instead of an empty string.
			doorwayNo = false;
			SetTestName(TestApplet.Test.TestName);
			if(All.Debug > 10)
				System.err.println("ExecuteCurrentQuestion();");
			// The sound icon is loaded only when the scenario declares sound files; drawTimer and
			// drawTopPanel draw it next to the timer.
			if(All.SoundFileNumber > 0)
				SoundImage = All.LoadBMP_or_RAR(TestApplet, "SND.gif");
			ExecuteCurrentQuestion();
			// enableEvents lets the processMouseEvent, processMouseMotionEvent and processKeyEvent
			// overrides receive events without any listener registered.
			enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
			TestApplet.requestFocus();
			if(All.Debug > 10)
				System.err.println("PlaceServisControls();");
			PlaceServisControls();
			DY0 = getDY0();
			if(All.Debug > 10)
				System.err.println("DrawRazdels();");
			DrawRazdels();
			// The protocol begins with the theme and the start time. The "results" heading is
			// added only when there is no login screen.
			Date beginDate = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("MMM dd hh:mm:ss yyyy", Locale.getDefault());
			exchangeBuffer = "Тема: " + TestApplet.Test.TestName + '\n';
			exchangeBuffer = exchangeBuffer + "Дата тестирования: " + formatter.format(beginDate) + '\n';
			if(Login == null)
				exchangeBuffer = exchangeBuffer + " \n" + "Результаты тестирования:" + '\n';
			if(TestApplet.standAlone && fMain != null)
				fMain.setTitle("Начало выполнения " + TestFileName);
			Error = 0;
		} else
		{
			System.out.println("Error: cann't load file  '" + TestFileName + "' with tests");
			Error = 1;
		}
		if(All.Debug > 10)
			System.err.println("init - done");
		// The static "timer:" label is hidden once setup succeeds.
		if(Error == 0 && TestApplet.Test != null && LTimer != null)
			LTimer.setVisible(false);
		// Keeps a copy of the protocol header as it stood when initialisation finished.
		exchangeBuffer0 = exchangeBuffer;
	}

	/**
	 * Starts a fresh timer thread whenever loading succeeded. TecTime is zeroed unless a restored
	 * session supplied it, so the clock resumes where the saved session stopped.
	 */
	public void start()
	{
		if(Error == 0)
		{
			if(!restorePR)
				TecTime = 0L;
			timer = new Thread(this);
			timer.start();
			SetTestName(TestApplet.Test.TestName);
		} else
		{
			System.out.println("Error: cann't load file with tests");
		}
	}

	public void stop()
	{
		// Nulling timer makes run exit on its next check, since run compares timer with its own
		// thread.
		timer = null;
	}

	/**
	 * Timer thread loop, one tick every sleepTime ms. BeginTimeInSec is set back by the existing
	 * TecTime so that elapsed time continues: with TecTime 90 at clock 1000 s it is 910, and at
	 * 1030 s TecTime becomes 120. On each tick the loop also retries focus, drives step animations
	 * and redraws the type 5 and 6 cursors under the question's lock.
	 */
	public void run()
	{
		Thread me = Thread.currentThread();
		int step = 0;
		int maxStep = 4;
		Graphics Canvas = getGraphics();
		int iPopitka = 0;
		Date Dat = new Date();
		long BeginTimeInSec = Dat.getTime() / 1000L - TecTime;
		do
		{
			// A later start or stop replaces or clears timer, so an older thread exits here
			// instead of running beside a new one.
			if(timer != me)
				break;
			try
			{
				// Focus is requested up to 10 times in a row while either flag is set, then both
				// flags and the counter are reset.
				if(RequestFocusPR || All.FocusLostPR)
					if(iPopitka < 10)
					{
						TestApplet.requestFocus();
						iPopitka++;
					} else
					{
						RequestFocusPR = false;
						All.FocusLostPR = false;
						iPopitka = 0;
					}
				// TecTime is refreshed only on every fourth tick (maxStep), about every 800 ms at
				// the default 200 ms sleep.
				if(++step >= maxStep)
					TecTime = (new Date().getTime()) / 1000L - BeginTimeInSec;
				Thread.sleep(sleepTime);
				// MaxTime at or near 0 means no limit. Otherwise, once TecTime reaches it, the
				// thread ends itself after queueing TimeOver.
				if(MaxTime > 0.001D && TecTime >= MaxTime)
				{
					// ended on the event thread, so that it does not run beside a click that ends the test
					EventQueue.invokeLater(new Runnable() { public void run() { if(!TestDone) TimeOver(); } });
					// Clearing timer first means a later start creates a new thread instead of
					// reviving this one.
					timer = null;
					return;
				}
				if(step >= maxStep)
					step = 0;
				unBaseQuestion Q = null;
				if(TestApplet.Test == null)
				{
					timer = null;
					return;
				}
				Q = TestApplet.Test.getCurrentQuestion();
				if(Q == null)
					continue;
				// While a type 19 question is shown, the start is reset to now on every tick, so
				// TecTime stays near zero during that question.
				if(Q.QuestionType == 19)
					synchronized(Q)
					{
						Dat = new Date();
						BeginTimeInSec = Dat.getTime() / 1000L;
					}
				// While an animation runs, each tick calls OneStep. When it reports completion the
				// end frame is shown and the normal tick rate is restored. Any exception also
				// stops the animation, so a failing step cannot leave the fast rate in place.
				if(MultiplicationPR)
					synchronized(Q)
					{
						try
						{
						// This continue also skips drawTimer for this tick, and it releases the
						// lock on Q as it leaves the synchronized block.
						if(Q.Move == null)
							continue;
						if(Q.Move.OneStep(TestApplet, Canvas, TestApplet.GlbMemBitmap, DY0))
						{
							if(MultiplicationPR)
								Q.Move.ShowEnd();
							MultiplicationPR = false;
							sleepTime = OldSleepTime;
							TestApplet.requestFocus();
						}
						}
						catch(Exception e)
						{
							MultiplicationPR = false;
							sleepTime = OldSleepTime;
						}
					}
				// The type is checked again inside the lock because navigation on another thread
				// may have changed the question between the outer check and acquiring the lock.
				if(Q.QuestionType == 5)
					synchronized(Q)
					{
						try
						{
						if(Q.QuestionType == 5)
						{
							if(Canvas == null)
								Canvas = getGraphics();
							if(Canvas == null)
								continue;
							Q.DrawCursor(Canvas);
						}
						}
						catch(Exception e)
						{
							System.err.println("unTestApplet - run - formula - cursor" + e.getMessage());
						}
					}
				if(Q.QuestionType == 6)
					synchronized(Q)
					{
						try
						{
						if(Q.QuestionType == 6)
						{
							if(Canvas == null)
								Canvas = getGraphics();
							if(Canvas == null)
								continue;
							Q.DrawCursor(Canvas);
						}
						}
						catch(Exception e)
						{
							System.err.println("unTestApplet - run - WaitClick - Cursor" + e.getMessage());
						}
					}
			}
			catch(InterruptedException e) { }
			// After the test ends only the loop keeps running; the timer bar is no longer redrawn.
			if(!TestDone)
				drawTimer();
		} while(true);
	}

	/**
	 * Loads the scenario named by TestFileName. In a browser, everything up to the last '/' or '\'
	 * becomes All.ZipDirectory, so "tests/chem/a.zip" gives "tests/chem/"; a name with no
	 * separator leaves it unchanged. Returns the loader's result, or false with Error set to 1 if
	 * an exception is thrown.
	 */
	public boolean initTest()
	{
		try
		{
		if(TestApplet.standAlone)
			return TestApplet.Test.LoadFromFile(TestApplet.standAlone, null, TestFileName, fMain);
		int iChar = TestFileName.length() - 1;
		do
		{
			if(iChar < 0)
				break;
			if(TestFileName.charAt(iChar) == '/' || TestFileName.charAt(iChar) == '\\')
			{
				All.ZipDirectory = TestFileName.substring(0, iChar + 1);
				break;
			}
			iChar--;
		} while(true);
		return TestApplet.Test.LoadFromFile(TestApplet.standAlone, getCodeBase(), TestFileName, fMain);
		}
		catch(Exception e)
		{
			if(TestApplet.standAlone && fMain != null)
				fMain.setTitle("unTestApplet - initTest - " + e.getMessage());
			System.err.println("unTestApplet - initTest - " + e.getMessage());
			Error = 1;
		}
		return false;
	}

	/**
	 * Finishes the test. It removes the top-panel controls, stops the timer, computes overall and
	 * per-razdel scores, chooses a mark or a pass/fail result, appends it to the protocol, lays
	 * out the result panels and may open a results page in a frame. In standalone mode it also
	 * writes the protocol file.
	 */
	public void theEnd()
	{
		// TestDone stops mouse handling (unless a parent scenario is stacked) and timer drawing.
		// WaitResult makes paint show the "please wait" text until the results are ready.
		TestDone = true;
		WaitResult = true;
		exchangeBuffer = exchangeBuffer + "\n" + "----------------------------------------------------------------------";
		extMessage = "Завершено тестирование '" + TestApplet.Test.TestName + "'";
		if(TestApplet.standAlone)
			fMain.setTitle(extMessage);
		if(MainAudioClip != null)
			try
			{
				MainAudioClip.stop();
			}
			catch(Exception e) { }
		if(VocabsPanel != null)
			remove(VocabsPanel);
		if(BookMarkPanel != null)
			remove(BookMarkPanel);
		if(ShutDown != null)
			remove(ShutDown);
		if(LDebug != null)
			remove(LDebug);
		if(TestName != null)
			remove(TestName);
		if(theEnd != null)
			remove(theEnd);
		if(btCalculator != null)
			remove(btCalculator);
		if(btGrees != null)
			remove(btGrees);
		if(Sure != null)
			remove(Sure);
		if(btMultiplication != null)
			remove(btMultiplication);
		if(HelpUp != null)
			remove(HelpUp);
		if(HelpDown != null)
			remove(HelpDown);
		if(HelpCom != null)
			remove(HelpCom);
		if(LTestName != null)
			remove(LTestName);
		if(TestName != null)
			remove(TestName);
		if(LRazdCount != null)
			remove(LRazdCount);
		if(LRazdName != null)
			remove(LRazdName);
		if(RazdelName != null)
			remove(RazdelName);
		if(LRazdQuest != null)
			remove(LRazdQuest);
		if(LTimer != null)
			remove(LTimer);
		if(notKnow != null)
			remove(notKnow);
		if(notSure != null)
			remove(notSure);
		if(RazdLine != null)
			remove(RazdLine);
		if(QuestLine != null)
			remove(QuestLine);
		UnVisibleAllControls();
		stop();
		// With WaitResult set, paint draws the waiting message, and then the whole area is cleared
		// to white before the results are built.
		Graphics g = getGraphics();
		TestApplet.paint(g);
		Rectangle rect = getBounds();
		int W = rect.width;
		int H = rect.height;
		g.setColor(Color.white);
		g.clearRect(0, 0, W, H);
		// Threshold weights scale the total by each mark's percent; for example, a total of 200
		// with Mark5 at 90 gives 180. The summary panel and every razdel panel receive the same
		// thresholds.
		double AllWeight = TestApplet.Test.AllRazdWeigth();
		double Weight = TestApplet.Test.ResultTest();
		double Weight5 = AllWeight * TestApplet.Test.Mark5 / 100D;
		double Weight4 = AllWeight * TestApplet.Test.Mark4 / 100D;
		double Weight3 = AllWeight * TestApplet.Test.Mark3 / 100D;
		double Weight2 = AllWeight * TestApplet.Test.Mark2 / 100D;
		ResultPanelY = 100;
		// The "finish testing" button is added only when a parent scenario waits on the stack or
		// when running standalone. Emptying ResultMessage makes paint show FullStudName under the
		// caption.
		if(ScenaryState.size() > 0 || TestApplet.standAlone)
		{
			int ShutDownW = 210;
			int ShutDownH = 24;
			ShutDown = new Button("Завершить тестирование");
			ShutDown.setLocation((getSize().width - ShutDownW) / 2, 60);
			ShutDown.setSize(ShutDownW, ShutDownH);
			ShutDown.setBackground(All.GlbBlue);
			ShutDown.addActionListener(Common_ActionListener);
			ShutDown.addFocusListener(Control_FocusListener);
			ShutDown.setFont(new Font(All.SansS, Font.BOLD, 14));
			ResultMessage = "";
			add(ShutDown);
		}
		int dW = 5;
		// Each razdel row is the remaining height shared evenly and capped at 60. With H 600 and 4
		// razdels: (600-100-60-40)/4=100, capped to 60. RazdNumb is a divisor here, so it must be
		// positive.
		int DY = ((H - ResultPanelY) - 60 - 40) / TestApplet.Test.RazdNumb;
		if(DY > 60)
			DY = 60;
		// A 3-pixel gap separates razdel rows, dropped to 0 when there are more than 8 rows so
		// that they still fit.
		int delta = 3;
		if(TestApplet.Test.RazdNumb > 8)
			delta = 0;
		double YesProc;
		if(TestApplet.Test.QuestNumb > 0)
			YesProc = 100 * TestApplet.Test.YesQuestNumb / TestApplet.Test.QuestNumb;
		else
			YesProc = 0.0D;
		double WeightProc;
		// The percentage of weight answered correctly; it is 0 when the total weight is not above
		// 1e-6.
		if(TestApplet.Test.AllWeight > 1E-6)
			WeightProc = 100 * TestApplet.Test.YesWeight / TestApplet.Test.AllWeight;
		else
			WeightProc = 0.0D;
		// Later checks overwrite earlier ones, so with ascending thresholds the highest one
		// reached wins. For example, Mark2..Mark5 of 40, 55, 70 and 85 with WeightProc 72 give 4;
		// anything below Mark2 gives 1.
		int Mark = 1;
		if(WeightProc >= TestApplet.Test.Mark2)
			Mark = 2;
		if(WeightProc >= TestApplet.Test.Mark3)
			Mark = 3;
		if(WeightProc >= TestApplet.Test.Mark4)
			Mark = 4;
		if(WeightProc >= TestApplet.Test.Mark5)
			Mark = 5;
		if(Mark > 5)
			Mark = 5;
		// BallType 1 is pass/fail against GoodBall and is logged as "#Ball=Z" or "#Ball=N".
		// BallType 0 is the five-level mark, passing from 3. Any other value uses the rounded
		// percentage as the mark (72.4 becomes 72), passing from 30.
		char chBall = '0';
		if(TestApplet.Test.BallType == 1)
		{
			if(WeightProc >= TestApplet.Test.GoodBall)
			{
				ResultCaption = "Тест сдан!";
				ResultPR = true;
			} else
			{
				ResultCaption = "Тест не сдан.";
				ResultPR = false;
			}
			exchangeBuffer = exchangeBuffer + '\n' + ResultCaption + '\n';
			if(WeightProc >= TestApplet.Test.GoodBall)
				chBall = 'Z';
			else
				chBall = 'N';
			exchangeBuffer = exchangeBuffer + "#Ball=" + chBall + "\n";
		} else
		if(TestApplet.Test.BallType == 0)
		{
			ResultCaption = "Ваша оценка " + Mark;
			exchangeBuffer = exchangeBuffer + '\n' + ResultCaption + '\n';
			exchangeBuffer = exchangeBuffer + "#Ball=" + Mark + '\n';
			ResultPR = Mark >= 3;
		} else
		{
			Mark = (int)Math.round(WeightProc);
			ResultCaption = "Ваша оценка " + Mark;
			exchangeBuffer = exchangeBuffer + '\n' + ResultCaption + '\n';
			exchangeBuffer = exchangeBuffer + "#Ball=" + Mark + '\n';
			ResultPR = Mark >= 30;
		}
		// In standalone mode with a GUID, a "#Params=" line carries the GUID and, after a login,
		// the three name parts.
		if(TestApplet.standAlone && All.glbGUID != null)
		{
			exchangeBuffer = exchangeBuffer + "#Params= " + All.glbGUID;
			if(Login != null)
				exchangeBuffer = exchangeBuffer + " " + Login.LogFamily + " " + Login.LogName + " " + Login.LogParentName;
			exchangeBuffer = exchangeBuffer + '\n';
		}
		// The summary panel spans the width less 5-pixel margins at y=100 and is 60 high. Razdel
		// rows begin 30 pixels below it, at y=190.
		ResultPanel.setParam("Суммарные результаты", AllWeight, Weight, Weight5, Weight4, Weight3, Weight2);
		LeftResult = dW;
		WidthResult = W - 2 * dW;
		ResultPanel.setSize(W - 2 * dW, 60);
		ResultPanel.setLocation(dW, ResultPanelY);
		ResultPanel.fonColor = All.GlbTBlue;
		ResultPanel.setVisible(true);
		int PosY = (ResultPanelY + 60) + 30;
		if(TestApplet.Test.Razdels != null)
		{
			for(int i = 0; i < TestApplet.Test.Razdels.length; i++)
			{
				unRazdel Razdel = TestApplet.Test.Razdels[i];
				AllWeight = Razdel.RazdWeight();
				Weight = Razdel.ResultRazd();
				Weight5 = (AllWeight * TestApplet.Test.Mark5) / 100D;
				Weight4 = (AllWeight * TestApplet.Test.Mark4) / 100D;
				Weight3 = (AllWeight * TestApplet.Test.Mark3) / 100D;
				Weight2 = (AllWeight * TestApplet.Test.Mark2) / 100D;
				RazdelPanel[i].setParam(Razdel.RazdelName, AllWeight, Weight, Weight5, Weight4, Weight3, Weight2);
				RazdelPanel[i].setSize(W - 2 * dW, DY - delta);
				RazdelPanel[i].setLocation(dW, PosY);
				RazdelPanel[i].setVisible(true);
				PosY += DY;
			}

		}
		// Clearing WaitResult switches paint to the final results screen.
		WaitResult = false;
		repaint();
		String DocumentBase = "";
		if(FrameName.length() > 0)
			try
			{
				DocumentBase = getDocumentBase().toString();
				int lastSlesh;
				for(lastSlesh = DocumentBase.length() - 1; lastSlesh >= 0 && DocumentBase.charAt(lastSlesh) != '/'; lastSlesh--);
				if(lastSlesh > 0)
					DocumentBase = DocumentBase.substring(0, lastSlesh);
				else
					DocumentBase = "";
				DocumentBase = DocumentBase + "/" + HTMLName;
				URL url = new URL(DocumentBase);
				if(url != null)
					getAppletContext().showDocument(url, FrameName);
			}
			catch(Exception e)
			{
				System.out.println("Ошибка при работе с фреймом " + FrameName + "  " + DocumentBase);
			}
		repaint();
		// The default protocol name replaces the last four characters of the scenario name, so
		// "chem.zip" gives "chem_Protocol.txt". All.ProtocolFile overrides it, and after a login
		// the student's names plus a time stamp are used instead.
		if(TestApplet.standAlone)
		{
			String fName = TestApplet.TestFileName;
			fName = fName.substring(0, fName.length() - 4) + "_Protocol.txt";
			if(All.ProtocolFile != null)
				fName = All.ProtocolFile + "txt";
			if(Login != null)
				if(Login.LogFamily != null && Login.LogFamily.length() > 0)
				{
					Date beginDate = new Date();
					// Dots take the place of the colons used in the other date formats, because
					// this text becomes part of a file name.
					SimpleDateFormat formatter = new SimpleDateFormat("MMM dd hh.mm.ss yyyy", Locale.getDefault());
					fName = Login.LogFamily + " " + Login.LogName + " " + Login.LogParentName + " " + formatter.format(beginDate) + ".txt";
					if(All.glbGUID != null)
					{
						// The protocol is scrambled with a random shift, which is stored after the mask header
						char shifr = (char)(9 + (int)Math.round(17D * Math.random()));
						StringBuffer Sbuf = new StringBuffer(exchangeBuffer);
						int nLen = exchangeBuffer.length();
						String Mes = "Шифрование протокола ";
						// The frame title shows progress in tenths of a percent. With 25000
						// characters, Step is 26, and at iChar 13000 the title reads "50.0 %".
						int Step = nLen / 1000 + 1;
						char minChar = ' ';
						char ch_shifr = shifr;
						for(int iChar = 0; iChar < nLen; iChar++)
						{
							if(iChar % Step == 0 && fMain != null)
							{
								int p = (iChar / Step) / 10;
								fMain.setTitle(Mes + p + "." + (iChar - p * Step * 10) / Step + " %");
							}
							// Each character goes through shifr_char twice with the same shift:
							// once over the range from space to 'z' and once over the Cyrillic
							// range 'А'..'я'.
							char ch = All.shifr_char(Sbuf.charAt(iChar), minChar, 'z', ch_shifr);
							ch = All.shifr_char(ch, 'А', 'я', ch_shifr);
							Sbuf.setCharAt(iChar, ch);
						}

						String MaskStr = "Rar!unshifr";
						// The header is the mask string, minChar, three random characters with
						// codes 32..49, and the shift stored as shifr+48. Because the shift is
						// 9..26, that last character has a code of 57..74.
						exchangeBuffer = MaskStr + minChar + (char)(32 + (int)Math.round(17D * Math.random())) + (char)(32 + (int)Math.round(17D * Math.random())) + (char)(32 + (int)Math.round(17D * Math.random())) + (char)(shifr + 48) + "\n" + Sbuf;
						if(fMain != null)
							fMain.setTitle(Mes + "100.0 %");
					}
				}
			// Written in standalone mode even when no login happened; only the file name and the
			// scrambling depend on the login.
			All.WriteTextFile(TestApplet, exchangeBuffer, fName, "", All.KylixPR);
		}
	}

	/**
	 * Once the test is over, mouse input is ignored unless a nested scenario can still be left.
	 * Presses go to FormMouseDown and releases to FormMouseUp; other mouse events take the default
	 * path.
	 */
	public void processMouseEvent(MouseEvent me)
	{
		if(TestDone && ScenaryState.size() == 0)
			return;
		int X = me.getX();
		int Y = me.getY();
		if(me.getID() == MouseEvent.MOUSE_PRESSED)
			FormMouseDown(me, X, Y);
		else
		if(me.getID() == MouseEvent.MOUSE_RELEASED)
			FormMouseUp(me, X, Y);
		else
			super.processMouseEvent(me);
	}

	/**
	 * Plain movement is forwarded for types 6, 15 and 17. Types 18 and 19 ignore motion. Drags
	 * reach types 8, 12, 13, 14 and 20, and other motion takes the default path. Nothing is
	 * forwarded while a navigator press is active.
	 */
	public void processMouseMotionEvent(MouseEvent me)
	{
		if(NavigatorMouseDown)
			return;
		unBaseQuestion Q = getCurrentQuestion();
		if(Q == null)
			return;
		if(Q.QuestionType == 6 || Q.QuestionType == 15 || Q.QuestionType == 17)
			Q.onMouseMove(me);
		if(Q.QuestionType == 18)
			return;
		if(Q.QuestionType == 19)
			return;
		if(me.getID() == MouseEvent.MOUSE_DRAGGED)
		{
			if(Q.QuestionType == 8 || Q.QuestionType == 14)
				Q.onMouseMove(me);
			if(Q.QuestionType == 13)
			{
				Q.onMouseMove(me);
				return;
			}
			if(Q.QuestionType == 12)
			{
				Q.onMouseMove(me);
				return;
			}
			if(Q.QuestionType == 20)
			{
				Q.onMouseMove(me);
				return;
			}
		} else
		{
			super.processMouseEvent(me);
		}
	}

	/**
	 * Typed characters go to types 5 and 6. Pressed keys handle Ctrl+F12 (draws the question's
	 * Metka at the top of the question area), F1 (help window) and F2/F3 (step back or forward
	 * through help windows), then pass the rest to types 5, 6, 7 and 20. Any other event with Tab
	 * pulls focus back to the applet.
	 */
	public void processKeyEvent(KeyEvent ke)
	{
		if(ke.getID() == KeyEvent.KEY_TYPED)
		{
			unBaseQuestion Q = getCurrentQuestion();
			if(Q == null)
				return;
			if(Q.QuestionType == 5 || Q.QuestionType == 6)
				Q.onKeyDown(ke);
		} else
		if(ke.getID() == KeyEvent.KEY_PRESSED)
		{
			Graphics g = getGraphics();
			unBaseQuestion Q = getCurrentQuestion();
			if(Q == null)
				return;
			int X = ke.getKeyCode();
			if(X == KeyEvent.VK_F12 && (ke.getModifiers() & KeyEvent.CTRL_MASK) > 0)
			{
				g.drawString(Q.Metka, 0, TestApplet.getDY0() + 10);
				return;
			}
			if(X == KeyEvent.VK_F1)
			{
				fmHelp.InitHelp(this, Q.QuestionType);
				fmHelp.show();
				return;
			}
			if(X == KeyEvent.VK_F2)
			{
				// curHelp 0 means no help window is shown; values 1..HelpArray.length select
				// HelpArray[curHelp-1], as drawHelp does.
				if(Q.curHelp > 0)
				{
					Q.curHelp--;
					DrawAll(getGraphics());
				}
				return;
			}
			if(X == KeyEvent.VK_F3)
			{
				if(Q.HelpArray != null && Q.curHelp < Q.HelpArray.length)
				{
					Q.curHelp++;
					DrawAll(getGraphics());
				}
				// MaxHelp records the furthest help step ever opened for this question.
				if(Q.MaxHelp < Q.curHelp)
					Q.MaxHelp = Q.curHelp;
				return;
			}
			switch(Q.QuestionType)
			{
			case 5:
			case 6:
			case 7:
			case 20:
				Q.onKeyPress(ke);
				break;
			}
		} else
		if(ke.getKeyCode() == KeyEvent.VK_TAB)
			TestApplet.requestFocus();
		else
			super.processKeyEvent(ke);
	}

	/**
	 * Adds the shared answer controls: 20 radio buttons in one CheckboxGroup, so only one can be
	 * on, 20 independent checkboxes, and 20 read-only text areas that report clicks. It creates
	 * new components on every call and must run after initForm, whose removeAll drops the old
	 * ones.
	 */
	public void AssignAllControls()
	{
		add(QuestionNameEdit);
		Font QNFont = new Font(All.SansS, Font.PLAIN, 12);
		QuestionNameEdit.setFont(QNFont);
		QuestionNameEdit.setBackground(Color.white);
		QuestionNameEdit.setForeground(Color.black);
		// Keeps the current width and fixes the height to 21 pixels, one text row.
		QuestionNameEdit.setSize(QuestionNameEdit.getSize().width, 21);
		add(QuestionTextMemo);
		Group = new CheckboxGroup();
		for(int iCheckbox = 0; iCheckbox <= 19; iCheckbox++)
		{
			Radio[iCheckbox] = new Checkbox("Check" + iCheckbox, Group, false);
			add(Radio[iCheckbox]);
		}

		for(int iCheckbox = 0; iCheckbox <= 19; iCheckbox++)
		{
			Check[iCheckbox] = new Checkbox("Check" + iCheckbox, null, false);
			add(Check[iCheckbox]);
		}

		for(int iText = 0; iText <= 19; iText++)
		{
			Text[iText] = new TextArea("", 1, 65, TextArea.SCROLLBARS_NONE);
			add(Text[iText]);
			Text[iText].setEditable(false);
			Text[iText].addMouseListener(new AnswerTextMouseListener(this));
		}

	}

	/**
	 * Composes one frame. The background and the question's extras (yellow window, help, goto
	 * buttons) are drawn into the off-screen buffer from getGlbGraphics, while the question draws
	 * itself on g. The buffer is then copied to the screen at DY0 and the top panel is redrawn.
	 */
	public void DrawAll(Graphics g)
	{
		Graphics Canvas = getGlbGraphics();
		DY0 = getDY0();
		if(TestApplet.Test == null)
			return;
		unBaseQuestion Q = getCurrentQuestion();
		if(Q == null)
			return;
		int YB = QuestionNameEdit.getBounds().y;
		if(QuestionNameEdit.getText().trim().length() > 0)
			YB += QuestionNameEdit.getBounds().height;
		int XB = QuestionNameEdit.getBounds().x;
		// The area is filled with the question colour when there is no background bitmap or when
		// the bitmap is smaller than the question area.
		if(FonBitmap == null || FonBitmap.getHeight(null) < TestApplet.Test.MaxDY || FonBitmap.getWidth(null) < TestApplet.Test.MaxDX)
		{
			Canvas.setColor(Q.FonColor);
			Canvas.fillRect(0, 0, getBounds().width, TestApplet.Test.MaxDY);
		}
		// The question types that use the shared radio, checkbox and text controls;
		// ExecuteCurrentQuestion and PlaceAllControls test the same set.
		boolean RadioQuestionPR = Q.QuestionType == 1 || Q.QuestionType == 2 || Q.QuestionType == 9 || Q.QuestionType == 10 || Q.QuestionType == 3 || Q.QuestionType == 4 || Q.QuestionType == 16 || Q.QuestionType == 11 || Q.QuestionType == 7 || Q.QuestionType == 20;
		if(RadioQuestionPR)
		{
			if(!BigFonBitmap)
				Canvas.setColor(Q.FonColor);
			if(FonBitmap == null)
				Canvas.fillRect(0, 0, getBounds().width, TestApplet.Test.MaxDY);
			else
			if(!BigFonBitmap)
				Canvas.fillRect(0, 0, getBounds().width, TestApplet.Test.MaxDY);
		}
		if(FonBitmap != null)
		{
			if(RadioQuestionPR)
			{
				if(Q.HelpArray != null && Q.HelpArray.length > 0 && !BigFonBitmap)
				{
					Canvas.setColor(Q.FonColor);
					Canvas.fillRect(0, 0, getBounds().width, TestApplet.Test.MaxDY);
				}
				// A big bitmap covers the whole area from the origin. A small one is placed at the
				// question name's lower-left corner in buffer coordinates: with the name at y=100,
				// height 21 and DY0 75, it is drawn at y=46.
				if(BigFonBitmap)
					Canvas.drawImage(FonBitmap, 0, 0, null);
				else
					Canvas.drawImage(FonBitmap, XB, YB - DY0, null);
			} else
			if(Q.QuestionType != 8 && Q.QuestionType != 14 && Q.QuestionType != 17 && Canvas != null)
				Canvas.drawImage(FonBitmap, 0, 0, null);
		}
		Q.DrawAll(g);
		if(RadioQuestionPR)
		{
			// Zero because the following drawing targets the buffer, whose origin is already at
			// the top of the question area.
			All.glbDY = 0;
			if(Q.YellowPR)
			{
				// YW_Y is shifted temporarily into buffer coordinates and then restored, so the
				// stored position stays in applet coordinates for hit tests.
				int Old_YW_Y = Q.YW.YW_Y;
				Q.YW.YW_Y += -getDY0();
				Q.YW.YellowWindow(getGlbGraphics(), SoundBut);
				Q.YW.YW_Y = Old_YW_Y;
			}
			drawHelp(getGlbGraphics(), Q, getDY0());
			All.DrawAllButtons(TestApplet, getGlbGraphics(), Q.gotoButtons, curButton, 0);
		}
		if(TestApplet.GlbMemBitmap != null)
			g.drawImage(TestApplet.GlbMemBitmap, 0, DY0, null);
		drawTopPanel();
	}

	/**
	 * Draws one of four screens: an error message (Error 2 means the file was not found), the
	 * running question, the "please wait" text while WaitResult is set, or the final caption. The
	 * caption is green for a pass and red for a failure, with the student message and the backdrop
	 * behind the result panels.
	 */
	public void paint(Graphics g)
	{
		if(Error > 0)
		{
			g.setColor(Color.red);
			g.setFont(new Font(All.Helvetica, Font.BOLD, 18));
			if(Error == 2)
				g.drawString("Файл не найден: " + TestFileName, 20, 100);
			else
				g.drawString("Ошибка при считывании теста: " + TestFileName, 20, 100);
			return;
		}
		// A pending focus request is consumed on the next repaint.
		if(RequestFocusPR)
		{
			RequestFocusPR = false;
			requestFocus();
		}
		if(!TestDone)
		{
			if(g != null)
				DrawAll(g);
		} else
		if(WaitResult)
		{
			setBackground(Color.white);
			Rectangle rect = getBounds();
			g.clearRect(rect.x, rect.y, rect.width, rect.height);
			g.setColor(All.TitleColor);
			g.setFont(new Font(All.SansS, Font.PLAIN, 18));
			String S = "Ждите! Идет вычисление результатов тестирования.";
			int TextLeft = (rect.width - g.getFontMetrics().charsWidth(S.toCharArray(), 0, S.length())) / 2;
			g.drawString(S, TextLeft, 20);
		} else
		{
			setBackground(Color.white);
			Rectangle rect = getBounds();
			g.clearRect(rect.x, rect.y, rect.width, rect.height);
			g.setColor(All.TitleColor);
			g.setFont(new Font(All.SansS, Font.PLAIN, 18));
			String S = "Выполнение завершено.";
			int TextLeft = (rect.width - g.getFontMetrics().charsWidth(S.toCharArray(), 0, S.length())) / 2;
			g.drawString(S, TextLeft, 20);
			g.setFont(new Font(All.SansS, Font.PLAIN, 24));
			TextLeft = (rect.width - g.getFontMetrics().charsWidth(ResultCaption.toCharArray(), 0, ResultCaption.length())) / 2;
			if(ResultPR)
				g.setColor(Color.green);
			else
				g.setColor(Color.red);
			g.drawString(ResultCaption, TextLeft, 50);
			g.setColor(All.TitleColor);
			if(ResultMessage.length() == 0)
				S = FullStudName;
			else
				S = ResultMessage;
			if(S.length() > 0)
			{
				g.setFont(new Font(All.SansS, Font.PLAIN, 14));
				TextLeft = (rect.width - g.getFontMetrics().charsWidth(S.toCharArray(), 0, S.length())) / 2;
				g.drawString(S, TextLeft, 80);
			}
			// The backdrop is 75% of the width and centred: with W 800 it is 600 wide from x=100,
			// widened by 12 pixels on each side.
			int W = getSize().width;
			int WidthLine = (int)(0.75D * W);
			int Left = (W - WidthLine) / 2;
			int dd = 12;
			if(ResultPanel == null)
				return;
			// With the summary panel at y=100 and 60 high, the dashed separator sits at y=175.
			int yLine = (ResultPanelY + ResultPanel.getSize().height) + 15;
			g.setColor(All.GlbBlue);
			g.fillRoundRect(Left - dd, ResultPanelY - dd, WidthLine + 2 * dd, rect.height - ResultPanelY, 20, 20);
			g.setColor(All.GlbTBlue);
			g.fillRoundRect(Left - dd, ResultPanelY - dd, WidthLine + 2 * dd, yLine - ResultPanelY, 20, 20);
			g.fillRect(Left - dd, yLine - 15, WidthLine + 2 * dd, 15);
			int xLine = Left - dd;
			g.setColor(Color.white);
			// White dashes 4 pixels long every 8 pixels, drawn on two rows to make a 2-pixel line.
			for(; xLine < (Left + WidthLine + 2 * dd) - 8; xLine += 8)
			{
				g.drawLine(xLine, yLine, xLine + 4, yLine);
				g.drawLine(xLine, yLine + 1, xLine + 4, yLine + 1);
			}

		}
	}

	/**
	 * Hit-tests a 15×15 square whose top-left corner is the button's X,Y (X=100 covers 100..114).
	 * On a hit it plays the file from the sound subdirectory and returns true, even if the clip
	 * could not be loaded; a null button always misses.
	 */
	public boolean butSound(TSoundBut But, int X, int Y)
	{
		int butSize = 15;
		if(But != null && X >= But.X && X < But.X + butSize && Y >= But.Y && Y < But.Y + butSize)
		{
			AudioClip auClip = All.LoadSound(TestApplet, Test.SoundSubDirectory + But.fName);
			if(auClip != null)
				auClip.play();
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Starts both outputs at 1, asks IsLabel for the label's position and, on success, adds one to
	 * each to give the 1-based razdel and question that GotoQuestion expects.
	 */
	public static boolean IsAddress(String Address, int arrCurRazdel[], int arrCurQuestion[])
	{
		arrCurRazdel[0] = 1;
		arrCurQuestion[0] = 1;
		boolean Result = TestApplet.Test.IsLabel(Address, arrCurRazdel, arrCurQuestion);
		if(Result)
		{
			arrCurRazdel[0]++;
			arrCurQuestion[0]++;
		}
		return Result;
	}

	public boolean gotoWEBAddress(String Address, boolean OnlyMomentGoto)
	{
		GlbAddress = Address;
		All.MomentGoToPR = false;
		// The length must be greater than 3 so that the prefix is followed by at least one
		// character of address.
		if(GlbAddress.length() > 3 && GlbAddress.substring(0, 3).equals(All.MomentGoTo))
		{
			GlbAddress = GlbAddress.substring(3);
			All.MomentGoToPR = true;
		} else
		if(OnlyMomentGoto)
			return true;
		if(All.IsHrefAddress(GlbAddress))
			try
			{
				if(GlbAddress.length() > 7 && GlbAddress.substring(0, 7).equals("file://"))
				{
					GlbAddress = GlbAddress.substring(7);
					ComHelp(GlbAddress);
					return true;
				}
				URL url = new URL(GlbAddress);
				if(url != null)
					getAppletContext().showDocument(url, "_blank");
				return true;
			}
			catch(Exception ex)
			{
				System.err.println("Неверная внешняя ссылка: " + GlbAddress + ex.toString());
				return false;
			}
		// More than 3 characters guarantees that substring(length-4) is valid; the suffix test
		// ignores case.
		if(GlbAddress.length() > 3)
		{
			String St = GlbAddress.substring(GlbAddress.length() - 4);
			if(St.equalsIgnoreCase(".ZIP"))
			{
				ExecuteNewScenari(GlbAddress);
				return true;
			}
		}
		int arrCurRazdel[] = new int[1];
		int arrCurQuestion[] = new int[1];
		if(IsAddress(GlbAddress, arrCurRazdel, arrCurQuestion))
		{
			GotoQuestion(arrCurRazdel[0], arrCurQuestion[0]);
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Press handling in priority order: ignored while login labels exist, then the main sound
	 * button, then sound buttons in the question and help (they play but do not stop further
	 * handling), then the navigators, then links in the yellow window or a type 0 page, then links
	 * in the open help window, and then goto buttons. Anything left goes to the question.
	 */
	public void FormMouseDown(MouseEvent me, int X, int Y)
	{
		if(LoginLabel != null)
			return;
		unBaseQuestion Q = getCurrentQuestion();
		if(Q == null)
			return;
		if(MainSound != null && butSound(MainSound, X, Y))
			return;
		if(SoundBut != null)
		{
			for(int iBut = 0; iBut < SoundBut.size(); iBut++)
			{
				TSoundBut sBut = (TSoundBut)SoundBut.elementAt(iBut);
				butSound(sBut, X, Y - DY0);
			}

		}
		if(SoundButHelp != null)
		{
			for(int iBut = 0; iBut < SoundButHelp.size(); iBut++)
			{
				TSoundBut sBut = (TSoundBut)SoundButHelp.elementAt(iBut);
				butSound(sBut, X, Y - DY0);
			}

		}
		// Cleared before the navigators are asked; FormMouseUp and processMouseMotionEvent skip
		// their work while it is set.
		NavigatorMouseDown = false;
		if(UpNavigator != null && UpNavigator.NavigatorMouseClick(X, Y, 0, Q))
			return;
		// The bottom navigator's hit test is offset by the top panel height plus the question
		// area.
		if(DownNavigator != null && DownNavigator.NavigatorMouseClick(X, Y, getDY0() + TestApplet.Test.MaxDY, Q))
			return;
		if(Q.YellowPR || Q.QuestionType == 0)
		{
			// Y is shifted by DY0 because the yellow window stores its text positions in
			// question-area coordinates.
			GlbAddress = Q.YW.MainText.getWEBAddress(X, Y - DY0);
			if(GlbAddress.length() > 0 && gotoWEBAddress(GlbAddress, false))
				return;
		}
		if(Q.HelpArray != null && Q.curHelp > 0 && Q.curHelp <= Q.HelpArray.length)
		{
			GlbAddress = Q.HelpArray[Q.curHelp - 1].MainText.getWEBAddress(X, Y - DY0);
			if(GlbAddress.length() > 0 && gotoWEBAddress(GlbAddress, false))
				return;
		}
		if(Q.gotoButtons != null)
		{
		// Goto buttons are scanned from last to first, so the most recently added one wins where
		// buttons overlap. A press only highlights the button; the jump happens on release.
		for(int iButton = Q.gotoButtons.size() - 1; iButton >= 0; iButton--)
		{
			TOneClick C = (TOneClick)Q.gotoButtons.elementAt(iButton);
			GlbAddress = C.AnswerString;
			if(GlbAddress.length() > 0 && All.InRectangle(X, Y - DY0, C.X1, C.Y1, C.W, C.H))
			{
				curButton = iButton;
				DrawAll(getGraphics());
				return;
			}
		}

		}
		Q.FormMouseDown(me, X, Y);
	}

	/**
	 * Release handling: a release that ends a navigator press is swallowed. A goto button under
	 * the pointer clears its highlight and navigates; if navigation fails the scan continues.
	 * Otherwise the question handles the release, and its YesGoto or NoGoto jumps only when it
	 * carries the MomentGoTo prefix.
	 */
	public void FormMouseUp(MouseEvent me, int X, int Y)
	{
		if(NavigatorMouseDown)
		{
			NavigatorMouseDown = false;
			return;
		}
		unBaseQuestion Q = getCurrentQuestion();
		if(Q == null)
			return;
		if(Q.gotoButtons != null)
		{
		for(int iButton = Q.gotoButtons.size() - 1; iButton >= 0; iButton--)
		{
			TOneClick C = (TOneClick)Q.gotoButtons.elementAt(iButton);
			GlbAddress = C.AnswerString;
			if(GlbAddress.length() > 0 && All.InRectangle(X, Y - DY0, C.X1, C.Y1, C.W, C.H))
			{
				curButton = -1;
				DrawAll(getGraphics());
				if(gotoWEBAddress(GlbAddress, false))
					return;
			}
		}

		}
		Q.FormMouseUp(me, X, Y);
		// TestAnswer is evaluated again for each check, so at most one of the two branches fires
		// for a given answer state.
		if(Q.YesGoto.length() > 3 && Q.TestAnswer())
			gotoWEBAddress(Q.YesGoto, true);
		if(Q.NoGoto.length() > 3 && !Q.TestAnswer())
			gotoWEBAddress(Q.NoGoto, true);
	}

	public void PlaceServisControls()
	{
	}

	/**
	 * The height of the area above the questions: 75 for the default panel and 40 for the compact
	 * panel (PanelIndex 1). With a top navigator it is the navigator image height, or else the
	 * first menu item's height, Y2-Y1+1 (0..29 gives 30).
	 */
	public int getDY0()
	{
		int DY;
		switch(PanelIndex)
		{
		default:
			DY = 75;
			break;
		case 1:
			DY = 40;
			break;
		}
		if(UpNavigator == null)
			return DY;
		if(UpNavigator.NavImage != null)
			DY = UpNavigator.NavImage.getHeight(null);
		else
			DY = (UpNavigator.MenuArray.Menu[0].Item.Y2 - UpNavigator.MenuArray.Menu[0].Item.Y1) + 1;
		return DY;
	}

	/**
	 * Shows the current question. It hides the shared controls, skips type 18 (and type 19 after a
	 * successful login) by moving on, and paints the background (a big bitmap is drawn once and
	 * then released). It places the controls, sets focus and type-specific state, draws the
	 * question, and starts its background sound with a speaker button beside the timer.
	 */
	public void ExecuteCurrentQuestion()
	{
		All.YellowEveryTime = true;
		DY0 = getDY0();
		UnVisibleAllControls();
		unBaseQuestion Q = getCurrentQuestion();
		if(Q == null)
			return;
		if(Q.QuestionType == 18)
		{
			NextQuestion(1);
			return;
		}
		if(LoginSuccess && Q.QuestionType == 19)
		{
			NextQuestion(1);
			return;
		}
		Graphics g = getGraphics();
		if(g != null)
		{
			if(FonBitmap != null && BigFonBitmap)
			{
				g.drawImage(FonBitmap, 0, DY0, null);
				// A big background is shown once on screen and then dropped, so later DrawAll
				// calls paint the plain question colour for this question.
				FonBitmap = null;
			} else
			{
				if(Q != null)
					g.setColor(Q.FonColor);
				else
					g.setColor(Color.white);
				if(TestApplet != null && TestApplet.Test != null)
					g.fillRect(0, DY0, getBounds().width, TestApplet.Test.MaxDY);
			}
		}
		// In standalone mode a load error stops here, before any control is placed.
		if(TestApplet.standAlone && Error != 0)
			return;
		PlaceAllControls();
		if(Q.QuestionType == 5)
		{
			requestFocus();
			TFormulaQuestion FQ = (TFormulaQuestion)Q;
			FQ.FactFormula.InitWordFormState();
		}
		if(Q.QuestionType == 7 || Q.QuestionType == 20)
			requestFocus();
		if(Q.QuestionType == 14)
			getClearColorPR = true;
		requestFocus();
		MultiplicationPR = false;
		if(btMultiplication != null)
			if(Q.Move != null)
				btMultiplication.setVisible(true);
			else
				btMultiplication.setVisible(false);
		DrawAll(getGraphics());
		if(Q.FonSound.length() != 0)
		{
			MainSound = null;
			MainAudioClip = All.LoadSound(TestApplet, Test.SoundSubDirectory + Q.FonSound);
			if(MainAudioClip != null)
			{
				MainAudioClip.play();
				// The speaker button sits just right of the timer bar, at the spot where drawTimer
				// draws SoundImage.
				MainSound = new TSoundBut(TimerLeft + TimerWidth, TimerTop, Q.FonSound);
			}
		} else
		{
			MainSound = null;
		}
		// For type 6, run keeps requesting focus for up to 10 ticks, so that key input reaches the
		// question.
		if(Q.QuestionType == 6)
		{
			RequestFocusPR = true;
			All.FocusLostPR = true;
		}
		if(Q.QuestionType == 15)
		{
			TRegionsSelect RS = (TRegionsSelect)Q;
			RS.RS_PlaceControls(getDY0());
			RS.RS_SetControls(-1);
		}
		// Type 10 starts with no answer selected.
		if(Q.QuestionType == 10)
			GlbNAnswer = -1;
		if(Q.YellowPR)
		{
			boolean RadioQuestionPR = Q.QuestionType == 1 || Q.QuestionType == 2 || Q.QuestionType == 9 || Q.QuestionType == 10 || Q.QuestionType == 3 || Q.QuestionType == 4 || Q.QuestionType == 16 || Q.QuestionType == 11 || Q.QuestionType == 7 || Q.QuestionType == 20;
			Q.YW.setScrollBar(RadioQuestionPR);
		}
	}

	/**
	 * Hides all 62 shared answer controls: the question name, the question memo, and 20 each of
	 * radio buttons, checkboxes and text areas. AssignAllControls must have run before this, since
	 * every array slot is dereferenced.
	 */
	public void UnVisibleAllControls()
	{
		QuestionNameEdit.setVisible(false);
		QuestionTextMemo.setVisible(false);
		for(int iControl = 0; iControl <= 19; iControl++)
		{
			Radio[iControl].setVisible(false);
			Check[iControl].setVisible(false);
			Text[iControl].setVisible(false);
		}

	}

	/**
	 * Applies the answer font to the 20 answer areas and the question font to the memo. Sizes are
	 * scaled by 100/75, so 12 becomes 16 and 9 becomes 12. The two TextArea parameters shadow the
	 * fields of the same names.
	 */
	public void SetAllFonts(Color FontColor, int FontStyle, int FontSize, int FontName, Color QuestionFontColor, int QuestionFontStyle, int QuestionFontSize, int QuestionFontName, TextArea QuestionTextMemo, 
			TextArea Text[])
	{
		Font F = new Font(All.MakeFontName(FontName), All.MakeFontStyle(FontStyle), (FontSize * 100) / 75);
		if(Text != null)
		{
			for(int iText = 0; iText <= 19; iText++)
				if(Text != null)
				{
					Text[iText].setFont(F);
					Text[iText].setForeground(FontColor);
				}

		}
		Font QuestionF = new Font(All.MakeFontName(QuestionFontName), All.MakeFontStyle(QuestionFontStyle), (QuestionFontSize * 100) / 75);
		QuestionTextMemo.setFont(QuestionF);
		QuestionTextMemo.setForeground(QuestionFontColor);
	}

	/**
	 * Jumps to a 1-based position after saving the current question. An out-of-range razdel falls
	 * back to 1 (3 razdels, request 5, gives 1), while a question number is clamped into 1..length
	 * (request 12 in an 8-question razdel gives 8). Sound buttons are cleared before the new
	 * question is drawn.
	 */
	public void GotoQuestion(int newRazdel, int newQuestion)
	{
		if(MainAudioClip != null)
			try
			{
				MainAudioClip.stop();
			}
			catch(Exception e) { }
		System.gc();
		unBaseQuestion Q = getCurrentQuestion();
		if(Q == null)
			return;
		unRazdel Razdel = TestApplet.Test.Razdels[curRazdel - 1];
		SaveCurrentQuestion();
		if(All.Debug > 5)
			System.out.println("Переход по адресу: раздел = " + newRazdel + ", вопрос = " + newQuestion);
		if(newRazdel < 1)
			newRazdel = 1;
		if(newRazdel > TestApplet.Test.Razdels.length)
			newRazdel = 1;
		curRazdel = newRazdel;
		Razdel = TestApplet.Test.Razdels[curRazdel - 1];
		if(newQuestion < 1)
			newQuestion = 1;
		if(newQuestion > Razdel.Questions.length)
			curQuestion = Razdel.Questions.length;
		else
			curQuestion = newQuestion;
		if(UpNavigator != null)
			UpNavigator.corrPageNavigator();
		if(DownNavigator != null)
			DownNavigator.corrPageNavigator();
		GlbNAnswer = 0;
		SoundBut0.removeAllElements();
		SoundBut.removeAllElements();
		SoundButHelp.removeAllElements();
		MainSound = null;
		Q = getCurrentQuestion();
		if(Q == null)
			return;
		if(Q.QuestionType == 10)
			GlbNAnswer = -1;
		DrawRazdels();
		DrawCurrentQuestions();
		ExecuteCurrentQuestion();
		requestFocus();
	}

	/**
	 * Moves by Step: 1 and -1 step normally, while larger magnitudes jump to the end or start of
	 * the razdel. Negative All.Debug restricts movement to one step forward, never past the last
	 * question and never past an unanswered one. After saving, a YesGoto or NoGoto label can
	 * override the step. Type 18, and type 19 after login, are skipped by recursing with the same
	 * Step; finally extProcent is refreshed.
	 */
	public void NextQuestion(int Step)
	{
		if(LoginLabel != null)
			return;
		if(Step == 0)
			return;
		if(All.Debug < 0 && Step != 1)
			return;
		if(All.Debug < 0 && curRazdel == TestApplet.Test.Razdels.length && curQuestion == TestApplet.Test.Razdels[curRazdel - 1].Questions.length)
			return;
		if(MainAudioClip != null)
			try
			{
				MainAudioClip.stop();
			}
			catch(Exception e) { }
		System.gc();
		unBaseQuestion Q = getCurrentQuestion();
		if(Q == null)
			return;
		unRazdel Razdel = TestApplet.Test.Razdels[curRazdel - 1];
		// A running step animation is jumped to its end frame before leaving, and the tick rate
		// goes back to 200 ms.
		if(MultiplicationPR)
			Q.Move.ShowEnd();
		MultiplicationPR = false;
		sleepTime = 200;
		SaveCurrentQuestion();
		// The answer has already been saved at this point, so blocking an unanswered question in
		// restricted mode does not lose input.
		if(All.Debug < 0 && Step == 1 && Q.NoAnswer)
			return;
		// TimeOver calls this method with TestDone already set, so the call only saves the current
		// answer and stops here.
		if(TestDone)
			return;
		// With the dynamic protocol on, Protocol 2 or 3 logs only wrong answers and 4 or more logs
		// every answer; types 0, 17, 18 and 19 are never logged. A question with weight 50 and no
		// name gets only a blank line instead of a header.
		if(All.DynamicProtocol == 1)
		{
			boolean TestResult = Q.TestAnswer();
			if(Q.QuestionType != 19 && Q.QuestionType != 0 && Q.QuestionType != 18 && Q.QuestionType != 17)
				if(TestApplet.Test.Protocol >= 2 && !TestResult || TestApplet.Test.Protocol >= 4)
				{
					exchangeBuffer = exchangeBuffer + "\n" + "----------------------------------------------------------------------";
					if(Q.QuestionWeight == 50 && Q.QuestionName.length() <= 0)
						exchangeBuffer = exchangeBuffer + "\n";
					else
						exchangeBuffer = exchangeBuffer + "\nВ_о_п_р_о_с: " + Q.QuestionName + " вес=" + Q.QuestionWeight + " - ";
					if(TestResult)
						exchangeBuffer = exchangeBuffer + "п_р_а_в_и_л_ь_н_о.\n";
					else
						exchangeBuffer = exchangeBuffer + "н_е_п_р_а_в_и_л_ь_н_о.\n";
					if(TestApplet.Test.Protocol >= 2)
						Q.addProtocol(TestResult);
				}
		}
		boolean TrueAddress = false;
		int new_curQuestion = 1;
		int new_curRazdel = 1;
		// IsLabel positions are 0-based, so 1 is added to each. The target is used only if both
		// numbers are in range; otherwise normal stepping below applies.
		if(Q.YesGoto.length() > 0 || Q.NoGoto.length() > 0)
		{
			new_curQuestion = 0;
			new_curRazdel = 0;
			if(Q.TestAnswer())
			{
				if(Q.YesGoto.length() > 0)
				{
					int curR[] = new int[1];
					int curQ[] = new int[1];
					if(Test.IsLabel(Q.YesGoto, curR, curQ))
					{
						new_curQuestion = curQ[0] + 1;
						new_curRazdel = curR[0] + 1;
					}
				}
			} else
			if(Q.NoGoto.length() > 0)
			{
				int curR[] = new int[1];
				int curQ[] = new int[1];
				if(Test.IsLabel(Q.NoGoto, curR, curQ))
				{
					new_curQuestion = curQ[0] + 1;
					new_curRazdel = curR[0] + 1;
				}
			}
			if(new_curRazdel > 0 && new_curRazdel <= TestApplet.Test.Razdels.length)
			{
				unRazdel newRazdel = TestApplet.Test.Razdels[new_curRazdel - 1];
				if(new_curQuestion > 0 && new_curQuestion <= newRazdel.Questions.length)
				{
					TrueAddress = true;
					curQuestion = new_curQuestion;
					curRazdel = new_curRazdel;
				}
			}
		}
		if(!TrueAddress)
		{
			// In a 5-question razdel at question 3: Step 1 goes to 4, Step 10 goes to 5, and Step
			// 1 from 5 goes to question 1 of the next razdel (after the last razdel, to razdel 1).
			// Step -5 from 3 goes to 1, and Step -1 from 1 goes to the last question of the
			// previous razdel, or of the last razdel when in razdel 1.
			if(curQuestion + Step <= Razdel.Questions.length && curQuestion + Step > 0)
				curQuestion += Step;
			else
			if(Step > 0)
			{
				if(Step > 1 && curQuestion < Razdel.Questions.length)
					curQuestion = Razdel.Questions.length;
				else
				if(curRazdel < TestApplet.Test.Razdels.length)
				{
					curRazdel++;
					curQuestion = 1;
				} else
				{
					curRazdel = 1;
					curQuestion = 1;
				}
			} else
			if(Step < -1 && curQuestion > 1)
				curQuestion = 1;
			else
			if(curRazdel == 1)
			{
				curRazdel = TestApplet.Test.Razdels.length;
				Razdel = TestApplet.Test.Razdels[curRazdel - 1];
				curQuestion = Razdel.Questions.length;
			} else
			{
				curRazdel--;
				Razdel = TestApplet.Test.Razdels[curRazdel - 1];
				curQuestion = Razdel.Questions.length;
			}
		}
		if(UpNavigator != null)
			UpNavigator.corrPageNavigator();
		if(DownNavigator != null)
			DownNavigator.corrPageNavigator();
		GlbNAnswer = 0;
		SoundBut0.removeAllElements();
		SoundBut.removeAllElements();
		SoundButHelp.removeAllElements();
		MainSound = null;
		Q = getCurrentQuestion();
		if(Q == null)
			return;
		if(Q.QuestionType == 18)
		{
			NextQuestion(Step);
			return;
		}
		if(LoginSuccess && Q.QuestionType == 19)
		{
			NextQuestion(Step);
			return;
		}
		if(Q.QuestionType == 10)
			GlbNAnswer = -1;
		DrawRazdels();
		DrawCurrentQuestions();
		ExecuteCurrentQuestion();
		// For example, 12 visited questions out of 30 give 40.
		extProcent = 0;
		int AllQ = 0;
		for(int iRazdel = 0; iRazdel < Test.Razdels.length; iRazdel++)
		{
			unRazdel R = Test.Razdels[iRazdel];
			AllQ += R.Questions.length;
			for(int iQ = 0; iQ < R.Questions.length; iQ++)
				if(R.Questions[iQ].QuestionState > 0)
					extProcent++;

		}

		if(AllQ > 0)
			extProcent = (100 * extProcent) / AllQ;
	}

	/**
	 * Radio-type questions get the current question's fonts; every other type has the shared
	 * controls hidden. The question then places its own controls. Returns false only when there is
	 * no test or no current question.
	 */
	public boolean PlaceAllControls()
	{
		boolean Result = true;
		if(TestApplet.Test == null)
			return false;
		unBaseQuestion Q = getCurrentQuestion();
		if(Q == null)
			return false;
		if(Q.QuestionType != 1 && Q.QuestionType != 2 && Q.QuestionType != 9 && Q.QuestionType != 10 && Q.QuestionType != 3 && Q.QuestionType != 4 && Q.QuestionType != 16 && Q.QuestionType != 11 && Q.QuestionType != 7 && Q.QuestionType != 20)
		{
			UnVisibleAllControls();
		} else
		{
			SetAllFonts(Q.FontColor, Q.FontStyle, Q.FontSize, Q.FontName, Q.QuestionFontColor, Q.QuestionFontStyle, Q.QuestionFontSize, Q.QuestionFontName, QuestionTextMemo, Text);
		}
		Q.PlaceAllControls();
		return Result;
	}

	/**
	 * Must run before the position changes: it removes the yellow window scrollbar, lets the
	 * question store its answer, normalises QuestionState (unanswered goes to 0 unless it is 1;
	 * answered with 0 goes to 3), drops cached bitmaps and refreshes the correctness label.
	 */
	public void SaveCurrentQuestion()
	{
		unBaseQuestion Q = getCurrentQuestion();
		if(Q == null)
			return;
		if(Q.YellowPR)
			Q.YW.removeScrollbar();
		Q.SaveCurrentQuestion();
		if(Q.NoAnswer && Q.QuestionState != 1)
			Q.QuestionState = 0;
		if(!Q.NoAnswer && Q.QuestionState == 0)
			Q.QuestionState = 3;
		FonBitmapHeight = 0;
		for(int iControl = 0; iControl <= Bitmaps.length - 1; iControl++)
			Bitmaps[iControl] = null;

		DebugMessage(Q.TestAnswer());
	}

	/**
	 * Leaves the label blank when All.Debug is 0 or less and no navigator exists. Otherwise it
	 * shows "correct" or "incorrect" in the matching colour, which means a navigator layout always
	 * shows correctness.
	 */
	public void DebugMessage(boolean Rez)
	{
		if(LDebug == null)
			return;
		LDebug.setVisible(true);
		if(All.Debug <= 0 && UpNavigator == null && DownNavigator == null)
		{
			LDebug.setText("");
			LDebug.setBackground(All.GlbTBlue);
		} else
		if(Rez)
		{
			LDebug.setBackground(All.YesColor);
			LDebug.setText("правильно");
		} else
		{
			LDebug.setBackground(All.NoColor);
			LDebug.setText("неправильно");
		}
	}

	/**
	 * Refreshes the test name, the razdel name and the razdel and question counts for the 1-based
	 * curRazdel, then redraws the top panel.
	 */
	public void DrawRazdels()
	{
		SetTestName(TestApplet.Test.TestName);
		unBaseQuestion Q = getCurrentQuestion();
		if(Q == null)
			return;
		unRazdel Razdel = TestApplet.Test.Razdels[curRazdel - 1];
		SetRazdelName(Razdel.RazdelName);
		int nRazdel = TestApplet.Test.Razdels.length;
		SetRazdelCount(nRazdel);
		int nQuestion = Razdel.Questions.length;
		SetQuestCount(nQuestion);
		drawTopPanel();
	}

	/**
	 * Clears the pending link and makes sure the off-screen buffer exists. The getGlbGraphics call
	 * is kept for its side effect of setting All.glbDY.
	 */
	public void DrawCurrentQuestions()
	{
		GlbAddress = null;
		if(TestApplet.GlbMemBitmap == null)
			try
			{
				TestApplet.GlbMemBitmap = (fMain != null ? fMain : this).createImage(TestApplet.Test.MaxDX, TestApplet.Test.MaxDY);
			}
			catch(Exception e)
			{
				System.out.println("Недостаточно памяти для создания фонового изображения.\n" + e.getMessage());
			}
		getGlbGraphics();
	}

	/**
	 * Cuts each picture that is not yet loaded out of the shared image at its X1,Y1,W,H rectangle;
	 * pictures that already have an image are left alone.
	 */
	public void GetPicsImages(Image AllImage, Vector Pictures)
	{
		for(int iPic = 0; iPic <= Pictures.size() - 1; iPic++)
		{
			TOnePic P = (TOnePic)Pictures.elementAt(iPic);
			if(P.Pic == null)
				P.Pic = All.GetImage(this, AllImage, P.X1, P.Y1, P.W, P.H);
		}

	}

	/**
	 * Ends the test on timeout or on window close. It sets TestDone and WaitResult first so that
	 * NextQuestion only saves the current answer, lets the test score itself, records the end time
	 * in the protocol and hands over to theEnd.
	 */
	public void TimeOver()
	{
		TestDone = true;
		WaitResult = true;
		repaint();
		timer = null;
		NextQuestion(1);
		repaint();
		TestApplet.Test.TestAnswer();
		FonBitmapHeight = 0;
		FonBitmap = null;
		Date endDate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd hh:mm:ss yyyy", Locale.getDefault());
		exchangeBuffer = exchangeBuffer + "\n" + "----------------------------------------------------------------------";
		exchangeBuffer = exchangeBuffer + "\nЗавершено тестирование '" + TestApplet.Test.TestName + "'." + formatter.format(endDate) + '\n';
		theEnd();
	}

	/**
	 * On shutdown after a successful load, standalone mode first finishes the test through
	 * TimeOver, which writes the protocol. All images are flushed and the test is dropped, then
	 * the shared archive streams are closed, with any failure only logged.
	 */
	public void destroy()
	{
		if(Error == 0)
		{
			if(standAlone)
				TimeOver();
			if(All.Debug > 10)
				System.out.println(exchangeBuffer);
			if(TestApplet.Test != null)
			{
				if(TestApplet.GlbMemBitmap != null)
					TestApplet.GlbMemBitmap.flush();
				TestApplet.GlbMemBitmap = null;
				if(FonBitmap != null)
					FonBitmap.flush();
				FonBitmap = null;
				for(int i = 0; i < Bitmaps.length; i++)
				{
					if(Bitmaps[i] != null)
						Bitmaps[i].flush();
					Bitmaps[i] = null;
				}

				TestApplet.Test = null;
			}
		}
		removeAll();
		try
		{
			if(unInetFile.zip_is != null)
				unInetFile.zip_is.close();
			if(unInetFile.is != null)
				unInetFile.is.close();
			if(standAlone)
				deleteZipFile();
		}
		catch(Exception e)
		{
			System.out.println("Error: " + e);
		}
		System.gc();
	}

	/**
	 * Reads layout slots from the navigator's first menu. The element type is bits 16..23 of Mark,
	 * so 0x050000 is 5 (timer bar), 0x120000 is 18 (correctness label) and 0x130000 is 19 (page
	 * navigator in the first free slot). Each slot is inset by 2 at the top and shrunk by 3; X1 10
	 * with X2 110 gives width 97.
	 */
	public void MakeCustomNavigator(TNavigator Navigator)
	{
		if(Navigator == null)
			return;
		for(int iElement = 0; iElement < Navigator.MenuArray.Menu[0].SubMenu.length; iElement++)
		{
			TSubMenuItem Sub = Navigator.MenuArray.Menu[0].SubMenu[iElement];
			int ElType = (Sub.Mark & 0xff0000) >> 16;
			if(ElType == 5)
			{
				TimerLeft = Sub.SubItem.X1;
				TimerTop = Sub.SubItem.Y1 + 2;
				TimerWidth = (Sub.SubItem.X2 - Sub.SubItem.X1) - 3;
				TimerHeight = (Sub.SubItem.Y2 - Sub.SubItem.Y1) - 3;
				FonImage = (fMain != null ? fMain : this).createImage(TimerWidth, TimerHeight);
				NavTimerPR = true;
				continue;
			}
			if(ElType == 18)
			{
				ResultLeft = Sub.SubItem.X1;
				ResultTop = Sub.SubItem.Y1 + 2;
				ResultWidth = (Sub.SubItem.X2 - Sub.SubItem.X1) - 3;
				ResultHeight = (Sub.SubItem.Y2 - Sub.SubItem.Y1) - 3;
				LDebug = new Label("");
				LDebug.setLocation(ResultLeft, ResultTop);
				LDebug.setSize(ResultWidth, ResultHeight);
				LDebug.setBackground(All.GlbTBlue);
				LDebug.setForeground(All.TitleColor);
				LDebug.setAlignment(Label.CENTER);
				add(LDebug);
				continue;
			}
			if(ElType != 19)
				continue;
			for(int i = 0; i < Navigator.PageNavigator.length; i++)
			{
				if(Navigator.PageNavigator[i] != null)
					continue;
				Navigator.PageNavigator[i] = new TPageNavigator(TestApplet, Navigator.NavImage, Sub.SubItem.X1, Sub.SubItem.Y1 + 2, (Sub.SubItem.X2 - Sub.SubItem.X1) - 3, (Sub.SubItem.Y2 - Sub.SubItem.Y1) - 3);
				break;
			}

		}

	}

	/**
	 * Builds the top panel. MaxTime is the test time in seconds (20 minutes gives 1200). Without
	 * navigators, PanelIndex chooses the full panel (labels, section lines, confidence buttons) or
	 * the compact one (a single row of buttons); with navigators, only their timer, label and page
	 * slots are set up. DY0 is refreshed at the end.
	 */
	public void taTop_Constructor()
	{
		MaxTime = TestApplet.Test.TestTime * 60;
		if(!restorePR)
			TecTime = 0L;
		if(UpNavigator == null && DownNavigator == null)
		{
			int d2;
			int w2;
			paTop_MaxDX = TestApplet.Test.MaxDX;
			Font font = new Font(All.Helvetica, Font.BOLD, 12);
			switch(PanelIndex)
			{
			default:
				// The razdel column widens with the test: MaxDX 800 gives 449 and 1024 gives 673,
				// ending at X_RazdelEnd (564 for 800).
				RazdelWidth = paTop_MaxDX - 800 + 449;
				RazdelLeft = 115;
				X_RazdelEnd = RazdelLeft + RazdelWidth;
				TimerLeft = X_RazdelEnd + 30;
				TimerTop = 52;
				TimerHeight = 17;
				LTestName = new Label("название:");
				LRazdCount = new Label("разделы:");
				LRazdName = new Label("название раздела:");
				LRazdQuest = new Label("вопросы раздела:");
				LTimer = new Label("таймер:");
				LDebug = new Label("");
				theEnd = new Button("закончить");
				btCalculator = new Button("2x2");
				btMultiplication = new Button("Д");
				btGrees = new Button("\u03B1\u03B2");
				notKnow = new Button("не знаю");
				notSure = new Button("не уверен");
				Sure = new Button("уверен");
				HelpUp = new Button("?>");
				HelpUp.setFont(font);
				HelpDown = new Button("<?");
				HelpDown.setFont(font);
				HelpCom = new Button("П");
				HelpCom.setFont(font);
				TestName = new Label("Тест");
				LTestName.setLocation(MetkiLeft, 2);
				LTestName.setSize(113, 13);
				LTestName.setBackground(All.GlbBlue);
				LTestName.setForeground(All.TitleColor);
				LTestName.setAlignment(Label.RIGHT);
				add(LTestName);
				TestName.setFont(new Font(All.SansS, Font.BOLD, 14));
				TestName.setLocation(RazdelLeft, -3);
				TestName.setSize(RazdelWidth, 17);
				TestName.setForeground(All.TitleColor);
				TestName.setBackground(All.GlbBlue);
				add(TestName);
				LRazdCount.setLocation(MetkiLeft, 20);
				LRazdCount.setSize(113, 13);
				LRazdCount.setBackground(All.GlbBlue);
				LRazdCount.setForeground(All.TitleColor);
				LRazdCount.setAlignment(Label.RIGHT);
				add(LRazdCount);
				LRazdName.setLocation(MetkiLeft, 38);
				LRazdName.setSize(113, 13);
				LRazdName.setBackground(All.GlbBlue);
				LRazdName.setForeground(All.TitleColor);
				LRazdName.setAlignment(Label.RIGHT);
				add(LRazdName);
				RazdelName = new Label("Раздел");
				RazdelName.setFont(new Font(All.Helvetica, Font.BOLD, 14));
				RazdelName.setLocation(RazdelLeft, 33);
				RazdelName.setSize(RazdelWidth, 17);
				RazdelName.setForeground(All.TitleColor);
				RazdelName.setBackground(All.GlbBlue);
				add(RazdelName);
				LRazdQuest.setLocation(MetkiLeft, 56);
				LRazdQuest.setSize(113, 13);
				LRazdQuest.setBackground(All.GlbBlue);
				LRazdQuest.setForeground(All.TitleColor);
				LRazdQuest.setAlignment(Label.RIGHT);
				add(LRazdQuest);
				LTimer.setLocation((X_RazdelEnd + 11) - 18, TimerTop);
				LTimer.setSize(48, 13);
				LTimer.setBackground(All.GlbTBlue);
				LTimer.setForeground(All.TitleColor);
				add(LTimer);
				// The timer bar starts one pixel right of its label: with X_RazdelEnd 564 the
				// label is at 557 and 48 wide, so TimerLeft is 606.
				TimerLeft = LTimer.getBounds().x + LTimer.getBounds().width + 1;
				theEnd.setLocation((X_RazdelEnd + 35) + 6, 2);
				theEnd.setSize(81, 22);
				theEnd.setBackground(All.GlbBlue);
				theEnd.setForeground(All.TitleColor);
				theEnd.addActionListener(Common_ActionListener);
				theEnd.addFocusListener(Control_FocusListener);
				theEnd.setFont(font);
				add(theEnd);
				btCalculator.setLocation(X_RazdelEnd + 6 + 7 + 0, 2);
				btCalculator.setSize(28, 22);
				btCalculator.setBackground(All.GlbBlue);
				btCalculator.setForeground(All.TitleColor);
				btCalculator.addActionListener(Common_ActionListener);
				btCalculator.addFocusListener(Control_FocusListener);
				btCalculator.setFont(new Font(All.Helvetica, Font.BOLD, 14));
				add(btCalculator);
				btMultiplication.setLocation(theEnd.getBounds().x + theEnd.getBounds().width + 1, TimerTop);
				btMultiplication.setSize(22, 19);
				btMultiplication.setBackground(All.GlbBlue);
				btMultiplication.setForeground(All.TitleColor);
				btMultiplication.addActionListener(Common_ActionListener);
				btMultiplication.addFocusListener(Control_FocusListener);
				btMultiplication.setFont(new Font(All.Helvetica, Font.BOLD, 14));
				add(btMultiplication);
				btMultiplication.setVisible(false);
				btGrees.setLocation(theEnd.getBounds().x + theEnd.getBounds().width + 1, 2);
				btGrees.setSize(22, 22);
				btGrees.setBackground(All.GlbBlue);
				btGrees.setForeground(All.TitleColor);
				btGrees.addActionListener(Common_ActionListener);
				btGrees.addFocusListener(Control_FocusListener);
				btGrees.setFont(new Font(All.Helvetica, Font.BOLD, 14));
				add(btGrees);
				LDebug.setLocation(theEnd.getLocation().x, (theEnd.getLocation().y + theEnd.getSize().height) + 5);
				LDebug.setSize(79, 16);
				LDebug.setText("");
				LDebug.setBackground(All.GlbTBlue);
				LDebug.setForeground(All.TitleColor);
				LDebug.setAlignment(Label.CENTER);
				add(LDebug);
				// The three confidence buttons stand in a column KnopkiMinus (74) from the right
				// edge, 24 pixels apart.
				notKnow.setLocation(paTop_MaxDX - KnopkiMinus, 2);
				notKnow.setSize(KnopkaWidth, KnopkaHeight);
				notKnow.setBackground(All.NoColor);
				notKnow.setForeground(All.TitleColor);
				notKnow.addActionListener(Common_ActionListener);
				notKnow.addFocusListener(Control_FocusListener);
				add(notKnow);
				notSure.setLocation(paTop_MaxDX - KnopkiMinus, 26);
				notSure.setSize(KnopkaWidth, KnopkaHeight);
				notSure.setBackground(All.YesNo);
				notSure.setForeground(All.TitleColor);
				notSure.addActionListener(Common_ActionListener);
				notSure.addFocusListener(Control_FocusListener);
				add(notSure);
				Sure.setLocation(paTop_MaxDX - KnopkiMinus, 50);
				Sure.setSize(KnopkaWidth, KnopkaHeight);
				Sure.addActionListener(Common_ActionListener);
				Sure.addFocusListener(Control_FocusListener);
				Sure.setBackground(All.YesColor);
				Sure.setForeground(All.TitleColor);
				add(Sure);
				d2 = 22;
				HelpUp.setLocation(LDebug.getLocation().x + LDebug.getSize().width + 5, notSure.getLocation().y);
				HelpUp.setSize(d2, d2);
				HelpUp.addActionListener(Common_ActionListener);
				HelpUp.addFocusListener(Control_FocusListener);
				HelpUp.setBackground(All.GlbTTBlue);
				HelpUp.setForeground(Color.white);
				add(HelpUp);
				HelpDown.setLocation((LDebug.getLocation().x - d2) - 5, notSure.getLocation().y);
				HelpDown.setSize(d2, d2);
				HelpDown.addActionListener(Common_ActionListener);
				HelpDown.addFocusListener(Control_FocusListener);
				HelpDown.setBackground(All.GlbTTBlue);
				HelpDown.setForeground(Color.white);
				add(HelpDown);
				HelpCom.setLocation(LDebug.getLocation().x + LDebug.getSize().width + 5, notSure.getLocation().y);
				HelpCom.setSize(d2, d2);
				HelpCom.addActionListener(Common_ActionListener);
				HelpCom.addFocusListener(Control_FocusListener);
				HelpCom.setBackground(All.GlbTTBlue);
				HelpCom.setForeground(Color.white);
				add(HelpCom);
				RazdLine = new unSectionPanel(1, 1, this);
				RazdLine.setSize(RazdelWidth, 17);
				RazdLine.setLocation(RazdelLeft, 16);
				add(RazdLine);
				QuestLine = new unSectionPanel(1, 0, this);
				QuestLine.setSize(RazdelWidth, 17);
				QuestLine.setLocation(RazdelLeft, 52);
				add(QuestLine);
				break;

			// Compact panel. The calculator button is added only if some question has type 7 or
			// 20, and the Greek-letter button only if some question has type 5. A button that was
			// never placed keeps zero bounds, so the next button in the row starts at x=w2.
			case 1:
				d2 = 17;
				w2 = 1;
				RazdelLeft = 0;
				RazdelWidth = paTop_MaxDX;
				X_RazdelEnd = paTop_MaxDX;
				theEnd = new Button("Завершить тестирование");
				btCalculator = new Button("2x2");
				btMultiplication = new Button("Д");
				btGrees = new Button("\u03B1\u03B2");
				Sure = new Button("Следующий вопрос");
				HelpUp = new Button("?>");
				HelpUp.setFont(font);
				HelpDown = new Button("<?");
				HelpDown.setFont(font);
				HelpCom = new Button("П");
				HelpCom.setFont(font);
				TestName = new Label("Тест");
				TestName.setFont(new Font(All.Helvetica, Font.BOLD, 14));
				TestName.setLocation(10, -3);
				TestName.setSize(paTop_MaxDX - 20, 12);
				TestName.setForeground(All.TitleColor);
				TestName.setBackground(All.GlbBlue);
				add(TestName);
				theEnd.setLocation((paTop_MaxDX - 223) - 22, d2);
				theEnd.setSize(160, 22);
				theEnd.setBackground(All.GlbBlue);
				theEnd.addActionListener(Common_ActionListener);
				theEnd.addFocusListener(Control_FocusListener);
				theEnd.setFont(font);
				add(theEnd);
				TimerLeft = theEnd.getBounds().x + theEnd.getBounds().width + 1;
				TimerTop = d2;
				TimerHeight = 20;
				// The inner break leaves only the question loop; the razdel loop keeps scanning,
				// which changes nothing once found is true.
				boolean found = false;
				if(TestApplet != null && TestApplet.Test != null)
				{
					for(int iR = 0; iR < TestApplet.Test.Razdels.length; iR++)
					{
						for(int iQ = 0; iQ < TestApplet.Test.Razdels[iR].Questions.length; iQ++)
						{
							if(TestApplet.Test.Razdels[iR].Questions[iQ].QuestionType != 7 && TestApplet.Test.Razdels[iR].Questions[iQ].QuestionType != 20)
								continue;
							found = true;
							break;
						}

					}

				}
				if(found)
				{
					btCalculator.setLocation(0, d2);
					btCalculator.setSize(28, 22);
					btCalculator.setBackground(All.GlbBlue);
					btCalculator.addActionListener(Common_ActionListener);
					btCalculator.addFocusListener(Control_FocusListener);
					btCalculator.setFont(new Font(All.Helvetica, Font.BOLD, 14));
					add(btCalculator);
				}
				found = false;
				if(TestApplet != null && TestApplet.Test != null)
				{
					for(int iR = 0; iR < TestApplet.Test.Razdels.length; iR++)
					{
						for(int iQ = 0; iQ < TestApplet.Test.Razdels[iR].Questions.length; iQ++)
						{
							if(TestApplet.Test.Razdels[iR].Questions[iQ].QuestionType != 5)
								continue;
							found = true;
							break;
						}

					}

				}
				if(found)
				{
					btGrees.setLocation((btCalculator.getBounds().x + btCalculator.getBounds().width) + w2, d2);
					btGrees.setSize(22, 22);
					btGrees.setBackground(All.GlbBlue);
					btGrees.addActionListener(Common_ActionListener);
					btGrees.addFocusListener(Control_FocusListener);
					btGrees.setFont(new Font(All.Helvetica, Font.BOLD, 14));
					add(btGrees);
				}
				Sure.setLocation((btGrees.getBounds().x + btGrees.getBounds().width) + w2, d2);
				Sure.setSize(160, 22);
				Sure.addActionListener(Common_ActionListener);
				Sure.addFocusListener(Control_FocusListener);
				Sure.setBackground(All.GlbBlue);
				Sure.setFont(font);
				add(Sure);
				RazdelName = new Label("");
				RazdelName.setFont(new Font(All.SansS, Font.BOLD, 12));
				RazdelName.setLocation((Sure.getBounds().x + Sure.getBounds().width) + w2, 20);
				// The razdel label fills the gap between Sure and the finish button, minus 10
				// pixels.
				RazdelName.setSize((theEnd.getLocation().x - Sure.getLocation().x) - Sure.getSize().width - 10, 12);
				RazdelName.setBackground(All.GlbBlue);
				RazdelName.setAlignment(Label.CENTER);
				add(RazdelName);
				btMultiplication.setLocation((Sure.getBounds().x + Sure.getBounds().width) + w2, d2);
				btMultiplication.setSize(22, 22);
				btMultiplication.setBackground(All.GlbBlue);
				btMultiplication.addActionListener(Common_ActionListener);
				btMultiplication.addFocusListener(Control_FocusListener);
				btMultiplication.setFont(new Font(All.Helvetica, Font.BOLD, 14));
				add(btMultiplication);
				btMultiplication.setVisible(false);
				int helpSize = 22;
				HelpUp.setLocation((btMultiplication.getLocation().x + btMultiplication.getSize().width) + w2, d2);
				HelpUp.setSize(helpSize, helpSize);
				HelpUp.addActionListener(Common_ActionListener);
				HelpUp.addFocusListener(Control_FocusListener);
				HelpUp.setBackground(All.GlbTTBlue);
				HelpUp.setForeground(Color.white);
				add(HelpUp);
				HelpDown.setLocation((HelpUp.getLocation().x + HelpUp.getSize().width) + w2, d2);
				HelpDown.setSize(helpSize, helpSize);
				HelpDown.addActionListener(Common_ActionListener);
				HelpDown.setBackground(All.GlbTTBlue);
				HelpDown.setForeground(Color.white);
				add(HelpDown);
				HelpCom.setLocation((HelpDown.getLocation().x + HelpDown.getSize().width) + w2, d2);
				HelpCom.setSize(helpSize, helpSize);
				HelpCom.addActionListener(Common_ActionListener);
				HelpCom.addFocusListener(Control_FocusListener);
				HelpCom.setBackground(All.GlbTTBlue);
				HelpCom.setForeground(Color.white);
				add(HelpCom);
				break;
			}
			// The timer is drawn into this image and copied to the screen, so the bar does not
			// flicker on every tick.
			FonImage = (fMain != null ? fMain : this).createImage(TimerWidth, TimerHeight);
		} else
		{
			MakeCustomNavigator(DownNavigator);
			MakeCustomNavigator(UpNavigator);
		}
		DY0 = getDY0();
	}

	/**
	 * One action listener and one focus listener are shared by all the top-panel buttons.
	 */
	ActionListener Common_ActionListener = new ButtonActionListener(this);
	FocusListener Control_FocusListener = new WaitClickFocusListener(this);

	/**
	 * The button form of F3: shows the next help window, records MaxHelp and returns focus to the
	 * applet.
	 */
	public void Help_Up(unBaseQuestion Q)
	{
		if(Q == null)
			return;
		if(Q.HelpArray != null && Q.curHelp < Q.HelpArray.length)
		{
			Q.curHelp++;
			DrawAll(getGraphics());
		}
		if(Q.MaxHelp < Q.curHelp)
			Q.MaxHelp = Q.curHelp;
		if(TestApplet != null)
			TestApplet.requestFocus();
	}

	/**
	 * The button form of F2: steps back one help window, if any is shown, and returns focus to the
	 * applet.
	 */
	public void Help_Down(unBaseQuestion Q)
	{
		if(Q == null)
			return;
		if(Q.curHelp > 0)
		{
			Q.curHelp--;
			DrawAll(getGraphics());
		}
		if(TestApplet != null)
			TestApplet.requestFocus();
	}

	/**
	 * Builds the path of a comment file. Standalone mode uses the folder of the scenario's
	 * canonical path, so "/home/u/tests/a.zip" gives "/home/u/tests/" + CommentSubDirectory +
	 * fName. Browser mode uses the archive directory when loading from an archive, and otherwise a
	 * path relative to the code base. Returns null if resolving fails.
	 */
	public String getURL_St(String fName, unTestApplet app)
	{
		String stURL = "";
		try
		{
			if(app.standAlone)
			{
				stURL = new File(TestFileName).getCanonicalPath();
				int iChar;
				for(iChar = stURL.length() - 1; iChar >= 0; iChar--)
					if(stURL.charAt(iChar) == '\\' || stURL.charAt(iChar) == '/')
					{
						stURL = stURL.substring(0, iChar + 1);
						break;
					}

				stURL = stURL + TestApplet.Test.CommentSubDirectory;
				stURL = stURL + fName;
			} else
			{
				stURL = "";
				if(All.FromZip)
					stURL = All.ZipDirectory;
				stURL = stURL + app.Test.CommentSubDirectory;
				stURL = stURL + fName;
			}
		}
		catch(Exception ex)
		{
			System.err.println("Неверная внешняя ссылка: " + stURL + '\n' + ex.toString());
			return null;
		}
		return stURL;
	}

	/**
	 * Opens a comment file. Standalone mode ends the previously launched process and starts a new
	 * one through myExec; browser mode shows the file in the window named "Help", relative to the
	 * code base.
	 */
	public void ComHelp(String fName)
	{
		String stURL = getURL_St(fName, TestApplet);
		try
		{
			if(TestApplet.standAlone)
			{
				if(GlbProcess != null)
					GlbProcess.destroy();
				if(Exec != null)
					Exec = null;
				Exec = new myExec(stURL);
				Exec.run();
				GlbProcess = Exec.getProcess();
			} else
			{
				URL url = new URL(TestApplet.getCodeBase(), stURL);
				if(url != null)
					TestApplet.getAppletContext().showDocument(url, "Help");
			}
		}
		catch(Exception ex)
		{
			System.err.println("Неверная внешняя ссылка: " + stURL + '\n' + ex.toString());
		}
	}

	/**
	 * Fits the test title. The font shrinks with length (under 40: bold 14, under 60: 14, under
	 * 90: 12, otherwise 10 with the label hidden), and the label is sized to the text plus one
	 * 'W'. In the full panel the title is centred on the razdel column (width 300 in 449 from 115
	 * gives x=189). A wider title is centred over the whole left block and moved down. Does
	 * nothing when there is no title label, as with navigators.
	 */
	public void SetTestName(String _TestName)
	{
		if(TestName == null)
			return;
		int Len = _TestName.length();
		int xLeft = RazdelLeft;
		int yTop = -3;
		if(Len < 40)
			TestName.setFont(new Font(All.SansS, Font.BOLD, 14));
		else
		if(Len < 60)
			TestName.setFont(new Font(All.SansS, Font.PLAIN, 14));
		else
		if(Len < 90)
		{
			TestName.setFont(new Font(All.SansS, Font.PLAIN, 12));
		} else
		{
			TestName.setFont(new Font(All.SansS, Font.PLAIN, 10));
			if(LTestName != null)
				LTestName.setVisible(false);
		}
		TestName.setText(_TestName);
		int factLen = TestName.getFontMetrics(TestName.getFont()).charsWidth(_TestName.toCharArray(), 0, _TestName.length());
		TestName.setSize(factLen + TestName.getFontMetrics(TestName.getFont()).charWidth('W'), TestName.getFontMetrics(TestName.getFont()).getHeight());
		switch(PanelIndex)
		{
		default:
			if(factLen > RazdelWidth)
			{
				xLeft = ((RazdelLeft + RazdelWidth) - TestName.getSize().width) / 2;
				yTop = 2;
				LTestName.setVisible(false);
			} else
			{
				xLeft = RazdelLeft + (RazdelWidth - TestName.getSize().width) / 2;
				LTestName.setVisible(true);
			}
			TestName.setLocation(xLeft, yTop);
			break;

		case 1:
			xLeft = RazdelLeft + (RazdelWidth - TestName.getSize().width) / 2;
			TestName.setLocation(xLeft, 1);
			break;
		}
	}

	public void drawTimer()
	{
		// With a custom navigator the timer is drawn only if the navigator has a timer slot
		if(UpNavigator != null || DownNavigator != null)
			if(!NavTimerPR)
				return;
		Graphics graph = getGraphics();
		if(graph == null)
			return;
		// Elapsed share of the bar: a 60-pixel bar at 300 of 1200 seconds fills 15 pixels.
		int PosX = Math.round(TimerWidth * ((float)TecTime / MaxTime));
		int dx = 0;
		int dy = 0;
		Graphics g;
		if(FonImage == null)
		{
			g = getGraphics();
			dx = TimerLeft;
			dy = TimerTop;
		} else
		{
			g = FonImage.getGraphics();
			dx = 0;
			dy = 0;
		}
		if(g == null)
			return;
		g.setColor(All.AllColor);
		g.fillRect(dx, dy, PosX, TimerHeight);
		g.setColor(All.RestColor);
		g.fillRect(dx + PosX, dy, TimerWidth - PosX, TimerHeight);
		// Remaining time is split into hours, minutes and seconds: 3725 gives "1: 02: 05", and 905
		// gives "15:05".
		int Sec = (int)(MaxTime - TecTime);
		int Min = Sec / 60;
		int Clock = Min / 60;
		Min -= Clock * 60;
		Sec = (Sec - Min * 60) - Clock * 3600;
		String S;
		if(Clock == 0)
		{
			String Ch = "";
			if(Min < 10)
				Ch = "0";
			S = Ch + Integer.toString(Min) + ":";
			Ch = "";
			if(Sec < 10)
				Ch = "0";
			S = S + Ch + Integer.toString(Sec);
		} else
		{
			String Ch = "";
			if(Clock == 0)
				Ch = "0";
			S = Ch + Integer.toString(Clock) + ":";
			Ch = " ";
			if(Min < 10)
				Ch = " 0";
			S = S + Ch + Integer.toString(Min) + ":";
			Ch = " ";
			if(Sec < 10)
				Ch = " 0";
			S = S + Ch + Integer.toString(Sec);
		}
		g.setColor(Color.black);
		// The font height equals the timer height, since the expression multiplies and divides by
		// 10.
		g.setFont(new Font(All.SansS, Font.BOLD, (TimerHeight * 10) / 10));
		int yText = dy + (TimerHeight + g.getFontMetrics().getHeight() - 8) / 2 - 2;
		if(UpNavigator == null && DownNavigator == null)
			yText += 3;
		int xText = dx + (TimerWidth - g.getFontMetrics().charsWidth(S.toCharArray(), 0, S.length())) / 2;
		g.drawString(S, xText, yText);
		// The off-screen bar is copied to the screen only when a time limit exists.
		if(MaxTime > 0.001D && FonImage != null)
			graph.drawImage(FonImage, TimerLeft, TimerTop, null);
		if(MainSound != null && SoundImage != null)
			graph.drawImage(SoundImage, TimerLeft + TimerWidth + 4, TimerTop, null);
		g.dispose();
		graph.dispose();
	}

	/**
	 * With navigators it just redraws them, the bottom one below the question area. Otherwise it
	 * updates the help buttons' visibility and paints the panel: rounded blue blocks, a dashed
	 * separator at X_RazdelEnd+10, the timer, the section lines and the frames. Exceptions are
	 * swallowed so that a failed redraw never interrupts the caller.
	 */
	public void drawTopPanel()
	{
		try
		{
			Graphics graph = getGraphics();
			if(graph == null)
				return;
			if(UpNavigator != null || DownNavigator != null)
			{
				if(UpNavigator != null)
				{
					UpNavigator.corrPageNavigator();
					UpNavigator.drawNavigator(graph, 0);
				}
				if(DownNavigator != null)
				{
					DownNavigator.corrPageNavigator();
					DownNavigator.drawNavigator(graph, TestApplet.Test.MaxDY + getDY0());
				}
				return;
			}
			int PosX = Math.round(TimerWidth * ((float)TecTime / MaxTime));
			int dx = 0;
			int dy = 0;
			Graphics g;
			if(FonImage == null)
			{
				g = getGraphics();
				dx = TimerLeft;
				dy = TimerTop;
			} else
			{
				g = FonImage.getGraphics();
				dx = 0;
				dy = 0;
			}
			if(g == null)
				return;
			boolean HelpIs = false;
			unBaseQuestion Q = getCurrentQuestion();
			if(Q != null && Q.HelpArray != null && Q.HelpArray.length > 0)
				HelpIs = true;
			// "Next help" is offered while steps remain and "previous help" once one is open; the
			// homework button appears only when a homework file is named.
			HelpUp.setVisible(HelpIs && Q.curHelp < Q.HelpArray.length);
			HelpDown.setVisible(HelpIs && Q.curHelp > 0);
			HelpCom.setVisible(Q.HomeWorkFile.length() > 0);
			graph.setColor(Color.white);
			graph.fillRect(0, 0, 20, getDY0());
			graph.fillRect(Sure.getLocation().x - 20, 0, 200, 20);
			graph.fillRect(Sure.getLocation().x - 10, 20, 200, getDY0() - 40);
			graph.fillRect(Sure.getLocation().x - 20, getDY0() - 20, 200, 20);
			graph.setColor(All.GlbBlue);
			graph.fillRoundRect(0, 0, X_RazdelEnd + 60, getDY0(), 20, 20);
			graph.setColor(All.GlbTBlue);
			int xLine = X_RazdelEnd + 10;
			graph.fillRect(xLine, 0, 40, getDY0());
			graph.fillRoundRect(X_RazdelEnd + 20, 0, (Sure.getLocation().x - X_RazdelEnd) - 30, getDY0(), 20, 20);
			int yLine = 3;
			int d = 3;
			graph.setColor(Color.white);
			// The separator is made of 3-pixel dashes every 8 pixels, two columns wide, running
			// the full panel height.
			for(; yLine + d < getDY0(); yLine = yLine + 2 * d + 2)
			{
				graph.drawLine(xLine, yLine, xLine, yLine + d);
				graph.drawLine(xLine - 1, yLine, xLine - 1, yLine + d);
			}

			drawTimer();
			if(RazdLine != null)
				RazdLine.drawPanel();
			if(QuestLine != null)
				QuestLine.drawPanel();
			graph.setColor(Color.black);
			if(LDebug != null && All.Debug > 0)
				graph.drawRect(LDebug.getBounds().x - 1, LDebug.getBounds().y - 1, LDebug.getBounds().width + 1, LDebug.getBounds().height + 1);
			graph.drawRect(TimerLeft - 1, TimerTop - 1, TimerWidth + 2, TimerHeight + 2);
			if(MainSound != null && SoundImage != null)
				graph.drawImage(SoundImage, TimerLeft + TimerWidth + 4, TimerTop, null);
			// In the compact panel the razdel label shows counts instead of a name.
			if(PanelIndex == 1)
				RazdelName.setText("Всего вопросов: " + TestApplet.Test.Razdels[curRazdel - 1].Questions.length + "  Текущий вопрос: " + TestApplet.curQuestion);
		}
		catch(Exception e) { }
	}

	/**
	 * In the full panel it sizes the label to the text plus one 'W' and centres it within the
	 * razdel column at its current y. It does nothing in the compact panel, which uses the label
	 * for counts.
	 */
	public void SetRazdelName(String _RazdelName)
	{
		if(RazdelName == null || PanelIndex == 1)
		{
			return;
		} else
		{
			RazdelName.setText(_RazdelName);
			RazdelName.setSize(RazdelName.getFontMetrics(RazdelName.getFont()).charsWidth(_RazdelName.toCharArray(), 0, _RazdelName.length()) + RazdelName.getFontMetrics(RazdelName.getFont()).charWidth('W'), RazdelName.getFontMetrics(RazdelName.getFont()).getHeight());
			RazdelName.setLocation(RazdelLeft + (RazdelWidth - RazdelName.getSize().width) / 2, RazdelName.getLocation().y);
			return;
		}
	}

	public void SetRazdelCount(int _Count)
	{
		if(RazdLine != null)
			RazdLine.setCount(_Count);
	}

	public void SetQuestCount(int _Count)
	{
		if(QuestLine != null)
			QuestLine.setCount(_Count);
	}

	/**
	 * Standalone launcher. The arguments are the scenario file, then optional razdel, question,
	 * protocol level, maximum and minimum difficulty (defaults 1, 1, 1, 100 and 0). Reversed
	 * difficulty bounds are reset to 0..100. After init succeeds, the applet is put in fMain, the
	 * timer starts and the current question is shown.
	 */
	public static void main(String args[])
	{
		fMain = new Frame("main function executed!");
		fMain.pack();
		fMain.setLocation(0, 0);
		fMain.setSize(640, 200);
		// Closing the window finishes a running test through TimeOver, so the protocol is written
		// before the process exits.
		class MainWindowAdapter extends WindowAdapter
		{

			public void windowClosing(WindowEvent e)
			{
				if(TestApplet != null && TestApplet.Error == 0 && !TestApplet.TestDone)
					TestApplet.TimeOver();
				System.exit(0);
			}
		}

		fMain.addWindowListener(new MainWindowAdapter());
		fMain.show();
		System.out.println("");
		if(args.length < 1)
		{
			System.out.println("Имя файла сценария не указано для приложения!");
			fMain.setTitle("Имя файла сценария не указано для приложения!");
			return;
		}
		TestApplet = new unTestApplet();
		TestApplet.standAlone = true;
		TestApplet.TestFileName = args[0];
		fMain.setTitle("Считывание сценария " + TestApplet.TestFileName);
		if(args.length > 1)
			try
			{
				String StRazdel = args[1];
				if(StRazdel != null)
					TestApplet.curRazdel = Integer.parseInt(StRazdel);
			}
			catch(Exception e)
			{
				System.err.println("CurrentRazdel parameter Error: " + e.toString());
			}
		else
			TestApplet.curRazdel = 1;
		if(args.length > 2)
			try
			{
				String StQuestion = args[2];
				if(StQuestion != null)
					TestApplet.curQuestion = Integer.parseInt(StQuestion);
			}
			catch(Exception e)
			{
				System.err.println("CurrentQuestion parameter Error: " + e.toString());
			}
		else
			TestApplet.curQuestion = 1;
		if(args.length > 3)
			try
			{
				String StProtocol = args[3];
				// Test already exists here, since the constructor created it.
				if(StProtocol != null)
					TestApplet.Test.Protocol = Integer.parseInt(StProtocol);
			}
			catch(Exception e)
			{
				System.err.println("Protocol parameter Error: " + e.toString());
			}
		else
			TestApplet.Test.Protocol = 1;
		if(args.length > 4)
			try
			{
				String StmaxComplex = args[4];
				if(StmaxComplex != null)
					All.maxComplex = Integer.parseInt(StmaxComplex);
				if(All.maxComplex > 100)
					All.maxComplex = 100;
			}
			catch(Exception e)
			{
				System.err.println("maxComplex parameter Error: " + e.toString());
			}
		else
			All.maxComplex = 100;
		if(args.length > 5)
			try
			{
				String StminComplex = args[5];
				if(StminComplex != null)
					All.minComplex = Integer.parseInt(StminComplex);
				if(All.minComplex < 0)
					All.minComplex = 0;
			}
			catch(Exception e)
			{
				System.err.println("minComplex parameter Error: " + e.toString());
			}
		else
			All.minComplex = 0;
		// Unlike the applet path, which swaps reversed bounds, this resets them to the full range.
		if(All.minComplex > All.maxComplex)
		{
			All.maxComplex = 100;
			All.minComplex = 0;
		}
		TestApplet.init();
		if(TestApplet.Test == null || TestApplet.Error > 0)
		{
			TestApplet.Error = 1;
		} else
		{
			TestApplet.Test.BeforeExecution();
			TestApplet.SetTestName(TestApplet.Test.TestName);
			int AllHeight = TestApplet.Test.MaxDY + TestApplet.getDY0();
			if(TestApplet.DownNavigator != null && TestApplet.DownNavigator.NavImage != null)
				AllHeight += TestApplet.DownNavigator.NavImage.getHeight(null);
			fMain.setSize(TestApplet.Test.MaxDX + 8, AllHeight);
			TestApplet.enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
			fMain.add("Center", TestApplet);
			fMain.pack();
			fMain.setLocation(0, 0);
			fMain.show();
			TestApplet.PlaceServisControls();
			TestApplet.start();
			TestApplet.DrawCurrentQuestions();
			TestApplet.ExecuteCurrentQuestion();
			if(TestApplet.standAlone)
				TestApplet.deleteZipFile();
			fMain.setTitle(TestApplet.Test.TestName);
			TestApplet.requestFocus();
		}
	}

	/**
	 * Returns the test's current question, or null when no test is loaded; both modes take the
	 * same path.
	 */
	unBaseQuestion getCurrentQuestion()
	{
		unBaseQuestion Q = null;
		if(TestApplet.standAlone)
		{
			if(TestApplet == null)
				return null;
			if(TestApplet.Test == null)
				return null;
			Q = TestApplet.Test.getCurrentQuestion();
		} else
		{
			if(TestApplet.Test == null)
				return null;
			Q = TestApplet.Test.getCurrentQuestion();
		}
		return Q;
	}

	/**
	 * Returns a new Graphics on the off-screen buffer with All.glbDY 0, or on the screen with
	 * All.glbDY set to DY0 so that drawing code can offset into the question area. Callers own the
	 * returned object.
	 */
	public Graphics getGlbGraphics()
	{
		if(TestApplet != null)
		{
			if(TestApplet.GlbMemBitmap != null)
			{
				All.glbDY = 0;
				return TestApplet.GlbMemBitmap.getGraphics();
			} else
			{
				All.glbDY = TestApplet.getDY0();
				return TestApplet.getGraphics();
			}
		} else
		{
			return null;
		}
	}

	public void reOrd()
	{
		if(TestApplet != null && TestApplet.Test != null)
			TestApplet.Test.reOrd();
	}

	public void makeComplex()
	{
		if(TestApplet != null && TestApplet.Test != null)
			TestApplet.Test.makeComplex();
	}

	/**
	 * Draws the open help window (HelpArray[curHelp-1]) with its Y shifted by dy, then restores
	 * it, locking Q against the timer thread. Returns false when no help window is open.
	 */
	public boolean drawHelp(Graphics g, unBaseQuestion Q, int dy)
	{
		if(Q.HelpArray != null && Q.curHelp > 0 && Q.curHelp <= Q.HelpArray.length)
			synchronized(Q)
			{
				int old_YW_Y = Q.HelpArray[Q.curHelp - 1].YW_Y;
				Q.HelpArray[Q.curHelp - 1].YW_Y -= dy;
				Q.HelpArray[Q.curHelp - 1].YellowWindow(g, SoundButHelp);
				Q.HelpArray[Q.curHelp - 1].YW_Y = old_YW_Y;
			}
		else
			return false;
		return true;
	}

	/**
	 * Opens a nested scenario. It pushes a snapshot of position, navigators, vocabulary,
	 * bookmarks, protocol and test onto ScenaryState, stops the timer and loads the new file. On
	 * success it rebuilds the UI and starts a fresh protocol; on failure it restores the snapshot,
	 * notes the error in the protocol, removes the snapshot and restarts the timer.
	 */
	public void ExecuteNewScenari(String GlbAddress)
	{
		Scenary OldScenary = new Scenary();
		OldScenary.DY0 = DY0;
		OldScenary.GlbNAnswer = GlbNAnswer;
		OldScenary.curRazdel = curRazdel;
		OldScenary.curQuestion = curQuestion;
		OldScenary.TestTimeMS = TestTimeMS;
		OldScenary.RestTime = RestTime;
		OldScenary.UpNavigator = UpNavigator;
		OldScenary.DownNavigator = DownNavigator;
		OldScenary.VocabsList = VocabsList;
		OldScenary.VocabsGoto = VocabsGoto;
		OldScenary.BookMarkList = BookMarkList;
		OldScenary.BookMarkGoto = BookMarkGoto;
		OldScenary.PanelIndex = PanelIndex;
		Date beginDate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd hh:mm:ss yyyy", Locale.getDefault());
		exchangeBuffer = exchangeBuffer + "\n" + "----------------------------------------------------------------------";
		exchangeBuffer = exchangeBuffer + "Переход на '" + GlbAddress + "'." + formatter.format(beginDate) + '\n';
		OldScenary.exchangeBuffer = exchangeBuffer;
		OldScenary.ProtocolFile = All.ProtocolFile;
		OldScenary.Test = Test;
		OldScenary.TestFileName = TestFileName;
		ScenaryState.addElement(OldScenary);
		stop();
		TestApplet.Test = new unTest(this);
		curRazdel = 1;
		curQuestion = 1;
		TestFileName = GlbAddress;
		if(initTest())
		{
			makeComplex();
			reOrd();
			if(TestApplet.standAlone && fMain != null)
			{
				fMain.setSize(TestApplet.Test.MaxDX + 8, (TestApplet.Test.MaxDY + TestApplet.getDY0()) - 24 + 48);
				initForm();
			} else
			{
				initForm();
			}
			AssignAllControls();
			if(All.Debug > 10)
				System.err.println("Test.BeforeExecution();");
			TestApplet.Test.BeforeExecution();
			SetTestName(TestApplet.Test.TestName);
			if(All.Debug > 10)
				System.err.println("ExecuteCurrentQuestion();");
			ExecuteCurrentQuestion();
			requestFocus();
			if(All.Debug > 10)
				System.err.println("PlaceServisControls();");
			PlaceServisControls();
			DY0 = getDY0();
			if(All.Debug > 10)
				System.err.println("DrawRazdels();");
			DrawRazdels();
			beginDate = new Date();
			formatter = new SimpleDateFormat("MMM dd hh:mm:ss yyyy", Locale.getDefault());
			// The child starts its own protocol text; the parent's text stays in the snapshot
			// until ReturnFromTest restores it.
			exchangeBuffer = "Начало выполнения теста." + formatter.format(beginDate) + '\n';
			if(TestApplet.standAlone && fMain != null)
				fMain.setTitle("Начало выполнения теста " + TestFileName);
			Error = 0;
			if(All.Debug > 10)
				System.err.println("init - done");
			if(Error == 0 && TestApplet.Test != null && LTimer != null)
				LTimer.setVisible(false);
			start();
		} else
		{
			DY0 = OldScenary.DY0;
			GlbNAnswer = OldScenary.GlbNAnswer;
			curRazdel = OldScenary.curRazdel;
			curQuestion = OldScenary.curQuestion;
			TestTimeMS = OldScenary.TestTimeMS;
			RestTime = OldScenary.RestTime;
			All.ProtocolFile = OldScenary.ProtocolFile;
			UpNavigator = OldScenary.UpNavigator;
			DownNavigator = OldScenary.DownNavigator;
			VocabsList = OldScenary.VocabsList;
			VocabsGoto = OldScenary.VocabsGoto;
			BookMarkList = OldScenary.BookMarkList;
			BookMarkGoto = OldScenary.BookMarkGoto;
			PanelIndex = OldScenary.PanelIndex;
			exchangeBuffer = OldScenary.exchangeBuffer;
			exchangeBuffer = exchangeBuffer + "Ошибка при переходе на '" + GlbAddress + "'." + '\n';
			Test = OldScenary.Test;
			TestFileName = OldScenary.TestFileName;
			Error = 0;
			start();
			ScenaryState.removeElement(OldScenary);
		}
	}

	/**
	 * Returns to the parent scenario. With an empty stack it only marks the test done and returns
	 * false. Otherwise it restores the newest snapshot, rebuilds the UI, runs BeforeExecution for
	 * the parent test, logs the continuation, removes the snapshot and restarts the timer.
	 */
	public boolean ReturnFromTest()
	{
		if(ScenaryState.size() <= 0)
		{
			TestDone = true;
			return false;
		}
		Scenary OldScenary = (Scenary)ScenaryState.elementAt(ScenaryState.size() - 1);
		DY0 = OldScenary.DY0;
		GlbNAnswer = OldScenary.GlbNAnswer;
		curRazdel = OldScenary.curRazdel;
		curQuestion = OldScenary.curQuestion;
		TestTimeMS = OldScenary.TestTimeMS;
		RestTime = OldScenary.RestTime;
		All.ProtocolFile = OldScenary.ProtocolFile;
		UpNavigator = OldScenary.UpNavigator;
		DownNavigator = OldScenary.DownNavigator;
		VocabsList = OldScenary.VocabsList;
		VocabsGoto = OldScenary.VocabsGoto;
		BookMarkList = OldScenary.BookMarkList;
		BookMarkGoto = OldScenary.BookMarkGoto;
		PanelIndex = OldScenary.PanelIndex;
		exchangeBuffer = OldScenary.exchangeBuffer;
		Test = OldScenary.Test;
		TestFileName = OldScenary.TestFileName;
		extMessage = "Продолжить '" + TestApplet.Test.TestName + "'";
		All.GlbPictureSubDirectory = Test.PictureSubDirectory;
		if(TestApplet.standAlone && fMain != null)
		{
			int AllHeight = TestApplet.Test.MaxDY + TestApplet.getDY0() + 24;
			if(DownNavigator != null && DownNavigator.NavImage != null)
				AllHeight += DownNavigator.NavImage.getHeight(null);
			fMain.setSize(TestApplet.Test.MaxDX + 8, AllHeight);
			initForm();
			fMain.setTitle(extMessage);
		} else
		{
			initForm();
		}
		AssignAllControls();
		if(All.Debug > 10)
			System.err.println("Test.BeforeExecution();");
		TestApplet.Test.BeforeExecution();
		SetTestName(TestApplet.Test.TestName);
		if(All.Debug > 10)
			System.err.println("ExecuteCurrentQuestion();");
		ExecuteCurrentQuestion();
		requestFocus();
		if(All.Debug > 10)
			System.err.println("PlaceServisControls();");
		PlaceServisControls();
		DY0 = getDY0();
		if(All.Debug > 10)
			System.err.println("DrawRazdels();");
		DrawRazdels();
		Date beginDate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd hh:mm:ss yyyy", Locale.getDefault());
		exchangeBuffer = exchangeBuffer + "Продолжение выполнения '" + TestApplet.Test.TestName + "'." + formatter.format(beginDate) + '\n';
		if(TestApplet.standAlone && fMain != null)
			fMain.setTitle("Продолжение выполнения '" + TestApplet.Test.TestName + "'");
		Error = 0;
		if(All.Debug > 10)
			System.err.println("init - done");
		if(Error == 0 && TestApplet.Test != null && LTimer != null)
			LTimer.setVisible(false);
		// The check runs before the snapshot is removed, so whenever a parent was present the test
		// is marked as running again.
		if(ScenaryState.size() > 0)
			TestDone = false;
		ScenaryState.removeElement(OldScenary);
		start();
		return true;
	}

	/**
	 * Records the current question's Metka and position.
	 */
	public void setContinueScreen(unBaseQuestion Q)
	{
		ContinueMetka = Q.Metka;
		ContinueRazdel = curRazdel;
		ContinueQuestion = curQuestion;
	}

	public void deleteZipFile()
	{
	}

	/**
	 * Syncs the yellow window's scroll offset with its scrollbar and redraws only when the value
	 * changed. ScrollOldValue starts at -99, so the first event always redraws.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		unBaseQuestion Q = getCurrentQuestion();
		if(Q == null)
			return;
		if(Q.YellowPR && Q.YW.sBar != null)
		{
			Q.YW.Y0 = Q.YW.sBar.getValue();
			if(Q.YW.Y0 == ScrollOldValue)
				return;
			TestApplet.DrawAll(getGraphics());
			ScrollOldValue = Q.YW.Y0;
		}
	}

	/**
	 * Snapshots the session for later restoring. The header holds three delimiter characters, the
	 * shift stored as shift+48 (the shift is 6..26), a "1", TecTime, the question and the razdel.
	 * After it come each razdel's name and, per question, Metka, type, NoAnswer, state and the
	 * question's own state text. Returns an empty string before init finishes or if anything
	 * throws.
	 */
	public String getDoorwayState()
	{
		if(doorwayNo)
			return "";
		try
		{
			All.qDel = All.qDel0;
			All.rDel = All.rDel0;
			All.tDel = All.tDel0;
			// The first four characters stay readable; the rest is scrambled with a random shift
			char shifr = (char)(6 + (int)Math.round(20D * Math.random()));
			String S = "" + All.qDel + All.rDel + All.tDel + (char)(shifr + 48) + "1" + All.tDel + TecTime + All.tDel + TestApplet.curQuestion + All.tDel + TestApplet.curRazdel;
			if(TestApplet == null)
				return S;
			for(int iR = 0; iR < TestApplet.Test.Razdels.length; iR++)
			{
				unRazdel R = TestApplet.Test.Razdels[iR];
				// The restored flags on every razdel and question are cleared as they are written.
				R.restorePR = false;
				S = S + All.tDel + R.RazdelName + All.tDel;
				for(int iQ = 0; iQ < R.Questions.length; iQ++)
				{
					if(iQ != 0)
						S = S + All.rDel;
					unBaseQuestion Q = R.Questions[iQ];
					Q.restorePR = false;
					S = S + Q.Metka + All.rDel + Q.QuestionType + All.rDel + Q.NoAnswer + All.rDel;
					String St = "" + Q.QuestionState;
					if(St.length() == 0)
						St = "0";
					S = S + St + All.rDel;
					S = S + Q.getState();
				}

			}

			String rez_S = S.substring(0, 4);
			StringBuffer Sbuf = new StringBuffer(S.substring(4));
			for(int iChar = 0; iChar < Sbuf.length(); iChar++)
			{
				// Each character is passed through shifr_char over '#'..'z' and then over
				// 'А'..'я', with the same shift as the header.
				char ch = All.shifr_char(Sbuf.charAt(iChar), '#', 'z', shifr);
				ch = All.shifr_char(ch, 'А', 'я', shifr);
				Sbuf.setCharAt(iChar, ch);
			}

			return rez_S + Sbuf;
		}
		catch(Exception ex)
		{
			System.err.println("error in getDoorwayState:  " + ex.toString());
		}
		return "";
	}

	/**
	 * Tick length of the timer thread in ms. NextQuestion resets it to 200, and OldSleepTime is
	 * what an animation restores when it ends.
	 */
	int sleepTime = 200;
	int OldSleepTime = 200;
	String FrameName = "";
	String FullStudName = "";
	String HTMLName = "";
	/**
	 * The last scroll value drawn; -99 guarantees that the first event redraws.
	 */
	int ScrollOldValue = -99;
	/**
	 * The single live instance. Static helpers such as IsAddress and most instance code reach the
	 * test through it.
	 */
	public static unTestApplet TestApplet = null;
	/**
	 * Set only by main, so it is null in a browser and every use checks for that.
	 */
	static Frame fMain = null;
	unTest Test;
	unTest Test2;
	Frame GreesFrame;
	GreesLets fmGreesLets;
	Frame HelpFrame;
	HelpClass fmHelp;
	Frame CalcFrame;
	CalcAppl fmCalculator;
	String TestFileName;
	Thread timer;
	int Error;
	boolean getClearColorPR;
	/**
	 * Cached height of the top area, refreshed by getDY0 in several methods; mouse and drawing
	 * code subtract it to reach question-area coordinates.
	 */
	int DY0;
	public int GlbNAnswer;
	public int curRazdel;
	public int curQuestion;
	int AllControlsCurY_left[];
	int AllControlsCurY_right[];
	int TestTimeMS;
	int RestTime;
	TextArea QuestionNameEdit;
	TextArea QuestionTextMemo;
	Checkbox Radio[];
	Checkbox Check[];
	CheckboxGroup Group;
	TextArea Text[];
	int PicWidths[];
	int PicHeights[];
	Image Bitmaps[];
	int FonBitmapHeight;
	Image FonBitmap;
	boolean BigFonBitmap;
	int GlbMinDX;
	/**
	 * Protocol text shared by all instances. It is built up by init, NextQuestion and theEnd,
	 * swapped in and out by nested scenarios, and written to a file in standalone mode.
	 */
	public static String exchangeBuffer;
	public static String exchangeBuffer0;
	public static String doorwayState;
	public boolean doorwayNo = true;
	/**
	 * Set by theEnd and TimeOver; it blocks navigation and input and switches paint to the result
	 * screens.
	 */
	boolean TestDone;
	int ResultPanelY;
	String ResultCaption;
	boolean ResultPR = true;
	Label LTestName;
	Label LRazdCount;
	Label LRazdName;
	Label LRazdQuest;
	Label LTimer;
	Label LDebug;
	boolean MultiplicationPR;
	Button theEnd;
	Button btCalculator;
	Button btMultiplication;
	Button btGrees;
	Button ShutDown;
	Button notKnow;
	Button notSure;
	Button Sure;
	Button HelpUp;
	Button HelpDown;
	Button HelpCom;
	Label TestName;
	Label RazdelName;
	int TimerLeft = 8;
	int TimerTop = 52;
	int TimerWidth = 60;
	int TimerHeight = 17;
	int ResultLeft;
	int ResultTop;
	int ResultWidth = 200;
	int ResultHeight = 15;
	int RazdelLeft = 115;
	int RazdelWidth = 449;
	int X_RazdelEnd;
	final int RazdelHeight = 18;
	int paTop_MaxDX = 800;
	int MetkiLeft = 5;
	int KnopkiMinus = 74;
	int KnopkaWidth = 67;
	int KnopkaHeight = 22;
	/**
	 * Both are in seconds: MaxTime is the limit (0 for none) and TecTime the elapsed time kept by
	 * the timer thread.
	 */
	long MaxTime;
	long TecTime;
	unSectionPanel RazdLine;
	unSectionPanel QuestLine;
	Image FonImage;
	Image GlbMemBitmap;
	/**
	 * Clickable sound buttons for the page, the yellow window and help; they are emptied whenever
	 * the question changes.
	 */
	Vector SoundBut0 = new Vector();
	Vector SoundBut = new Vector();
	Vector SoundButHelp = new Vector();
	TSoundBut MainSound;
	Image SoundImage;
	Image CalculatorImage;
	unResultPanel ResultPanel;
	unResultPanel RazdelPanel[];
	int LeftResult;
	int WidthResult = 100;
	AudioClip MainAudioClip;
	String GlbAddress;
	int OlddragClick;
	/**
	 * Stack of Scenary snapshots: ExecuteNewScenari pushes and ReturnFromTest pops the newest.
	 */
	Vector ScenaryState;
	String ResultMessage = "";
	/**
	 * Index of the goto button drawn as pressed, or -1 for none.
	 */
	int curButton = -1;
	TLogin Login;
	Label LoginLabel[];
	boolean LoginSuccess;
	Button LogRegistrate;
	TextField ParolText;
	boolean LoginYes;
	int nPopitca = 1;
	int iPopitca;
	TNavigator UpNavigator;
	TNavigator DownNavigator;
	boolean NavigatorMouseDown;
	List VocabsList;
	String VocabsGoto[];
	Button btVocabsGoto;
	Button btVocabsExit;
	TextArea VocabsText;
	Panel VocabsPanel;
	Label lbVocabs;
	Panel BookMarkPanel;
	List BookMarkList;
	Vector BookMarkGoto;
	Button btBookMarkGoto;
	Button btBookMarkExit;
	Button btBookMarkInsert;
	Button btBookMarkDelete;
	TextArea BookMarkText;
	Label lbBookMark;
	boolean RequestFocusPR;
	String ContinueMetka = "";
	int ContinueRazdel;
	int ContinueQuestion;
	Process GlbProcess;
	myExec Exec;
	/**
	 * 0 (default) selects the full top panel and 1 the compact one; both getDY0 and the layout
	 * code depend on it.
	 */
	public int PanelIndex;
	/**
	 * True while results are being computed; paint shows the waiting text until theEnd clears it.
	 */
	public boolean WaitResult = true;
	/**
	 * True when init restored a saved session, which keeps TecTime and skips shuffling and
	 * BeforeExecution.
	 */
	boolean restorePR;
	/**
	 * Set when a navigator provides a timer slot; drawTimer draws nothing under navigators without
	 * it.
	 */
	boolean NavTimerPR;

}
