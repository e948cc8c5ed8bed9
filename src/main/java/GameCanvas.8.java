import com.nokia.mid.ui.DirectGraphics;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable{
    public static final String[] menuLabels = { "返回游戏", "保存游戏", "选择关卡", "游戏帮助", "回主菜单" };
    public static DirectGraphics directGraphics;
    public static boolean paused = false;
    public static boolean extraFlag = false;
    public static boolean hasExtraLevels = false;
    public boolean hardMode = false;
    public boolean isActive = false;
    boolean isReady = false;
    Image im;
    public boolean helpVariantB = false;
    public static boolean flagL = false;
    public static boolean fireHeld = false;
    public boolean flagO = false;
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static boolean flagP = true;
    public static boolean flagQ;
    public static int currentMap;
    public static int focusX;
    public static int cameraY2;
    public static GameWorld gameEngine;
    public static Font font;
    public static short fontHeight;
    public static Graphics graphics;
    public static int cycleCounter;
    public static int screenState = 995;
    public static int[] counters = new int[2];
    public static Image[] tileImages = new Image[3];
    public static int tickCount;
    public static int tileSize2 = 16;
    public int originX;
    public int originY;
    public static int loadCounter = 0;
    public static boolean firstDraw = true;
	public static int levelConfig[] = {
		//等级
		1,
		//生命（当前）
		100,
		//生命（上限）
		100,
		100,
		100,
		//攻击
		30,
		//防御
		16,
		//经验（当前）
		0,
		//经验（上限）
		60,
		1, 500, 500, 80, 80, 25, 7, 0, 60,
		1, 500, 500, 60, 60, 30, 8, 0, 60
	};
	public static boolean isGameStarted;
	public static int bossHp = 0;
    public static byte scriptIndex;
    public static boolean soundEnabled = false;
	int keyCounter;
    public static int bossDefeated;
    public int animFrame;
	public long frameDelay = 40L;
	public static byte[] mapData2 = new byte[0];
    public static int savedState;
    static boolean isDead;
	boolean isAnimating;
    static Image[] borderImages = new Image[4];
    public static int previousState;
    boolean isReturnPending;
    public int menuIndex;
    public static int expEntries[] = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
    public static boolean isPaused;
	public static int levelUpTimer;
    public static boolean stageFlag;
	Image logoImage;
    Image soundAskImage;
    Image dialogBackground = null;
	Image[] frameImages;
    public int canvasWidth;
	public int canvasHeight;
	int[] columnX = { 48, 120, 190 };
	int[] rowOffsets = { 18, 15, -2, 0 };
	int baseY = 72;
	public static int currentPage = 0;
	Image cursorImage = null;
	Image buttonImage = null;
	public boolean isHit;
    int blinkCounter;
    int healthBarWidth = 85;
	int healthBarHeight = 10;
	int attackCooldown;
    public int[] chapterLevels = {6, 4, 2, 5, 22, 22, 0, 0, 0};
	public static int animationState = 0;
	public static int animTick = 0;
    int animFrame2 = 0;
    int prevAnimationState = 0;
	public Image backgroundImage = null;
	public Image mapImage = null;
    private Image[] menuImages = new Image[4];
    private Image selectorImage = null;
	public int currentMenu = 0;
    static Image arrowImage;
    int animTick2 = 0;
    
    /**
     * Each schedule row holds three pairs, one per column: an image index, then a vertical offset.
     * An index of -1 leaves that column empty.
     */
    public void drawLogos(Graphics graphics)
    {
      int x_logos, i;
      graphics.setClip(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
      graphics.setColor(0);
      graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
      
      graphics.drawImage(dialogBackground, this.canvasWidth / 2, this.canvasHeight / 2, Graphics.HCENTER|Graphics.VCENTER);
      for(i=0 ; i < 3; i++)
      {
        if (enemySpawnSchedule[currentPage][i * 2] != -1)
        {
          x_logos = columnX[i];
          // Image 3 is always placed in the left column and image 4 in the right, whatever slot
          // holds them.
          if (enemySpawnSchedule[currentPage][i * 2] == 3)
           {
             x_logos = columnX[0];
           }
          else if (enemySpawnSchedule[currentPage][i * 2] == 4)
          {
             x_logos = columnX[2];
           }
          // For image 5 the offset chooses the picture: 18 draws the cursor, 15 draws frame 5, and
          // -2 draws the button. Any other offset draws nothing.
          if (enemySpawnSchedule[currentPage][i * 2] == 5)
          {
             // These values shift the cursor and button by column.
             int[] logo52OffsetGroup = {  0, -1, -1 };
             if( enemySpawnSchedule[currentPage][i * 2  +  1]  ==  rowOffsets[0])
            {
               graphics.drawImage(this.cursorImage, x_logos + logo52OffsetGroup[i], baseY + 55, Graphics.TOP | Graphics.HCENTER);
             } else if (enemySpawnSchedule[currentPage][i * 2  +  1]  == rowOffsets[1])    {
               graphics.drawImage(this.frameImages[enemySpawnSchedule[currentPage][i * 2]], x_logos, (baseY + 28) + 55, Graphics.HCENTER | Graphics.VCENTER);
            } else if (  enemySpawnSchedule[  currentPage  ] [  i * 2  +  1  ] == rowOffsets[2]){
               graphics.drawImage(this.buttonImage, x_logos + logo52OffsetGroup[i], baseY + 55, Graphics.TOP | Graphics.HCENTER);
            }
          } else {
				// Every other image is centred at offset + baseY + 83.
				graphics.drawImage(this.frameImages[enemySpawnSchedule[currentPage][i * 2]], x_logos, (enemySpawnSchedule[currentPage][i * 2 + 1] + baseY) + 28 + 55, Graphics.HCENTER | Graphics.VCENTER);
         }
        
     }
   }

 }

/**
 * On a 128-wide screen only the logo and frames 2 and 4 are loaded, and the method returns early.
 * The other frames stay null, and columnX and baseY keep their declared values.
 */
public void loadLayout() {
   this.canvasWidth = GameCanvas.screenWidth;
   this.canvasHeight = GameCanvas.screenHeight;
   if (this.canvasWidth == 128)
   {
	   isHit = true;
        try {
        frameImages = new Image[6];
        this.logoImage = Image.createImage("/gameLogo.png");
        this.frameImages[2] = Image.createImage("/logo2.png");
        this.frameImages[4] = Image.createImage("/logo4.png");
        }
        catch (Exception e)
        {
        }
        return;
    }
  try {
    
    logoImage = Image.createImage("/gameLogo.png");
    dialogBackground = Image.createImage("/d_bg.png");
  if (!hasExtraLevels){
  soundAskImage = Image.createImage("/d_soundAsk.png");
  }
    frameImages = new Image[6];
    for (int i = 0; i < 6; i++) {
    	frameImages[i] = Image.createImage("/logo" + i + ".png");
     }
     this.cursorImage = Image.createImage("/logo51.png");
     this.buttonImage = Image.createImage("/logo52.png");

}
catch (Exception e)
  {
            // Any failed load is only logged, and the layout below is still computed.
            System.out.println("there is a error when init");
   }
         // This is the column spacing: 70 for the flagO layout or a 240-wide screen, and 53
         // otherwise.
         int levelDifficulty = (this.flagO ?  70 : (this.canvasWidth == 240 ?  70 :  53));
         
         // The left column sits two pixels further out than the right one. At width 240 this gives
         // {48, 120, 190}, the same as the declared defaults.
         columnX[0] = ( this.canvasWidth /  2  - (levelDifficulty + 2));
         columnX[1] = (this.canvasWidth / 2);
         columnX[2] = (this.canvasWidth / 2 + levelDifficulty);
         
         // At height 320, baseY is 80.
         baseY = this.canvasHeight / 2- 80;
  
}
         /**
          * Draws the pause screen and handles its keys. page 1 shows the stat panel.
          */
         public void drawMenu(int page) {
         	// Despite their names, these three fields set the panel's top y, its x shift and the
         	// menu's vertical shift for each layout.
         	if (flagO) {
         		healthBarWidth = 65;
         		healthBarHeight = 10;
         		attackCooldown = -10;
         	} else if (!paused && !flagL && !fireHeld) {
         		if (hasExtraLevels) {
         			healthBarWidth = 60;
         			healthBarHeight = 10;
         			attackCooldown = -5;
         		} else if (helpVariantB) {
                 	healthBarWidth = 85;
                 	healthBarHeight = 10 * 2;
                 	attackCooldown = 5 * 3;
            	 } else {
            		 healthBarWidth = 85;
                  	healthBarHeight = 10;
                  	attackCooldown = 5 * 3;
         		}
         	} else {
            	healthBarWidth = 85;
              	healthBarHeight = 10;
              	attackCooldown = 5 * 5;
     		}
         	
       // This key returns straight to play and skips all drawing below.
       if (isKeyHeld(65536)) {    
    	   gameEngine.reset();
    	   screenState = 7;
    	   animTick = 0;
           isGameStarted = false;
           cycleCounter = 0;
           
           setMode(1);
           
           if(!soundEnabled){
       		stopMusic();
           }else playMusic("soundin",true,1);
           return;
       }
       
     drawTiles(GameWorld.cameraX, GameWorld.cameraY); 
     gameEngine.draw();
     drawHud();
     // The text-menu layouts clear to black instead of drawing the menu frame.
     if (hasExtraLevels || paused || flagL || fireHeld) {
    	 
    	 graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight); 
         graphics.setColor(0xffffff);
    	 
     } 
     else {
         graphics.drawImage(menuImages[0], (GameCanvas.screenWidth >> 1) + 5, (GameCanvas.screenHeight >> 1) + 10, Graphics.HCENTER | Graphics.VCENTER);
     }
     drawBottomBar(null, borderImages[2]);
     if (page == 1) {
         // In this variant the experience figures go on their own line, so the panel takes six
         // rows instead of five.
         if (helpVariantB) {
        	 drawText("等级:" + levelConfig[0], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + healthBarHeight, healthBarWidth, 0xffffff, 0xffffff);
        	 drawText("生命:" + levelConfig[1] + "/" + levelConfig[2], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + healthBarHeight, healthBarWidth + fontHeight + 2, 0xffffff, 0xffffff);
        	 drawText("攻击:" + levelConfig[5], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + healthBarHeight, healthBarWidth + (fontHeight + 2) * 2, 0xffffff, 0xffffff);
        	 drawText("防御:" + levelConfig[6], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + healthBarHeight, healthBarWidth + (fontHeight + 2) * 3, 0xffffff, 0xffffff);
        	 drawText("经验:", GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + healthBarHeight, healthBarWidth + (fontHeight + 2) * 4, 0xffffff, 0xffffff);
        	 drawText(levelConfig[7] + "/" + levelConfig[8], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + healthBarHeight, healthBarWidth + (fontHeight + 2) * 5, 0xffffff, 0xffffff);
         } else {
        	 drawText("等级:" + levelConfig[0], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + healthBarHeight, healthBarWidth, 0xffffff, 0xffffff);
        	 drawText("生命:" + levelConfig[1] + "/" + levelConfig[2], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + healthBarHeight, healthBarWidth + fontHeight + 2, 0xffffff, 0xffffff);
        	 drawText("攻击:" + levelConfig[5], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + healthBarHeight, healthBarWidth + (fontHeight + 2) * 2, 0xffffff, 0xffffff);
        	 drawText("防御:" + levelConfig[6], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + healthBarHeight, healthBarWidth + (fontHeight + 2) * 3, 0xffffff, 0xffffff);
        	 drawText("经验:" + levelConfig[7] + "/" + levelConfig[8], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + healthBarHeight, healthBarWidth + (fontHeight + 2) * 4, 0xffffff, 0xffffff);
         }
        
     } 
     else {
    	 drawBottomBar(borderImages[1], borderImages[2]);
    	 
    	 if (hasExtraLevels || paused || flagL || fireHeld) 
    	 {
    		 graphics.setColor(0);
             graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight); 
             graphics.setColor(0xffffff);
             graphics.setFont(font);
             for ( int t = 0 ; t < 5 ; t ++)
             {  
            	 // Every label is aligned to the width of the first label, so all rows start at
            	 // the same x.
            	 graphics.drawString(menuLabels[t], (GameCanvas.screenWidth - font.stringWidth("返回游戏")) >> 1, 35 + t * 30, 0);
             }
             // The arrows are drawn only on every third frame, which makes them blink.
             blinkCounter++;
             if(blinkCounter > 2){
            	 graphics.drawString("<--", ((GameCanvas.screenWidth - font.stringWidth("返回游戏")) >> 1) - font.stringWidth("<--") - 10, 36 + menuIndex * 30, 0);
            	 graphics.drawString("-->", ((GameCanvas.screenWidth - font.stringWidth("返回游戏")) >> 1) + font.stringWidth("返回游戏") + 10, 36 + menuIndex * 30, 0);
            	 blinkCounter = 0;
             }
             graphics.drawImage(borderImages[1], 0, GameCanvas.screenHeight - borderImages[1].getHeight(), 0);
             graphics.drawImage(borderImages[2], GameCanvas.screenWidth - borderImages[2].getWidth(), GameCanvas.screenHeight - borderImages[1].getHeight(), 0);
         }
         else {
        	 graphics.drawImage(menuImages[1], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 2) + attackCooldown, Graphics.TOP | Graphics.HCENTER);
         }
         if (!flagL && !paused && !hasExtraLevels && !fireHeld) drawClipped(menuImages[3], (GameCanvas.screenWidth >> 1) + 15, (GameCanvas.screenHeight >> 2) + 72 + attackCooldown, 24, 24, soundEnabled ? 0 : 24, 24);
         if (!hasExtraLevels && !paused && !flagL && !fireHeld) {
        	 // The clip limits the highlight image to the selected 24-px row. It is reset a few
        	 // lines below so later drawing is not cut off.
        	 graphics.setClip(0, (GameCanvas.screenHeight >> 2) + menuIndex * 24 + attackCooldown, GameCanvas.screenWidth, 24);
        	 graphics.drawImage(menuImages[2], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 2) + attackCooldown, Graphics.TOP | Graphics.HCENTER);
         }
         if (!flagL && !paused && !hasExtraLevels && !fireHeld&& menuIndex == 3)	drawClipped(menuImages[3], (GameCanvas.screenWidth >> 1) + 15, (GameCanvas.screenHeight >> 2) + 72 + attackCooldown, 24, 24, soundEnabled ? 0 : 24, 0);
         graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
         if (!hasExtraLevels && !paused && !flagL && !fireHeld) graphics.drawImage(selectorImage, GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 2) + menuIndex * 24 + attackCooldown, Graphics.TOP | Graphics.HCENTER);
         if(!flagL && !paused && !hasExtraLevels && !fireHeld)
         if(menuIndex == 3){
        	 if(isKeyHeld(8256) || isKeyHeld(0x1010)) {
        		 soundEnabled = !soundEnabled;
        		 if(!soundEnabled){
        			 stopMusic();
        		 }else playMusic("soundin",true,1);
        	 }
         }
         // The graphic menu wraps through 0..5 and the text menu through 0..4. Moving also resets
         // animTick, which hides any save banner.
         if (isKeyHeld(1028)) {
             animTick = 0;
             menuIndex--;
             if (!flagL && !paused && !hasExtraLevels && !fireHeld) {
            	 if (menuIndex < 0) {
                     menuIndex = 5;
                 }
             } else if (menuIndex < 0) {
                 menuIndex = 4;
             }
         } else if (isKeyHeld(2304)) {
             animTick = 0;
             menuIndex++;
             if (!flagL && !paused && !hasExtraLevels && !fireHeld) {
            	 if (menuIndex > 5) {
                     menuIndex = 0;
                 }
             } else if (menuIndex > 4) {
                 menuIndex = 0;
             }
         }
         if (isKeyHeld(0xc020)) {
             switch (menuIndex) {
                 case 0:
                	 screenState = 7;
                     isGameStarted = false;
                     cycleCounter = 0;
                       
                     if(!soundEnabled){
                    		stopMusic();
                        }else playMusic("soundin",true,1);
                     break;
                 case 1:
                	 saveProgress();
                	 // Setting 30 starts the save banner below.
                	 animTick = 30;
                	 break;
                 case 2:
                	 currentMenu = screenState;
                     screenState = 75;
                     setMode(1);
                     applyMenuState(0);
                     break;
                 case 3:
                     soundEnabled = !soundEnabled;
                     if(!soundEnabled){
                		stopMusic();
                     }else playMusic("soundin",true,1);
                     break;
                 case 4:
                     previousState = screenState;
                     enterMode(4);
                     GameManager.setActive(false);
                     break;
                     
                 case 5:
                     previousState = screenState;
                     screenState = 500;
                     GameManager.setActive(false);
                     break;
                     
                 case 7:
                     screenState = -7;
                     stopMusic();
                     isReturnPending = true;
                     System.gc();
                     break;
                 case 9:
                     screenState = savedState;
                     resetState();
                     GameManager.setActive(false);
                     break;
                     
                 default:
                     break;
             }
         }
         // The banner shows while animTick runs from 30 to 60 and then clears, so it stays up for
         // 31 frames.
         if(animTick >= 30){
         	if (hasExtraLevels) {
         		drawOutlinedText("保存成功", 5, 50, GameCanvas.screenWidth - 10, 40, 0, -1);
         		animTick++;
         		if(animTick > 60){
         			animTick = 0;
         		}
         	}
         	else {
         		drawOutlinedText("保存成功", 5, 50, GameCanvas.screenWidth - 10, 30, 0, -1);
         		animTick++;
         		if(animTick > 60){
         			animTick = 0;
         		}
         	}
         }
     }
 }
    
 /**
  * Draws one 26x25 piece on each side of a span ww wide centred on xx. With xx=120 and ww=40 the
  * left box is x 74..99 and the right box is x 140..165.
  */
 private void drawHearts(int xx, int yy, int ww){
	graphics.setClip(xx - 26 - (ww>>1), yy, 26, 25);
	graphics.drawImage(arrowImage, xx - 26 - (ww>>1), yy, 0);
	graphics.setClip(xx + (ww>>1), yy, 26, 25);
	// The image is drawn 26 px left of the right box, so that box shows the image's columns
	// 26..51. The left box shows columns 0..25. The clip is still set to the right box when this
	// returns.
	graphics.drawImage(arrowImage, xx - 26 + (ww>>1), yy, 0);
 }
 
                /**
                 * Splits text into lines no wider than width pixels, breaking at any character and
                 * at each '\n'. A null text becomes the four characters "null", and an empty text
                 * gives one empty line.
                 */
                public static String[] wrapText(String text, int width) {
                	String[] lines;
                	int lastI, lineLen,n = 0;
                	Vector vector = new Vector();
                	int i = 0;
                	lastI = 0;
                	lineLen = 0;
                	// The trailing '\n' forces the last partial line to be added; without it the
                	// final words would be lost.
                	text = new StringBuffer().append(text).append('\n').toString();

                	while(i < text.length()) {
                	lineLen += font.charWidth(text.charAt(i));
                // A line closes as soon as its width reaches the limit, so a line can be as wide
                // as width and no wider.
                if(lineLen >= width || text.charAt(i) == '\n'){

                // The character that crossed the limit is left out of this line and starts the
                // next one.
                vector.addElement(new String(text.substring(lastI,i)));
                lastI = i;
                // A newline is consumed rather than carried into the next line.
                if(text.charAt(i) == '\n'){

                lastI++;

                }

                n++;
                    // The width restarts at zero, so the carried-over character is not counted
                    // toward the next line. That line can end up one character wider than the
                    // limit.
                    lineLen = 0;

                        }
                	i++;
                	}
                	lines = new String[vector.size()];
                	for(i= 0;i < vector.size();i ++){
                	lines[i] = (String)vector.elementAt(i);
                	}
                	return lines;
                	}

