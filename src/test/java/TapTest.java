/*
 * Taps the canvas's corners. Bottom left answers the sound question as SOFT1 does. Top right sets
 * heldKeys to 1 while pressed. Bottom right answers the question of menu item 2 as SOFT2 does,
 * back to state 5. tap holds each touch for two frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.device.impl.ButtonName;

public class TapTest {
    static void tap(int x, int y) {
        Phone.canvas.pointerPressed(x, y);
        Phone.frames(2);
        Phone.canvas.pointerReleased(x, y);
        Phone.frames(2);
    }

    @Test
    public void theCornersActAsTheSoftKeysAndTheZeroKey() {
        Phone.startToSoundQuestion();
        tap(10, 310);
        Phone.waitFor("the logo frames", () -> !Phone.canvas.askingSound);
        assertTrue(GameCanvas.soundEnabled);

        Phone.skipIntroToMenu();

        Phone.canvas.pointerPressed(230, 10);
        assertEquals(1, GameCanvas.heldKeys);
        Phone.canvas.pointerReleased(230, 10);

        MenuTest.move(ButtonName.RIGHT, 2);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(-5);
        tap(230, 310);
        Phone.waitState(5);
    }
}
