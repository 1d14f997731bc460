/*
 * Draws the block game screen from state held by GraphicsMIDlet and passes key presses to it. Each
 * paint reads colours from the midlet's SettingsVars and cell positions from its maze, next and
 * current brick arrays.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import misc.Point;

class SnakeCanvas extends Canvas  {

    private GraphicsMIDlet midlet;

    public void keyPressed(int keyCode) {
        midlet.resolveKeys(keyCode);
    }

    /**
     * Left empty, so holding a key gives only the single keyPressed action.
     */
    public void keyRepeated(int keyCode) {
    }

    SnakeCanvas(GraphicsMIDlet mid) {
        midlet = mid;
    }

    public void paint(Graphics g) {
        g.setColor(midlet.settings.bgColorR, midlet.settings.bgColorG, midlet.settings.bgColorB);
        g.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
        g.setColor(midlet.settings.bordColorR, midlet.settings.bordColorG, midlet.settings.bordColorB);
        // drawRect covers width+1 pixels, so subtracting one keeps the outline inside usedW by
        // usedH.
        g.drawRect(0, 0, midlet.usedW-1, midlet.usedH-1);
        // Later fills paint over earlier ones, so the current brick, drawn last, stays visible
        // over the maze and the next brick.
        g.setColor(midlet.settings.mazeColorR, midlet.settings.mazeColorG, midlet.settings.mazeColorB);
        for (int i = 0; i < midlet.maze.length; i++) {
            g.fillRect(midlet.maze[i].x, midlet.maze[i].y, midlet.size, midlet.size);
        }
        g.setColor(midlet.settings.snhdColorR, midlet.settings.snhdColorG, midlet.settings.snhdColorB);
        for (int i = 0; i < midlet.nextBricket.length; i++) {
            Point pp = midlet.nextBricket[i];
            g.fillRect(pp.x, pp.y, midlet.size, midlet.size);
        }
        g.setColor(midlet.settings.snbdColorR, midlet.settings.snbdColorG, midlet.settings.snbdColorB);
        for (int i = 0; i < midlet.currBricket.length; i++) {
            Point pp = midlet.currBricket[i];
            g.fillRect(pp.x, pp.y, midlet.size, midlet.size);
        }
        g.setColor(midlet.settings.txtColorR, midlet.settings.txtColorG, midlet.settings.txtColorB);
        g.drawString("    "+midlet.getTitle(), 0, 0, Graphics.TOP | Graphics.LEFT);
        // The label sits five cells in from the right edge, above the next brick.
        g.drawString("next", getWidth() - 5 * midlet.size, 0, Graphics.TOP | Graphics.LEFT);
        if (midlet.pause ) {
            g.drawString("    Paused...press 5", 0, getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
