import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Game canvas: intro and loading screens, main menu, level setup,
// tile-map drawing and text helpers.
public class GameCanvas extends Canvas implements Runnable
{
	public static final String[] pauseMenuItems = { "\u8fd4\u56de\u6e38\u620f", "\u4fdd\u5b58\u6e38\u620f",
			"\u9009\u62e9\u5173\u5361", "\u6e38\u620f\u5e2e\u52a9", "\u56de\u4e3b\u83dc\u5355" };
	/** 翻转时使用 DirectGraphics 的常量 */
	public static boolean useDirectGraphics = true;
	public static DirectGraphics directGraphics;
	public static boolean paused = false;
	public static boolean compactLayout = false;
	public static boolean hasExtraLevels = false;
	public boolean hardMode = false;
	public boolean exitNoSelected = false;
	boolean isLoading = false;
	public boolean helpVariantB = false;
	public static boolean flagL = false;
	public static boolean fireHeld = false;
	public static boolean flagN = false;
	public static int screenScale = 1;
	/** 屏幕显示区域宽 */
	public static int screenWidth = 240;
	/** 屏幕显示区域高 */
	public static int screenHeight = 320;
	private static GameCanvas mainCanvas;
	public static int[][] rectTable = new int[30][4];
	public static Image[] images;
	public static boolean mapLoaded;
	public static int loadPhase;
	public static int frameCounter3;
	public static int difficulty2 = 1;
	public static GameWorld gameEngine;
	public static Font font;
	public static short fontHeight;
	public static Graphics graphics;
	public static Graphics backGraphics;
	public static int frameCounter4;
	public static int keyState;
	public static int animFrame4;
	public static int inputLockTicks;
	/** 当前画面状态 */
	public static int screenState = 995;
	public static byte[][] mapData = new byte[1][];
	public static int[] mapWidth;
	public static int[] mapHeight;
	public static int[] layerOffsets;
	public static int[] counters = new int[2];
	public static Image[] iconImages = new Image[3];
	public static Image bufferImage2;
	public static Image[] buttonImages = new Image[4];
	/** 环形缓冲图的宽 */
	public static int bufferWidth;
	/** 环形缓冲图的高 */
	public static int bufferHeight;
	public static int tileSize2 = 16;
	public static int tileHeight = 16;
	public int offsetX;
	public int offsetY;
	public int cachedTop;
	public int cachedBottom;
	public static int loadCounter = 0;
	public static boolean firstDraw = true;
	public static byte moveDirection;
	public static byte attackType;

	/** 每关 9 项 */
	public static int[] levelConfig =
	{ 1, 100, 100, 100, 100, 30, 16, 0, 60,
	  1, 500, 500, 80, 80, 25, 7, 0, 60,
	  1, 500, 500, 60, 60, 30, 8, 0, 60 };
	/** 初始设置数组 */
	public static int[] defaultLevelConfig =
	{ 1, 50, 100, 80, 100, 30, 16, 0, 60,
	  1, 500, 500, 80, 80, 25, 7, 0, 60,
	  1, 500, 500, 60, 60, 30, 8, 0, 60 };
	public static int defaultStage = 2;
	public static int[] sceneParams = { 0, 0, 0 };
	/** 是否有存档功能 */
	public static boolean hasSaveOption = true;
	public static boolean isDebugBuild = false;
	public static int flagF;
	public static int lastSelection;
	public static int auxValue;
	public static int enemyCount;
	public static int bossHp = 0;
	/** 是否启用音效 */
	public static boolean soundEnabled = false;
	public static byte attackCooldown2;
	public static byte hitStun;
	public static boolean isRestarting = false;
	public static boolean gameOver;
	int keyCounter;
	public static int[] unlockedLevels = { 0, 0, 0, 0, 1 };
	public static int deathCount;
	static boolean isDead;
	public Image logoImage;
	public Image splashImage;
	boolean transitionActive;
	public static boolean isExitRequested;
	public boolean isAnimating;
	static Image gateImage;
	static Image[] hudIcons = new Image[4];
	static Image scrollBackground;
	static Image[] borderImages = new Image[4];
	public static boolean showHelpOverlay;
	public int continueCount;
	static int flipOffsetX;
	static int flipOffsetY;
	int fadeTimer = 0;
	private int[] enemyHitWidths = { 50, 50, 60, 60, 40, 40, 70, 60, 60, 60, 60, 60, 60, 60, 60, 60, 3790, 60, 60, 60, 60 };
	private int[] enemyHitHeights = { 367, 367, 143, 367, 367, 111, 447, 367, 191, 367, 191, 367, 367, 143, 367, 175, 335, 287, 607,
			367, 367 };
	public int currentScreen;
	boolean isReturnPending;
	boolean introShown;
	public static int frameCounter2 = 0;
	public static boolean flagQ;
	public static boolean isClearScreen = true;
	public static int clearColor;
	public int viewX;
	public int viewY;
	public static int lives = 0;
	public int canvasWidth;
	public int hitEffectTimer;
	public static boolean firstRun = true;
	public static int animationState = 0;
	public static int chapter = 0;
	static Image borderImage;

