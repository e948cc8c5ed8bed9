import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class GameCanvas extends Canvas implements Runnable {
    public boolean exitRequested = false;
    public static boolean isFirstRun = true;
    public boolean isRunning = true;
    public static DirectGraphics directGraphics;
    public static DirectGraphics backDirectGraphics;
    public static boolean paused = false;
    public static boolean compactLayout = false;
    public static boolean hasExtraLevels = false;
    public static boolean isMenuOpen = false;
    public boolean hardMode = false;
    public boolean exitNoSelected = false;
    boolean isLoading = false;
    Image bufferImage;
    public boolean helpVariantB = false;
    public static boolean eventFlag = false;
    public static boolean fireHeld = false;
    public static boolean pendingFlag = false;
    public boolean instanceFlag = false;
    public static int screenScale = 1;
    // Screen coordinates and dimensions
    /** 屏幕显示区域宽 */
    public static int screenWidth = 240;
    /** 屏幕显示区域高 */
    public static int screenHeight = 320;
    private static GameCanvas instance;
    public static int menuStateTimer = 0;
    public static int coins = 0;
    public static int lives2 = 0;
    public static int[][] entityTable = new int[30][4];
    public static Image[] spriteImages;
    public static boolean enabledFlag = true;
    public static boolean toggleFlag = false;
    public static int currentMap;
    public static int focusX;
    public static int splashIndex;
    public static int screenFrames;
    public static int frameCounter3 = 0;
    public static int difficulty2 = 1;
    public static Random random = new Random();
    public static GameWorld gameEngine;
    public static Font font;
    public static short fontHeight;
    public static Graphics graphics;
    public static Graphics backGraphics;
    public static int dialogueIndex;
    public static int animFrame;
    public static int lastKeyCode = 0;
    public static int hiddenState = 0;
    public static int frameNumber = 0;
    /**
     * 当前画面状态. 995 is the first screen painted and loads the layout.
     */
    public static int screenState = 995;
    public static boolean isHidden = false;
    private static boolean hiddenPending = false;
    public static byte[][] mapData = new byte[1][];
    public static int[] mapWidth;
    public static int[] mapHeight;
    public static int[] layerOffsets;
    /**
     * Tiles per row of tileSheets[0] and tileSheets[1].
     */
    public static int[] sheetColumns = new int[2];
    public static Image[] tileSheets = new Image[3];
    public static Image tileBufferImage;
    public static Image[] buttonImages = new Image[4];
    private static Image[] heroFrames = new Image[5];
    /** 环形缓冲图的宽 */
    public static int bufferWidth;
    /** 环形缓冲图的高 */
    public static int bufferHeight;
    public static int tileWidth = 16;
    public static int tileHeight = 16;
    public int offsetX;
    public int offsetY;
    public int cachedTop;
    public int cachedBottom;
    public static int loadCounter = 0;
    public static boolean isSaving = false;
    public static boolean firstDraw = true;
    public static byte pageTurn;
    public static byte attackType;
    public static byte[] damageTable = new byte[]{1, 4, 6, 8, 10};
    public static Image hpImage;
    public static Image npc1Image;
    public static Image npc2Image;
    public static Image npc3Image;
    public static Image coinImage;
    public static Image doorImage;
    public static Image keyImage;
    public static Image enemyImage;
    public static Image heroImage;
    public static Image specialImage;
    public static Image itemImage;
    /**
     * 每关 9 项: three groups of nine ints. Entries 1/2 and 3/4 are paired by the copies in
     * loadProgress and drawTreasureScreen, and the array's length is part of the save record.
     */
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
    /** 初始设置数组 */
    public static int[] defaultLevelConfig = new int[]{1, 50, 100, 80, 100, 30, 16, 0, 60, 1, 500, 500, 80, 80, 25, 7, 0, 60, 1, 500, 500, 60, 60, 30, 8, 0, 60};
    public static int levelIndex = 0;
    public static int maxLives = 3;
    public static int maxAmmo = 99;
    public static int defaultStage = 2;
    public static int[] sceneParams = new int[]{0, 0, 0};
    /** 是否有存档功能 */
    public static boolean hasSaveOption = true;
    public static boolean isDebugBuild = false;
    public static boolean isGameStarted = false;
    public static String[] storyText = new String[]{"\u660e\u7199\uff1a\u86ee\u2026\u725b\u2026\u4f60\u7adf\u7136\u6562^\u2026\u7adf\u6562\u4e0d\u6765\uff01\uff01\u770b\u6211\u4e0d^\u62bd\u6b7b\u4f60\uff01^"};
    String[] messageLines = new String[]{"", "", "", ""};
    public static String currentMessage = "";
    private static int[][] animationSequences = new int[][]{{39, 1, 2, 3, 4, 5, 39, 36}, {39, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 35, 36}, {3, 19, 21, 35, 36}, {39, 1, 2, 3, 4, 5, 35, 36}, {39, 26, 28, 27}, {39, 32, 34, 33}, {39, 29, 31, 30}};
    public static int menuIndex;
    public static int lastSelection = 0;
    public static int loadPhase;
    public static int[] scanlineBuffer = new int[320];
    public long lastFrameTime;
    public static int bootStep;
    public static int currentLevel = 0;
    public static byte textLine;
    public static boolean isAttacking2 = false;
    /** 是否启用音效 */
    public static boolean soundEnabled = false;
    public static byte attackCooldown2;
    public static byte menuPage;
    public static boolean dialogueShown = false;
    public static boolean gameOver = false;
    public static Image[] effectImages = new Image[3];
    public static Image dialogueBoxImage;
    boolean isFacingLeft = true;
    int levelLoadStep;
    int wipeSize;
    public static boolean isChapterComplete = false;
    public static boolean isGameFinished = false;
    public static int lastHitTime;
    // The first character of each line selects the speaker
    public String[] dialogueLines = new String[]{"\u0001\u563f\u563f\uff0c\u5f97\u5230\u4e86\u4f20\u8bf4\u4e2d\u7684\u9ed1\u6697\u4e4b\u6d77\u7684\u822a\u6d77\u56fe\uff0c\u53ef\u4ee5\u53bb\u5e7d\u7075\u5c9b\u5192\u9669\u5566!",
            "\u0002\u81ed\u5c0f\u5b50!\u4f60\u5c45\u7136\u9a97\u8d70\u4e86\u6211\u7684\u822a\u6d77\u56fe\uff01\u90a3\u5730\u65b9\u5f88\u5371\u9669\u4f60\u522b\u968f\u4fbf\u53bb\u554a!",
            "\u0001\u6211\u662f\u73a9\u6251\u514b\u5149\u660e\u6b63\u5927\u7684\u8d62\u8d70\u7684\u597d\u4e0d\u597d\u554a\uff0c\u90a3\u91cc\u9a97\u4f60\u4e86?\u5c0f\u6c14!",
            "\u0002\u603b\u4e4b\u4f60\u8fd9\u81ed\u5c0f\u5b50\u73b0\u5728\u53bb\u592a\u5371\u9669\u4e86\uff0c\u90a3\u90fd\u662f\u6d3b\u6b7b\u4eba\u8fd8\u6709\u51a4\u9b42\uff0c\u6211\u5148\u6559\u7ed9\u4f60\u57fa\u672c\u7684\u6218\u6597\u65b9\u6cd5!",
            "\u0001\u662f~\u662f~\u4e0a\u5e74\u7eaa\u5c31\u58a8\u8ff9\u8d77\u6765\u4e86~\u771f\u662f\u7684~\u90a3\u6211\u5c31\u5148\u8212\u6d3b\u4e00\u4e0b\u7b4b\u9aa8\u5427!",
            "\u0002\u9996\u5148\uff0c\u63096\u952e\u6216\u8005\u53f3\u65b9\u5411\u952e\u662f\u5411\u53f3\u79fb\u52a8\u3002 ",
            "\u0001\u4f60\u770b\uff0c\u8f7b\u677e\u641e\u5b9a\uff01\u7136\u540e\u5462?",
            "\u0002\u7136\u540e\u63094\u952e\u6216\u8005\u5de6\u65b9\u5411\u952e\u5411\u5de6\u79fb\u52a8\u3002 ",
            "\u0001\u54e6\u54e6\uff0c\u7b80\u5355~",
            "\u0002\u81ed\u5c0f\u5b50\uff0c2\u952e\u6216\u8005\u4e0a\u65b9\u5411\u952e\u662f\u5411\u4e0a\u8df3\u8dc3\u3002 ",
            "\u0001\u54c8\u554a\uff0c\u592a\u8f7b\u677e\u4e86\u5427",
            "\u0002\u81ed\u5c0f\u5b50\uff0c\u770b\u6e05\u695a\u4e86\uff0c\u4e0b\u9762\u5f00\u59cb\u6218\u6597\u4e86\uff015\u952e\u5c31\u662f\u653b\u51fb\uff0c\u8fde\u7eed\u6309\u7684\u8bdd\u4f1a\u6709\u7ec4\u5408\u653b\u51fb\u54e6\u3002 ",
            "\u0001\u547c\uff0c\u8fd9\u4e1c\u897f\u8fd8\u771f\u6076\u5fc3\uff0c\u5e7d\u7075\u5c9b\u4e0d\u4f1a\u90fd\u662f\u8fd9\u79cd\u5bb6\u4f19\u5427",
            "\u0002\u8fde\u7eed\u6309\u4e24\u4e0b2\u952e\u6216\u8005\u4e0a\u65b9\u5411\u952e\u662f\u8fde\u7eed\u8df3\u8dc3\uff0c\u7ed9\u6211\u8df3\u4e0a\u5bf9\u9762\u7684\u9ad8\u53f0\u53bb. ",
            "\u0001\u6211....\uff0c\u8fd9\u4e48\u591a...",
            "\u0002\u5c0f\u5b50\u654c\u4eba\u5982\u679c\u624e\u5806\u4e86\u4f60\u5c31\u8be5\u7528\u5fc5\u6740\u4e86\uff0c\u5f88\u7ed9\u529b\u7684\u54e6!0\u952e\u4f7f\u7528 ",
            "\u0002\u6211\u6ca1\u4ec0\u4e48\u597d\u6559\u4f60\u7684\u4e86\uff0c\u795d\u4f60\u597d\u8fd0\u4e86~",
            "\u0001\u591a\u8c22\u4e86~\u627e\u5230\u8d22\u5b9d\u5206\u4f60\u4e00\u534a\uff0c\u5443..\u8fd8\u662f\u4e09\u5206\u4e4b\u4e00\u597d\u4e86..\u5443..\u8981\u4e0d..\u56db\u5206\u4e4b\u4e00..\u603b\u4e4b\u6211\u5148\u8d70\u62c9~~ ",
            "\u0003\u5c0f\u5b50!\u9ed1\u6697\u738b\u671d\u7684\u76d1\u72f1,\u4f1a\u8ba9\u4f60\u77e5\u9053\u4ec0\u4e48\u662f\u75db\u82e6\u7684!",
            "\u0001\u9ed1\u6697\u738b\u671d?\u4e0d\u662f\u5427,\u90fd\u51e0\u5343\u5e74\u4e86,\u9ed1\u6697\u738b\u671d\u65e9\u5c31\u706d\u4ea1\u4e86,\u4f60\u4e0d\u53ea\u662f\u4e11,\u4e5f\u591f\u50bb\u7684!",
            "\u0003\u4e0d\u8bb8\u8bcb\u6bc1\u9ed1\u6697\u738b\u671d,\u9c9c\u8840!\u6211\u9700\u8981\u9c9c\u8840!\u554a!\u53bb\u6b7b\u5427! ",
            "\u0001\u738b\u5b50\uff1a\u56fd\u738b\u965b\u4e0b\u3002\u6211\u6765\u6551\u4f60\u4e86~\uff01 ",
            "\u0001\u63094/6\u952e\u63a7\u5236\u89d2\u8272\u79fb\u52a8\u3002\u63095\u952e\u653b\u51fb\u3002\u63092\u952e\u8df3\u8dc3 ",
            "\u0001\u770b\u6765\u9700\u8981\u6d88\u706d\u6240\u6709\u7684\u602a\u7269\u624d\u53ef\u4ee5\u524d\u8fdb\uff01 ",
            "\u0004\u65b9\u7247\u5c06\u519b\uff1a\u8fd9\u662f\u591a\u4e48\u6f02\u4eae\u7684\u82b1\u56ed\uff0c\u662f\u4e0d\u662f\u6211\u53ef\u7231\u7684\u738b\u5b50\u3002",
            "\u0001\u738b\u5b50\uff1a\u5475\u5475\uff0c\u770b\u6765\u6211\u8981\u6253\u8d25\u4f60\u624d\u80fd\u8fc7\u53bb\u4e86\uff1f",
            "\u0004\u65b9\u7247\u5c06\u519b\uff1a\u4e0d\u4e0d\u4e0d\uff0c\u662f\u4f60\u6b7b\u540e\u6211\u4f1a\u628a\u4f60\u7684\u5c38\u4f53\u62ac\u8fc7\u53bb\u3002",
            "\u0004\u738b\u5b50\uff1a\u6069\uff0c\u8fd9\u6837\u5c31\u5408\u7406\u591a\u4e86\u3002\u54c8\u54c8\u54c8",
            "\u0001\u65b9\u7247\u5c06\u519b\uff1a\u662f\u628a\u8c01\u62ac\u8fc7\u53bb\u8fd8\u4e0d\u4e00\u5b9a\u5462\u3002",
            "\u0004\u738b\u5b50\uff1a\u597d\u5427\uff0c\u90a3\u6211\u5c31\u966a\u4f60\u73a9\u73a9~  ",
            "\u0001\u738b\u5b50\uff1a\u8001\u5e08\uff0c\u975e\u8981\u8fd9\u6837\u5417\uff1f",
            "\u0005\u7ea2\u6843\u5c06\u519b\uff1a\u4f60\u5bf9\u5927\u9b54\u6cd5\u5e08\u7684\u4e0d\u656c\uff0c\u5c31\u662f\u5bf9\u6211\u7684\u4e0d\u656c\u3002\u6211\u4e0d\u662f\u4f60\u7684\u8001\u5e08\u3002",
            "\u0001\u738b\u5b50\uff1a\u8001\u5e08\u6e05\u9192\u6e05\u9192\uff0c\u4e0d\u8981\u5728\u6c89\u8ff7\u4e0b\u53bb\u4e86\u3002",
            "\u0005\u7ea2\u6843\u5c06\u519b\uff1a\u6b7b\u5230\u4e34\u5934\u8fd8\u6562\u5634\u786c\uff0c\u8ba9\u6211\u597d\u597d\u7ed9\u4f60\u4e0a\u4e00\u8bfe\u3002",
            "\u0001\u738b\u5b50\uff1a\u5bf9\u4e0d\u8d77\u8001\u5e08\uff0c\u662f\u4f60\u903c\u6211\u8fd9\u6837\u505a\u7684\u3002 "};
    public int[] flagTable = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0};
    Image[] portraitImages = new Image[2];
    public static int lastHeldKeys;
    int idleTimer2;
    static int textPage;
    boolean activeFlag = true;
    boolean isHelpOpen;
    public int comboCount2;
    public long frameDelay = TARGET_FRAME_MS;
    public static byte[][] collisionMap = new byte[][]{{15, 16}, {6, 7, 9, 11, 12}};
    public static byte[] scriptData = new byte[0];
    public static int hitCount = 0;
    public static int[] unlockedLevels = new int[]{0, 0, 0, 0, 1};
    public static int[] multiplierTable = new int[]{1, 2, 3, 4, 5};
    public static int[] xpTable = new int[]{1, 10, 15, 20, 25, 30, 35, 40, 50, 50};
    public String[] introLines = new String[]{"\u8fd9\u662f\u738b\u56fd\u8fb9\u754c\u65b9\u7247\u5c06\u519b\u7684\u9886\u5730\uff0c\u6ca1\u6709\u4eba\u53ef\u4ee5\u8f7b\u6613\u8d8a\u8fc7\u738b\u56fd\u8fb9\u5883\u2026\u2026\u2026",
            "\u738b\u5bab\u82b1\u56ed\u5df2\u88ab\u91cd\u5175\u628a\u5b88\uff0c\u505a\u4e3a\u6700\u540e\u4e00\u4e2a\u8fdb\u5165\u53e4\u5821\u7684\u5c4f\u969c\u3002\u6885\u82b1\u5c06\u519b\u8d1f\u8d23\u7ec8\u65e5\u5b88\u536b\u5728\u738b\u5bab\u82b1\u56ed\u3002",
            "\u738b\u5bab\u5185\u5df2\u5371\u673a\u91cd\u91cd\uff0c\u8fd9\u91cc\u4e0d\u518d\u662f\u738b\u5b50\u719f\u6089\u7684\u5bb6\uff0c\u800c\u53d8\u6210\u4e86\u5371\u673a\u56db\u4f0f\u7684\u9677\u9631\u2026\u2026",
            "\u56fd\u738b\u548c\u5927\u81e3\u4eec\u5546\u8bae\u91cd\u8981\u4e8b\u60c5\u7684\u5730\u65b9\u3002\u4e5f\u662f\u73b0\u5728\u6700\u5371\u9669\u7684\u5730\u65b9\uff0c\u56e0\u4e3a\u5927\u9b54\u6cd5\u5e08\u77e5\u9053\u901a\u8fc7\u4e86\u8fd9\u91cc\u5c31\u80fd\u627e\u5230\u4ed6\u3002",
            "\u8fd9\u672c\u662f\u56fd\u738b\u52a0\u5195\u7ee7\u627f\u738b\u4f4d\u7684\u5723\u5730\uff0c\u73b0\u5374\u6210\u4e86\u5927\u6cd5\u5e08\u7684\u5de2\u7a74\u3002\u8d76\u7d27\u5e72\u6b7bBOSS\u3002"};
    public String[] characterDescriptions = new String[]{"\u7537\u4e3b\u89d2\u4e54\u4f0a\u738b\u5b50\uff0c\u52c7\u6562\u7684\u738b\u5b50\u64c5\u957f\u5251\u672f\u3002\u5929\u6027\u5584\u826f\u7684\u4ed6\u9762\u5bf9\u90aa\u6076\u6beb\u4e0d\u754f\u60e7\u3002\u4e5f\u662f\u738b\u56fd\u7684\u552f\u4e00\u7ee7\u627f\u4eba\u3002",
            "\u5973\u4e3b\u89d2\u4e3d\u8428\u516c\u4e3b\uff0c\u738b\u5b50\u7684\u5c0f\u59b9\u3002\u4ece\u5c0f\u559c\u7231\u7bad\u672f\uff0c\u7406\u60f3\u6210\u4e3a\u4e16\u754c\u95fb\u540d\u7684\u795e\u5c04\u624b\u3002",
            "\u5973\u4e3b\u89d2\u827e\u8fbe\u516c\u4e3b\uff0c\u738b\u5b50\u7684\u5927\u59b9\u3002\u4e0d\u5c45\u4f4f\u5728\u738b\u5bab\u4e2d\uff0c\u559c\u7231\u6cd5\u672f\uff0c\u5e38\u5e74\u7814\u7a76\u9b54\u6cd5\u3002"};
    public static int expTotal;
    static String[] pauseMenuItems = new String[]{"\u8fd4\u56de\u6e38\u620f", "\u8fd4\u56de\u4e3b\u83dc\u5355", "\u6e38\u620f\u58f0\u97f3",
            "\u6e38\u620f\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"};
    static boolean isDead;
    public Image splashBackgroundImage;
    public Image optionImage;
    public Image splashTitleImage;
    boolean isAnimating;
    public static boolean isExitRequested;
    public static boolean isRestarting = false;
    public byte[] tileFlags = new byte[]{4, 6, 8, 10, 12, 14, 16, 18, 20, 24, 24, 29, 4, 3, 8, 5, 12, 6, 18, 7, 24, 8, 30, 9, 2, 6, 4, 10, 6, 14, 8, 18, 10, 24, 12, 29};
    public int[] enemyTypes = new int[]{0, 1, 2};
    public static int scrollOffset = 0;
    static Image[] hitEffectImages = new Image[3];
    static Image checkpointImage;
    static Image digitsImage;
    static Image[] hudIcons = new Image[4];
    static Image scrollBackground;
    /**
     * softKeyImages[1] and [2] are drawn by the chapter-select bottom bar.
     */
    static Image[] softKeyImages = new Image[4];
    public static boolean isPlayingMusic;
    public int continueCount;
    static int flipOffsetX;
    static int flipOffsetY;
    static boolean isCheatOn = false;
    /**
     * The index is the level (currentLevel 0 to 20) and the value is its tile set, 0 to 2.
     */
    public int[] levelTileSet = new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
    int fadeTimer = 0;
    final short playerMaxHp = 100;
    final short playerSpeed = 8;
    final short attackRange = 20;
    final short jumpHeight = 60;
    final short dashDistance = 110;
    final short hitboxSize = 14;
    private int[] levelStartX = new int[]{50, 50, 60, 60, 40, 40, 70, 60, 60, 60, 60, 60, 60, 60, 60, 60, 3790, 60, 60, 60, 60};
    private int[] levelStartY = new int[]{367, 367, 143, 367, 367, 111, 447, 367, 191, 367, 191, 367, 367, 143, 367, 175, 335, 287, 607,
            367, 367};
    public String[] mainMenuItems = new String[]{"\u9000\u51fa\u6e38\u620f", "\u65b0\u7684\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f",
            "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9", "\u6e38\u620f\u5173\u4e8e",
            "\u9000\u51fa\u6e38\u620f", "\u66f4\u591a\u6e38\u620f", ""};
    public static boolean enabled = false;
    public int menuSelection;
    public int[] stageIds = {1, 2, 3, 4, 5, 6};
    public int[] stageOrder = {1, 2, 7, 3, 4, 5, 6};
    public static int previousState;
    static int textPages = 2;
    boolean isReturnPending;
    static Image lastImage;
    static Image backImage;
    /**
     * This is copied from screenHeight once, at class initialization, so assigning screenHeight
     * later does not change this value.
     */
    static int defaultHeight = screenHeight;
    /**
     * Negative codes lie outside the MIDP standard key codes, which are positive, so soft-key
     * values differ between devices.
     */
    static int leftSoftKey = -6;
    static int rightSoftKey = -7;
    public static boolean keepRunning = true;
    String[] menuItems = null;
    String[] endingPages = null;
    String[] helpItems = null;
    int creditsDelay = 0;
    int creditsPhase = 0;
    int scrollSpeed = 1;
    boolean introShown;
    public String[] mainMenuItems2 = {"继续游戏", "返回主菜单", "设置", "帮助", "退出游戏"};
    public String[] pauseMenuItems2 = {"继续游戏", "返回主菜单", "帮助", "退出游戏"};
    long lastTickTime;
    public int mainMenuCursor = 0;
    public String[] settingsMenuItems = {"返回游戏", "返回主菜单", "音乐设置", "帮助", "退出游戏"};
    public int[] mainMenuIndices = {0, 1, 2, 3, 4};
    /**
     * Each entry gives the position in mainMenuItems2 of the matching pauseMenuItems2 entry,
     * skipping 2 (设置). For example, pause entry 2 (帮助) is main entry 3. Keep this array the same
     * length as pauseMenuItems2.
     */
    public int[] pauseMenuIndices = {0, 1, 3, 4};
    public static int characterIndex = 0;
    /**
     * Has 72 entries, the same length as each row of mapLayers.
     */
    public int[] mapTiles = {2, 2, 2, 2, 2, 2, 2, 2, 2, 41, 2, 2, 81, 61, 2, 2, 2, 41, 1, 2, 11, 81, 2, 2, 2, 1, 41, 1, 81, 11, 2, 2, 2, 2, 71, 91, 11, 2, 2, 2, 2, 71, 31, 21, 51, 21, 2, 2, 2, 31, 71, 2, 21, 51, 2, 2, 2, 31, 2, 2, 2, 51, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
    public static int[][] mapLayers = {{2, 2, 2, 2, 2, 2, 2, 2, 2, 43, 2, 2, 83, 63, 2, 2, 2, 43, 3, 2, 13, 83, 2, 2, 2, 3, 43, 0, 83, 13, 2, 2, 2, 2, 70, 91, 10, 2, 2, 2, 2, 73, 33, 20, 53, 23, 2, 2, 2, 33, 73, 2, 23, 53, 2, 2, 2, 33, 2, 2, 2, 53, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 40, 2, 2, 80, 60, 2, 2, 2, 40, 0, 2, 10, 80, 2, 2, 2, 2, 40, 0, 80, 10, 2, 2, 2, 2, 30, 90, 10, 2, 2, 2, 2, 70, 30, 20, 50, 20, 2, 2, 2, 30, 70, 2, 20, 50, 2, 2, 2, 30, 2, 2, 2, 50, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 43, 2, 2, 73, 63, 2, 2, 2, 43, 3, 2, 13, 63, 2, 2, 2, 3, 43, 0, 63, 13, 2, 2, 2, 2, 80, 91, 10, 2, 2, 2, 2, 83, 53, 20, 33, 23, 2, 2, 2, 53, 83, 2, 23, 33, 2, 2, 2, 53, 2, 2, 2, 30, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
    /**
     * Holds the same values as mapLayers, row for row, but is a separate per-instance array, so
     * writes to one are not seen in the other.
     */
    public int[][] spawnTable = {{2, 2, 2, 2, 2, 2, 2, 2, 2, 43, 2, 2, 83, 63, 2, 2, 2, 43, 3, 2, 13, 83, 2, 2, 2, 3, 43, 0, 83, 13, 2, 2, 2, 2, 70, 91, 10, 2, 2, 2, 2, 73, 33, 20, 53, 23, 2, 2, 2, 33, 73, 2, 23, 53, 2, 2, 2, 33, 2, 2, 2, 53, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 40, 2, 2, 80, 60, 2, 2, 2, 40, 0, 2, 10, 80, 2, 2, 2, 2, 40, 0, 80, 10, 2, 2, 2, 2, 30, 90, 10, 2, 2, 2, 2, 70, 30, 20, 50, 20, 2, 2, 2, 30, 70, 2, 20, 50, 2, 2, 2, 30, 2, 2, 2, 50, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 43, 2, 2, 73, 63, 2, 2, 2, 43, 3, 2, 13, 63, 2, 2, 2, 3, 43, 0, 63, 13, 2, 2, 2, 2, 80, 91, 10, 2, 2, 2, 2, 83, 53, 20, 33, 23, 2, 2, 2, 53, 83, 2, 23, 33, 2, 2, 2, 53, 2, 2, 2, 30, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
    public int tileSize = 35;
    /**
     * Three lists of ten descriptions, selected by the first index. Entries 0, 1, 5, 6 and 9 read
     * the same in all three lists.
     */
    public String[][] itemDescriptions = {{"生命手册（可增加血槽）", "魔法手册（可增加魔法槽）", "攻强（可提高一定的攻击力）", "投掷回力标（等级越高，投掷距离越远）", "弓箭术（等级越高，弓箭的数量越多）", "黑桃炸弹（等级越高，炸弹的数量越多）", "圣灵盾（可抵消敌人一次攻击伤害）", "护甲防护（增加防御率）", "格挡躲闪（有一定MISS几率）", "增加基本属性5点。"}, {"生命手册（可增加血槽）", "魔法手册（可增加魔法槽）", "攻强（可提高一定的攻击力）", "投掷回力标（等级越高，投掷距离越远）", "弓箭雨（等级越高，弓箭的数量越多）", "黑桃炸弹（等级越高，炸弹的数量越多）", "圣灵盾（可抵消敌人一次攻击伤害）", "护甲防护（增加防御率）", "格挡躲闪（有一定MISS几率）", "增加基本属性5点。"}, {"生命手册（可增加血槽）", "魔法手册（可增加魔法槽）", "魔攻强化（可提高一定的攻击力）", "弓箭术（等级越高，弓箭数量越多）", "冰刺（等级越高，冰刺的数量越多）", "黑桃炸弹（等级越高，炸弹的数量越多）", "圣灵盾（可抵消敌人一次攻击伤害）", "复活术（免费复活一次）", "法术躲避（提高MISS几率）", "增加基本属性5点。"}};
    public static int[] bonusStats = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public boolean hintsEnabled = true;
    public static boolean gameOver2;
    public static int flashColor;
    public static boolean isClearScreen = true;
    public static boolean introPlaying = true;
    public static int clearColor;
    public static int cycleCounter;
    /** 需要绘制的分数 */
    public static int[] expEntries = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static int expPhase;
    public static boolean bossDefeated;
    public static boolean levelUp;
    public static int levelUpTimer;
    public static boolean leveled = false;
    /**
     * Holds 51 strictly ascending values, index 0 to 50, with 0 at index 0. An index of 51 or more
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int[] experienceTable = {0, 132, 440, 830, 1530, 2450, 3570, 5680, 7350, 9250, 11900, 14900, 17500, 20400, 23450, 26750, 33700, 38600, 43780, 50300, 58350, 64640, 72500, 80750, 89430, 101300, 112350, 122500, 133070, 144100, 162000, 174100, 186650, 204900, 220320, 236250, 256600, 275730, 295500, 315900, 339120, 365310, 392370, 418000, 446700, 483570, 534060, 581202, 648000, 714450, 810000};
    public static int playerLevel;
    public static int playerExp;
    public static boolean levelPending;
    public static int gold;
    public static boolean menuOpen;
    public static int levelReady;
    /* 音乐播放器 */
    static javax.microedition.media.Player musicPlayer;
    /**
     * These are the MMAPI content types for tone sequence, MIDI and WAV.
     */
    public static String[] MIME_TYPES = {"audio/x-tone-seq", "audio/midi",
            "audio/x-wav"};
    static String currentMusic = "";
    static boolean hasSaveData;
    public static boolean saveLoaded;
    public int storyPage;
    public int storyScroll;
    public Image introImage1;
    public Image introImage2;
    public Image iconImage;
    public String[] storyTexts = {"扑克王国的大魔法师小丑一直对自己地位十分不爽,自己拥有强大的魔法,凭什么不能做国王？难道只配给国王K王后Q表演节目么？", "在这样日渐强大意念下。邪恶的魔法笼罩了扑克王国的天空...王国君主和臣民的安逸生活消失了。扑克臣民被魔法师的黑暗魔法所控制，丧失了意识拥护小丑做了国王.", "而他们曾经善良的国王和王后被大魔法师小丑关到了阴暗的地牢……于是我们的J王子，我们可爱的主人公开始了他拯救父母，恢复地位的荣誉之战。目标：解脱丧失意识的扑克臣民们，打败内心和外表一样丑陋却实力强大的敌人大魔法师！"};
    public static int lives = 0;
    public static boolean isPaused;
    public boolean showHelp;
    public boolean showingFrames = true;
    public boolean showingLogo = true;
    public boolean autoSave = true;
    public int sceneTimer;
    Image logoImage;
    Image enemySheet;
    Image logoBackground = null;
    Image[] frameImages;
    public int canvasWidth;
    public int canvasHeight;
    boolean isJumping;
    boolean isAttacking;
    /**
     * The middle column, 120, is half the default 240-pixel screenWidth.
     */
    int[] columnX = {48, 120, 190};
    int[] xOffsets = {16, 14, 5, 1, -3, -2, 2};
    int[] yOffsets = {16, 12, 2, -8, -12};
    int[] rowOffsets = {18, 15, -2, 0};
    int baseY = 72;
    public static int logoDelay = 40;
    /**
     * Each instance builds this table once, when the field initializer runs. Every row copies
     * logoDelay, xOffsets and rowOffsets as they stand at construction, so later changes to
     * those fields leave the rows unchanged. A row pairs a code with an offset three times and
     * ends with a delay. Codes 2, 3 and 4 take xOffsets, 5 takes rowOffsets, and -1 always takes
     * rowOffsets[0]. The first and last rows use 500 and 1000 in place of the delay, and
     * zero-based rows 3 and 10 carry an eighth value.
     */
    int[][] logoSchedule = {{2, xOffsets[6], 0, xOffsets[6], 1, xOffsets[6], 500}, {2, xOffsets[2], 0, xOffsets[2], 1, xOffsets[2], logoDelay}, {2, xOffsets[1], 0, xOffsets[1], 1, xOffsets[1], logoDelay}, {2, xOffsets[0], 0, xOffsets[0], 1, xOffsets[0], logoDelay, 2}, {-1, rowOffsets[0], -1, rowOffsets[0], -1, rowOffsets[0], logoDelay}, {-1, rowOffsets[0], 5, rowOffsets[0], -1, rowOffsets[0], logoDelay}, {-1, rowOffsets[0], 5, rowOffsets[1], -1, rowOffsets[0], logoDelay}, {-1, rowOffsets[0], 5, rowOffsets[2], -1, rowOffsets[0], logoDelay}, {-1, rowOffsets[0], 5, rowOffsets[3], -1, rowOffsets[0], logoDelay}, {-1, rowOffsets[0], 5, rowOffsets[0], -1, rowOffsets[0], logoDelay}, {-1, rowOffsets[0], 5, rowOffsets[1], 5, rowOffsets[0], logoDelay, 1}, {-1, rowOffsets[0], 5, rowOffsets[2], 5, rowOffsets[1], logoDelay}, {5, rowOffsets[0], 5, rowOffsets[3], 5, rowOffsets[2], logoDelay}, {5, rowOffsets[1], 5, rowOffsets[0], 5, rowOffsets[3], logoDelay}, {5, rowOffsets[2], 5, rowOffsets[1], 5, rowOffsets[0], logoDelay}, {5, rowOffsets[3], 5, rowOffsets[2], 5, rowOffsets[1], logoDelay}, {5, rowOffsets[0], 5, rowOffsets[3], 5, rowOffsets[2], logoDelay}, {5, rowOffsets[1], 5, rowOffsets[0], 5, rowOffsets[3], logoDelay}, {5, rowOffsets[2], 2, xOffsets[0], 5, rowOffsets[0], logoDelay}, {5, rowOffsets[3], 2, xOffsets[1], 5, rowOffsets[1], logoDelay}, {5, rowOffsets[0], 2, xOffsets[2], 5, rowOffsets[2], logoDelay}, {5, rowOffsets[1], 2, xOffsets[3], 5, rowOffsets[3], logoDelay}, {5, rowOffsets[2], 2, xOffsets[4], 5, rowOffsets[0], logoDelay}, {5, rowOffsets[3], 2, xOffsets[5], 5, rowOffsets[1], logoDelay}, {3, xOffsets[0], 2, xOffsets[6], 5, rowOffsets[2], logoDelay}, {3, xOffsets[1], 2, xOffsets[6], 5, rowOffsets[3], logoDelay}, {3, xOffsets[2], 2, xOffsets[6], 5, rowOffsets[0], logoDelay}, {3, xOffsets[3], 2, xOffsets[6], 5, rowOffsets[1], logoDelay}, {3, xOffsets[4], 2, xOffsets[6], 5, rowOffsets[2], logoDelay}, {3, xOffsets[5], 2, xOffsets[6], 5, rowOffsets[3], logoDelay}, {4, xOffsets[0], 2, xOffsets[6], 3, xOffsets[6], logoDelay}, {4, xOffsets[1], 2, xOffsets[6], 3, xOffsets[6], logoDelay}, {4, xOffsets[2], 2, xOffsets[6], 3, xOffsets[6], logoDelay}, {4, xOffsets[6], 2, xOffsets[6], 3, xOffsets[6], 1000}};
    long startTime = 0;
    public static int currentPage = 0;
    Image cursorImage = null;
    Image buttonImage = null;
    public boolean isHit;
    public int pauseMenuPage;
    int blinkCounter;
    int panelTop = 85;
    int panelShiftX = 10;
    int menuShiftY;
    public static boolean firstRun = true;
    boolean isTalking = false;
    public String[] chapterTexts = {"初章\n勇闯幽灵岛\n(建议1~10级)\n初级阶段升级\n的必经之路!", "中篇\n深入幽灵岛\n(建议10~20级)\n想要胜利,就必\n须要经历的试炼!", " 完结\n决战幽灵岛\n(建议20~30级)\n打倒幽灵大魔\n王指日可待啦!"};
    public int[] chapterLevels = {6, 4, 2, 5, 22, 22, 0, 0, 0};
    /**
     * Each entry is the display form of chapterLevels at the same index: 22 shows as "2+2" and the
     * last 0 as "完". Both arrays hold nine entries and must change together.
     */
    public String[] chapterLevelTexts = {" 6", " 4", " 2", " 5", "2+2", "2+2", " 0", " 0", "完"};
    public static int animationState = 0;
    public static int animTick = 0;
    int animFrame2 = 0;
    int moveTimer = 0;
    int animFrame3 = 0;
    int prevAnimationState = 0;
    public static int chapter = 0;
    public Image teachKeyImage = null;
    public Image teachDigitsImage = null;
    private Image[] choogImages = new Image[4];
    private Image[] enemyFrames = new Image[3];
    //选项图
    private Image[] pauseMenuImages = new Image[4];
    private Image pauseSelectorImage = null;
    public int currentMenu = 0;
    /**
     * animationState starts at 0, the same value as STATE_IDLE.
     */
    final int STATE_IDLE = 0;
    final int STATE_WALK = 1;
    final int STATE_ATTACK = 2;
    static Image arrowImage;
    static Image borderImage;
    Image[] animFrames = new Image[10];
    public static boolean limitedAssets = false;
    public boolean wideDialogLayout = false;
    public static boolean levelLoadActive;
    final String[] animFrameNames = {
        "/a_back.png", "/a_boat.png", "/a_front.png",
        "/a_fish.png", "/a_shine.png", "/a_wave.png",
        "/a_renB1.png", "/a_ren1.png", "/a_renB2.png", "/a_ren2.png"
    };
    int sceneTick = 0;
    int bobIndex = 0;
    /**
     * 26 vertical offsets between -3 and 3, one per frame, that bob the boat; bobIndex wraps at
     * the end.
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
     * Twelve fish path points, read together by index from pathX and pathY. The second run
     * reuses them shifted left by 150, or by 220 when wideDialogLayout is set.
     */
    final int[] pathX = {212, 209, 204, 198, 190, 182, 174, 166, 158, 150, 142, 134};
    final int[] pathY = {242, 242, 242, 242, 240, 233, 228, 225, 225, 227, 232, 241};
    // 切换屏幕时暂存之前的屏幕状态
    private int previousScreen = -1;
    private final int rowHeight = 75;
    private final int rowGap = 5;
    private final int rowPad = 14;
    static int chaptersOpen = 0;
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
    /**
     * 40 ms per frame is about 25 frames per second. frameDelay starts from this value.
     */
    private static final long TARGET_FRAME_MS = 40;
    public static final String[] menuLabels = {"返回游戏", "保存游戏", "选择关卡", "游戏帮助", "回主菜单"};
    public static int heldKeys;
    public static int pressedKeys;
    public static int releasedKeys;
    public static int inputLockTicks;
    public static int flagF;
    boolean isLocked;
    /** 翻转时使用 DirectGraphics 的常量 */
    public static boolean useDirectGraphics = true;
    public static boolean flagN = false;
    public static int[][] rectTable = new int[30][4];
    public static Image[] images;
    public static boolean mapLoaded;
    public static int auxValue;
    public static int deathCount;
    public Image splashImage;
    boolean transitionActive;
    public static boolean showHelpOverlay;
    public static boolean screenFlash;
    public static boolean deviceFlag = false;
    public boolean swapSoftKeys = false;
    public static boolean skipMoreGames = false;
    public static boolean optionFlag = false;
    public static boolean quickExit = false;
    public boolean stateFlag = false;
    public static int displayOffset = 0;
    public static int frameCount;
    public static int savedValue;
    public static boolean textEnded;
    /**
     * Copied from the defaults once at class load; later changes to screenWidth or screenHeight do
     * not reach these.
     */
    static int defaultWidth = screenWidth;
    public static int auxCounter;
    public static int phase;
    public static boolean showingExp;
    public static int levelNum;
    public boolean introSoundOn;
    public boolean askingSound = true;
    Image bottomImage;
    boolean confirmYes;
    boolean confirmNo;
    public boolean showSplashImages;
    public static boolean extraFlag = false;
    public boolean isActive = false;
    boolean isReady = false;
    Image im;
    public static boolean flagP = true;
    public static int tickCount;
    public int originX;
    public int originY;
    public static int savedState;
    public static boolean stageFlag;
    boolean softKeysOnly = false;
    public static int frameCounter = 0;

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
        heroImage = null;
        specialImage = null;
        itemImage = null;
        tileSheets[0] = null;
        tileSheets[1] = null;
        tileSheets[2] = null;
        coinImage = null;
        doorImage = null;
        keyImage = null;
        npc1Image = null;
        npc2Image = null;
        npc3Image = null;
        gameEngine.clear();
        System.gc();
    }

    void loadGameImages(int stage) {
        try {
            // Each image loads only when its slot is empty. The ones clearImages leaves alone
            // (hp, enemy, level, arrow, HUD and button art) therefore survive level changes.
            // The first failed load skips all loads after it without notice; images loaded before
            // it stay.
            if (hpImage == null) {
                hpImage = Image.createImage("/hp_small.png");
            }
            if (heroImage == null) {
                heroImage = Image.createImage("/people.png");
            }
            if (specialImage == null) {
                specialImage = Image.createImage("/bisha.png");
            }
            if (enemyImage == null) {
                enemyImage = Image.createImage("/ceo.png");
            }
            if (scrollBackground == null) {
                scrollBackground = Image.createImage("/level.png");
            }
            if (firstRun && dialogueBoxImage == null) {
                dialogueBoxImage = Image.createImage("/kuang.png");
            }
            if (arrowImage == null) {
                arrowImage = Image.createImage("/arrow.png");
            }
            // The reduced modes load only the first hit-effect frame.
            if (limitedAssets || paused || hasExtraLevels || fireHeld) {
                if (!isMenuOpen && hitEffectImages[0] == null) {
                    hitEffectImages[0] = Image.createImage("/hit_texiao1.png");
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    if (hitEffectImages[i] == null) {
                        hitEffectImages[i] = Image.createImage("/hit_texiao" + (i + 1) + ".png");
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
                if (softKeyImages[i] == null) {
                    softKeyImages[i] = Image.createImage("/butt" + i + ".png");
                }
            }
            if (digitsImage == null) {
                digitsImage = Image.createImage("/0.png");
            }
            System.out.println("加图成功");
            // Only level 20 loads the npc images, and the reduced modes take just npc2.
            if (currentLevel == 20) {
                if (limitedAssets || paused || hasExtraLevels || fireHeld) {
                    if (npc2Image == null) {
                        npc2Image = Image.createImage("/npc2.png");
                    }
                } else {
                    if (npc1Image == null) {
                        npc1Image = Image.createImage("/npc1.png");
                    }
                    if (npc2Image == null) {
                        npc2Image = Image.createImage("/npc2.png");
                    }
                    if (npc3Image == null) {
                        npc3Image = Image.createImage("/npc3.png");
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
            // Past 16 the screen is fully covered, and levelLoadStep 1 moves loading to its next
            // phase. wipeSize is left at 17, which is where the following shrink starts.
            wipeSize++;
            if (wipeSize > 16) {
                levelLoadStep = 1;
                return;
            }
        } else if (mode == 3) {
            wipeSize++;
            if (wipeSize > 16) {
                if (firstRun) {
                    animFrame2 = 0;
                    prevAnimationState = 0;
                    animFrame3 = 0;
                    firstRun = false;
                    levelConfig[1] = levelConfig[2];
                    levelConfig[3] = levelConfig[4];
                    changeScreen(75);
                    fillScreen(0);
                    menuOpen = false;
                    isExitRequested = false;
                    isPlayingMusic = false;
                    sceneParams[0] = 0;
                    sceneParams[1] = 22;
                    sceneParams[2] = 367;
                    for (int col = 0; col < count; col++) {
                        for (int row = 0; row < screenHeight / 16 + 1; row++) {
                            graphics.fillRect(col * 16 + (16 - wipeSize) / 2, row * 16 + (16 - wipeSize) / 2, wipeSize, wipeSize);
                        }
                    }
                    return;
                }
                if (isGameFinished) {
                    isGameFinished = false;
                    screenState = 13;
                    isPlayingMusic = false;
                    // One shrink step from 17 to 16 still draws full cover, so this frame stays
                    // black as state 13 takes over.
                    transitionStep(screenWidth / 16, 2);
                    return;
                }
                if (isChapterComplete) {
                    isChapterComplete = false;
                    changeScreen(75);
                    fillScreen(0);
                    isPlayingMusic = false;
                    // chaptersOpen never rises above 2.
                    if (chaptersOpen < 2) {
                        chaptersOpen++;
                    }
                    return;
                }
                resetKeys(0);
                screenState = 2;
                System.out.println(111111111);
                isPlayingMusic = false;
            }
        } else {
            // Shrinking below 0 ends the wipe and moves loading to phase 8.
            wipeSize--;
            if (wipeSize < 0) {
                levelLoadStep = 8;
                return;
            }
        }
        // Each 16x16 cell gets a centred square of side wipeSize; side 10 sits at offset (16
        // - 10) / 2 = 3. The extra row covers a partial bottom row, e.g. 320 / 16 + 1 = 21 rows.
        // At side 16 the squares fill the screen solid.
        for (int col = 0; col < count; col++) {
            for (int row = 0; row < screenHeight / 16 + 1; row++) {
                graphics.fillRect(col * 16 + (16 - wipeSize) / 2, row * 16 + (16 - wipeSize) / 2, wipeSize, wipeSize);
            }
        }
    }

    public static void loadScript(String path) {
        try {
            DataInputStream stream = new DataInputStream(GameCanvas.class.getResourceAsStream(path));
            // The resource holds a big-endian short count followed by that many bytes, so a script
            // holds at most 32767 bytes. Every failure is swallowed. A missing resource or a
            // negative count leaves scriptData as it was, and a short read leaves the new array
            // partly zero. The leading '/' makes the path absolute within the MIDlet's jar.
            short len = stream.readShort();
            scriptData = new byte[len];
            System.out.println("len1==" + len);
            for (short i = 0; i < len; i++) {
                scriptData[i] = stream.readByte();
            }
            stream.close();
        } catch (Exception e) {
        }
    }

    public void drawDialogue() {
        if (!dialogueShown) {
            return;
        }
        int yOffset = 0;
        if (dialogueIndex < 69 && flagTable[dialogueIndex] == 1) {
            // Precedence makes this (screenHeight - 50) >> 1. At 320 pixels high the box is raised
            // 135 pixels. The dialogueIndex < 69 test keeps the flagTable lookup in range.
            yOffset = -(screenHeight - 50 >> 1);
        }
        int offsetX = 0;
        if (firstRun) {
            graphics.drawImage(dialogueBoxImage, screenWidth >> 1, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
        }
        int scene = GameManager.currentSpeaker();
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
        switch (dialogueIndex) {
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
            GameManager.drawDialogueText(graphics, dialogueLines[dialogueIndex],
                offsetX, 73 + nameLen * font.charWidth('哈'),
                (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset,
                (12 - nameLen) * font.charWidth('哈'), fontHeight * 2);
        } else if (hasExtraLevels) {
            if (compactLayout) {
                graphics.drawString(name, 14, (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset, 0);
                GameManager.drawDialogueText(graphics, dialogueLines[dialogueIndex],
                    offsetX, 14 + nameLen * font.charWidth('哈'),
                    (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset,
                    (9 - nameLen) * font.charWidth('哈'), fontHeight * 2);
            } else {
                graphics.drawString(name, 14, (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset, 0);
                GameManager.drawDialogueText(graphics, dialogueLines[dialogueIndex],
                    offsetX, 14 + nameLen * font.charWidth('哈'),
                    (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset,
                    (7 - nameLen) * font.charWidth('哈'), fontHeight * 2);
            }
        } else {
            if (helpVariantB) {
                graphics.drawString(name, 14, (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset, 0);
                GameManager.drawDialogueText(graphics, dialogueLines[dialogueIndex],
                    offsetX, 14 + nameLen * font.charWidth('哈'),
                    (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset,
                    (7 - nameLen) * font.charWidth('哈'), fontHeight * 2);
            } else {
                graphics.drawString(name, 14, (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset, 0);
                GameManager.drawDialogueText(graphics, dialogueLines[dialogueIndex],
                    offsetX, 14 + nameLen * font.charWidth('哈'),
                    (42 - fontHeight * 2 >> 1) + screenHeight - 52 + yOffset,
                    (11 - nameLen) * font.charWidth('哈'), fontHeight * 2);
            }
        }

        // A portrait is loaded at most once per slot, and never in the reduced modes.
        if (portraitIndex == -1 || hasExtraLevels || paused || limitedAssets || fireHeld) {
        } else if (portraitImages[portraitIndex] == null) {
            try {
                portraitImages[portraitIndex] = Image.createImage("/tou" + portraitIndex + ".png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (portraitIndex != -1) {
            if (wideDialogLayout && !hasExtraLevels && !paused && !limitedAssets && !fireHeld) {
                graphics.drawImage(portraitImages[portraitIndex], 0,
                    screenHeight - dialogueBoxImage.getHeight()
                    - portraitImages[portraitIndex].getHeight() + 4,
                    0);
            } else if (!hasExtraLevels && !paused && !limitedAssets && !fireHeld) {
                graphics.drawImage(portraitImages[portraitIndex], 0, 145, 0);
            }
        }

        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(16777215);

        // 49184 = 32768 | 16384 | 32. These are the bits keyMask gives the -6 soft key in mode 1,
        // fire (16416 holds both 16384 and 32) and key 5.
        if (isKeyPressed(49184)) {
            if (GameManager.isPageTyped()) {
                if (!GameManager.nextPage()) {
                    // dialogueShown must be cleared before calling showDialogue, which ignores any
                    // call while a line is shown. Without this the next line would never be taken.
                    dialogueShown = false;
                    GameManager.setTalking(false);
                    if (GameManager.hasMoreLines()){
						showDialogue(++dialogueIndex);
					}
                }
            } else {
                GameManager.skipDialogue();
            }
        }
    }

    public static void showDialogue(int index) {
        // A call made while a line is already shown is dropped, so calling this every frame does
        // not restart the current line.
        if (!dialogueShown) {
            dialogueIndex = index;
            dialogueShown = true;
            GameManager.setTalking(false);
        }
    }

    // Runs one step of level loading, advancing through the load phases.
    public void loadLevelStep() {
        // At 40 ms per frame the loop runs at about 25 frames per second. The load phases in
        // levelLoadStep run in order: 0 resets state and wipes in, 1 frees and reloads images, 2
        // loads tile sheets and spawns, 7 wipes out, and 8 hands over to screenState 7.
        frameDelay = TARGET_FRAME_MS;
        levelLoadActive = true;

        if (levelLoadStep == 0) {
            levelUpTimer = 0;
            bossDefeated = false;
            for (int i = 0; i < expEntries.length; i++) {
                expEntries[i] = 0;
            }
            dialogueIndex = 0;
            dialogueShown = false;
            isPaused = false;
            animFrame = 0;
            isAnimating = true;
            isDead = false;
            isGameStarted = false;
            textLine = 0;
            // currentLevel picks the level's files: this script, the tile map "/p" + currentLevel + ".bin"
            // and, through levelTileSet, the tile sheet.
            loadScript("/script" + currentLevel + ".bin");
            isExitRequested = false;
            GameWorld.worldTime = 0;
            gameEngine.loadMap(scriptData, scriptData.length);
            GameWorld.setFrozen(false);
            // screenFrames stays 1 until phase 8 resets it, so this runs once per load even while
            // phase 0 repeats.
            if (screenFrames == 0) {
                firstDraw = true;
                screenFrames = 1;
            }
            transitionStep(screenWidth / 16, 1);
            return;
        }

        if (levelLoadStep == 1) {
            currentMap = 0;
            focusX = 0;
            loadCounter = 0;
            firstDraw = true;
            GameWorld.cameraX = 0;
            GameWorld.cameraY = 0;
            System.out.println("加图没" + currentLevel);
            clearImages();
            loadGameImages(currentLevel);
            loadTiles("/p" + currentLevel + ".bin");
            levelLoadStep = 2;
            return;
        }

        if (levelLoadStep == 2) {
            try {
                if (tileSheets[0] == null) {
                    // levelTileSet groups the 21 levels in sevens. For example, currentLevel 9 gives
                    // levelTileSet 1 and "/level2_tile.png".
                    tileSheets[0] = Image.createImage("/level" + (levelTileSet[currentLevel] + 1) + "_tile.png");
                }
                if (tileSheets[1] == null) {
                    tileSheets[1] = Image.createImage("/level" + (levelTileSet[currentLevel] + 1) + "_0_tile.png");
                }
                // Tiles per sheet row: a 128-pixel-wide sheet with 16-pixel tiles gives 8. A load
                // failure is swallowed and leaves the counts as they were.
                sheetColumns[0] = tileSheets[0].getWidth() / tileWidth;
                sheetColumns[1] = tileSheets[1].getWidth() / tileWidth;
            } catch (Exception e) {
            }
            gameEngine.spawnEntities();
            GameWorld.startLevel();
            // There is no return here, so phase 7 runs in the same call.
            levelLoadStep = 7;
        }

        if (levelLoadStep == 7) {
            drawTiles(GameWorld.cameraX, GameWorld.cameraY);
            gameEngine.draw();
            transitionStep(screenWidth / 16, 2);
            if (currentLevel == 20) {
                showDialogue(18);
            }
            return;
        }

        if (levelLoadStep == 8) {
            levelLoadStep = 0;
            screenFrames = 0;
            if (soundEnabled) {
                playMusic("soundin", true, 1);
            }
            screenState = 7;
            return;
        }

        // A levelLoadStep outside the handled phases only counts upward.
        levelLoadStep++;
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
        // The extra lowercase letter codes share a digit's bit, so those keys act exactly like that
        // digit.
        switch (key) {
            case KEY_POUND:
                return 524288;
            case KEY_STAR:
                return 262144;
            case KEY_NUM0:
            case 109:
                return 1;
            case KEY_NUM1:
                return 2;
            case KEY_NUM2:
            case 116:
                return 4;
            case KEY_NUM3:
                return 8;
            case KEY_NUM4:
            case 102:
                return 16;
            case KEY_NUM5:
            case 103:
                return 32;
            case KEY_NUM6:
            case 104:
                return 64;
            case KEY_NUM7:
                return 128;
            case KEY_NUM8:
            case 98:
                return 256;
            case KEY_NUM9:
                return 512;
            default:
                return 0;
        }
    }

    public void keyPressed(int keyCode) {
        lastKeyCode = keyCode;
        if (inputLockTicks > 0)
            return;
        int newKeys = keyMask(keyCode);
        // This replaces the mask rather than OR-ing into it, so only the most recent key counts as
        // down. An unmapped code, such as the second code of a corner tap, leaves it as it was.
        // Presses are dropped while inputLockTicks is above zero.
        if (newKeys != 0)
            heldKeys = newKeys;
    }

    public void keyReleased(int keyCode) {
        lastKeyCode = 999;
        // Step two is checked before step one, so a single release advances animationState by at
        // most one.
        if (Player.stepTwoTriggered && animationState == 1) {
            Player.stepTwoTriggered = false;
            animationState++;
            showDialogue(8);
        } else if (Player.stepOneTriggered && animationState == 0) {
            Player.stepOneTriggered = false;
            animationState++;
            showDialogue(6);
        }
        int key = keyMask(keyCode);
        // If a frame has already seen this key, its bit is dropped at once. Otherwise the release
        // is deferred through releasedKeys so that a press and release between two frames is not
        // lost.
        if ((lastHeldKeys & key) != 0)
            heldKeys &= (key ^ 0xFFFFFFFF);
        else
            releasedKeys |= key;
    }

    static boolean isKeyPressed(int key) {
        if ((pressedKeys & key) != 0)
            return true;
        return false;
    }

    public void keyRepeated(int keyCode) {
        if (inputLockTicks > 0)
            return;
        int key = keyMask(keyCode);
        heldKeys = key;
    }

    protected void hideNotify() {
        // activeFlag makes this run once per hide. Sound state goes into isLocked and the current
        // screen into hiddenState, and case 101 restores both when the confirm key is pressed. isHidden
        // = true stops waitFrames and runGameLoop from repainting while hidden.
        if (activeFlag) {
            activeFlag = false;
            hiddenPending = true;
            isHidden = true;
            isLocked = soundEnabled;
            soundEnabled = false;
            stopMusic();
            hiddenState = screenState;
            screenState = 101;
        }
    }

    protected void showNotify() {
        isHidden = false;
        hiddenPending = false;
        // After a hide that went through hideNotify, screenState is 101 here. So this branch runs
        // only when the screen is still 7, that is, when hideNotify did not switch to the pause
        // screen.
        if (screenState == 7 && !dialogueShown && !gameOver) {
            screenFrames = -1;
            screenState = 9;
            resetKeys(2);
        }
    }

    public static void repaintCanvas() {
        // serviceRepaints blocks until paint has run, so all game logic in renderState runs on
        // this calling thread's frame timing.
        instance.repaint();
        instance.serviceRepaints();
    }

    private void playIntro() {
        loadImageGroup(2);
        fadeTimer = -8;
        splashIndex = 3;
        waitFrames(1, 600);
        splashIndex = 1;
        waitFrames(1, 600);
        splashIndex = 2;

        waitFrames(1, 600);
    }

    private static void waitFrames(int frames, int delay) {
        long lastTime = System.currentTimeMillis();
        loadPhase = -1;
        // loadPhase starts at -1, so frames = 1 gives two repaints, each followed by a delay-ms
        // wait. playIntro's three calls of (1, 600) therefore show each splash for about 1200 ms.
        // While isHidden is set, the loop spins without repainting or counting.
        while (loadPhase < frames) {
            Thread.yield();
            if (isHidden) {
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
            if (!isHidden) {
                if (inputLockTicks > 0) {
                    inputLockTicks--;
                }
                long now = System.currentTimeMillis();
                lastFrameTime = now;

                repaintCanvas();

                frameNumber++;
                // wait out the rest of the frame unless the canvas has been hidden
                if (!hiddenPending) {
                    long elapsed;
                    do {
                        Thread.yield();
                        elapsed = System.currentTimeMillis() - lastFrameTime;
                    } while (elapsed < frameDelay && elapsed >= 0L);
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
            // Reads two bytes, big-endian. For example, 0x01 0x2C gives 300. At end of stream
            // read() returns -1, and masking turns that byte into 0xFF.
            return (inputStream.read() & 0xFF) << 8 | inputStream.read() & 0xFF;
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable.toString());
        }
    }

    static int readByte(InputStream inputStream) {
        try {
            return inputStream.read();
        } catch (Exception e) {
            return -1;
        }
    }

    public static int readBytes(InputStream inputStream, byte[] bytes, int offset, int length) {
        try {
            // At end of stream each remaining byte becomes (byte) -1. The count returned is length
            // whether or not data was there, and -1 only if an exception is thrown.
            for (int i = 0; i < length; i++)
                bytes[offset + i] = (byte) inputStream.read();

            return length;
        } catch (Exception e) {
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
            int maps = 1;
            mapData = new byte[maps][];
            mapWidth = new int[maps];
            System.out.println("s_iTileBorderX = " + mapWidth[0]);
            mapHeight = new int[maps];
            layerOffsets = new int[maps];
            // The header is four unsigned shorts, 8 bytes: map width, map height, then the tile
            // size pair, which overwrites the static tile sizes. Each map cell takes 2 bytes per
            // layer, and there are two layers. layerOffsets marks where the second layer starts.
            // For a 20 x 15 map, layerSize = 600 and the buffer is 1200 bytes.
            for (int m = 0; m < maps; m++) {
                mapWidth[m] = readUnsignedShort(stream);
                mapHeight[m] = readUnsignedShort(stream);
                tileWidth = readUnsignedShort(stream);
                tileHeight = readUnsignedShort(stream);
                offset += 8;
                int layerSize = mapHeight[m] * mapWidth[m] * 2;
                int size = layerSize * 2;
                layerOffsets[m] = layerSize;
                mapData[m] = new byte[size];
                offset += readBytes(stream, mapData[m], 0, size);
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
            // The file starts with an unsigned-short count of enemy kinds. The result is 2 for that
            // count plus whatever each LevelData.load reports, or 0 on any exception.
            int count = readUnsignedShort(inputStream);
            int read = 2;
            GameWorld.enemyKinds = new LevelData[count];
            for (int i = 0; i < count; i++) {
                LevelData levelData = new LevelData();
                GameWorld.enemyKinds[i] = levelData;
                read += levelData.load(inputStream);
            }
            inputStream.close();
            inputStream = null;
            return read;
        } catch (Exception e) {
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
        graphics.drawString("请选择关卡：" + currentLevel, 0, screenHeight / 2, 0);
    }

    private void renderState(Graphics g) {
        // pressedKeys keeps only the bits that are down now but were not down last frame, so
        // isKeyPressed is true for one frame per press and not for the whole time a key is held.
        // lastHeldKeys then stores this frame's mask for the next comparison.
        pressedKeys = (~lastHeldKeys) & heldKeys;
        lastHeldKeys = heldKeys;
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
                            teachDigitsImage = null;
                            teachKeyImage = null;
                            firstRun = false;
                            animationState = 0;
                            // Copies levelConfig[2] into [1] and [4] into [3]. The chapter-select
                            // back path does the same.
                            levelConfig[1] = levelConfig[2];
                            levelConfig[3] = levelConfig[4];
                            // Rounds currentLevel down to the first stage of its chapter, seven stages
                            // per chapter. For example, 10 gives chapter 1 and currentLevel 7.
                            chapter = currentLevel / 7;
                            currentLevel = chapter * 7;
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
                            loadLevelStep();
                            break;
                        }
                        loadTutorialStep();
                        break;
                    }
                    loadLevelStep();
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
                    runMenuFrame();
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
                    drawMenu(pauseMenuPage);
                    break;
                case 75: {
                    graphics.drawImage(choogImages[1], 0, 0, 0);
                    String[] descLines = wrapText(chapterTexts[chapter], 190);
                    graphics.setColor(0);

                    if (wideDialogLayout) {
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
                        if (wideDialogLayout) {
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
                            if (wideDialogLayout) {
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
                            if (wideDialogLayout)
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
                            if (wideDialogLayout)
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

                    // chaptersOpen 0 draws both markers, 1 draws only the second, and 2 or more
                    // draws none.
                    if (chaptersOpen < 2) {
                        if (wideDialogLayout) {
                            if (chaptersOpen < 1)
                                graphics.drawImage(choogImages[3], 92, 51, 0);
                            graphics.drawImage(choogImages[3], 152, 55, 0);
                        } else if (hasExtraLevels) {
                            if (compactLayout) {
                                if (chaptersOpen < 1)
                                    graphics.drawImage(choogImages[3], 41, 50, 0);
                                graphics.drawImage(choogImages[3], 102, 53, 0);
                            } else {
                                if (chaptersOpen < 1)
                                    graphics.drawImage(choogImages[3], 35, 53, 0);
                                graphics.drawImage(choogImages[3], 85, 56, 0);
                            }
                        } else {
                            if (chaptersOpen < 1)
                                graphics.drawImage(choogImages[3], 60, 90, 0);
                            graphics.drawImage(choogImages[3], 123, 92, 0);
                        }
                    }

                    drawBottomBar(softKeyImages[1], softKeyImages[2]);

                    // moveTimer advances one pixel every second frame.
                    animTick++;
                    if (animTick % 2 == 0) {
                        animTick = 0;
                        moveTimer++;
                    }
                    if (moveTimer > font.getHeight() * 5) {
                        moveTimer = 0;
                    }

                    if (GameCanvas.isKeyPressed(8256)) {
                        animTick = 0;
                        moveTimer = 0;
                        // Moving right is allowed only up to chaptersOpen and never past chapter 2,
                        // so chaptersOpen sets how many chapters can be chosen.
                        if (chapter < chaptersOpen && chapter < 2)
                            chapter++;
                    } else if (isKeyPressed(4112)) {
                        animTick = 0;
                        moveTimer = 0;
                        if (chapter > 0) {
                            chapter--;
                        }
                    }

                    // 65536 is the bit isConfirmPressed tests. With hasExtraLevels it opens screen 5.
                    // Otherwise it applies the stage, resets the world and starts play, or returns
                    // to menu 14 if that is where the selection came from.
                    if (GameCanvas.isKeyPressed(65536)) {
                        if (hasExtraLevels) {
                            changeScreen(5);
                        } else {
                            loadGameImages(currentLevel);
                            gameEngine.reset();
                            animTick = 0;
                            moveTimer = 0;
                            releaseImages(0);
                            if (currentMenu == 14) {
                                screenState = 14;
                                currentMenu = 0;
                                loadImageGroup(1);
                            } else {
                                restartGame();
                            }
                        }
                    } else if (isKeyPressed(32768) || isKeyPressed(16416)) {
                        animTick = 0;
                        moveTimer = 0;
                        screenState = 2;
                        currentMenu = 0;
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
                        currentLevel = chapter * 7;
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
                    // takes precedence over hiddenState and is then cleared.
                    if (isKeyPressed(65536)) {
                        activeFlag = true;
                        screenState = hiddenState;
                        soundEnabled = isLocked;
                        if (soundEnabled) {
                            if (previousState == 7 || hiddenState == 7 || hiddenState == 14) {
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
                    drawStory();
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
                    showSoundPrompt();
                    break;
                case 500:
                    fillScreen(0);
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.setColor(0xffffff);
                    graphics.drawString("是否返回主菜单？", screenWidth >> 1, 62, Graphics.HCENTER | Graphics.TOP);
                    drawBottomLabels("是", "否");
                    // Confirm goes back to the screen saved in previousState, while back restarts
                    // the game.
                    if (isKeyPressed(65536)) {
                        screenState = previousState;
                        previousState = 0;
                    } else if (isKeyPressed(32768)) {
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
                    drawSplash(graphics);
                    break;
                default:
                    break;
            }
            // A key released before any frame saw it stays in heldKeys for exactly one frame
            // so the tap still counts, and is cleared here. Any such release clears the whole
            // mask, not only that key's bit.
            if (releasedKeys != 0) {
                heldKeys = 0;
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

    public static void requestRestart() {
        // This is the same transition showNotify makes from play: screenFrames reset and state 9.
        screenFrames = -1;
        isDead = true;
        screenState = 9;
    }

    private boolean isBackPressed() {
        return (pressedKeys & 0x8000) != 0;
    }

    private boolean isConfirmPressed() {
        return (pressedKeys & 0x10000) != 0;
    }

    private boolean isNavPressed() {
        return (pressedKeys & 0x404) != 0;
    }

    private void drawSplash() {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // splashIndex selects which intro image playIntro is showing: 3 for the title, 2 for the
        // background with its update, and anything else for the option image.
        if (splashIndex == 3) {
            fillScreen(0);
            if (splashTitleImage != null)
                graphics.drawImage(splashTitleImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        if (splashIndex == 2) {
            fillScreen(16777215);
            if (splashBackgroundImage != null) {
                graphics.drawImage(splashBackgroundImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                updateIntro();
            }
            return;
        }
        fillScreen(0);
        if (optionImage != null)
            graphics.drawImage(optionImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }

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
		// Each call performs one loading step, counted in bootStep, and then redraws the loading
		// text. The steps must stay in order. The buffer step needs the screen and tile sizes.
		// directGraphics wraps backGraphics, so flipped tiles are drawn into the buffer.
		switch (bootStep)
		{
		case 0:
			break;
		case 1:
			loadImageGroup(3);

			break;
		case 2:
			gameEngine = new GameWorld();
			break;
		case 3:
			loadLevelData();

			break;
		case 4:
			// 缓冲图尺寸向上取整到瓦片大小, 并多留两格
			bufferWidth = screenWidth + tileWidth * 2 & ~(tileWidth - 1);
			bufferHeight = screenHeight - 16 + tileHeight * 2 & ~(tileHeight - 1);
			tileBufferImage = Image.createImage(bufferWidth, bufferHeight);
			backGraphics = tileBufferImage.getGraphics();
			// Flipped tiles drawn through this object go into tileBufferImage, not onto the screen.
			directGraphics = DirectUtils.getDirectGraphics(backGraphics);
			break;
		default:
			attackCooldown2 = 1;
			if (limitedAssets || paused || hasExtraLevels || fireHeld )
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
		bootStep++;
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
			transitionStep(screenWidth / 16, 3);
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
		if (isKeyPressed(32768))
		{
			if (firstRun)
			{
				return;
			}
			screenState = 14;
			loadImageGroup(1);
			this.pauseMenuPage = 0;
		}

		if (isKeyPressed(65536))
		{
			if (firstRun)
			{
				return;
			}
			loadImageGroup(1);
			screenState = 14;
			this.pauseMenuPage = 1;
		}
		gameEngine.update();
		if (screenFlash)
		{
			advanceFlash();
		} else
		{
			drawTiles(GameWorld.cameraX, GameWorld.cameraY);
		}
		if (!isClearScreen)
		{
			fillScreen(clearColor);
		}
		gameEngine.draw();
		drawDialogue();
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
		// Each character uses 9 entries starting at characterIndex*9. Entries +1/+2 and +3/+4 are
		// current/maximum pairs that set how much of a 23-pixel icon shows. For example, 50/100
		// clips from y=31. Entries +7/+8 scale a 39-pixel bar. The entries at +2, +4 and +8 must
		// be nonzero.
		graphics.setClip(62, 42 - levelConfig[characterIndex * 9 + 1] * 23 / levelConfig[characterIndex * 9 + 2], 23, 23);
		graphics.drawImage(hudIcons[1], 62, 19, 0);
		graphics.setClip(124, 42 - levelConfig[characterIndex * 9 + 3] * 23 / levelConfig[characterIndex * 9 + 4], 23, 23);
		graphics.drawImage(hudIcons[1], 101, 19, 0);
		drawClipped(hudIcons[3], 2, 45, levelConfig[characterIndex * 9 + 7] * 39 / levelConfig[characterIndex * 9 + 8], 3, 0, 0);
		drawNumber(digitsImage, levelConfig[characterIndex * 9], 20, 54, 7, 10, 1);
		if (!firstRun)
		{
			drawBottomBar(softKeyImages[0], softKeyImages[3]);
		}
	}

	public void drawHelpOverlay()
	{
		if (showHelpOverlay)
		{
			transitionStep(screenWidth / 16, 3);
		}

	}

	private void drawTiles(int x, int y)
	{
		if (currentLevel == 99)
		{
			Graphics back = backGraphics;
			fillScreen(0);
			int startCol = x / tileWidth;
			int endCol = startCol + screenWidth / tileWidth;
			int startRow = y / tileHeight;
			// continueCount is subtracted from the visible height before rows are counted.
			int endRow = startRow + (screenHeight - continueCount) / tileHeight;
			if (mapLoaded)
			{
				if (tileSheets[2] != null && (currentLevel <= 8 || currentLevel == 20 || currentLevel == 21 || currentLevel == 23))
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
							int pixelX = col * tileWidth - x;
							int pixelY = row * tileHeight - y;
							back.setClip(pixelX, pixelY, tileWidth, tileHeight);
							for (byte layer = 0; layer <= 1; layer++)
							{
								int layerOffset = 0;
								// Layer 0 reads its cell at layerOffsets[0], while layer 1 reads
								// at the base offset. Layer 0 is drawn first, so layer 1 ends up
								// on top. Layer 1 uses sheetColumns[0] with tileSheets[0], and layer 0
								// uses sheetColumns[1] with tileSheets[1].
								if (layer < 1)
								{
									layerOffset = layerOffsets[0];
								}
								byte tileByte;
								if ((tileByte = mapData[0][tileIndex + layerOffset]) != -1)
								{
									int tilesPerRow = layer == 1 ? sheetColumns[0] : sheetColumns[1];
									// The tile number is the second byte plus bit 0 of the flag
									// byte as bit 8, so it ranges from 0 to 511. For example, with
									// tilesPerRow 10, tile 23 gives srcX 3*16=48 and srcY 2*16=32.
									int tileNum = (mapData[0][tileIndex + layerOffset + 1] & 0xFF) + ((tileByte & 1) << 8);
									int srcY = tileNum / tilesPerRow * tileHeight;
									int srcX = tileNum % tilesPerRow * tileWidth;
									flipOffsetX = srcX;
									flipOffsetY = srcY;
									if (layer > 0)
									{
										if ((tileByte & 0xC0) == 0)
										{
											back.drawImage(tileSheets[0], pixelX - srcX, pixelY - srcY, Graphics.TOP | Graphics.LEFT);
										} else
										{
											int flip = computeTileFlip(tileByte, tileSheets[0].getWidth(), tileSheets[0].getHeight());
											directGraphics.drawImage(tileSheets[0], pixelX - flipOffsetX, pixelY - flipOffsetY, Graphics.TOP | Graphics.LEFT, flip);
										}
									} else if ((tileByte & 0xC0) == 0)
									{
										back.drawImage(tileSheets[1], pixelX - srcX, pixelY - srcY, Graphics.TOP | Graphics.LEFT);
									} else
									{
										int flip = computeTileFlip(tileByte, tileSheets[1].getWidth(), tileSheets[1].getHeight());
										directGraphics.drawImage(tileSheets[1], pixelX - flipOffsetX, pixelY - flipOffsetY, Graphics.TOP | Graphics.LEFT, flip);
									}
								}
							}
						}
					}
				}
			}
			drawClipped(tileBufferImage, 0, 0, 240, 320, 0, 0);
		} else
		{


			fillScreen(0xffffff);
			Graphics back = backGraphics;
			int startCol = x / tileWidth;
			int endCol = startCol + screenWidth / tileWidth;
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
		graphics.drawImage(tileBufferImage, dstX - srcX, dstY - srcY, Graphics.TOP | Graphics.LEFT);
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
			pixelX = startCol * tileWidth % bufferWidth;
			for (int col = startCol; col <= endCol; col++)
			{
				int tileIndex = getTileIndex(col, row);
				graphics.setClip(pixelX, pixelY, tileWidth, tileHeight);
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
							int tilesPerRow = layer == 1 ? sheetColumns[0] : sheetColumns[1];
							int tileNum = (mapData[0][tileIndex + layerOffset + 1] & 0xFF) + ((tileByte & 1) << 8);
							int srcY = tileNum / tilesPerRow * tileHeight;
							int srcX = tileNum % tilesPerRow * tileWidth;
							flipOffsetX = srcX;
							flipOffsetY = srcY;
							if (layer > 0)
							{
								if ((tileByte & 0xC0) == 0)
								{
									graphics.drawImage(tileSheets[0], pixelX - srcX, pixelY - srcY, Graphics.TOP | Graphics.LEFT);
								} else
								{
									int flip = computeTileFlip(tileByte, tileSheets[0].getWidth(), tileSheets[0]
											.getHeight());

									try
									{
										dg.drawImage(tileSheets[0], pixelX - flipOffsetX, pixelY - flipOffsetY, Graphics.TOP | Graphics.LEFT,
												flip);
									} catch (Exception ex)
									{
									}

								}
							} else if ((tileByte & 0xC0) == 0)
							{
								graphics.drawImage(tileSheets[1], pixelX - srcX, pixelY - srcY, Graphics.TOP | Graphics.LEFT);
							} else
							{
								int flip = computeTileFlip(tileByte, tileSheets[1].getWidth(), tileSheets[1].getHeight());

								try
								{
									dg.drawImage(tileSheets[1], pixelX - flipOffsetX, pixelY - flipOffsetY, Graphics.TOP | Graphics.LEFT, flip);
								} catch (Exception ex)
								{
								}
							}
						}
					}
				}
				pixelX += tileWidth;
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
		// 180 degree turn.
		if ((flags & 0x40) != 0)
		{
			if ((flags & 0x80) != 0)
			{
				flipMode |= useDirectGraphics ? DirectGraphics.ROTATE_180 : Sprite.TRANS_ROT180;
				// In the mirrored sheet the tile's source corner moves to the far side. For
				// example, with sheet width 160 and srcX 32, the corner becomes 160-32-16=112. The
				// result is passed back through flipOffsetX and flipOffsetY.
				flipOffsetX = width - flipOffsetX - tileWidth;
				flipOffsetY = height - flipOffsetY - tileHeight;
			} else
			{
				flipMode |= useDirectGraphics ? DirectGraphics.FLIP_HORIZONTAL : Sprite.TRANS_MIRROR;
				flipOffsetX = width - flipOffsetX - tileWidth;
			}
		} else if ((flags & 0x80) != 0)
		{
			flipMode |= useDirectGraphics ? DirectGraphics.FLIP_VERTICAL : Sprite.TRANS_MIRROR_ROT180;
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
			graphics.drawImage(left, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		}
		if (right != null)
		{
			graphics.drawImage(right, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	private void restartGame()
	{
		difficulty2 = 1;
		frameCounter3 = 0;
		this.transitionActive = false;
		menuSelection = 0;
		lastSelection = -1;
		this.levelLoadStep = 0;
		resetKeys(0);
		chapter = 0;
		animationState = 0;
		isDead = false;
		gameOver = false;
		screenState = 5;
		loadImageGroup(2);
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
		chaptersOpen = 0;
		sceneParams[1] = 70;
		if (firstRun)
		{
			sceneParams[2] = 447;
		} else
		{
			sceneParams[2] = 367;
		}
		currentLevel = 0;
		this.levelLoadStep = 0;
		lives = 0;
		characterIndex = 0;
		pageTurn = -1;
		attackType = 0;
		deathCount = 0;
		GameManager.reset();
	}

	public static void resetKeys(int lockTicks)
	{
		inputLockTicks = lockTicks;
		lastHeldKeys = 0;
		pressedKeys = 0;
		heldKeys = 0;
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
		graphics.drawImage(buttonImages[1], centerX, baseY - menuSelection * sliceH2, Graphics.TOP | Graphics.HCENTER);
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
		// Moving up when limitedAssets is set jumps from item 3 to item 1. Item 3 is also skipped when
		// paused, hasExtraLevels or fireHeld is set. Past the top, the selection wraps to the last
		// item.
		if (isKeyPressed(4112))
		{
			selectWidth = sliceW + 5;
			menuSelection--;

			if (limitedAssets && menuSelection == 3)
			{
				menuSelection = 1;
			}
			if ((paused || hasExtraLevels || fireHeld) && menuSelection == 3)
			{
				menuSelection = 2;
			}
			if (menuSelection < 0)
			{
				menuSelection = maxIndex - 1;
			}
		}
		// Moving down mirrors the up rules: item 2 jumps to 4 when limitedAssets is set, item 3 is skipped
		// under the other flags, and the selection wraps to 0.
		if (isKeyPressed(8256))
		{
			selectWidth = sliceW + 5;
			menuSelection++;
			if (limitedAssets && menuSelection == 2)
			{
				menuSelection = 4;
			}
			if ((paused || hasExtraLevels || fireHeld) && menuSelection == 3)

			{
				menuSelection = 4;
			}
			if (menuSelection >= maxIndex)
			{
				menuSelection = 0;
			}
		}

		drawMenuArrows(centerX, baseY, selectWidth + 10);
		if (isKeyPressed(49184))
		{
			switch (menuSelection)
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
						characterIndex = 0;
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
						characterIndex = 0;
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
					// currentLevel indexes the 21-entry tables, so a loaded value must be in the range 0
					// to 20.
					sceneParams[1] = levelStartX[currentLevel];
					sceneParams[2] = levelStartY[currentLevel];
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
					characterIndex = 0;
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
		// Clearing screenFrames makes runMenuFrame start the page by clearing the screen.
		screenFrames = 0;
		menuPage = (byte) (stage - 1);
		screenState = 11;
	}

    private void runMenuFrame() {
        // The back mask returns to the saved previous state, or to state 5 when none is saved, and
        // clears the page position so the next text opens at page one.
        if (isKeyPressed(65536)) {
            if (previousState == 0) {
                screenState = 5;
            } else {
                screenState = previousState;
                previousState = 0;
            }
            pageTurn = -1;
            textPage = 0;
            textLine = 0;
            if (previousState != 0) {
                screenState = 5;
            }
            return;
        }
        // menuPage 3 and 4 show three-page texts with page turning; 2 shows the sound setting and
        // toggles it.
        if (menuPage != 3 && menuPage != 4) {
            if (menuPage == 2) {
                if (isKeyPressed(49184)) {
                    soundEnabled = !soundEnabled;
                    screenFrames = 0;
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
            System.out.println("s_byPag e ========" + pageTurn);
            if (isNavPressed()) {
                pageTurn = 2;
                screenFrames = 0;
            } else if (isKeyPressed(0xc920)) {
                pageTurn = 1;
                screenFrames = 0;
            }
        }
        // screenFrames counts frames since the screen was invalidated: frame 0 clears to black, frame
        // 1 draws the page, later frames draw nothing new. Setting it back to 0 forces a clear and
        // redraw.
        if (screenFrames == 0) {
            graphics.setColor(0);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        } else if (screenFrames == 1) {
            if (menuPage == 4) {
                // This is the page count shown as "n/textPages" and it bounds page turns in
                // drawWrappedText.
                textPages = 3;
                if (hasExtraLevels) {
                    drawWrappedText("\u5173\u4e8e^\u7687\u5bb6\u6d77\u76d7\u4e4b^\u851a\u84dd\u5b9d\u85cf^\u793a\u4f8b\u6e38\u620f^\u5de5\u4f5c\u5ba4^\u5ba2\u670d\u7535\u8bdd:^0123456789^\u5ba2\u670d\u90ae\u7bb1\uff1a^^^help@game^.example", 30, 10, 0xffe45f);
                } else {
                    drawWrappedText("\u5173\u4e8e^^^^\u7687\u5bb6\u6d77\u76d7\u4e4b\u851a\u84dd\u5b9d\u85cf^\u793a\u4f8b\u6e38\u620f^\u5de5\u4f5c\u5ba4^^^^^\u5ba2\u670d\u7535\u8bdd\uff1a^0123456789^\u5ba2\u670d\u90ae\u7bb1\uff1a^help@game.example", 30, 10, 0xffe45f);
                }
            } else if (menuPage == 3) {
                textPages = 3;
                if (hardMode) {
                    drawWrappedText("\u5e2e\u52a9^\u5de6\u53f3\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5de6\u53f3\u79fb\u52a8.^\u4e0a\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5411\u4e0a\u8df3\u8dc3.^\u8fde\u7eed\u6309\u4e24\u6b21\u4e0a\u65b9\u5411\u952e\u4e3a2\u6bb5\u8df3.^0\u952e\uff1a\u5fc5\u6740.^\u89e6\u6478\u5c4f\u5e55\u5de6\u4e0b\u89d2\u4e3a^\u786e\u5b9a/\u6e38\u620f\u4e2d\u8c03\u51fa\u5b50\u83dc\u5355.^\u89e6\u6478\u5c4f\u5e55\u53f3\u4e0b\u89d2^\u4e3a\u8fd4\u56de.^\u89e6\u6478\u5c4f\u5e55\u53f3\u4e0a\u89d2^\u4e3a0\u952e", 30, 10, 0xffe45f);
                } else if (helpVariantB) {
                    drawWrappedText("\u5e2e\u52a9^\u5de6\u53f3\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5de6\u53f3\u79fb\u52a8.^\u4e0a\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5411\u4e0a\u8df3\u8dc3.^\u8fde\u7eed\u6309\u4e24\u6b21\u4e0a^\u65b9\u5411\u952e\u4e3a2\u6bb5\u8df3.^0\u952e\uff1a\u5fc5\u6740.^\u5de6\u8f6f\u952e\u4e3a^\u786e\u5b9a/\u6e38\u620f\u4e2d^\u8c03\u51fa\u5b50\u83dc\u5355.^\u53f3\u8f6f\u952e^\u4e3a\u8fd4\u56de.", 30, 10, 0xffe45f);
                } else if (hasExtraLevels) {
                    drawWrappedText("\u5e2e\u52a9^\u6570\u5b57\u952e4/6\u6216\u5de6\u53f3\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5de6\u53f3\u79fb\u52a8.^\u6570\u5b57\u952e2\u6216\u4e0a\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5411\u4e0a\u8df3\u8dc3.^\u8fde\u7eed\u6309\u4e24\u6b21^\u6570\u5b57\u952e2\u6216^\u4e0a\u65b9\u5411\u952e\u4e3a2\u6bb5\u8df3.^0\u952e\uff1a\u5fc5\u6740.^\u5de6\u8f6f\u952e\u4e3a^\u786e\u5b9a/\u6e38\u620f\u4e2d^\u8c03\u51fa\u5b50\u83dc\u5355.^\u53f3\u8f6f\u952e^\u4e3a\u8fd4\u56de.", 30, 10, 0xffe45f);
                } else {
                    drawWrappedText("\u5e2e\u52a9^\u6570\u5b57\u952e4/6\u6216\u5de6\u53f3\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5de6\u53f3\u79fb\u52a8.^\u6570\u5b57\u952e2\u6216\u4e0a\u65b9\u5411\u952e^\u63a7\u5236\u4eba\u7269\u5411\u4e0a\u8df3\u8dc3.^\u8fde\u7eed\u6309\u4e24\u6b21^\u6570\u5b57\u952e2\u6216^\u4e0a\u65b9\u5411\u952e\u4e3a2\u6bb5\u8df3.^0\u952e\uff1a\u5fc5\u6740.^\u5de6\u8f6f\u952e\u4e3a^\u786e\u5b9a/\u6e38\u620f\u4e2d^\u8c03\u51fa\u5b50\u83dc\u5355.^\u53f3\u8f6f\u952e^\u4e3a\u8fd4\u56de.", 30, 10, 0xffe45f);
                }
            } else if (menuPage == 2) {
                textPages = 1;
                currentMessage = soundEnabled ? "\u97f3\u4e50\uff1a\u5f00\u542f" : "\u97f3\u4e50\uff1a\u5173\u95ed";
                drawWrappedText(currentMessage, 30, 10, 0xffe45f);
            }
            // The next-page label is hidden on the last page and while a forward turn is pending.
            if ((menuPage == 3 || menuPage == 4) && textPage + 1 != textPages && pageTurn != 1) {
                drawBottomLabels("\u4e0b\u4e00\u9875", null);
            }
            if (menuPage == 2) {
                drawBottomLabels("\u786e\u5b9a", null);
            }
            drawBottomLabels(null, "\u8fd4\u56de");
            drawText((textPage + 1) + "/" + textPages, -1, screenHeight - fontHeight, 0, 16777215);
        }
        screenFrames++;
    }

    // Draws '^'-separated lines, eight per page, turning the page in the pending direction first.
    static void drawWrappedText(String text, int x, int y, int color) {
        int start = 0;
        int linesPerPage = 8;
        // textPages is the page count. pageTurn 1 turns forward unless on the
        // last page; any other value but -1 turns back unless on the first. A forward turn is
        // ignored once the previous call reached the end of the text.
        if (pageTurn != -1 && !textEnded) {
            if (pageTurn == 1) {
                if (textPage < textPages - 1) {
                    textPage++;
                    textLine += linesPerPage;
                }
            } else if (textPage > 0) {
                textPage--;
                textLine -= linesPerPage;
            }
            resetPageDirection();
        } else if (textEnded && textLine > 0 && pageTurn == 2 && textPage > 0) {
            textLine -= linesPerPage;
            textPage--;
            resetPageDirection();
        }
        // Lines before textLine start above y=2 and are skipped but still consumed from the
        // text. With fontHeight 16 and textLine 8, lineY starts at 2 - 8*17 = -134, so the
        // ninth line lands at y=2; the loop stops at 2 + 17*8 = 138.
        int lineY = 2 - textLine * (fontHeight + 1);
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
            pageTurn = -1;
        }
    }

    public static void saveProgress() {
        byte[] record = null;
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            System.out.println("\u5F00\u59CB\u8BB0\u5F55\u5173\u5361\u6570" + currentLevel);
            // The record is currentLevel, then every levelConfig entry in order, then chaptersOpen,
            // all as 4-byte ints. With 27 entries that is 116 bytes. loadProgress reads in the same
            // order, so a change here, or to levelConfig's length, must be made there too.
            out.writeInt(currentLevel);
            for (int j = 0; j < levelConfig.length; j++) {
                out.writeInt(levelConfig[j]);
            }

            out.writeInt(chaptersOpen);
            record = bytes.toByteArray();
            bytes.close();
            out.close();

        } catch (Exception exception) {
        }
        // If building the bytes threw, record is still null; the write below then throws too and
        // is swallowed, leaving any stored record as it was.
        try {
            store = RecordStore.openRecordStore("wudangkkkk999", true);
            if (store.getNumRecords() > 0) {
                // Only record 1 is used. It is overwritten when the store already holds a record
                // and added otherwise, relying on a new store handing out ID 1 first.
                store.setRecord(1, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception exception1) {
            try {
                store.closeRecordStore();
            } catch (Exception exception2) {
            }
        }
    }

    public boolean loadProgress() {
        RecordStore store = null;
        try {
            // Opening without creation throws when no save exists; the catch turns that into
            // false, as an empty store does.
            store = RecordStore.openRecordStore("wudangkkkk999", false);
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                return false;
            }

            byte[] record = store.getRecord(1);
            ByteArrayInputStream bytes = new ByteArrayInputStream(record);
            DataInputStream in = new DataInputStream(bytes);
            currentLevel = in.readInt();
            for (int i = 0; i < levelConfig.length; i++) {
                // Reads exactly levelConfig.length ints, so a shorter record throws EOFException
                // partway. Values already read stay changed and the method returns false.
                levelConfig[i] = in.readInt();
            }

            // Entry 1 is refilled from entry 2 on every load, so the saved value of entry 1 is not
            // kept; drawTreasureScreen does the same copy.
            levelConfig[1] = levelConfig[2];
            chaptersOpen = in.readInt();
            in.close();
            store.closeRecordStore();
            return true;
        } catch (Exception exception) {
            try {
                store.closeRecordStore();
            } catch (Exception exception1) {
            }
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
        g.setClip(0, 0, defaultWidth, defaultHeight);
        g.setColor(0);
        g.fillRect(0, 0, defaultWidth, defaultHeight);
        g.drawImage(lastImage, 0, 0, 0);
        g.setColor(0xffffff);
        g.drawString("\u66F4\u591A\u7CBE\u5F69\u6E38\u620F", (canvasWidth - font.stringWidth("\u66F4\u591A\u7CBE\u5F69\u6E38\u620F")) >> 1, (canvasHeight >> 1) - 30, 0);
        g.drawString("\u5C3D\u5728\u6E38\u620F\u9891\u9053", (canvasWidth - font.stringWidth("\u5C3D\u5728\u6E38\u620F\u9891\u9053")) >> 1, canvasHeight >> 1, 0);
        g.drawString("wap.games.example", (canvasWidth - font.stringWidth("wap.games.example")) >> 1, (canvasHeight >> 1) + 30, 0);
        g.drawString("\u786E\u5B9A", 0, canvasHeight - 25, 0);
        g.drawString("\u9000\u51FA", canvasWidth - font.stringWidth("\u786E\u5B9A") - 1, canvasHeight - 25, 0);
        if (isKeyPressed(49184)) {
            requestStop();
            cMIDlet.instance.exit();
        } else if (isKeyPressed(65536)) {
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
        g.setClip(0, 0, defaultWidth, defaultHeight);
        g.setColor(0);
        g.fillRect(0, 0, defaultWidth, defaultHeight);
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
        if (isKeyPressed(49184)) {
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
        } else if (isKeyPressed(65536)) {
            if (swapSoftKeys) {
                buttonImages[0] = null;
                buttonImages[1] = null;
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
        g.setClip(0, 0, defaultWidth, defaultHeight);
        g.setColor(0);
        g.fillRect(0, 0, defaultWidth, defaultHeight);
        g.drawImage(lastImage, 0, 0, 0);
        g.setColor(0xffffff);
        g.drawString("\u786E\u5B9A\u8BBF\u95EE\u6E38\u620F", (canvasWidth - font.stringWidth("\u786E\u5B9A\u8BBF\u95EE\u6E38\u620F")) >> 1, (canvasHeight >> 1) - 30, 0);
        g.drawString("\u9891\u9053\u5E76\u9000\u51FA\uFF1F", (canvasWidth - font.stringWidth("\u9891\u9053\u5E76\u9000\u51FA\uFF1F")) >> 1, canvasHeight >> 1, 0);
        g.drawString("\u786E\u5B9A", 0, canvasHeight - 25, 0);
        g.drawString("\u8FD4\u56DE", canvasWidth - font.stringWidth("\u786E\u5B9A") - 1, canvasHeight - 25, 0);
        // Confirm stops the loop and exits; back returns to state 5.
        if (isKeyPressed(49184)) {
            requestStop();
            activeFlag = false;
            cMIDlet.instance.exit();
        } else if (isKeyPressed(65536)) {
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
            gameEngine.draw();
        drawHud();
        if (isDead) {
            gameEngine.draw();
            fillScreen(0x8c5b08);
            // Wrapped to half the screen width and stacked one font height apart from an eighth of
            // the way down.
            helpItems = wrapText("\u5B9D\u85CF...\u6211\u7684\u5B9D\u85CF...!", screenWidth >> 1);
            for (int i = 0; i < helpItems.length; i++) {
                drawOutlinedText(helpItems[i], -1, (screenHeight >> 3) + i * font.getHeight(), 0xffffff, 0xff0000, Graphics.TOP | Graphics.LEFT);
            }
            
        }
        if (!isDead)
            drawBottomLabels("\u786E\u8BA4", null);
        else
            drawBottomLabels("\u56DE\u4E3B\u83DC\u5355", "\u91CD\u65B0\u5F00\u59CB");
        if (isConfirmPressed()) {
            levelReady = 0;
            // Up to 20, play resumes at the start of the current block of seven: currentLevel 17 gives
            // chapter 2 and currentLevel 14. Above 20 the game restarts.
            if (currentLevel <= 20) {
                screenState = 2;
                // Entries 1 and 3 are refilled from 2 and 4 before the replay.
                levelConfig[1] = levelConfig[2];
                levelConfig[3] = levelConfig[4];
                chapter = currentLevel / 7;
                currentLevel = chapter * 7;
            } else {
            	restartGame();
            }
        } else if (isBackPressed()) {
            levelReady = 0;
        	restartGame();
        }
    }

    public void drawCredits(String lines[]) {
        try {
            if (buttonImages[0] == null) {
                loadSprite(0, "/cn.png");
            }
        } catch (Exception e) {
        }
        graphics.setColor(0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        fillScreen(0);
        if (creditsPhase == 0) {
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
                    int lineY = ((screenHeight - 30) - scrollOffset) + j * (fontHeight + 3);
                    int color = 0xffffff;
                    // Fixed bands sized for a 320-pixel-high screen darken lines near both edges.
                    // At y=300 the colour is 0x111111 * (1 + 20/7) = 0x333333; at y=40 it is
                    // 0x111111 + 5*0x101010 = 0x616161.
                    if (hasExtraLevels) {
                        if (lineY >= 280 && lineY <= 320)
                            color = 0x111111 + (Math.abs(lineY - 320) / 7 * 0x111111);
                        else if (lineY >= 0 && lineY <= 150)
                            color = 0x111111 + (lineY / 8 * 0x101010);
                    } else if (lineY >= 280 && lineY <= 320)
                        color = 0x111111 + (Math.abs(lineY - 320) / 7 * 0x111111);
                    else if (lineY >= 0 && lineY <= 200)
                        color = 0x111111 + (lineY / 8 * 0x101010);
                    drawText(lines[j], -1, lineY, color, 0);
                }

                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, 30);
                scrollOffset += scrollSpeed;
                // Scrolling ends well after the last line has passed: with 20 lines, fontHeight 16
                // and height 320 the limit is 21*16 + 160 = 496.
                if (scrollOffset > (lines.length + 1) * fontHeight + screenHeight - 160)
                    creditsPhase = 1;
            }
        } else {
            creditsDelay = -2;
            if (creditsDelay > 0) {
                creditsDelay--;
            } else {
                creditsPhase = 0;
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
        if ((pressedKeys & 0x10000) != 0)
            creditsPhase = 1;
        // Scrolling runs at eight pixels per frame while any bit of 0x900 is set in lastHeldKeys,
        // else one.
        if ((lastHeldKeys & 0x900) != 0)
            scrollSpeed = 8;
        else
            scrollSpeed = 1;
        if (screenState != 13 && buttonImages[0] != null)
            graphics.drawImage(buttonImages[0], 0 - creditsDelay, 30, Graphics.TOP | Graphics.LEFT);
        if (buttonImages[0] != null) {
            drawWave(graphics, buttonImages[0], false, 1.0D, 0, 110, 360, 20, 0 - creditsDelay, 140, Graphics.TOP | Graphics.LEFT);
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

	public void drawWave(Graphics g, Image imgSrc, boolean inverse, double rate0, int srcX,
			int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int direction) {

		switch (direction) {

		// The accepted direction values are the MIDP anchor combinations. Any other value, or a
		// rate0 outside 0.0 to 1.0, throws IllegalArgumentException.
		case Graphics.HCENTER | Graphics.VCENTER:
		case Graphics.VCENTER | Graphics.LEFT:
		case Graphics.VCENTER | Graphics.RIGHT:
		case Graphics.HCENTER | Graphics.TOP:
		case Graphics.TOP | Graphics.LEFT:
		case Graphics.TOP | Graphics.RIGHT:
		case Graphics.HCENTER | Graphics.BOTTOM:
		case Graphics.BOTTOM | Graphics.LEFT:
		case Graphics.BOTTOM | Graphics.RIGHT:

			if (!(rate0 < 0.0) && !(rate0 > 1.0)) {

				// For example, a 64 pixel high source gives 8, which scales both the sine
				// frequency and the size of the sideways shift.
				int stepsY = srcHeight >> 3;//波动纹路密度

				// shift by the full or half size for right/bottom or centred anchors
				int originX = -((direction & Graphics.RIGHT) != 0 ? srcWidth
						: (direction & Graphics.HCENTER) != 0 ? srcWidth >> 1 : 0);

				int originY = -((direction & Graphics.BOTTOM) != 0 ? srcHeight
						: (direction & Graphics.VCENTER) != 0 ? srcHeight >> 1 : 0);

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

	public static void advanceFlash() {

		cycleCounter++;

		clearColor = flashColor;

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
			if (hasExtraLevels || paused || limitedAssets || fireHeld) {

				if (npc2Image == null)
					npc2Image = Image.createImage("/npc2.png");

			} else {

				if (npc1Image == null)
					npc1Image = Image.createImage("/npc1.png");
				if (npc2Image == null)
					npc2Image = Image.createImage("/npc2.png");
				if (npc3Image == null)
					npc3Image = Image.createImage("/npc3.png");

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

		graphics.setClip(x, y, w, h);

		graphics.drawImage(img, x - patchX, y - patchY, 0);

	}

	public static final void drawNumber(Image img, int num, int x, int y,
			int w, int h, int align) {

		int[] bits = new int[8];

		int i, j;

		if (num > 99999999 || num < 0)
			num = 0;

		bits[7] = num / 10000000 % 10;

		bits[6] = num / 1000000 % 10;

		bits[5] = num / 100000 % 10;

		bits[4] = num / 10000 % 10;

		bits[3] = num / 1000 % 10;

		bits[2] = num / 100 % 10;

		bits[1] = num / 10 % 10;

		bits[0] = num % 10;

		// Trims leading zeros but always keeps at least one digit. For example, 305 gives i=3.
		for (i = 8; i > 1 && bits[i - 1] <= 0; i--)
			;

		// Align 1 right-aligns at x and align 2 centres on it. For 305, x moves left by 3*w or by
		// 3*w/2.
		if (align == 1)
			x -= i * w;

		else if (align == 2)
			x -= i * w / align;

		for (j = 0; j < i; j++) {

			graphics.setClip(x + j * w, y, w, h);

			// The image is a horizontal strip of digit cells, each w wide. Shifting it left by
			// digit*w puts that digit's cell under the one-cell clip.
			graphics.drawImage(img, x + (j - bits[i - 1 - j]) * w, y, Graphics.TOP | Graphics.LEFT);

		}

		// Restores the full-screen clip that the per-digit clips replaced.
		graphics.setClip(0, 0, screenWidth, screenHeight);

	}

	/**
	 * 绘制分数
	 */
	public static void drawExpPopups() {

		int shown = 0;

		if (showingExp) {

			if (expEntries[shown * 4 + 3] == 1)
				phase = 1;

			for (int i = 0; i < 5; ++i) {

				if (expEntries[i * 4] != 0) {

					drawText("经验：" + expEntries[i * 4], expEntries[i * 4 + 1]
							- GameWorld.cameraX - (phase % 2 == 1 ? (30) : 30),
							expEntries[i * 4 + 2] - GameWorld.cameraY - expEntries[i * 4 + 3],
							0xffffff, 0xffffff);
					++shown;
					System.out.println("画几遍？ = " + i);

					// The popup rises 3 pixels per draw and is cleared once the offset passes 30,
					// which takes 11 draws from 0.
					expEntries[i * 4 + 3] += 3;
					phase += 2;
					if (expEntries[i * 4 + 3] > 30) {

						for (int j = 0; j < 4; ++j)
							expEntries[i * 4 + j] = 0;

					}

				} else if (i == 4 && shown == 0) {

					showingExp = false;

				}

			}

		}

	}

	public static void addExperience(int count, int x, int y) {

		System.out.println("加经验");

		showingExp = true;

		int slot = 0;

		// find the first free popup slot
		while (slot < 4 && expEntries[slot * 4] != 0)
		{
			slot++;

		}

		System.out.println("a = " + slot);

		expEntries[slot * 4] = count;
		expEntries[slot * 4 + 1] = x;
		expEntries[slot * 4 + 2] = y - 60;
		expEntries[slot * 4 + 3] = 0;
		if (GameWorld.sprites[0].flags[0])
			expEntries[slot * 4 + 3] = 1;

		addLevelProgress(count);

		// At currentLevel 4, levelUp is set on every sixth gain. At 10 and 16 it is set on every gain.
		if (currentLevel == 4) {
			levelUpTimer++;
			if (levelUpTimer == 6) {
				levelUpTimer = 0;
				levelUp = true;
			}
		}
		if (currentLevel == 10) {
			levelUpTimer++;
			if (levelUpTimer == 1) {
				levelUpTimer = 0;
				levelUp = true;
			}
		}

		if (currentLevel == 16) {
			levelUpTimer++;
			if (levelUpTimer == 1) {
				levelUpTimer = 0;
				levelUp = true;
			}
		}

	}

	public static void addLevelProgress(int exp) {
		int expSlot = 7;
		int expNeededSlot = 8;
		int levelSlot = 0;

		// levelConfig holds 9 ints per record, selected by characterIndex. Slot 0 is the level,
		// slot 7 the experience gathered and slot 8 the experience needed for the next level.
		levelConfig[characterIndex * 9 + expSlot] += exp;
		if (levelConfig[characterIndex * 9 + expSlot] >= levelConfig[characterIndex
				* 9 + expNeededSlot]) {
			// The overflow is taken before the counter is reset. It is fed back in below, so one
			// large gain can raise several levels.
			int remain = levelConfig[characterIndex * 9 + expSlot]
					- levelConfig[characterIndex * 9 + expNeededSlot];
			leveled = true;
			levelConfig[characterIndex * 9 + expSlot] = 0;
			// experienceTable is indexed by the level before the increment.
			levelConfig[characterIndex * 9 + expNeededSlot] = experienceTable[levelConfig[characterIndex
					* 9 + levelSlot]];
			++levelConfig[characterIndex * 9 + levelSlot];

			// Derived stats use the new level plus per-group bonuses, with two 11-int groups in
			// bonusStats. For example, reaching level 2 with no bonus gives 120+18=138 here and
			// 100+15=115 for slot 4, and slots 1 and 3 are refilled to these.
			levelConfig[characterIndex * 9 + 2] = 120 + 18
					* (levelConfig[characterIndex * 9] - 1)
					+ bonusStats[characterIndex / 2 * 11 + 0];
			levelConfig[characterIndex * 9 + 4] = 100 + 15
					* (levelConfig[characterIndex * 9] - 1)
					+ bonusStats[characterIndex / 2 * 11 + 1];

			levelConfig[characterIndex * 9 + 1] = levelConfig[characterIndex * 9
					+ 2];
			levelConfig[characterIndex * 9 + 3] = levelConfig[characterIndex * 9
					+ 4];
			levelConfig[characterIndex * 9 + 5] = 30 + 16
					* (levelConfig[characterIndex * 9] - 1)
					+ levelConfig[characterIndex * 9] + bonusStats[characterIndex
					/ 2 * 11 + 2];
			levelConfig[characterIndex * 9 + 6] = 5 + 9
					* (levelConfig[characterIndex * 9] - 1)
					+ levelConfig[characterIndex * 9] + bonusStats[characterIndex
					/ 2 * 11 + 3];

			// Each level that is a multiple of 3 adds one to bonus slot 4.
			if (levelConfig[characterIndex * 9 + levelSlot] % 3 == 0) {

				++bonusStats[characterIndex / 2 * 11 + 4];

			}

			if (remain > 0)
				addLevelProgress(remain);

		}

	}

	public static void loadLevel(int levelIndex) {

		currentLevel = levelNum % 100;

		levelPending = false;

	}

	public void playMusic(String str, boolean loop, int mimeType) {

		if (paused || limitedAssets || hasExtraLevels || fireHeld)
			return;
		// mimeType indexes MIME_TYPES: 1 selects audio/midi.
		startMusic(str, loop, mimeType);

	}

	public void loadMidi(String name, boolean looping, int mimeType) {

		try {

			// 音乐

			InputStream in = getClass().getResourceAsStream(
					"/" + name + ".mid");

			if (in != null) {

				musicPlayer = Manager.createPlayer(
						in, MIME_TYPES[mimeType]);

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

	public void startMusic(String music, boolean looping, int mimeType) {

		// Skips restarting the track already playing. currentMusic is set only after start
		// succeeds, so a failed start is retried on the next call.
		if (currentMusic.equals(music))
			return;

		stopMusic();

		loadMidi(music, looping, mimeType);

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

	public void drawStory() {

		switch (storyPage) {

		case 0:

			// storyPage, 0 to 2, also indexes storyTexts. storyScroll is the scroll offset into the
			// picture.
			drawClipped(introImage1, 0, 34 - storyScroll, screenWidth, screenHeight,
					0, 0);

			graphics.setClip(0, 0, screenWidth, screenHeight);

			graphics.setColor(0x000000);

			// The black bands leave a 144 pixel window from y=34 to y=178, which is why the scroll
			// limits subtract 144.
			graphics.fillRect(0, 0, screenWidth, 34);

			graphics.fillRect(0, 178, screenWidth, screenHeight - 144 + 34);

			if (storyScroll == 0 && ButtonRenderer.render(graphics, false, 0))
				storyScroll = 1;

			if (storyScroll >= introImage1.getHeight() - 5 - 144) {

				if (GameManager.isPageTyped()
						&& ButtonRenderer.render(graphics, true, 2)) {
					storyPage++;
					resetKeys(0);

				}

			} else if (storyScroll != 0)
				storyScroll++;

			break;

		case 1:

			drawClipped(introImage2, 0, 34 - storyScroll, screenWidth, screenHeight,
					0, 0);

			graphics.setClip(0, 0, screenWidth, screenHeight);

			graphics.setColor(0x000000);

			graphics.fillRect(0, 0, screenWidth, 34);

			graphics.fillRect(0, 178, screenWidth, screenHeight - 144 + 34);

			// Page 1 scrolls the other way, from 143 down to 0, and starts moving once the button
			// is pressed.
			if (storyScroll == 143 && ButtonRenderer.render(graphics, false, 0))
				storyScroll = 142;

			if (storyScroll == 0) {

				if (GameManager.isPageTyped()
						&& ButtonRenderer.render(graphics, true, 2)) {
					storyScroll = 0;
					storyPage++;
					resetKeys(0);

				}

			} else if (storyScroll != 143)
				storyScroll--;

			break;

		case 2:

			drawClipped(iconImage, 0, 34 - storyScroll, screenWidth, screenHeight,
					0, 0);

			graphics.setClip(0, 0, screenWidth, screenHeight);

			graphics.setColor(0x000000);

			graphics.fillRect(0, 0, screenWidth, 34);

			graphics.fillRect(0, 178, screenWidth, screenHeight - 144 + 34);

			if (storyScroll == 0 && ButtonRenderer.render(graphics, false, 0))
				storyScroll = 1;

			if (storyScroll >= iconImage.getHeight() - 5 - 190) {

				if (GameManager.isPageTyped()
						&& ButtonRenderer.render(graphics, true, 2)) {
					// Leaving the last page hands over to screen state 2 with the scene parameters
					// set here.
					storyScroll = 0;
					screenState = 2;

					currentLevel = 17;

					sceneParams[0] = 0;
					sceneParams[1] = 144;
					sceneParams[2] = 527;

					resetKeys(0);

				}

			} else if (storyScroll != 0)
				storyScroll++;

			break;

		default:

			break;

		}

		graphics.setClip(0, 0, screenWidth, screenHeight);

		GameManager.drawMessage(graphics, storyTexts[storyPage], 20, screenHeight - 130,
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

		graphics.setColor(0xffffff);

		graphics.setFont(font);

		graphics.drawString("开始新的游戏将会清空", screenWidth >> 1, 2, Graphics.HCENTER
				| Graphics.TOP);

		graphics.drawString("以前的游戏记录，包括", screenWidth >> 1, 22,
				Graphics.HCENTER | Graphics.TOP);

		graphics.drawString("关卡和等级。是否开始", screenWidth >> 1, 42, Graphics.HCENTER
				| Graphics.TOP);

		graphics.drawString("新的游戏？", screenWidth >> 1, 62, Graphics.HCENTER
				| Graphics.TOP);

		// Draw bottom softkey labels

		drawBottomLabels("是", "否");

		if (isKeyPressed(0x8000)) {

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
			resetKeys(0);
			return;

		}

		if ((pressedKeys & 0x10000) != 0) {

			restartGame();
			return;

		}

	}

	public void showSoundPrompt() {

		fillScreen(0x000000);

		drawText("是否开启音乐？", -1, screenHeight - fontHeight - 12, 0xffe45f, 0);

		drawBottomLabels("是", "否");

		if ((pressedKeys & 0x8000) != 0) {

			screenState = 3;
			soundEnabled = true;
			playMusic("soundopen", true, 1);

		} else if ((pressedKeys & 0x10000) != 0) {

			screenState = 3;
			soundEnabled = false;

		}

	}

	public void drawSplash(Graphics graphics) {

		if (showSplashImages) {

			sceneTimer++;

			graphics.setClip(0, 0, canvasWidth, canvasHeight);

			System.out.println("sound_index= " + sceneTimer);

			// Splash timeline: frames 1–20 show the logo on black, 21–40 show frameImages[2],
			// 41–70 show frameImages[4], and then the screen moves to state 3.
			if (sceneTimer > 70) {

				logoImage = null;
				frameImages[4] = null;
				frameImages[2] = null;
				screenState = 3;
				currentPage = 0;

			} else if (sceneTimer > 40) {

				graphics.setColor(0xffffff);
				graphics.fillRect(0, 0, canvasWidth, canvasHeight);
				graphics.drawImage(frameImages[4], canvasWidth / 2, canvasHeight / 2 - 10,
						Graphics.HCENTER | Graphics.VCENTER);

			} else if (sceneTimer > 20) {

				graphics.setColor(0xffffff);
				graphics.fillRect(0, 0, canvasWidth, canvasHeight);
				graphics.drawImage(frameImages[2], canvasWidth / 2, canvasHeight / 2 - 10,
						Graphics.HCENTER | Graphics.VCENTER);

			} else if (sceneTimer > 0) {

				graphics.setColor(0x000000);
				graphics.fillRect(0, 0, canvasWidth, canvasHeight);
				graphics.drawImage(logoImage, canvasWidth / 2, canvasHeight / 2 - 20,
						Graphics.HCENTER | Graphics.VCENTER);

			}

			return;

		}

		graphics.setClip(0, 0, canvasWidth, canvasHeight);

		if (showingLogo) {

			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, canvasWidth, canvasHeight);
			graphics.drawImage(logoImage, canvasWidth / 2, canvasHeight / 2 - 20,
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
			graphics.fillRect(0, 0, canvasWidth, canvasHeight);
			graphics.drawImage(logoImage, canvasWidth / 2, canvasHeight / 2 - 20,
					Graphics.HCENTER | Graphics.VCENTER);

			sceneTimer++;

			graphics.setColor(0xff0000);
			graphics.drawImage(bottomImage, 0, canvasHeight, Graphics.BOTTOM
					| Graphics.LEFT);
			graphics.setColor(-1);

			// Either the 0x8000 key or confirmYes accepts sound. The 0x10000 key or confirmNo
			// declines it. With none of these the prompt stays.
			if (!isKeyPressed(0x8000) && !confirmYes) {

				if (isKeyPressed(0x10000) || confirmNo) {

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

		// Advances one frame per call until the last entry of logoSchedule is reached.
		if (showingFrames) {

			currentPage++;

			if (currentPage >= logoSchedule.length - 1) {
				showingFrames = false;
				sceneTimer = 0;
			}

			drawLogos(graphics);

			return;

		}

		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());

		drawLogos(graphics);

		sceneTimer++;

		System.out.println("sound_index= " + sceneTimer);

		// After 70 frames the intro leaves regardless of whether the sound has ended. Nulling the
		// images lets them be collected.
		if (sceneTimer > 70) {

			screenState = 3;
			logoImage = null;
			bottomImage = null;
			logoBackground = null;
			frameImages = null;
			cursorImage = null;
			buttonImage = null;
			currentPage = 0;

		}

		if (sceneTimer > 20) {

			if (introSoundOn && musicPlayer != null) {

				// wait until the intro sound has stopped playing
				int state = musicPlayer.getState();

				if (state == javax.microedition.media.Player.PREFETCHED) {

					screenState = 3;
					logoImage = null;
					bottomImage = null;
					logoBackground = null;
					frameImages = null;
					cursorImage = null;
					buttonImage = null;
					currentPage = 0;

				}

			} else {

				screenState = 3;
				logoImage = null;
				bottomImage = null;
				logoBackground = null;
				frameImages = null;
				cursorImage = null;
				buttonImage = null;
				currentPage = 0;

			}

		}

	}

    
    /**
     * Each schedule row holds three pairs, one per column: an image index, then a vertical offset.
     * An index of -1 leaves that column empty.
     */
    public void drawLogos(Graphics graphics)
    {
      int x, i;
      graphics.setClip(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
      graphics.setColor(0);
      graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
      
      graphics.drawImage(logoBackground, this.canvasWidth / 2, this.canvasHeight / 2, Graphics.HCENTER|Graphics.VCENTER);
      for(i=0 ; i < 3; i++)
      {
        if (logoSchedule[currentPage][i * 2] != -1)
        {
          x = columnX[i];
          // Image 3 is always placed in the left column and image 4 in the right, whatever slot
          // holds them.
          if (logoSchedule[currentPage][i * 2] == 3)
           {
             x = columnX[0];
           }
          else if (logoSchedule[currentPage][i * 2] == 4)
          {
             x = columnX[2];
           }
          // For image 5 the offset chooses the picture: 18 draws the cursor, 15 draws frame 5, and
          // -2 draws the button. Any other offset draws nothing.
          if (logoSchedule[currentPage][i * 2] == 5)
          {
             // These values shift the cursor and button by column.
             int[] logo52OffsetGroup = {  0, -1, -1 };
             if( logoSchedule[currentPage][i * 2  +  1]  ==  rowOffsets[0])
            {
               graphics.drawImage(this.cursorImage, x + logo52OffsetGroup[i], baseY + 55, Graphics.TOP | Graphics.HCENTER);
             } else if (logoSchedule[currentPage][i * 2  +  1]  == rowOffsets[1])    {
               graphics.drawImage(this.frameImages[logoSchedule[currentPage][i * 2]], x, (baseY + 28) + 55, Graphics.HCENTER | Graphics.VCENTER);
            } else if (  logoSchedule[  currentPage  ] [  i * 2  +  1  ] == rowOffsets[2]){
               graphics.drawImage(this.buttonImage, x + logo52OffsetGroup[i], baseY + 55, Graphics.TOP | Graphics.HCENTER);
            }
          } else {
				// Every other image is centred at offset + baseY + 83.
				graphics.drawImage(this.frameImages[logoSchedule[currentPage][i * 2]], x, (logoSchedule[currentPage][i * 2 + 1] + baseY) + 28 + 55, Graphics.HCENTER | Graphics.VCENTER);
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
    logoBackground = Image.createImage("/d_bg.png");
  if (!hasExtraLevels){
  bottomImage = Image.createImage("/d_soundAsk.png");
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
         // This is the column spacing: 70 for the wideDialogLayout layout or a 240-wide screen, and 53
         // otherwise.
         int columnSpacing = (wideDialogLayout ?  70 : (this.canvasWidth == 240 ?  70 :  53));
         
         // The left column sits two pixels further out than the right one. At width 240 this gives
         // {48, 120, 190}, the same as the declared defaults.
         columnX[0] = ( this.canvasWidth /  2  - (columnSpacing + 2));
         columnX[1] = (this.canvasWidth / 2);
         columnX[2] = (this.canvasWidth / 2 + columnSpacing);
         
         // At height 320, baseY is 80.
         baseY = this.canvasHeight / 2- 80;
  
}

         /**
          * Draws the pause screen and handles its keys. page 1 shows the stat panel.
          */
         public void drawMenu(int page) {
         	// The panel's top y, its x shift and the menu's vertical shift for each layout.
         	if (wideDialogLayout) {
         		panelTop = 65;
         		panelShiftX = 10;
         		menuShiftY = -10;
         	} else if (!paused && !limitedAssets && !fireHeld) {
         		if (hasExtraLevels) {
         			panelTop = 60;
         			panelShiftX = 10;
         			menuShiftY = -5;
         		} else if (helpVariantB) {
                 	panelTop = 85;
                 	panelShiftX = 10 * 2;
                 	menuShiftY = 5 * 3;
            	 } else {
            		 panelTop = 85;
                  	panelShiftX = 10;
                  	menuShiftY = 5 * 3;
         		}
         	} else {
            	panelTop = 85;
              	panelShiftX = 10;
              	menuShiftY = 5 * 5;
     		}
         	
       // This key returns straight to play and skips all drawing below.
       if (isKeyPressed(65536)) {    
    	   gameEngine.reset();
    	   screenState = 7;
    	   animTick = 0;
           isGameStarted = false;
           cycleCounter = 0;
           
           resetKeys(1);
           
           if(!soundEnabled){
       		stopMusic();
           }else playMusic("soundin",true,1);
           return;
       }
       
     drawTiles(GameWorld.cameraX, GameWorld.cameraY); 
     gameEngine.draw();
     drawHud();
     // The text-menu layouts clear to black instead of drawing the menu frame.
     if (hasExtraLevels || paused || limitedAssets || fireHeld) {
    	 
    	 graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight); 
         graphics.setColor(0xffffff);
    	 
     } 
     else {
         graphics.drawImage(pauseMenuImages[0], (GameCanvas.screenWidth >> 1) + 5, (GameCanvas.screenHeight >> 1) + 10, Graphics.HCENTER | Graphics.VCENTER);
     }
     drawBottomBar(null, softKeyImages[2]);
     if (page == 1) {
         // In this variant the experience figures go on their own line, so the panel takes six
         // rows instead of five.
         if (helpVariantB) {
        	 drawText("等级:" + levelConfig[0], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + panelShiftX, panelTop, 0xffffff, 0xffffff);
        	 drawText("生命:" + levelConfig[1] + "/" + levelConfig[2], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + panelShiftX, panelTop + fontHeight + 2, 0xffffff, 0xffffff);
        	 drawText("攻击:" + levelConfig[5], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + panelShiftX, panelTop + (fontHeight + 2) * 2, 0xffffff, 0xffffff);
        	 drawText("防御:" + levelConfig[6], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + panelShiftX, panelTop + (fontHeight + 2) * 3, 0xffffff, 0xffffff);
        	 drawText("经验:", GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + panelShiftX, panelTop + (fontHeight + 2) * 4, 0xffffff, 0xffffff);
        	 drawText(levelConfig[7] + "/" + levelConfig[8], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + panelShiftX, panelTop + (fontHeight + 2) * 5, 0xffffff, 0xffffff);
         } else {
        	 drawText("等级:" + levelConfig[0], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + panelShiftX, panelTop, 0xffffff, 0xffffff);
        	 drawText("生命:" + levelConfig[1] + "/" + levelConfig[2], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + panelShiftX, panelTop + fontHeight + 2, 0xffffff, 0xffffff);
        	 drawText("攻击:" + levelConfig[5], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + panelShiftX, panelTop + (fontHeight + 2) * 2, 0xffffff, 0xffffff);
        	 drawText("防御:" + levelConfig[6], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + panelShiftX, panelTop + (fontHeight + 2) * 3, 0xffffff, 0xffffff);
        	 drawText("经验:" + levelConfig[7] + "/" + levelConfig[8], GameCanvas.screenWidth / 2 - font.stringWidth("状态") * 2 + panelShiftX, panelTop + (fontHeight + 2) * 4, 0xffffff, 0xffffff);
         }
        
     } 
     else {
    	 drawBottomBar(softKeyImages[1], softKeyImages[2]);
    	 
    	 if (hasExtraLevels || paused || limitedAssets || fireHeld) 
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
             graphics.drawImage(softKeyImages[1], 0, GameCanvas.screenHeight - softKeyImages[1].getHeight(), 0);
             graphics.drawImage(softKeyImages[2], GameCanvas.screenWidth - softKeyImages[2].getWidth(), GameCanvas.screenHeight - softKeyImages[1].getHeight(), 0);
         }
         else {
        	 graphics.drawImage(pauseMenuImages[1], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 2) + menuShiftY, Graphics.TOP | Graphics.HCENTER);
         }
         if (!limitedAssets && !paused && !hasExtraLevels && !fireHeld) drawClipped(pauseMenuImages[3], (GameCanvas.screenWidth >> 1) + 15, (GameCanvas.screenHeight >> 2) + 72 + menuShiftY, 24, 24, soundEnabled ? 0 : 24, 24);
         if (!hasExtraLevels && !paused && !limitedAssets && !fireHeld) {
        	 // The clip limits the highlight image to the selected 24-px row. It is reset a few
        	 // lines below so later drawing is not cut off.
        	 graphics.setClip(0, (GameCanvas.screenHeight >> 2) + menuIndex * 24 + menuShiftY, GameCanvas.screenWidth, 24);
        	 graphics.drawImage(pauseMenuImages[2], GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 2) + menuShiftY, Graphics.TOP | Graphics.HCENTER);
         }
         if (!limitedAssets && !paused && !hasExtraLevels && !fireHeld&& menuIndex == 3)	drawClipped(pauseMenuImages[3], (GameCanvas.screenWidth >> 1) + 15, (GameCanvas.screenHeight >> 2) + 72 + menuShiftY, 24, 24, soundEnabled ? 0 : 24, 0);
         graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
         if (!hasExtraLevels && !paused && !limitedAssets && !fireHeld) graphics.drawImage(pauseSelectorImage, GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 2) + menuIndex * 24 + menuShiftY, Graphics.TOP | Graphics.HCENTER);
         if(!limitedAssets && !paused && !hasExtraLevels && !fireHeld)
         if(menuIndex == 3){
        	 if(isKeyPressed(8256) || isKeyPressed(0x1010)) {
        		 soundEnabled = !soundEnabled;
        		 if(!soundEnabled){
        			 stopMusic();
        		 }else playMusic("soundin",true,1);
        	 }
         }
         // The graphic menu wraps through 0..5 and the text menu through 0..4. Moving also resets
         // animTick, which hides any save banner.
         if (isKeyPressed(1028)) {
             animTick = 0;
             menuIndex--;
             if (!limitedAssets && !paused && !hasExtraLevels && !fireHeld) {
            	 if (menuIndex < 0) {
                     menuIndex = 5;
                 }
             } else if (menuIndex < 0) {
                 menuIndex = 4;
             }
         } else if (isKeyPressed(2304)) {
             animTick = 0;
             menuIndex++;
             if (!limitedAssets && !paused && !hasExtraLevels && !fireHeld) {
            	 if (menuIndex > 5) {
                     menuIndex = 0;
                 }
             } else if (menuIndex > 4) {
                 menuIndex = 0;
             }
         }
         if (isKeyPressed(0xc020)) {
             // The text menu has no sound row, so its help and main menu rows are cases 4 and 5.
             switch (!limitedAssets && !paused && !hasExtraLevels && !fireHeld || menuIndex < 3 ? menuIndex : menuIndex + 1) {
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
                     resetKeys(1);
                     loadImageGroup(0);
                     break;
                 case 3:
                     soundEnabled = !soundEnabled;
                     if(!soundEnabled){
                		stopMusic();
                     }else playMusic("soundin",true,1);
                     break;
                 case 4:
                     previousState = screenState;
                     selectStage(4);
                     GameManager.setTalking(false);
                     break;
                     
                 case 5:
                     previousState = screenState;
                     screenState = 500;
                     GameManager.setTalking(false);
                     break;
                     
                 case 7:
                     screenState = -7;
                     stopMusic();
                     isReturnPending = true;
                     System.gc();
                     break;
                 case 9:
                     screenState = savedState;
                     clearImages();
                     GameManager.setTalking(false);
                     break;
                     
                 default:
                     break;
             }
         }
         // The banner shows while animTick runs from 30 to 60 and then clears, so it stays up for
         // 31 frames.
         if(animTick >= 30){
         	if (hasExtraLevels) {
         		drawOutlinedText("保存成功", -1, 50 + (40 - fontHeight) / 2, 0, -1, Graphics.TOP | Graphics.LEFT);
         		animTick++;
         		if(animTick > 60){
         			animTick = 0;
         		}
         	}
         	else {
         		drawOutlinedText("保存成功", -1, 50 + (30 - fontHeight) / 2, 0, -1, Graphics.TOP | Graphics.LEFT);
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
 private void drawMenuArrows(int xx, int yy, int ww){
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
                	int lineStart, lineLen;
                	Vector vector = new Vector();
                	int i = 0;
                	lineStart = 0;
                	lineLen = 0;
                	// The trailing '\n' forces the last partial line to be added; without it the
                	// final words would be lost.
                	text = text + '\n';

                	while(i < text.length()) {
                	lineLen += font.charWidth(text.charAt(i));
                // A line closes as soon as its width reaches the limit, so a line can be as wide
                // as width and no wider.
                if(lineLen >= width || text.charAt(i) == '\n'){

                // The character that crossed the limit is left out of this line and starts the
                // next one.
                vector.addElement(text.substring(lineStart,i));
                lineStart = i;
                // A newline is consumed rather than carried into the next line.
                if(text.charAt(i) == '\n'){

                lineStart++;

                }

                    // The next line starts with the width of the carried-over character, if any.
                    lineLen = lineStart == i ? font.charWidth(text.charAt(i)) : 0;

                        }
                	i++;
                	}
                	lines = new String[vector.size()];
                	for(i= 0;i < vector.size();i ++){
                	lines[i] = (String)vector.elementAt(i);
                	}
                	return lines;
                	}

// Runs one step of level loading per call, keyed by levelLoadStep.
public void loadTutorialStep() {
	// Phases 0 and 7 return without advancing levelLoadStep. Phase 1 jumps straight to 2, phase 2
	// falls through into 7 in the same call, and phase 8 finishes and resets to 0.
	this.frameDelay = TARGET_FRAME_MS;
	levelLoadActive = true;

	if (levelLoadStep == 0) {
		
		levelUpTimer = 0;
		isPaused = false;
		for (int i = 0; i < expEntries.length; i++) expEntries[i] = 0;
		bossDefeated = false;
		stageFlag = false;
		animFrame = 0;
		isAnimating = true;
		isDead = false;
		isGameStarted = false;
		dialogueShown = false;
		textLine = 0;
		loadScript("/script.bin");
		GameWorld.worldTime = 0;
		
        gameEngine.loadMap(scriptData, scriptData.length);

		GameWorld.setFrozen(false);
		// screenFrames marks that this load has already set firstDraw. It is cleared again in phase 8.
		if(screenFrames == 0) {
			firstDraw = true;

			screenFrames = 1;
		}
		transitionStep(GameCanvas.screenWidth / 16, 1);
		return;
	} else if (levelLoadStep == 1) {

		currentMap = 0;
		focusX = 0;
		loadCounter = 0;
		firstDraw = true;
		
		System.out.println("加图没" + currentLevel);
		
		clearImages();
		loadGameImages(currentLevel);
		
		loadTiles("/p.bin");
		System.out.println("加载 死你 ");
		
		levelLoadStep = 2;
		return;
	} else if (levelLoadStep == 2) {
		
		try {

			// Tile sheets are loaded once and kept for later loads.
			if(tileSheets[0] == null)	{
				tileSheets[0] = Image.createImage("/level3_tile.png");
			}
			if(tileSheets[1] == null)	{
				tileSheets[1] = Image.createImage("/level3_0_tile.png");
			}
			// This is the number of tiles per sheet row. A 256-px-wide sheet gives 16.
			sheetColumns[0] = tileSheets[0].getWidth() / tileWidth;
			sheetColumns[1] = tileSheets[1].getWidth() / tileWidth;
			
		} catch (Exception e) {}
		             
		gameEngine.spawnEntities();
		GameWorld.startLevel();
		
		// The starting camera height depends on the layout flags, and wideDialogLayout takes priority.
		if (wideDialogLayout){
			GameWorld.cameraX = 0;
			GameWorld.cameraY = 210;
		}else if (hasExtraLevels){
			GameWorld.cameraX = 0;
			GameWorld.cameraY = 260;
		}else {
			GameWorld.cameraX = 0;
			GameWorld.cameraY = 160;
		}
        
		GameWorld.sprites[0].posX = 17920;
		GameWorld.sprites[0].posY = 114432;
		GameWorld.sprites[0].flags[0] = false;
		levelLoadStep = 7;
	}
	
	if (levelLoadStep == 7) {
		drawTiles(GameWorld.cameraX, GameWorld.cameraY);
	    gameEngine.draw();

		transitionStep(screenWidth / 16, 2);
		showDialogue(0);

		return;
	}
	// Music starts here only if sound is on. The world target is cleared before play resumes.
	if (levelLoadStep == 8) {
		levelLoadStep = 0;
		screenFrames = 0;
		
       if(soundEnabled) playMusic("soundin",true,1);
		screenState = 7;
		GameWorld.setTarget(-1, -1);
		return;
	}
	// Phases 3..6 just count up one per call.
	levelLoadStep++;
}

        
        /**
         * Draws the key-hint animation for the current animationState.
         */
        public void animateTeach() {
        	int textY = 90;
        	try {
                if (teachKeyImage == null) {
                    teachKeyImage = Image.createImage("/teach_k.png");
                }
                // The number sheet is picked only on first load. Changing hardMode or helpVariantB
                // afterwards does not swap it.
                if (hardMode || helpVariantB) {
                	if (teachDigitsImage == null) {
                        teachDigitsImage = Image.createImage("/num_chumo.png");
                    }
                } else {
                	if (teachDigitsImage == null) {
                        teachDigitsImage = Image.createImage("/num_2.png");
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
                	drawClipped(teachKeyImage, GameCanvas.screenWidth / 2 - teachKeyImage.getWidth(), 90, 44, 36, 0, (animTick2 / 6) * 36); 
            		drawNumber(teachDigitsImage, 2, GameCanvas.screenWidth / 2 - teachKeyImage.getWidth() + 17, 90 + 2 + (animTick2 / 6) * 5, 9, 12, 0);
            		drawClipped(teachKeyImage, GameCanvas.screenWidth / 2 , 90, 44, 36, 0, (animTick2 / 6) * 36); 
            		drawNumber(teachDigitsImage, 2, (GameCanvas.screenWidth / 2) + 17, 90 + 2 + (animTick2 / 6) * 5, 9, 12, 0);
                    break;
                case 8:
                    break;
                default:
                	drawClipped(teachKeyImage, 100, 90, 44, 36, 0, (animTick2 / 6) * 36); 
                	// chapterLevels has nine entries, so animationState must stay within 0..8
                	// here.
                	drawNumber(teachDigitsImage, chapterLevels[animationState], 100 + 17, 90 + 2 + (animTick2 / 6) * 5, 9, 12, 0);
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

    /**
     * Loads one group of images per step. Each image is loaded only while its slot is null, so
     * calling a step again costs nothing. An IOException ends the rest of that step.
     */
    private void loadImageGroup(int step) {
        try {
            switch (step) {
                case 0:
                    // Step 0 first empties the engine and other screens' images so the option
                    // images have room.
                    gameEngine.clear();
                    heroImage = null;
                    specialImage = null;
                    arrowImage = null;
                    npc2Image = null;
                    hitEffectImages[0] = null;
                    // 加载选项
                    for (int i = 0; i < 4; i++) {
                        if (this.choogImages[i] == null) {
                            this.choogImages[i] = Image.createImage("/choog" + i + ".png");
                        }
                        if (this.softKeyImages[i] == null) {
                            this.softKeyImages[i] = Image.createImage("/butt" + i + ".png");
                        }
                    }
                    if (arrowImage == null)
                        arrowImage = Image.createImage("/arrow.png");

                    break;
                case 1:// 加载UI
                    // The UI images are not loaded while any of these flags is set.
                    if (!paused && !limitedAssets && !hasExtraLevels && !fireHeld) {
                        this.pauseMenuImages[0] = Image.createImage("/UIbeijing.png");
                        this.pauseMenuImages[3] = Image.createImage("/inmuKey.png");
                        this.pauseSelectorImage = Image.createImage("/baoshi.png");
                        this.pauseMenuImages[1] = Image.createImage("/inmu0.png");
                        this.pauseMenuImages[2] = Image.createImage("/inmu1.png");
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
                    if (!paused && !limitedAssets && !hasExtraLevels && !fireHeld && animFrames[0] == null) {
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
                this.pauseMenuImages[0] = null;
                this.pauseMenuImages[1] = null;
                this.pauseMenuImages[2] = null;
                this.pauseMenuImages[3] = null;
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
     * bubbles, ticks 180–259 show the rising figures, and from tick 260 on the sliding panels stay.
     */
    private void playIntroScene() {
        int i;
        fillScreen(0);
        if (sceneTick < 180) {
            graphics.drawImage(animFrames[0], 0, 0, 0);

            if (sceneTick > 6 && sceneTick < 140) {
                if (wideDialogLayout) {
                    if (pathY[frameIndex] == 155)
                        stepIndex = 1;
                    else if (pathY[frameIndex] == 149)
                        stepIndex = 2;
                    else if (pathY[frameIndex] == 154)
                        stepIndex = 3;
                } else {
                    // stepIndex only changes when the current pathY equals one of these values,
                    // and then it keeps that cell. Without wideDialogLayout: 240 at index 4 gives cell 1, 225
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
                        if (wideDialogLayout) {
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
                    if (wideDialogLayout) {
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
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }

            if (wideDialogLayout) {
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

            // Skipping is allowed only after tick 150. It, and the last tick of this phase, zero
            // the counters that the next phase uses as array indexes.
            if (sceneTick > 150 && ButtonRenderer.render(graphics, true, 2) || sceneTick == 179) {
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
            graphics.drawImage(animFrames[6], (screenWidth >> 1) - slideOffset, screenHeight - animTick2, Graphics.HCENTER | Graphics.TOP);

            if (wideDialogLayout) {
                if (frameIndex > 4) {
                    graphics.drawImage(animFrames[7], (screenWidth >> 1) - slideOffset, bobIndex, Graphics.HCENTER | Graphics.TOP);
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
                    graphics.drawImage(animFrames[7], (screenWidth >> 1) - slideOffset, bobIndex, Graphics.HCENTER | Graphics.TOP);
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
        } else {
            if (animTick2 < (screenWidth >> 1)) {
                // Starts at jumpSpeeds[4]. Ten steps reach 116, then it adds 1 per frame, so the
                // slide stops at half the width (120) after 14 steps.
                animTick2 += jumpSpeeds[frameIndex + 4];
                if (frameIndex + 4 < jumpSpeeds.length - 1)
                    frameIndex++;
            } else
                animTick2 = (screenWidth >> 1);
            graphics.drawImage(animFrames[8], screenWidth - animTick2, 0, Graphics.HCENTER | Graphics.TOP);

            if (frameIndex > 4) {
                if (slideOffset < (screenWidth >> 1)) {
                    slideOffset += jumpSpeeds[stepIndex + 4];
                    if (stepIndex + 4 < jumpSpeeds.length - 1)
                        stepIndex++;
                } else
                    slideOffset = (screenWidth >> 1);
                graphics.drawImage(animFrames[9], screenWidth - slideOffset, 40, Graphics.HCENTER | Graphics.TOP);
            }

            // The button is accepted only after tick 320. It then leaves the intro and drops its
            // frames.
            if (sceneTick > 320) {
                if (ButtonRenderer.render(graphics, true, 2)) {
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
        graphics.drawString(label, x + (width >> 1), y + (height - Font.getDefaultFont().getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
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
                    this.pauseMenuImages[i] = null;
                }

                break;
            case 75:
                for (int i = 0; i < 4; i++) {

                    this.choogImages[i] = null;
                    this.softKeyImages[i] = null;
                }
                arrowImage = null;
                break;
            case 107:
                // The frames are kept under the same flags that make case 107 skip loading them.
                if (!paused && !limitedAssets && !hasExtraLevels && !fireHeld) {
                    for (int i = 0; i < 10; i++) this.animFrames[i] = null;
                }
                break;
        }
        try {
            switch (screenState) {
                case 5:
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
                case 75:
                    // 加载选项
                    for (int i = 0; i < 4; i++) {

                        if (this.choogImages[i] == null) {
                            this.choogImages[i] = Image.createImage("/choog" + i + ".png");
                        }
                        if (this.softKeyImages[i] == null) {
                            this.softKeyImages[i] = Image.createImage("/butt" + i + ".png");
                        }
                    }
                    if (arrowImage == null) {
                        arrowImage = Image.createImage("/arrow.png");
                    }
                    break;
                case 107:
                    if (!paused && !limitedAssets && !hasExtraLevels && !fireHeld && animFrames[0] == null) {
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
                    isKeyPressed(32768);
                    keyPressed(-6);
                    keyPressed(-21);
                }
                System.out.println("DO_KEY(LEFT)");
            } else if (x > screenWidth - 68 && x < screenWidth && y > screenHeight - 30 && y < screenHeight) {
                isAttacking = true;
                if (softKeysOnly)
                    keyPressed(-7);
                else {
                    isKeyPressed(65536);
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
        if (GameCanvas.isKeyPressed(32768)) {
            // The page wraps, so pressing again from page 1 goes back to page 0.
            helpPage++;
            helpPage = helpPage > 1 ? 0 : helpPage;
        } else if (GameCanvas.isKeyPressed(65536)) {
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
        if (GameCanvas.isKeyPressed(32768)) {
            aboutPage++;

            aboutPage = aboutPage > 1 ? 0 : aboutPage;
        } else if (GameCanvas.isKeyPressed(65536)) {
            screenState = 5;
        }
    }
}
