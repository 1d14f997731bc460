/*
 * Checks the start list and the help screen of the shared emulated MIDlet. Tests run in name
 * order, so the list test, which ends the MIDlet with Exit, runs after the help test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** J1 and J2. Names run in order: the last test ends the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    @Test
    public void helpShowsTheKeys() throws Exception {
        Phone.start();
        Phone.choose(0, TextCanvas.class);
        Recorder screen = Phone.paint();
        String[] lines = {"4 6  - move brickets", "8 fast down", "1,3 rotate", "2 change next",
            "*# speed up, down", "5 pause ", "7 9  size"};
        for (int i = 0; i < lines.length; i++) {
            // Each help line must be painted in white, 0xFFFFFF; the line itself is the failure
            // message.
            assertEquals(lines[i], Integer.valueOf(0xFFFFFF), screen.strings.get(lines[i]));
        }
        Phone.command("Back");
        Phone.await(List.class);
    }

    @Test
    public void listShowsEachCanvasBackReturnsAndExitEnds() throws Exception {
        GraphicsMIDlet midlet = Phone.start();
        List list = (List) Phone.shown();
        assertEquals("Select Example", list.getTitle());
        assertEquals(3, list.size());
        String[] names = {"Help", "Settings", "Tetris"};
        Class<?>[] canvases = {TextCanvas.class, SettingsCanvas.class, SnakeCanvas.class};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], list.getString(i));
            Phone.choose(i, canvases[i]);
            Phone.command("Back");
            // Back must return the very same List object.
            assertTrue(Phone.await(List.class) == list);
        }

        Phone.choose(0, TextCanvas.class);
        Phone.command("Exit");
        // Exit ends the MIDlet later, so this polls up to ten seconds until the emulator's current
        // MIDlet changes.
        for (int i = 0; i < 1000 && MIDletBridge.getCurrentMIDlet() == midlet; i++) Thread.sleep(10);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