	public void updateIntro()
	{
		// The intro runs for 20 ticks, then drops both images so the memory can be reclaimed.
		if (this.fadeTimer <= 0)
		{
			this.fadeTimer = this.fadeTimer + 1;
		} else if (this.fadeTimer >= 20)
		{

			if (isDebugBuild)
			{
				screenState = 216;
			} else
			{
				screenState = 3;
			}
			logoImage = null;
			splashImage = null;
			return;
		} else
		{
			this.fadeTimer = this.fadeTimer + 1;
		}
	}

	private void showLoadingScreen()
	{
		if (loadPhase <= 0)
		{
			fillScreen(0); // 清屏
			loadPhase = 1;
		}
		// Each call performs one loading step, counted in enemyCount, and then redraws the loading
		// text. The steps must stay in order. The buffer step needs the screen and tile sizes.
		// directGraphics wraps backGraphics, so flipped tiles are drawn into the buffer.
		switch (enemyCount)
		{
		case 0:
			break;
		case 1:
			loadImages2(3);

			break;
		case 2:
			gameEngine = new GameWorld();
			break;
		case 3:
			loadLevelData();

			break;
		case 4:
			// 缓冲图尺寸向上取整到瓦片大小, 并多留两格
			bufferWidth = screenWidth + tileSize2 * 2 & ~(tileSize2 - 1);
			bufferHeight = screenHeight - 16 + tileHeight * 2 & ~(tileHeight - 1);
			bufferImage2 = Image.createImage(bufferWidth, bufferHeight);
			backGraphics = bufferImage2.getGraphics();
			// Flipped tiles drawn through this object go into bufferImage2, not onto the screen.
			directGraphics = DirectUtils.getDirectGraphics(backGraphics);
			break;
		default:
			attackCooldown2 = 1;
			if (flagL || paused || hasExtraLevels || fireHeld )
			{
				screenState = 5;
			}else{
				screenState = 107;
			}
			if (soundEnabled)
			{
				playMusic("soundopen", true, 1);
			}

			flagF = 2;

			loadPhase = 1;
			return;

		}
		fillScreen(0); // 清屏
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.setColor(0xffffff);
		// The text is centred on the assumption that it is six full-width characters wide.
		graphics.drawString("正在加载中...", (screenWidth - font.charWidth('哈') * 6) >> 1, (screenHeight - fontHeight) >> 1, 0);
		enemyCount++;
	}



