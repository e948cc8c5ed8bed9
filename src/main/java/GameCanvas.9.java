import com.nokia.mid.ui.DirectGraphics;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
    public static final String[] menuLabels = {"返回游戏", "保存游戏", "选择关卡", "游戏帮助", "回主菜单"};
    public static DirectGraphics directGraphics;
    public static boolean paused = false;
    public static boolean compactLayout = false;
    public static boolean hasExtraLevels = false;

    public boolean exitNoSelected = false;

    boolean softKeysOnly = false;
    public boolean helpVariantB = false;
    public static boolean flagL = false;
    public static boolean fireHeld = false;
    public boolean flagO = false;

    public static int screenWidth = 240;             //屏幕的宽
    public static int screenHeight = 320;             //屏幕的高
    public static GameWorld gameEngine;
    public static Font font;
    public static Graphics graphics;
    public static int screenState = 995;    //屏幕状态

    public static Image[] buttonImages = new Image[4];

    public static Image cursorImage2;

    public static Image backgroundImage2;
    public static Image bossImage2;
    int selectedIndex;
    public static int frameCounter = 0;
    static Image[] arrowImages = new Image[3];
    static Image[] borderImages = new Image[4];

    boolean isReturnPending;
    public int canvasWidth;
    public int canvasHeight;
    boolean isJumping;
    boolean isAttacking;
    private Image[] choogImages = new Image[4];    //选项图
    private Image[] bossFrames = new Image[4];
    private Image bossImage = null;
    static Image arrowImage;
    static Image borderImage;
    Image[] animFrames = new Image[10];
    final String[] animFrameNames = {"/a_back.png", "/a_boat.png", "/a_front.png", "/a_fish.png", "/a_shine.png", "/a_wave.png",
            "/a_renB1.png", "/a_ren1.png", "/a_renB2.png", "/a_ren2.png"};
    int sceneTick = 0;
    int bobIndex = 0;

    /**
     * 26 vertical offsets between -3 and 3, one per frame, that bob the boat; bobIndex wraps at
     * the end.
     */
    final int[] bobOffsets = {1, 1, 2, 2, 3, 3, 3, 2, 2, 1, 1, 0, 0, -1, -1, -2, -2, -3, -3, -3, -2, -2, -1, -1, 0, 0};
    final int[] bubbleXs = {200, 170, 170, 120, 100};
    final int[] bubbleYs = {20, 52, 52, 100, 120};
    final int[] bubbleSpeeds = {5, 7, 7, 12, 18};
    int animTick2 = 0;
    int frameIndex = 0;
    int stepIndex = 0;
    int slideOffset = 0;
    final int[] jumpSpeeds = {66, 56, 48, 40, 32, 24, 18, 12, 8, 8, 6, 3, 3, 2, 1};

    /**
     * Twelve fish path points. The second run reuses them shifted left by 150, or by 220 when
     * flagO is set.
     */
    final int[] pathX = {212, 209, 204, 198, 190, 182, 174, 166, 158, 150, 142, 134};
    final int[] pathY = {242, 242, 242, 242, 240, 233, 228, 225, 225, 227, 232, 241};
    // 切换屏幕时暂存之前的屏幕状态
    private int previousScreen = -1;
    int helpPage;
    int aboutPage;

    /**
     * Loads one group of images per step. Each image is loaded only while its slot is null, so
     * calling a step again costs nothing. An IOException ends the rest of that step.
     */
    private void loadImages2(int step) {
        try {
            switch (step) {
                case 0:
                    // Step 0 first empties the engine and other screens' images so the option
                    // images have room.
                    gameEngine.unloadAll();
                    backgroundImage2 = null;
                    bossImage2 = null;
                    arrowImage = null;
                    cursorImage2 = null;
                    arrowImages[0] = null;
                    // 加载选项
                    for (int i = 0; i < 4; i++) {
                        if (this.choogImages[i] == null) {
                            this.choogImages[i] = Image.createImage("/choog" + i + ".png");
                        }
                        if (this.borderImages[i] == null) {
                            this.borderImages[i] = Image.createImage("/butt" + i + ".png");
                        }
                    }
                    if (arrowImage == null)
                        arrowImage = Image.createImage("/arrow.png");

                    break;
                case 1:// 加载UI
                    // The UI images are not loaded while any of these flags is set.
                    if (!paused && !flagL && !hasExtraLevels && !fireHeld) {
                        this.bossFrames[0] = Image.createImage("/UIbeijing.png");
                        this.bossFrames[3] = Image.createImage("/inmuKey.png");
                        this.bossImage = Image.createImage("/baoshi.png");
                        this.bossFrames[1] = Image.createImage("/inmu0.png");
                        this.bossFrames[2] = Image.createImage("/inmu1.png");
                    }
                    break;
                case 2:
                    // 加载启动图、菜单、箭头和边框
                    if (buttonImages[0] == null) {
                        buttonImages[0] = Image.createImage("/splash.png");
                    }
                    if (buttonImages[1] == null) {
                        buttonImages[1] = Image.createImage("/menu.png");
                    }
                    if (arrowImage == null) {
                        arrowImage = Image.createImage("/arrow.png");
                    }
                    if (borderImage == null)
                        borderImage = Image.createImage("/ui_kuang.png");

                    break;
                case 3:
                    if (!paused && !flagL && !hasExtraLevels && !fireHeld && animFrames[0] == null) {
                        for (int j = 0; j < animFrames.length; j++) {
                            animFrames[j] = Image.createImage(animFrameNames[j]);
                        }
                    }
                    break;

            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops one group's references and then asks for collection so the memory can be reused. Step
     * 3 also drops the animFrames array itself.
     */
    private void releaseImages(int step) {
        switch (step) {
            case 0:
                for (int i = 0; i < 4; i++) {
                    choogImages[i] = null;
                }

                arrowImage = null;
                break;
            case 1:
                this.bossFrames[0] = null;
                this.bossFrames[1] = null;
                this.bossFrames[2] = null;
                this.bossFrames[3] = null;
                break;

            case 2:
                buttonImages[0] = null;
                buttonImages[1] = null;
                arrowImage = null;
                borderImage = null;
                break;
            case 3:
                for (int i = 0; i < 10; i++)
                    this.animFrames[i] = null;
                animFrames = null;
                break;

        }
        System.gc();
    }
    /**
     * Draws one frame of the intro and advances sceneTick. Ticks 0–179 show the boat, fish and
     * bubbles, ticks 180–259 show the rising figures, and ticks 260–349 show the sliding panels.
     */
    private void playIntroScene() {
        int i;
        fillScreen(0);
        if (sceneTick < 180) {
            graphics.drawImage(animFrames[0], 0, 0, 0);

            if (sceneTick > 6 && sceneTick < 140) {
                if (flagO) {
                    if (pathY[frameIndex] == 155)
                        stepIndex = 1;
                    else if (pathY[frameIndex] == 149)
                        stepIndex = 2;
                    else if (pathY[frameIndex] == 154)
                        stepIndex = 3;
                } else {
                    // stepIndex only changes when the current pathY equals one of these values,
                    // and then it keeps that cell. Without flagO: 240 at index 4 gives cell 1, 225
                    // at index 7 gives cell 2, 227 at index 9 gives cell 3.
                    if (pathY[frameIndex] == 240)
                        stepIndex = 1;
                    else if (pathY[frameIndex] == 225)
                        stepIndex = 2;
                    else if (pathY[frameIndex] == 227)
                        stepIndex = 3;
                }

                if (sceneTick < 60) {
                    graphics.setClip(pathX[frameIndex], pathY[frameIndex], 25, 25);
                    // The 25x25 clip shows one cell of the fish strip; drawing the image
                    // stepIndex*25 to the left picks that cell. With stepIndex 2 at x 174, the
                    // image is drawn at 124.
                    graphics.drawImage(animFrames[3], pathX[frameIndex] - stepIndex * 25, pathY[frameIndex], 0);

                    if (frameIndex >= 4 && frameIndex <= 6) {
                        if (flagO) {
                            graphics.setClip(260, 171, 24, 24);
                            graphics.drawImage(animFrames[5], 260 - (frameIndex % 2 == 0 ? 24 : 0), 171, 0);
                        } else {
                            graphics.setClip(190, 244, 24, 24);
                            graphics.drawImage(animFrames[5], 190 - (frameIndex % 2 == 0 ? 24 : 0), 244, 0);
                        }
                    }

                    // slideOffset counts calls here, so the path advances one point every 5
                    // frames.
                    if (slideOffset++ % 5 == 0)
                        frameIndex++;

                    // The fish run is clamped to end at tick 59, when frameIndex is 11. Jumping to
                    // 60 means the ticks up to 70 draw no fish, and the reset keeps the second run
                    // from starting past the end of pathX and pathY.
                    if (frameIndex == pathY.length || sceneTick == 59) {
                        sceneTick = 60;
                        frameIndex = 0;
                        stepIndex = 0;
                        slideOffset = 0;
                    }
                } else if (sceneTick > 70) {
                    if (flagO) {
                        graphics.setClip(pathX[frameIndex] - 220, pathY[frameIndex], 25, 25);
                        graphics.drawImage(animFrames[3], pathX[frameIndex] - stepIndex * 25 - 220, pathY[frameIndex], 0);
                        if (frameIndex >= 4 && frameIndex <= 6) {
                            graphics.setClip(40, 171, 24, 24);
                            graphics.drawImage(animFrames[5], 47 - (frameIndex % 2 == 0 ? 24 : 0), 171, 0);
                        }
                    } else {
                        graphics.setClip(pathX[frameIndex] - 150, pathY[frameIndex], 25, 25);
                        graphics.drawImage(animFrames[3], pathX[frameIndex] - stepIndex * 25 - 150, pathY[frameIndex], 0);
                    }

                    if (slideOffset++ % 5 == 0)
                        frameIndex++;

                    // Setting sceneTick to 140 closes the block, so frameIndex 12 is never used as
                    // an index.
                    if (frameIndex == pathY.length || sceneTick == 139) {
                        sceneTick = 140;
                        slideOffset = 0;
                    }
                }
                // Restores the full clip so the boat and front layer are not cut to the fish
                // window.
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            }

            if (flagO) {
                graphics.drawImage(animFrames[1], 60, 90 + bobOffsets[bobIndex], 0);
            } else {
                graphics.drawImage(animFrames[1], 45, 167 + bobOffsets[bobIndex], 0);
            }
            bobIndex++;
            if (bobIndex >= bobOffsets.length) {
                bobIndex = 0;
            }
            graphics.drawImage(animFrames[2], 0, screenHeight - 70, 0);

            if (sceneTick > 6 && animTick2 < bubbleXs.length) {
                for (i = 0; i < 5; i++) {
                    graphics.setClip(bubbleXs[animTick2] + (bubbleSpeeds[animTick2] + 23) * i, bubbleYs[animTick2] -
                            (bubbleSpeeds[animTick2] + 23) * i, 23, 23);
                    // The clip for copy i sits at x + (speed+23)*i, but the image is drawn 23*i
                    // further left, so copy i shows the i-th 23-pixel cell of the strip. For row 0
                    // with i = 2, the clip starts at 256 and the image is drawn at 210.
                    graphics.drawImage(animFrames[4], bubbleXs[animTick2] + (bubbleSpeeds[animTick2] + 23) * i - 23 * i, bubbleYs[animTick2]
                            - (bubbleSpeeds[animTick2] + 23) * i, 0);
                }
                if (((sceneTick % 3) == 0)) animTick2++;
            }

            if ((sceneTick % 90) == 0) {
                animTick2 = 0;
            }

            // Skipping is allowed only after tick 150. It also zeroes the counters that the next
            // phase uses as array indexes.
            if (sceneTick > 150 && ButtonRenderer.isButtonActivated(graphics, true, 2)) {
                sceneTick = 180;
                animTick2 = 0;
                frameIndex = 0;
                stepIndex = 0;
                bobIndex = 0;
            }
        } else if (sceneTick < 260) {
            if (animTick2 < screenHeight) {
                // Speeds fall from 66 toward 1, so the rise slows down. The first 13 steps add up
                // to 324, which passes a 320-pixel height, and the next frame pins the value to
                // screenHeight.
                animTick2 = (animTick2 + jumpSpeeds[frameIndex]);
                if (frameIndex < jumpSpeeds.length - 1)
                    frameIndex++;
            } else
                animTick2 = screenHeight;
            // 17 is HCENTER | TOP.
            graphics.drawImage(animFrames[6], (screenWidth >> 1) - slideOffset, screenHeight - animTick2, 17);

            if (flagO) {
                if (frameIndex > 4) {
                    graphics.drawImage(animFrames[7], (screenWidth >> 1) - slideOffset, bobIndex, 17);
                    if (bobIndex < 50) {
                        // Starts at jumpSpeeds[8], giving 8, 16, 22, 25, 28, 30, 31, and then 1
                        // per frame because the index stops at 14. So the value reaches 50 on the
                        // 26th step.
                        bobIndex += jumpSpeeds[stepIndex + 8];
                        if (stepIndex + 8 < jumpSpeeds.length - 1)
                            stepIndex++;
                    } else
                        bobIndex = 50;
                }
            } else {
                if (frameIndex > 7) {
                    graphics.drawImage(animFrames[7], (screenWidth >> 1) - slideOffset, bobIndex, 17);
                    if (bobIndex < 50) {
                        bobIndex += jumpSpeeds[stepIndex + 8];
                        if (stepIndex + 8 < jumpSpeeds.length - 1)
                            stepIndex++;
                    } else
                        bobIndex = 50;
                }
            }

            // Moves 15 pixels per frame over ticks 241–259, up to 285 pixels in all.
            if (sceneTick > 240)
                slideOffset += 15;
            // Zeroes the shared counters so the third phase starts its slides from the edge.
            if (sceneTick == 259) {
                animTick2 = 0;
                frameIndex = 0;
                stepIndex = 0;
                bobIndex = 0;
                slideOffset = 0;
            }
        } else if (sceneTick < 350) {
            if (animTick2 < (screenWidth >> 1)) {
                // Starts at jumpSpeeds[4]. Ten steps reach 116, then it adds 1 per frame, so the
                // slide stops at half the width (120) after 14 steps.
                animTick2 += jumpSpeeds[frameIndex + 4];
                if (frameIndex + 4 < jumpSpeeds.length - 1)
                    frameIndex++;
            } else
                animTick2 = (screenWidth >> 1);
            graphics.drawImage(animFrames[8], screenWidth - animTick2, 0, 17);

            if (frameIndex > 4) {
                if (slideOffset < (screenWidth >> 1)) {
                    slideOffset += jumpSpeeds[stepIndex + 4];
                    if (stepIndex + 4 < jumpSpeeds.length - 1)
                        stepIndex++;
                } else
                    slideOffset = (screenWidth >> 1);
                graphics.drawImage(animFrames[9], screenWidth - slideOffset, 40, 17);
            }

            // The button is accepted only after tick 320. It then leaves the intro and drops its
            // frames.
            if (sceneTick > 320) {
                if (ButtonRenderer.isButtonActivated(graphics, true, 2)) {
                    screenState = 5;
                    releaseImages(3);
                }
            }
        }

        sceneTick++;
    }

    /**
     * The clip keeps the fill and border inside the button; it is reset to the full screen at the
     * end.
     */
    private void drawButton(String label, int x, int y, int width, int height, int fillColor, int borderColor) {
        graphics.setClip(x, y, width, height);    // 剪切矩形
        graphics.setColor(fillColor);            //填充按钮背景
        graphics.fillRect(x, y, width, height);
        graphics.setColor(borderColor);        //绘制按钮边框
        graphics.drawRect(x, y, width, height);
        graphics.setColor(borderColor);
        graphics.drawString(label, width >> 1, height + Font.getDefaultFont().getHeight(), Graphics.HCENTER | Graphics.TOP);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Sets the new state, drops the images owned by the previous screen (5, 14, 75, 107), then
     * loads what the new screen needs. Dropping first means both sets are never held at once, so
     * arrowImage, shared by 5 and 75, is loaded again. Any load exception is swallowed, leaving
     * the later images of that screen null.
     */
    private void changeScreen(int screen) {

        previousScreen = screenState;
        screenState = screen;
        switch (previousScreen) {
            case 5:
                buttonImages[0] = null;
                buttonImages[1] = null;
                arrowImage = null;
                borderImage = null;
                break;
            case 14:
                for (int i = 0; i < 4; i++) {
                    this.bossFrames[i] = null;
                }

                break;
            case 75:
                for (int i = 0; i < 4; i++) {

                    this.choogImages[i] = null;
                    this.borderImages[i] = null;
                }
                arrowImage = null;
                break;
            case 107:
                // The frames are kept under the same flags that make case 107 skip loading them.
                if (!paused && !flagL && !hasExtraLevels && !fireHeld) {
                    for (int i = 0; i < 10; i++) this.animFrames[i] = null;
                }
                break;
        }
        try {
            switch (screenState) {
                case 5:
                    if (buttonImages[0] == null) {
                        buttonImages[0] = (Image.createImage("/splash.png"));
                    }
                    if (buttonImages[1] == null) {
                        buttonImages[1] = (Image.createImage("/menu.png"));
                    }
                    if (arrowImage == null) {
                        arrowImage = (Image.createImage("/arrow.png"));
                    }
                    if (borderImage == null)
                        borderImage = Image.createImage("/ui_kuang.png");

                    break;
                case 75:
                    // 加载选项
                    for (int i = 0; i < 4; i++) {

                        if (this.choogImages[i] == null) {
                            this.choogImages[i] = Image.createImage("/choog" + i + ".png");
                        }
                        if (this.borderImages[i] == null) {
                            this.borderImages[i] = Image.createImage("/butt" + i + ".png");
                        }
                    }
                    if (arrowImage == null) {
                        arrowImage = Image.createImage("/arrow.png");
                    }
                    break;
                case 107:
                    if (!paused && !flagL && !hasExtraLevels && !fireHeld && animFrames[0] == null) {
                        for (int i = 0; i < 10; i++)
                            this.animFrames[i] = Image.createImage(animFrameNames[i]);
                    }
                    break;


            }

        } catch (Exception e) {

        }
        // previousScreen holds a value only while a switch is in progress.
        previousScreen = -1;
    }

    // ==========================触屏====================================

    protected void pointerPressed(int x, int y) {
        System.out.println("x =" + x + ", y ==" + y);
        // These regions are fixed pixel coordinates, not scaled by the screen size. The two
        // if-chains are separate, so one tap can send a key from each.
        if (helpVariantB) {

            if (x > 159 && x < 204 && y < 74 && y > 2) {
                keyPressed(-3);
            } else if (x > 0 && x < 60 && y > 197 && y < 255) {
                System.out.println("6666666");
                keyPressed(-6);
            } else if (x > 0 && x < 60 && y > 390 && y < 440) {
                System.out.println("7777777");
                keyPressed(-7);
            } else if (x > 204 && x < 270 && y > 66 && y < 119) {
                System.out.println("111111");
                keyPressed(-1);
            } else if (x > 91 && x < 173 && y > 66 && y < 119) {
                System.out.println("222222");
                keyPressed(-2);
            } else if (x > 159 && x < 204 && y > 119 && y < 184) {
                System.out.println("44444444");
                keyPressed(-4);
            } else if (x > 155 && x < 199 && y > 521 && y < 565) {
                System.out.println("0000000");
                keyPressed(Canvas.KEY_NUM0);
            }
            if (x > 102 && x < 153 && y > 519 && y < 567) {
                keyPressed(-5);

            } else if (x > 156 && x < 204 && y > 468 && y < 518) {
                keyPressed(-6);

            } else if (x > 155 && x < 204 && y > 572 && y < 621) {
                keyPressed(-7);
            } else if (x > 210 && x < 261 && y > 518 && y < 570) {
                // One tap sends two key presses, 7 and then 5.
                keyPressed(Canvas.KEY_NUM7);
                keyPressed(Canvas.KEY_NUM5);
            }

        } else {


            // The bottom 30-pixel strip has a 68-pixel zone at each corner. Unless softKeysOnly is
            // set, each zone also sends a second key code.
            if (x > 0 && x < 68 && y > screenHeight - 30 && y < screenHeight) {
                isJumping = true;
                if (softKeysOnly)
                    keyPressed(-6);
                else {
                    isKeyHeld(32768);
                    keyPressed(-6);
                    keyPressed(-21);
                }
                System.out.println("DO_KEY(LEFT)");
            } else if (x > screenWidth - 68 && x < screenWidth && y > screenHeight - 30 && y < screenHeight) {
                isAttacking = true;
                if (softKeysOnly)
                    keyPressed(-7);
                else {
                    isKeyHeld(65536);
                    keyPressed(-7);
                    keyPressed(-22);
                }
                System.out.println("DO_KEY(RIGHT)");
            } else if ((x > screenWidth - 20 && y > 0) && (x < screenWidth && y < 20)) {// 右上角
                keyPressed(Canvas.KEY_NUM0);
            }
        }
    }

    /**
     * Releases by mode only, without checking where the pointer lifted.
     */
    protected void pointerReleased(int x, int y) {
        if (helpVariantB) {
            keyReleased(-1);
            keyReleased(-2);
            keyReleased(-3);
            keyReleased(-4);
            keyReleased(-5);
            keyReleased(-6);
            keyReleased(-7);
            keyReleased(Canvas.KEY_NUM7);
        } else {
            isAttacking = false;
            isJumping = false;
            keyReleased(-6);
            keyReleased(-21);
            keyReleased(-7);
            keyReleased(-22);
        }

    }

    public void drawHelpScreen(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, canvasWidth, canvasHeight);
        graphics.setColor(0xFFFFFF);
        int i, j;
        switch (helpPage) {
            case 0:
                for (i = 0; i < 6; i++) {
                    // Minus binds tighter than >>, so this centres the text: (canvasWidth - width)
                    // / 2. helpLines must hold at least 13 entries for page 1.
                    graphics.drawString(helpLines[i], canvasWidth - font.stringWidth(helpLines[i]) >> 1, 10 + i * 20, 0);
                }
                break;
            case 1:
                for (i = 6, j = 1; i < 13; i++, j++) {
                    graphics.drawString(helpLines[i], canvasWidth - font.stringWidth(helpLines[i]) >> 1, 10 + j * 20, 0);
                }
                break;


        }

        if (helpPage == 0)
            graphics.drawString("下一页", 0, canvasHeight - 20, 0);
        else
            graphics.drawString("上一页", 0, canvasHeight - 20, 0);
        graphics.drawString("返回", canvasWidth - 40, canvasHeight - 25, 0);

        // 按键处理
        if (GameCanvas.isKeyHeld(32768)) {
            // The page wraps, so pressing again from page 1 goes back to page 0.
            helpPage++;
            helpPage = helpPage > 1 ? 0 : helpPage;
        } else if (GameCanvas.isKeyHeld(65536)) {
            {

                // The pending flag picks a one-time return to screen 5, and is cleared so later
                // exits go to 14.
                if (isReturnPending) {
                    isReturnPending = false;
                    screenState = 5;
                } else
                    screenState = 14;
            }

        }
    }

    public void drawAboutScreen(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, canvasWidth, canvasHeight);
        graphics.setColor(0xFFFFFF);
        int i, j;
        switch (aboutPage) {
            case 0:
                for (i = 0; i < 5; i++) {
                    // Same centring as the help screen; aboutLines must hold at least 8 entries
                    // for page 1.
                    graphics.drawString(aboutLines[i], canvasWidth - font.stringWidth(aboutLines[i]) >> 1, 10 + i * 20, 0);
                }
                break;
            case 1:
                for (i = 5, j = 1; i < 8; i++, j++) {
                    graphics.drawString(aboutLines[i], canvasWidth - font.stringWidth(aboutLines[i]) >> 1, 10 + j * 20, 0);
                }
                break;

        }

        if (aboutPage == 0)
            graphics.drawString("下一页", 0, canvasHeight - 20, 0);
        else
            graphics.drawString("上一页", 0, canvasHeight - 20, 0);
        graphics.drawString("返回", canvasWidth - 40, canvasHeight - 25, 0);
        // 按键处理
        if (GameCanvas.isKeyHeld(32768)) {
            aboutPage++;

            aboutPage = aboutPage > 1 ? 0 : aboutPage;
        } else if (GameCanvas.isKeyHeld(65536)) {
            screenState = 5;
        }
    }
}
