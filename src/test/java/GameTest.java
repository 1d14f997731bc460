/*
 * Drives the game canvas of the one emulated GraphicsMIDlet through Phone. Each test opens the
 * game paused, sets fields such as maze and currBricket directly, presses keys, and checks moving,
 * turning, settling, row clearing, scoring, the tick and the cell size. Shapes are compared as
 * sets of "x,y" strings, so the order of points does not matter. The MIDlet and its fields carry
 * over from test to test, so each test first resets what it relies on, for example by emptying
 * maze.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import misc.Point;

import org.junit.Before;
import org.junit.Test;

/** J3 to J8: the game canvas, with its keys and its Keys thread. The game starts paused. */
public class GameTest {
    /**
     * Shared through Phone.start, so values a test leaves here are seen by the next test.
     */
    GraphicsMIDlet m;

    @Before
    public void showGame() throws Exception {
        m = Phone.start();
        // Entry 2 of the start list opens the game canvas; choose first waits for the list to be
        // shown.
        if (!(Phone.shown() instanceof SnakeCanvas)) Phone.choose(2, SnakeCanvas.class);
        // A paused game keeps the tick from moving the brick while a test reads its cells.
        assertTrue(m.pause);
    }

    /**
     * Duplicate points collapse into one entry, so {(0,0),(0,0)} gives {"0,0"}.
     */
    static Set<String> cells(Point[] points) {
        Set<String> s = new HashSet<String>();
        for (int i = 0; i < points.length; i++) s.add(points[i].x + "," + points[i].y);
        return s;
    }

    /**
     * Shifts before converting: moved({(10,20)}, 0, 5) gives {"10,25"}.
     */
    static Set<String> moved(Point[] points, int x, int y) {
        Set<String> s = new HashSet<String>();
        for (int i = 0; i < points.length; i++) s.add((points[i].x + x) + "," + (points[i].y + y));
        return s;
    }

    /**
     * Smallest or largest x when x is true, y otherwise; an empty array returns the starting
     * sentinel, MIN_VALUE for max and MAX_VALUE for min.
     */
    int edge(Point[] points, boolean x, boolean max) {
        int e = max ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        for (int i = 0; i < points.length; i++) {
            int v = x ? points[i].x : points[i].y;
            e = max ? Math.max(e, v) : Math.min(e, v);
        }
        return e;
    }

