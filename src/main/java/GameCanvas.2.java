import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable {
    public static boolean enabled = false;
    public static int screenWidth = 240;
    public static int screenHeight = 320;

    public int currentScreen;
    public int[] stageIds = {1, 2, 3, 4, 5, 6};
    public int[] stageOrder = {1, 2, 7, 3, 4, 5, 6};

    public static int previousState;

    static int pageIndex2;

    static int difficulty = 2;

    boolean isReturnPending;

    static Image lastImage;

    static Image backImage;

    /**
     * This is copied from screenWidth once, at class initialization, so assigning screenWidth
     * later does not change this value.
     */
    static int canvasWidth2 = screenWidth;

    /**
     * This is copied from screenHeight once, at class initialization, so assigning screenHeight
     * later does not change this value.
     */
    static int canvasHeight2 = screenHeight;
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
    int scrollOffset = 0;
    int pageIndex3 = 0;
    int pageCount = 1;
    boolean introShown;
    public String[] mainMenuItems2 = {"继续游戏", "返回主菜单", "设置", "帮助", "退出游戏"};
    public String[] pauseMenuItems2 = {"继续游戏", "返回主菜单", "帮助", "退出游戏"};
    public int menuIndex;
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
    public static int frameCounter2 = 0;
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
    public static int frameCounterB;
    public static boolean isClearScreen = true;
    public static boolean introPlaying = true;
    public static int clearColor;
    public static int cycleCounter;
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
    static Player musicPlayer;

    /**
     * These are the MMAPI content types for tone sequence, MIDI and WAV.
     */
    public static String[] MIME_TYPES = {"audio/x-tone-seq", "audio/midi",
            "audio/x-wav"};

    static String currentMusic = "";
    static boolean hasSaveData;
    public static boolean saveLoaded;
    public int cameraX;
    public int cameraY;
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
    Image dialogBackground = null;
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
    public static int enemySpawnDelay = 40;
    /**
     * Each instance builds this table once, when the field initializer runs. Every row copies
     * enemySpawnDelay, xOffsets and rowOffsets as they stand at construction, so later changes to
     * those fields leave the rows unchanged. A row pairs a code with an offset three times and
     * ends with a delay. Codes 2, 3 and 4 take xOffsets, 5 takes rowOffsets, and -1 always takes
     * rowOffsets[0]. The first and last rows use 500 and 1000 in place of the delay, and
     * zero-based rows 3 and 10 carry an eighth value.
     */
    int[][] enemySpawnSchedule = {{2, xOffsets[6], 0, xOffsets[6], 1, xOffsets[6], 500}, {2, xOffsets[2], 0, xOffsets[2], 1, xOffsets[2], enemySpawnDelay}, {2, xOffsets[1], 0, xOffsets[1], 1, xOffsets[1], enemySpawnDelay}, {2, xOffsets[0], 0, xOffsets[0], 1, xOffsets[0], enemySpawnDelay, 2}, {-1, rowOffsets[0], -1, rowOffsets[0], -1, rowOffsets[0], enemySpawnDelay}, {-1, rowOffsets[0], 5, rowOffsets[0], -1, rowOffsets[0], enemySpawnDelay}, {-1, rowOffsets[0], 5, rowOffsets[1], -1, rowOffsets[0], enemySpawnDelay}, {-1, rowOffsets[0], 5, rowOffsets[2], -1, rowOffsets[0], enemySpawnDelay}, {-1, rowOffsets[0], 5, rowOffsets[3], -1, rowOffsets[0], enemySpawnDelay}, {-1, rowOffsets[0], 5, rowOffsets[0], -1, rowOffsets[0], enemySpawnDelay}, {-1, rowOffsets[0], 5, rowOffsets[1], 5, rowOffsets[0], enemySpawnDelay, 1}, {-1, rowOffsets[0], 5, rowOffsets[2], 5, rowOffsets[1], enemySpawnDelay}, {5, rowOffsets[0], 5, rowOffsets[3], 5, rowOffsets[2], enemySpawnDelay}, {5, rowOffsets[1], 5, rowOffsets[0], 5, rowOffsets[3], enemySpawnDelay}, {5, rowOffsets[2], 5, rowOffsets[1], 5, rowOffsets[0], enemySpawnDelay}, {5, rowOffsets[3], 5, rowOffsets[2], 5, rowOffsets[1], enemySpawnDelay}, {5, rowOffsets[0], 5, rowOffsets[3], 5, rowOffsets[2], enemySpawnDelay}, {5, rowOffsets[1], 5, rowOffsets[0], 5, rowOffsets[3], enemySpawnDelay}, {5, rowOffsets[2], 2, xOffsets[0], 5, rowOffsets[0], enemySpawnDelay}, {5, rowOffsets[3], 2, xOffsets[1], 5, rowOffsets[1], enemySpawnDelay}, {5, rowOffsets[0], 2, xOffsets[2], 5, rowOffsets[2], enemySpawnDelay}, {5, rowOffsets[1], 2, xOffsets[3], 5, rowOffsets[3], enemySpawnDelay}, {5, rowOffsets[2], 2, xOffsets[4], 5, rowOffsets[0], enemySpawnDelay}, {5, rowOffsets[3], 2, xOffsets[5], 5, rowOffsets[1], enemySpawnDelay}, {3, xOffsets[0], 2, xOffsets[6], 5, rowOffsets[2], enemySpawnDelay}, {3, xOffsets[1], 2, xOffsets[6], 5, rowOffsets[3], enemySpawnDelay}, {3, xOffsets[2], 2, xOffsets[6], 5, rowOffsets[0], enemySpawnDelay}, {3, xOffsets[3], 2, xOffsets[6], 5, rowOffsets[1], enemySpawnDelay}, {3, xOffsets[4], 2, xOffsets[6], 5, rowOffsets[2], enemySpawnDelay}, {3, xOffsets[5], 2, xOffsets[6], 5, rowOffsets[3], enemySpawnDelay}, {4, xOffsets[0], 2, xOffsets[6], 3, xOffsets[6], enemySpawnDelay}, {4, xOffsets[1], 2, xOffsets[6], 3, xOffsets[6], enemySpawnDelay}, {4, xOffsets[2], 2, xOffsets[6], 3, xOffsets[6], enemySpawnDelay}, {4, xOffsets[6], 2, xOffsets[6], 3, xOffsets[6], 1000}};
    long startTime = 0;
    public static int currentPage = 0;
    Image cursorImage = null;
    Image buttonImage = null;
    public boolean isHit;
    public int hitEffectTimer;
    int blinkCounter;
    int healthBarWidth = 85;
    int healthBarHeight = 10;
    int attackCooldown;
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
    public Image backgroundImage = null;
    public Image mapImage = null;
    private Image[] choogImages = new Image[4];
    private Image[] enemyFrames = new Image[3];
    private Image[] bossFrames = new Image[4];
    private Image bossImage = null;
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

}
