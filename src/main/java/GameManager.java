import javax.microedition.lcdui.Graphics;

// Types the dialogue lines, one character a frame, a page at a time.
public class GameManager {
    // The last line of each talk; lines after 20 stand alone.
    static final int[] talkEnds = {5, 7, 9, 11, 13, 15, 17, 20};
    static String text;
    static int pageStart;
    static int pageEnd;
    static int typed;

    // The first character of a dialogue line is the speaker code and is not shown.
    public static void drawDialogueText(Graphics g, String line, int offsetX, int x, int y, int width, int height) {
        type(g, line, 1, x + offsetX, y, width, height);
    }

    public static void drawMessage(Graphics g, String message, int x, int y, int width, int height, int color, int a, int b) {
        g.setColor(color);
        type(g, message, 0, x, y, width, height);
    }

    private static void type(Graphics g, String line, int first, int x, int y, int width, int height) {
        if (line != text) {
            text = line;
            pageStart = first;
            typed = first;
        }
        int lines = Math.max(1, height / GameCanvas.fontHeight);
        int row = 0;
        int start = pageStart;
        int lineWidth = 0;
        int i = pageStart;
        // Wraps the page's characters to width; pageEnd is the first character of the next page.
        for (; i < text.length(); i++) {
            int w = GameCanvas.font.charWidth(text.charAt(i));
            if (lineWidth + w > width) {
                g.drawSubstring(text, start, Math.max(0, Math.min(i, typed) - start), x, y + row * GameCanvas.fontHeight, 0);
                if (++row == lines) {
                    break;
                }
                start = i;
                lineWidth = 0;
            }
            lineWidth += w;
        }
        if (row < lines) {
            g.drawSubstring(text, start, Math.max(0, Math.min(i, typed) - start), x, y + row * GameCanvas.fontHeight, 0);
        }
        pageEnd = i;
        if (typed < pageEnd) {
            typed++;
        }
    }

    // The page is typed out.
    public static boolean isPageTyped() {
        return text != null && typed >= pageEnd;
    }

    // Turns to the line's next page, if there is one.
    public static boolean nextPage() {
        if (text == null || pageEnd >= text.length()) {
            return false;
        }
        pageStart = pageEnd;
        typed = pageEnd;
        return true;
    }

    public static void skipDialogue() {
        typed = pageEnd;
    }

    public static void setTalking(boolean talking) {
        if (!talking) {
            text = null;
        }
    }

    // The next line belongs to the same talk.
    public static boolean hasMoreLines() {
        for (int i = 0; i < talkEnds.length; i++) {
            if (GameCanvas.dialogueIndex == talkEnds[i]) {
                return false;
            }
        }
        return GameCanvas.dialogueIndex < 20;
    }

    // The speaker code of the line shown.
    public static int currentSpeaker() {
        return text == null ? 0 : text.charAt(0);
    }

    public static void reset() {
        text = null;
        pageStart = 0;
        pageEnd = 0;
        typed = 0;
    }
}