    /** Lets the Keys thread run until the condition holds, ten seconds at most. */
    void runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Key 5 toggles pause, so this press lets the Keys thread tick.
        Phone.press(Canvas.KEY_NUM5, 1);
        for (int i = 0; i < 1000 && !done.call(); i++) Thread.sleep(10);
        // Pauses again only if the game did not pause itself, so the next test still starts paused
        // as showGame asserts.
        if (!m.pause) Phone.press(Canvas.KEY_NUM5, 1);
        assertTrue(done.call());
    }

    @Test
    public void playMovesRotatesFallsAndSettles() throws Exception {
        // An empty maze leaves nothing to block the brick that fromNextToCurrent takes from the
        // next slot.
        m.maze = new Point[0];
        m.fromNextToCurrent();
        assertEquals(4, m.currBricket.length);
        // The next brick is drawn outside the field, at or right of usedW.
        assertTrue(edge(m.nextBricket, true, false) >= m.usedW);

        Phone.press(Canvas.KEY_NUM5, 1);
        assertFalse(m.pause);
        Phone.press(Canvas.KEY_NUM5, 1);
        assertTrue(m.pause);

        // One step down by moveBricket, then key 4 left, key 6 right and key 8 down: two cells
        // down in all, so start equals the current cells shifted up by 2 * size.
        Set<String> start = cells(m.currBricket);
        Set<String> down = moved(m.currBricket, 0, m.size);
        m.moveBricket(0, m.size);
        assertEquals(down, cells(m.currBricket));
        Set<String> left = moved(m.currBricket, -m.size, 0);
        Phone.press(Canvas.KEY_NUM4, 1);
        assertEquals(left, cells(m.currBricket));
        Phone.press(Canvas.KEY_NUM6, 1);
        Phone.press(Canvas.KEY_NUM8, 1);
        assertEquals(start, moved(m.currBricket, 0, -2 * m.size));

        Set<String> upright = cells(m.currBricket);
        Phone.press(Canvas.KEY_NUM1, 1);
        assertFalse(upright.equals(cells(m.currBricket)));
        Phone.press(Canvas.KEY_NUM3, 1);
        assertEquals(upright, cells(m.currBricket));

        // A hundred presses exceed the field, so each direction stops at its wall: x 0, then usedW
        // - size, then usedH - size.
        Phone.press(Canvas.KEY_NUM4, 100);
        assertEquals(0, edge(m.currBricket, true, false));
        Phone.press(Canvas.KEY_NUM6, 100);
        assertEquals(m.usedW - m.size, edge(m.currBricket, true, true));
        Phone.press(Canvas.KEY_NUM8, 100);
        assertEquals(m.usedH - m.size, edge(m.currBricket, false, true));

        // Settling copies the brick's cells into maze, which runUntil waits for.
        final Set<String> landed = cells(m.currBricket);
        runUntil(() -> cells(m.maze).containsAll(landed));
    }

    @Test
    public void movesAndTurnsStopAtSettledCells() throws Exception {
        m.maze = new Point[0];
        m.fromNextToCurrent();
        // Drops the brick five cells, then places one settled cell just right of a rightmost cell,
        // on that cell's row, so key 6 must leave the brick in place.
        Phone.press(Canvas.KEY_NUM8, 5);
        Point[] brick = m.currBricket;
        int right = edge(brick, true, true);
        m.maze = new Point[] {new Point(right + m.size, brick[0].y)};
        for (int i = 0; i < brick.length; i++) {
            if (brick[i].x == right) m.maze[0].y = brick[i].y;
        }
        Phone.press(Canvas.KEY_NUM6, 1);
        assertEquals(cells(brick), cells(m.currBricket));

        // The cells of one more quarter turn; placed as settled cells they block key 1, and once
        // cleared the same turn yields them.
        Point[] turned = m.set[m.currBricketIndex].expose(m.currBricketPoint, m.size, (m.currBricketRotation + 1) % 4);
        m.maze = turned;
        Phone.press(Canvas.KEY_NUM1, 1);
        assertEquals(cells(brick), cells(m.currBricket));
        Set<String> quarter = cells(turned);
        m.maze = new Point[0];
        Phone.press(Canvas.KEY_NUM1, 1);
        assertEquals(quarter, cells(m.currBricket));
    }

    @Test
    public void fullRowsClearMoveTheRestDownAndScore() {
        // Cell i goes to column i % columns, row i / columns up from the bottom; with 10 columns
        // the 29 cells fill two rows and nine cells of the third. evaluate removes the two full
        // rows and drops those nine to the bottom row. Two lines add 2 * 2 * (300 - speed + size):
        // speed 100 and size 10 give 840.
        int columns = m.usedW / m.size;
        int bottom = m.usedH - m.size;
        Point[] maze = new Point[3 * columns - 1];
        for (int i = 0; i < maze.length; i++) maze[i] = new Point(i % columns * m.size, bottom - i / columns * m.size);
        m.maze = maze;
        int score = m.score;
        int lines = m.totalLinesOut;

        m.evaluate();

        assertEquals(score + 2 * 2 * (300 - m.speed + m.size), m.score);
        assertEquals(lines + 2, m.totalLinesOut);
        assertEquals(columns - 1, m.maze.length);
        assertEquals(bottom, edge(m.maze, false, false));
        String title = (String) Phone.paint().strings.keySet().stream().filter(s -> s.contains("<")).findFirst().get();
        assertEquals("       <" + m.score + ">  " + m.totalLinesOut + "  " + (300 - m.speed) + "/" + m.size, title);
    }

    @Test
    public void key2DrawsAnotherNextBrick() throws Exception {
        Set<String> first = cells(m.nextBricket);
        // The next brick is drawn at random and may repeat, so up to 50 presses are tried.
        for (int i = 0; i < 50 && first.equals(cells(m.nextBricket)); i++) Phone.press(Canvas.KEY_NUM2, 1);
        assertFalse(first.equals(cells(m.nextBricket)));
    }

    @Test
    public void starAndPoundChangeTheTickDownTo20() throws Exception {
        // Key * lowers speed by 10 each press: 100 - 8 * 10 = 20, where it stops; two # presses
        // then give 40.
        m.speed = 100;
        Phone.press(Canvas.KEY_STAR, 8);
        assertEquals(20, m.speed);
        Phone.press(Canvas.KEY_STAR, 1);
        assertEquals(20, m.speed);
        Phone.press(Canvas.KEY_POUND, 2);
        assertEquals(40, m.speed);
    }

    @Test
    public void sizeKeysRebuildFieldShapesAndBricksOnTheNewGrid() throws Exception {
        // Item 26 picks the starting shapes, so the game opens on the valley layout.
        Phone.command("Back");
        Phone.choose(1, SettingsCanvas.class);
        Phone.select(26);
        Phone.press(Canvas.KEY_NUM6, 2);
        assertEquals("valley", ((SettingsCanvas) Phone.shown()).getMazename());
        Phone.command("Back");
        Phone.choose(2, SnakeCanvas.class);

        int size = m.size;
        // One key 7 press shrinks the cell by one; the field width, the layout and the brick are
        // rebuilt on the new grid, still reaching the bottom-right cell.
        Phone.press(Canvas.KEY_NUM7, 1);
        assertEquals(size - 1, m.size);
        assertEquals(0, m.usedW % m.size);
        assertEquals(m.usedH - m.size, edge(m.maze, false, true));
        assertEquals(m.usedW - m.size, edge(m.maze, true, true));
        for (int i = 0; i < m.currBricket.length; i++) {
            assertEquals(0, m.currBricket[i].x % m.size);
            assertEquals(0, m.currBricket[i].y % m.size);
        }

        // Twenty more presses stop at 2, and key 9 raises the size by one.
        Phone.press(Canvas.KEY_NUM7, 20);
        assertEquals(2, m.size);
        Phone.press(Canvas.KEY_NUM9, 1);
        assertEquals(3, m.size);
    }

    @Test
    public void aBrickSettlingAtTheTopRebuildsTheFieldAndPauses() throws Exception {
        m.maze = new Point[0];
        m.fromNextToCurrent();
        // A full row just under the brick makes it settle at the top on the first tick; the game
        // then clears that row, puts the new brick at y 0 and pauses itself, which runUntil waits
        // for.
        int below = edge(m.currBricket, false, true) + m.size;
        Point[] wall = new Point[m.usedW / m.size];
        for (int i = 0; i < wall.length; i++) wall[i] = new Point(i * m.size, below);
        m.maze = wall;

        runUntil(() -> m.pause);

        for (int i = 0; i < m.maze.length; i++) assertTrue(m.maze[i].y != below);
        assertEquals(0, m.currBricketPoint.y);
    }
}
