package BlackJack;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import versionserver.VersionServer;

/** Runs the MIDlet headless in MicroEmulator, the version stand-in beside it, as a player would. */
public class Host {
	public static final int LEFT = -6, RIGHT = -7;
	public static final List<String> messages = new CopyOnWriteArrayList<String>();
	/** Titles of the alerts shown, in order. */
	public static final List<String> alerts = new CopyOnWriteArrayList<String>();
	private static boolean started = false;

	/** Starts the MIDlet (again, on the same record store) with a server announcing version. */
	public static GameMIDlet launch(String version) throws Exception {
		if (!started) {
			int port = VersionServer.start(0, version).getAddress().getPort();
			System.setProperty("java.awt.headless", "true");
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
			Message.addListener(new MessageListener() {
				public void showMessage(int level, String title, String text, Throwable t) {
					messages.add(text);
				}
			});
			started = true;
			Thread watcher = new Thread(() -> {
				Object last = null;
				while (true) {
					Object now = current();
					if (now != last && now instanceof Alert) alerts.add(((Alert) now).getTitle());
					last = now;
					try { Thread.sleep(5); } catch (InterruptedException e) { return; }
				}
			});
			watcher.setDaemon(true);
			watcher.start();
			Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "BlackJack.GameMIDlet" });
		} else {
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		}
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
		return (GameMIDlet) MIDletBridge.getCurrentMIDlet();
	}

	/** Starts a player who has accepted the notice and set up the soft keys, at the title menu. */
	public static Game atTitle() throws Exception {
		launch("1.11");
		acceptNotice();
		setUpSoftKeys();
		return game();
	}

	/** Answers the soft key setup with the left, then the right soft key. */
	public static void setUpSoftKeys() throws Exception {
		waitFor(() -> GoSGNGameShell.GameState == 6);
		press(LEFT);
		Thread.sleep(700);
		press(RIGHT);
		waitFor(() -> GoSGNGameShell.GameState == 1);
	}

	/** Quits through the in-game menu: 0, then 2. */
	public static void quitByMenu(Game game) throws Exception {
		press('0');
		waitFor(() -> game.cancelDialogOpen);
		press('2');
		waitFor(Host::ended);
	}

	/** The saved game: the record of grbjdata. */
	public static String saved() throws Exception {
		byte[] record = MIDletBridge.getRecordStoreManager().openRecordStore("grbjdata", false).getRecord(1);
		return new DataInputStream(new ByteArrayInputStream(record)).readUTF();
	}

	/** A new player at the bet window of the first hand, whose deck the seed shuffles. */
	public static Game betting(long seed) throws Exception {
		Game game = atTitle();
		GoSGNGameShell.seedRandom(seed);
		play(game);
		return game;
	}

	/** Plays from the title menu, answers the first "Bet:" help and waits for the bet window. */
	public static void play(Game game) throws Exception {
		press(LEFT);
		answer("Bet:", "OK");
		waitForBets(game);
	}

	public static void waitForBets(Game game) throws Exception {
		waitFor(() -> (Boolean) field(game, "betWindowVisible"));
	}

	/** Waits for the player's choice, the left label naming the suggested move. */
	public static String waitForChoice(Game game) throws Exception {
		waitFor(() -> ((String) field(game, "leftLabel")).matches("Hit Me|I'll Stand|Double Down"));
		return (String) field(game, "leftLabel");
	}

	/** Puts these cards on top of the game's deck: dealer, player, dealer, player, then draws. */
	public static void stack(Game game, int... cards) throws Exception {
		Object deck = field(game, "deck");
		System.arraycopy(cards, 0, (int[]) field(deck, "cards"), (Integer) field(deck, "next"), cards.length);
	}

	/** The first four cards that a deck shuffled after this seed deals. */
	public static int[] firstFour(long seed) {
		GoSGNGameShell.seedRandom(seed);
		SGNCardDeck deck = new SGNCardDeck();
		deck.Shuffle();
		return new int[] { deck.TakeCard(), deck.TakeCard(), deck.TakeCard(), deck.TakeCard() };
	}

	/** The first seed whose first four cards pass the test. */
	public static long seedFor(java.util.function.Predicate<int[]> test) {
		long seed = 1;
		while (!test.test(firstFour(seed))) seed++;
		return seed;
	}

	/** Bets with the key, dismisses the "Play:" help the first time and waits for the choice. */
	public static void bet(Game game, char key) throws Exception {
		press(key);
		if (!alerts.contains("Play:")) {
			answer("Play:", "OK");
		}
	}

	/** The card that a card bob shows. */
	public static int card(int bob) {
		SGNBobSystem bobs = GoSGNGameShell.BobSystem;
		return (bobs.GetBobFrameY(bob) + 1) * 100 + bobs.GetBobFrameX(bob);
	}

	public static void acceptNotice() throws Exception {
		answer("Important Notice", "I Accept");
	}

	public static Game game() throws Exception {
		return (Game) field(MIDletBridge.getCurrentMIDlet(), "game");
	}

	public static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static void press(int keyCode) throws Exception {
		display().keyPressed(keyCode);
		display().keyReleased(keyCode);
		Thread.sleep(150);
	}

	public static Displayable current() {
		MIDletAccess access = MIDletBridge.getMIDletAccess();
		DisplayAccess display = access == null ? null : access.getDisplayAccess();
		return display == null ? null : display.getCurrent();
	}

	public static String alertTitle() {
		Displayable d = current();
		return d instanceof Alert ? d.getTitle() : null;
	}

	/** Chooses the command with this label on the alert shown, through its listener. */
	public static void command(String label) throws Exception {
		Displayable alert = current();
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		for (Object c : (Vector<?>) m.invoke(alert)) {
			if (((Command) c).getLabel().equals(label)) {
				display().commandAction((Command) c, alert);
				Thread.sleep(150);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + alert.getTitle());
	}

	/** Waits for the alert with this title and chooses its command with this label. */
	public static void answer(String title, String label) throws Exception {
		waitFor(() -> title.equals(alertTitle()));
		command(label);
	}

	public static boolean ended() {
		return !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
