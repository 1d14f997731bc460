/*
 * Runs a falling-brick game inside a MIDlet that first shows a menu of three screens: help text,
 * settings and the game canvas. The playfield is a grid of size-pixel cells, usedW by usedH
 * pixels. Landed cells, along with the cells built by MazeGenerator, live in the maze array. The
 * falling brick and the preview brick are Point arrays that Bricket.expose builds from an anchor
 * point, the cell size and a rotation from 0 to 3. A Keys thread started with the game canvas
 * drives gravity through moveBricket, embed, evaluate and fromNextToCurrent, while resolveKeys
 * maps keypad codes onto moves, rotation, pause, speed and cell size.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import maze.MazeGenerator;

import misc.Point;

import sets.Bricket;

public class GraphicsMIDlet extends MIDlet implements CommandListener {

    /**
     * Source of newPoint's random grid positions.
     */
    Random random = new Random();

    public SettingsVars settings = new SettingsVars();

    /**
     * Preview brick: its cells, anchor, index into set and rotation; fromNextToCurrent copies the
     * index and rotation into the curr fields.
     */
    public Point []nextBricket = new Point[0];
    public Point  nextBricketPoint = new Point(0, 0);
    public int    nextBricketIndex = 0;
    public int    nextBricketRotation = 0;

    /**
     * Falling brick; currBricketPoint is the anchor that moves with the cells and that Keys
     * compares between ticks to detect a landing.
     */
    public Point []currBricket = new Point[0];
    public Point  currBricketPoint = new Point(0, 0);
    public int    currBricketIndex = 0;
    public int    currBricketRotation = 0;

    /**
     * Occupied grid cells: rebuilt by reloadMaze, grown by embed and shrunk by delete.
     */
    public Point  maze[] = new Point[0];
    /**
     * One-element array whose cell resetSnake places at (2*size, 2*size) and smashWall clamps into
     * the playfield.
     */
    public Point  had[] = new Point[1];

    public Bricket []set = new Bricket[0];

    /**
     * Cell edge in pixels; every coordinate is a multiple of it, so changing it with keys 7 and 9
     * restarts the game.
     */
    public int    size = 10;
    public int    score = 0;
    int           totalLinesOut;
    /**
     * Milliseconds Keys sleeps between gravity steps, so a smaller value is faster; getTitle shows
     * 300 - speed as the level.
     */
    public int    speed = 100;
    /**
     * Starts true, so bricks do not fall until key 5 toggles it; game over sets it again.
     */
    public boolean pause = true;
    /**
     * Playfield size in pixels, floored to multiples of size by resetSnake.
     */
    public int    usedW, usedH;

    
    /**
     * Game canvas; null until createSnakeCanvas assigns it, which newnextBricket checks for.
     */
    public Canvas c; 

    private Display display;
    protected boolean started;
    private Command exitCommand;
    private Command backCommand;
    private List examplesList;
    /**
     * Indexed like examples; commandAction relies on Settings at 1 and Tetris at 2, and reloadMaze
     * casts index 1.
     */
    private Canvas[] canvases;
    private String examples[] = { "Help", "Settings", "Tetris" };
    /**
     * Anchor position at the previous tick; null right after a new brick appears, so its first
     * tick cannot be taken for a landing.
     */
    Point oldPoint;
    
    protected void startApp() {
        // The flag keeps a repeated startApp from rebuilding the screens and starting a second
        // Keys thread.
        if (!started) {
            started = true;
            display = Display.getDisplay(this);
            createCommands();
            createCanvases();
            createList();
            display.setCurrent(examplesList);
        }
    }
    
    protected void pauseApp() {
    }
    
    protected void destroyApp(boolean unconditional) {
    }
    
    public void commandAction(Command command, Displayable d) {
        // Entering the game restarts it with a fresh maze at the current cell size; entering
        // settings reloads the maze at the fixed size 10; then the chosen canvas is shown.
        if (d == examplesList) {
            int index = examplesList.getSelectedIndex();
            if (index == 2) {
                this.resetSnake();
                this.reloadMaze(c, size);
            }
            if (index == 1) {
                this.reloadMaze(c, 10);
            }
            display.setCurrent(canvases[index]);
        } else if (command == exitCommand) {
            notifyDestroyed();
        } else if (command == backCommand) {
            display.setCurrent(examplesList);
        }
    }
    
    void constraints ()
    {
        this.smashWall ();
    }

    /**
     * Appends the falling brick's own Point objects to maze, so later row deletions shift them
     * like any other landed cell; callers then replace currBricket.
     */
    void embed ()
    {
        Point[] nwMaze = new Point[maze.length + currBricket.length];
        for (int i = 0; i < maze.length; i++) nwMaze[i] = maze[i];

        for (int i = 0; i < currBricket.length; i++)
        {
            nwMaze[i + maze.length] = currBricket[i];
        }
        maze = nwMaze;
    }

    void evaluate ()
    {
        int rows = 0;

        // Scans rows bottom-up in steps of size; after a deletion y is raised by size, so the
        // loop's decrement rechecks the same row, which now holds the cells shifted down from
        // above. Row y = 0 is not scanned.
        for (int y = usedH; y > 0; y -= size)
        {
            if (canDelete (y))
            {
                rows ++;
                delete(y);
                y += size;
            }
        }

        totalLinesOut += rows;
        // Clearing several rows at once pays quadratically: with speed 100 and size 10, two rows
        // score 2*2*210 = 840.
        score += rows * rows * (300-speed + size);
    }

    /**
     * With score 0, no lines, speed 100 and size 10 this returns "   <0>  0  200/10".
     */
    String getTitle ()
    {
        String s = "   <" + score + ">  " + totalLinesOut + "  ";
        s += (300-speed) + "/" + size;
        return s;
    }

    public void moveBricket (int x, int y)
    {
        // A move that would overlap the maze is dropped entirely, because the offset is tested
        // before any cell changes.
        if (willBeSomeInMaze(currBricket, x, y))
        {
            return;
        }

        if (currBricket != null)
        {
            for (int i = 0; i < currBricket.length; i++)
            {
                Point pp1 = currBricket[i];
                pp1.y += y;
                pp1.x += x;
            }
        }

        if (currBricketPoint != null)
        {
            currBricketPoint.y += y;
            currBricketPoint.x += x;
        }

        // Cells pushed past the left, right or bottom edge are moved back one cell by a recursive
        // call. Pushing back from the bottom leaves the anchor where it was, which is how Keys
        // sees that a falling brick has landed.
        if (isSomeOut (currBricket, 0))
        {
            this.moveBricket(size, 0);
        }
        if (isSomeOut (currBricket, 2))
        {
            this.moveBricket(-size, 0);
        }
        if (isSomeOut (currBricket, 3))
        {
            this.moveBricket(0, -size);
        }
    }

    /**
     * Picks a random grid-aligned cell and, when it is occupied, steps right, wrapping to the next
     * row and from the bottom to the top, during a single pass over maze; if the walk returns to
     * the start, the position is kept. Example: usedW 100 and size 10 give w 90, so x runs from 0
     * to 90 in steps of 10.
     */
    Point newPoint ()
    {
        int w = usedW;
        int h = usedH;
        w -= size; h -= size;

        // Math.abs comes after scaling because nextInt can be negative: -47 % 90 = -47, / 10 * 10
        // = -40, and abs gives 40.
        int x = Math.abs(random.nextInt() % w / size * size);
        int y = Math.abs(random.nextInt() % h / size * size);

        // искать место для башки

        int mi;
        loop:
        {
            int sx = x; int sy = y;

            for (mi = 0; mi < maze.length; mi++)
            {
                if (x == maze[mi].x && y == maze[mi].y)
                {
                    x += size;

                    if (sx == x && sy == y)
                    {
                      // не нашел места
                      // выходим из цикла и оставляем x и y как есть
                      break loop;
                    }
                    if (x > w) { y += size; x = 0; if (y > h) y = 0; }
                }
            }
        }

        return new Point (x, y);
    }

    /**
     * Keypad layout: 1 and 3 rotate, 4 and 6 shift sideways, 8 drops one cell, 2 rerolls the
     * preview, 5 toggles pause, * and # change the tick interval, and 7 and 9 change the cell
     * size, which restarts the game and regenerates the maze.
     */
    void resolveKeys (int keyCode)
    {
        if (keyCode == Canvas.KEY_NUM1)
        {
            rotatebricket(1);
        }
        if (keyCode == Canvas.KEY_NUM3)
        {
            rotatebricket(-1);
        }

        if (keyCode == Canvas.KEY_NUM4)
        {
            moveBricket(-size, 0);
        }
        if (keyCode == Canvas.KEY_NUM6)
        {
            moveBricket(size, 0);
        }

        if (keyCode == Canvas.KEY_NUM2)
        {
            newnextBricket();
        }

        if (keyCode == Canvas.KEY_NUM8)
        {
            moveBricket(0, size);
        }

        if (keyCode == Canvas.KEY_NUM5)
        {
            pause = !pause;
        }

        if (keyCode == Canvas.KEY_STAR)
        {
            // Speed moves in steps of 10 from 100, so the shortest interval reachable is 20 ms.
            if (speed > 20) speed -= 10;
        }

        if (keyCode == Canvas.KEY_POUND)
        {
            speed += 10;
        }

        if (keyCode == Canvas.KEY_NUM7)
        {
            // Size never drops below 2.
            if (size > 2)
            {
                size--;
                this.resetSnake();
                this.reloadMaze(c, size);
            }
        }

        if (keyCode == Canvas.KEY_NUM9)
        {
            size++;
            this.resetSnake();
            this.reloadMaze(c, size);
        }
    }

    private boolean canDelete (int y)
    {
        int columns = 0;
        int i;

        for (i = 0; i < maze.length; i++)
        {
            if (maze[i].y == y) columns ++;
        }

        // A row is full when it holds at least one cell per column; with usedW 200 and size 10
        // that is 20 cells.
        return columns >= usedW / size;
    }

    /**
     * Removes every cell on row y in two passes: the first nulls and counts them, the second
     * copies the survivors into an exact-size array and moves each cell above the row (smaller y)
     * down one cell.
     */
    private void delete(int y)
    {
        int nulled = 0;

        int i;

        for (i = 0; i < maze.length; i++)
        {
            if (maze[i].y == y)
            {
                nulled++;
                maze[i] = null;
            }
        }

        Point[] nwMaze = new Point [maze.length - nulled];

        // q starts at -1 because it is incremented before each store.
        int q = -1;
        for (i = 0; i < maze.length; i++)
        {
            if (maze[i] == null) continue;
            if (maze[i].y < y) { maze[i].y += size; }
            q++;
            nwMaze[q] = maze[i];
        }

        maze = nwMaze;
    }

    private void createCommands() {
        exitCommand = new Command("Exit", Command.EXIT, 0);
        backCommand = new Command("Back", Command.BACK, 1);
    }
    
    private void createList() {
        examplesList = new List("Select Example", List.IMPLICIT);
        for (int i = 0; i < examples.length; i++) {
            examplesList.append(examples[i], null);
        }
        examplesList.setCommandListener(this);
    }
    
    private void createCanvases() {
        canvases = new Canvas[examples.length];
        canvases[0] = createTextCanvas();
        canvases[1] = createSettingsCanvas(this);
        canvases[2] = createSnakeCanvas(this);
    }
    
    private void addCommands(Displayable d) {
        d.addCommand(exitCommand);
        d.addCommand(backCommand);
        d.setCommandListener(this);
    }
    
    private Canvas createSnakeCanvas(GraphicsMIDlet parent) {
        // A first reset with a nominal 100 by 100 area sets usedW, usedH and both bricks before
        // the canvas exists, while c is still null; the real canvas size then replaces them.
        resetSnake(100, 100);
        SnakeCanvas canvas = new SnakeCanvas(parent);

        c = canvas;

        parent.resetSnake(canvas.getWidth(), canvas.getHeight());

        // Keys loops without end, so this thread lasts as long as the application.
        Thread keys = new Thread(new Keys(canvas, parent));
        keys.start();
        addCommands(canvas);
        return canvas;
    }

    private Canvas createTextCanvas() {
        Canvas canvas = new TextCanvas();
        addCommands(canvas);
        return canvas;
    }

    private Canvas createSettingsCanvas(GraphicsMIDlet parent) {
        Canvas canvas = new SettingsCanvas(settings, parent);
        addCommands(canvas);
        return canvas;
    }

    public void fromNextToCurrent ()
    {
        currBricketIndex = nextBricketIndex;
        currBricketRotation = nextBricketRotation;
        // Spawns at the top, centred on the grid: usedW 190 and size 10 give 190/10/2*10 = 90.
        currBricketPoint = new Point (usedW / size / 2 * size , 0);
        currBricket =
            set [currBricketIndex].expose(currBricketPoint, size, currBricketRotation);
        oldPoint = null;

        this.newnextBricket();
    }

    public void newnextBricket()
    {
        nextBricketIndex = MazeGenerator.random(set.length);
        nextBricketRotation = MazeGenerator.random(4);

        int ww = usedW;
        // The preview sits three cells from the canvas's right edge, which lies beyond the
        // playfield when settings.usedWidth is below 100; before the canvas exists, usedW is used
        // instead.
        if (c != null) ww = c.getWidth();

        nextBricketPoint = new Point (ww - 3 * size, 3 * size );
        nextBricket =
             set [nextBricketIndex].expose(nextBricketPoint, size, nextBricketRotation);
    }

    public void reloadMaze (Canvas canvas, int s)
    {
        // canvases[1] must be a SettingsCanvas. On failure the stack trace is printed and maze
        // stays unchanged.
        try {
        maze = new MazeGenerator().createMaze( 
            ((SettingsCanvas)canvases[1]).getMazename(), 
            usedW, usedH, s, settings.eatenlost
        );
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    }

    private void rotatebricket(int i)
    {
        int rotation = currBricketRotation;
        // Rotation wraps within 0 to 3: 3 + 1 becomes 0 and 0 - 1 becomes 3.
        currBricketRotation += i;
        if (currBricketRotation < 0) currBricketRotation = 3;
        if (currBricketRotation > 3) currBricketRotation = 0;

        Point bricket[] = set[currBricketIndex].expose(currBricketPoint, size, currBricketRotation);
        // The rotated shape is built at the unchanged anchor; if it overlaps the maze, the old
        // rotation is restored and the brick keeps its cells.
        if (isSomeInMaze(bricket))
        {
            currBricketRotation = rotation;
            return;
        }

        currBricket = bricket;

        // Same edge push-back as in moveBricket.
        if (isSomeOut (currBricket, 0))
        {
            this.moveBricket(size, 0);
        }
        if (isSomeOut (currBricket, 2))
        {
            this.moveBricket(-size, 0);
        }
        if (isSomeOut (currBricket, 3))
        {
            this.moveBricket(0, -size);
        }
    }

    /**
     * Direction codes: 0 is the left edge, 2 the right, 3 the bottom; any other code finds
     * nothing. A cell is out on the right when x exceeds usedW - size, for example 190 for usedW
     * 200 and size 10.
     */
    public boolean isSomeOut (Point p [], int inDir)
    {
        for (int i = 0; i < p.length; i++)
        {
            Point point = p[i];
            if (inDir == 0 && point.x < 0) return true;
            if (inDir == 2 && point.x > usedW - size) return true;
            if (inDir == 3 && point.y > usedH - size) return true;
        }
        return false;
    }

    /**
     * Passes the pending offset (x, y) to Point.equals, where isSomeInMaze compares positions as
     * they stand.
     */
    public boolean willBeSomeInMaze (Point p [], int x, int y)
    {
        for (int i = 0; i < p.length; i++)
        {
            Point point = p[i];
            for (int j = 0; j < maze.length; j++)
            {
                if (maze[j].equals(point, x, y)) return true;
            }
        }
        return false;
    }

    public boolean isSomeInMaze (Point p [])
    {
        for (int i = 0; i < p.length; i++)
        {
            Point point = p[i];
            for (int j = 0; j < maze.length; j++)
            {
                if (maze[j].equals(point)) return true;
            }
        }
        return false;
    }

    private void smashWall()
    {
        int w = usedW;
        int h = usedH;

        if (had[0].x > w - size) had[0].x = w - size;
        if (had[0].x < 0) had[0].x = 0;
        if (had[0].y > h - size) had[0].y = h - size;
        if (had[0].y < 0) had[0].y = 0;
    }

    private void resetSnake(int w, int h)
    {
        // Width is the settings percentage of the canvas, floored to whole cells: w 240, usedWidth
        // 80 and size 10 give 240*80/100 = 192, then 190.
        this.usedW = w * settings.usedWidth / 100 / size * size;

        // Both branches floor h to a multiple of size, so 295 becomes 290.
        if (h % size == 0)
            usedH = h;
        else
            usedH = h / size * size;

        for (int i = 0; i < had.length; i++)
        {
            had[i] = new Point (size * 2, size * 2);
        }

        // The preview is filled first, so the current brick takes it and a fresh preview is drawn;
        // maze is left alone, so callers reload it.
        this.newnextBricket();
        this.fromNextToCurrent();
    }
    
    public void resetSnake()
    {
        this.resetSnake (c.getWidth(), c.getHeight());
   }
    
}
