/*
 * Draws a two-bar result chart on an AWT panel, with every value scaled against AllWeight. The
 * upper bar fills to the pass level Result5 and has tick marks at Result4, Result3 and Result2;
 * the lower bar fills to the obtained Weight. setParam stores the values that paint reads, and the
 * constructor gives defaults of 100, 50, 80, 60, 40 and 20. The layout adapts to height, showing
 * captions and percentage labels only on tall panels.
 */
package Quanonor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;

public class unResultPanel extends Panel {
    double AllWeight = 0;
    double Weight = 0;
    double Result5;
    double Result4;
    double Result3;
    double Result2;
    String Caption;
    public Color fonColor = All.GlbBlue;
    int MaxDrawMessage = 15;

    public unResultPanel() {
        super();
        AllWeight = 100;
        Weight = 50;
        Result5 = 80;
        Result4 = 60;
        Result3 = 40;
        Result2 = 20;
        Caption = "";
        fonColor = All.GlbBlue;
    }


    /*            AllWeight - максимальный результат
                Weight - Количество баллов
                Result5 - оценка 5
                Result4 - оценка 4
                Result3 - оценка 3
                Result2 - оценка 2
     */

    public void setParam(String _Caption, double _AllWeight, double _Weight, double _Result5, double _Result4, double _Result3,
                         double _Result2) {
        AllWeight = _AllWeight;
        Weight = _Weight;
        Result5 = _Result5;
        Result4 = _Result4;
        Result3 = _Result3;
        Result2 = _Result2;
        Caption = _Caption;
        fonColor = All.GlbBlue;
    }