	public void renderFrame()
	{
		// A pending game over takes priority over all drawing for this frame.
		if (gameOver)
		{
			restartGame();
			return;
		}
		if (isRestarting)
		{
			drawTiles(GameWorld.cameraX, GameWorld.cameraY);
			gameEngine.draw();
			drawTransition();
			return;
		}
		if (this.isAnimating)
		{
			System.out.println("开始加图");
			drawTiles(GameWorld.cameraX, GameWorld.cameraY);
			gameEngine.draw();
		}
		// While firstRun is set, these keys return before gameEngine.update, so the world does not
		// advance that frame.
		if (isKeyHeld(32768))
		{
			if (firstRun)
			{
				return;
			}
			screenState = 14;
			loadImages2(1);
			this.hitEffectTimer = 0;
		}

		if (isKeyHeld(65536))
		{
			if (firstRun)
			{
				return;
			}
			loadImages2(1);
			screenState = 14;
			this.hitEffectTimer = 1;
		}
		gameEngine.update();
		if (flagQ)
		{
			advanceFrame();
		} else
		{
			drawTiles(GameWorld.cameraX, GameWorld.cameraY);
		}
		if (!isClearScreen)
		{
			fillScreen(clearColor);
		}
		gameEngine.draw();
		updateEffects();
		drawExpPopups();

		drawHud();
		graphics.setClip(0, 0, screenWidth, screenHeight);
		if (firstRun && animationState <= 8)
		{
			animateTeach();
		}

		drawHelpOverlay();
	}
	public void drawHud()
	{
		if (hardMode)
		{
			graphics.drawImage(scrollBackground, canvasWidth - scrollBackground.getWidth(), 0, 0);
		}
		graphics.drawImage(hudIcons[0], 0, 0, 0);
		// Each level uses 9 entries starting at frameCounter2*9. Entries +1/+2 and +3/+4 are
		// current/maximum pairs that set how much of a 23-pixel icon shows. For example, 50/100
		// clips from y=31. Entries +7/+8 scale a 39-pixel bar. The entries at +2, +4 and +8 must
		// be nonzero.
		graphics.setClip(62, 42 - levelConfig[frameCounter2 * 9 + 1] * 23 / levelConfig[frameCounter2 * 9 + 2], 23, 23);
		graphics.drawImage(hudIcons[1], 62, 19, 0);
		graphics.setClip(124, 42 - levelConfig[frameCounter2 * 9 + 3] * 23 / levelConfig[frameCounter2 * 9 + 4], 23, 23);
		graphics.drawImage(hudIcons[1], 101, 19, 0);
		drawClipped(hudIcons[3], 2, 45, levelConfig[frameCounter2 * 9 + 7] * 39 / levelConfig[frameCounter2 * 9 + 8], 3, 0, 0);
		drawNumber(gateImage, levelConfig[frameCounter2 * 9], 20, 54, 7, 10, 1);
		if (!firstRun)
		{
			drawBottomBar(borderImages[0], borderImages[3]);
		}
	}
	public void drawHelpOverlay()
	{
		if (showHelpOverlay)
		{
			drawHelpPage(screenWidth / 16, 3);
		}

	}
	private void drawTiles(int x, int y)
	{
		if (bossHp == 99)
		{
			Graphics back = backGraphics;
			fillScreen(0);
			int startCol = x / tileSize2;
			int endCol = startCol + screenWidth / tileSize2;
			int startRow = y / tileHeight;
			// continueCount is subtracted from the visible height before rows are counted.
			int endRow = startRow + (screenHeight - continueCount) / tileHeight;
			if (mapLoaded)
			{
				if (iconImages[2] != null && (bossHp <= 8 || bossHp == 20 || bossHp == 21 || bossHp == 23))
				{
					back.setClip(0, 0, screenWidth, screenHeight);
				}
				for (int row = startRow; row <= endRow; row++)
				{
					for (int col = startCol; col <= endCol; col++)
					{
						int tileIndex = getTileIndex(col, row);
						if (tileIndex != -1)
						{
							int pixelX = col * tileSize2 - x;
							int pixelY = row * tileHeight - y;
							back.setClip(pixelX, pixelY, tileSize2, tileHeight);
							for (byte layer = 0; layer <= 1; layer++)
							{
								int layerOffset = 0;
								// Layer 0 reads its cell at layerOffsets[0], while layer 1 reads
								// at the base offset. Layer 0 is drawn first, so layer 1 ends up
								// on top. Layer 1 uses counters[0] with iconImages[0], and layer 0
								// uses counters[1] with iconImages[1].
								if (layer < 1)
								{
									layerOffset = layerOffsets[0];
								}
								byte tileByte;
								if (mapData[0][tileIndex + layerOffset + 1] != -1
										&& (tileByte = mapData[0][tileIndex + layerOffset]) != -1)
								{
									int tilesPerRow = layer == 1 ? counters[0] : counters[1];
									// The tile number is the second byte plus bit 0 of the flag
									// byte as bit 8, so it ranges from 0 to 511. For example, with
									// tilesPerRow 10, tile 23 gives srcX 3*16=48 and srcY 2*16=32.
									int tileNum = (mapData[0][tileIndex + layerOffset + 1] & 0xFF) + ((tileByte & 1) << 8);
									int srcY = tileNum / tilesPerRow * tileHeight;
									int srcX = tileNum % tilesPerRow * tileSize2;
									flipOffsetX = srcX;
									flipOffsetY = srcY;
									if (layer > 0)
									{
										if ((tileByte & 0xC0) == 0)
										{
											back.drawImage(iconImages[0], pixelX - srcX, pixelY - srcY, Graphics.TOP | Graphics.LEFT);
										} else
										{
											computeTileFlip(tileByte, iconImages[0].getWidth(), iconImages[0].getHeight());
										}
									} else if ((tileByte & 0xC0) == 0)
									{
										back.drawImage(iconImages[1], pixelX - srcX, pixelY - srcY, Graphics.TOP | Graphics.LEFT);
									} else
									{
										computeTileFlip(tileByte, iconImages[1].getWidth(), iconImages[1].getHeight());
									}
								}
							}
						}
					}
				}
			}
			drawClipped(bufferImage2, 0, 0, 240, 320, 0, 0);
		} else
		{


			fillScreen(0xffffff);
			Graphics back = backGraphics;
			int startCol = x / tileSize2;
			int endCol = startCol + screenWidth / tileSize2;
			int startRow = y / tileHeight;
			int endRow = startRow + screenHeight / tileHeight;
			if (firstDraw)
			{
				firstDraw = false;
				drawTileRegion(back, startCol, startRow, endCol, endRow);
				this.offsetX = startCol;
				this.offsetY = endCol;
				this.cachedTop = startRow;
				this.cachedBottom = endRow;
			}
			// 只重绘新滚入的列
			if (this.offsetX != startCol)
			{
				int fromCol;
				int toCol;
				if (this.offsetX < startCol)
				{
					// Scrolling right redraws only the columns after the previously cached end
					// column, which is kept in offsetY. Scrolling left redraws from the new start
					// up to the old start. This must run before offsetX and offsetY are updated.
					fromCol = this.offsetY + 1;
					toCol = endCol;
				} else
				{
					fromCol = startCol;
					toCol = this.offsetX - 1;
				}
				drawTileRegion(back, fromCol, startRow, toCol, endRow);
				this.offsetX = startCol;
				this.offsetY = endCol;
			}
			// 只重绘新滚入的行
			if (this.cachedTop != startRow)
			{
				int fromRow;
				int toRow;
				if (this.cachedTop < startRow)
				{
					fromRow = this.cachedBottom + 1;
					toRow = endRow;
				} else
				{
					fromRow = startRow;
					toRow = this.cachedTop - 1;
				}
				drawTileRegion(back, startCol, fromRow, endCol, toRow);
				this.cachedTop = startRow;
				this.cachedBottom = endRow;
			}
			// 环形缓冲图可能在右侧/底部回绕, 分块贴到屏幕
			int modX = x % bufferWidth;
			int modY = y % bufferHeight;
			int rightX = (x + screenWidth) % bufferWidth;
			int bottomY = (y + screenHeight) % bufferHeight;
			if (rightX > modX)
			{
				if (bottomY > modY)
				{
					drawBufferPart(modX, modY, screenWidth, screenHeight, 0, 0);
				} else
				{
					drawBufferPart(modX, modY, screenWidth, screenHeight - bottomY, 0, 0);
					drawBufferPart(modX, 0, screenWidth, bottomY, 0, screenHeight - bottomY);
				}
			} else if (bottomY > modY)
			{
				drawBufferPart(modX, modY, screenWidth - rightX, screenHeight, 0, 0);
				drawBufferPart(0, modY, rightX, screenHeight, screenWidth - rightX, 0);
			} else
			{
				drawBufferPart(modX, modY, screenWidth - rightX, screenHeight - bottomY, 0, 0);
				drawBufferPart(modX, 0, screenWidth - rightX, bottomY, 0, screenHeight - bottomY);
				drawBufferPart(0, modY, rightX, screenHeight - bottomY, screenWidth - rightX, 0);
				drawBufferPart(0, 0, rightX, bottomY, screenWidth - rightX, screenHeight - bottomY);
			}
		}
	}

