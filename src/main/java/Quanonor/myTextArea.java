/*
 * A TextArea subclass whose constructors pass their arguments straight to TextArea and whose paint
 * override draws red lines and a filled red rectangle through a Graphics it gets from getGraphics
 * and then disposes, then draws a green line and a filled green rectangle through the Graphics
 * that paint receives.
 */
package Quanonor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.TextArea;

public class myTextArea extends TextArea {

	public myTextArea() {
		super();
	}

	public myTextArea(String text, int rows, int columns, int scrollbars) {
		super(text,rows,columns,scrollbars);
	}
	
		/**
		 * Red strokes run along the top edge and near the right edge of the bounds width; the
		 * green rectangle starts at the component's own x and y taken from getBounds.
		 */
		public void paint(Graphics Extra_g) {
		    Graphics g = getGraphics();
		g.setColor(getBackground());
		g.setColor(Color.red);
		Rectangle rect = getBounds();
		g.drawLine(0, 0, rect.width, 0);
		g.drawLine(0, 1, rect.width, 1);
		g.drawLine(0, -1, rect.width, -1);
		g.drawLine(rect.width, 0, rect.width, rect.height);
		g.drawLine(rect.width+1, 0, rect.width, rect.height+1);
		g.drawLine(rect.width+2, 0, rect.width, rect.height+2);
		g.drawLine(rect.width-5, 0, rect.width-5, rect.height);
		g.fillRect(-10, -20, 100, 60);
		g.dispose();
		Extra_g.setColor(Color.green);
		Extra_g.drawLine(rect.width-5, 0, rect.width-5, rect.height);
    	    Extra_g.fillRect(rect.x, rect.y, 200,360);
		
    	}
		}
