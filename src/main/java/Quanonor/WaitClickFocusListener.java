/*
 * Advances a type-6 question's current click on focus gain when that click expects a Tab, either
 * directly for picType 6 or through a finished inText for picType 5, and sets All.FocusLostPR.
 * Nothing happens once TestDone is set.
 */
package Quanonor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

class WaitClickFocusListener implements FocusListener
{
    private final unTestApplet applet;

    WaitClickFocusListener(unTestApplet applet)
    {
        this.applet = applet;
    }

	public void focusGained(FocusEvent fe)
	{
		if(!applet.TestDone)
		{
			// Exceptions here are silently dropped, so a bad question state only skips the
			// advance.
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
						// Recomputing nClick keeps the bounds check on currentClick in step with
						// Clicks.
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

	public void focusLost(FocusEvent fe)
	{
	}
}
