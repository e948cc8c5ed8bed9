import javax.microedition.lcdui.Graphics;

// The "press a key" prompt of the intro and the story: a small mark in a corner of the screen,
// and the confirm key that moves them on.
public class ButtonRenderer {
    // corner: 0 top left, 1 top right, 2 bottom right, 3 bottom left.
    public static boolean render(Graphics g, boolean mark, int corner) {
        if (mark) {
            int x = corner == 1 || corner == 2 ? GameCanvas.screenWidth - 14 : 4;
            int y = corner >= 2 ? GameCanvas.screenHeight - 14 : 4;
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            g.setColor(0xffffff);
            g.fillTriangle(x, y, x + 10, y + 5, x, y + 10);
        }
        // 49184: the left soft key, fire and 5.
        return GameCanvas.isKeyPressed(49184);
    }
}
