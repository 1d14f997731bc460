/*
 * Drives the settings canvas of the shared MIDlet. showSettings opens it from the list, going Back
 * first if the game is shown, and game() goes back to the game canvas. Tests move to an item by
 * index with key 8, change it with keys 4 and 6, then check the SettingsVars fields, what Recorder
 * sees on both screens, what the game receives, and what the record store returns. Settings carry
 * over between tests, so each test first sets the values it checks.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.microedition.lcdui.Canvas;

import misc.Point;

import org.junit.Before;
import org.junit.Test;

/** J9 to J15: the settings screen, its items and the record store behind them. */
public class SettingsTest {
    GraphicsMIDlet m;
    SettingsCanvas s;

    @Before
    public void showSettings() throws Exception {
        m = Phone.start();
        if (!(Phone.shown() instanceof SettingsCanvas)) {
            if (Phone.shown() instanceof SnakeCanvas) Phone.command("Back");
            Phone.choose(1, SettingsCanvas.class);
        }
        s = (SettingsCanvas) Phone.shown();
    }

    SnakeCanvas game() throws Exception {
        Phone.command("Back");
        return (SnakeCanvas) Phone.choose(2, SnakeCanvas.class);
    }

    @Test
    public void keys2And8SkipLabelsAndWrapStarAndPoundScroll() throws Exception {
        // Key 8 skips item 2, which is a label, and lands on 3. Key 2 from item 1 wraps to the
        // last item, 28, and key 8 from 28 wraps back to 1.
        Phone.select(1);
        Phone.press(Canvas.KEY_NUM8, 1);
        assertEquals(3, s.selected);
        Phone.press(Canvas.KEY_NUM2, 1);
        assertEquals(1, s.selected);
        Phone.press(Canvas.KEY_NUM2, 1);
        assertEquals(28, s.selected);
        Phone.press(Canvas.KEY_NUM8, 1);
        assertEquals(1, s.selected);

        int scroll = s.scroll;
        // Key # scrolls by +20 and key * by -20, so two * presses from scroll + 20 give scroll -
        // 20.
        Phone.press(Canvas.KEY_POUND, 1);
        assertEquals(scroll + 20, s.scroll);
        Phone.press(Canvas.KEY_STAR, 2);
        assertEquals(scroll - 20, s.scroll);
    }

    @Test
    public void coloursStepBy5Within0To255AndPaintBothScreens() throws Exception {
        SettingsVars v = m.settings;
        // Item 3 is the brick's red: key 6 adds 5, sixty presses stop at 255, and key 4 then gives
        // 250.
        Phone.select(3);
        int red = v.snbdColorR;
        Phone.press(Canvas.KEY_NUM6, 1);
        assertEquals(red + 5, v.snbdColorR);
        Phone.press(Canvas.KEY_NUM6, 60);
        assertEquals(255, v.snbdColorR);
        Phone.press(Canvas.KEY_NUM4, 1);
        assertEquals(250, v.snbdColorR);

        int brick = Recorder.rgb(v.snbdColorR, v.snbdColorG, v.snbdColorB);
        int background = Recorder.rgb(v.bgColorR, v.bgColorG, v.bgColorB);
        int border = Recorder.rgb(v.bordColorR, v.bordColorG, v.bordColorB);
        int next = Recorder.rgb(v.snhdColorR, v.snhdColorG, v.snhdColorB);
        int text = Recorder.rgb(v.txtColorR, v.txtColorG, v.txtColorB);
        int settled = Recorder.rgb(v.mazeColorR, v.mazeColorG, v.mazeColorB);

        // The settings screen paints the background at (1,1), the border as its first outline, and
        // a cell in the next-brick colour at (60, height - 20).
        Recorder screen = Phone.paint();
        assertEquals(background, screen.cells.get("1,1").intValue());
        assertEquals(border, screen.outline);
        assertEquals(text, screen.strings.get("Options 4,6/2,8/*#").intValue());
        assertEquals(next, screen.cells.get("60," + (s.getHeight() - 20)).intValue());
        assertTrue(screen.cells.containsValue(brick));

        game();
        // One settled cell in the bottom-left corner makes the game paint the settled colour
        // there.
        m.maze = new Point[] {new Point(0, m.usedH - m.size)};
        screen = Phone.paint();
        assertEquals(background, screen.cells.get("1,1").intValue());
        assertEquals(border, screen.outline);
        assertEquals(text, screen.strings.get("next").intValue());
        assertEquals(settled, screen.cells.get("0," + (m.usedH - m.size)).intValue());
        assertEquals(brick, screen.cells.get(m.currBricket[0].x + "," + m.currBricket[0].y).intValue());
        assertEquals(next, screen.cells.get(m.nextBricket[0].x + "," + m.nextBricket[0].y).intValue());
    }

