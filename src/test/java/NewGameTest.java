import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameTest {
    @BeforeClass
    public static void start() {
        Phone.startToMenu(false);
    }

    // Confirms until the talk closes, and says how many lines it had.
    static int closeTalk() {
        // The 80-press cap makes a talk that never closes fail at the assert instead of hanging.
        // With a first index of 0 and a last index of 5, the count is 5 - 0 + 1 = 6.
        int first = GameCanvas.dialogueIndex;
        for (int i = 0; i < 80 && GameCanvas.dialogueShown; i++) {
            Phone.press(ButtonName.SELECT);
        }
        assertFalse(GameCanvas.dialogueShown);
        return GameCanvas.dialogueIndex - first + 1;
    }

    static void waitLine(int line) {
        Phone.waitFor("line " + line, () -> GameCanvas.dialogueShown && GameCanvas.dialogueIndex == line);
    }

    @Test
    public void a_theStoryScrollsThenTheTutorialOpensWithLineZero() {
        Phone.press(ButtonName.SELECT);
        Phone.waitState(12);
        // SOFT2 is pressed only once the scroll offset has passed 5, so the skip comes while the
        // story is moving.
        Phone.waitFor("the scroll", () -> GameCanvas.scrollOffset > 5);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(7);
        assertTrue(GameCanvas.firstRun);
        waitLine(0);
    }

    @Test
    public void b_confirmTypesTurnsThePagesAndTheLinesOfATalk() {
        Phone.frames(2);
        assertFalse(GameManager.isPageTyped());
        Phone.press(ButtonName.SELECT);
        assertTrue(GameManager.isPageTyped());
        assertTrue(GameManager.pageEnd < GameManager.text.length());
        int end = GameManager.pageEnd;
        Phone.press(ButtonName.SELECT);
        assertEquals(end, GameManager.pageStart);
        assertEquals(0, GameCanvas.dialogueIndex);
        assertEquals(6, closeTalk());
        assertEquals(5, GameCanvas.dialogueIndex);
    }

    @Test
    public void c_eachTutorialStepOpensTheNextTalkUntilTheChapterSelect() {
        // Each step's action opens the next talk. The steps are: holding RIGHT, holding LEFT, a
        // jump, beating the enemies, two UP presses from the ground, the zero key (which sets
        // animation state 7) with the enemies beaten again, and finally the chapter select.
        Phone.hold(ButtonName.RIGHT, 5);
        waitLine(6);
        assertEquals(2, closeTalk());
        Phone.hold(ButtonName.LEFT, 5);
        waitLine(8);
        assertEquals(2, closeTalk());
        Phone.press(ButtonName.UP);
        waitLine(10);
        assertEquals(2, closeTalk());
        Phone.beatEnemies();
        waitLine(12);
        assertEquals(2, closeTalk());
        // The hero lands after the enemies are beaten, so the two UP presses start a jump from the
        // ground and follow it with a second one.
        Phone.waitFor("the ground", () -> GameWorld.sprites[0].onGround);
        Phone.press(ButtonName.UP);
        Phone.press(ButtonName.UP);
        waitLine(14);
        assertEquals(2, closeTalk());
        Phone.press(ButtonName.KEY_NUM0);
        assertEquals(7, GameCanvas.animationState);
        Phone.beatEnemies();
        waitLine(16);
        assertEquals(2, closeTalk());
        Phone.waitState(75);
        assertFalse(GameCanvas.firstRun);
        // Only the first chapter is open.
        Phone.press(ButtonName.RIGHT);
        assertEquals(0, GameCanvas.chapter);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(5);
    }

    @Test
    public void d_aNewGameOverASaveAsksFirstAndClearsItsChapters() {
        // A save with chapters open makes menu item 0 ask first in state 104. SOFT2 there keeps
        // the save. SOFT1 goes on to the story in state 12, after which loadProgress finds no save
        // and the open chapters are back at 0.
        GameCanvas.chaptersOpen = 2;
        GameCanvas.saveProgress();
        Phone.press(ButtonName.SELECT);
        Phone.waitState(104);
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(5);
        assertTrue(Phone.canvas.loadProgress());
        Phone.press(ButtonName.SELECT);
        Phone.waitState(104);
        Phone.press(ButtonName.SOFT1);
        Phone.waitState(12);
        assertFalse(Phone.canvas.loadProgress());
        assertEquals(0, GameCanvas.chaptersOpen);
    }
}
