import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

    /**
     * 40 ms per frame is about 25 frames per second. frameDelay starts from this value.
     */
    private static final long TARGET_FRAME_MS = 40;
    public static final String[] menuLabels = {"返回游戏", "保存游戏", "选择关卡", "游戏帮助", "回主菜单"};
    public boolean exitRequested;
    public static DirectGraphics directGraphics;
    public static DirectGraphics backDirectGraphics;
    public static boolean compactLayout = false;
    public static boolean hasExtraLevels = false;
    public boolean hardMode = false;
    public boolean exitNoSelected = false;
    boolean isLoading = false;
    Image bufferImage;
    public boolean helpVariantB = false;
    public static boolean flagL = false;
    public static boolean fireHeld = false;
    public boolean flagO = false;
    public static int screenScale = 1;
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    private static GameCanvas theMIDlet;
    public static int menuStateTimer = 0;
    public static int cameraX2;
    public static int cameraY2;
    public static GameWorld gameEngine;
    public static Font font;
    public static short fontHeight;
    public static Graphics graphics;
    public static int frameCounter4;
    public static int keyState;
    public static int animFrame4;
    public static int releasedKeys;
    public static int inputLockTicks;
    /**
     * 995 is the first screen painted and loads the layout.
     */
    public static int screenState = 995;
    public static boolean isWon;
    private static boolean hiddenPending;
    public static byte[][] mapData = new byte[1][];
    public static int[] mapWidth;
    public static int[] mapHeight;
    public static int[] layerOffsets;
    public static int bufferHeight;
    public static int tileSize2 = 16;
    public static int tileHeight = 16;
    public int offsetX;
    public int offsetY;
    public int cachedTop;
    public int cachedBottom;
    /**
     * Three rows of nine values. Only entries 1 to 4 are touched here, with [2] copied into [1]
     * and [4] into [3] when a chapter starts.
     */
    public static int[] levelConfig =
            {1, 100, 100, 100, 100, 30, 16, 0, 60, 1, 500, 500,
                    80, 80, 25, 7, 0, 60, 1, 500, 500, 60, 60, 30,
                    8, 0, 60};
    public static int levelIndex = 0;
    public static int maxLives = 3;
    public static int maxAmmo = 99;
    public static int defaultStage = 2;
    public static int[] sceneParams = {0, 0, 0};
    public static int flagF;
    public static int loadPhase;
    public long lastFrameTime;
    public static int enemyCount;
    public static int bossHp = 0;
    public static boolean soundEnabled = false;
    public static boolean isGrounded = false;
    public static boolean gameOver;
    int keyCounter;
    int selectedIndex;
    int idleTimer;
    public int pageIndex;
    boolean activeFlag = true;
    boolean isLocked;
    public int comboCount;
    public long frameDelay = TARGET_FRAME_MS;
    static boolean isDead;
    public Image backgroundImage4;
    public Image optionImage;
    public Image titleImage2;
    public static boolean isExitRequested;
    /**
     * borderImages[1] and [2] are drawn by the chapter-select bottom bar.
     */
    static Image[] borderImages = new Image[4];
    int fadeTimer = 0;
    public static int previousState;
    String[] menuItems = null;
    String[] endingPages = null;
    public static boolean menuOpen;
    public int hitEffectTimer;
    public static boolean firstRun = true;
    public static int animationState = 0;
    public static int animTick = 0;
    int moveTimer = 0;
    public static int chapter = 0;
    public Image backgroundImage = null;
    public Image mapImage = null;
    private Image[] choogImages = new Image[4];
    public int currentMenu = 0;
    static int bonusCount = 0;

    public void keyPressed(int keyCode) {
        idleTimer = keyCode;
        if (inputLockTicks > 0)
            return;
        int newKeys = toKeyMask(keyCode);
        // This replaces the mask rather than OR-ing into it, so only the most recent key counts as
        // down. Presses are dropped while inputLockTicks is above zero.
        frameCounter4 = newKeys;
    }

    public void keyReleased(int keyCode) {
        idleTimer = 999;
        // Step two is checked before step one, so a single release advances animationState by at
        // most one.
        if (Player.stepTwoTriggered && animationState == 1) {
            Player.stepTwoTriggered = false;
            animationState++;
            triggerAction(8);
        } else if (Player.stepOneTriggered && animationState == 0) {
            Player.stepOneTriggered = false;
            animationState++;
            triggerAction(6);
        }
        int key = toKeyMask(keyCode);
        // If a frame has already seen this key, its bit is dropped at once. Otherwise the release
        // is deferred through releasedKeys so that a press and release between two frames is not
        // lost.
        if ((animFrame4 & key) != 0)
            frameCounter4 &= (key ^ 0xFFFFFFFF);
        else
            releasedKeys |= key;
    }

    static boolean isKeyHeld(int key) {
        if ((keyState & key) != 0)
            return true;
        return false;
    }

    public void keyRepeated(int keyCode) {
        if (inputLockTicks > 0)
            return;
        int key = toKeyMask(keyCode);
        frameCounter4 = key;
    }

    protected void hideNotify() {
        // activeFlag makes this run once per hide. Sound state goes into isLocked and the current
        // screen into pageIndex, and case 101 restores both when the confirm key is pressed. isWon
        // = true stops waitFrames and runGameLoop from repainting while hidden.
        if (activeFlag) {
            activeFlag = false;
            hiddenPending = true;
            isWon = true;
            isLocked = soundEnabled;
            soundEnabled = false;
            stopMusic();
            pageIndex = screenState;
            screenState = 101;
        }
    }

    protected void showNotify() {
        isWon = false;
        hiddenPending = false;
        // After a hide that went through hideNotify, screenState is 101 here. So this branch runs
        // only when the screen is still 7, that is, when hideNotify did not switch to the pause
        // screen.
        if (screenState == 7 && !isGrounded && !gameOver) {
            cameraY2 = -1;
            screenState = 9;
            setLevel(2);
        }
    }

    public static void repaintCanvas() {
        // serviceRepaints blocks until paint has run, so all game logic in renderState runs on
        // this calling thread's frame timing.
        theMIDlet.repaint();
        theMIDlet.serviceRepaints();
    }

    private void playIntro() {
        loadImages2(2);
        fadeTimer = -8;
        cameraX2 = 3;
        waitFrames(1, 600);
        cameraX2 = 1;
        waitFrames(1, 600);
        cameraX2 = 2;

        waitFrames(1, 600);
    }

    private static void waitFrames(int frames, int delay) {
        long lastTime = System.currentTimeMillis();
        loadPhase = -1;
        // loadPhase starts at -1, so frames = 1 gives two repaints, each followed by a delay-ms
        // wait. playIntro's three calls of (1, 600) therefore show each splash for about 1200 ms.
        // While isWon is set, the loop spins without repainting or counting.
        while (loadPhase < frames) {
            Thread.yield();
            if (isWon) {
                continue;
            }
            repaintCanvas();
            loadPhase++;
            long elapsed;
            do {
                Thread.yield();
                elapsed = System.currentTimeMillis() - lastTime;
            } while (elapsed < delay && elapsed >= 0L);

            lastTime = System.currentTimeMillis();
        }
    }

    private void runGameLoop() {
        // Screen state 0 ends the loop and destroys the MIDlet. exitRequested exits from inside
        // the loop instead.
        while (screenState != 0) {
            Thread.yield();
            if (!isWon) {
                if (inputLockTicks > 0) {
                    inputLockTicks--;
                }
                long now = System.currentTimeMillis();
                lastFrameTime = now;

                repaintCanvas();

                comboCount++;
                // wait out the rest of the frame unless the canvas has been hidden
                if (!hiddenPending) {
                    long elapsed;
                    do {
                        Thread.yield();
                        elapsed = System.currentTimeMillis() - lastFrameTime;
                    } while (elapsed < frameDelay && elapsed > 0L);
                }
            }
            if (exitRequested) {
                cMIDlet.Is_Run = false;
                cMIDlet.instance.exit();
            }
        }
        cMIDlet.instance.destroyApp(true);
    }

    public void run() {
        // font must be set before this thread starts.
        fontHeight = (short) font.getHeight();
        Thread.yield();
        playIntro();
        runGameLoop();
    }

    public static int readUnsignedShort(InputStream inputStream) {
        try {
            int i1 = 0;
            // Reads two bytes, big-endian. For example, 0x01 0x2C gives 300. At end of stream
            // read() returns -1, and masking turns that byte into 0xFF.
            return i1 = (inputStream.read() & 0xFF) << 8 | inputStream.read() & 0xFF;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static int readByte(InputStream inputStream) {
        try {
            return inputStream.read();
        } catch (Exception _ex) {
            return -1;
        }
    }

    public static int readBytes(InputStream inputStream, byte[] _bytes, int _off, int _len) {
        try {
            // At end of stream each remaining byte becomes (byte) -1. The count returned is _len
            // whether or not data was there, and -1 only if an exception is thrown.
            for (int i1 = 0; i1 < _len; i1++)
                _bytes[_off + i1] = (byte) inputStream.read();

            return _len;
        } catch (Exception _ex) {
            return -1;
        }
    }

    static final int readShortAt(byte[] data, int offset) {
        // Both bytes are treated as unsigned, big-endian. For {0x01, 0xF4}, hi = 1 and the low
        // byte reads as -12, so 256 - 12 = 244, plus 256 gives 500.
        int hi = data[offset++];
        if (hi < 0)
            hi += 256;
        int value = (hi << 8) + (data[offset]);
        if (data[offset] < 0)
            value += 256;
        return value;
    }

    public int loadTiles(String path) {
        int offset = 0;
        try {
            InputStream stream = getClass().getResourceAsStream(path);
            int i1 = 1;
            mapData = new byte[i1][];
            mapWidth = new int[i1];
            System.out.println("s_iTileBorderX = " + mapWidth[0]);
            mapHeight = new int[i1];
            layerOffsets = new int[i1];
            // The header is four unsigned shorts, 8 bytes: map width, map height, then the tile
            // size pair, which overwrites the static tile sizes. Each map cell takes 2 bytes per
            // layer, and there are two layers. layerOffsets marks where the second layer starts.
            // For a 20 x 15 map, i3 = 600 and the buffer is 1200 bytes.
            for (int i2 = 0; i2 < i1; i2++) {
                mapWidth[i2] = readUnsignedShort(stream);
                mapHeight[i2] = readUnsignedShort(stream);
                tileSize2 = readUnsignedShort(stream);
                tileHeight = readUnsignedShort(stream);
                offset += 8;
                int i3 = mapHeight[i2] * mapWidth[i2] * 2;
                int i4 = i3 * 2;
                layerOffsets[i2] = i3;
                mapData[i2] = new byte[i4];
                offset += readBytes(stream, mapData[i2], 0, i4);
            }

            stream.close();
            stream = null;
        } catch (Exception exception) {
            offset = -1;
        }
        // Returns the number of bytes consumed, or -1 if anything throws.
        return offset;
    }


    int loadLevelData() {
        try {
            InputStream inputStream = getClass().getResourceAsStream("/a.bin");
            // The file starts with an unsigned-short level count. The result is 2 for that count
            // plus whatever each LevelData.load reports, or 0 on any exception.
            int i1 = readUnsignedShort(inputStream);
            int i2 = 2;
            GameWorld.levels = new LevelData[i1];
            for (int i3 = 0; i3 < i1; i3++) {
                LevelData levelData = new LevelData();
                GameWorld.levels[i3] = levelData;
                i2 += levelData.load(inputStream);
            }
            inputStream.close();
            inputStream = null;
            return i2;
        } catch (Exception _ex) {
            return 0;
        }
    }


    public void fillScreen(int color) {
        // Also resets the clip to the full screen, so callers get a full-screen clip afterwards.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(color);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
    }

    private static final void setClipRect(int x, int y, int w, int h) {
        graphics.setClip(x, y, w, h);
    }

    public void drawLevelSelect() {
        setClipRect(0, 0, screenWidth, screenHeight);
        fillScreen(0);
        graphics.setColor(0xff0000);
        graphics.drawString("请选择关卡：" + bossHp, 0, screenHeight / 2, 0);
    }

    private void renderState(Graphics g) {
        // keyState keeps only the bits that are down now but were not down last frame, so
        // isKeyHeld is true for one frame per press and not for the whole time a key is held.
        // animFrame4 then stores this frame's mask for the next comparison.
        keyState = (~animFrame4) & frameCounter4;
        animFrame4 = frameCounter4;
        graphics = g;
        backDirectGraphics = DirectUtils.getDirectGraphics(graphics);
        setClipRect(0, 0, screenWidth, screenHeight);
        graphics.setFont(font);
        try {
            switch (screenState) {
                case -7:
                    drawExitConfirm(graphics);
                    break;
                case -6:
                    drawMoreGames(graphics);
                    break;
                case -5:
                    drawVisitConfirm(graphics);
                    break;
                case 1:
                    drawSplash();
                    break;
                case 2:
                    if (firstRun) {
                        // animationState reaching 8 ends the first-run sequence. Until then each
                        // frame only advances the loading phase.
                        if (animationState == 8) {
                            mapImage = null;
                            backgroundImage = null;
                            firstRun = false;
                            animationState = 0;
                            // Copies levelConfig[2] into [1] and [4] into [3]. The chapter-select
                            // back path does the same.
                            levelConfig[1] = levelConfig[2];
                            levelConfig[3] = levelConfig[4];
                            // Rounds bossHp down to the first stage of its chapter, seven stages
                            // per chapter. For example, 10 gives chapter 1 and bossHp 7.
                            chapter = bossHp / 7;
                            bossHp = chapter * 7;
                            switch (chapter) {
                                case 0:
                                    sceneParams[1] = 30;
                                    sceneParams[2] = 367;
                                    break;
                                case 1:
                                    sceneParams[1] = 60;
                                    sceneParams[2] = 367;
                                    break;
                                case 2:
                                    sceneParams[1] = 60;
                                    sceneParams[2] = 367;
                                    break;
                            }
                            initMenu();
                            break;
                        }
                        advanceLoadPhase();
                        break;
                    }
                    initMenu();
                    break;
                case 3:
                    showLoadingScreen();
                    break;
                case 4:
                    drawLevelSelect();
                    break;
                case 5:
                    updateMenu();
                    break;
                case 7:
                    renderFrame();
                    break;
                case 9:
                    drawTreasureScreen();
                    break;
                case 11:
                    updateLoading();
                    break;
                case 12:
                    menuItems = wrapText("传说在几千年前,黑暗王朝的使节满载着黄金路过这片海域时,不幸遇到了强烈的暴风雨,沉入海底,有人说,他们遇到并没有遇到暴风雨,而是亡灵的召唤...几千年来,无数人为了找寻那份宝藏而葬身这片海域,但灵魂却久久不能安息...人们把那个充满恐惧与邪恶的地方称为黑暗之海...", screenWidth >> 1);
                    drawCredits(menuItems);
                    break;
                case 13:
                    endingPages = wrapText("幽灵大魔王死后,突然间海域上的黑气散去,船长的尸体也瞬间蒸发.船长帕克找到了传说中的宝藏,但是,是什么让亡灵船长在这里守护了几千年?他的背后还隐藏着什么呢?\n未完待续", screenWidth >> 1);
                    drawCredits(endingPages);
                    break;
                case 14:
                    drawMenu(hitEffectTimer);
                    break;
                case 75: {
                    graphics.drawImage(choogImages[1], 0, 0, 0);
                    String[] descLines = wrapText(chapterTexts[chapter], 190);
                    graphics.setColor(0);

                    if (flagO) {
                        graphics.setClip(0, 170, screenWidth, 58);
                    } else {
                        if (hasExtraLevels) {
                            graphics.setClip(0, 165, screenWidth, 40);
                        } else {
                            graphics.setClip(0, 240, screenWidth, 72);
                        }
                    }

                    // Each line is drawn twice, the copy five lines lower, and moveTimer wraps
                    // after five line heights. The text scrolls up and restarts from the top while
                    // the clip hides everything outside the text box.
                    for (int i = 0; i < descLines.length; i++) {
                        if (flagO) {
                            graphics.drawString(descLines[i], screenWidth >> 1, 170 + (i) * font.getHeight() - moveTimer, Graphics.HCENTER | Graphics.TOP);
                            graphics.drawString(descLines[i], screenWidth >> 1, 170 + (i + 5) * font.getHeight() - moveTimer, Graphics.HCENTER | Graphics.TOP);
                        } else if (hasExtraLevels) {
                            graphics.drawString(descLines[i], screenWidth >> 1, 165 + i * font.getHeight() - moveTimer, Graphics.HCENTER | Graphics.TOP);
                            graphics.drawString(descLines[i], screenWidth >> 1, 165 + (i + 5) * font.getHeight() - moveTimer, Graphics.HCENTER | Graphics.TOP);
                        } else {
                            graphics.drawString(descLines[i], screenWidth >> 1, 245 + i * font.getHeight() - moveTimer, Graphics.HCENTER | Graphics.TOP);
                            graphics.drawString(descLines[i], screenWidth >> 1, 245 + (i + 5) * font.getHeight() - moveTimer, Graphics.HCENTER | Graphics.TOP);
                        }
                    }

                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    switch (chapter) {
                        case 0:
                            if (flagO) {
                                graphics.drawImage(choogImages[2], 53, 111, 0);
                            } else if (hasExtraLevels) {
                                if (compactLayout)
                                    graphics.drawImage(choogImages[2], 1, 109, 0);
                                else
                                    graphics.drawImage(choogImages[2], 10, 84, 0);
                            } else
                                graphics.drawImage(choogImages[2], 19, 146, 0);
                            break;
                        case 1:
                            if (flagO)
                                graphics.drawImage(choogImages[2], 102, 43, 0);
                            else if (hasExtraLevels) {
                                if (compactLayout)
                                    graphics.drawImage(choogImages[2], 51, 40, 0);
                                else
                                    graphics.drawImage(choogImages[2], 45, 38, 0);
                            } else
                                graphics.drawImage(choogImages[2], 68, 78, 0);
                            break;
                        case 2:
                            if (flagO)
                                graphics.drawImage(choogImages[2], 163, 47, 0);
                            else if (hasExtraLevels) {
                                if (compactLayout)
                                    graphics.drawImage(choogImages[2], 111, 45, 0);
                                else
                                    graphics.drawImage(choogImages[2], 91, 39, 0);
                            } else
                                graphics.drawImage(choogImages[2], 129, 82, 0);
                            break;
                    }

                    // bonusCount 0 draws both markers, 1 draws only the second, and 2 or more
                    // draws none.
                    if (bonusCount < 2) {
                        if (flagO) {
                            if (bonusCount < 1)
                                graphics.drawImage(choogImages[3], 92, 51, 0);
                            graphics.drawImage(choogImages[3], 152, 55, 0);
                        } else if (hasExtraLevels) {
                            if (compactLayout) {
                                if (bonusCount < 1)
                                    graphics.drawImage(choogImages[3], 41, 50, 0);
                                graphics.drawImage(choogImages[3], 102, 53, 0);
                            } else {
                                if (bonusCount < 1)
                                    graphics.drawImage(choogImages[3], 35, 53, 0);
                                graphics.drawImage(choogImages[3], 85, 56, 0);
                            }
                        } else {
                            if (bonusCount < 1)
                                graphics.drawImage(choogImages[3], 60, 90, 0);
                            graphics.drawImage(choogImages[3], 123, 92, 0);
                        }
                    }

                    drawBottomBar(borderImages[1], borderImages[2]);

                    // moveTimer advances one pixel every second frame.
                    animTick++;
                    if (animTick % 2 == 0) {
                        animTick = 0;
                        moveTimer++;
                    }
                    if (moveTimer > font.getHeight() * 5) {
                        moveTimer = 0;
                    }

                    if (GameCanvas.isKeyHeld(8256)) {
                        animTick = 0;
                        moveTimer = 0;
                        // Moving right is allowed only up to bonusCount and never past chapter 2,
                        // so bonusCount sets how many chapters can be chosen.
                        if (chapter < bonusCount && chapter < 2)
                            chapter++;
                    } else if (isKeyHeld(4112)) {
                        animTick = 0;
                        moveTimer = 0;
                        if (chapter > 0) {
                            chapter--;
                        }
                    }

                    // 65536 is the bit isConfirmHeld tests. With hasExtraLevels it opens screen 5.
                    // Otherwise it applies the stage, resets the world and starts play, or returns
                    // to menu 14 if that is where the selection came from.
                    if (GameCanvas.isKeyHeld(65536)) {
                        if (hasExtraLevels) {
                            changeScreen(5);
                        } else {
                            applyStage(bossHp);
                            gameEngine.reset();
                            animTick = 0;
                            moveTimer = 0;
                            releaseImages(0);
                            if (currentMenu == 14) {
                                screenState = 14;
                                currentMenu = 0;
                                loadImages2(1);
                            } else {
                                restartGame();
                            }
                        }
                    } else if (isKeyHeld(32768) || isKeyHeld(16416)) {
                        animTick = 0;
                        moveTimer = 0;
                        screenState = 2;
                        menuOpen = false;
                        isExitRequested = false;
                        levelConfig[1] = levelConfig[2];
                        levelConfig[3] = levelConfig[4];
                        releaseImages(0);
                        switch (chapter) {
                            case 0:
                                sceneParams[1] = 30;
                                sceneParams[2] = 367;
                                break;
                            case 1:
                                sceneParams[1] = 60;
                                sceneParams[2] = 367;
                                break;
                            case 2:
                                sceneParams[1] = 70;
                                sceneParams[2] = 367;
                                break;
                        }
                        bossHp = chapter * 7;
                    }
                }
                break;
                case 100:
                    runMenuFrame();
                    break;
                case 101:
                    graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    graphics.setColor(0xffffff);
                    graphics.drawString("暂停", GameCanvas.screenWidth / 2 - 10, GameCanvas.screenHeight / 2 - 10, 0);
                    graphics.drawString("返回", GameCanvas.screenWidth - 48, GameCanvas.screenHeight - 28, 0);
                    // Restores the screen and sound saved by hideNotify. previousState 14 or 5
                    // takes precedence over pageIndex and is then cleared.
                    if (isKeyHeld(65536)) {
                        activeFlag = true;
                        screenState = pageIndex;
                        soundEnabled = isLocked;
                        if (soundEnabled) {
                            if (previousState == 7 || pageIndex == 7 || pageIndex == 14) {
                                if (previousState == 107) {
                                    playMusic("soundopen", true, 1);
                                } else {
                                    playMusic("soundin", true, 1);
                                }
                            } else {
                                playMusic("soundopen", true, 1);
                            }
                        }
                        if (previousState == 14 || previousState == 5) {
                            screenState = previousState;
                            previousState = 0;
                        }
                    }
                    break;
                case 102:
                    updateOptions();
                    break;
                case 103:
                    updateIntro2();
                    break;
                case 104:
                    showNewGameConfirm();
                    break;
                case 107:
                    playIntroScene();
                    break;
                case 155:
                    drawHelpScreen(g);
                    break;
                case 156:
                    drawAboutScreen(g);
                    break;
                case 216:
                    showSoundConfirm();
                    break;
                case 500:
                    fillScreen(0);
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.setColor(0xffffff);
                    graphics.drawString("是否返回主菜单？", screenWidth >> 1, 62, Graphics.HCENTER | Graphics.TOP);
                    drawBottomLabels("是", "否");
                    // Confirm goes back to the screen saved in previousState, while back restarts
                    // the game.
                    if (isKeyHeld(65536)) {
                        screenState = previousState;
                        previousState = 0;
                    } else if (isKeyHeld(32768)) {
                        previousState = 0;
                        restartGame();
                    }
                    break;
                // Layout loads once on the first paint, then state 996 takes over.
                case 995:
                    fillScreen(0);
                    loadLayout();
                    screenState = 996;
                    break;
                case 996:
                    paintSequence(graphics);
                    break;
                default:
                    break;
            }
            // A key released before any frame saw it stays in frameCounter4 for exactly one frame
            // so the tap still counts, and is cleared here. Any such release clears the whole
            // mask, not only that key's bit.
            if (releasedKeys != 0) {
                frameCounter4 = 0;
            }
            releasedKeys = 0;
            // graphics is only valid during paint, so it is cleared once the frame is done.
            graphics = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void updateOptions() {
    }

    public void runMenuFrame() {
    }

    public static void requestRestart() {
        // This is the same transition showNotify makes from play: camera reset and state 9.
        cameraY2 = -1;
        isDead = true;
        screenState = 9;
    }

    private boolean isBackHeld() {
        return (keyState & 0x8000) != 0;
    }

    private boolean isConfirmHeld() {
        return (keyState & 0x10000) != 0;
    }

    private boolean isNavHeld() {
        return (keyState & 0x404) != 0;
    }

    private void drawSplash() {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // cameraX2 selects which intro image playIntro is showing: 3 for the title, 2 for the
        // background with its update, and anything else for the option image. Anchor 3 is HCENTER
        // | VCENTER.
        if (cameraX2 == 3) {
            fillScreen(0);
            if (titleImage2 != null)
                graphics.drawImage(titleImage2, screenWidth >> 1, screenHeight >> 1, 3);
            return;
        }
        if (cameraX2 == 2) {
            fillScreen(16777215);
            if (backgroundImage4 != null) {
                graphics.drawImage(backgroundImage4, screenWidth >> 1, screenHeight >> 1, 3);
                updateIntro();
            }
            return;
        }
        fillScreen(0);
        if (optionImage != null)
            graphics.drawImage(optionImage, screenWidth >> 1, screenHeight >> 1, 3);
    }
}