// Runs one step of level loading per call, keyed by keyCounter.
public void advanceLoadPhase() {
	// Phases 0 and 7 return without advancing keyCounter. Phase 1 jumps straight to 2, phase 2
	// falls through into 7 in the same call, and phase 8 finishes and resets to 0.
	this.frameDelay = 40;
	flagQ = true;

	if (keyCounter == 0) {
		
		levelUpTimer = 0;
		isPaused = false;
		for (int i = 0; i < expEntries.length; i++) expEntries[i] = 0;
		bossDefeated = 0;
		stageFlag = false;
		animFrame = 0;
		isAnimating = true;
		isDead = false;
		isGameStarted = false;
		scriptIndex = 0;
		loadScript("/script.bin");
		GameWorld.stepIndex = 0;
		
        gameEngine.parseScript(mapData2, mapData2.length);

		GameWorld.step(false);
		GameWorld.step(false);
		// cameraY2 marks that this load has already set firstDraw. It is cleared again in phase 8.
		if(cameraY2 == 0) {
			firstDraw = true;

			cameraY2 = 1;
		}
		showPhase(GameCanvas.screenWidth / 16, 1);
		return;
	} else if (keyCounter == 1) {

		currentMap = 0;
		focusX = 0;
		loadCounter = 0;
		firstDraw = true;
		
		System.out.println("加图没" + bossHp);
		
		resetState();
		prepareLevel(bossHp);
		
		loadTiles("/p.bin");
		System.out.println("加载 死你 ");
		
		keyCounter = 2;
		return;
	} else if (keyCounter == 2) {
		
		try {

			// Tile sheets are loaded once and kept for later loads.
			if(tileImages[0] == null)	{
				tileImages[0] = Image.createImage("/level3_tile.png");
			}
			if(tileImages[1] == null)	{
				tileImages[1] = Image.createImage("/level3_0_tile.png");
			}
			// This is the number of tiles per sheet row. A 256-px-wide sheet gives 16.
			counters[0] = tileImages[0].getWidth() / tileSize2;
			counters[1] = tileImages[1].getWidth() / tileSize2;
			
		} catch (Exception e) {}
		             
		gameEngine.init();
		GameWorld.prepare();
		
		// The starting camera height depends on the layout flags, and flagO takes priority.
		if (flagO){
			GameWorld.cameraX = 0;
			GameWorld.cameraY = 210;
		}else if (hasExtraLevels){
			GameWorld.cameraX = 0;
			GameWorld.cameraY = 260;
		}else {
			GameWorld.cameraX = 0;
			GameWorld.cameraY = 160;
		}
        
		GameWorld.actors[0].x = 17920;
		GameWorld.actors[0].y = 114432;
		GameWorld.actors[0].flags[0] = false;
		keyCounter = 7;
	}
	
	if (keyCounter == 7) {
		drawTiles(GameWorld.cameraX, GameWorld.cameraY);
	    gameEngine.draw();

		showPhase(screenWidth / 16, 2);
		initLevel(0);

		return;
	}
	// Music starts here only if sound is on. The world target is cleared before play resumes.
	if (keyCounter == 8) {
		keyCounter = 0;
		cameraY2 = 0;
		
       if(soundEnabled) playMusic("soundin",true,1);
		screenState = 7;
		GameWorld.setTarget(-1, -1);
		return;
	}
	// Phases 3..6 just count up one per call.
	keyCounter++;
}
        
        /**
         * Draws the key-hint animation for the current animationState.
         */
        public void animateTeach() {
        	int textY = 90;
        	try {
                if (backgroundImage == null) {
                    backgroundImage = Image.createImage("/teach_k.png");
                }
                // The number sheet is picked only on first load. Changing hardMode or helpVariantB
                // afterwards does not swap it.
                if (hardMode || helpVariantB) {
                	if (mapImage == null) {
                        mapImage = Image.createImage("/num_chumo.png");
                    }
                } else {
                	if (mapImage == null) {
                        mapImage = Image.createImage("/num_2.png");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        	// animTick2 cycles 0..9, so animTick2/6 is 0 for six ticks and 1 for four. The second
        	// frame is 36 px lower in the sheet, and the digit drops 5 px with it.
        	animTick2++;
        	if(animTick2 > 9){
        		animTick2 = 0;
        	}
            
            switch (animationState) {
                case 4:
                case 5:
                	drawClipped(backgroundImage, GameCanvas.screenWidth / 2 - backgroundImage.getWidth(), 90, 44, 36, 0, (animTick2 / 6) * 36); 
            		drawNumber(mapImage, 2, GameCanvas.screenWidth / 2 - backgroundImage.getWidth() + 17, 90 + 2 + (animTick2 / 6) * 5, 9, 12, 0);
            		drawClipped(backgroundImage, GameCanvas.screenWidth / 2 , 90, 44, 36, 0, (animTick2 / 6) * 36); 
            		drawNumber(mapImage, 2, (GameCanvas.screenWidth / 2) + 17, 90 + 2 + (animTick2 / 6) * 5, 9, 12, 0);
                    break;
                case 8:
                    break;
                default:
                	drawClipped(backgroundImage, 100, 90, 44, 36, 0, (animTick2 / 6) * 36); 
                	// chapterLevels has nine entries, so animationState must stay within 0..8
                	// here.
                	drawNumber(mapImage, chapterLevels[animationState], 100 + 17, 90 + 2 + (animTick2 / 6) * 5, 9, 12, 0);
                    break;
            }

            // Handle animation state changes
            graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // animFrame2 restarts whenever the state changes.
            if (prevAnimationState != animationState) {
                prevAnimationState = animationState;
                animFrame2 = 0;
            }
            graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
}
