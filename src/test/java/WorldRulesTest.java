/*
 * Checks GameWorld's rules directly on a 12 by 12 map of 16-pixel tiles, rebuilt before each test.
 * The map has a floor in row 10, a wall tile at column 6 row 9 and a platform at column 2 row 6.
 * The tests cover movement against floors, walls and platforms, contact damage, level ends,
 * experience gains and where talks end. Each test sets the static GameCanvas fields it reads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The rules play rests on, on a small map of GameCanvas's own format, without the emulator.
public class WorldRulesTest {
    static final int SIZE = 12;

    // Sets the first layer's flag byte of a cell: stored type 2 reads as solid, 1 as a platform.
    static void tile(int col, int row, int stored) {
        // The flag byte sits at twice the cell's index, with the type shifted up one bit. For
        // example, column 6 row 9 is byte (9 * 12 + 6) * 2 = 228, holding 4.
        GameCanvas.mapData[0][(row * SIZE + col) * 2] = (byte) (stored << 1);
    }

    @Before
    public void map() {
        GameCanvas.mapWidth = new int[] {SIZE};
        GameCanvas.mapHeight = new int[] {SIZE};
        GameCanvas.mapData = new byte[][] {new byte[SIZE * SIZE * 4]};
        GameCanvas.tileWidth = 16;
        GameCanvas.tileHeight = 16;
        for (int col = 0; col < SIZE; col++) {
            tile(col, 10, 2);
        }
        tile(6, 9, 2);
        tile(2, 6, 1);
        // Each test gets a copy of the defaults, so changing levelConfig leaves defaultLevelConfig
        // as it was.
        GameCanvas.levelConfig = GameCanvas.defaultLevelConfig.clone();
        GameCanvas.firstRun = false;
        GameCanvas.isRestarting = false;
        GameCanvas.isChapterComplete = false;
        GameCanvas.isGameFinished = false;
    }

    static Player body(int x, int feet) {
        // posX is the body's centre and posY its feet, both in 8-bit fixed point. The wall check
        // below stops the right edge at posX + 10.
        Player p = new Player(20, 40);
        p.alive = true;
        p.posX = x << 8;
        p.posY = feet << 8;
        return p;
    }

    @Test
    public void floorsWallsAndPlatformsHoldTheBody() {
        Player p = body(40, 100);
        for (int i = 0; i < 60; i++) {
            GameWorld.move(p);
        }
        assertTrue(p.onGround);
        // Floor row 10 begins at y 160, so the feet rest at 159.
        assertEquals(159, p.posY >> 8);

        p.vx = 3 << 8;
        for (int i = 0; i < 60; i++) {
            GameWorld.move(p);
        }
        // The wall at column 6 stops the body's right edge at x 96.
        assertEquals(86, p.posX >> 8);

        // A platform lets the body up through it and holds it on the way down.
        Player q = body(40, 159);
        q.vy = -(12 << 8);
        int highest = 159;
        for (int i = 0; i < 60; i++) {
            GameWorld.move(q);
            highest = Math.min(highest, q.posY >> 8);
        }
        assertTrue(highest < 95);
        // The body rises above the platform's top at y 96, then lands on it with its feet at 95.
        assertEquals(95, q.posY >> 8);
        assertTrue(q.onGround);
    }

    @Test
    public void aTouchHurtsByAttackLessDefenceAndNeverLessThanAFifth() {
        LevelData kind = new LevelData();
        kind.attack = 40;
        Player hero = body(40, 159);
        GameCanvas.levelConfig[1] = 100;
        GameCanvas.levelConfig[6] = 16;
        GameWorld.hurtHero(hero, body(50, 159), kind);
        // An attack of 40 less a defence of 16 takes 24, so 100 drops to 76, and the hurt timer
        // starts at HURT_TIME.
        assertEquals(76, GameCanvas.levelConfig[1]);
        assertEquals(GameWorld.HURT_TIME, hero.hurtTimer);

        GameCanvas.levelConfig[6] = 100;
        GameWorld.hurtHero(hero, body(50, 159), kind);
        // With a defence above the attack the touch still costs hit points: 76 drops to 67.
        assertEquals(67, GameCanvas.levelConfig[1]);

        GameCanvas.levelConfig[1] = 5;
        GameWorld.hurtHero(hero, body(50, 159), kind);
        // A loss larger than the hit points left stops at 0 and sets death state 9.
        assertEquals(0, GameCanvas.levelConfig[1]);
        assertEquals(9, GameCanvas.screenState);
        assertTrue(GameCanvas.isDead);
    }

    @Test
    public void aLevelEndOpensTheNextLevelTheChapterSelectOrTheEnding() {
        // Each pair is the level ended and the level expected after it. Level 3 goes on to 4.
        // Levels 6, 13 and 20 stay put: 6 and 13 complete a chapter, and 20 finishes the game.
        int[][] cases = {{3, 4}, {6, 6}, {13, 13}, {20, 20}};
        for (int i = 0; i < cases.length; i++) {
            map();
            GameCanvas.currentLevel = cases[i][0];
            GameWorld.endLevel();
            assertTrue(GameCanvas.isRestarting);
            assertEquals(cases[i][1], GameCanvas.currentLevel);
            assertEquals(cases[i][0] == 6 || cases[i][0] == 13, GameCanvas.isChapterComplete);
            assertEquals(cases[i][0] == 20, GameCanvas.isGameFinished);
        }
        map();
        // During the first run, ending level 0 restarts it without completing a chapter.
        GameCanvas.firstRun = true;
        GameCanvas.currentLevel = 0;
        GameWorld.endLevel();
        assertTrue(GameCanvas.isRestarting);
        assertEquals(0, GameCanvas.currentLevel);
        assertFalse(GameCanvas.isChapterComplete);
    }

    @Test
    public void oneLargeGainRaisesSeveralLevels() {
        GameCanvas.characterIndex = 0;
        GameCanvas.levelConfig[0] = 1;
        GameCanvas.levelConfig[7] = 0;
        GameCanvas.levelConfig[8] = 60;
        // A gain of 197 from level 1 with a threshold of 60: 60 reaches level 2, 132 more reaches
        // level 3, and 5 stays as experience. The threshold becomes 440, the maximum hit points
        // 156, and the current hit points are refilled to that maximum.
        GameCanvas.addLevelProgress(60 + 132 + 5);
        assertEquals(3, GameCanvas.levelConfig[0]);
        assertEquals(5, GameCanvas.levelConfig[7]);
        assertEquals(440, GameCanvas.levelConfig[8]);
        assertEquals(156, GameCanvas.levelConfig[2]);
        assertEquals(GameCanvas.levelConfig[2], GameCanvas.levelConfig[1]);
    }

    @Test
    public void aTalkEndsAfterItsLastLine() {
        // These are the last lines of the talks. hasMoreLines must be false at each of them and
        // true at every other line from 0 to 21.
        int[] ends = {5, 7, 9, 11, 13, 15, 17, 20, 21};
        for (int line = 0; line <= 21; line++) {
            GameCanvas.dialogueIndex = line;
            boolean end = false;
            for (int i = 0; i < ends.length; i++) {
                end |= ends[i] == line;
            }
            assertEquals("line " + line, !end, GameManager.hasMoreLines());
        }
    }
}