    @Test
    public void startingShapesGoNoneRandomLayoutAndTheGameStartsOnTheLayoutScaled() throws Exception {
        Phone.select(26);
        // Five key 4 presses reach "none", the first choice, which empties maze; key 6 then steps
        // to random and then to valley.
        Phone.press(Canvas.KEY_NUM4, 5);
        assertEquals("none", s.getMazename());
        assertEquals(0, m.maze.length);
        Phone.press(Canvas.KEY_NUM6, 1);
        assertEquals("random", s.getMazename());
        assertTrue(m.maze.length > 0);
        Phone.press(Canvas.KEY_NUM6, 1);
        assertEquals("valley", s.getMazename());
        assertTrue(Phone.paint().strings.containsKey("Starting shapes: valley"));
        Phone.select(28);
        Phone.press(Canvas.KEY_NUM4, 10);

        game();
        // Maps each settled cell back to the layout proportionally: in a 20-row field with size 10
        // and a 10-row layout, y 150 is field row 15 and layout row 15 * 10 / 20 = 7, whose column
        // must hold 'x'.
        ArrayList<String> layout = new ArrayList<String>();
        BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/maze/valley")));
        for (String row = in.readLine(); row != null; row = in.readLine()) layout.add(row);
        int columns = m.usedW / m.size;
        int rows = m.usedH / m.size;
        int filled = 0;
        for (int i = 0; i < m.maze.length; i++) {
            Point p = m.maze[i];
            if (p.x == -100) continue; // createMaze's unused slots
            String row = layout.get(p.y / m.size * layout.size() / rows);
            assertEquals('x', row.charAt(p.x / m.size * row.length() / columns));
            filled++;
        }
        assertTrue(filled > 0);
        // Scaling must reach the field's bottom-right cell.
        assertTrue(GameTest.cells(m.maze).contains((m.usedW - m.size) + "," + (m.usedH - m.size)));
    }

    @Test
    public void randomShapesFillTheSetNumberOfBottomRows() throws Exception {
        Phone.select(1);
        // Item 1 sets eatenlost; two key 4 presses leave it at 3.
        Phone.press(Canvas.KEY_NUM4, 2);
        assertEquals(3, m.settings.eatenlost);
        Phone.select(26);
        Phone.press(Canvas.KEY_NUM4, 5);
        Phone.press(Canvas.KEY_NUM6, 1);
        assertEquals("random", s.getMazename());

        game();
        assertTrue(m.maze.length > 0);
        for (int i = 0; i < m.maze.length; i++) {
            // Random shapes lie only in the bottom eatenlost rows, from usedH - 3 * size up to
            // usedH.
            assertTrue(m.maze[i].y >= m.usedH - 3 * m.size);
            assertTrue(m.maze[i].y < m.usedH);
        }
    }

    @Test
    public void theChosenBrickSetShowsOnSettingsAndFeedsTheGame() throws Exception {
        Phone.select(26);
        // "none" keeps starting shapes from adding cells; key 6 on item 27 then picks the
        // three-brick set "small".
        Phone.press(Canvas.KEY_NUM4, 5);
        Phone.select(27);
        Phone.press(Canvas.KEY_NUM6, 1);
        assertEquals("small", s.getEnemiesSetName());
        assertEquals(3, m.set.length);
        SettingsVars v = m.settings;
        int brick = Recorder.rgb(v.snbdColorR, v.snbdColorG, v.snbdColorB);
        int painted = 0;
        for (Integer colour : Phone.paint().cells.values()) if (colour.intValue() == brick) painted++;
        // The settings preview paints eight cells in the brick colour, counted as 2 + 3 + 3.
        assertEquals(2 + 3 + 3, painted);

        game();
        assertTrue(m.currBricket.length <= 3);
        assertTrue(m.nextBricket.length <= 3);
    }

    @Test
    public void widthStepsBy2Within1To100AndSetsTheField() throws Exception {
        Phone.select(28);
        // Item 28 is the field width in percent, steps of 2: sixty presses stop at 100, sixty down
        // stop at 2, and 29 up give 2 + 58 = 60.
        Phone.press(Canvas.KEY_NUM6, 60);
        assertEquals(100, m.settings.usedWidth);
        Phone.press(Canvas.KEY_NUM4, 60);
        assertEquals(2, m.settings.usedWidth);
        Phone.press(Canvas.KEY_NUM6, 29);
        assertEquals(60, m.settings.usedWidth);
        assertEquals(s.getWidth() * 60 / 100 - 1, Phone.paint().outlineWidth);

        SnakeCanvas canvas = game();
        // The game rounds the width down to whole cells: width 240 and size 10 give 144, then 140.
        assertEquals(canvas.getWidth() * 60 / 100 / m.size * m.size, m.usedW);
    }

    @Test
    public void everyChangeIsSavedAndReadBackByTheNextStart() throws Exception {
        // Item 19 lowers the text red to 245, and item 27 steps the brick set; a new SettingsVars
        // reads both back from the record store.
        Phone.select(19);
        Phone.press(Canvas.KEY_NUM4, 1);
        Phone.select(27);
        Phone.press(Canvas.KEY_NUM6, 1);
        SettingsVars saved = m.settings;

        SettingsVars again = new SettingsVars();
        assertArrayEquals(saved.toArray(), again.toArray());
        assertEquals(245, again.txtColorR);

        try {
            // An unknown name makes getIntValue throw IllegalStateException, while setValueInt
            // ignores it and changes no value.
            saved.getIntValue("NOPE");
            fail();
        } catch (IllegalStateException expected) {
        }
        int[] before = saved.toArray();
        saved.setValueInt("nope", 7);
        assertArrayEquals(before, saved.toArray());
    }
}
