/*
 * Drives menu item 6, reached by one LEFT from item 0. SOFT2 at its question (state -7) returns to
 * the menu. SOFT1 leads to state -6, where SOFT2 ends the game loop and the MIDlet.
 */
import org.junit.Test;
import org.microemu.device.impl.ButtonName;

public class ExitTest {
    @Test
    public void noReturnsToTheMenuAndYesEndsThroughMoreGames() {
        Phone.startToMenu(false);
        MenuTest.move(ButtonName.LEFT, 1);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(-7);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(5);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(-7);
        Phone.press(ButtonName.SOFT1);
        Phone.waitState(-6);
        Phone.press(ButtonName.SOFT2);
        Phone.waitFor("the game loop's and the MIDlet's end", Phone::ended);
    }
}
