import com.nokia.mid.ui.DirectGraphics;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The play field: the hero, the enemies of the level script, their moves and fights, and the
// camera. Positions are feet (bottom centre) in 1/256 pixel; the tile map is GameCanvas's.
public class GameWorld {
    /** Width of one enemy cell of /ceo.png; a kind's sprite is cut from the cell's top left. */
    public static final int ENEMY_CELL = 48;

    // Key masks: the digit key's bit, or the arrow's bit together with it.
    static final int KEY_LEFT = 4112;
    static final int KEY_RIGHT = 8256;
    static final int KEY_UP = 1028;
    static final int KEY_FIRE = 16416;
    static final int KEY_ZERO = 1;

    static final int HERO_W = 20;
    static final int HERO_H = 40;
    /** Frames of /people.png, HERO_FRAME_W x HERO_H each from the left: stand, attack, hurt. */
    static final int HERO_FRAME_W = 24;
    static final int WALK = 3 << 8;
    static final int JUMP = 9 << 8;
    static final int GRAVITY = 1 << 8;
    static final int MAX_FALL = 12 << 8;
    static final int KNOCK = 3 << 8;
    static final int ATTACK_TIME = 10;
    /** attackTimer value at which the blow lands. */
    static final int ATTACK_HIT = 7;
    /** How far the blow reaches past the hero's body, in pixels. */
    static final int REACH = 26;
    static final int HURT_TIME = 30;
    /** The hero gets his keys back when hurtTimer falls to this. */
    static final int HURT_LOCK = 22;
    static final int ENEMY_STAGGER = 8;
    static final int SPECIAL_COST = 30;
    static final int SPECIAL_TIME = 16;
    static final int SPECIAL_RANGE_X = 120;
    static final int SPECIAL_RANGE_Y = 80;
    /** Enemies walk at the hero once he is this close. */
    static final int SIGHT_X = 200;
    static final int SIGHT_Y = 120;
    /** Frames between the last kill and the wipe. */
    static final int END_DELAY = 20;

    public static int cameraX;
    public static int cameraY;
    public static int worldTime;
    public static LevelData[] enemyKinds;
    public static Player[] sprites;

    static boolean frozen;
    static int targetX = -1;
    static int targetY = -1;
    static int specialTimer;
    static int endTimer;
    static int[] npcX = new int[3];
    static int npcY;

    // The level script as loadMap read it.
    int enemyCount;
    int[] enemyKind = new int[0];
    int[] enemyCol = new int[0];
    int[] enemyRow = new int[0];

    public static void setFrozen(boolean value) {
        frozen = value;
    }

    public static void setTarget(int x, int y) {
        targetX = x;
        targetY = y;
    }

    public static void startLevel() {
        moveCamera(true);
    }

    public void loadMap(byte[] script, int length) {
        // A new load ends the wipe of the last level end.
        GameCanvas.isRestarting = false;
        endTimer = 0;
        specialTimer = 0;
        // Script layout: enemy count (1 byte), then 5 bytes per enemy: kind (1, index into
        // /a.bin), x tile (2), y tile (2), unsigned big-endian. The enemy stands in that tile:
        // centred on it, feet on its bottom row of pixels.
        int n = length > 0 ? script[0] & 0xFF : 0;
        enemyCount = n;
        enemyKind = new int[n];
        enemyCol = new int[n];
        enemyRow = new int[n];
        for (int i = 0; i < n; i++) {
            int p = 1 + i * 5;
            enemyKind[i] = script[p] & 0xFF;
            enemyCol[i] = (script[p + 1] & 0xFF) << 8 | script[p + 2] & 0xFF;
            enemyRow[i] = (script[p + 3] & 0xFF) << 8 | script[p + 4] & 0xFF;
        }
    }

