/*
 * Holds the shared state of one test question: background colour and picture, jump targets, click
 * buttons, help windows and fonts. ReadFromDisk fills these in a fixed order from unInetFile's
 * stream, and Assign rebuilds them from another question with new help windows, buttons and TMove.
 * PlaceAllControls loads the background picture into the applet, and most event and drawing
 * methods have empty bodies here. AnswerFormulaRez turns AnswerFormula into an expression over the
 * values V0, V1 and so on, copies them into All's variable table and evaluates it with MCParser.
 */
package Quanonor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

public class unBaseQuestion {
	unTestApplet app;
	public int QuestionType;
	public int FonPictureType;
	public Color FonColor;
	public String FonPicture;
	public int xPic;
	public int yPic;
	public int YesNoGoto;
	public String Metka;
	public String YesGoto;
	public String NoGoto;
	public String FonSound;
	public String QuestionName;
	public int QuestionWeight;
	public boolean IsHomeWork;
	public String HomeWorkFile;
	public String QuestionSt;
	public byte QuestionState;
	Color FontColor;
	Color QuestionFontColor;
	byte FontStyle;
	byte QuestionFontStyle;
	byte FontSize;
	byte QuestionFontSize;
	byte FontName;
	byte QuestionFontName;
	int TecCount;
	int MaxHelp;
	int curHelp;
	/**
	 * Filled only when ReadFromDisk meets a weight of -1; otherwise it stays null.
	 */
	TYellowWindow HelpArray[]=null;
	/**
	 * Holds TOneClick entries, read in the newer record format or copied by Assign.
	 */
	Vector gotoButtons = null;
	TMove Move;
	TYellowWindow YW = null;
    boolean YellowPR, CursorOnScreen;
    boolean NoAnswer;
    public String StateString = null;
    public boolean restorePR;