	/**
	 * Drawing at dst minus src puts buffer pixel (srcX, srcY) at screen (dstX, dstY), and the clip
	 * limits the copy to w by h.
	 */
	private void drawBufferPart(int srcX, int srcY, int w, int h, int dstX, int dstY)
	{
		graphics.setClip(dstX, dstY, w, h);
		graphics.clipRect(dstX, dstY, w, h);
		graphics.drawImage(bufferImage2, dstX - srcX, dstY - srcY, Graphics.TOP | Graphics.LEFT);
	}

	private static void drawTileRegion(Graphics graphics, int startCol, int startRow, int endCol, int endRow)
	{
		DirectGraphics dg = directGraphics;
		int pixelX;
		// Cells are drawn at their ring-buffer position, which is the world pixel modulo the
		// buffer size, so tiles drawn earlier stay valid while the camera moves.
		int pixelY = startRow * tileHeight % bufferHeight;
		for (int row = startRow; row <= endRow; row++)
		{
			pixelX = startCol * tileSize2 % bufferWidth;
			for (int col = startCol; col <= endCol; col++)
			{
				int tileIndex = getTileIndex(col, row);
				graphics.setClip(pixelX, pixelY, tileSize2, tileHeight);
				if (tileIndex != -1)
				{
					for (int layer = 0; layer <= 1; layer++)
					{
						int layerOffset = 0;
						if (layer < 1)
						{
							layerOffset = layerOffsets[0];
						}
						byte tileByte;
						if ((tileByte = mapData[0][tileIndex + layerOffset]) != -1)
						{
							int tilesPerRow = layer == 1 ? counters[0] : counters[1];
							int tileNum = (mapData[0][tileIndex + layerOffset + 1] & 0xFF) + ((tileByte & 1) << 8);
							int srcY = tileNum / tilesPerRow * tileHeight;
							int srcX = tileNum % tilesPerRow * tileSize2;
							flipOffsetX = srcX;
							flipOffsetY = srcY;
							if (layer > 0)
							{
								if ((tileByte & 0xC0) == 0)
								{
									graphics.drawImage(iconImages[0], pixelX - srcX, pixelY - srcY, Graphics.TOP | Graphics.LEFT);
								} else
								{
									int flip = computeTileFlip(tileByte, iconImages[0].getWidth(), iconImages[0]
											.getHeight());

									try
									{
										dg.drawImage(iconImages[0], pixelX - flipOffsetX, pixelY - flipOffsetY, Graphics.TOP | Graphics.LEFT,
												flip);
									} catch (Exception ex)
									{
									}

								}
							} else if ((tileByte & 0xC0) == 0)
							{
								graphics.drawImage(iconImages[1], pixelX - srcX, pixelY - srcY, Graphics.TOP | Graphics.LEFT);
							} else
							{
								int flip = computeTileFlip(tileByte, iconImages[1].getWidth(), iconImages[1].getHeight());

								try
								{
									dg.drawImage(iconImages[1], pixelX - flipOffsetX, pixelY - flipOffsetY, Graphics.TOP | Graphics.LEFT, flip);
								} catch (Exception ex)
								{
								}
							}
						}
					}
				}
				pixelX += tileSize2;
				// Because the buffer size is a tile multiple, this subtraction always returns
				// exactly to column 0 of the ring.
				if (pixelX >= bufferWidth)
				{
					pixelX -= bufferWidth;
				}
			}
			pixelY += tileHeight;
			if (pixelY >= bufferHeight)
			{
				pixelY -= bufferHeight;
			}
		}
	}

