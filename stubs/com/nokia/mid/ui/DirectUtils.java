// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves.
// It draws through MIDP 2.0's Graphics.drawRegion.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {
    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
                        transform(manipulation), x, y, anchor);
            }
        };
    }

    static int transform(int manipulation) {
        switch (manipulation) {
            case DirectGraphics.FLIP_HORIZONTAL:
                return Sprite.TRANS_MIRROR;
            case DirectGraphics.FLIP_VERTICAL:
                return Sprite.TRANS_MIRROR_ROT180;
            case DirectGraphics.ROTATE_180:
            case DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.FLIP_VERTICAL:
                return Sprite.TRANS_ROT180;
            // Other manipulation values, such as ninety-degree rotations or a flip combined with
            // ROTATE_180, draw untransformed in this stub, whereas the Nokia API applies them.
            default:
                return Sprite.TRANS_NONE;
        }
    }
}