    public String AnswerFormula="";
    /**
     * Index 0 is REZ and indexes 1..n hold the tokens V0..V(n-1), so at most 50 answer tokens fit.
     */
    String[] base_VarName=new String[51];
    double[]   base_VarValue=new double[51];
    String[] base_VarCommentary=new String[51];
    int base_VarTop;  //Вершина стека переменных базового алгоритма

	
	public 	unBaseQuestion(unTestApplet _app, int _QuestionType, String _QuestionSt){
		app=_app; QuestionType=_QuestionType;
		FonPictureType=0; 
		FonColor=All.GlbFonColor;
		FonPicture="";
		xPic=0;
		yPic=0;
		YesNoGoto=131072;
	    Metka="";
	    YesGoto="";
	    NoGoto="";
	    FonSound="";
	    QuestionName="";
	    QuestionWeight=50;
	    IsHomeWork=false;
	    HomeWorkFile="";
	    QuestionSt = _QuestionSt;
	    QuestionState=0;
	    HelpArray=null;
	    gotoButtons = new Vector();
	    Move = null;
	    MaxHelp = 0;
	    curHelp = 0;
	    YW = null;

	    YellowPR=false;
	    CursorOnScreen = false;
	    NoAnswer = true;
	    restorePR = false;
	}
	/**
	 * Each read fills a one-element array used as an out-parameter. The first failed read returns
	 * false at once and leaves the fields set so far, so the read order must match the stream
	 * exactly. Test is used only by the help windows.
	 */
	boolean ReadFromDisk(unTest Test){
		byte B[] = new byte[1];
		String S[] = new String[1];
		int I[] = new int[1];
		boolean Result = true;
     	Result = unInetFile.ReadByte(B);if (!Result) return Result; FonPictureType = B[0];
     	// Two specific stored values select the applet's background colour; any other value is
     	// converted with All.MakeJavaColor.
     	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; FonColor = Color.white;
     	if (I[0]== 2105376){ FonColor=app.getBackground();}
     		else if (I[0]==-2147483633){ FonColor=app.getBackground();} 
        		else {FonColor =  new Color(All.MakeJavaColor(I[0]));}
     	Result = unInetFile.MyReadString(S);if (!Result) return Result; FonPicture = S[0];
     	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; xPic = I[0];
     	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; yPic = I[0];
     	Result = unInetFile.MyReadInteger(I); if (!Result) return Result; YesNoGoto = I[0];
     	// This value marks the newer layout: buttons, optional move, formula, seven flag bytes and
     	// the label strings follow; any other value is decoded as the packed old format.
     	if (YesNoGoto==16711935){
             	// The button count is read only when this flag byte is at least 1; otherwise
             	// nButtons stays 0 and no buttons are read.
             	Result = unInetFile.ReadByte(B);if (!Result) return Result; int nButtons=0; 
             	if (B[0]>=1) {
               Result = unInetFile.MyReadInteger(I);if (!Result) return Result; nButtons=I[0];
               }
             int iButton;
    		 gotoButtons=new Vector();
             // Each button takes six ints, a picture string, two bytes and a wide string, in that
             // order.
             for (iButton=0; iButton<=nButtons-1; iButton++){
            	TOneClick C = new TOneClick();   
            	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; C.X1 = I[0]; 
            	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; C.Y1 = I[0]; 
            	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; C.W = I[0]; 
            	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; C.H = I[0]; 
            	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; C.xPic = I[0];
            	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; C.yPic = I[0];
                Result = unInetFile.MyReadString(S);if (!Result) return Result; C.PicFile = S[0]; 
                Result = unInetFile.ReadByte(B);if (!Result) return Result; C.Direction = B[0]; 
                Result = unInetFile.ReadByte(B);if (!Result) return Result; C.picType = B[0]; 
                Result = unInetFile.ReadWideString(S);if (!Result) return Result; C.AnswerString = S[0]; 
                C.Points = null;
                gotoButtons.addElement(C);} 
              // A flag byte of 1 creates a TMove(1) and loads it; any other value leaves Move
              // null.
              Result = unInetFile.ReadByte(B);if (!Result) return Result;
              if (B[0] == 1){
            	  Move = new TMove(1);
                  Move.LoadFromDisk();
                }   else {
            	Move = null;
                }
              // The formula string follows only when this flag is 1; otherwise AnswerFormula keeps
              // its earlier value, "" by default.
              Result = unInetFile.ReadByte(B);if (!Result) return Result;
              if (B[0] == 1){
            	Result = unInetFile.ReadWideString(S);if (!Result) return Result;
                AnswerFormula = S[0]; }
              // seven flag bytes that are read and skipped
              Result = unInetFile.ReadByte(B);if (!Result) return Result;
              Result = unInetFile.ReadByte(B);if (!Result) return Result;
              Result = unInetFile.ReadByte(B);if (!Result) return Result;
              Result = unInetFile.ReadByte(B);if (!Result) return Result;
              Result = unInetFile.ReadByte(B);if (!Result) return Result;
              Result = unInetFile.ReadByte(B);if (!Result) return Result;
              Result = unInetFile.ReadByte(B);if (!Result) return Result;
 
              Result = unInetFile.MyReadString(S);if (!Result) return Result; Metka = S[0]; 
              Result = unInetFile.MyReadString(S);if (!Result) return Result; YesGoto = S[0]; 
              Result = unInetFile.MyReadString(S);if (!Result) return Result; NoGoto = S[0]; 
     		}
    	 else { // old format: section and question numbers packed into YesNoGoto
             // Zero means neither target. Example: a low half of (2<<9)|7 = 1031 gives YesGoto
             // "2.7", and a section of 0 gives "".
             if (YesNoGoto!=0){
       		 int Razdel_Yes=(YesNoGoto&0xFE00)>>9;
       		 int Question_Yes=(YesNoGoto&0x1FF);
       		 if (Razdel_Yes>0) YesGoto=""+(Razdel_Yes)+'.'+Question_Yes;
       			               else YesGoto="";
       		 // The unsigned shift keeps the section positive even when the top bit is set.
       		 int Razdel_No=(YesNoGoto&0xFE000000)>>>25;
       		 int Question_No=(YesNoGoto&0x01FF0000)>>16;
       		 if (Razdel_No>0) NoGoto=""+Razdel_No+'.'+Question_No;
       			                 else  NoGoto=""; 
                }
       		else {YesGoto=""; NoGoto="";}
    	 // Old records are given the newer-format marker, so later code sees one value for both
    	 // layouts.
    	 YesNoGoto=16711935;	
         }
    	 
     	Result = unInetFile.MyReadString(S);if (!Result) return Result; FonSound = S[0];
     	// Each question with a non-empty sound name increments the global sound-file counter.
     	if (FonSound.length()>0) All.SoundFileNumber++; 
     	Result = unInetFile.MyReadString(S);if (!Result) return Result; QuestionName = S[0]; 
     	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; QuestionWeight = I[0];
     	int HelpLength=0; HelpArray=null;
     	// A weight of -1 means a help count and that many help windows follow, and then the real
     	// weight.
     	if (QuestionWeight==-1){
       	 Result = unInetFile.MyReadInteger(I);if (!Result) return Result; HelpLength = I[0];
         HelpArray=new TYellowWindow[HelpLength];
         for (int iHelp=0; iHelp<HelpLength; iHelp++){
        	 HelpArray[iHelp]=new TYellowWindow(app, 0, 0, 400, 100);
        	 HelpArray[iHelp].ReadFromDisk(Test);
             // For these question types, each help window is moved down by the applet's getDY0
             // offset.
             if (QuestionType==1 || QuestionType==2 || QuestionType==9||QuestionType==10
                  ||QuestionType==3||QuestionType==4||QuestionType==16||QuestionType==11||QuestionType==7)
        	   HelpArray[iHelp].YW_Y += app.getDY0();
            }
         Result = unInetFile.MyReadInteger(I);if (!Result) return Result; QuestionWeight = I[0];
    	 }
     	Result = unInetFile.ReadByte(B); if (!Result) return Result; IsHomeWork = B[0]>0;
     	Result = unInetFile.MyReadString(S); if (!Result) return Result; HomeWorkFile = S[0];
    	Result = unInetFile.ReadBigString(S);if (!Result) return Result; QuestionSt = S[0]; 
    	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; int iFontColor = I[0];
    	boolean NewFont=false;
    	// A font colour of -1 means a separate question font follows: the real font colour, then
    	// the question colour, and then style, size and name are each read as pairs. Otherwise the
    	// question font copies the plain font.
    	if (iFontColor == -1) { NewFont = true;
          Result = unInetFile.MyReadInteger(I);if (!Result) return Result; iFontColor = I[0];
          Result = unInetFile.MyReadInteger(I);if (!Result) return Result; QuestionFontColor = new Color(All.MakeJavaColor(I[0]));
    	  }
    	FontColor = new Color(All.MakeJavaColor(iFontColor));
    	if (!NewFont) QuestionFontColor = FontColor;
    	// Stored ints are truncated to byte.
    	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; FontStyle = (byte)I[0];
    	if (NewFont) {Result = unInetFile.MyReadInteger(I);if (!Result) return Result; QuestionFontStyle = (byte)I[0];}
    	else QuestionFontStyle = FontStyle;
    	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; FontSize = (byte)I[0];
    	if (NewFont) {Result = unInetFile.MyReadInteger(I);if (!Result) return Result; QuestionFontSize = (byte)I[0];}
    	else QuestionFontSize = FontSize;
    	Result = unInetFile.MyReadInteger(I);if (!Result) return Result; FontName = (byte)I[0];
    	if (NewFont) {Result = unInetFile.MyReadInteger(I);if (!Result) return Result; QuestionFontName = (byte)I[0];}
    	else QuestionFontName = FontName;
    	return Result;
	}              
	/**
	 * Clears the answer state and help counters before the question runs.
	 */
	void BeforeExecution(){   	
	    QuestionState = 0;
	    MaxHelp=0;
	    curHelp=0;
        }
	boolean TestAnswer(){return true;}
	/**
	 * Strings and Colors are assigned by reference, while help windows, buttons and Move are
	 * created anew and filled through their own Assign.
	 */
	public void Assign(unBaseQuestion Question){
      QuestionType = Question.QuestionType;
      FonPictureType = Question.FonPictureType;
      FonColor = Question.FonColor;
      FonPicture = Question.FonPicture;
      xPic = Question.xPic;
      yPic = Question.yPic;
      YesNoGoto = Question.YesNoGoto;
      FonSound = Question.FonSound;
      Metka = Question.Metka;
      YesGoto = Question.YesGoto;
      NoGoto = Question.NoGoto;
      QuestionName = Question.QuestionName;
      QuestionWeight = Question.QuestionWeight;
      IsHomeWork = Question.IsHomeWork;
      HomeWorkFile = Question.HomeWorkFile;
      QuestionSt = Question.QuestionSt;
      FontColor = Question.FontColor;
      QuestionFontColor = Question.QuestionFontColor;
      FontStyle = Question.FontStyle;
      QuestionFontStyle = Question.QuestionFontStyle;
      FontSize = Question.FontSize;
      QuestionFontSize = Question.QuestionFontSize;
      FontName = Question.FontName;
      QuestionFontName = Question.QuestionFontName;
      HelpArray=null;
      if(Question.HelpArray!=null){
       HelpArray = new TYellowWindow[Question.HelpArray.length];
    	for(int iHelp=0; iHelp<Question.HelpArray.length; iHelp++){
    		HelpArray[iHelp] = new TYellowWindow(app, 0, 0, 400, 100);
		    HelpArray[iHelp].Assign(Question.HelpArray[iHelp]);
    	}
      }
	  gotoButtons = new Vector();
    	for(int iClick=0; iClick<Question.gotoButtons.size(); iClick++){
		  TOneClick C = new TOneClick();
		  C.Assign((TOneClick) Question.gotoButtons.elementAt(iClick));  
    	  gotoButtons.addElement(C);
		 }
    	if(Question.Move==null) Move=null;
    	else{
    	 Move = new TMove(0);
	     Move.Assign(Question.Move);
    	}
      	YellowPR=Question.YellowPR;
      	 // YW is created only if it is still null and then filled from the source's YW; without
      	 // YellowPR it is set to null.
      	 if(YellowPR) {if(YW==null) YW = new TYellowWindow(app, 300, 20, 300, 400);
 	 YW.Assign(Question.YW);}
 	      else YW=null;
 	      CursorOnScreen = Question.CursorOnScreen;
    	}

