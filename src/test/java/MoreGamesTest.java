/*
 * From menu item 2, the question in state -5 goes back to the menu with SOFT2. Asked again, SELECT
 * ends the MIDlet, which was still running just before.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.device.impl.ButtonName;

public class MoreGamesTest {
    @Test
    public void theVisitQuestionGoesBackOrLeavesTheMidlet() {
        Phone.startToMenu(false);
        MenuTest.move(ButtonName.RIGHT, 2);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(-5);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(5);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(-5);
        assertTrue(cMIDlet.Is_Run);
        Phone.press(ButtonName.SELECT);
        Phone.waitFor("the MIDlet's end", Phone::ended);
    }
}
