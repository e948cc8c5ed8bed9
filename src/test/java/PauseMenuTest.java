/*
 * Checks the pause menu in state 14 over a game continued at level 3, with each item returning to
 * play in state 7 or moving on. The tests share one MIDlet and run in name order. openAt opens the
 * menu with SOFT1 and steps DOWN to the item. The stats that c_ saves are loaded back in g_
 * through the main menu's continue.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseMenuTest {
    @BeforeClass
    public static void start() {
        Phone.continueAt(3);
        // levelConfig[1] is the hit points that hurtHero lowers (see WorldRulesTest). Raising them
        // to 5000 keeps the level's enemies from stopping play during these tests.
        GameCanvas.levelConfig[1] = 5000;
    }

    static void openAt(int item) {
        Phone.press(ButtonName.SOFT1);
        Phone.waitState(14);
        // The item must be 0 to 5: six DOWN presses wrap back to 0, so any other value never
        // matches and the loop never ends.
        while (GameCanvas.menuIndex != item) {
            Phone.press(ButtonName.DOWN);
        }
    }

    @Test
    public void a_theSoftKeysOpenTheMenuAndTheStatusPanelOverTheStoppedLevel() {
        Phone.press(ButtonName.SOFT1);
        Phone.waitState(14);
        assertEquals(0, Phone.canvas.pauseMenuPage);
        // worldTime is unchanged after the presses, which shows the level stays stopped while the
        // menu is open.
        int time = GameWorld.worldTime;
        for (int i = 0; i < 6; i++) {
            Phone.press(ButtonName.DOWN);
        }
        assertEquals(0, GameCanvas.menuIndex);
        Phone.press(ButtonName.UP);
        assertEquals(5, GameCanvas.menuIndex);
        assertEquals(time, GameWorld.worldTime);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(7);

        // SOFT2 during play opens the same state 14, but on page 1, the status panel.
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(14);
        assertEquals(1, Phone.canvas.pauseMenuPage);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(7);
    }

    @Test
    public void b_resumeReturnsToPlay() {
        openAt(0);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(7);
        int time = GameWorld.worldTime;
        // Three frames after resuming, worldTime has moved past the value read.
        Phone.frames(3);
        assertTrue(GameWorld.worldTime > time);
    }

    @Test
    public void c_saveShowsTheBannerAndKeepsLevelStatsAndChapters() {
        GameCanvas.levelConfig[5] = 77;
        GameCanvas.chaptersOpen = 1;
        openAt(1);
        Phone.press(ButtonName.SELECT);
        // The save happens during the SELECT press, and animTick is already above 30 when the
        // press returns.
        assertTrue(GameCanvas.animTick > 30);
        // The values are cleared before loadProgress, so the asserts show they come back from the
        // save, together with level 3.
        GameCanvas.levelConfig[5] = 0;
        GameCanvas.chaptersOpen = 0;
        assertTrue(Phone.canvas.loadProgress());
        assertEquals(3, GameCanvas.currentLevel);
        assertEquals(77, GameCanvas.levelConfig[5]);
        assertEquals(1, GameCanvas.chaptersOpen);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(7);
    }

    @Test
    public void d_chapterSelectGoesBackToTheMenuAndPlayGoesOn() {
        openAt(2);
        Phone.press(ButtonName.SELECT);
        // SOFT2 in the chapter select returns to the pause menu, and play goes on from there: the
        // hero image is still loaded and holding RIGHT still moves the hero.
        Phone.waitState(75);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(14);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(7);
        assertNotNull(GameCanvas.heroImage);
        int x = GameWorld.sprites[0].posX;
        Phone.hold(ButtonName.RIGHT, 10);
        assertTrue(GameWorld.sprites[0].posX > x);
    }

    @Test
    public void e_soundTurnsTheMusicOnAndOff() {
        openAt(3);
        boolean sound = GameCanvas.soundEnabled;
        // Each SELECT on this item flips soundEnabled, so two presses leave it as it was.
        Phone.press(ButtonName.SELECT);
        assertEquals(!sound, GameCanvas.soundEnabled);
        Phone.press(ButtonName.SELECT);
        assertEquals(sound, GameCanvas.soundEnabled);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(7);
    }

    @Test
    public void f_helpShowsItsPagesAndGoesBack() {
        openAt(4);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(11);
        Phone.frames(3);
        assertTrue(Phone.pixels(MenuTest.PAGE_TEXT) > 0);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(14);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(7);
    }

    @Test
    public void g_mainMenuAsksFirstAndContinueLoadsTheSave() {
        openAt(5);
        Phone.press(ButtonName.SELECT);
        // State 500 is a question. SOFT2 goes back to the pause menu; SOFT1 leaves for the main
        // menu in state 5. There, RIGHT and SELECT continue the save written in c_.
        Phone.waitState(500);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(14);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(500);
        Phone.press(ButtonName.SOFT1);
        Phone.waitState(5);
        assertFalse(GameCanvas.firstRun);
        Phone.press(ButtonName.RIGHT);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(7);
        assertEquals(3, GameCanvas.currentLevel);
        assertEquals(77, GameCanvas.levelConfig[5]);
    }

    @Test
    public void h_aChapterStartedFromThePauseMenuEndsInTheChapterSelectThatGoesBackToTheMainMenu() {
        openAt(2);
        Phone.press(ButtonName.SELECT);
        Phone.waitState(75);
        Phone.press(ButtonName.SOFT1);
        Phone.waitState(7);
        // Setting level 6 before the enemies are beaten ends a chapter, as in PlayTest. SOFT2 in
        // the chapter select that follows then goes to the main menu, whereas in d_ it went back
        // to the pause menu.
        GameCanvas.currentLevel = 6;
        Phone.beatEnemies();
        Phone.waitState(75);
        Phone.press(ButtonName.SOFT2);
        assertEquals(5, GameCanvas.screenState);
    }
}