	// 根据瓦片标志位计算翻转方式, 并修正 flipOffsetX/flipOffsetY
	private static int computeTileFlip(int flags, int width, int height)
	{
		int flipMode = 0;
		// Flag bit 0x40 mirrors horizontally, 0x80 mirrors vertically, and both together mean a
		// 180 degree turn. The first constant of each pair is a DirectGraphics transform, and the
		// second is a Sprite-style transform value.
		if ((flags & 0x40) != 0)
		{
			if ((flags & 0x80) != 0)
			{
				flipMode |= useDirectGraphics ? 180 : 3;
				// In the mirrored sheet the tile's source corner moves to the far side. For
				// example, with sheet width 160 and srcX 32, the corner becomes 160-32-16=112. The
				// result is passed back through flipOffsetX and flipOffsetY.
				flipOffsetX = width - flipOffsetX - tileSize2;
				flipOffsetY = height - flipOffsetY - tileHeight;
			} else
			{
				flipMode |= useDirectGraphics ? 8192 : 2;
				flipOffsetX = width - flipOffsetX - tileSize2;
			}
		} else if ((flags & 0x80) != 0)
		{
			flipMode |= useDirectGraphics ? 16384 : 1;
			flipOffsetY = height - flipOffsetY - tileHeight;
		}
		return flipMode;
	}
	public static int getTileIndex(int col, int row)
	{
		int layer = 0;
		if (col >= 0 && col < mapWidth[layer] && row >= 0 && row < mapHeight[layer])
		{
			// The shift binds looser than +, so this is (row * width + col) * 2. Each map cell is
			// two bytes: a flag byte followed by a tile-number byte. Callers must check for -1
			// before indexing mapData.
			return row * mapWidth[layer] + col << 1;
		}
		return -1;
	}
	public static byte getTileType(int x, int row)
	{
		int layer = 0;
		if (x >= 0 && x < mapWidth[layer] && row < mapHeight[layer])
		{
			if (row < 0)
			{
				return 3;
			}
			// Bits 1 to 5 of the flag byte hold the type. Type 2 is reported as 1 and type 1 as 3.
			// A column outside the map, or a row at or below the map height, gives 1. A row above
			// the map inside a valid column gives 3.
			byte type = (byte) ((mapData[layer][(row * mapWidth[layer] + x) * 2] & 0x3e) >> 1);
			if (type == 2)
			{
				return 1;
			}
			if (type == 1)
			{
				return 3;
			}
			return type;
		}
		return 1;
	}
	static void drawText(String text, int x, int y, int fgColor, int bgColor)
	{
		// x of -1 centres the text horizontally.
		if (x == -1)
		{
			x = (screenWidth - font.stringWidth(text)) / 2;
		}
		graphics.setFont(font);
		graphics.setClip(0, 0, screenWidth, screenHeight);
		if (bgColor >= 0)
		{
			graphics.setColor(bgColor);
		}
		graphics.setColor(fgColor);
		graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}
	static void drawOutlinedText(String text, int x, int y, int fgColor, int bgColor, int anchor)
	{
		if (x == -1)
		{
			x = (screenWidth - font.stringWidth(text)) / 2;
		}
		graphics.setFont(font);
		if (bgColor >= 0)
		{
			graphics.setColor(bgColor);
			graphics.drawString(text, x + 1, y, anchor);
			graphics.drawString(text, x - 1, y, anchor);
			graphics.drawString(text, x, y + 1, anchor);
			graphics.drawString(text, x, y - 1, anchor);
		}
		graphics.setColor(fgColor);
		graphics.drawString(text, x, y, anchor);
	}
	private static void drawBottomLabels(String left, String right)
	{
		if (left != null)
		{
			drawText(left, 3, (screenHeight - fontHeight) - 8, 0xffffff, 0xffffff);
		}
		if (right != null)
		{
			drawText(right, (screenWidth - font.stringWidth(right)) - 2, (screenHeight - fontHeight) - 8, 0xffffff, 0xffffff);
		}
	}
	private static void drawBottomBar(Image left, Image right)
	{
		graphics.setClip(0, 0, screenWidth, screenHeight);
		if (left != null)
		{
			// 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT.
			graphics.drawImage(left, 0, screenHeight, 36);
		}
		if (right != null)
		{
			graphics.drawImage(right, screenWidth, screenHeight, 40);
		}
	}
	private void restartGame()
	{
		difficulty2 = 1;
		frameCounter3 = 0;
		this.transitionActive = false;
		currentScreen = 0;
		lastSelection = -1;
		this.keyCounter = 0;
		resetInput();
		chapter = 0;
		animationState = 0;
		isDead = false;
		gameOver = false;
		screenState = 5;
		loadImages2(2);
		if (soundEnabled)
		{
			playMusic("soundopen", true, 1);
		}
	}
	private void resetLevelState()
	{
		for (int i = 0; i < 4; i++)
		{
			unlockedLevels[i] = 0;
		}
		// Restores all 27 level entries from the defaults. Only entries 0 to 3 of unlockedLevels
		// are cleared, and entry 4 is always left unlocked.
		for (int i = 0; i < levelConfig.length; i++)
		{
			levelConfig[i] = defaultLevelConfig[i];
		}
		releaseImages(2);
		isExitRequested = false;
		unlockedLevels[4] = 1;
		sceneParams[1] = 70;
		if (firstRun)
		{
			sceneParams[2] = 447;
		} else
		{
			sceneParams[2] = 367;
		}
		bossHp = 0;
		this.keyCounter = 0;
		lives = 0;
		frameCounter2 = 0;
		this.viewX = 0;
		this.viewY = 0;
		moveDirection = -1;
		attackType = 0;
		deathCount = 0;
		GameManager.reset();
	}
	public static void setLevel(int paramInt)
	{
		inputLockTicks = paramInt;
		animFrame4 = 0;
		keyState = 0;
		frameCounter4 = 0;
	}
	private void updateMenu()
	{
		fillScreen(0);
		int sliceH2;
		int sliceW;
		graphics.drawImage(buttonImages[0], screenWidth / 2 - buttonImages[0].getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, screenWidth, screenHeight);
		int centerX = screenWidth >> 1;
		int baseY = screenHeight - borderImage.getHeight();
		graphics.drawImage(borderImage, screenWidth >> 1, baseY - 10, Graphics.TOP | Graphics.HCENTER);
		// 菜单条目图竖排 7 项, 只显示当前选中项
		sliceH2 = buttonImages[1].getHeight() / 7;
		sliceW = buttonImages[1].getWidth();
		graphics.setClip(centerX - (sliceW >> 1), baseY, sliceW, sliceH2);
		graphics.drawImage(buttonImages[1], centerX, baseY - currentScreen * sliceH2, Graphics.TOP | Graphics.HCENTER);
		int maxIndex;
		int selectWidth;
		if (hasSaveOption)
		{
			maxIndex = 7;
		} else
		{
			maxIndex = 6;
		}
		selectWidth = sliceW;
		// Moving up when flagL is set jumps from item 3 to item 1. Item 3 is also skipped when
		// paused, hasExtraLevels or fireHeld is set. Past the top, the selection wraps to the last
		// item.
		if (isKeyHeld(4112))
		{
			selectWidth = sliceW + 5;
			currentScreen--;

			if (flagL && currentScreen == 3)
			{
				currentScreen = 1;
			}
			if ((paused || hasExtraLevels || fireHeld) && currentScreen == 3)
			{
				currentScreen = 2;
			}
			if (currentScreen < 0)
			{
				currentScreen = maxIndex - 1;
			}
		}
		// Moving down mirrors the up rules: item 2 jumps to 4 when flagL is set, item 3 is skipped
		// under the other flags, and the selection wraps to 0.
		if (isKeyHeld(8256))
		{
			selectWidth = sliceW + 5;
			currentScreen++;
			if (flagL && currentScreen == 2)
			{
				currentScreen = 4;
			}
			if ((paused || hasExtraLevels || fireHeld) && currentScreen == 3)

			{
				currentScreen = 4;
			}
			if (currentScreen >= maxIndex)
			{
				currentScreen = 0;
			}
		}

		drawHearts(centerX, baseY, selectWidth + 10);
		if (isKeyHeld(49184))
		{
			switch (currentScreen)
			{

			case 0:
				if (hasExtraLevels)
				{
					firstRun = false;

					if (loadProgress())
					{
						screenState = 104;
						resetLevelState();
					} else
					{
						frameCounter2 = 0;
						resetLevelState();
						changeScreen(75);
						screenState = 75;
						GameManager.reset();
					}
				} else
				{
					// firstRun must be set before resetLevelState, which picks sceneParams[2] from
					// it.
					firstRun = true;
					if (loadProgress())
					{
						screenState = 104;
						resetLevelState();
					} else
					{
						frameCounter2 = 0;
						resetLevelState();
						screenState = 12;
						GameManager.reset();
					}
				}
				break;
			case 1:
				resetLevelState();
				if (loadProgress())
				{
					introShown = false;
					// bossHp indexes the 21-entry tables, so a loaded value must be in the range 0
					// to 20.
					sceneParams[1] = enemyHitWidths[bossHp];
					sceneParams[2] = enemyHitHeights[bossHp];
					if (hasExtraLevels)
					{
						firstRun = false;
						screenState = 2;
						GameManager.reset();
					} else
					{
						screenState = 2;
						firstRun = false;
						GameManager.reset();
					}
					System.out.println("ssssssssssssssssssssa = " + levelConfig[2] + "," + levelConfig[1]);
				} else if (hasExtraLevels)
				{
					firstRun = false;
					changeScreen(75);
					screenState = 75;
					GameManager.reset();
				} else
				{
					firstRun = true;
					frameCounter2 = 0;
					screenState = 12;
					GameManager.reset();
				}
				break;

			case 2:
				screenState = -5;
				stopMusic();
				break;
			case 3:
				selectStage(3);
				break;
			case 4:
				selectStage(4);
				break;
			case 5:
				selectStage(5);
				break;
			case 6:
				if (hasSaveOption)
				{
					screenState = -7;
					stopMusic();
					isReturnPending = false;
				} else
				{
					screenState = 0;
				}
				break;

			default:
				break;
			}
		}
	}
	private static void selectStage(int stage)
	{
		// Clearing loadPhase makes the next loading pass start by clearing the screen.
		loadPhase = 0;
		hitStun = (byte) (stage - 1);
		screenState = 11;
	}
}