    public void Execute(){  }
    /**
     * True for type 0 with weight 0, or for a weight inside All.minComplex..All.maxComplex
     * inclusive.
     */
    public boolean InComplex(){   
        if((this.QuestionType==0)&&(this.QuestionWeight==0)) return true;
  	    if ((QuestionWeight>=All.minComplex)&&(QuestionWeight<=All.maxComplex)) return true;
  	    else return false;
     }
    // removes control characters and then the leading character
    public String CurrentString(String _Str){
      int i = 0;
	  if (_Str==null) return null;
	  // i is not advanced after a removal, because the next character shifts into position i.
	  // Example: "\tAbc" becomes "Abc" and then "bc". The string must keep at least one character
	  // after removal for substring(1) to succeed.
	  while (i<_Str.length())
    	   if (_Str.charAt(i)<30){
    	   	 _Str=_Str.substring(0,i)+_Str.substring(i+1,_Str.length());
    	   }
    	   else i++;

      _Str=_Str.substring(1, _Str.length());     
      return _Str;
   }
    public void FormMouseDown(MouseEvent me, int X, int Y){};
    public void FormMouseUp(MouseEvent me, int X, int Y){};
    public void onMouseMove(MouseEvent me){};
    public void DrawAll(Graphics g){};
    public void SaveCurrentQuestion(){};
    public void DrawCursor(Graphics g){};
    public void onKeyDown(KeyEvent ke){};
    public void onKeyPress(KeyEvent ke){};
    /**
     * Type 18 returns without touching the applet's background. Otherwise the background height is
     * reset to 0 and the bitmap cleared, then the picture is loaded when a name is set. When
     * All.YellowEveryTime is false and YellowPR is set, YW is drawn once onto the bitmap.
     */
    public void PlaceAllControls(){
    	if ( this.QuestionType==18) return;
        app.FonBitmapHeight = 0;
        if(app.FonBitmap!=null) app.FonBitmap=null;
       if(this.FonPicture.length()>0){
      	    app.FonBitmap = All.LoadBMP_or_RAR2(app, this.FonPicture);
            if(app.FonBitmap!=null){
               app.FonBitmapHeight = app.FonBitmap.getHeight(null);
                if (All.YellowEveryTime==false &&this.YellowPR) YW.YellowWindow(app.FonBitmap.getGraphics(),  app.SoundBut);
               }
            else app.FonBitmapHeight = 0;
 		  }
	};
    public void addProtocol(boolean TestResult){};
    public String getState() { return "N";};
    public boolean restoreState(String S){return true;};
    
