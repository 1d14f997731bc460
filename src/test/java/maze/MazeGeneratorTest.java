package maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import misc.Point;

import org.junit.Test;

/** createMaze's scaling of a layout and its error path. */
public class MazeGeneratorTest {

    @Test
    public void aLayoutScaledByTwoFillsFourCellsForEachOfItsCells() throws Exception {
        // valley: 10 by 10 cells, 20 of them filled; the field is 20 by 20 cells of 10 pixels.
        Point[] maze = new MazeGenerator().createMaze("valley", 200, 200, 10, 0);
        assertEquals(80, maze.length);
        for (int i = 0; i < maze.length; i++) {
            // its filled cells lie in the four bottom rows of ten: field rows 12 to 19
            assertTrue(maze[i].y >= 120 && maze[i].y <= 190 && maze[i].x >= 0);
        }
    }

    @Test
    public void crlfBreaksBlankLinesAndTrailingSpacesEndOneRow() throws Exception {
        // crlf: "x." and ".x " in CRLF lines, then a blank line
        Point[] maze = new MazeGenerator().createMaze("crlf", 20, 20, 10, 0);
        assertEquals(2, maze.length);
        assertEquals(new Point(10, 10), maze[1]);
    }

    @Test
    public void rowsOfDifferentWidthAreRefused() throws Exception {
        try {
            new MazeGenerator().createMaze("uneven", 100, 100, 10, 0);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("2 != 3", expected.getMessage());
        }
    }
}
