import com.nokia.mid.ui.DirectGraphics;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
    public static final String[] ingameMenuItems = {"\u8fd4\u56de\u6e38\u620f", "\u4fdd\u5b58\u6e38\u620f",
            "\u9009\u62e9\u5173\u5361", "\u6e38\u620f\u5e2e\u52a9", "\u56de\u4e3b\u83dc\u5355"};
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
    public static int screenWidth = 240;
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
    public static int cameraX2;
    public static int cameraY2;
    public static int frameCounter3 = 0;
    public static int difficulty2 = 1;
    public static Random random = new Random();
    public static GameWorld gameEngine;
    public static Font font;
    public static short fontHeight;
    public static Graphics graphics;
    public static Graphics backGraphics;
    public static int bonusScore;
    public static int animFrame;
    public static int idleTimer = 0;
    public static int pageIndex = 0;
    public static int comboCount = 0;
    public static int screenState = 995;
    public static boolean isWon = false;
    private static boolean hiddenPending = false;
    public static byte[][] mapData = new byte[1][];
    public static int[] mapWidth;
    public static int[] mapHeight;
    public static int[] layerOffsets;
    public static int[] counters = new int[2];
    public static Image[] iconImages = new Image[3];
    public static Image bufferImage2;
    public static Image[] buttonImages = new Image[4];
    private static Image[] heroFrames = new Image[5];
    public static int bufferWidth;
    public static int bufferHeight;
    public static int tileSize2 = 16;
    public static int tileHeight = 16;
    public int offsetX;
    public int offsetY;
    public int cachedTop;
    public int cachedBottom;
    public static int loadCounter = 0;
    public static boolean isSaving = false;
    public static boolean firstDraw = true;
    public static byte moveDirection;
    public static byte attackType;
    public static byte[] damageTable = new byte[]{1, 4, 6, 8, 10};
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
    public static int[] levelConfig = new int[]{1, 100, 100, 100, 100, 30, 16, 0, 60, 1, 500, 500, 80, 80, 25, 7, 0, 60, 1, 500, 500, 60, 60, 30, 8, 0, 60};
    public static int[] defaultLevelConfig = new int[]{1, 50, 100, 80, 100, 30, 16, 0, 60, 1, 500, 500, 80, 80, 25, 7, 0, 60, 1, 500, 500, 60, 60, 30, 8, 0, 60};
    public static int levelIndex = 0;
    public static int maxLives = 3;
    public static int maxAmmo = 99;
    public static int defaultStage = 2;
    public static int[] sceneParams = new int[]{0, 0, 0};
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
    public static int enemyCount;
    public static int bossHp = 0;
    public static byte scriptIndex;
    public static boolean isAttacking2 = false;
    public static boolean soundEnabled = false;
    public static byte attackCooldown2;
    public static byte hitStun;
    public static boolean isGrounded = false;
    public static boolean gameOver = false;
    public static Image[] effectImages = new Image[3];
    public static Image backgroundImage3;
    boolean isFacingLeft = true;
    int keyCounter;
    int selectedIndex;
    public static boolean isLevelComplete = false;
    public static boolean isGameLost = false;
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
    Image[] npcImages = new Image[2];
    public int animFrame4;
    int idleTimer2;
    public int pageIndex2;
    boolean activeFlag = true;
    boolean isHelpOpen;
    public int comboCount2;
    public long frameDelay = 40L;
    public static byte[][] collisionMap = new byte[][]{{15, 16}, {6, 7, 9, 11, 12}};
    public static byte[] mapData2 = new byte[0];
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
    public Image backgroundImage4;
    public Image optionImage;
    public Image titleImage2;
    boolean isAnimating;
    public static boolean isExitRequested;
    public boolean isRestarting;
    public byte[] tileFlags = new byte[]{4, 6, 8, 10, 12, 14, 16, 18, 20, 24, 24, 29, 4, 3, 8, 5, 12, 6, 18, 7, 24, 8, 30, 9, 2, 6, 4, 10, 6, 14, 8, 18, 10, 24, 12, 29};
    public int[] enemyTypes = new int[]{0, 1, 2};
    public static int scrollOffset = 0;
    static Image[] arrowImages = new Image[3];
    static Image checkpointImage;
    static Image gateImage;
    static Image[] hudIcons = new Image[4];
    static Image scrollBackground;
    static Image[] borderImages = new Image[4];
    public static boolean isPlayingMusic;
    public int continueCount;
    static int flipOffsetX;
    static int flipOffsetY;
    static boolean isCheatOn = false;
    public int[] waveTable = new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
    int fadeTimer = 0;
    final short playerMaxHp = 100;
    final short playerSpeed = 8;
    final short attackRange = 20;
    final short jumpHeight = 60;
    final short dashDistance = 110;
    final short hitboxSize = 14;
    private int[] enemyHitWidths = new int[]{50, 50, 60, 60, 40, 40, 70, 60, 60, 60, 60, 60, 60, 60, 60, 60, 3790, 60, 60, 60, 60};
    private int[] enemyHitHeights = new int[]{367, 367, 143, 367, 367, 111, 447, 367, 191, 367, 191, 367, 367, 143, 367, 175, 335, 287, 607,
            367, 367};
    public String[] mainMenuItems = new String[]{"\u9000\u51fa\u6e38\u620f", "\u65b0\u7684\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f",
            "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9", "\u6e38\u620f\u5173\u4e8e",
            "\u9000\u51fa\u6e38\u620f", "\u66f4\u591a\u6e38\u620f", ""};
}