    public void spawnEntities() {
        int tw = GameCanvas.tileWidth;
        int th = GameCanvas.tileHeight;
        sprites = new Player[enemyCount + 1];
        Player hero = new Player(HERO_W, HERO_H);
        hero.alive = true;
        int x = clamp(GameCanvas.sceneParams[1], HERO_W >> 1, mapPixelWidth() - (HERO_W >> 1));
        int y = clamp(GameCanvas.sceneParams[2], HERO_H - 1, mapPixelHeight() - 1);
        y = liftOut(x, y);
        hero.posX = x << 8;
        hero.posY = y << 8;
        sprites[0] = hero;
        for (int i = 0; i < enemyCount; i++) {
            int kind = enemyKind[i];
            LevelData k = enemyKinds[kind];
            Player e = new Player(k.width, k.height);
            e.kind = kind;
            e.hp = k.hp;
            e.alive = true;
            e.posX = enemyCol[i] * tw + (tw >> 1) << 8;
            e.posY = (enemyRow[i] + 1) * th - 1 << 8;
            sprites[i + 1] = e;
        }
        // Level 20's captives stand beside the hero's start, on the left if there is room.
        for (int i = 0; i < 3; i++) {
            npcX[i] = x - 40 - i * 34;
        }
        if (npcX[2] < 20) {
            for (int i = 0; i < 3; i++) {
                npcX[i] = x + 40 + i * 34;
            }
        }
        npcY = groundBelow(npcX[0], y);
    }

    public void reset() {
        specialTimer = 0;
        Player hero = sprites[0];
        hero.vx = 0;
        hero.vy = 0;
        hero.attackTimer = 0;
    }

    // The level's images make room for a menu's (GameCanvas drops and reloads them); the sprites
    // stay, so play goes on after it, and only the special's burst, drawn with them, ends.
    public void clear() {
        specialTimer = 0;
    }

    public void update() {
        if (frozen || GameCanvas.dialogueShown) {
            return;
        }
        worldTime++;
        boolean tutorial = GameCanvas.firstRun;
        // Line 17 has closed: the tutorial ends like a level.
        if (tutorial && GameCanvas.animationState == 8) {
            endLevel();
            return;
        }
        Player hero = sprites[0];
        updateHero(hero, tutorial);
        int left = 0;
        for (int i = 1; i < sprites.length && !frozen; i++) {
            Player e = sprites[i];
            if (!e.alive) {
                continue;
            }
            if (isActive(i)) {
                updateEnemy(e, hero);
            }
            if (e.alive) {
                left++;
            }
        }
        if (frozen) {
            // The hero has fallen.
            return;
        }
        if (tutorial) {
            if (GameCanvas.animationState == 7 && left == 0) {
                GameCanvas.animationState = 8;
                GameCanvas.showDialogue(16);
            }
        } else if (left == 0 && ++endTimer >= END_DELAY) {
            endLevel();
            return;
        }
        moveCamera(false);
    }

