/*
 * Routes each button click of the test applet to an action on the current question. Rating buttons
 * store a state and move on, the finish button jumps to an unanswered question or ends the test,
 * and the other buttons open help, the calculator, the graph tool, login or shutdown. Every branch
 * relies on the question read at the start.
 */
package Quanonor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener
{
    private final unTestApplet applet;

    ButtonActionListener(unTestApplet applet)
    {
        this.applet = applet;
    }

	public void actionPerformed(ActionEvent e)
	{
		unBaseQuestion Q = applet.getCurrentQuestion();
		// With no current question, every button click is ignored.
		if(Q == null) return;
		Object Ob = e.getSource();

		
		if(Ob.equals(applet.Sure))
		{
			// The three rating buttons store states 3, 2 and 1 and then step forward one question.
			Q.QuestionState = 3;
			applet.NextQuestion(1);
		}
		if(Ob.equals(applet.notSure))
		{
			Q.QuestionState = 2;
			applet.NextQuestion(1);
		}
		if(Ob.equals(applet.notKnow))
		{
			Q.QuestionState = 1;
			applet.NextQuestion(1);
		}
		if(Ob.equals(applet.theEnd))              // "Cдать тест"
		{
		   if(applet.LoginLabel != null) return;
		   int[] IRazdel = new int[1];
		   int[] IQuestion = new int[1];
		   // State is forced to 3 only while saving, then put back to 1 if it was 1 and NoAnswer
		   // is set, so saving doesn't mark it answered.
		   int oldState = Q.QuestionState;
		   Q.QuestionState = 3;
		   applet.SaveCurrentQuestion();
		   if(oldState == 1 && Q.NoAnswer) {Q.QuestionState = 1;}
           // jump to the first unanswered question instead of finishing
           if(All.Debug <= 0 && unTestApplet.TestApplet.Test.getNotAnswer(IRazdel,IQuestion))
           {
              // Both indices are raised by one, since GotoQuestion takes values one higher than
              // getNotAnswer writes.
              IQuestion[0]++;
              IRazdel[0]++;
              applet.GotoQuestion(IRazdel[0],IQuestion[0]);
              return;
           }
           applet.TimeOver();
		}
		if(Ob.equals(applet.btMultiplication))
		{
			Q.Move.ShowBegin(unTestApplet.TestApplet,unTestApplet.TestApplet.GlbMemBitmap,
				             unTestApplet.TestApplet.Test.MaxDX,
				             unTestApplet.TestApplet.Test.MaxDY,50);
			applet.MultiplicationPR = true;
			applet.OldSleepTime = applet.sleepTime;
			applet.sleepTime = Q.Move.Delay2;
			// A zero Delay2 becomes 1, so sleepTime never ends up zero.
			if(applet.sleepTime == 0) applet.sleepTime = 1;
		}
		if(Ob.equals(applet.HelpUp)) applet.Help_Up(Q);
		if(Ob.equals(applet.HelpDown)) applet.Help_Down(Q);
		if(Ob.equals(applet.ShutDown))
		{
			// After the test, pending scenario states take the applet back; the standalone program
			// exits only when none remain.
			if(applet.TestDone && applet.ScenaryState.size() > 0)
			{
               if(applet.ReturnFromTest()) return;
			}
            else if(applet.ScenaryState.size() == 0 && unTestApplet.TestApplet.standAlone)
            {
                System.exit(0);
            }
		}
		if(Ob.equals(applet.btCalculator))
		{
			TNumberQuestion.ShowCalc(Q,unTestApplet.TestApplet);
		}
		if(Ob.equals(applet.btGrees))
		{
			GreesLets.ShowGrees(Q,unTestApplet.TestApplet);
		}
		if(Ob.equals(applet.LogRegistrate))
		{
			applet.Login = (TLogin) Q;
            applet.Login.Logining();
			unTestApplet.exchangeBuffer0=unTestApplet.exchangeBuffer;
		}
		if(Ob.equals(applet.HelpCom))
		{
		   applet.ComHelp(Q.HomeWorkFile);
        }
	}
}
