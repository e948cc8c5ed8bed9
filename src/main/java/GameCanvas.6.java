import com.nokia.mid.ui.DirectGraphics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {

    public static final String[] menuLabels = {"\u8fd4\u56de\u6e38\u620f", "\u4fdd\u5b58\u6e38\u620f",
            "\u9009\u62e9\u5173\u5361", "\u6e38\u620f\u5e2e\u52a9", "\u56de\u4e3b\u83dc\u5355"};
    public static DirectGraphics directGraphics;
    public static DirectGraphics backDirectGraphics;
    public static boolean deviceFlag = false;
    public static boolean hasExtraLevels = false;
    public boolean hardMode = false;
    public boolean swapSoftKeys = false;
    public boolean helpVariantB = false;
    public static boolean skipMoreGames = false;
    public static boolean optionFlag = false;
    public static boolean quickExit = false;
    public boolean stateFlag = false;
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int displayOffset = 0;
    public static Image[] images;
    public static boolean enabledFlag = true;
    public static boolean pendingFlag;
    public static int cameraY2;
    public static GameWorld gameEngine;
    public static Font font;
    public static short fontHeight;
    public static Graphics graphics;
    public static int keyState;
    public static int animFrame4;
    public static int screenState = 995;
    public static Image[] buttonImages = new Image[4];
    public static int frameCount;
    public static byte moveDirection;
    /**
     * Three groups of nine ints. Entries 1/2 and 3/4 are paired by the copies in loadProgress and
     * drawTreasureScreen, and the array's length is part of the save record.
     */
    public static int levelConfig[] = {
        1,
        100,
        100,
        100,
        100,
        30,
        16,
        0,
        60,
        1,
        500,
        500,
        80,
        80,
        25,
        7,
        0,
        60,
        1,
        500,
        500,
        60,
        60,
        30,
        8,
        0,
        60
    };
    public static String currentMessage = "";
    public static int savedValue;
    public static int auxValue;
    public static int bossHp = 0;
    public static byte scriptIndex;
    public static boolean textEnded;
    public static boolean soundEnabled = false;
    public static byte hitStun;
    int keyCounter;
    boolean activeFlag = true;
    static boolean isDead;
    public static int previousState;
    static int pageIndex2;
    static int difficulty = 2;
    boolean isReturnPending;
    static Image lastImage;
    static Image backImage;
    /**
     * Copied from the defaults once at class load; later changes to screenWidth or screenHeight do
     * not reach these.
     */
    static int canvasWidth1 = screenWidth;
    static int canvasHeight2 = screenHeight;
    public static boolean keepRunning = true;
    String[] helpItems = null;
    int creditsDelay = 0;
    int scrollOffset = 0;
    int pageIndex3 = 0;
    int pageCount = 1;
    boolean introShown;
    public static int levelReady;
    public int canvasWidth;
    public int canvasHeight;
    public static int chapter = 0;
    static int bonusCount = 0;

    private void runMenuFrame() {
        // The back mask returns to the saved previous state, or to state 5 when none is saved, and
        // clears the page position so the next text opens at page one.
        if (isKeyHeld(65536)) {
            if (previousState == 0) {
                screenState = 5;
            } else {
                screenState = previousState;
                previousState = 0;
            }
            moveDirection = -1;
            pageIndex2 = 0;
            scriptIndex = 0;
            if (previousState != 0) {
                screenState = 5;
            }
            return;
        }
        // hitStun 3 and 4 show three-page texts with page turning; 2 shows the sound setting and
        // toggles it.
        if (hitStun != 3 && hitStun != 4) {
            if (hitStun == 2) {
                if (isKeyHeld(49184)) {
                    soundEnabled = !soundEnabled;
                    cameraY2 = 0;
                    if (!soundEnabled) {
                        stopMusic();
                    } else if (previousState == 0) {
                        playMusic("soundopen", true, 1);
                    } else {
                        playMusic("soundin", true, 1);
                    }
                }
            }
        } else {
            System.out.println((new StringBuffer()).append("s_byPag e ========").append(moveDirection).toString());
            if (isNavHeld()) {
                moveDirection = 2;
                cameraY2 = 0;
            } else if (isKeyHeld(0xc920)) {
                moveDirection = 1;
                cameraY2 = 0;
            }
        }
        // cameraY2 counts frames since the screen was invalidated: frame 0 clears to black, frame
        // 1 draws the page, later frames draw nothing new. Setting it back to 0 forces a clear and
        // redraw.
        if (cameraY2 == 0) {
            graphics.setColor(0);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        } else if (cameraY2 == 1) {
            if (hitStun == 4) {
                // This is the page count shown as "n/difficulty" and it bounds page turns in
                // drawWrappedText.
                difficulty = 3;
                if (hasExtraLevels) {
                    drawWrappedText("\u5173\u4e8e^\u7687\u5bb6\u6d77\u76d7\u4e4b^\u851a\u84dd\u5b9d\u85cf^\u793a\u4f8b\u6e38\u620f^\u5de5\u4f5c\u5ba4^\u5ba2\u670d\u7535\u8bdd:^0123456789^\u5ba2\u670d\u90ae\u7bb1\uff1a^^^help@game^.example", 30, 10, 0xffe45f);
                } else {
                    drawWrappedText("\u5173\u4e8e^^^^\u7687\u5bb6\u6d77\u76d7\u4e4b\u851a\u84dd\u5b9d\u85cf^\u793a\u4f8b\u6e38\u620f^\u5de5\u4f5c\u5ba4^^^^^\u5ba2\u670d\u7535\u8bdd\uff1a^0123456789^\u5ba2\u670d\u90ae\u7bb1\uff1a^help@game.example", 30, 10, 0xffe45f);
                }
            } else if (hitStun == 3) {
                difficulty = 3;
                if (hardMode) {
                    drawWrappedText("\u5e2e\u52a9^\u5de6\u53f3\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5de6\u53f3\u79fb\u52a8.^\u4e0a\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5411\u4e0a\u8df3\u8dc3.^\u8fde\u7eed\u6309\u4e24\u6b21\u4e0a\u65b9\u5411\u952e\u4e3a2\u6bb5\u8df3.^0\u952e\uff1a\u5fc5\u6740.^\u89e6\u6478\u5c4f\u5e55\u5de6\u4e0b\u89d2\u4e3a^\u786e\u5b9a/\u6e38\u620f\u4e2d\u8c03\u51fa\u5b50\u83dc\u5355.^\u89e6\u6478\u5c4f\u5e55\u53f3\u4e0b\u89d2^\u4e3a\u8fd4\u56de.^\u89e6\u6478\u5c4f\u5e55\u53f3\u4e0a\u89d2^\u4e3a0\u952e", 30, 10, 0xffe45f);
                } else if (helpVariantB) {
                    drawWrappedText("\u5e2e\u52a9^\u5de6\u53f3\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5de6\u53f3\u79fb\u52a8.^\u4e0a\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5411\u4e0a\u8df3\u8dc3.^\u8fde\u7eed\u6309\u4e24\u6b21\u4e0a^\u65b9\u5411\u952e\u4e3a2\u6bb5\u8df3.^0\u952e\uff1a\u5fc5\u6740.^\u5de6\u8f6f\u952e\u4e3a^\u786e\u5b9a/\u6e38\u620f\u4e2d^\u8c03\u51fa\u5b50\u83dc\u5355.^\u53f3\u8f6f\u952e^\u4e3a\u8fd4\u56de.", 30, 10, 0xffe45f);
                } else if (hasExtraLevels) {
                    drawWrappedText("\u5e2e\u52a9^\u6570\u5b57\u952e4/6\u6216\u5de6\u53f3\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5de6\u53f3\u79fb\u52a8.^\u6570\u5b57\u952e2\u6216\u4e0a\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5411\u4e0a\u8df3\u8dc3.^\u8fde\u7eed\u6309\u4e24\u6b21^\u6570\u5b57\u952e2\u6216^\u4e0a\u65b9\u5411\u952e\u4e3a2\u6bb5\u8df3.^0\u952e\uff1a\u5fc5\u6740.^\u5de6\u8f6f\u952e\u4e3a^\u786e\u5b9a/\u6e38\u620f\u4e2d^\u8c03\u51fa\u5b50\u83dc\u5355.^\u53f3\u8f6f\u952e^\u4e3a\u8fd4\u56de.", 30, 10, 0xffe45f);
                } else {
                    drawWrappedText("\u5e2e\u52a9^\u6570\u5b57\u952e4/6\u6216\u5de6\u53f3\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5de6\u53f3\u79fb\u52a8.^\u6570\u5b57\u952e2\u6216\u4e0a\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5411\u4e0a\u8df3\u8dc3.^\u8fde\u7eed\u6309\u4e24\u6b21^\u6570\u5b57\u952e2\u6216^\u4e0a\u65b9\u5411\u952e\u4e3a2\u6bb5\u8df3.^0\u952e\uff1a\u5fc5\u6740.^\u5de6\u8f6f\u952e\u4e3a^\u786e\u5b9a/\u6e38\u620f\u4e2d^\u8c03\u51fa\u5b50\u83dc\u5355.^\u53f3\u8f6f\u952e^\u4e3a\u8fd4\u56de.", 30, 10, 0xffe45f);
                }
            } else if (hitStun == 2) {
                difficulty = 1;
                currentMessage = soundEnabled ? "\u97f3\u4e50\uff1a\u5f00\u542f" : "\u97f3\u4e50\uff1a\u5173\u95ed";
                drawWrappedText(currentMessage, 30, 10, 0xffe45f);
            }
            // The next-page label is hidden on the last page and while a forward turn is pending.
            if ((hitStun == 3 || hitStun == 4) && pageIndex2 + 1 != difficulty && moveDirection != 1) {
                drawBottomLabels("\u4e0b\u4e00\u9875", null);
            }
            if (hitStun == 2) {
                drawBottomLabels("\u786e\u5b9a", null);
            }
            drawBottomLabels(null, "\u8fd4\u56de");
            drawText((new StringBuffer()).append(pageIndex2 + 1).append("/").append(difficulty).toString(), -1, screenHeight - fontHeight, 0, 16777215);
        }
        cameraY2++;
    }

    // Draws '^'-separated lines, eight per page, turning the page in the pending direction first.
    static void drawWrappedText(String text, int x, int y, int color) {
        int start = 0;
        int linesPerPage = 8;
        // difficulty serves as the page count here. moveDirection 1 turns forward unless on the
        // last page; any other value but -1 turns back unless on the first. A forward turn is
        // ignored once the previous call reached the end of the text.
        if (moveDirection != -1 && !textEnded) {
            if (moveDirection == 1) {
                if (pageIndex2 < difficulty - 1) {
                    pageIndex2++;
                    scriptIndex += linesPerPage;
                }
            } else if (pageIndex2 > 0) {
                pageIndex2--;
                scriptIndex -= linesPerPage;
            }
            resetPageDirection();
        } else if (textEnded && scriptIndex > 0 && moveDirection == 2 && pageIndex2 > 0) {
            scriptIndex -= linesPerPage;
            pageIndex2--;
            resetPageDirection();
        }
        // Lines before scriptIndex start above y=2 and are skipped but still consumed from the
        // text. With fontHeight 16 and scriptIndex 8, lineY starts at 2 - 8*17 = -134, so the
        // ninth line lands at y=2; the loop stops at 2 + 17*8 = 138.
        int lineY = 2 - scriptIndex * (fontHeight + 1);
        textEnded = false;
        int lineCount = 0;
        while (lineY < 2 + (fontHeight + 1) * linesPerPage) {
            int end = text.indexOf('^', start);
            if (end == -1) {
                end = text.length();
            }
            String line = text.substring(start, end);
            if (lineY >= 2) {
                // A shadow copy is drawn first, one pixel right and down in dark grey, so the
                // coloured line sits on top.
                drawText(line, (screenWidth - font.stringWidth(line)) / 2 + 1, lineY + 1, 0x444444, 0);
                drawText(line, -1, lineY, color, -1);
            }
            lineY += fontHeight + 1;
            start = end + 1;
            // start passes the length only after the final segment, which has no trailing '^';
            // textEnded tells the next call that the end was reached.
            if (start > text.length()) {
                textEnded = true;
                return;
            }
            lineCount++;
        }
    }

    static void resetPageDirection() {
        // In state 11 the direction is kept, so the page keeps turning on each following call
        // until a limit stops it.
        if (screenState != 11) {
            moveDirection = -1;
        }
    }

    public static void saveProgress() {
        int enemyRestore = bossHp;
        byte abyte0[] = null;
        RecordStore recordstore;
        try {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            System.out.println((new StringBuffer()).append("\u5F00\u59CB\u8BB0\u5F55\u5173\u5361\u6570").append(bossHp).toString());
            // The record is bossHp, then every levelConfig entry in order, then bonusCount, all as
            // 4-byte ints. With 27 entries that is 116 bytes. loadProgress reads in the same
            // order, so a change here, or to levelConfig's length, must be made there too.
            dataoutputstream.writeInt(bossHp);
            for (int j = 0; j < levelConfig.length; j++) {
                dataoutputstream.writeInt(levelConfig[j]);
            }

            dataoutputstream.writeInt(bonusCount);
            abyte0 = bytearrayoutputstream.toByteArray();
            bytearrayoutputstream.close();
            dataoutputstream.close();

        } catch (Exception exception) {
        }
        // If building the bytes threw, abyte0 is still null; the write below then throws too and
        // is swallowed, leaving any stored record as it was.
        try {
            recordstore = RecordStore.openRecordStore("wudangkkkk999", true);
            if (recordstore.getNumRecords() > 0) {
                // Only record 1 is used. It is overwritten when the store already holds a record
                // and added otherwise, relying on a new store handing out ID 1 first.
                recordstore.setRecord(1, abyte0, 0, abyte0.length);
            } else {
                recordstore.addRecord(abyte0, 0, abyte0.length);
            }
            recordstore.closeRecordStore();
        } catch (Exception exception1) {
        }

        bossHp = enemyRestore;
    }

    public boolean loadProgress() {
        RecordStore recordstore;
        try {
            // Opening without creation throws when no save exists; the catch turns that into
            // false, as an empty store does.
            recordstore = RecordStore.openRecordStore("wudangkkkk999", false);
            if (recordstore.getNumRecords() <= 0) {
                return false;
            }

            byte abyte0[] = recordstore.getRecord(1);
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte0);
            DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
            bossHp = datainputstream.readInt();
            for (int i = 0; i < levelConfig.length; i++) {
                // Reads exactly levelConfig.length ints, so a shorter record throws EOFException
                // partway. Values already read stay changed and the method returns false.
                levelConfig[i] = datainputstream.readInt();
            }

            // Entry 1 is refilled from entry 2 on every load, so the saved value of entry 1 is not
            // kept; drawTreasureScreen does the same copy.
            levelConfig[1] = levelConfig[2];
            bonusCount = datainputstream.readInt();
            datainputstream.close();
            recordstore.closeRecordStore();
            return true;
        } catch (Exception exception) {
        }
        return false;
    }

    private void drawMoreGames(Graphics g) {
        try {
            // Loaded once and kept until a return path clears it; a load failure is swallowed and
            // leaves it null.
            if (lastImage == null) {
                lastImage = Image.createImage("/last.png");
            }
        } catch (Exception e) {
        }
        // Clip and fill use the class-load copies of the default size, while text is centred on
        // the instance canvasWidth and canvasHeight.
        g.setClip(0, 0, canvasWidth1, canvasHeight2);
        g.setColor(0);
        g.fillRect(0, 0, canvasWidth1, canvasHeight2);
        g.drawImage(lastImage, 0, 0, 0);
        g.setColor(0xffffff);
        g.drawString("\u66F4\u591A\u7CBE\u5F69\u6E38\u620F", (canvasWidth - font.stringWidth("\u66F4\u591A\u7CBE\u5F69\u6E38\u620F")) >> 1, (canvasHeight >> 1) - 30, 0);
        g.drawString("\u5C3D\u5728\u6E38\u620F\u9891\u9053", (canvasWidth - font.stringWidth("\u5C3D\u5728\u6E38\u620F\u9891\u9053")) >> 1, canvasHeight >> 1, 0);
        g.drawString("wap.games.example", (canvasWidth - font.stringWidth("wap.games.example")) >> 1, (canvasHeight >> 1) + 30, 0);
        g.drawString("\u786E\u5B9A", 0, canvasHeight - 25, 0);
        g.drawString("\u9000\u51FA", canvasWidth - font.stringWidth("\u786E\u5B9A") - 1, canvasHeight - 25, 0);
        if (isKeyHeld(49184)) {
            requestStop();
            cMIDlet.instance.exit();
        } else if (isKeyHeld(65536)) {
            screenState = 0;
        }
    }

    private void drawExitConfirm(Graphics g) {
        try {
            if (lastImage == null) {
                lastImage = Image.createImage("/last.png");
            }
        } catch (Exception e) {
        }
        g.setClip(0, 0, canvasWidth1, canvasHeight2);
        g.setColor(0);
        g.fillRect(0, 0, canvasWidth1, canvasHeight2);
        g.setColor(0xffffff);
        g.drawString("\u662F\u5426\u9000\u51FA\uFF1F", (canvasWidth - font.stringWidth("\u662F\u5426\u9000\u51FA\uFF1F")) >> 1, (canvasHeight >> 1), 0);
        // With swapSoftKeys the labels trade sides, the confirm mask takes the return path and the
        // back mask goes to state -6. Without it the confirm mask leaves, directly when
        // skipMoreGames or quickExit, else via state -6, and the back mask returns.
        if (swapSoftKeys) {
            g.drawString("\u5426", 0, canvasHeight - 25, 0);
            g.drawString("\u662F", canvasWidth - font.stringWidth("\u5426"), canvasHeight - 25, 0);
        } else {
            g.drawString("\u662F", 0, canvasHeight - 25, 0);
            g.drawString("\u5426", canvasWidth - font.stringWidth("\u5426"), canvasHeight - 25, 0);
        }
        if (isKeyHeld(49184)) {
            if (swapSoftKeys) {
                backImage = null;
                lastImage = null;
                if (!isReturnPending) {
                    screenState = 5;
                    if (soundEnabled) {
                        playMusic("soundopen", true, 1);
                    }
                } else {
                    screenState = 14;
                    if (soundEnabled) {
                        playMusic("soundin", true, 1);
                    }
                }
            } else if (skipMoreGames || quickExit) {
                activeFlag = false;
                cMIDlet.Is_Run = true;
                cMIDlet.instance.exit();
            } else {
                screenState = -6;
            }
        } else if (isKeyHeld(65536)) {
            if (swapSoftKeys) {
                buttonImages = null;
                screenState = -6;
            } else {
                backImage = null;
                lastImage = null;
                // Returning frees both images so they load again next time, and resumes state 14
                // when a return is pending, otherwise state 5, with the matching tune.
                if (!isReturnPending) {
                    screenState = 5;
                    if (soundEnabled) {
                        playMusic("soundopen", true, 1);
                    }
                } else {
                    screenState = 14;
                    if (soundEnabled) {
                        playMusic("soundin", true, 1);
                    }
                }
            }
        }
    }

    public void drawVisitConfirm(Graphics g) {
        try {
            if (lastImage == null) {
                lastImage = Image.createImage("/last.png");
            }
        } catch (Exception e) {
        }
        g.setClip(0, 0, canvasWidth1, canvasHeight2);
        g.setColor(0);
        g.fillRect(0, 0, canvasWidth1, canvasHeight2);
        g.drawImage(lastImage, 0, 0, 0);
        g.setColor(0xffffff);
        g.drawString("\u786E\u5B9A\u8BBF\u95EE\u6E38\u620F", (canvasWidth - font.stringWidth("\u786E\u5B9A\u8BBF\u95EE\u6E38\u620F")) >> 1, (canvasHeight >> 1) - 30, 0);
        g.drawString("\u9891\u9053\u5E76\u9000\u51FA\uFF1F", (canvasWidth - font.stringWidth("\u9891\u9053\u5E76\u9000\u51FA\uFF1F")) >> 1, canvasHeight >> 1, 0);
        g.drawString("\u786E\u5B9A", 0, canvasHeight - 25, 0);
        g.drawString("\u8FD4\u56DE", canvasWidth - font.stringWidth("\u786E\u5B9A") - 1, canvasHeight - 25, 0);
        // Confirm stops the loop and exits; back returns to state 5.
        if (isKeyHeld(49184)) {
            requestStop();
            activeFlag = false;
            cMIDlet.instance.exit();
        } else if (isKeyHeld(65536)) {
            backImage = null;
            lastImage = null;
            screenState = 5;
            if (soundEnabled) {
                playMusic("soundopen", true, 1);
            }
        }
    }

    private static void requestStop() {
        stopRunning();
    }

    public static void stopRunning() {
        keepRunning = false;
    }

    private void drawTreasureScreen() {

        setClipRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        drawTiles(GameWorld.cameraX, GameWorld.cameraY);
        // While alive the world is drawn under the HUD; when dead it is drawn after the HUD
        // instead, then covered by the fill.
        if (!isDead)
            gameEngine.render();
        drawHud();
        if (isDead) {
            gameEngine.render();
            fillScreen(0x8c5b08);
            // Wrapped to half the screen width and stacked one font height apart from an eighth of
            // the way down.
            helpItems = wrapText("\u5B9D\u85CF...\u6211\u7684\u5B9D\u85CF...!", screenWidth >> 1);
            for (int i = 0; i < helpItems.length; i++) {
                drawOutlinedText(helpItems[i], -1, (screenHeight >> 3) + i * font.getHeight(), 0xffffff, 0xff0000, 20);
            }
            
        }
        if (!isDead)
            drawBottomLabels("\u786E\u8BA4", null);
        else
            drawBottomLabels("\u56DE\u4E3B\u83DC\u5355", "\u91CD\u65B0\u5F00\u59CB");
        if (isConfirmHeld()) {
            levelReady = 0;
            // Up to 20, play resumes at the start of the current block of seven: bossHp 17 gives
            // chapter 2 and bossHp 14. Above 20 the game restarts.
            if (bossHp <= 20) {
                screenState = 2;
                // Entries 1 and 3 are refilled from 2 and 4 before the replay.
                levelConfig[1] = levelConfig[2];
                levelConfig[3] = levelConfig[4];
                chapter = bossHp / 7;
                bossHp = chapter * 7;
            } else {
            	restartGame();
            }
        } else if (isBackHeld()) {
            levelReady = 0;
        	restartGame();
        }
    }

    public void drawCredits(String lines[]) {
        try {
            if (buttonImages[0] == null) {
                loadImage(0, "/cn.png");
            }
        } catch (Exception e) {
        }
        graphics.setColor(0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        fillScreen(0);
        if (pageIndex3 == 0) {
            // The first 60 frames only hold the screen before scrolling starts.
            if (creditsDelay < 60) {
                creditsDelay++;
            } else {
                graphics.setClip(0, 6, screenWidth, screenHeight - 60);
                graphics.setFont(font);
                for (int j = 0; j < lines.length; j++) {
                    graphics.setColor(0xffffff);
                    // Each line rises one pixel per scrollOffset step, spaced fontHeight+3 apart
                    // and starting 30 above the bottom.
                    int tmp_i = ((screenHeight - 30) - scrollOffset) + j * (fontHeight + 3);
                    int i = 0xffffff;
                    // Fixed bands sized for a 320-pixel-high screen darken lines near both edges.
                    // At y=300 the colour is 0x111111 * (1 + 20/7) = 0x333333; at y=40 it is
                    // 0x111111 + 5*0x101010 = 0x616161.
                    if (hasExtraLevels) {
                        if (tmp_i >= 280 && tmp_i <= 320)
                            i = 0x111111 + (Math.abs(tmp_i - 320) / 7 * 0x111111);
                        else if (tmp_i >= 0 && tmp_i <= 150)
                            i = 0x111111 + (tmp_i / 8 * 0x101010);
                    } else if (tmp_i >= 280 && tmp_i <= 320)
                        i = 0x111111 + (Math.abs(tmp_i - 320) / 7 * 0x111111);
                    else if (tmp_i >= 0 && tmp_i <= 200)
                        i = 0x111111 + (tmp_i / 8 * 0x101010);
                    drawText(lines[j], -1, tmp_i, i, 0);
                }

                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, 30);
                scrollOffset += pageCount;
                // Scrolling ends well after the last line has passed: with 20 lines, fontHeight 16
                // and height 320 the limit is 21*16 + 160 = 496.
                if (scrollOffset > (lines.length + 1) * fontHeight + screenHeight - 160)
                    pageIndex3 = 1;
            }
        } else {
            creditsDelay = -2;
            if (creditsDelay > 0) {
                creditsDelay--;
            } else {
                pageIndex3 = 0;
                scrollOffset = 0;
                // State 13 goes to state 5 through restartGame; any other state goes on to state 2
                // and frees the picture.
                if (screenState == 13) {
                    screenState = 5;
                    restartGame();
                } else {
                    screenState = 2;
                    buttonImages[0] = null;
                    introShown = true;
                }
            }
        }
        // The back mask skips straight to the ending phase.
        if ((keyState & 0x10000) != 0)
            pageIndex3 = 1;
        // Scrolling runs at eight pixels per frame while any bit of 0x900 is set in animFrame4,
        // else one.
        if ((animFrame4 & 0x900) != 0)
            pageCount = 8;
        else
            pageCount = 1;
        if (screenState != 13 && buttonImages[0] != null)
            graphics.drawImage(buttonImages[0], 0 - creditsDelay, 30, 20);
        if (buttonImages[0] != null) {
            drawWave(graphics, buttonImages[0], false, 1.0D, 0, 110, 360, 20, 0 - creditsDelay, 140, 20);
        }
        // The top and bottom 30-pixel bars are painted last so the text and wave stay within the
        // middle band.
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, 30);
        graphics.fillRect(0, screenHeight - 30, screenWidth, 30);
        if (screenState != 13)
            drawBottomLabels(null, "\u8DF3\u8FC7");
        else
            drawBottomLabels(null, "\u7ED3\u675F");
    }
}
