/*
 * Walks the start with the sound on: SOFT1 at the sound question, the logo frames, state 3, then
 * the intro in state 107. A SELECT between ticks 100 and 151 leaves the intro's first part running
 * below tick 180. One after tick 151 jumps to the second part. SELECT after tick 321 reaches the
 * menu at item 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.device.impl.ButtonName;

public class StartTest {
    @Test
    public void logoSoundQuestionLogosLoadingAndIntroLeadToTheMenu() {
        Phone.startToSoundQuestion();
        Phone.press(ButtonName.SOFT1);
        Phone.waitFor("the logo frames", () -> !Phone.canvas.askingSound);
        assertTrue(GameCanvas.soundEnabled);
        assertTrue(Phone.canvas.introSoundOn);
        Phone.waitState(3);
        Phone.waitState(107);
        // The confirm key skips the intro's first part only once it allows.
        Phone.waitFor("the intro's skip", () -> Phone.canvas.sceneTick > 100);
        Phone.press(ButtonName.SELECT);
        Phone.frames(3);
        assertTrue(Phone.canvas.sceneTick < 180);
        Phone.waitFor("the intro's skip", () -> Phone.canvas.sceneTick > 151);
        Phone.press(ButtonName.SELECT);
        Phone.waitFor("the second part", () -> Phone.canvas.sceneTick >= 180);
        Phone.waitFor("the intro's end", () -> Phone.canvas.sceneTick > 321);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(5);
        assertEquals(0, Phone.canvas.menuSelection);
    }
}
