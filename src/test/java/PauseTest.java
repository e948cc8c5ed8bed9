/*
 * Showing another screen over the canvas moves the game to state 101 and turns the sound off.
 * Showing the canvas again draws white pixels, and SOFT2 there returns to the main menu with the
 * sound on again.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import org.junit.Test;
import org.microemu.device.impl.ButtonName;

public class PauseTest {
    @Test
    public void hiddenAndShownAgainPausesAndResumesWithTheSound() {
        Phone.startToMenu(true);
        Display display = Display.getDisplay(Phone.midlet);
        display.setCurrent(new Form("call"));
        Phone.waitState(101);
        assertFalse(GameCanvas.soundEnabled);
        display.setCurrent(Phone.canvas);
        Phone.waitFor("the canvas shown", () -> Phone.canvas.isShown());
        Phone.frames(3);
        assertTrue(Phone.pixels(0xffffff) > 0);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(5);
        assertTrue(GameCanvas.soundEnabled);
    }
}
