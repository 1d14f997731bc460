/*
 * Shows a fixed help screen of white text on a black background, listing the key controls followed
 * by a closing note.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class TextCanvas extends Canvas {

    public void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        g.setColor(0xFFFFFF);

        g.drawString("4 6  - move brickets", 0, 0, Graphics.LEFT | Graphics.TOP);
        Font f = g.getFont();
        // Rows are spaced by the current font height; row 7 is skipped to leave a blank line
        // before the closing text.
        g.drawString("8 fast down", 0, 1 * f.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawString("1,3 rotate", 0, 2 * f.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawString("2 change next", 0, 3 * f.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawString("*# speed up, down", 0, 4 * f.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawString("5 pause ", 0, 5 * f.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawString("7 9  size", 0, 6 * f.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawString("Enjoy at free will", 0,
                8 * f.getHeight(), Graphics.LEFT | Graphics.TOP);
         g.drawString("   Sample Author", 0,
                9 * f.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawString("        author@mail.example", 0,
                10* f.getHeight(), Graphics.LEFT | Graphics.TOP);
    }
}
