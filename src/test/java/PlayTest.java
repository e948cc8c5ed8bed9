/*
 * Plays a game continued at level 5 with 5000 hit points. It covers the start position and HUD,
 * walking, jumping, attacks and the special, enemy contact and experience, level and chapter ends,
 * and death. The tests share one MIDlet and run in name order, each using what the one before
 * left: c_ uses the enemy in sprite slot 1, d_ ends levels 5 and 6 to reach level 7, and e_ dies
 * there. hero() reads sprite slot 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    static Player hero() {
        return GameWorld.sprites[0];
    }

    @BeforeClass
    public static void start() {
        Phone.continueAt(5);
        // Enough hit points that the level's enemies do not end the tests early.
        GameCanvas.levelConfig[1] = 5000;
    }

    @Test
    public void a_continueLoadsTheSavedLevelWithItsHud() throws Exception {
        assertEquals(5, GameCanvas.currentLevel);
        assertFalse(GameCanvas.firstRun);
        // The continue start of level 5, standing on its floor.
        Phone.waitFor("the floor", () -> hero().onGround);
        // Positions are in 8-bit fixed point, so >> 8 gives pixels: the level starts the hero at
        // 40, 111.
        assertEquals(40, hero().posX >> 8);
        assertEquals(111, hero().posY >> 8);
        int[] hud = new int[1];
        // The top-left pixel colour of the HUD image must cover more than 1000 screen pixels.
        Image.createImage("/Gui_1.png").getRGB(hud, 0, 1, 0, 0, 1, 1);
        assertTrue(Phone.pixels(hud[0] & 0xffffff) > 1000);
    }

    @Test
    public void b_theHeroWalksJumpsTwiceAttacksAndUsesTheSpecial() {
        int x = hero().posX;
        int camera = GameWorld.cameraX;
        Phone.hold(ButtonName.RIGHT, 40);
        // 60 << 8 is 60 pixels in fixed point; forty frames of RIGHT must go further than that and
        // move the camera too.
        assertTrue(hero().posX > x + (60 << 8));
        assertTrue("the map scrolls", GameWorld.cameraX > camera);
        Phone.hold(ButtonName.LEFT, 3);
        // flags[0] turns true after walking left. c_ reads it to place the enemy on the side where
        // a blow reaches it.
        assertTrue(hero().flags[0]);

        Phone.waitFor("the ground", () -> hero().onGround);
        Phone.press(ButtonName.UP);
        assertFalse(hero().onGround);
        // The first UP leaves the ground with jumps at 1. A second UP in the air makes it 2 and
        // sets an upward velocity again.
        assertEquals(1, hero().jumps);
        Phone.press(ButtonName.UP);
        assertEquals(2, hero().jumps);
        assertTrue(hero().vy < 0);
        Phone.waitFor("the landing", () -> hero().onGround);

        Phone.press(ButtonName.SELECT);
        assertTrue(hero().attackTimer > 0);

        int magic = GameCanvas.levelConfig[3];
        Phone.press(ButtonName.KEY_NUM0);
        // The special takes SPECIAL_COST from levelConfig[3]. After SPECIAL_TIME frames have
        // passed, one point less than the cost makes the zero key change nothing.
        assertEquals(magic - GameWorld.SPECIAL_COST, GameCanvas.levelConfig[3]);
        GameCanvas.levelConfig[3] = GameWorld.SPECIAL_COST - 1;
        Phone.frames(GameWorld.SPECIAL_TIME);
        Phone.press(ButtonName.KEY_NUM0);
        assertEquals(GameWorld.SPECIAL_COST - 1, GameCanvas.levelConfig[3]);
    }

    @Test
    public void c_enemiesHurtTheHeroAndABeatenOneGivesExperience() {
        Player enemy = GameWorld.sprites[1];
        assertTrue(enemy.alive);
        int hp = GameCanvas.levelConfig[1];
        // An enemy placed 30 pixels to the right of the hero touches the hero and takes hit
        // points.
        enemy.posX = hero().posX + (30 << 8);
        enemy.posY = hero().posY;
        Phone.waitFor("the touch", () -> GameCanvas.levelConfig[1] < hp);

        int exp = GameCanvas.levelConfig[7];
        // With experience one short of the threshold and the enemy at 1 hp, a single blow raises
        // the level.
        GameCanvas.levelConfig[8] = exp + 1;
        enemy.hp = 1;
        Phone.waitFor("the hero's keys", () -> hero().hurtTimer <= GameWorld.HURT_LOCK);
        // The enemy goes 20 pixels to the left when flags[0] is true, otherwise 20 to the right.
        enemy.posX = hero().posX + (hero().flags[0] ? -20 << 8 : 20 << 8);
        enemy.posY = hero().posY;
        Phone.press(ButtonName.SELECT);
        Phone.waitFor("the blow", () -> !enemy.alive);
        // The experience reached the threshold: a new level with its stats.
        assertEquals(2, GameCanvas.levelConfig[0]);
        // The new level sets the hit points to 138, replacing the raised 5000.
        assertEquals(138, GameCanvas.levelConfig[1]);
        assertTrue(GameCanvas.showingExp);
    }

    @Test
    public void d_everyEnemyBeatenOpensTheNextLevelAndAfterSixTheChapterSelect() {
        // The loop beats level 5 and then level 6. Only level 5 wipes to the next level with its
        // enemies alive again. Level 6 ends in the chapter select (state 75), with chapter index 1
        // opened.
        for (int level = 5; level <= 6; level++) {
            Phone.beatEnemies();
            if (level == 5) {
                Phone.waitFor("the wipe", () -> GameCanvas.isRestarting);
                Phone.waitState(2);
                Phone.waitState(7);
                assertEquals(6, GameCanvas.currentLevel);
                assertTrue(GameWorld.sprites[1].alive);
            }
        }
        Phone.waitState(75);
        Phone.waitFor("the second chapter open", () -> GameCanvas.chaptersOpen == 1);
        Phone.press(ButtonName.RIGHT);
        assertEquals(1, GameCanvas.chapter);
        // SOFT1 starts the chosen chapter, index 1, which begins at level 7.
        Phone.press(ButtonName.SOFT1);
        Phone.waitState(7);
        assertEquals(7, GameCanvas.currentLevel);
    }

    @Test
    public void e_noHitPointsLeftShowsTheDeathScreenAndReplaysTheChapter() {
        // One hit point and an enemy on top of the hero make the next touch end in state 9 with
        // isDead set.
        GameCanvas.levelConfig[1] = 1;
        Player enemy = GameWorld.sprites[1];
        enemy.posX = hero().posX;
        enemy.posY = hero().posY;
        Phone.waitState(9);
        assertTrue(GameCanvas.isDead);
        // SOFT2 replays the chapter at level 7 with levelConfig[1] refilled to levelConfig[2].
        // After a second death, SOFT1 goes to the main menu.
        Phone.press(ButtonName.SOFT2);
        Phone.waitState(7);
        assertEquals(7, GameCanvas.currentLevel);
        assertEquals(GameCanvas.levelConfig[2], GameCanvas.levelConfig[1]);

        GameCanvas.levelConfig[1] = 1;
        GameWorld.sprites[1].posX = hero().posX;
        GameWorld.sprites[1].posY = hero().posY;
        Phone.waitState(9);
        Phone.press(ButtonName.SOFT1);
        Phone.waitState(5);
    }
}
