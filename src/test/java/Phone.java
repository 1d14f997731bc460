import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs GraphicsMIDlet in MicroEmulator's Headless phone, once a test JVM, and works its screens. */
class Phone {
    static GraphicsMIDlet midlet;

    static GraphicsMIDlet start() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--appclassloader", "system", "GraphicsMIDlet"});
            midlet = (GraphicsMIDlet) MIDletBridge.getCurrentMIDlet();
            await(List.class);
        }
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable shown() {
        return display().getCurrent();
    }

    /** Display.setCurrent lands a moment later: waits for it, ten seconds at most. */
    static Displayable await(Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 1000 && !(screen.isInstance(shown()) && shown().isShown()); i++) Thread.sleep(10);
        if (!shown().isShown() || !screen.isInstance(shown())) throw new AssertionError(screen + " not shown but " + shown());
        return shown();
    }

    /** Selects an entry of the list, as the phone's select key does. */
    static Displayable choose(int index, Class<?> screen) throws Exception {
        List list = (List) await(List.class);
        list.setSelectedIndex(index, true);
        display().commandAction(List.SELECT_COMMAND, list);
        return await(screen);
    }

    /** Gives the shown screen's command of that label, as its soft key does. */
    static void command(String label) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector<?> all = (Vector<?>) commands.invoke(shown());
        for (Object c : all) {
            if (((Command) c).getLabel().equals(label)) display().commandAction((Command) c, shown());
        }
    }

    /** Presses a key, then waits for the phone's event thread to have handled it. */
    static void press(int key, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) display().keyPressed(key);
        CountDownLatch handled = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(handled::countDown);
        if (!handled.await(10, TimeUnit.SECONDS)) throw new AssertionError("key " + key + " not handled");
    }

    /** Moves the settings' selection down with key 8 to the item of that index. */
    static SettingsCanvas select(int item) throws InterruptedException {
        SettingsCanvas settings = (SettingsCanvas) shown();
        for (int i = 0; i < 100 && settings.selected != item; i++) press(Canvas.KEY_NUM8, 1);
        return settings;
    }

    static Recorder paint() {
        Recorder g = new Recorder();
        display().paint(g);
        return g;
    }
}
