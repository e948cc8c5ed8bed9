import com.nokia.mid.ui.DirectGraphics;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class GameCanvas extends Canvas implements Runnable {

	// ========================================================================
	// Fields
	// ========================================================================

	public static final String MENU_TEXT[] = { "返回游戏", "保存游戏", "选择关卡",
			"游戏帮助", "回主菜单" };

	public static DirectGraphics directGraphics;

	public static boolean paused = false;

	public static boolean compactLayout = false;

	public static boolean hasExtraLevels = false;

	public boolean hardMode = false;

	public static boolean flagL = false;

	public static boolean fireHeld = false;

	// Screen coordinates and dimensions
	public static int screenWidth = 240;

	public static int screenHeight = 320;

	public static int focusX;

	public static Random random = new Random();

	public static Font font;

	public static short fontHeight;

	// Graphics
	public static Graphics g;

	public static int keyState;

	public static int screenState = 995;

	public static int bufferWidth, bufferHeight;

	public static int tileWidth = 16;

	public static int tileHeight = 16;

	public int offsetX, offsetY;

	public static Image menuImage, cursorImage2, heartImage;

	public static int[] levelConfig = { 1, 100, 100, 100, 100, 30, 16, 0, 60,
			1, 500, 500, 80, 80, 25, 7, 0, 60, 1, 500, 500, 60, 60, 30, 8, 0,
			60, };

	public static int[] sceneParams = { 0, 0, 0 };

	public static int auxCounter;

	public static int auxValue;

	public static int bossHp = 0;

	public static boolean soundEnabled = false;

	boolean activeFlag = true;

	long lastTickTime;

	public static int frameCounter2 = 0;

	public static int[] bonusStats = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0 };

	public static boolean gameOver2;

	public static int frameCounterB;

	public static boolean isClearScreen = true;

	public static int clearColor;

	public static int cycleCounter;

	/** 需要绘制的分数 */
	public static int[] sd = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0 };

	public static int phase;

	public static boolean killTitle;

	public static boolean levelUp;

	public static int levelUpTimer;

	public static boolean leveled = false;

	public static boolean levelPending;

	public static int levelNum;

	static Player musicPlayer;

	public static String[] MIME_TYPES = { "audio/x-tone-seq", "audio/midi",
			"audio/x-wav" };

	static String currentMusic = "";

	static boolean hasSaveData;

	public int cameraX, cameraY;

	public Image introImage1, introImage2, iconImage;

	public static int lives = 0;

	public static boolean isPaused;

	public boolean introSoundOn;

	public boolean showingFrames = true;

	public boolean showingLogo = true;

	public boolean askingSound = true;

	public int sceneTimer;

	Image logoImage;

	Image bottomImage;

	Image dialogBackground = null;

	Image frameImages[];

	public int viewWidth, viewHeight;

	boolean confirmYes;

	boolean confirmNo;

	public static int frameIndex = 0;

	Image cursorImage = null;

	Image buttonImage = null;

	public boolean showSplashImages;

	public static boolean firstRun = true;

	public void drawWave(Graphics g, Image imgSrc, boolean inverse, double rate0, int srcX,
			int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int direction) {

		switch (direction) {

		// The accepted direction values are the MIDP anchor combinations: bits 1 and 2 centre
		// horizontally and vertically, 8 and 32 anchor right and bottom, and 4 and 16 anchor left
		// and top. Any other value, or a rate0 outside 0.0 to 1.0, throws
		// IllegalArgumentException.
		case 3:
		case 6:
		case 10:
		case 17:
		case 20:
		case 24:
		case 33:
		case 36:
		case 40:

			if (!(rate0 < 0.0) && !(rate0 > 1.0)) {

				// For example, a 64 pixel high source gives 8, which scales both the sine
				// frequency and the size of the sideways shift.
				int stepsY = srcHeight >> 3;//波动纹路密度

				// shift by the full or half size for right/bottom or centred anchors
				int originX = -((direction & 8) != 0 ? srcWidth
						: (direction & 1) != 0 ? srcWidth >> 1 : 0);

				int originY = -((direction & 0x20) != 0 ? srcHeight
						: (direction & 2) != 0 ? srcHeight >> 1 : 0);

				if (srcX >= 0 && srcY >= 0 && srcWidth >= 0 && srcHeight >= 0
						&& srcX + srcWidth <= imgSrc.getWidth()
						&& srcY + srcHeight > imgSrc.getHeight()) {
				}

				// Bumped on every call so the sine phase moves and the wave animates from frame to
				// frame.
				lastTickTime += 1L;

				// Each source row is drawn separately through a one pixel high clip. Row i shows
				// source row srcY+i+dis, or srcY+srcHeight-1-i-dis when inverse mirrors the image
				// vertically.
				for (int i = 0; i < srcHeight; i++) {
					//左右偏移
					int dis = (int) (stepsY * (i + 20) * Math.sin((double) stepsY * (srcHeight - i) / (i + 1) + lastTickTime) / srcHeight * rate0);

					// Clamps i+dis to 0..srcHeight-1 so the sampled row never leaves the source
					// rectangle.
					if ((i + dis) < 0)
						dis = -i;

					else if ((i + dis) >= srcHeight)
						dis = srcHeight - i - 1;

					g.setClip(dstX + originX, dstY + originY + i, srcWidth,
							1);

					if (inverse)
						//上下翻转+偶数间隔
						g.drawImage(imgSrc, dstX + originX - srcX, dstY + originY
								- srcY - srcHeight + 1 + (i << 1) + dis,
								Graphics.TOP | Graphics.LEFT);

					else
						g.drawImage(imgSrc, dstX + originX - srcX, dstY + originY
								- srcY - dis, Graphics.TOP | Graphics.LEFT);

				}

				return;

			}

			throw new IllegalArgumentException();

		default:

			throw new IllegalArgumentException();

		}

	}

	public static void applyOption(int selection) {
		try {
			switch (selection) {
			default:
				break;

			}
		} catch (Exception e) {
		}

	}

	public static void advanceFrame() {

		cycleCounter++;

		clearColor = frameCounterB;

		if (cycleCounter == 1)
			isClearScreen = false;

		else if (cycleCounter >= 99) {

			cycleCounter = 0;

			isClearScreen = true;

			gameOver2 = false;
		}
	}

	public static void loadImages(int index) {

		try {

			// When any of these flags is set, only npc2 is loaded. Images load once and stay
			// cached. A load error is swallowed and leaves the field null.
			if (hasExtraLevels || paused || flagL || fireHeld) {

				if (cursorImage2 == null)
					cursorImage2 = Image.createImage("/npc2.png");

			} else {

				if (menuImage == null)
					menuImage = Image.createImage("/npc1.png");
				if (cursorImage2 == null)
					cursorImage2 = Image.createImage("/npc2.png");
				if (heartImage == null)
					heartImage = Image.createImage("/npc3.png");

			}

			if (!firstRun) {

			}

		} catch (Exception e) {

		}

	}

	public static void drawClipped(Image img, int x, int y, int w, int h,
			int patchX, int patchY) {

		// Passing -1 for both w and h draws the whole image. patchX and patchY select the offset
		// inside the image.
		if (w == -1 && h == -1) {

			w = img.getWidth();

			h = img.getHeight();

		}

		g.setClip(x, y, w, h);

		g.drawImage(img, x - patchX, y - patchY, 0);

	}

	public static final void drawNumber(Image img, int num, int x, int y,
			int w, int h, int align) {

		int[] bits = new int[8];

		int i, j;

		if (num > 99999999 || num < 0)
			num = 0;

		int y2 = y;

		bits[7] = (num) / 10000000 % 10;

		bits[6] = (num) / 1000000 % 10;

		bits[5] = (num) / 100000 % 10;

		bits[4] = (num) / 10000 % 10;

		bits[3] = (num) / 1000 % 10;

		bits[2] = (num) / 100 % 10;

		bits[1] = (num) / 10 % 10;

		bits[0] = (num) % 10;

		// Trims leading zeros but always keeps at least one digit. For example, 305 gives i=3.
		for (i = 8; i > 1 && bits[i - 1] <= 0; i--)
			;

		// Align 1 right-aligns at x and align 2 centres on it. For 305, x moves left by 3*w or by
		// 3*w/2.
		if (align == 1)
			x -= i * w;

		else if (align == 2)
			x -= i * w / align;

		int xx = x;

		for (j = 0; j < i; j++) {

			g.setClip(x + j * w, y, w, h);

			// The image is a horizontal strip of digit cells, each w wide. Shifting it left by
			// digit*w puts that digit's cell under the one-cell clip. Anchor 20 is TOP|LEFT.
			g.drawImage(img, xx + (j - bits[i - 1 - j]) * w, y2, 20);

		}

		// Restores the full-screen clip that the per-digit clips replaced.
		g.setClip(0, 0, screenWidth, screenHeight);

	}

	/**
	 * 绘制分数
	 */
	public static void drawExpPopups() {

		int sy = 0;

		if (killTitle) {

			if (sd[sy * 4 + 3] == 1)
				phase = 1;

			for (int i = 0; i < 5; ++i) {

				if (sd[i * 4] != 0) {

					drawText("经验：" + sd[i * 4], sd[i * 4 + 1]
							- GameWorld.viewX - (phase % 2 == 1 ? (30) : 30),
							sd[i * 4 + 2] - GameWorld.viewY - sd[i * 4 + 3],
							0xffffff, 0xffffff);
					++sy;
					System.out.println("画几遍？ = " + i);

					// The popup rises 3 pixels per draw and is cleared once the offset passes 30,
					// which takes 11 draws from 0.
					sd[i * 4 + 3] += 3;
					phase += 2;
					if (sd[i * 4 + 3] > 30) {

						for (int j = 0; j < 4; ++j)
							sd[i * 4 + j] = 0;

					}

				} else if (i == 4 && sy == 0) {

					killTitle = false;

				}

			}

		}

	}

	public static void addExperience(int count, int x, int y) {

		System.out.println("加经验");

		killTitle = true;

		int a = 0;

		// find the first free popup slot
		while (a < 4 && sd[a * 4] != 0)
		{
			a++;

		}

		System.out.println("a = " + a);

		sd[a * 4] = count;
		sd[a * 4 + 1] = x;
		sd[a * 4 + 2] = y - 60;
		sd[a * 4 + 3] = 0;
		if (GameWorld.sprites[0].flags[0])
			sd[a * 4 + 3] = 1;

		addLevelProgress(count);

		// At bossHp 4, levelUp is set on every sixth gain. At 10 and 16 it is set on every gain.
		if (bossHp == 4) {
			levelUpTimer++;
			if (levelUpTimer == 6) {
				levelUpTimer = 0;
				levelUp = true;
			}
		}
		if (bossHp == 10) {
			levelUpTimer++;
			if (levelUpTimer == 1) {
				levelUpTimer = 0;
				levelUp = true;
			}
		}

		if (bossHp == 16) {
			levelUpTimer++;
			if (levelUpTimer == 1) {
				levelUpTimer = 0;
				levelUp = true;
			}
		}

	}

	public static void addLevelProgress(int oldExp) {
		int exp = oldExp;
		int sub = 7;
		int lv = 8;
		int l = 00;

		// levelConfig holds 9 ints per record, selected by frameCounter2. Slot 0 is the level,
		// slot 7 the experience gathered and slot 8 the experience needed for the next level.
		levelConfig[frameCounter2 * 9 + sub] += exp;
		if (levelConfig[frameCounter2 * 9 + sub] >= levelConfig[frameCounter2
				* 9 + lv]) {
			// The overflow is taken before the counter is reset. It is fed back in below, so one
			// large gain can raise several levels.
			int remain = levelConfig[frameCounter2 * 9 + sub]
					- levelConfig[frameCounter2 * 9 + lv];
			leveled = true;
			levelConfig[frameCounter2 * 9 + sub] = 0;
			// experienceTable is indexed by the level before the increment.
			levelConfig[frameCounter2 * 9 + lv] = experienceTable[levelConfig[frameCounter2
					* 9 + l]];
			++levelConfig[frameCounter2 * 9 + l];

			// Derived stats use the new level plus per-group bonuses, with two 11-int groups in
			// bonusStats. For example, reaching level 2 with no bonus gives 120+18=138 here and
			// 100+15=115 for slot 4, and slots 1 and 3 are refilled to these.
			levelConfig[frameCounter2 * 9 + 2] = 120 + 18
					* (levelConfig[frameCounter2 * 9] - 1)
					+ bonusStats[frameCounter2 / 2 * 11 + 0];
			levelConfig[frameCounter2 * 9 + 4] = 100 + 15
					* (levelConfig[frameCounter2 * 9] - 1)
					+ bonusStats[frameCounter2 / 2 * 11 + 1];

			levelConfig[frameCounter2 * 9 + 1] = levelConfig[frameCounter2 * 9
					+ 2];
			levelConfig[frameCounter2 * 9 + 3] = levelConfig[frameCounter2 * 9
					+ 4];
			levelConfig[frameCounter2 * 9 + 5] = 30 + 16
					* (levelConfig[frameCounter2 * 9] - 1)
					+ levelConfig[frameCounter2 * 9] + bonusStats[frameCounter2
					/ 2 * 11 + 2];
			levelConfig[frameCounter2 * 9 + 6] = 5 + 9
					* (levelConfig[frameCounter2 * 9] - 1)
					+ levelConfig[frameCounter2 * 9] + bonusStats[frameCounter2
					/ 2 * 11 + 3];

			// Each level that is a multiple of 3 adds one to bonus slot 4.
			if (levelConfig[frameCounter2 * 9 + l] % 3 == 0) {

				++bonusStats[frameCounter2 / 2 * 11 + 4];

			}

			if (remain > 0)
				addLevelProgress(remain);

		}

	}

	public static void loadLevel(int levelIndex) {

		bossHp = levelNum % 100;

		levelPending = false;

	}

	public void playMusic(String str, boolean loop, int loopCount) {

		if (paused || flagL || hasExtraLevels || fireHeld)
			return;
		// The third argument is used as an index into MIME_TYPES, not as a loop count. For
		// example, 1 selects audio/midi.
		startMusic(str, loop, loopCount);

	}

	public void loadMidi(String name, boolean looping, int MIME_TYPE) {

		try {

			// 音乐

			InputStream in = getClass().getResourceAsStream(
					"/" + name + ".mid");

			if (in != null) {

				musicPlayer = Manager.createPlayer(
						in, MIME_TYPES[MIME_TYPE]);

				musicPlayer.realize();

				// A loop count of -1 repeats the track indefinitely.
				if (looping)
					musicPlayer.setLoopCount(-1);

			}

			System.gc();

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void startMusic(String music, boolean looping, int MIME_TYPE) {

		// Skips restarting the track already playing. currentMusic is set only after start
		// succeeds, so a failed start is retried on the next call.
		if (currentMusic.equals(music))
			return;

		stopMusic();

		loadMidi(music, looping, MIME_TYPE);

		try {

			if (musicPlayer != null) {

				musicPlayer.realize();

				musicPlayer.prefetch();

				musicPlayer.start();

				currentMusic = music;

			}

		} catch (Exception e) {

			hasSaveData = true;

			e.printStackTrace();

		}

	}

	public static void stopMusic() {

		try {

			if (musicPlayer != null) {

				// Releases the player fully and clears currentMusic so the same track can be
				// started again.
				musicPlayer.stop();

				musicPlayer.deallocate();

				musicPlayer.close();

				musicPlayer = null;

				currentMusic = "";

				System.gc();

			}

		} catch (Exception e) {

			// Ignore music stop errors

		}

	}

	public static void onIdle() {

	}

	public void updateIntro2() {

		switch (cameraX) {

		case 0:

			// cameraX is the story page from 0 to 2 and also indexes storyTexts. cameraY is the
			// scroll offset into the picture.
			drawClipped(introImage1, 0, 34 - cameraY, screenWidth, screenHeight,
					0, 0);

			g.setClip(0, 0, screenWidth, screenHeight);

			g.setColor(0x000000);

			// The black bands leave a 144 pixel window from y=34 to y=178, which is why the scroll
			// limits subtract 144.
			g.fillRect(0, 0, screenWidth, 34);

			g.fillRect(0, 178, screenWidth, screenHeight - 144 + 34);

			if (cameraY == 0 && ButtonRenderer.render(g, false, 0))
				cameraY = 1;

			if (cameraY >= introImage1.getHeight() - 5 - 144) {

				if (GameManager.isReady()
						&& ButtonRenderer.render(g, true, 2)) {
					cameraX++;
					GameManager.resetInput();

				}

			} else if (cameraY != 0)
				cameraY++;

			break;

		case 1:

			drawClipped(introImage2, 0, 34 - cameraY, screenWidth, screenHeight,
					0, 0);

			g.setClip(0, 0, screenWidth, screenHeight);

			g.setColor(0x000000);

			g.fillRect(0, 0, screenWidth, 34);

			g.fillRect(0, 178, screenWidth, screenHeight - 144 + 34);

			// Page 1 scrolls the other way, from 143 down to 0, and starts moving once the button
			// is pressed.
			if (cameraY == 143 && ButtonRenderer.render(g, false, 0))
				cameraY = 142;

			if (cameraY == 0) {

				if (GameManager.isReady()
						&& ButtonRenderer.render(g, true, 2)) {
					cameraY = 0;
					cameraX++;
					GameManager.resetInput();

				}

			} else if (cameraY != 143)
				cameraY--;

			break;

		case 2:

			drawClipped(iconImage, 0, 34 - cameraY, screenWidth, screenHeight,
					0, 0);

			g.setClip(0, 0, screenWidth, screenHeight);

			g.setColor(0x000000);

			g.fillRect(0, 0, screenWidth, 34);

			g.fillRect(0, 178, screenWidth, screenHeight - 144 + 34);

			if (cameraY == 0 && ButtonRenderer.render(g, false, 0))
				cameraY = 1;

			if (cameraY >= iconImage.getHeight() - 5 - 190) {

				if (GameManager.isReady()
						&& ButtonRenderer.render(g, true, 2)) {
					// Leaving the last page hands over to screen state 2 with the scene parameters
					// set here.
					cameraY = 0;
					screenState = 2;

					bossHp = 17;

					sceneParams[0] = 0;
					sceneParams[1] = 144;
					sceneParams[2] = 527;

					GameManager.resetInput();

				}

			} else if (cameraY != 0)
				cameraY++;

			break;

		default:

			break;

		}

		g.setClip(0, 0, screenWidth, screenHeight);

		GameManager.drawMessage(g, storyTexts[cameraX], 20, screenHeight - 130,
				screenWidth - 40, 120, 0xffffff, 1, 1);

	}

	public static void setLevelPhase(int l, int ii) {

		isPaused = true;

		lives = l;

		switch (lives) {

		case 0:

		case 1:

			// The sprites from ii+1 to ii+6 must exist.
			GameWorld.sprites[ii + 1].setFrame(1, 1);
			GameWorld.sprites[ii + 2].setFrame(3, 1);
			GameWorld.sprites[ii + 3].setFrame(1, 1);
			GameWorld.sprites[ii + 4].setFrame(3, 1);
			GameWorld.sprites[ii + 5].setFrame(4, 1);
			GameWorld.sprites[ii + 6].setFrame(5, 1);

			break;

		case 2:

			// Places the sprite 2*64*80 = 10240 units left of sprite 0.
			GameWorld.sprites[ii + 1].posX = GameWorld.sprites[0].posX - (2 * 64
					* 80);

			GameWorld.sprites[ii + 1].posY = GameWorld.sprites[0].posY;

			focusX = GameWorld.sprites[ii + 1].height;

			break;

		default:

			break;

		}

	}

	public void showNewGameConfirm() {

		fillScreen(0x000000);

		g.setColor(0xffffff);

		g.setFont(font);

		g.drawString("开始新的游戏将会清空", screenWidth >> 1, 2, Graphics.HCENTER
				| Graphics.TOP);

		g.drawString("以前的游戏记录，包括", screenWidth >> 1, 22,
				Graphics.HCENTER | Graphics.TOP);

		g.drawString("关卡和等级。是否开始", screenWidth >> 1, 42, Graphics.HCENTER
				| Graphics.TOP);

		g.drawString("新的游戏？", screenWidth >> 1, 62, Graphics.HCENTER
				| Graphics.TOP);

		// Draw bottom softkey labels

		drawBottomLabels("是", "否");

		if (isKeyHeld(0x8000)) {

			try {
				// A missing record store is ignored, so starting a new game works before any save
				// exists.
				RecordStore.deleteRecordStore("wudangkkkk999");
			} catch (RecordStoreNotFoundException e) {
			} catch (RecordStoreException e) {
			}

			resetLevelState();
			if (hasExtraLevels) {
				firstRun = false;
				changeScreen(75);
				screenState = 75;
			} else {
				screenState = 12;
			}
			GameManager.resetInput();
			return;

		}

		if ((keyState & 0x10000) != 0) {

			restartGame();
			return;

		}

	}

	public void showSoundPrompt() {

		fillScreen(0x000000);

		drawText("是否开启音乐？", -1, screenHeight - fontHeight - 12, 0xffe45f, 0);

		drawBottomLabels("是", "否");

		if ((keyState & 0x8000) != 0) {

			screenState = 3;
			soundEnabled = true;
			playMusic("soundopen", true, 1);

		} else if ((keyState & 0x10000) != 0) {

			screenState = 3;
			soundEnabled = false;

		}

	}

	public void drawSplash(Graphics graphics) {

		if (showSplashImages) {

			sceneTimer++;

			graphics.setClip(0, 0, viewWidth, viewHeight);

			System.out.println("sound_index= " + sceneTimer);

			// Splash timeline: frames 1–20 show the logo on black, 21–40 show frameImages[2],
			// 41–70 show frameImages[4], and then the screen moves to state 3.
			if (sceneTimer > 70) {

				logoImage = null;
				frameImages[4] = null;
				frameImages[2] = null;
				screenState = 3;
				frameIndex = 0;

			} else if (sceneTimer > 40) {

				graphics.setColor(0xffffff);
				graphics.fillRect(0, 0, viewWidth, viewHeight);
				graphics.drawImage(frameImages[4], viewWidth / 2, viewHeight / 2 - 10,
						Graphics.HCENTER | Graphics.VCENTER);

			} else if (sceneTimer > 20) {

				graphics.setColor(0xffffff);
				graphics.fillRect(0, 0, viewWidth, viewHeight);
				graphics.drawImage(frameImages[2], viewWidth / 2, viewHeight / 2 - 10,
						Graphics.HCENTER | Graphics.VCENTER);

			} else if (sceneTimer > 0) {

				graphics.setColor(0x000000);
				graphics.fillRect(0, 0, viewWidth, viewHeight);
				graphics.drawImage(logoImage, viewWidth / 2, viewHeight / 2 - 20,
						Graphics.HCENTER | Graphics.VCENTER);

			}

			return;

		}

		graphics.setClip(0, 0, viewWidth, viewHeight);

		if (showingLogo) {

			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, viewWidth, viewHeight);
			graphics.drawImage(logoImage, viewWidth / 2, viewHeight / 2 - 20,
					Graphics.HCENTER | Graphics.VCENTER);

			if (showingLogo) {

				sceneTimer++;

				if (sceneTimer > 20) {
					showingLogo = false;
					sceneTimer = 0;
				}

			}

			return;

		}

		// ask whether to play sound
		if (askingSound) {

			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, viewWidth, viewHeight);
			graphics.drawImage(logoImage, viewWidth / 2, viewHeight / 2 - 20,
					Graphics.HCENTER | Graphics.VCENTER);

			sceneTimer++;

			graphics.setColor(0xff0000);
			graphics.drawImage(bottomImage, 0, viewHeight, Graphics.BOTTOM
					| Graphics.LEFT);
			graphics.setColor(-1);

			// Either the 0x8000 key or confirmYes accepts sound. The 0x10000 key or confirmNo
			// declines it. With none of these the prompt stays.
			if (!isKeyHeld(0x8000) && !confirmYes) {

				if (isKeyHeld(0x10000) || confirmNo) {

					activeFlag = true;
					soundEnabled = false;
					introSoundOn = false;
					showingFrames = true;
					askingSound = false;
					logoImage = null;
					bottomImage = null;

				}

			} else {

				activeFlag = true;
				soundEnabled = true;
				introSoundOn = true;
				showingFrames = true;
				askingSound = false;
				logoImage = null;
				bottomImage = null;
				playMusic("sound1", false, 1);
				System.out.println("播放声音");

			}

			return;

		}

		// Advances one frame per call until the last entry of frameData is reached.
		if (showingFrames) {

			frameIndex++;

			if (frameIndex >= frameData.length - 1) {
				showingFrames = false;
				sceneTimer = 0;
			}

			drawFrames(graphics);

			return;

		}

		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());

		drawFrames(graphics);

		sceneTimer++;

		System.out.println("sound_index= " + sceneTimer);

		// After 70 frames the intro leaves regardless of whether the sound has ended. Nulling the
		// images lets them be collected.
		if (sceneTimer > 70) {

			screenState = 3;
			logoImage = null;
			bottomImage = null;
			dialogBackground = null;
			frameImages = null;
			cursorImage = null;
			buttonImage = null;
			frameIndex = 0;

		}

		if (sceneTimer > 20) {

			if (introSoundOn) {

				// wait until the intro sound has stopped playing
				int state = musicPlayer.getState();

				if (state == 300) {

					screenState = 3;
					logoImage = null;
					bottomImage = null;
					dialogBackground = null;
					frameImages = null;
					cursorImage = null;
					buttonImage = null;
					frameIndex = 0;

				}

			} else {

				screenState = 3;
				logoImage = null;
				bottomImage = null;
				dialogBackground = null;
				frameImages = null;
				cursorImage = null;
				buttonImage = null;
				frameIndex = 0;

			}

		}

	}

}
