package BlackJack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/*
 * The game's full-screen canvas. Its own thread ticks the bobs and repaints; painting, keys and
 * the commands of the game's alerts are handed on to the game.
 */
public class SGNCanvas extends Canvas implements CommandListener, Runnable {

	public static int ScreenWidth;
	public static int ScreenHeight;
	public static SGNBobSystem BobSystem;
	public static int DrawMode;
	public GameMIDlet TheGameMIDlet;

	private final GoSGNGameShell game;
	private volatile Thread thread = null;

	public SGNCanvas(GameMIDlet midlet, Display display, GoSGNGameShell game) {
		TheGameMIDlet = midlet;
		this.game = game;
		// The game draws its own soft key labels, so the whole screen is the canvas.
		setFullScreenMode(true);
		ScreenWidth = getWidth();
		ScreenHeight = getHeight();
		BobSystem = new SGNBobSystem(ScreenWidth, ScreenHeight);
	}

	public synchronized void start() {
		if (thread != null) return;
		thread = new Thread(this);
		thread.start();
	}

	public synchronized void stop() {
		// The interrupt ends a serviceRepaints wait whose paint the ending display will not run.
		if (thread != null) thread.interrupt();
		thread = null;
	}

	public void run() {
		Thread curThread = Thread.currentThread();
		while (curThread == thread) {
			BobSystem.Tick();
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(30);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	protected void paint(Graphics g) {
		BobSystem.DrawBackground(g);
		game.PreUpdateScreen(g);
		BobSystem.Draw(g, false);
		BobSystem.Draw(g, true);
		// Draw leaves the clip on the last bob it drew.
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		game.PostUpdateScreen(g);
	}

	protected void keyPressed(int keyCode) {
		game.ProcessKeyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {
		game.ProcessKeyReleased(keyCode);
	}

	public void commandAction(Command c, Displayable d) {
		game.ExecuteCommand(c);
	}

	protected void hideNotify() {
		if (!game.IgnorePause) GoSGNGameShell.Paused = true;
	}

	protected void showNotify() {
		GoSGNGameShell.Paused = false;
	}
}