    public boolean isOperation(String t){
 	   return (t.equalsIgnoreCase("AND")|| t.equalsIgnoreCase("OR")|| t.equalsIgnoreCase("NOT"));
 	 }     
    public boolean isCompare(String t){return t.equalsIgnoreCase("VAREQUAL");} 

    /**
     * AND maps to "*", OR to "+" and NOT to "-"; any other word gives "+".
     */
    public String ConvertOper(String oper){
      if (oper.equalsIgnoreCase("AND")) return "*" ;else
       if (oper.equalsIgnoreCase("OR")) return "+"; else
       if (oper.equalsIgnoreCase("NOT")) return "-";
       return "+";
      } 

      /**
       * Vars holds space-separated integers, and an empty Vars returns false. The result is true
       * when the parsed value has magnitude above 0.1, and also when the parser returns 191919.0,
       * after printing the message, S and the formula to stderr. Example: Vars "1 0 1" gives
       * REZ=0, V0=1, V1=0, V2=1, and the formula "AND VAREQUAL 0 VAREQUAL 2 /AND" builds S = "(V0
       * * V2)".
       */
      public boolean AnswerFormulaRez(String Vars){
     	   int iVar,Att[];
     	   StringTokenizer tk;
     	   String oper_stack[]=new String[10];
     	   int stack;
     	   String t,S="";
     	   boolean FirstOperand=true;
     	   tk=new StringTokenizer(Vars," ",false);
     	   if (!tk.hasMoreTokens()) return false;
     	   // The count includes slot 0 for REZ, so three tokens give 4.
     	   base_VarTop=tk.countTokens()+1;  
     	   stack=-1;
     	   iVar=0;
     	   base_VarName[0]="REZ";
     	   base_VarValue[0]=0.0;
     	   while(tk.hasMoreTokens()){
     	   	t=tk.nextToken();
     	   	iVar=iVar+1;
     	   	base_VarName[iVar]="V"+(iVar-1);
     	   	// A token that is not a base-10 integer gets the value 0.0.
     	   	try{ base_VarValue[iVar]=Integer.parseInt(t,10); }
     	   	catch(Exception ex){base_VarValue[iVar]=0.0;}
     	   }
     	   // Spaces, parentheses and commas all act as separators, so only words and numbers reach
     	   // the builder.
     	   tk=new StringTokenizer(AnswerFormula," (),",false);
     	   while (tk.hasMoreTokens()){
     	   	t=tk.nextToken();
     	   	if (stack==-1 && isOperation(t)) {stack=stack+1;oper_stack[stack]=t; }
     	   	else if (stack==-1) { // for complex syntax
     	   		 stack=stack+1; oper_stack[stack]="AND";
     	   		 t=tk.nextToken();
     	   		 if (FirstOperand)
     	   		  S=S+"(V"+t;
     	   	      else
     	   	      S=ConvertOper(oper_stack[stack])+"V"+t;
     	   		  FirstOperand=false;          
     	    }
     	   	else if (isOperation(t)) {// for complex syntax if there is also formula (r1 and r2 or r3)
     	   		if (FirstOperand)
     	      	  S=S+"(";
     	   		else S=S+ConvertOper(oper_stack[stack]);
      	   		stack=stack+1; 
           	    oper_stack[stack]=t; 
           	    FirstOperand=true;          
      	   	  		}
            else if (t.length()>0 && t.charAt(0)=='/') {// для сложного синтаксиса: операции внутри скобок	
                S=S+")";  
         	    stack=stack-1;
           	    // Leaving the outermost group ends the scan, so tokens after it are ignored.
           	    if (stack < 0)
           			    break;
                   }
     	   	else if (isCompare(t)&& tk.hasMoreTokens() && stack>=0) {
      	   	 t=tk.nextToken();
      	   	 if (FirstOperand)
        	   		  S=S+"(V"+t;
        	   	      else
        	   	      S=S+" "+ConvertOper(oper_stack[stack])+" V"+t;
        	   		  FirstOperand=false;          
     	   		   } 
     	   }	
             
 	        MCParser pars= new MCParser();
 		    // The base variables are copied over All's shared variable table before parsing,
 		    // replacing whatever it held.
 		    All.VarTop=base_VarTop;
 		    for(iVar=0; iVar<All.VarTop; iVar++) {
 	          All.VA_VarName[iVar]=base_VarName[iVar];
 	          All.VA_VarValue[iVar]=base_VarValue[iVar];
 		    }
 		    // Att is a one-element array passed to Parse, with formula testing switched off.
 		    Att=new int[1]; MCParser.FormulaTesting=false;
 		    double Rez= pars.Parse(S,Att);
 		   if (191919.0!=Rez) return Math.abs(Rez)>0.1;
 		   else{
 			   System.err.println("Error  "+pars.Message2);
 			   System.err.println(S);
 			   System.err.println(AnswerFormula);
 		   
 			   return true; 
 	        }
     	    }
 	}