    public void paint(Graphics g) {
        // Bars span 75% of the width, centered, over a background strip 15 pixels wider on each
        // side: W 400 gives WidthLine 300 and Left 50.
        int W = this.getSize().width;
        int H = this.getSize().height;
        int delta = 4;
        int WidthLine = (int) (W * 0.75);
        int Left = (W - WidthLine) / 2;
        int dd = 15;
        g.setColor(fonColor);
        g.fillRect(Left - dd - 1, 0, (W - 2 * Left + 2 * dd + 1), H);
        g.setColor(All.TitleColor);
        g.setFont(new Font(All.SansS, Font.BOLD, 12));
        // Below 20 pixels high uses plain 8, below 40 plain 10, and otherwise bold at the 12 set
        // just before.
        if (H < 20) {
            g.setFont(new Font(All.SansS, Font.PLAIN, 8));
        } else if (H < 40) {
            g.setFont(new Font(All.SansS, Font.PLAIN, 10));
        } else {
            g.setFont(new Font(All.SansS, Font.BOLD, g.getFont().getSize()));
        }
        int dy = g.getFontMetrics().getHeight();
        // Each bar gets half the height left after one text line, at least 2. Text is drawn only
        // when this exceeds MaxDrawMessage (15), and frames only when it exceeds 10.
        int HeightLine = (H - dy) / 2;
        if (HeightLine <= 0) {
            HeightLine = 2;
        }
        if (HeightLine > MaxDrawMessage) {
            g.drawString(Caption, Left + 2, dy - delta);
        }
        // Positions are pixel lengths along the bar: AllWeight 100, Weight 50 and WidthLine 300
        // give Pos1 150, and Result5 80 gives Pos5 240 and a label of 80%.
        int Pos1 = (int) Math.round(WidthLine * (Weight / (float) AllWeight));
        int Pos5 = (int) Math.round(WidthLine * (Result5 / (float) AllWeight));
        int Pos4 = (int) Math.round(WidthLine * (Result4 / (float) AllWeight));
        int Pos3 = (int) Math.round(WidthLine * (Result3 / (float) AllWeight));
        int Pos2 = (int) Math.round(WidthLine * (Result2 / (float) AllWeight));
        int rezProcent1 = 100 * Pos1 / WidthLine;
        int rezProcent5 = 100 * Pos5 / WidthLine;
        g.setColor(Color.white);
        // Short panels draw both bars in one strip, with the threshold taking the top half.
        if (H < 20) {
            g.fillRect(Left, 0, WidthLine, H);
            g.setColor(All.YesColor);
            g.fillRect(Left, 0, Pos5, H / 2);
        } else {
            g.fillRect(Left, dy, WidthLine, 2 * HeightLine);
            g.setColor(All.YesColor);
            g.fillRect(Left, dy, Pos5, HeightLine);
            g.setColor(Color.darkGray);
            int yMax = dy + HeightLine;
            g.drawLine(Left + Pos4, yMax, Left + Pos4, yMax - 6);
            g.drawLine(Left + Pos3, yMax, Left + Pos3, yMax - 6);
            g.drawLine(Left + Pos2, yMax, Left + Pos2, yMax - 6);
        }
        if (HeightLine > 10) {
            drawRamka(g, Left, dy, WidthLine - 1, HeightLine - 2);
        }
        g.setColor(Color.black);
        String Message = "Необходимо " + rezProcent5 + "%";
        if (HeightLine > MaxDrawMessage) {
            // The label is right-aligned so that it ends at the threshold mark.
            g.drawString(Message,
                         Left + Pos5 -
                         g.getFontMetrics().charsWidth(Message.toCharArray(), 0, Message.length()),
                         dy + dy - delta + 1);
        }
        g.setColor(All.YesNo);
        if (H < 20) {
            g.fillRect(Left, 0, Pos1, H);
        } else {
            g.fillRect(Left, HeightLine + dy + 2, Pos1, HeightLine);
        }
        if (HeightLine > 10) {
            drawRamka(g, Left, HeightLine + dy + 1, WidthLine - 1, HeightLine - 2);
            g.setColor(fonColor);
            // Two lines in the background colour separate the two bars.
            g.drawLine(Left, HeightLine + dy - 1, Left + WidthLine - 1, HeightLine + dy - 1);
            g.drawLine(Left, HeightLine + dy + 0, Left + WidthLine - 1, HeightLine + dy + 0);
        } else {
            // When the frames are skipped, the caption is drawn here instead.
            g.setColor(All.TitleColor);
            g.drawString(Caption, Left + 2, dy - delta);
        }
        g.setColor(Color.black);
        // Shows the percentage to one decimal: Weight 37 of 120 gives 1000*0.3083, rounded to 308
        // and shown as 30.8.
        Message = "Получено " + Math.round(1000 * (Weight / (float) AllWeight)) / 10.0 + "%";
        int TextLeft = Pos1 -
                g.getFontMetrics().charsWidth(Message.toCharArray(), 0, Message.length());
        // The label is right-aligned at Pos1; if it is wider than the filled part, it starts 2
        // pixels in.
        if (TextLeft < 0) {
            TextLeft = 2;
        }
        if (HeightLine > MaxDrawMessage) {
            g.drawString(Message, Left + TextLeft, HeightLine + dy + dy - delta + 2);
        }
        g.setColor(Color.black);
    }

    /**
     * Draws a sunken frame: doubled black top and left edges, white bottom and right edges, and a
     * light grey inner line.
     */
    void drawRamka(Graphics g, int x, int y, int w, int h) {
        g.setColor(Color.black);
        g.drawLine(x, y, x + w, y);
        g.drawLine(x, y + 1, x + w - 1, y + 1);
        g.drawLine(x, y, x, y + h);
        g.drawLine(x + 1, y, x + 1, y + h - 1);
        g.setColor(Color.white);
        g.drawLine(x, y + h, x + w, y + h);
        g.drawLine(x + w, y + 1, x + w, y + h - 2);
        g.setColor(new Color(240, 240, 240));
        g.drawLine(x + 1, y + h - 1, x + w - 2, y + h - 1);
        g.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 2);
    }


}
