/*
 * Checks the main menu reached by Phone.startToMenu: the arrow keys wrap over the seven items, and
 * items 3, 4 and 5 open their pages in state 11 and return to state 5. All the tests share one
 * started MIDlet. Each test begins with the selection the one before left, so the order of the
 * tests matters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

/**
 * Running by name makes a_ run first; it leaves the selection at 0, which is where b_ counts its
 * moves from.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * The colour of the pages' text, which Phone.pixels matches within 16 per channel because the
     * text is smoothed.
     */
    static final int PAGE_TEXT = 0xffe45f;

    @BeforeClass
    public static void start() {
        Phone.startToMenu(false);
    }

    static void move(ButtonName key, int times) {
        for (int i = 0; i < times; i++) {
            Phone.press(key);
        }
    }

    @Test
    public void a_theArrowsMoveThroughTheSevenItemsAndWrap() {
        move(ButtonName.LEFT, 1);
        assertEquals(6, Phone.canvas.menuSelection);
        // menu.png's seventh row is the one shown.
        assertTrue(Phone.pixels(0xe67828) > 0);
        move(ButtonName.RIGHT, 1);
        assertEquals(0, Phone.canvas.menuSelection);
        // Seven presses from 0 go once round all seven items and come back to 0.
        move(ButtonName.RIGHT, 7);
        assertEquals(0, Phone.canvas.menuSelection);
    }

    @Test
    public void b_soundHelpAndAboutShowTheirPagesAndGoBack() {
        move(ButtonName.RIGHT, 3);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(11);
        Phone.frames(3);
        assertTrue(Phone.pixels(PAGE_TEXT) > 0);
        // Each confirm on this page flips GameCanvas.soundEnabled; the menu was started with the
        // sound off, so the first confirm turns it on and the second turns it off.
        Phone.press(ButtonName.SELECT);
        Phone.waitFor("the sound on", () -> GameCanvas.soundEnabled);
        Phone.press(ButtonName.SELECT);
        Phone.waitFor("the sound off", () -> !GameCanvas.soundEnabled);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(5);

        for (int visit = 0; visit < 2; visit++) {
            // The first visit moves from the sound item 3 to item 4; the second moves 0 times,
            // because leaving help keeps the selection at 4.
            move(ButtonName.RIGHT, 1 - visit);
            assertEquals(4, Phone.canvas.menuSelection);
            Phone.press(ButtonName.SELECT);
            Phone.waitState(11);
            Phone.frames(3);
            assertTrue("the help page, visit " + visit, Phone.pixels(PAGE_TEXT) > 0);
            Phone.press(ButtonName.DOWN);
            Phone.waitFor("the next page", () -> GameCanvas.textPage == 1);
            Phone.press(ButtonName.UP);
            Phone.waitFor("the first page", () -> GameCanvas.textPage == 0);
            Phone.press(ButtonName.SOFT2);
            Phone.waitState(5);
        }

        move(ButtonName.RIGHT, 1);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(11);
        Phone.frames(3);
        assertTrue(Phone.pixels(PAGE_TEXT) > 0);
        // The sound that was turned on and back off on the sound page is still off here.
        assertFalse(GameCanvas.soundEnabled);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(5);
    }
}
