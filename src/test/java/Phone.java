import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

// Starts the MIDlet in MicroEmulator inside the test's JVM and presses the phone's keys.
class Phone {
    static MIDlet midlet;
    static GameCanvas canvas;

    static void start() {
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml",
                "--appclassloader", "system", "cMIDlet"});
        waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != null);
        midlet = MIDletBridge.getCurrentMIDlet();
        waitFor("the canvas", () -> Display.getDisplay(midlet).getCurrent() instanceof GameCanvas);
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
    }

    // The start up to the sound question.
    static void startToSoundQuestion() {
        start();
        waitFor("the sound question", () -> GameCanvas.screenState == 996 && !canvas.showingLogo);
    }

    // The start up to the main menu: the sound question, the logos, the loading, the intro skipped.
    static void startToMenu(boolean sound) {
        startToSoundQuestion();
        press(sound ? ButtonName.SOFT1 : ButtonName.SOFT2);
        skipIntroToMenu();
    }

    // The intro, skipped once it allows, then confirmed at its end.
    static void skipIntroToMenu() {
        waitState(107);
        waitFor("the intro's skip", () -> canvas.sceneTick > 151);
        press(ButtonName.SELECT);
        waitFor("the intro's end", () -> canvas.sceneTick > 321);
        press(ButtonName.SELECT);
        waitState(5);
    }

    static void press(ButtonName name) {
        hold(name, 0);
    }

    // Holds the key down for some frames.
    static void hold(ButtonName name, int count) {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Object o : DeviceFactory.getDevice().getButtons()) {
            J2SEButton button = (J2SEButton) o;
            if (button.getFunctionalName() == name) {
                // keyReleased marks the release in lastKeyCode; two frames later the game has seen it.
                input.buttonPressed(button, '\0');
                frames(count);
                GameCanvas.lastKeyCode = 0;
                input.buttonReleased(button, '\0');
                waitFor("the key's release", () -> GameCanvas.lastKeyCode == 999 || !cMIDlet.Is_Run);
                frames(2);
                return;
            }
        }
        throw new AssertionError("no button " + name);
    }

    // Beats every enemy on the field, as the hero's blows do.
    static void beatEnemies() {
        for (int i = 1; i < GameWorld.sprites.length; i++) {
            if (GameWorld.sprites[i].alive && GameWorld.isActive(i)) {
                GameWorld.hit(GameWorld.sprites[i], 99999, 1);
            }
        }
    }

    // Continues the game saved at this level, with the starting stats.
    static void continueAt(int level) {
        startToMenu(false);
        GameCanvas.currentLevel = level;
        GameCanvas.saveProgress();
        press(ButtonName.RIGHT);
        press(ButtonName.SELECT);
        waitState(2);
        waitState(7);
    }

    static void waitState(int state) {
        waitFor("screen state " + state, () -> GameCanvas.screenState == state);
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("waited for " + what + ", screen state " + GameCanvas.screenState,
                    System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // Waits for some frames to pass.
    static void frames(int count) {
        int start = GameCanvas.frameNumber;
        waitFor(count + " frames", () -> GameCanvas.frameNumber - start >= count || !cMIDlet.Is_Run);
    }

    // How many pixels of the phone's screen have this colour, or near it (text is smoothed).
    static int pixels(int rgb) {
        int[] p = new int[240 * 320];
        DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(p, 0, 240, 0, 0, 240, 320);
        int n = 0;
        for (int i = 0; i < p.length; i++) {
            if (Math.abs((p[i] >> 16 & 0xff) - (rgb >> 16)) < 16 && Math.abs((p[i] >> 8 & 0xff) - (rgb >> 8 & 0xff)) < 16
                    && Math.abs((p[i] & 0xff) - (rgb & 0xff)) < 16) {
                n++;
            }
        }
        return n;
    }

    static boolean ended() {
        return !cMIDlet.Is_Run && MIDletBridge.getCurrentMIDlet() != midlet;
    }
}
