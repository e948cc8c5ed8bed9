import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.device.impl.ButtonName;

public class IntroTest {
    @Test
    public void theIntroPlaysThroughAtItsFrameRateAndWaitsForTheKey() {
        Phone.startToSoundQuestion();
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(107);
        long start = System.currentTimeMillis();
        int tick = Phone.canvas.sceneTick;
        // The rise of the second part starts fast from the bottom once the first part ends by
        // itself.
        Phone.waitFor("the second part", () -> Phone.canvas.sceneTick > 200);
        assertEquals(GameCanvas.screenHeight, Phone.canvas.animTick2);
        // Frames of 40 ms.
        assertTrue(System.currentTimeMillis() - start >= (Phone.canvas.sceneTick - tick) * 35L);
        Phone.waitFor("the intro's last frames", () -> Phone.canvas.sceneTick > 360);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(5);
    }
}
