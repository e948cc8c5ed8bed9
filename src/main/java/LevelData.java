import java.io.IOException;
import java.io.InputStream;

// One enemy kind of /a.bin. GameWorld.enemyKinds holds them all, indexed by the kind byte of the
// level scripts.
public class LevelData {
    /** Bytes in one record of /a.bin. */
    public static final int RECORD_SIZE = 10;

    public int width;
    public int height;
    public int hp;
    public int attack;
    public int exp;
    /** Walking speed in 1/256 pixel per frame. */
    public int speed;
    /** Cell of /ceo.png: the sprite is cut at x = image * GameWorld.ENEMY_CELL, y = 0. */
    public int image;

    public int load(InputStream in) throws IOException {
        // A record is 10 bytes, numbers unsigned and big-endian:
        //   width (1), height (1) in pixels, hit points (2), attack (2), experience (2),
        //   speed (1) in 1/16 pixel per frame, image cell (1).
        width = in.read() & 0xFF;
        height = in.read() & 0xFF;
        hp = readShort(in);
        attack = readShort(in);
        exp = readShort(in);
        speed = (in.read() & 0xFF) << 4;
        image = in.read() & 0xFF;
        return RECORD_SIZE;
    }

    private static int readShort(InputStream in) throws IOException {
        int hi = in.read() & 0xFF;
        return hi << 8 | in.read() & 0xFF;
    }
}
