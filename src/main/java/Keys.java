/*
 * Drives the game clock on its own thread: every speed milliseconds it drops the midlet's falling
 * brick one cell and repaints the canvas, working directly on the midlet's public fields.
 */
import misc.Point;

class Keys implements Runnable {

    private SnakeCanvas canvas;
    private GraphicsMIDlet midlet;

    Keys(SnakeCanvas canvas, GraphicsMIDlet midlet) {
        this.canvas = canvas;
        this.midlet = midlet;
    }

    public void run() {

        while (true) {
            try {

                Thread.sleep(midlet.speed);

                if (!midlet.pause)
                {
                    midlet.moveBricket(0, midlet.size);

                    // An anchor unchanged since the last tick means the brick could not fall: at
                    // the top row this ends the game, otherwise the brick joins the maze and full
                    // rows are cleared.
                    if (midlet.oldPoint != null &&
                        midlet.oldPoint.equals (midlet.currBricketPoint))
                    {
                        if (midlet.oldPoint.y == 0)
                        {
                          midlet.maze = new Point[0];
                          midlet.resetSnake();
                          midlet.reloadMaze (midlet.c, midlet.size);
                          midlet.pause = true;
                        } else
                        {
                          midlet.embed ();
                          midlet.evaluate ();
                        }
                        midlet.fromNextToCurrent();
                    }
                    midlet.oldPoint = new Point (midlet.currBricketPoint.x, midlet.currBricketPoint.y);

                    // After a game over, the repaint is skipped for this tick.
                    if (midlet.pause) {
                        continue;
                    }
                }

                canvas.repaint();
            } catch (InterruptedException ex) { 
                ex.printStackTrace(); 
            }
        }
    }

}
