import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndingTest {
    // The pause menu's way to the main menu, answered yes.
    static void leaveForTheMainMenu() {
        PauseMenuTest.openAt(5);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(500);
        Phone.press(ButtonName.SOFT1);
        Phone.waitState(5);
    }

    @Test
    public void a_levelTwentyOpensWithItsTalkAndEndsWithTheEnding() {
        Phone.continueAt(20);
        assertTrue(GameCanvas.dialogueShown);
        assertEquals(18, GameCanvas.dialogueIndex);
        // Left while the line is up, the level continued opens on its line again.
        leaveForTheMainMenu();
        Phone.press(ButtonName.RIGHT);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(7);
        assertTrue(GameCanvas.dialogueShown);
        assertEquals(18, GameCanvas.dialogueIndex);
        for (int i = 0; i < 40 && GameCanvas.dialogueShown; i++) {
            Phone.press(ButtonName.SELECT);
        }
        assertEquals(20, GameCanvas.dialogueIndex);
        // With no enemy left, GameWorld.update waits END_DELAY frames, then endLevel marks the
        // game finished for level 20.
        Phone.beatEnemies();
        Phone.waitState(13);
        Phone.waitFor("the scroll", () -> GameCanvas.scrollOffset > 10);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(5);
    }

    @Test
    public void b_aNewGameLeftFromLevelTwentysTalkOpensTheTutorialOnLineZero() {
        Phone.press(ButtonName.RIGHT);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(7);
        assertEquals(18, GameCanvas.dialogueIndex);
        leaveForTheMainMenu();
        Phone.press(ButtonName.SELECT);
        Phone.waitState(104);
        Phone.press(ButtonName.SOFT1);
        Phone.waitState(12);
        Phone.waitFor("the scroll", () -> GameCanvas.scrollOffset > 5);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(7);
        NewGameTest.waitLine(0);
    }
}
