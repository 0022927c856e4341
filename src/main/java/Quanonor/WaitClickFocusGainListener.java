/*
 * When the focus listener fires during an unfinished test, it checks whether the current step of a
 * type-6 question waits for a Tab key, and if so advances the step and sets the shared
 * All.FocusLostPR flag. focusLost does nothing.
 */
package Quanonor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

class WaitClickFocusGainListener implements FocusListener
{
	final unTestApplet applet;

	WaitClickFocusGainListener(unTestApplet applet)
	{
		this.applet = applet;
	}

	public void focusLost(FocusEvent fe)
	{

	}

	public void focusGained(FocusEvent fe)
	{
		if(!applet.TestDone)
		{
			// Any exception in the check, such as a failed cast, is swallowed.
			try
			{
				if(unTestApplet.TestApplet != null)
				{
					if (unTestApplet.TestApplet.Test != null)
					{
						unBaseQuestion Q=unTestApplet.TestApplet.Test.getCurrentQuestion();
						if(Q == null)
						{
							return;
						}
						if(Q.QuestionType!=6) return;
						TWaitClick WQ=(TWaitClick) Q;
						// nClick is refreshed from Clicks before currentClick is bounds-checked.
						WQ.nClick=WQ.Clicks.size();
						if(WQ.currentClick<0 || WQ.currentClick>=WQ.nClick) return;
						TOneClick Click=(TOneClick)WQ.Clicks.elementAt(WQ.currentClick);
						if(Click.picType==6 && Click.keyEqual(KeyEvent.VK_TAB,null))
						{
							All.FocusLostPR=true;
							WQ.NextClick();
						}
						else
						{
							// For picType 5 the Tab must belong to the embedded inText, and that
							// text must be finished.
							if(Click.picType==5 && Click.inText!=null &&
									Click.inText.keyEqual(KeyEvent.VK_TAB,null) && Click.inText.IsFinish())
							{
								WQ.NextClick();
								All.FocusLostPR=true;
							}
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}
}
