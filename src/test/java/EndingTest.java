import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.device.impl.ButtonName;

public class EndingTest {
    @Test
    public void levelTwentyOpensWithItsTalkAndEndsWithTheEnding() {
        Phone.continueAt(20);
        assertTrue(GameCanvas.isGrounded);
        assertEquals(18, GameCanvas.bonusScore);
        for (int i = 0; i < 40 && GameCanvas.isGrounded; i++) {
            Phone.press(ButtonName.SELECT);
        }
        assertEquals(20, GameCanvas.bonusScore);
        Phone.beatEnemies();
        Phone.waitState(13);
        Phone.waitFor("the scroll", () -> GameCanvas.scrollOffset > 10);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(5);
    }
}
