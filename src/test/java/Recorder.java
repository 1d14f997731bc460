/*
 * Records what a screen draws without drawing it. fillRect stores the current colour under the
 * "x,y" of its top-left corner, drawString stores it under the text, and drawRect keeps only the
 * first outline's colour and width. A later fill at the same corner overwrites the earlier one.
 */
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A Graphics that keeps what a screen paints: the colour of each filled cell and string, and of the first outline. */
class Recorder extends Graphics {
    int color;
    /**
     * -1 means no outline has been recorded yet.
     */
    int outline = -1;
    int outlineWidth;
    Map<String, Integer> cells = new HashMap<String, Integer>();
    Map<String, Integer> strings = new HashMap<String, Integer>();

    /**
     * Packs components of 0 to 255 as 0xRRGGBB: (255, 0, 0) gives 0xFF0000.
     */
    static int rgb(int r, int g, int b) {
        return (r << 16) | (g << 8) | b;
    }

    public void setColor(int r, int g, int b) {
        color = rgb(r, g, b);
    }

    public void setColor(int rgb) {
        color = rgb;
    }

    public void fillRect(int x, int y, int w, int h) {
        cells.put(x + "," + y, color);
    }

    public void drawRect(int x, int y, int w, int h) {
        if (outline < 0) {
            outline = color;
            outlineWidth = w;
        }
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
    }

    public void drawString(String s, int x, int y, int anchor) {
        strings.put(s, color);
    }

    public Font getFont() {
        return Font.getDefaultFont();
    }
}