    public void draw() {
        Graphics g = GameCanvas.graphics;
        if (GameCanvas.currentLevel == 20) {
            drawNpc(g, GameCanvas.npc1Image, npcX[0]);
            drawNpc(g, GameCanvas.npc2Image, npcX[1]);
            drawNpc(g, GameCanvas.npc3Image, npcX[2]);
        }
        for (int i = 1; i < sprites.length; i++) {
            Player e = sprites[i];
            if (e.alive && isActive(i)) {
                drawEnemy(g, e);
            }
        }
        drawHero(g, sprites[0]);
        if (specialTimer > 0) {
            drawSpecial(g, sprites[0]);
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    // In the tutorial the first enemy comes with the attack lesson (3) and the rest with the
    // special (6), so the last steps always have enemies to beat.
    static boolean isActive(int index) {
        if (!GameCanvas.firstRun) {
            return true;
        }
        return GameCanvas.animationState >= (index == 1 ? 3 : 6);
    }

    static void endLevel() {
        frozen = true;
        GameCanvas.isRestarting = true;
        if (GameCanvas.firstRun) {
            return;
        }
        int level = GameCanvas.currentLevel;
        if (level == 6 || level == 13) {
            GameCanvas.isChapterComplete = true;
        } else if (level == 20) {
            GameCanvas.isGameFinished = true;
        } else {
            GameCanvas.currentLevel = level + 1;
        }
    }

    void updateHero(Player h, boolean tutorial) {
        if (h.hurtTimer > 0) {
            h.hurtTimer--;
        }
        if (h.attackTimer > 0) {
            h.attackTimer--;
        }
        if (specialTimer > 0) {
            specialTimer--;
        }
        if (h.hurtTimer <= HURT_LOCK) {
            int keys = GameCanvas.heldKeys;
            if (h.attackTimer > 0 && h.onGround) {
                h.vx = 0;
            } else if ((keys & KEY_LEFT) != 0) {
                h.vx = -WALK;
                h.flags[0] = true;
                if (tutorial && GameCanvas.animationState == 1) {
                    Player.stepTwoTriggered = true;
                }
            } else if ((keys & KEY_RIGHT) != 0) {
                h.vx = WALK;
                h.flags[0] = false;
                if (tutorial && GameCanvas.animationState == 0) {
                    Player.stepOneTriggered = true;
                }
            } else if (h.onGround) {
                h.vx = 0;
            }
            if (GameCanvas.isKeyPressed(KEY_UP)) {
                jump(h, tutorial);
            }
            if (GameCanvas.isKeyPressed(KEY_FIRE) && h.attackTimer == 0) {
                h.attackTimer = ATTACK_TIME;
            }
            if (GameCanvas.isKeyPressed(KEY_ZERO) && specialTimer == 0
                    && GameCanvas.levelConfig[3] >= SPECIAL_COST) {
                GameCanvas.levelConfig[3] -= SPECIAL_COST;
                specialTimer = SPECIAL_TIME;
                special(h);
                if (tutorial && GameCanvas.animationState == 6) {
                    GameCanvas.animationState = 7;
                }
            }
        }
        move(h);
        if (h.attackTimer == ATTACK_HIT) {
            strike(h);
        }
    }

    static void jump(Player h, boolean tutorial) {
        if (h.onGround) {
            h.jumps = 1;
        } else if (h.jumps < 2) {
            h.jumps = 2;
        } else {
            return;
        }
        h.vy = -JUMP;
        h.onGround = false;
        if (tutorial) {
            int step = GameCanvas.animationState;
            if (step == 2) {
                GameCanvas.animationState = 3;
                GameCanvas.showDialogue(10);
            } else if (step == 4) {
                GameCanvas.animationState = 5;
            } else if (step == 5 && h.jumps == 2) {
                GameCanvas.animationState = 6;
                GameCanvas.showDialogue(14);
            }
        }
    }

    void updateEnemy(Player e, Player h) {
        LevelData k = enemyKinds[e.kind];
        if (e.attackTimer > 0) {
            e.attackTimer--;
        }
        if (e.hurtTimer > 0) {
            // Staggered: the knock-back carries on and the touch does no harm.
            e.hurtTimer--;
        } else {
            int dx = (h.posX - e.posX) >> 8;
            int dy = (h.posY - e.posY) >> 8;
            int adx = Math.abs(dx);
            if (adx < SIGHT_X && Math.abs(dy) < SIGHT_Y) {
                e.flags[0] = dx < 0;
                // They stop a little inside the hero's body, which is the touch that hurts.
                e.vx = adx > (h.width + e.width >> 1) - 4 ? (dx < 0 ? -k.speed : k.speed) : 0;
            } else if (e.onGround) {
                e.vx = 0;
            }
        }
        move(e);
        if (e.hurtTimer == 0 && h.hurtTimer == 0 && overlaps(h, e)) {
            hurtHero(h, e, k);
        }
    }

    static void hurtHero(Player h, Player e, LevelData k) {
        int damage = k.attack - GameCanvas.levelConfig[6];
        if (damage < k.attack / 5 + 1) {
            damage = k.attack / 5 + 1;
        }
        h.hurtTimer = HURT_TIME;
        h.attackTimer = 0;
        h.vx = e.posX < h.posX ? KNOCK : -KNOCK;
        h.vy = -KNOCK;
        h.onGround = false;
        h.jumps = 2;
        GameCanvas.levelConfig[1] -= damage;
        if (GameCanvas.levelConfig[1] <= 0) {
            GameCanvas.levelConfig[1] = 0;
            frozen = true;
            GameCanvas.requestRestart();
        }
    }

    // The blow hits the nearest enemy whose body lies in front of the hero, within reach.
    static void strike(Player h) {
        int x = h.posX >> 8;
        int feet = h.posY >> 8;
        int from = h.flags[0] ? x - (h.width >> 1) - REACH : x;
        int to = h.flags[0] ? x : x + (h.width >> 1) + REACH;
        Player best = null;
        int bestDistance = 0;
        for (int i = 1; i < sprites.length; i++) {
            Player e = sprites[i];
            if (!e.alive || !isActive(i)) {
                continue;
            }
            int ex = e.posX >> 8;
            int efeet = e.posY >> 8;
            if (ex + (e.width >> 1) > from && ex - (e.width >> 1) < to
                    && efeet - e.height < feet && efeet > feet - h.height) {
                int distance = Math.abs(ex - x);
                if (best == null || distance < bestDistance) {
                    best = e;
                    bestDistance = distance;
                }
            }
        }
        if (best != null) {
            hit(best, GameCanvas.levelConfig[5], h.flags[0] ? -1 : 1);
        }
    }

    static void special(Player h) {
        for (int i = 1; i < sprites.length; i++) {
            Player e = sprites[i];
            if (!e.alive || !isActive(i)) {
                continue;
            }
            int dx = (e.posX - h.posX) >> 8;
            int dy = (e.posY - h.posY) >> 8;
            if (Math.abs(dx) <= SPECIAL_RANGE_X && Math.abs(dy) <= SPECIAL_RANGE_Y) {
                hit(e, GameCanvas.levelConfig[5] * 2, dx < 0 ? -1 : 1);
            }
        }
    }

    static void hit(Player e, int damage, int direction) {
        e.hp -= damage;
        e.attackTimer = ENEMY_STAGGER;
        e.hurtTimer = ENEMY_STAGGER;
        e.vx = direction * (2 << 8);
        if (e.hp > 0) {
            return;
        }
        e.alive = false;
        GameCanvas.addExperience(enemyKinds[e.kind].exp, e.posX >> 8, e.posY >> 8);
        if (GameCanvas.firstRun && GameCanvas.animationState == 3) {
            GameCanvas.animationState = 4;
            GameCanvas.showDialogue(12);
        }
    }

    static boolean overlaps(Player a, Player b) {
        int ax = a.posX >> 8;
        int bx = b.posX >> 8;
        int ay = a.posY >> 8;
        int by = b.posY >> 8;
        return ax - (a.width >> 1) < bx + (b.width >> 1) && bx - (b.width >> 1) < ax + (a.width >> 1)
                && ay - a.height < by && by - b.height < ay;
    }

    // Moves a body by its velocity with gravity. Tiles of type 1 stop it from every side; type 3
    // only catches feet coming down onto its top edge. The body covers pixel columns
    // x - width/2 .. x + width/2 - 1 and rows feet - height + 1 .. feet.
    static void move(Player p) {
        int tw = GameCanvas.tileWidth;
        int th = GameCanvas.tileHeight;
        int hw = p.width >> 1;
        int feet = p.posY >> 8;
        int top = feet - p.height + 1;
        if (p.vx != 0) {
            int nx = p.posX + p.vx;
            if (p.vx > 0) {
                int edge = (p.posX >> 8) + hw - 1;
                int newEdge = (nx >> 8) + hw - 1;
                for (int c = div(edge, tw) + 1; c <= div(newEdge, tw); c++) {
                    if (solidColumn(c, top, feet)) {
                        nx = c * tw - hw << 8;
                        p.vx = 0;
                        break;
                    }
                }
            } else {
                int edge = (p.posX >> 8) - hw;
                int newEdge = (nx >> 8) - hw;
                for (int c = div(edge, tw) - 1; c >= div(newEdge, tw); c--) {
                    if (solidColumn(c, top, feet)) {
                        nx = (c + 1) * tw + hw << 8;
                        p.vx = 0;
                        break;
                    }
                }
            }
            p.posX = nx;
        }

        p.vy += GRAVITY;
        if (p.vy > MAX_FALL) {
            p.vy = MAX_FALL;
        }
        int ny = p.posY + p.vy;
        int newFeet = ny >> 8;
        int c0 = div((p.posX >> 8) - hw, tw);
        int c1 = div((p.posX >> 8) + hw - 1, tw);
        boolean wasOnGround = p.onGround;
        p.onGround = false;
        if (p.vy > 0) {
            // Rows whose top edge the feet reach or pass this frame, nearest first.
            for (int r = -div(-(feet + 1), th); r <= div(newFeet + 1, th); r++) {
                if (floorInRow(r, c0, c1)) {
                    ny = r * th - 1 << 8;
                    p.vy = 0;
                    p.onGround = true;
                    p.jumps = 0;
                    break;
                }
            }
        } else if (p.vy < 0) {
            int newTop = newFeet - p.height + 1;
            for (int r = div(top - 1, th); r >= div(newTop, th); r--) {
                if (solidRow(r, c0, c1)) {
                    ny = (r + 1) * th + p.height - 1 << 8;
                    p.vy = 0;
                    break;
                }
            }
        }
        p.posY = ny;
        if (wasOnGround && !p.onGround && p.jumps == 0) {
            // Walked off an edge: one jump is left, in the air.
            p.jumps = 1;
        }
    }

    static boolean solidColumn(int col, int top, int feet) {
        int th = GameCanvas.tileHeight;
        for (int r = div(top, th); r <= div(feet, th); r++) {
            if (GameCanvas.getTileType(col, r) == 1) {
                return true;
            }
        }
        return false;
    }

    static boolean solidRow(int row, int c0, int c1) {
        for (int c = c0; c <= c1; c++) {
            if (GameCanvas.getTileType(c, row) == 1) {
                return true;
            }
        }
        return false;
    }

    static boolean floorInRow(int row, int c0, int c1) {
        for (int c = c0; c <= c1; c++) {
            int type = GameCanvas.getTileType(c, row);
            if (type == 1 || type == 3) {
                return true;
            }
        }
        return false;
    }

    // Raises feet standing inside solid tiles to the top of them.
    static int liftOut(int x, int feet) {
        int th = GameCanvas.tileHeight;
        int col = div(x, GameCanvas.tileWidth);
        int row = div(feet, th);
        while (row >= 0 && GameCanvas.getTileType(col, row) == 1) {
            feet = row * th - 1;
            row--;
        }
        return feet;
    }

    // The feet position of something standing on the first floor at or below feet.
    static int groundBelow(int x, int feet) {
        int th = GameCanvas.tileHeight;
        int col = div(x, GameCanvas.tileWidth);
        int row = div(feet + 1, th);
        while (row < GameCanvas.mapHeight[0] && !floorInRow(row, col, col)) {
            row++;
        }
        return row * th - 1;
    }

    static void moveCamera(boolean snap) {
        int x;
        int y;
        if (targetX != -1 || targetY != -1) {
            x = targetX;
            y = targetY;
        } else {
            x = sprites[0].posX >> 8;
            y = (sprites[0].posY >> 8) - (sprites[0].height >> 1);
        }
        // The followed point sits mid-screen across and three fifths down.
        x = clamp(x - (GameCanvas.screenWidth >> 1), 0, mapPixelWidth() - GameCanvas.screenWidth);
        y = clamp(y - GameCanvas.screenHeight * 3 / 5, 0, mapPixelHeight() - GameCanvas.screenHeight);
        if (snap) {
            cameraX = x;
            cameraY = y;
        } else {
            cameraX += ease(x - cameraX);
            cameraY += ease(y - cameraY);
        }
    }

    static int ease(int d) {
        return d > 3 || d < -3 ? d / 3 : d;
    }

    static int mapPixelWidth() {
        return GameCanvas.mapWidth[0] * GameCanvas.tileWidth;
    }

    static int mapPixelHeight() {
        return GameCanvas.mapHeight[0] * GameCanvas.tileHeight;
    }

    // Clamps to low..high; a range that is empty (map smaller than the view) gives low.
    static int clamp(int value, int low, int high) {
        if (value > high) {
            value = high;
        }
        if (value < low) {
            value = low;
        }
        return value;
    }

    // Division rounding down, so pixels left of or above the map fall in tile -1.
    static int div(int value, int size) {
        return value >= 0 ? value / size : (value + 1) / size - 1;
    }

    static void drawHero(Graphics g, Player h) {
        // Blinks while he cannot be hurt.
        if (h.hurtTimer > 0 && (h.hurtTimer & 2) != 0) {
            return;
        }
        int x = (h.posX >> 8) - cameraX;
        int y = (h.posY >> 8) - cameraY;
        h.frame = h.hurtTimer > HURT_LOCK ? 2 : h.attackTimer > 0 ? 1 : 0;
        int left = x - (HERO_FRAME_W >> 1);
        int top = y - h.height + 1;
        drawCell(g, GameCanvas.heroImage, h.frame * HERO_FRAME_W, 0, HERO_FRAME_W, h.height, left, top, h.flags[0]);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (h.attackTimer > 0 && h.attackTimer <= ATTACK_HIT) {
            // The swing, a white bar in front at chest height.
            g.setColor(0xffffff);
            int hw = h.width >> 1;
            g.fillRect(h.flags[0] ? x - hw - REACH : x + hw, top + 14, REACH, 4);
        }
    }

    // The special's burst, centred on the hero's body.
    static void drawSpecial(Graphics g, Player h) {
        int x = (h.posX >> 8) - cameraX;
        int y = (h.posY >> 8) - cameraY - (h.height >> 1);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawImage(GameCanvas.specialImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    static void drawEnemy(Graphics g, Player e) {
        int left = (e.posX >> 8) - cameraX - (e.width >> 1);
        int top = (e.posY >> 8) - cameraY - e.height + 1;
        if (left >= GameCanvas.screenWidth || left + e.width <= 0 || top >= GameCanvas.screenHeight
                || top + e.height <= 0) {
            return;
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (e.attackTimer > 0 && (e.attackTimer & 2) != 0) {
            // The hit flash.
            g.setColor(0xffffff);
            g.fillRect(left, top, e.width, e.height);
            return;
        }
        drawCell(g, GameCanvas.enemyImage, enemyKinds[e.kind].image * ENEMY_CELL, 0, e.width, e.height, left, top, e.flags[0]);
    }

    static void drawNpc(Graphics g, Image img, int x) {
        if (img == null) {
            return;
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawImage(img, x - cameraX, npcY + 1 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
    }

    // Draws the w x h cell at (srcX, srcY) of img with its top left at (x, y); mirrored, the
    // whole image is flipped and the cell's place in it moves to the far side.
    static void drawCell(Graphics g, Image img, int srcX, int srcY, int w, int h, int x, int y, boolean mirror) {
        g.setClip(x, y, w, h);
        if (mirror) {
            GameCanvas.backDirectGraphics.drawImage(img, x - (img.getWidth() - srcX - w), y - srcY,
                    Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        } else {
            g.drawImage(img, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
        }
    }
}
