import com.nokia.mid.ui.DirectGraphics;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
    public static final String[] pauseMenuItems = {"返回游戏", "保存游戏",
            "选择关卡", "游戏帮助", "回主菜单"};
    public boolean exitRequested;
    public static DirectGraphics directGraphics;
    public static boolean paused = false;
    public static boolean compactLayout = false;
    public static boolean hasExtraLevels = false;
    public static boolean isMenuOpen = false;
    public boolean hardMode = false;
    public boolean exitNoSelected = false;
    Image bufferImage;
    public boolean helpVariantB = false;
    public static boolean limitedAssets = false;
    public static boolean fireHeld = false;
    public boolean wideDialogLayout = false;
    public static int screenScale = 1;
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    private static GameCanvas instance;
    public static Image[] spriteImages;
    public static boolean levelLoadActive;
    public static int currentMap;
    public static int focusX;
    public static int cameraY2;
    public static GameWorld gameEngine;
    public static Font font;
    public static short fontHeight;
    public static Graphics graphics;
    public static int screenState = 995;
    /**
     * Tiles per row of iconImages[0] and iconImages[1].
     */
    public static int[] counters = new int[2];
    public static Image[] iconImages = new Image[3];
    public static Image[] buttonImages = new Image[4];
    public static int tileSize2 = 16;
    public static int loadCounter = 0;
    public static boolean firstDraw = true;
    public static Image titleImage;
    public static Image menuImage;
    public static Image cursorImage2;
    public static Image heartImage;
    public static Image coinImage;
    public static Image doorImage;
    public static Image keyImage;
    public static Image bulletImage;
    public static Image backgroundImage2;
    public static Image bossImage2;
    public static Image itemImage;
    public static int[] levelConfig = {
        1, 100, 100, 100, 100, 30, 16, 0, 60, 1, 500, 500, 80, 80, 25,
        7, 0, 60, 1, 500, 500, 60, 60, 30, 8, 0, 60
    };
    public static int[] sceneParams = new int[3];
    public static boolean isGameStarted;
    public static int bossHp = 0;
    public static byte scriptIndex;
    public static boolean soundEnabled = false;
    public static boolean isGrounded = false;
    public static Image backgroundImage3;
    int keyCounter;
    int selectedIndex;
    public static boolean isLevelComplete;
    public static boolean isGameLost;
    public static int bonusScore;
    Image[] npcImages = new Image[2];
    public int animFrame;
    public long frameDelay = 40L;
    public static byte[] mapData2 = new byte[0];
    static boolean isDead;
    boolean isAnimating;
    public static boolean isExitRequested;
    static Image[] arrowImages = new Image[3];
    static Image scrollBackground;
    static Image[] hudIcons = new Image[4];
    static Image gateImage;
    static Image[] borderImages = new Image[4];
    public static boolean isPlayingMusic;
    /**
     * The index is the level (bossHp 0 to 20) and the value is its tile set, 0 to 2.
     */
    public int[] waveTable = {0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
    public static int[] expEntries = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    public static boolean bossDefeated;
    public static int levelUpTimer;
    public static boolean menuOpen;
    public static boolean isPaused;
    public boolean autoSave = true;
    public static boolean firstRun = true;
    int animFrame2 = 0;
    int animFrame3 = 0;
    int prevAnimationState = 0;
    static Image arrowImage;
    final String[] animFrameNames = {
        "/a_back.png", "/a_boat.png", "/a_front.png",
        "/a_fish.png", "/a_shine.png", "/a_wave.png",
        "/a_renB1.png", "/a_ren1.png", "/a_renB2.png", "/a_ren2.png"
    };
    int sceneTick = 0;
    int bobIndex = 0;
    /**
     * 26 steps that swing out to 3, back through 0 to -3, and return to 0.
     */
    final int[] bobOffsets = {1,1,2,2,3,3,3,2,2,1,1,0,0,-1,-1,-2,-2,-3,-3,-3,-2,-2,-1,-1,0,0};
    /**
     * These three arrays are read together by index, one entry per bubble.
     */
    final int[] bubbleXs = {200, 170, 170, 120, 100};
    final int[] bubbleYs = {20, 52, 52, 100, 120};
    final int[] bubbleSpeeds = {5, 7, 7, 12, 18};
    int animTick2 = 0;
    int frameIndex = 0;
    int stepIndex = 0;
    int slideOffset = 0;
    final int[] jumpSpeeds = {66, 56, 48, 40, 32, 24, 18, 12, 8, 8, 6, 3, 3, 2, 1};
    /**
     * pathX and pathY are read together by index: 12 points.
     */
    final int[] pathX = {212, 209, 204, 198, 190, 182, 174, 166, 158, 150, 142, 134};
    final int[] pathY = {242, 242, 242, 242, 240, 233, 228, 225, 225, 227, 232, 241};
    private int previousScreen = -1;
    private final int rowHeight = 75;
    private final int rowGap = 5;
    private final int rowPad = 14;
    static int bonusCount = 0;
    String[] helpLines = {
        "帮助", "数字键4/6或左右",
        "方向键控制人物", "左右移动.",
        "数字键2或上方向键", "控制人物向上跳跃.",
        "连续按两次数字键2", "或上方向键为2段跳.",
        "0键：必杀.", "左软键为",
        "确定/游戏中", "调出子菜单.",
        "右软键为返回."
    };
    int helpPage;
    String[] aboutLines = {
        "关于", "皇家海盗之蔚蓝宝藏",
        "示例互动娱乐", "软件工作室",
        "客服电话：", "000-00000000",
        "客服邮箱：", "support@mail.example"
    };
    int aboutPage;

    public GameCanvas() {
        setFullScreenMode(true);
        // The reduced-mode flags are static and must be set before construction, since autoSave is
        // derived from them only here.
        if (paused || limitedAssets || hasExtraLevels || fireHeld) {
            autoSave = false;
        } else {
            autoSave = true;
        }
        if (helpVariantB) {
            try {
                bufferImage = Image.createImage("/cmp.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        spriteImages = new Image[3];
        // These are set before the thread starts, because it begins running at once.
        instance = this;
        Display.getDisplay(cMIDlet.instance).setCurrent(this);
        new Thread(this).start();
    }

    static void clearImages() {
        // gameEngine must be set before this runs. The gc call asks for the dropped images to be
        // reclaimed before the next level reloads them.
        backgroundImage2 = null;
        bossImage2 = null;
        itemImage = null;
        iconImages[0] = null;
        iconImages[1] = null;
        iconImages[2] = null;
        coinImage = null;
        doorImage = null;
        keyImage = null;
        menuImage = null;
        cursorImage2 = null;
        heartImage = null;
        gameEngine.clear();
        System.gc();
    }

    void loadGameImages(int stage) {
        try {
            // Each image loads only when its slot is empty. The ones clearImages leaves alone
            // (title, bullet, level, arrow, HUD and button art) therefore survive level changes.
            // The first failed load skips all loads after it without notice; images loaded before
            // it stay.
            if (titleImage == null) {
                titleImage = Image.createImage("/hp_small.png");
            }
            if (backgroundImage2 == null) {
                backgroundImage2 = Image.createImage("/people.png");
            }
            if (bossImage2 == null) {
                bossImage2 = Image.createImage("/bisha.png");
            }
            if (bulletImage == null) {
                bulletImage = Image.createImage("/ceo.png");
            }
            if (scrollBackground == null) {
                scrollBackground = Image.createImage("/level.png");
            }
            if (firstRun && backgroundImage3 == null) {
                backgroundImage3 = Image.createImage("/kuang.png");
            }
            if (arrowImage == null) {
                arrowImage = Image.createImage("/arrow.png");
            }
            // The reduced modes load only the first hit-effect frame.
            if (limitedAssets || paused || hasExtraLevels || fireHeld) {
                if (!isMenuOpen && arrowImages[0] == null) {
                    arrowImages[0] = Image.createImage("/hit_texiao1.png");
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    if (arrowImages[i] == null) {
                        arrowImages[i] = Image.createImage("/hit_texiao" + (i + 1) + ".png");
                    }
                }
            }
            if (itemImage == null) {
                itemImage = Image.createImage("/drug.png");
            }
            for (int i = 0; i < 4; i++) {
                if (hudIcons[i] == null) {
                    hudIcons[i] = Image.createImage("/Gui_" + (i + 1) + ".png");
                }
                if (borderImages[i] == null) {
                    borderImages[i] = Image.createImage("/butt" + i + ".png");
                }
            }
            if (hardMode && gateImage == null) {
                gateImage = Image.createImage("/0.png");
            }
            System.out.println("加图成功");
            // Only level 20 loads the npc images, and the reduced modes take just npc2.
            if (bossHp == 20) {
                if (limitedAssets || paused || hasExtraLevels || fireHeld) {
                    if (cursorImage2 == null) {
                        cursorImage2 = Image.createImage("/npc2.png");
                    }
                } else {
                    if (menuImage == null) {
                        menuImage = Image.createImage("/npc1.png");
                    }
                    if (cursorImage2 == null) {
                        cursorImage2 = Image.createImage("/npc2.png");
                    }
                    if (heartImage == null) {
                        heartImage = Image.createImage("/npc3.png");
                    }
                }
            } else if (firstRun) {
            }
        } catch (Exception e) {
        }
        System.gc();
    }

    static boolean loadSprite(int index, String path) {
        // Any failure, including an index outside 0..3, returns false and leaves the slot
        // unchanged.
        try {
            buttonImages[index] = Image.createImage(path);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final void showDisplay() {
        Display.getDisplay(cMIDlet.instance).setCurrent(this);
    }

    public static void hideDisplay() {
        Display.getDisplay(cMIDlet.instance).setCurrent(null);
    }

    public void paint(Graphics g) {
        // While helpVariantB is set, the canvas paints nothing.
        if (!helpVariantB) {
            drawFrame(g);
        }
    }

    protected void drawFrame(Graphics g) {
        renderState(g);
    }

    // Square wipe: modes 1 and 3 grow the squares, any other mode shrinks them;
    // once the wipe completes the load phase or screen state advances.
    public void transitionStep(int count, int mode) {
        graphics.setColor(0);
        setClipRect(0, 0, screenWidth, screenHeight);
        if (mode == 1) {
            // Past 16 the screen is fully covered, and keyCounter 1 moves loading to its next
            // phase. selectedIndex is left at 17, which is where the following shrink starts.
            selectedIndex++;
            if (selectedIndex > 16) {
                keyCounter = 1;
                return;
            }
        } else if (mode == 3) {
            selectedIndex++;
            if (selectedIndex > 16) {
                if (firstRun) {
                    animFrame2 = 0;
                    prevAnimationState = 0;
                    animFrame3 = 0;
                    firstRun = false;
                    levelConfig[1] = levelConfig[2];
                    levelConfig[3] = levelConfig[4];
                    screenState = 75;
                    fillScreen(0);
                    menuOpen = false;
                    isExitRequested = false;
                    isPlayingMusic = false;
                    sceneParams[0] = 0;
                    sceneParams[1] = 22;
                    sceneParams[2] = 367;
                    for (int col = 0; col < count; col++) {
                        for (int row = 0; row < screenHeight / 16 + 1; row++) {
                            graphics.fillRect(col * 16 + (16 - selectedIndex) / 2, row * 16 + (16 - selectedIndex) / 2, selectedIndex, selectedIndex);
                        }
                    }
                    return;
                }
                if (isGameLost) {
                    isGameLost = false;
                    screenState = 13;
                    isPlayingMusic = false;
                    // One shrink step from 17 to 16 still draws full cover, so this frame stays
                    // black as state 13 takes over.
                    transitionStep(screenWidth / 16, 2);
                    return;
                }
                if (isLevelComplete) {
                    isLevelComplete = false;
                    screenState = 75;
                    fillScreen(0);
                    isPlayingMusic = false;
                    // bonusCount never rises above 2.
                    if (bonusCount < 2) {
                        bonusCount++;
                    }
                    return;
                }
                setLevel(0);
                screenState = 2;
                System.out.println(111111111);
                isPlayingMusic = false;
            }
        } else {
            // Shrinking below 0 ends the wipe and moves loading to phase 8.
            selectedIndex--;
            if (selectedIndex < 0) {
                keyCounter = 8;
                return;
            }
        }
        // Each 16x16 cell gets a centred square of side selectedIndex; side 10 sits at offset (16
        // - 10) / 2 = 3. The extra row covers a partial bottom row, e.g. 320 / 16 + 1 = 21 rows.
        // At side 16 the squares fill the screen solid.
        for (int col = 0; col < count; col++) {
            for (int row = 0; row < screenHeight / 16 + 1; row++) {
                graphics.fillRect(col * 16 + (16 - selectedIndex) / 2, row * 16 + (16 - selectedIndex) / 2, selectedIndex, selectedIndex);
            }
        }
    }

    public static void loadScript(String path) {
        try {
            DataInputStream stream = new DataInputStream(path.getClass().getResourceAsStream(path));
            // The resource holds a big-endian short count followed by that many bytes, so a script
            // holds at most 32767 bytes. Every failure is swallowed. A missing resource or a
            // negative count leaves mapData2 as it was, and a short read leaves the new array
            // partly zero. The leading '/' makes the path absolute, so resolving it through
            // String's class works.
            short len = stream.readShort();
            mapData2 = new byte[len];
            System.out.println("len1==" + len);
            for (short i = 0; i < len; i++) {
                mapData2[i] = stream.readByte();
            }
        } catch (Exception e) {
        }
    }

    public void drawDialogue() {
        if (!isGrounded) {
            return;
        }
        int speakerImage = 14269306;
        int yOffset = 0;
        if (bonusScore < 69 && flagTable[bonusScore] == 1) {
            // Precedence makes this (screenHeight - 50) >> 1. At 320 pixels high the box is raised
            // 135 pixels. The bonusScore < 69 test keeps the flagTable lookup in range.
            yOffset = -(screenHeight - 50 >> 1);
        }
        int offsetX = 0;
        if (firstRun) {
            graphics.drawImage(backgroundImage3, screenWidth >> 1, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
        }
        int scene = GameManager.currentScene();
        String speakerName = "船长帕克:";
        switch (scene) {
            case 1:

                speakerName = "船长帕克:";
                break;
            case 2:

                speakerName = "山姆大叔:";
                break;
            case 3:

                speakerName = "远处:";
                break;
            case 4:

                speakerName = "幽灵大魔王:";
                break;
            case 5:

                speakerName = "红桃将军";
                break;
            case 6:

                speakerName = "黑桃将军";
                break;
            case 7:

                speakerName = "小丑";
                break;
            case 17:

                speakerName = "扑克兵";
                break;
            default:
                break;
        }

        int portraitIndex = 0;
        String name;
        switch (bonusScore) {
            case 0:
            case 2:
                name = "船长帕克:";
                portraitIndex = 0;
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 15:
            case 16:
                name = "山姆大叔:";
                portraitIndex = 1;
                break;
            case 18:
            case 20:
                name = "幽灵大魔王:";
                // -1 means no portrait: nothing is loaded or drawn for these lines.
                portraitIndex = -1;
                break;
            default:
                name = "船长帕克:";
                break;
        }
        
        int nameLen = 0;
        if (name != null) {
            nameLen = name.length();
        }
        graphics.setColor(0);
        if (wideDialogLayout) {
            // (42 - 2 * fontHeight) >> 1 centres two text lines in a 42-pixel band that starts 52
            // pixels above the bottom. With fontHeight 16 the text starts at 5 + 268 = 273. The
            // width passed is the number of wide characters left on the line after the name, e.g.
            // 12 - 5 = 7 for a five-character name.
            graphics.drawString(name, 73, (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset, 0);
            GameManager.drawDialogueText(graphics, dialogueLines[bonusScore],
                offsetX, 73 + nameLen * font.charWidth('哈'),
                (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset,
                (12 - nameLen) * font.charWidth('哈'), fontHeight * 2);
        } else if (hasExtraLevels) {
            if (compactLayout) {
                graphics.drawString(name, 14, (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset, 0);
                GameManager.drawDialogueText(graphics, dialogueLines[bonusScore],
                    offsetX, 14 + nameLen * font.charWidth('哈'),
                    (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset,
                    (9 - nameLen) * font.charWidth('哈'), fontHeight * 2);
            } else {
                graphics.drawString(name, 14, (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset, 0);
                GameManager.drawDialogueText(graphics, dialogueLines[bonusScore],
                    offsetX, 14 + nameLen * font.charWidth('哈'),
                    (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset,
                    (7 - nameLen) * font.charWidth('哈'), fontHeight * 2);
            }
        } else {
            if (helpVariantB) {
                graphics.drawString(name, 14, (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset, 0);
                GameManager.drawDialogueText(graphics, dialogueLines[bonusScore],
                    offsetX, 14 + nameLen * font.charWidth('哈'),
                    (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset,
                    (7 - nameLen) * font.charWidth('哈'), fontHeight * 2);
            } else {
                graphics.drawString(name, 14, (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset, 0);
                GameManager.drawDialogueText(graphics, dialogueLines[bonusScore],
                    offsetX, 14 + nameLen * font.charWidth('哈'),
                    (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset,
                    (11 - nameLen) * font.charWidth('哈'), fontHeight * 2);
            }
        }

        // A portrait is loaded at most once per slot, and never in the reduced modes.
        if (portraitIndex == -1 || hasExtraLevels || paused || limitedAssets || fireHeld) {
        } else if (npcImages[portraitIndex] == null) {
            try {
                npcImages[portraitIndex] = Image.createImage("/tou" + portraitIndex + ".png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (portraitIndex != -1) {
            if (wideDialogLayout) {
                graphics.drawImage(npcImages[portraitIndex], 0,
                    screenHeight - backgroundImage3.getHeight()
                    - npcImages[portraitIndex].getHeight() + 4,
                    0);
            } else if (!hasExtraLevels && !paused && !limitedAssets && !fireHeld) {
                graphics.drawImage(npcImages[portraitIndex], 0, 145, 0);
            }
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(16777215);

        // 49184 = 32768 | 16384 | 32. These are the bits keyMask gives the -6 soft key in mode 1,
        // fire (16416 holds both 16384 and 32) and key 5.
        if (isKeyHeld(49184)) {
            if (GameManager.isDialogueActive()) {
                if (!GameManager.isDialogueWaiting()) {
                    // isGrounded must be cleared before calling showDialogue, which ignores any
                    // call while a line is shown. Without this the next line would never be taken.
                    isGrounded = false;
                    GameManager.setTalking(false);
                    int prevScene = bonusScore;
                    if (GameManager.hasMoreLines()){
						showDialogue(++bonusScore);
					}
                    GameManager.hasMoreLines();
                }
            } else {
                GameManager.skipDialogue();
            }
        }
    }

    public static void showDialogue(int index) {
        // A call made while a line is already shown is dropped, so calling this every frame does
        // not restart the current line.
        if (!isGrounded) {
            bonusScore = index;
            isGrounded = true;
            GameManager.setTalking(false);
        }
    }

    // Runs one step of level loading, advancing through the load phases.
    public void updateLevel() {
        // At 40 ms per frame the loop runs at about 25 frames per second. The load phases in
        // keyCounter run in order: 0 resets state and wipes in, 1 frees and reloads images, 2
        // loads tile sheets and spawns, 7 wipes out, and 8 hands over to screenState 7.
        frameDelay = 40L;
        levelLoadActive = true;

        if (keyCounter == 0) {
            levelUpTimer = 0;
            bossDefeated = false;
            for (int i = 0; i < expEntries.length; i++) {
                expEntries[i] = 0;
            }
            bonusScore = 0;
            isPaused = false;
            animFrame = 0;
            isAnimating = true;
            isDead = false;
            isGameStarted = false;
            scriptIndex = 0;
            // bossHp picks the level's files: this script, the tile map "/p" + bossHp + ".bin"
            // and, through waveTable, the tile sheet.
            loadScript("/script" + bossHp + ".bin");
            isExitRequested = false;
            GameWorld.worldTime = 0;
            gameEngine.loadMap(mapData2, mapData2.length);
            GameWorld.setFrozen(false);
            // cameraY2 stays 1 until phase 8 resets it, so this runs once per load even while
            // phase 0 repeats.
            if (cameraY2 == 0) {
                firstDraw = true;
                cameraY2 = 1;
            }
            transitionStep(screenWidth / 16, 1);
            return;
        }

        if (keyCounter == 1) {
            currentMap = 0;
            focusX = 0;
            loadCounter = 0;
            firstDraw = true;
            GameWorld.playerX = 0;
            GameWorld.playerY = 0;
            System.out.println("加图没" + bossHp);
            clearImages();
            loadGameImages(bossHp);
            loadTiles("/p" + bossHp + ".bin");
            keyCounter = 2;
            return;
        }

        if (keyCounter == 2) {
            try {
                if (iconImages[0] == null) {
                    // waveTable groups the 21 levels in sevens. For example, bossHp 9 gives
                    // waveTable 1 and "/level2_tile.png".
                    iconImages[0] = Image.createImage("/level" + (waveTable[bossHp] + 1) + "_tile.png");
                }
                if (iconImages[1] == null) {
                    iconImages[1] = Image.createImage("/level" + (waveTable[bossHp] + 1) + "_0_tile.png");
                }
                // Tiles per sheet row: a 128-pixel-wide sheet with 16-pixel tiles gives 8. A load
                // failure is swallowed and leaves the counts as they were.
                counters[0] = iconImages[0].getWidth() / tileSize2;
                counters[1] = iconImages[1].getWidth() / tileSize2;
            } catch (Exception e) {
            }
            gameEngine.spawnEntities();
            GameWorld.startLevel();
            // There is no return here, so phase 7 runs in the same call.
            keyCounter = 7;
        }

        if (keyCounter == 7) {
            drawTiles(GameWorld.playerX, GameWorld.playerY);
            gameEngine.placeEntities();
            transitionStep(screenWidth / 16, 2);
            if (bossHp == 20) {
                showDialogue(18);
            }
            return;
        }

        if (keyCounter == 8) {
            keyCounter = 0;
            cameraY2 = 0;
            if (soundEnabled) {
                playMusic("soundin", true, 1);
            }
            screenState = 7;
            return;
        }

        // A keyCounter outside the handled phases only counts upward.
        keyCounter++;
    }

    // Maps a raw key code to the game's key bit mask; soft key codes depend on the handset mode.
    private static int keyMask(int key) {
        // The screenScale table is tried first. A code it does not list breaks out of the outer
        // switch and falls through to the shared digit table below, which returns 0 for anything
        // unknown.
        switch (screenScale) {
            case 1:
                switch (key) {
                    case -1:
                        // Each arrow or fire code sets two bits: its own high bit and the bit of
                        // the matching digit key. For example 1028 = 1024 | 4, and 4 is what key 2
                        // yields, so a test for either mask sees the press. Likewise 2304 pairs
                        // with key 8 (256), 4112 with key 4 (16), 8256 with key 6 (64) and 16416
                        // with key 5 (32).
                        return 1028;
                    case -2:
                        return 2304;
                    case -3:
                        return 4112;
                    case -4:
                        return 8256;
                    case -5:
                        return 16416;
                    case -6:
                        return 32768;
                    case -7:
                        return 65536;
                }
                break;
            case 2:
                // This mode matches on the absolute value, so a code and its negation give the
                // same mask. None of these values overlap the codes 35 to 57 handled below.
                switch (Math.abs(key)) {
                    case 1:
                        return 1028;
                    case 2:
                        return 4112;
                    case 5:
                        return 8256;
                    case 6:
                        return 2304;
                    case 20:
                        return 16416;
                    case 21:
                        return 32768;
                    case 22:
                        return 65536;
                }
                break;
            case 3:
                switch (key) {
                    case -1:
                        return 1028;
                    case -2:
                        return 2304;
                    case -3:
                        return 4112;
                    case -4:
                        return 8256;
                    case -5:
                        return 16416;
                    case -21:
                        return 32768;
                    case -22:
                        return 65536;
                }
                break;
        }
        // 48 to 57 are the character codes of '0' to '9', 35 is '#' and 42 is '*'. The extra
        // lowercase letter codes share a digit's bit, so those keys act exactly like that digit.
        switch (key) {
            case 35:
                return 524288;
            case 42:
                return 262144;
            case 48:
            case 109:
                return 1;
            case 49:
                return 2;
            case 50:
            case 116:
                return 4;
            case 51:
                return 8;
            case 52:
            case 102:
                return 16;
            case 53:
            case 103:
                return 32;
            case 54:
            case 104:
                return 64;
            case 55:
                return 128;
            case 56:
            case 98:
                return 256;
            case 57:
                return 512;
            default:
                return 0;
        }
    }
}
