// A sprite of the world: GameWorld.sprites[0] is the hero, the enemies follow.
public class Player {
    /** The tutorial's move right and move left are done; GameCanvas.keyReleased takes them. */
    public static boolean stepOneTriggered;
    public static boolean stepTwoTriggered;

    /** Position of the feet (bottom centre) in 1/256 pixel. */
    public int posX;
    public int posY;
    /** Velocity in 1/256 pixel per frame. */
    public int vx;
    public int vy;
    /** flags[0]: faces left. */
    public boolean[] flags = new boolean[1];
    /** Body size in pixels. */
    public int width;
    public int height;
    /** Enemy kind (index into GameWorld.enemyKinds), -1 for the hero. */
    public int kind = -1;
    public int hp;
    public boolean alive;
    public boolean onGround;
    /** Jumps made since the feet left the ground. */
    public int jumps;
    /** Frames left of the attack (hero) or of the hit flash (enemy). */
    public int attackTimer;
    /** Frames left of being hurt; the hero cannot be hurt again meanwhile. */
    public int hurtTimer;
    public int frame;
    public int frameTime;

    public Player(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrame(int frame, int frameTime) {
        this.frame = frame;
        this.frameTime = frameTime;
    }
}
