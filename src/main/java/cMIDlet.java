import javax.microedition.midlet.MIDlet;

public class cMIDlet extends MIDlet {
    public static cMIDlet instance;
    public static boolean Is_Run;
    GameCanvas canvas;

    public cMIDlet() {
        instance = this;
    }

    protected void startApp() {
        // The canvas shows itself and starts its own thread; a resume after pauseApp keeps it.
        if (canvas == null) {
            Is_Run = true;
            canvas = new GameCanvas();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        Is_Run = false;
        notifyDestroyed();
    }

    public void exit() {
        destroyApp(true);
    }
}
