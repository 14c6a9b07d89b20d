/*
 * Runs a blackjack card game on a MIDP canvas. A thread started by start() calls Tick roughly
 * every 120 ms, and Tick calls updateGame. updateGame starts play through startRound, which
 * repeats bettingPhase and playRound until stopped is set. Those loops block the game thread and
 * poll fields that ProcessKeyPressed and ExecuteCommand set on the UI thread: LastKey,
 * winButtonOne/Two, actionDone and the ok/yes/no flags. PreUpdateScreen and PostUpdateScreen draw
 * from the card arrays, totals, labels and scores. The balance, sound setting, tutorial flags and
 * soft-key codes persist in three record stores through loadRecords and SaveGameData.
 */
package BlackJack;

import com.smaato.soma.BannerItem;
import com.smaato.soma.SynchronizationException;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class Game extends GoSGNGameShell implements Runnable {
	/**
	 * Banner fetched by loadAd. When it is null, DrawAd shows the bundled ad image and the right
	 * label reads "Upgrade Free". During play, the right soft key hands a non-null banner to the
	 * banner library.
	 */
	public BannerItem bannerItem = null;
	/**
	 * True while loadAd is waiting on the banner request. DrawAd draws nothing then, and
	 * PostUpdateScreen shows a "Downloading data..." line.
	 */
	public boolean adLoading = false;
	public int AdTimer = 0;
	public boolean ShowInGameAd = false;
	private Image adImage;
	public boolean ShowingAd = false;
	/**
	 * Chooses the DrawAd layout: true paints the banner or image over the full screen from the
	 * top; false paints the white "Brought to you by" page.
	 */
	public boolean ShowingInGameAd = false;
	/**
	 * Set by the Quit command; together with acceptedEula it ends the wait loop in showEula.
	 */
	public boolean quitRequested = false;
	/**
	 * Ends the showEula wait loop; eulaAccepted below is the value that gets saved and reloaded.
	 */
	public boolean acceptedEula = false;
	private Command acceptCommand;
	private Command quitCommand;
	/**
	 * Persisted as the first character of the saved game string; when false, updateGame shows the
	 * EULA on the first tick.
	 */
	private boolean eulaAccepted = false;
	public boolean cancelDialogOpen = false;
	/**
	 * Shows "Checking Version..." on screen while checkVersion waits on the network.
	 */
	public boolean checkingVersion = false;
	/**
	 * Set by upgradeCommand in ExecuteCommand; showUpgradeRequired waits for it before opening the
	 * download page.
	 */
	public boolean upgradeRequested = false;
	/**
	 * Only created in showUpgradeRequired; before that it stays null, so ExecuteCommand's first
	 * check cannot match any real command.
	 */
	private Command upgradeCommand;
	private Command okCommand;
	private Command yesCommand;
	private Command noCommand;
	/**
	 * Set on the UI thread by ExecuteCommand and polled by showDialog on the game thread;
	 * showDialog clears all three before each alert.
	 */
	private boolean okPressed = false;
	private boolean yesPressed = false;
	private boolean noPressed = false;
	private Image topImage;
	private Image bottomImage;
	private Image numbersImage;
	/**
	 * startRound adds tableX to this, so after setup it holds the dealer card x in screen
	 * coordinates.
	 */
	private int cardX = 97;					// x where dealer cards land
	private int dealY;						// row of cards for player
	public int softKeyLeft = 0;				// key code of the left soft key
	public int softKeyRight = 0;			// key code of the right soft key
	private boolean setupMode = false;		// get keys that are used for the soft keys
	private String leftLabel = "";			// label drawn over the left soft key
	private String rightLabel = "";				// label drawn over the right soft key
	/**
	 * Besides 1 and 2, setupSoftKeys sets 50 for a blank pause, and PostUpdateScreen fills the
	 * screen black for any value above 45; 3 to 5 select sound test lines.
	 */
	private int setupStep = 0;				// states 1 and 2 are used to press soft keys in setup mode
	private boolean initialized = false;
	/**
	 * Left edge of the table images, centring them: (ScreenWidth - top image width) / 2, e.g. a
	 * 240-wide screen and a 176-wide image give 32.
	 */
	private int tableX = 0;
	private String soundMessage = "";		// flash sound on/off message data
	private int soundMessageTimer = 0;	// frames left to show the sound message
	private final GameMIDlet midlet;
	private Image betWindowImage = null;		// bet selection window
	private Image[] tokenImages = new Image[4];	// host token images on table
	private Image bonusImage = null;			// host Bonus label
	private Image lastWinImage = null;			// host Last Winnings label
	private Image[] betImages = new Image[4];	// bet buttons in the bet window
	private boolean betWindowVisible = false;	// display is bets or play
	private boolean dealerDone = false;			// dealer's hand is revealed
	private int tableTop = 0;					// top Y of table for current screen resolution
	private int menuIndex;						// main menu selection
	private int bonusAmount;					// bonus paid on a win when dealt a golden royal card
	private SGNScore lastWinScore;				// display last won amount
	private SGNScore betScore;					// display current bet value
	private SGNScore balanceScore;				// display current money value of players pocket
	private SGNCardDeck deck;					// handles random numbers and picking cards
	private int[] dealerCards = new int[11];	// store card id of cards dealer is currently showing
	private int[] playerCards = new int[11];	// store card id of cards player is currently showing
	private int dealerCount;					// number of cards dealer is currently showing
	private int playerCount;					// number of cards player is currently showing
	private int playerTotal;					// players running total of showing cards
	private int playerHardTotal;				// players running total of showing aces as 1
	private int numbersX;						// position of players card total during play
	private int dealerTotal;					// total of dealers showing cards for hitting rules
	private int dealerHardTotal;				// dealers total where all aces equal 1
	private static int playerAction;			// 0 hit, 1 double down, 2 stand
	private static int betLevel;				// index of the bet: 0 $1, 1 $5, 2 $25, 3 $50
	private int scoreY = 13;
	/**
	 * Saved as a single character, so only the low 8 bits survive a save and reload.
	 */
	private int flags;							// tutorial dialogs already shown: 1 bet, 2 play, 4 bonus
	/**
	 * Y of the shuffle banner, placed so its bottom touches the screen bottom.
	 */
	private int shuffleY;
	/**
	 * Counts down updateGame ticks in GameState 0; when it reaches zero the game leaves the splash
	 * screen.
	 */
	private int idleTimer;
	private boolean soundOn;
	/**
	 * Ends the input wait loops; the left soft key sets it directly from ProcessKeyPressed.
	 */
	private boolean actionDone;
	private Font font;
	/**
	 * Each unit shifts the player's total display 14 pixels right in layoutPlayerCards.
	 */
	private int numbersOffset;
	private int copyrightX, copyrightY;
	/**
	 * Every game loop checks this and returns; stop(), the quit menu, a failed ad load and the
	 * upgrade path set it.
	 */
	private boolean stopped = false;
	/**
	 * When set during a tick, run() restarts its frame timer so the time spent in that tick is not
	 * subtracted from the sleep.
	 */
	public boolean RestartTimer;
	/**
	 * run() keeps looping only while this still refers to its own thread; stop() nulls it to end
	 * the loop.
	 */
	private volatile Thread thread = null;
	/**
	 * Loop cursor and current character for DrawNumbers and GetNumbersWidth, held as fields rather
	 * than locals.
	 */
	public int charIndex;
	public char currentChar;
	/**
	 * Holds the version response body, or the HTTP status code as text when the request did not
	 * return 200.
	 */
	public String versionResponse;

	/**
	 * Creates the canvas that hosts the game and the card deck, and seeds the shell's random
	 * generator from the clock. The game starts in GameState 0 with sound on. Work that depends on
	 * screen size is left to initGame, which updateGame calls on the first tick.
	 */
	public Game(GameMIDlet midlet) {
		this.midlet = midlet;
		GoSGNGameShell.Canvas = new SGNCanvas(midlet, Display.getDisplay(midlet), this);
		SGNCanvas.DrawMode = 1;
		deck = new SGNCardDeck();
		Paused = false;
		seedRandom(System.currentTimeMillis());
		SoundSystem = new SGNSoundSystem();
		BobSystem = SGNCanvas.BobSystem;
		soundOn = true;
		GameState = 0;
		// The splash screen lasts 40 ticks; at 120 ms per tick that is at least about 4.8 seconds
		// before the menu.
		idleTimer=40;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		winButtonOne = false;
		winButtonTwo = false;
		SGNCanvas.DrawMode = 0;
	}

	/**
	 * Reads the canvas size, builds the dialog commands and score displays, loads saved data,
	 * loads bob shapes and images, and shows the splash bob. loadRecords must follow the creation
	 * of score, because it writes the saved balance into it.
	 */
	private void initGame() {
		ScreenHeight = SGNCanvas.ScreenHeight;
		ScreenWidth = SGNCanvas.ScreenWidth;
		BobSystem.ScreenHeight = ScreenHeight;
		BobSystem.ScreenWidth = ScreenWidth;
		okCommand = new Command("OK", Command.OK, 2);
		yesCommand =new Command("Yes", Command.OK, 2);
		noCommand =new Command("No", Command.CANCEL, 1);
		acceptCommand = new Command("I Accept", Command.OK, 2);
		quitCommand = new Command("Quit", Command.CANCEL, 1);
		ScreenBottom = ScreenHeight;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		// Reserves one font line plus a pixel at the bottom for the soft-key labels; a 14-pixel
		// font on a 320-high screen leaves 305.
		ScreenBottom = ScreenHeight - (font.getHeight() + 1);
		scoreY += font.getHeight() + 1;
		score = new SGNScore(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		score.SetScreen(ScreenWidth, ScreenBottom);
		lastWinScore = new SGNScore(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		lastWinScore.SetColor(255, 255, 0);
		lastWinScore.SetScreen(ScreenWidth, ScreenBottom);
		lastWinScore.Outlined = true;
		betScore = new SGNScore(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		betScore.SetColor(255, 255, 0);
		betScore.SetLocation(-2, 2);
		betScore.SetScreen(ScreenWidth, ScreenBottom);
		betScore.SetPrepend("Bet: $");
		balanceScore = new SGNScore(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		balanceScore.SetColor(255, 255, 255);
		balanceScore.SetLocation(1, 2);
		balanceScore.SetScreen(ScreenWidth, ScreenBottom);
		balanceScore.SetPrepend("$");
		score.SetScore(0);
		// Loads the saved balance, flags, sound setting and soft keys; this must come after score
		// exists and before SoundSystem.SoundOn is set below.
		loadRecords();
		BobSystem.LoadBobShape(1, "SGNGames");
		BobSystem.LoadBobShape(9, "cardback");
		BobSystem.LoadBobShape(13, "Blackjack");
		BobSystem.LoadBobShape(8, "Shuffle");
		BobSystem.LoadBobShape(5, "Push");
		BobSystem.LoadBobShape(6, "Bust");
		BobSystem.LoadBobShape(3, "Win");
		BobSystem.LoadBobShape(4, "Lose");
		BobSystem.LoadBobShape(7, "Charlie");
		BobSystem.LoadBobShape(14, "Menu");
		// An IOException on one image skips every load after it in this block, leaving those
		// fields null.
		try {
			adImage = Image.createImage("/GoSGNAd.png");
			topImage = Image.createImage("/GameTop.png");
			bottomImage = Image.createImage("/GameBottom.png");
			lastWinImage = Image.createImage("/LastWin.png");
			bonusImage = Image.createImage("/Bonus.png");
			tokenImages[0] = Image.createImage("/Token1.png");
			tokenImages[1] = Image.createImage("/Token5.png");
			tokenImages[2] = Image.createImage("/Token25.png");
			tokenImages[3] = Image.createImage("/Token50.png");
			betWindowImage = Image.createImage("/BetWindow.png");
			betImages[0] = Image.createImage("/Bet1.png");
			betImages[1] = Image.createImage("/Bet5.png");
			betImages[2] = Image.createImage("/Bet25.png");
			betImages[3] = Image.createImage("/Bet50.png");
			numbersImage = Image.createImage("/Numbers.png");
		} catch (java.io.IOException ex) {
			ex.printStackTrace();
		}
		BobSystem.LoadBobShape(2, "TitleScreen");
		// Centres the shape-1 splash bob in the area above ScreenBottom.
		BobSystem.CreateBob(1, (ScreenWidth - BobSystem.GetBobShapeWidth(1)) / 2, (ScreenBottom - BobSystem.GetBobShapeHeight(1)) / 2, 1);
		SoundSystem.Init();
		SoundSystem.SoundOn = soundOn;
		initialized = true;
	}

	public void Tick() {
		// When paused, no game update runs; the 300 ms pause keeps the run loop slow until play
		// resumes.
		if (!Paused) {
			updateGame();
		} else {
			pause(300);
		}
	}

	/**
	 * Runs on the UI thread when a dialog command fires. It only raises flags that the blocked
	 * game thread is polling; Accept also saves so the acceptance survives a restart. Accept and
	 * Quit put the canvas back on the display themselves.
	 */
	public void ExecuteCommand(Command cmd) {
		if (cmd == upgradeCommand) {
			upgradeRequested = true;
			return;
		}
		if (cmd == okCommand) {
			okPressed = true;
		}
		if (cmd == yesCommand) {
			yesPressed = true;
		}
		if (cmd == noCommand) {
			noPressed = true;
		}
	   if (cmd == acceptCommand) {
			acceptedEula = true;
			eulaAccepted = true;
			SaveGameData(false);
			Display.getDisplay(midlet).setCurrent(Canvas);
	   }
	   if (cmd == quitCommand) {
			quitRequested = true;
			Display.getDisplay(midlet).setCurrent(Canvas);
	   }
	}
	/**
	 * Translates a raw key press into the shared input fields for the game thread. The checks run
	 * in order: setup capture, splash, soft keys, fire, then LastKey. After that come the
	 * right-soft-key ad or download action in play, and the star sound toggle.
	 */
	public void ProcessKeyPressed(int keyCode) {
		if (setupMode) {
			// in setup mode keys are captured as soft key codes
			if (setupStep <= 2) {
				// Setup steps 1 and 2 need the raw code of whichever key was pressed, so nothing
				// else is interpreted.
				LastKey = keyCode;
				return;
			} else {
				// After setup has learned the soft keys, they still map to the two buttons but are
				// consumed here.
				if (keyCode == softKeyLeft) {
					winButtonOne = true;
					return;
				} else if (keyCode == softKeyRight) {
					winButtonTwo = true;
					return;
				}
			}
		}

		// While GameState is 0 only setup keys are taken; everything else, including the sound
		// toggle, is ignored.
		if (GameState == 0) {
			return;
		}
		// The left soft key also sets actionDone, so it confirms the current suggestion in any
		// wait loop at once.
		if (keyCode == softKeyLeft) {
			actionDone = true;
			winButtonOne = true;
			return;
		} else if (keyCode == softKeyRight) {
			winButtonTwo = true;
		}
		if (isFireKey(keyCode)) {
			winButtonOne = true;
		}

		// Polling loops read this; resetActionFlags and the dialogs clear it.
		LastKey = keyCode;

		// During play, the right soft key opens the banner or download page. It is skipped while
		// the quit menu is open, where the same key means Cancel.
		if (GameState == 2 && winButtonTwo && !cancelDialogOpen) {
			// if ad, display then exit app, else link to auto upgrade page
			if (bannerItem != null) {
				// The balance is saved before leaving the game to the banner action.
				SaveGameData(false);
				midlet.somaLibrary.handleBannerAction(bannerItem);
				midlet.exitGame();
				stopped = true;
				pause(100);
			} else {
				// Do a normal link
				SaveGameData(false);
				// Opens the download page through a platform request, then exits; if the platform
				// cannot open it, play continues.
				try {
					midlet.platformRequest("http://wap.studio.example/GamePages/Download/GRBlackjack/Auto.php");
					midlet.exitGame();
					stopped = true;
					pause(100);
				} catch (ConnectionNotFoundException ex) {
					ex.printStackTrace();
				}
			}
		}

		// Star flips sound and shows the new state for 50 frames; drawSoundMessage or drawTable
		// counts that down.
		if (keyCode == Canvas.KEY_STAR) {
			soundMessage = "Sound: On";
			soundMessageTimer = 50;
			soundOn = !soundOn;
			if (!soundOn) {
				soundMessage = "Sound: Off";
			}
			SoundSystem.SoundOn = soundOn;
			return;
		}

		if (GameState == 1) {
			return;
		}
		if (isLeftKey(keyCode)) {
			return;
		}
		if (isRightKey(keyCode)) {
			return;
		}
	}

	public void ProcessKeyReleased(int keyCode) {
	}

	/**
	 * Saves, then shows the title screen with the "Play" and "Menu" labels in GameState 1. It is
	 * called both after the splash and when startRound returns.
	 */
	private void resetToMenu() {
		// reset screen to title mode
		SaveGameData(false);
		GameState = 1;
		menuIndex = 0;
		BobSystem.ResetBobs();
		BobSystem.SetBackgroundColor(0, 0, 0);
		// Title bob 1 takes shape 2, centred horizontally at the top.
		BobSystem.CreateBob(1, (ScreenWidth - BobSystem.GetBobShapeWidth(2)) / 2, 0, 2);
		if (BobSystem.GetBobY(3) < 0) {
			BobSystem.SetBobY(3, 0);
		}
		ClearWinButtons();
		leftLabel = "Play";
		rightLabel = "Menu";
	}

	/**
	 * Runs once per tick on the game thread. The first tick initialises and may block on the EULA.
	 * In the menu, pressing Play enters startRound, which returns only once stopped is set.
	 */
	private synchronized void updateGame() {
		// A refused EULA exits before any menu state is set up.
		if (!initialized) {
			initGame();
			if (!eulaAccepted) {
				// run eula agreement routine, this causes the app to exit if answer is no
				if (!showEula()) {
					midlet.exitGame();
					return;
				}
			}
		}

		if (GameState == 1) {
			if (winButtonOne) {
				// Only index 0 (Play) is handled; menuIndex is reset to 0 in resetToMenu.
				switch (menuIndex) {
					case 0:
						ClearWinButtons();
						leftLabel = "";
						rightLabel = "";
						startRound();
						stopped = false;
						resetToMenu();
						return;
				}
			} else if (winButtonTwo || LastKey == Canvas.KEY_NUM0) {
				showQuitMenu();
			}

			if (LastKey == Canvas.KEY_NUM7) {
				// Answering Yes zeroes and saves both soft-key codes and exits. On the next launch
				// softKeyLeft is 0, so the splash runs setupSoftKeys again.
				if (showDialog("Reset Setup?", "This will set the game so that the setup can be used again. The game will exit. Start the game again to use setup. If your softkeys are set wrong press 1 for Yes.", true)) {
					softKeyLeft = 0;
					softKeyRight = 0;
					SaveGameData(true);
					midlet.exitGame();
				}
				LastKey = 0;
				return;
			}
		} else if (GameState == 0) {
			// The splash counts down; at zero a missing left soft key triggers setup before the
			// menu, and the counter is reloaded with 50.
			idleTimer--;
			if (idleTimer == 0) {
				if (softKeyLeft == 0) {
					GameState = 6;
					BobSystem.ResetBobs();
					setupSoftKeys();
					SaveGameData(true);
				}
				resetToMenu();
				idleTimer = 50;
			}
			return;
		}
	}

	/**
	 * Draws the sound on/off message in the menu for as many frames as soundMessageTimer has left,
	 * decrementing it once per call.
	 */
	private void drawSoundMessage(Graphics g) {
		copyrightX = ScreenWidth - font.stringWidth("\u00a9 2007 Example Studio");
		copyrightY = ScreenBottom - font.getHeight();
		if (soundMessageTimer > 0) {
			soundMessageTimer--;
			g.setFont(font);
			drawOutlinedText(g, 1, 2, soundMessage, 255, 255, 0);
		}
	}

	/**
	 * Draws the play-state table: the top image at y 0, the bottom image at tableTop, and the
	 * balance in digit glyphs centred 35 pixels above the bottom image's lower edge.
	 */
	private void drawTable(Graphics g) {
		if (GameState != 2) {
			return;
		}
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		if (bottomImage != null) {
			g.drawImage(bottomImage, tableX, tableTop, 0);
		}
		if (topImage != null) {
			g.drawImage(topImage, tableX, 0, 0);
		}

		// Copies the live balance into balanceScore so its Text carries the "$" prefix for
		// DrawNumbers.
		balanceScore.SetScore(score.Get());
		DrawNumbers(g, (ScreenWidth - GetNumbersWidth(balanceScore.Text) ) / 2, tableTop + bottomImage.getHeight() - 35, balanceScore.Text);
		if (soundMessageTimer > 0) {
			soundMessageTimer--;
			g.setFont(font);
			drawOutlinedText(g, 1, 2, soundMessage, 255, 255, 0);
		}
	}

	/**
	 * Sets up the table once, then alternates betting and playing hands until stopped. The
	 * GameState 2 guard stops a second call from redoing setup.
	 */
	private void startRound() {
		// set up the table and play hands until the game is stopped
		if (GameState == 2) {
			return;
		}
		BobSystem.UnloadBobShape(2);
		leftLabel = "";
		shuffleY = ScreenHeight - BobSystem.GetBobShapeHeight(8);
		actionDone = false;
		playerCount = 0;
		dealerCount = 0;
		for (int i = 0; i < 11; i++) {
			dealerCards[i] = 0;
			playerCards[i] = 0;
		}
		BobSystem.ResetBobs();
		BobSystem.SetBackgroundShape(-1);
		// Centres the table images; cardX and every card position below are offset by this.
		tableX = (ScreenWidth - topImage.getWidth()) / 2;
		lastWinScore.SetLocation(-2, 3 + (2 * balanceScore.GetHeight()) + 19);
		BobSystem.LoadBobShape(10, "Commands");
		BobSystem.LoadBobShape(11, "CommandsAll");
		cardX += tableX;
		BobSystem.LoadBobShape(20, "cards");
		// A fresh table starts at the $1 minimum bet.
		betScore.SetScore(1);	// force min
		lastWinScore.SetScore(0);
		BobSystem.SetBackgroundColor(0, 128, 0);
		// Places the bottom image flush with the screen bottom, but never higher than the top
		// image's lower edge. With a 320 screen, a 200 bottom image and a 100 top image, 120 is
		// limited to 100.
		tableTop = ScreenHeight - bottomImage.getHeight();
		if (tableTop > topImage.getHeight()) {
			tableTop = topImage.getHeight();
		}
		GameState = 2;
		// The player's card row sits 108 pixels above the lower edge of the bottom image.
		dealY = tableTop + bottomImage.getHeight() - 108;
		System.gc();
		deck.Shuffle();
		// Bob 45 shows the shuffle banner while the deck shuffles and loadAd blocks on the
		// network, then it is hidden.
		BobSystem.CreateBob(45, (ScreenWidth - BobSystem.GetBobShapeWidth(8)) / 2, ScreenHeight - BobSystem.GetBobShapeHeight(8), 8);
		ShowingInGameAd = true;
		loadAd();
		BobSystem.EnableBob(45, false);
		betLevel = 0;
		// Each pass is one hand. Both phases return early when stopped is set, so a quit ends the
		// loop after the current pass.
		while (!stopped) {
			bettingPhase();
			betWindowVisible = false;
			playRound();
			System.gc();
		}
		playerTotal = 0;
		dealerTotal = 0;
		betWindowVisible = false;
	}
	/**
	 * Works out the largest bet the balance allows, then waits for a key. It sets betScore from
	 * the chosen level and deducts the bet from the balance before the hand is dealt.
	 */
	private void bettingPhase() {
		if (stopped) return;
		int max = 0;

		bonusAmount = 0;

		// Bit 1 shows the betting tutorial once; the flag is saved with the game.
		if ((flags & 1) == 0) {
			flags |= 1;
			showDialog("Bet:", "First you need to place a bet. You place a bet by pressing a key from 1 through 4. Select 1 to bet $1, 2 to bet $5, 3 to bet $25 or 4 to bet $50. Select OK to place your bet now.", false);

		}

		// Maps the balance to the highest allowed level; a balance of 30 gives max 2 ($25), and
		// anything under 5 allows only $1.
		if (score.Get() >= 5) {
			max = 1;
		}
		if (score.Get() >= 25) {
			max = 2;
		}
		if (score.Get() >= 50) {
			max = 3;
		}
		// betLevel is kept from the previous hand, so it is lowered if the balance no longer
		// covers it.
		if (betLevel > max) {
			betLevel = max;
		}

		betWindowVisible = true;

		resetActionFlags();

		leftLabel = "Bet 1";

		if( betLevel == 1 ) {
			leftLabel = "Bet 5";
		}
		if( betLevel == 2 ) {
			leftLabel = "Bet 25";
		}
		if( betLevel == 3 ) {
			leftLabel = "Bet 50";
		}
		
		// Keys 1 to 4 pick and confirm a level. A key above max is ignored, so with max 1,
		// pressing 3 does nothing. The continue skips the pause after a choice.
		while (!actionDone) {
			if (stopped) {
				return;
			}
			if (LastKey == Canvas.KEY_NUM1) {
				actionDone = true;
				betLevel = 0;
				betScore.SetScore(1);
				continue;
			} else if (LastKey == Canvas.KEY_NUM2 && max >= 1) {
				actionDone = true;
				betLevel = 1;
				betScore.SetScore(5);
				continue;
			} else if (LastKey == Canvas.KEY_NUM3 && max >= 2) {
				actionDone = true;
				betLevel = 2;
				betScore.SetScore(25);
				continue;
			} else if (LastKey == Canvas.KEY_NUM4 && max >= 3) {
				actionDone = true;
				betLevel = 3;
				betScore.SetScore(50);
				continue;
			} else if (LastKey == Canvas.KEY_NUM0) {
				showQuitMenu();
			}

			// Confirming with the left soft key or fire keeps the last chosen level, whose amount is set after the loop.
			if (winButtonOne) {
				actionDone = true;
			}

			pause(30);
		}

		// Resetting the amount from the level also undoes the doubled value left in betScore by a
		// previous double down.
		if( betLevel == 3 ) {
			betScore.SetScore(50);
		}
		if( betLevel == 2 ) {
			betScore.SetScore(25);
		}
		if( betLevel == 1 ) {
			betScore.SetScore(5);
		}
		if( betLevel == 0 ) {
			betScore.SetScore(1);
		}

		betWindowVisible = false;
		// The stake is taken now, and playRound adds the payout back, so a loss needs no further
		// change; the balance is clamped at 0.
		score.Subtract(betScore.Get());
		if (score.Get() < 0) {
			score.SetScore(0);
		}
		resetActionFlags();
		leftLabel = "";
	}
	/**
	 * Clears pending input before each prompt, so a key pressed for the previous prompt is not
	 * taken as the answer to the next.
	 */
	private void resetActionFlags() {
		// clear pending key input
		actionDone = false;
		LastKey = 0;
		winButtonOne = false;
		winButtonTwo = false;
	}

	/**
	 * Picks a random bonus in steps of 100 and adds it once for each of the player's first two
	 * cards that is one of four rank and suit pairs. The rank is read as card % 100 and the suit
	 * comes from the deck. The amount is paid only on a win.
	 */
	private void computeBonus() {
		int fixedBonus;

		// compute the bonus for this hand
		if (GoSGNGameShell.randomScaled(10) > 7) {
			// Three tiers of random range; for example a second draw of 4 in this tier gives (4 +
			// 1) * 100 = 500.
			fixedBonus = (GoSGNGameShell.randomScaled(10) + 1) * 100;
		} else if (GoSGNGameShell.randomScaled(10) > 5) {
			fixedBonus = (GoSGNGameShell.randomScaled(5) + 1) * 100;
		} else {
			fixedBonus = (GoSGNGameShell.randomScaled(3) + 1) * 100;
		}

		if ((playerCards[0] % 100) == 12 && deck.GetSuitFromCard(playerCards[0]) == 1
				|| (playerCards[0] % 100) == 11 && deck.GetSuitFromCard(playerCards[0]) == 2
				|| (playerCards[0] % 100) == 10 && deck.GetSuitFromCard(playerCards[0]) == 3
				|| (playerCards[0] % 100) == 11 && deck.GetSuitFromCard(playerCards[0]) == 4) {
			// Both cards can match, so a 300 draw with two matching cards makes bonusAmount 600.
			bonusAmount += fixedBonus;
		}
		if ((playerCards[1] % 100) == 12 && deck.GetSuitFromCard(playerCards[1]) == 1
				|| (playerCards[1] % 100) == 11 && deck.GetSuitFromCard(playerCards[1]) == 2
				|| (playerCards[1] % 100) == 10 && deck.GetSuitFromCard(playerCards[1]) == 3
				|| (playerCards[1] % 100) == 11 && deck.GetSuitFromCard(playerCards[1]) == 4) {
			bonusAmount += fixedBonus;
		}
	}

	/**
	 * Plays one hand: it deals, offers insurance on a dealer ace, and takes the player's first
	 * choice. It then runs hits or a double down, plays the dealer, and pays out into score and
	 * lastWinScore. Every wait loop returns at once if stopped is set.
	 */
	private void playRound() {
		// Bob 39 (shape 11) is the first-decision prompt that includes double down; bob 38 (shape
		// 10) is the later hit/stand prompt, drawn at the same spot.
		BobSystem.CreateBob(38, tableX + 21, tableTop + bottomImage.getHeight() - 99, 10);
	    BobSystem.CreateBob(39, tableX + 21, tableTop + bottomImage.getHeight() - 99, 11);
		BobSystem.EnableBob(38, false);
		BobSystem.EnableBob(39, false);
		BobSystem.SetBobDrawLast(38, true);
		if (stopped) {
			return;
		}
		dealerDone = false;
		betWindowVisible = false;
		bonusAmount = 0;
		// this routine deals and plays a hand of play
		playerCount = 0;
		dealerCount = 0;
		playerTotal = 0;
		playerHardTotal = 0;
		dealerTotal = 0;
		// make sure these are hidden
		for (int i = 5; i < 5 + 22; i++) {
			// Hides bobs 5 to 26: dealer cards use 5 to 15 and player cards 16 to 26, eleven each.
			BobSystem.EnableBob(i, false);
		}

		leftLabel = "";

		// shuffle if the deck is running short
		if (deck.GetCardsLeftInDeck() < 16) {
			// With fewer than 16 cards left, the deck is reshuffled behind the shuffle banner, and
			// a new ad is fetched.
			BobSystem.CreateBob(45, (ScreenWidth - BobSystem.GetBobShapeWidth(8)) / 2, shuffleY, 8);
			deck.Shuffle();
			loadAd();
			BobSystem.EnableBob(45, false);
		}

		// deal two cards each, the dealer's second face down
		dealDealerCard(-1);
		// Deal order is dealer, player, dealer (face down), player. The layout call only
		// repositions the existing dealer bobs, so the hole card keeps its back.
		dealPlayerCard();
		dealDealerCard(-1);
		layoutDealerCards(true);
		dealPlayerCard();

		if ((flags & 2) == 0) {
			flags |= 2;
			showDialog("Play:", "You can select HIT or DOUBLE DOWN or STAND. Hit will deal you another card. Stand will end your turn and the dealer will go. Double Down allows you to double your bet while taking one more card and ending your turn. The left button under the screen will select what the phone thinks is your best move.", false);
		}

		// Runs after both player cards exist, since it reads playerCards[0] and [1].
		computeBonus();

		if ((flags & 4) == 0 && bonusAmount > 0) {
			flags |= 4;
			showDialog("Bonus Tickets:", "You have been dealt a golden royal card. If you win a hand that you were dealt a golden royal card within the first two cards you receive the bonus amount of money that is displayed on the screen.", false);
		}

		// check for insurance if first card is an ace
		int insurancePaid = 0;
		// Insurance costs about half the bet, rounded up: 1→1, 5→3, 25→13, and 25 for any other
		// amount.
		int insuranceCost = 0;
		if (deck.GetCardValue(dealerCards[0]) == 1) {
			if (playerTotal != 21) {
				// offer insurance if not true win
				if (betScore.Get() == 1) {
					insuranceCost = 1;
				} else if (betScore.Get() == 5) {
					insuranceCost = 3;
				} else if (betScore.Get() == 25) {
					insuranceCost = 13;
				} else {
					insuranceCost = 25;
				}

				if (showDialog("Take Insurance?", "The dealer is showing an ace. You can buy insurance for $" + String.valueOf(insuranceCost) + ". If the dealer has a Blackjack you will not lose any money. Otherwise you lose the cost of the insurance.", true)) {
					insurancePaid = 1;
					score.Subtract(insuranceCost);
				}
			}
		}

		System.gc();

		playerAction = 0;

		// suggest doubling down on 10 to 12
		if (playerTotal >= 10 && playerTotal <= 12) {
			// Default suggestion is hit; a total of 10 to 12 suggests double down instead.
			playerAction = 1;
		}

		// Recomputes dealerTotal over both dealer cards, including the face-down one, to test for
		// a dealer blackjack.
		layoutDealerCards(true);

		if (dealerTotal == 21) {
			// On a dealer blackjack with insurance, the insurance cost and the bet come back and
			// the bet is zeroed. Either way the player's turn is skipped.
			if (insurancePaid != 0) {
				score.Add(insuranceCost);
				score.Add(betScore.Get());
				betScore.SetScore(0);
				playerAction = 2;
			} else {
				playerAction = 2;
			}
		} else if (insurancePaid != 0) {
			dealerHardTotal = 0;
			dealerTotal = 0;
			showDialog("Insurance Lost!", "Sorry the dealer does not have Blackjack.", false);
		}



		// Zeroing the dealer totals keeps them off screen until layoutDealerCards(false)
		// recomputes them on the dealer's turn.
		dealerHardTotal = 0;
		dealerTotal = 0;



		// A natural 21 stands automatically; otherwise bob 39 prompts for hit, stand or double.
		if (playerTotal == 21) {
			playerAction = 2;
		} else {
			BobSystem.EnableBob(38, false);
			BobSystem.EnableBob(39, true);
		}

		leftLabel = "";

		// wait for the player's first choice
		resetActionFlags();
		// The suggestion shown on the left soft key stands on 17 or more, and on 12 or more
		// against a dealer up card below 7. A total of 11 against a 9 stays double down, while 12
		// against a 5 becomes stand.
		if (playerAction != 2) {
			// suggest a move
			if (playerTotal >= 17) {
				playerAction = 2;
			}
			if (playerTotal >= 12) {
				if (deck.GetCardValue(dealerCards[0]) < 7) {
					playerAction = 2;
				}
			}

			if (playerAction == 2) {
				leftLabel = "I'll Stand";
			}

			if (playerAction == 0) {
				leftLabel = "Hit Me";
			}

			if (playerAction == 1) {

				leftLabel = "Double Down";
			}

			while (!actionDone) {
				if (stopped) {
					return;
				}
				if (LastKey == Canvas.KEY_NUM0) {
					showQuitMenu();
				}
				// The left soft key or fire keeps the suggested action; keys 1, 2 and 3 pick hit,
				// stand and double explicitly.
				if (winButtonOne) {
					actionDone = true;
					BobSystem.EnableBob(38, false);
					BobSystem.EnableBob(39, false);
				}

				if (LastKey == Canvas.KEY_NUM1) {
					playerAction = 0;
					actionDone = true;
					BobSystem.EnableBob(38, false);
					BobSystem.EnableBob(39, false);
				} else if (LastKey == Canvas.KEY_NUM2) {
					playerAction = 2;
					actionDone = true;
					BobSystem.EnableBob(38, false);
					BobSystem.EnableBob(39, false);
				} else if (LastKey == Canvas.KEY_NUM3) {
					playerAction = 1;
					actionDone = true;
					BobSystem.EnableBob(38, false);
					BobSystem.EnableBob(39, false);
				}

				pause(30);
			}
		}

		leftLabel = "";
		BobSystem.EnableBob(38, false);
		BobSystem.EnableBob(39, false);

		if (playerAction == 1) {
			if (stopped) {
				return;
			}
			// Double down charges a second stake, doubles the bet shown, and deals exactly one
			// card with no further choice.
			score.Subtract(betScore.Get());
			betScore.SetScore(betScore.Get() * 2);

			if (score.Get() < 0) {
				score.SetScore(0);
			}
			dealPlayerCard();
		} else {
			// Each pass deals one card first, because reaching this loop means the choice was hit.
			while (playerAction != 2) {
				if (stopped) {
					return;
				}
				resetActionFlags();
				leftLabel = "";
				dealPlayerCard();
				BobSystem.EnableBob(38, true);

				playerAction = 0;
				// test for 21
				if (playerTotal >= 21) {
					// Reaching 21 or busting ends the player's turn without asking.
					playerAction = 2;
					continue;
				}
				// A fifth card ends the turn; it is paid as a five-card charlie below.
				if (playerCount == 5) {
					playerAction = 2;
					continue;
				}
				// Same stand suggestion rules as the first decision, without the double-down
				// option.
				if (playerTotal >= 17) {
					playerAction = 2;
				}


				if (playerTotal >= 12) {
					if (deck.GetCardValue(dealerCards[0]) < 7) {
						playerAction = 2;
					}
				}

				if (playerAction == 2) {

					leftLabel = "I'll Stand";
				}

				if (playerAction == 0) {
					leftLabel = "Hit Me";
				}

				// Only hit (1) and stand (2) are offered here; the left soft key takes the
				// suggestion.
				while (!actionDone) {
					if (stopped) {
						return;
					}
					if (LastKey == Canvas.KEY_NUM0) {
						showQuitMenu();
					}
					if (winButtonOne) {
						actionDone = true;
					}

					if (LastKey == Canvas.KEY_NUM1) {
						playerAction = 0;
						actionDone = true;
					} else if (LastKey == Canvas.KEY_NUM2) {
						playerAction = 2;
						actionDone = true;
					}

					pause(30);
				}
			}
		}
		leftLabel = "";
		BobSystem.EnableBob(38, false);
		BobSystem.EnableBob(39, false);
		// dealerDone enables the dealer total display, and layoutDealerCards(false) redraws every
		// dealer card face up, revealing the hole card.
		dealerDone = true;
		layoutDealerCards(false);
		// start dealer's turn
		if (playerTotal < 22) {
			// The pause before the dealer plays is skipped on a bust.
			pause(500);
		}
		playerHardTotal = playerTotal;

		// five card charlie
		if (playerTotal <= 21 && playerCount == 5) {
			// Five cards without busting wins twice the bet plus the bonus, whatever the dealer
			// holds; a $5 bet with a 200 bonus adds 210.
			BobSystem.CreateBob(45, (ScreenWidth - BobSystem.GetBobShapeWidth(7)) / 2, (ScreenHeight - BobSystem.GetBobShapeHeight(7)) / 2, 7);
			BobSystem.SetBobDrawLast(45, true);
			score.Add(betScore.Get() * 2);
			lastWinScore.SetScore(betScore.Get() * 2);
			score.Add(bonusAmount);
			lastWinScore.Add(bonusAmount);
			pause(1000);
			BobSystem.EnableBob(45, false);
		} else if (playerTotal > 21) {
			// On a bust the dealer does not draw, and nothing is paid back.
			dealerHardTotal = dealerTotal;
			lastWinScore.SetScore(0);
			BobSystem.CreateBob(45, (ScreenWidth - BobSystem.GetBobShapeWidth(6)) / 2, (ScreenHeight - BobSystem.GetBobShapeHeight(6)) / 2, 6);
			BobSystem.SetBobDrawLast(45, true);
			pause(1000);
			BobSystem.EnableBob(45, false);
		} else {
			// run dealer's turn
			// simple logic, dealer hits below 17
			while (((dealerTotal < 17)
					&& (playerTotal != 21))
					|| ((dealerTotal < 17) && (playerCount > 2))) {
				// The dealer draws below 17, except when the player holds a two-card 21. In that
				// case the dealer stands on whatever it has, for example 16.
				if (stopped) {
					return;
				}
				dealDealerCard(-1);
				layoutDealerCards(false);
				pause(500);
			}
			dealerHardTotal = dealerTotal;
			// test for player win with values
			if ((dealerTotal > 21) || (dealerTotal < playerTotal)) {
				// A two-card 21 returns three times the bet (a $25 bet adds $75); any other win
				// returns twice the bet. Both also add the bonus.
				if (playerTotal == 21) {
					if (playerCount == 2) {
						score.Add(betScore.Get() * 3);
						lastWinScore.SetScore(betScore.Get() * 3);
						score.Add(bonusAmount);
						lastWinScore.Add(bonusAmount);
						BobSystem.CreateBob(45, (ScreenWidth - BobSystem.GetBobShapeWidth(13)) / 2, (ScreenBottom - BobSystem.GetBobShapeHeight(13)) / 2, 13);
						BobSystem.SetBobDrawLast(45, true);
						pause(1000);
					} else {
						score.Add(betScore.Get() * 2);
						lastWinScore.SetScore(betScore.Get() * 2);
						score.Add(bonusAmount);
						lastWinScore.Add(bonusAmount);
						BobSystem.CreateBob(45, (ScreenWidth - BobSystem.GetBobShapeWidth(3)) / 2, (ScreenHeight - BobSystem.GetBobShapeHeight(3)) / 2, 3);
						BobSystem.SetBobDrawLast(45, true);
						pause(1000);
					}
				} else {
					score.Add(bonusAmount);
					score.Add(betScore.Get() * 2);
					lastWinScore.SetScore(betScore.Get() * 2);
					lastWinScore.Add(bonusAmount);
					BobSystem.CreateBob(45, (ScreenWidth - BobSystem.GetBobShapeWidth(3)) / 2, (ScreenHeight - BobSystem.GetBobShapeHeight(3)) / 2, 3);
					BobSystem.SetBobDrawLast(45, true);
					pause(1000);
				}
				BobSystem.EnableBob(45, false);
			} else {
				// push or dealer wins
				if (dealerTotal == playerTotal) {
					// A push returns just the stake; a loss adds nothing, since the stake was
					// already taken in bettingPhase.
					score.Add(betScore.Get());
					lastWinScore.SetScore(betScore.Get());
					BobSystem.CreateBob(45, (ScreenWidth - BobSystem.GetBobShapeWidth(5)) / 2, (ScreenHeight - BobSystem.GetBobShapeHeight(5)) / 2, 5);
					BobSystem.SetBobDrawLast(45, true);
					pause(1000);
					BobSystem.EnableBob(45, false);
				} else {
					lastWinScore.SetScore(0);
					BobSystem.CreateBob(45, (ScreenWidth - BobSystem.GetBobShapeWidth(4)) / 2, (ScreenHeight - BobSystem.GetBobShapeHeight(4)) / 2, 4);
					BobSystem.SetBobDrawLast(45, true);
					pause(1000);
					BobSystem.EnableBob(45, false);
				}
			}
		}

		// Saves the balance after every completed hand.
		if (!stopped) {
			// save any payouts or losses
			SaveGameData(false);
		}
		playerCount = 0;
		dealerCount = 0;
		playerTotal = 0;
		playerHardTotal = 0;
		dealerTotal = 0;
	}

	/**
	 * Adds a dealer card, drawn from the deck when pocketId is negative or given directly
	 * otherwise. It then slides the card's bob from above the screen to the dealer row at (cardX,
	 * 60).
	 */
	private void dealDealerCard(int pocketId) {
		if (pocketId < 0) {
			dealerCards[dealerCount++] = deck.TakeCard();
		} else {
			dealerCards[dealerCount++] = pocketId;
		}
		// slide the card in from above the screen to the dealer's row
		int x, y, endX, endY, endSpeed;
		// Starts off the top at y -34, so the slide down to y 60 is 94 pixels, or 47 steps of 2.
		y = -34;
		x = ScreenWidth / 2 - 13;
		endY = 60;
		endSpeed = 2;
		// Dealer card i uses bob 5 + i.
		int bobId = 5 + (dealerCount - 1);
		endX = cardX;

		BobSystem.EnableBob(38, false);
		BobSystem.EnableBob(39, false);
		// The second dealer card uses the card-back shape; others show their face frame, with
		// column card % 100 and row card / 100 - 1.
		if (dealerCount == 2) {
			// dealer's second card is dealt face down
			BobSystem.CreateBob(bobId, x, -34, 9);
		} else {
			BobSystem.CreateBob(bobId, x, -34, 20, false);
			BobSystem.SetBobFrames(bobId, 13, 4);
			BobSystem.DisplayBobFrame(bobId, dealerCards[dealerCount-1]%100, dealerCards[dealerCount-1]/100-1);
			BobSystem.EnableBob(bobId, true);
		}

		BobSystem.SetBobDrawLast(bobId, true);
		int speed = 2;
		// The start x can lie on either side of cardX, so each branch moves x only toward it,
		// clamping on the last step so the loop can end exactly on target.
		if (x > endX) {
			while ((x != endX) || (y != endY)) {
				if (x > endX) {
					x-=speed;
					if (x < endX) {
						x = endX;
					}
				}
				if (y < endY) {
					y+=speed;
					if (y > endY) {
						y = endY;
					}
				}
				BobSystem.SetBobXY(bobId, x, y);
				pause(endSpeed);
			}
		} else {
			while ((x != endX) || (y != endY)) {
				if (x < endX) {
					x+=speed;
					if (x > endX) {
						x = endX;
					}
				}
				if (y < endY) {
					y+=speed;
					if (y > endY) {
						y = endY;
					}
				}
				BobSystem.SetBobXY(bobId, x, y);
				pause(endSpeed);
			}
		}
	}

	/**
	 * Places the dealer cards and recomputes dealerTotal and dealerHardTotal. When showDown is
	 * true, the existing bobs only move, so the hole card keeps its back. When it is false, every
	 * card is rebuilt face up.
	 */
	private void layoutDealerCards(boolean showDown) {
		dealerTotal = 0;
		dealerHardTotal = 0;

		for (int i = 0; i < dealerCount; i++) {
			// position all bobs as loaded into card deck
			if (!showDown) {
				// Cards are 14 pixels apart, and the group shifts left as it grows so the last
				// card sits at cardX + 1; with three cards they land at cardX - 27, -13 and +1.
				BobSystem.CreateBob(5 + i, cardX + 1 + (-(dealerCount - 1)) * 14 + (i * 14), 60, 20, false);
				BobSystem.SetBobFrames(5 + i, 13, 4);
				BobSystem.DisplayBobFrame(5 + i, dealerCards[i] % 100, dealerCards[i] / 100 - 1);
				BobSystem.SetBobDrawLast(5 + i, true);
				BobSystem.EnableBob(5 + i, true);
			} else {
				BobSystem.SetBobXY(5 + i, cardX + 1 + (-(dealerCount - 1)) * 14 + (i * 14), 60);
			}

			// An ace counts 11 only if that keeps the running total at 21 or less, while the hard
			// total always counts it as 1.
			int cardValue = deck.GetCardValue(dealerCards[i]);
			if ((cardValue == 1) && (dealerTotal + 11 <= 21)) {
				cardValue = 11;
				dealerTotal += cardValue;
				dealerHardTotal += 1;
			} else {
				dealerTotal += cardValue;
				dealerHardTotal += cardValue;
			}
		}

		// count aces as 1 if 11 would bust
		if (dealerTotal != dealerHardTotal) {
			// One correction after the loop: with A, 9, 5 the totals go 11/1, 20/10, 25/15, and 25
			// over 21 falls back to the hard 15.
			if (dealerTotal > 21) {
				dealerTotal = dealerHardTotal;
			}
		}
	}

	/**
	 * Draws a player card and slides its bob from above the screen toward the right side of the
	 * player row. The earlier cards are laid out before the slide and all cards after it, which
	 * also updates the totals.
	 */
	private void dealPlayerCard() {
		playerCards[playerCount++] = deck.TakeCard();
		// slide the card in from above the screen to the player's row
		int x, y, endX, endY, endSpeed;
		// Steps are 6 pixels with a 10 ms pause; x only moves right toward ScreenWidth - 50, and y
		// only moves down to dealY.
		y = -34;
		endY = dealY;
		endSpeed = 10;
		x = ScreenWidth / 2 - 13;
		endX = ScreenWidth - 50;
		// Player card i uses bob 16 + i.
		int last = 16 + playerCount - 1;

		BobSystem.EnableBob(38, false);
		BobSystem.EnableBob(39, false);
		BobSystem.CreateBob(last, x, -34, 20, false);
		BobSystem.SetBobFrames(last, 13, 4);
		BobSystem.DisplayBobFrame(last, playerCards[playerCount-1]%100, playerCards[playerCount-1]/100-1);
		BobSystem.SetBobDrawLast(last, true);
		BobSystem.EnableBob(last, true);
		// Excluding the moving card keeps the displayed total on the previous cards until the
		// slide finishes.
		layoutPlayerCards(true);

		int speed = 6;
		while ((x != endX) || (y != endY)) {
			if (x < endX) {
				x+=speed;
				if (x > endX) {
					x = endX;
				}
			}
			if (y < endY) {
				y+=speed;
				if (y > endY) {
					y = endY;
				}
			}
			BobSystem.SetBobXY(last, x, y);
			pause(endSpeed);
		}
		layoutPlayerCards(false);
	}

	/**
	 * Rebuilds the player card bobs and recomputes playerTotal and playerHardTotal, leaving out
	 * the newest card when exclude is set. With no cards to lay out, both totals stay 0 and
	 * numbersX is unchanged.
	 */
	private void layoutPlayerCards(boolean exclude) {
		playerTotal = 0;
		playerHardTotal = 0;
		int totalCards = playerCount;
		if (exclude) {
			totalCards--;
		}
		if (totalCards <= 0) {
			return;
		}
		for (int i = 0; i < totalCards; i++) {
			// Cards are 14 pixels apart, ending near tableX + 200; two cards sit at tableX + 172
			// and tableX + 186.
			BobSystem.CreateBob(16 + i, tableX + ((200 - (14 * totalCards)) + (i * 14)), dealY, 20, false);
			BobSystem.SetBobFrames(16 + i, 13, 4);
			BobSystem.DisplayBobFrame(16 + i, playerCards[i]%100, playerCards[i]/100-1);
			BobSystem.SetBobDrawLast(16 + i, true);
			BobSystem.EnableBob(16 + i, true);
			int cardValue;
			// An ace counts 11 when that fits within 21; the hard total counts it as 1.
			if ((cardValue = deck.GetCardValue(playerCards[i])) == 1 && (playerTotal + 11 <= 21)) {
				cardValue = 11;
				playerTotal += cardValue;
				playerHardTotal += 1;
			} else {
				playerTotal += cardValue;
				playerHardTotal += cardValue;
			}

			// count aces as 1 if 11 would bust
			if (playerTotal != playerHardTotal) {
				// Corrected after each card: A, 6, 9 goes 11/1, 17/7, then 26/16, which falls back
				// to 16.
				if (playerTotal > 21) {
					playerTotal = playerHardTotal;
				}
			}

		}
		// Puts the total to the left of the card row, right-aligned by the total's font width; it
		// moves 14 pixels left for each extra card.
		numbersX = ScreenWidth - 10 - 50 - (14 * totalCards) + 14 + (numbersOffset * 14) - font.stringWidth(String.valueOf(playerTotal));
	}

	/**
	 * Left means the LEFT game action or keypad 1, 4 or 7.
	 */
	private static boolean isLeftKey(int keyCode) {
		int action = Canvas.getGameAction(keyCode);
		if (action == Canvas.LEFT || keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM7) {
			return true;
		}
		return false;
	}
	/**
	 * Right means the RIGHT game action or keypad 3, 6 or 9.
	 */
	private static boolean isRightKey(int keyCode) {
		int action = Canvas.getGameAction(keyCode);
		if (action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.KEY_NUM9) {
			return true;
		}
		return false;
	}
	/**
	 * Fire means the FIRE game action or keypad 5; ProcessKeyPressed treats it like the left
	 * button.
	 */
	private static boolean isFireKey(int keyCode) {
		int action = Canvas.getGameAction(keyCode);
		if (action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
			return true;
		}
		return false;
	}

	public void PreUpdateScreen(Graphics g) {
		if (GameState == 2) {
	   		drawTable(g);
		}
	}

	/**
	 * Draws the overlays for the current state. Play shows the bet window or chips, the totals,
	 * the bonus, the last win and the ad. The splash shows a site line, the menu shows the sound
	 * message, and setup shows its prompts. Status lines and the soft-key labels come last.
	 */
	public void PostUpdateScreen(Graphics g) {
		g.setFont(font);
		if (GameState == 2) {
			if (betWindowVisible) {
					// Bet buttons sit 25 pixels apart and appear only when the balance covers
					// them, using the same thresholds as bettingPhase.
					g.drawImage(betWindowImage, tableX + 21, tableTop + bottomImage.getHeight() - 103, 0);
					g.drawImage(betImages[0], tableX + 21 + 4, tableTop + bottomImage.getHeight() - 103 + 21, 0);
					if( score.Get() >= 5 ) {
						g.drawImage(betImages[1], tableX + 21 + 4 + 25, tableTop + bottomImage.getHeight() - 103 + 21, 0);
					}

					if( score.Get() >= 25 ) {
						g.drawImage(betImages[2], tableX + 21 + 4 + 50, tableTop + bottomImage.getHeight() - 103 + 21, 0);
					}

					if( score.Get() >= 50 ) {
						g.drawImage(betImages[3], tableX + 21 + 4 + 75, tableTop + bottomImage.getHeight() - 103 + 21, 0);
					}
			}
			else {
				// draw stack or 1, 2 chips
				if( betScore.Get() == 1 ) {
					// Doubled bets (2, 10, 100) show two chips of the base value side by side;
					// other amounts, such as 0 after an insurance refund, show no chip.
					g.drawImage(tokenImages[0], tableX + (bottomImage.getWidth() - 2 - tokenImages[0].getWidth()), dealY - 2 - tokenImages[0].getHeight(), 0);
				} else if( betScore.Get() == 2 ) {
					g.drawImage(tokenImages[0], tableX + (bottomImage.getWidth() - 2 - tokenImages[0].getWidth()), dealY - 2 - tokenImages[0].getHeight(), 0);
					g.drawImage(tokenImages[0], tableX + (bottomImage.getWidth() - 4 - tokenImages[0].getWidth() * 2), dealY - 2 - tokenImages[0].getHeight(), 0);
				} else if( betScore.Get() == 5 ) {
					g.drawImage(tokenImages[1], tableX + (bottomImage.getWidth() - 2 - tokenImages[0].getWidth()), dealY - 2 - tokenImages[0].getHeight(), 0);
				} else if( betScore.Get() == 10 ) {
					g.drawImage(tokenImages[1], tableX + (bottomImage.getWidth() - 2 - tokenImages[0].getWidth()), dealY - 2 - tokenImages[0].getHeight(), 0);
					g.drawImage(tokenImages[1], tableX + (bottomImage.getWidth() - 4 - tokenImages[0].getWidth() * 2), dealY - 2 - tokenImages[0].getHeight(), 0);
				} else if( betScore.Get() == 25 ) {
					g.drawImage(tokenImages[2], tableX + (bottomImage.getWidth() - 2 - tokenImages[0].getWidth()), dealY - 2 - tokenImages[0].getHeight(), 0);
				} else if( betScore.Get() == 50 ) {
					g.drawImage(tokenImages[3], tableX + (bottomImage.getWidth() - 2 - tokenImages[0].getWidth()), dealY - 2 - tokenImages[0].getHeight(), 0);
				} else if( betScore.Get() == 100 ) {
					g.drawImage(tokenImages[3], tableX + (bottomImage.getWidth() - 2 - tokenImages[0].getWidth()), dealY - 2 - tokenImages[0].getHeight(), 0);
					g.drawImage(tokenImages[3], tableX + (bottomImage.getWidth() - 4 - tokenImages[0].getWidth() * 2), dealY - 2 - tokenImages[0].getHeight(), 0);
				}
			}

			// A soft hand shows two numbers: the hard total below and the soft total one glyph
			// height above it.
			if (playerTotal > 0) {
				if (playerTotal != playerHardTotal) {
					// soft total drawn above the hard total
					DrawNumbers(g, numbersX, dealY + 71 - numbersImage.getHeight(), String.valueOf(playerHardTotal));
					DrawNumbers(g, numbersX, dealY + 71 - (numbersImage.getHeight() * 2), String.valueOf(playerTotal));
				} else {
					DrawNumbers(g, numbersX, dealY + 71 - numbersImage.getHeight(), String.valueOf(playerTotal));
				}
			}

			// The bonus label and amount sit at fixed y 99 and 118, beside the last-win label.
			if (bonusAmount > 0) {
				g.drawImage(bonusImage, tableX + (ScreenWidth - lastWinImage.getWidth() - 6), 99, 0);
				DrawNumbers(g, tableX + (ScreenWidth - lastWinImage.getWidth() - 6) + 26 - (GetNumbersWidth(String.valueOf(bonusAmount)) / 2), 118, String.valueOf(bonusAmount));
			}

			if (dealerTotal > 0) {
				// The dealer total appears only after the reveal, so the hole card's value stays
				// hidden during the player's turn.
				if (dealerDone) {
					if (dealerTotal != dealerHardTotal) {
						// soft total drawn above the hard total
						DrawNumbers(g, cardX + 50 + 2, 131 - numbersImage.getHeight(), String.valueOf(dealerHardTotal));
						DrawNumbers(g, cardX + 50 + 2, 131 - (numbersImage.getHeight() * 2), String.valueOf(dealerTotal));
					} else {
						DrawNumbers(g, cardX + 50 + 2, 131 - numbersImage.getHeight(), String.valueOf(dealerTotal));
					}
				}
			}

			if (lastWinScore.Get() != 0) {
				g.drawImage(lastWinImage, tableX + (ScreenWidth - lastWinImage.getWidth() - 6), 62, 0);
				DrawNumbers(g, tableX + (ScreenWidth - lastWinImage.getWidth() - 6) + 26 - (GetNumbersWidth(lastWinScore.Text) / 2), 80, lastWinScore.Text);
			}

			DrawAd(g);
		} else if (GameState == 0) {
			g.setClip(0, 0, ScreenWidth, ScreenHeight);
			copyrightX = ScreenWidth - font.stringWidth("www.studio.example");
			copyrightY = ScreenHeight - font.getHeight();
			g.setColor(200, 200, 200);
			g.setFont(font);
			g.drawString("www.studio.example", copyrightX, copyrightY, 0);
		} else if (GameState == 1) {
			drawSoundMessage(g);
		}
		g.setClip(0, 0, ScreenWidth, ScreenHeight);

		// Setup prompts follow setupStep: 1 and 2 ask for the soft keys, 3 to 5 name a sound
		// format, and anything above 45 blanks the screen.
		if (GameState == 6) {
			g.setFont(font);
			g.setColor(0, 200, 0);
			drawCenteredLine(g, "Game Setup", 1);
			if (setupStep <= 2) {
				g.setColor(250, 250, 0);
				drawCenteredLine(g, "Set Soft Keys", font.getHeight() * 3);
				g.setColor(250, 250, 250);
				drawCenteredLine(g, "Press the button", font.getHeight() * 5);
				drawCenteredLine(g, "under the screen", font.getHeight() * 6);
				if (setupStep == 1) {
					drawCenteredLine(g, "on the Left.", font.getHeight() * 7);
				} else {
					drawCenteredLine(g, "on the Right.", font.getHeight() * 7);
				}
			} else {
				if (setupStep > 45) {
					g.setClip(0, 0, ScreenWidth, ScreenHeight);
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, ScreenWidth, ScreenHeight);
				} else {
					g.setColor(250, 250, 0);
					drawCenteredLine(g, "Setup Sound", font.getHeight() * 3);
					g.setColor(250, 250, 250);
					if (setupStep == 3) {
						drawCenteredLine(g, "Trying MP3", font.getHeight() * 5);
					}
					if (setupStep == 4) {
						drawCenteredLine(g, "Trying MPEG", font.getHeight() * 5);
					}
					if (setupStep == 5) {
						drawCenteredLine(g, "Trying AMR", font.getHeight() * 5);
					}
					drawCenteredLine(g, "Did you hear the sound?", font.getHeight() * 7);
				}
			}
		}

		if (checkingVersion) {
			drawCenteredColorLine(g, "Checking Version...", 2, 250, 250, 250);
		}

		// Outside play, the download message replaces the rest of the overlay, and the method
		// returns before the labels.
		if (adLoading) {
			if (GameState == 2) {
				drawCenteredColorLine(g, "Downloading data...", 2, 250, 250, 250);
			} else {
				drawCenteredColorLine(g, "Downloading data...", 15, 250, 250, 250);
				return;
			}
		}

		if (GameState == 7) {
			DrawAd(g);
		}

		// Soft-key labels sit in the bottom corners, with the right label right-aligned two pixels
		// from the edge.
		if( GameState != 0 ) {
			drawOutlinedText(g, 2, ScreenHeight - font.getHeight() - 1, leftLabel, 255, 255, 0);
			drawOutlinedText(g, ScreenWidth - font.stringWidth(rightLabel) - 2, ScreenHeight - font.getHeight() - 2, rightLabel, 255, 255, 0);
		}
	}
	/**
	 * Centres text horizontally at the given y using the game font.
	 */
	private void drawCenteredLine(Graphics g, String text, int y) {
		g.drawString(text, (ScreenWidth - font.stringWidth(text)) / 2, y, 0);
	}
	/**
	 * Reads the saved game and soft keys. The main record holds EULA Y/N, sound Y/N, the flags as
	 * one character and a separator, then the balance in decimal. For example, "YN", character 3,
	 * "A250" means accepted, sound off, flags 3 and $250. A leading '*' instead gives defaults
	 * with $200.
	 */
	private void loadRecords() {
		try {
			rs = RecordStore.openRecordStore("grbjdata", true);
		} catch (Exception e) {
		}
		String data = readRMS();

		try {
			rs.closeRecordStore();
		} catch (Exception e) {
		}

		// This branch returns before the soft-key stores are read, so both codes stay 0 and the
		// splash runs setup.
		if (data.charAt(0) == '*') {
			soundOn = true;
			score.SetScore(200);
			flags = 0;
			softKeyLeft = 0;
			softKeyRight = 0;
			eulaAccepted = false;
			return;
		}

		eulaAccepted = false;
		if (data.charAt(0) == 'Y') {
			eulaAccepted = true;
		}

		soundOn = false;
		if (data.charAt(1) == 'Y') {
			soundOn = true;
		}

		flags = data.charAt(2);

		// The balance starts at the fifth character, skipping the separator at index 3.
		score.SetScore(Long.parseLong(data.substring(4, data.length()), 10));

		try {
			rs = RecordStore.openRecordStore("GRBJ_SKL", true);
		} catch (Exception e) {
		}
		String data2 = readRMS();
		try {
			rs.closeRecordStore();
		} catch (Exception e) {
		}
		try {
			// A soft-key record that does not parse as a number resets both codes to 0, so setup
			// runs again; the right key is not read in that case.
			softKeyLeft = (int) Long.parseLong(data2, 10);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
			softKeyLeft = 0;
			softKeyRight = 0;
			return;
		}

		try {
			rs = RecordStore.openRecordStore("GRBJ_SKR", true);
		} catch (Exception e) {
		}
		String data3 = readRMS();
		try {
			rs.closeRecordStore();
		} catch (Exception e) {
		}
		try {
			softKeyRight = (int) Long.parseLong(data3, 10);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
			softKeyLeft = 0;
			softKeyRight = 0;
			return;
		}
	}

	/**
	 * Saves game data to the record store, and the soft key setup too when saveSetup is set.
	 */
	public void SaveGameData(boolean saveSetup) {
		// Builds the same layout loadRecords parses: two Y/N characters, the flags byte, the 'A'
		// separator, then the decimal balance.
		String dataString = "";
		if (eulaAccepted) {
			dataString = dataString + 'Y';
		} else {
			dataString = dataString + 'N';
		}

		if (soundOn) {
			dataString = dataString + 'Y';
		} else {
			dataString = dataString + 'N';
		}
		dataString = dataString + ((char) (flags & 0xff));

		dataString = dataString + 'A';

		dataString = dataString + String.valueOf(score.Get());

		// The old data is removed before the store is reopened with create enabled and the new
		// string written.
		deleteRMS();

		try {
			rs = RecordStore.openRecordStore("grbjdata", true);
		} catch (Exception e) {
		}
		writeStream(dataString);

		try {
			rs.closeRecordStore();
		} catch (Exception e) {
		}

		// Each soft-key code is stored as a decimal string in its own store, and only when asked,
		// so ordinary saves leave the setup alone.
		if (saveSetup) {
			deleteRMSByName("GRBJ_SKL");
			deleteRMSByName("GRBJ_SKR");

			dataString = String.valueOf(softKeyLeft);
			try {
				rs = RecordStore.openRecordStore("GRBJ_SKL", true);
			} catch (Exception e) {
			}
			writeStream(dataString);

			try {
				rs.closeRecordStore();
			} catch (Exception e) {
			}
			dataString = String.valueOf(softKeyRight);
			try {
				rs = RecordStore.openRecordStore("GRBJ_SKR", true);
			} catch (Exception e) {
			}
			writeStream(dataString);

			try {
				rs.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Game thread body. It checks the version first, and a mismatch or network failure goes to the
	 * upgrade screen instead of play. It then ticks until stop() replaces the thread or stopped is
	 * set.
	 */
	public void run() {
		Thread curThread = Thread.currentThread();
		pause(5);
		if (!checkVersion()) {
			showUpgradeRequired();
			return;
		}

		try {
			while ((curThread == thread) && (!stopped)) {
				long startTime = System.currentTimeMillis();

				Tick();

				// handle modal dialog reset time if exists
				if (RestartTimer) {
					// After a tick that ran a modal wait, timing restarts so the next sleep is a
					// full 120 ms.
					startTime = System.currentTimeMillis();
					RestartTimer = false;
				}

				// sleep so other processes can run
				long sleepTime = 120 - (System.currentTimeMillis() - startTime);
				if (sleepTime > 0) {
					// wait() on this releases the monitor while idle, letting the synchronized
					// start() and stop() get in between ticks.
					synchronized(this) {
					   wait(sleepTime);
					}
				}
			}
		} catch (InterruptedException ex) {
			return;
		}
	}
	/**
	 * Ignores the call while a thread already exists; after stop() nulls it, a new thread can be
	 * started.
	 */
	public synchronized void start() {
		if( thread != null ) return;
		thread = new Thread(this);
		thread.start();
	}
	/**
	 * Nulling the thread ends run's loop at its next check, and stopped makes the blocking game
	 * loops return.
	 */
	public synchronized void stop() {
		thread = null;
		stopped=true;
	}
	/**
	 * Shows a modal alert and blocks the game thread until ExecuteCommand sets one of the answer
	 * flags. It returns false only when No was chosen; OK and Yes both return true.
	 */
	private boolean showDialog(String title, String message, boolean isYesNo) {
		Alert alert;
		okPressed = false;
		yesPressed = false;
		noPressed = false;
		alert = new Alert(title, message, null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		if (!isYesNo) {
			alert.addCommand(okCommand);
		} else {
			alert.addCommand(yesCommand);
			alert.addCommand(noCommand);
		}
		alert.setCommandListener(Canvas);
		Display.getDisplay(midlet).setCurrent(alert);
		// Input is cleared so a key held before the alert cannot count after it.
		LastKey = 0;
		resetActionFlags();
		IgnorePause = true;
		while (!okPressed && !yesPressed && !noPressed) {
			pause(100);
		}
		IgnorePause = false;
		Display.getDisplay(midlet).setCurrent(Canvas);
		if (noPressed) {
			return false;
		}
		return true;
	}
	/**
	 * Centres the outlined text horizontally at y in the given colour.
	 */
	private void drawCenteredColorLine(Graphics g, String text, int y, int r, int gr, int b) {
		drawOutlinedText(g, (ScreenWidth - font.stringWidth(text)) / 2, y, text, r, gr, b);
	}
	/**
	 * Draws the text in black at all nine offsets from -1 to 1 on each axis, then in colour on
	 * top, giving a one-pixel outline.
	 */
	private void drawOutlinedText(Graphics g, int x, int y, String text, int r, int gr, int b) {
		g.setFont(font);
		g.setColor(0, 0, 0);
		for (int i = -1; i < 2; i++) {
			for (int j = -1; j < 2; j++) {
				g.drawString(text, i + x, j + y, 0);
			}
		}
		g.setColor(r, gr, b);
		g.drawString(text, x, y, 0);
	}
	/**
	 * Blocks until the player presses the key to use as each soft key; ProcessKeyPressed stores
	 * raw codes in LastKey while setupStep is 1 or 2. Pressing '#' skips a side and leaves its
	 * code 0. The blank step lasts a second before normal input resumes.
	 */
	private void setupSoftKeys() {
		setupMode = true;
		setupStep = 1;
		LastKey = 0;
		softKeyLeft = 0;
		softKeyRight = 0;
		leftLabel = "Select Left";
		rightLabel = "";
		while (softKeyLeft == 0) {
			if (LastKey != Canvas.KEY_POUND && LastKey != 0) {
				softKeyLeft = LastKey;
			}
			if (LastKey == Canvas.KEY_POUND) {
				break;
			}
			pause(100);
		}
		LastKey = 0;
		leftLabel = "";
		rightLabel = "";
		pause(500);
		leftLabel = "";
		rightLabel = "Select Right ";
		setupStep = 2;
		while (softKeyRight == 0) {
			if (LastKey != Canvas.KEY_POUND && LastKey != 0) {
				softKeyRight = LastKey;
			}
			if (LastKey == Canvas.KEY_POUND) {
				break;
			}
			pause(100);
		}
		leftLabel = "";
		rightLabel = "";
		setupStep = 50;
		pause(1000);
		leftLabel = "";
		rightLabel = "";
		setupStep = 0;
		LastKey = 0;
		setupMode = false;
		soundMessage = "";
		soundMessageTimer = 0;
	}
	// show the in-game menu until it is closed or the game is quit
	public final void showQuitMenu() {
		// Labels are saved and restored so the hand or menu underneath gets its prompts back after
		// the menu closes.
		String lastLeft = leftLabel;
		String lastRight = rightLabel;
		leftLabel = "";
		rightLabel = "Cancel";
		// Bob 46 shows the menu image centred on screen until the menu closes.
		BobSystem.CreateBob(46, (ScreenWidth - BobSystem.GetBobShapeWidth(14)) / 2, (ScreenHeight - BobSystem.GetBobShapeHeight(14)) / 2, 14);
		BobSystem.SetBobDrawLast(46, true);
		LastKey = 0;
		resetActionFlags();
		cancelDialogOpen = true;
		// This loop blocks the caller, so a hand in progress continues where it stopped once the
		// menu closes.
		while (cancelDialogOpen) {
			// '#', 0 or the right soft key closes the menu; 2 also stops play and saves the balance.
			if (winButtonTwo || LastKey == Canvas.KEY_POUND || LastKey == Canvas.KEY_NUM0) {
				// 1 opens the instructions and keeps the menu open; 2 also exits and stops play
				// after saving the balance.
				cancelDialogOpen = false;
			}
			if (LastKey == Canvas.KEY_NUM1) {
				midlet.showInstructions();
				LastKey = 0;
				resetActionFlags();
			}
			if (LastKey == Canvas.KEY_NUM2) {
				cancelDialogOpen = false;
				midlet.exitGame();
				stopped = true;
				SaveGameData(false);
				LastKey = 0;
				resetActionFlags();
			}
			pause(100);
		}
		LastKey = 0;
		resetActionFlags();
		leftLabel = lastLeft;
		rightLabel = lastRight;
		BobSystem.EnableBob(46, false);
	}
	/**
	 * Requests a banner synchronously and sets the right label from it. Access denied by the user
	 * or an I/O failure exits the game. Any other sync failure leaves bannerItem null, so the
	 * bundled image and the "Upgrade Free" label are used.
	 */
	private void loadAd() {
		adLoading = true;
		bannerItem = null;
		IgnorePause = true;
		try {
			bannerItem = midlet.somaLibrary.getBanner(GameMIDlet.MY_SPACE_ID_STANDARD);
		} catch (SynchronizationException ex) {
			adLoading = false;
			ex.printStackTrace();
			if (ex.getReason() == SynchronizationException.REASON_ACCESS_NOT_ALLOWED_BY_USER || ex.getReason() == SynchronizationException.REASON_IO) {
				midlet.exitGame();
				stopped = true;
				IgnorePause = false;
				return;
			}
		}
		if (bannerItem != null) {
			// The right soft key label takes the text of the banner's own command.
			rightLabel = bannerItem.getCommand().getLabel();
		} else {
			rightLabel = "Upgrade Free";
		}
		ShowingInGameAd = true;
		adLoading = false;
		RestartTimer = false;
		IgnorePause = false;
	}
	/**
	 * Shows the EULA alert and blocks until Accept or Quit; it returns true only for Accept.
	 * ExecuteCommand puts the canvas back on the display for either answer.
	 */
	private boolean showEula() {
		Alert alert;
		acceptedEula = false;
		quitRequested = false;
		alert = new Alert("Important Notice", "BY CHOOSING TO RUN THE SOFTWARE, YOU EXPRESSLY AGREE TO THE EULA AND THE PRIVACY STATEMENT, AND CONSENT TO AUTOMATICALLY RECEIVE ADVERTISEMENTS ON YOUR MOBILE DEVICE IN CONNECTION WITH YOUR RECEIPT OF THE SMAATO SERVICE. YOUR WIRELESS SERVICE PROVIDER IS LIKELY TO IMPOSE DATA CHARGES AND TAXES (WHICH MAY VARY SIGNIFICANTLY BASED ON YOUR DATA PLAN WITH THE CARRIER) TO DATA TRANSFERS WHEN YOU ACCESS THE SMAATO SERVICE ON YOUR MOBILE DEVICE, INCLUDING THE DOWNLOAD OF SOFTWARE, CONTENT, INFORMATION AND ADVERTISEMENTS FROM CLIENT OR A THIRD PARTY.\n\nVisit wap.studio.example for more information.\n\n", null, AlertType.WARNING);
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(acceptCommand);
		alert.addCommand(quitCommand);
		alert.setCommandListener(Canvas);
		Display.getDisplay(midlet).setCurrent(alert);
		LastKey = 0;
		resetActionFlags();
		IgnorePause = true;
		while (!acceptedEula && !quitRequested) {
			pause(10);
		}
		IgnorePause = false;
		if (acceptedEula) {
			return true;
		}
		return false;
	}
	/**
	 * Paints the ad in one of two layouts. While loading, and in play when the in-game ad is off,
	 * nothing is drawn. The full page adds the "Brought to you by" heading and, with the bundled
	 * image, two lines under it. Any exception from the banner's paint is dropped so the frame
	 * still completes.
	 */
	public void DrawAd(Graphics g) {
		if( adLoading || !ShowingInGameAd && GameState == 2 ) return;
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
		if (!ShowingInGameAd) {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		}
		if (bannerItem != null) {
			if (!ShowingInGameAd) {
				drawCenteredColorLine(g, "Brought to you by:", 15, 250, 250, 250);
			}
			try {
				if (!ShowingInGameAd) {
					bannerItem.paint(0, 15 + (font.getHeight() * 2), ScreenWidth, ScreenHeight - (15 + (font.getHeight() * 3)), g);
				} else {
					bannerItem.paint(0, 0, ScreenWidth, ScreenHeight, g);
				}
			} catch (Exception ex) {
			}
		} else {
			if (!ShowingInGameAd) {
				drawCenteredColorLine(g, "Brought to you by:", 15, 250, 250, 250);
			}
			if (adImage != null) {
				if (!ShowingInGameAd) {
					g.drawImage(adImage, (ScreenWidth - adImage.getWidth()) / 2, 15 + font.getHeight() + 2, 0);
				} else {
					g.drawImage(adImage, (ScreenWidth - adImage.getWidth()) / 2, 0, 0);
				}
				if (!ShowingInGameAd) {
					drawCenteredColorLine(g, "Add sound to this", 15 + (font.getHeight() * 3) + 3 + adImage.getHeight(), 250, 250, 250);
					drawCenteredColorLine(g, "game for FREE!", 15 + (font.getHeight() * 4) + 3 + adImage.getHeight(), 250, 250, 250);
				}
			}
		}
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
	}
	/**
	 * Draws a string with the numbers image. For each glyph the clip is set to its cell, and the
	 * image is shifted left by that glyph's offset so only it shows. For example "$25" places '$'
	 * at x, '2' at x + 11 and '5' at x + 20. Characters other than digits and '$' draw nothing and
	 * do not advance x.
	 */
	public void DrawNumbers(Graphics g, int x, int y, String text) {
		for(charIndex = 0; charIndex < text.length(); charIndex++) {
			currentChar = text.charAt(charIndex);
			g.setClip(x, y, 8, 10);
			switch(currentChar) {
				case '0': g.setClip(x, y, 8 + 1, 10 + 1); g.drawImage(numbersImage, x - 12, y, 0); x += 9; break;
				case '1': g.setClip(x, y, 6 + 1, 10 + 1); g.drawImage(numbersImage, x - 25, y, 0); x += 7; break;
				case '2': g.setClip(x, y, 8 + 1, 10 + 1); g.drawImage(numbersImage, x - 36, y, 0); x += 9; break;
				case '3': g.setClip(x, y, 7 + 1, 10 + 1); g.drawImage(numbersImage, x - 48, y, 0); x += 8; break;
				case '4': g.setClip(x, y, 8 + 1, 10 + 1); g.drawImage(numbersImage, x - 60, y, 0); x += 9; break;
				case '5': g.setClip(x, y, 8 + 1, 10 + 1); g.drawImage(numbersImage, x - 72, y, 0); x += 9; break;
				case '6': g.setClip(x, y, 7 + 1, 10 + 1); g.drawImage(numbersImage, x - 85, y, 0); x += 8; break;
				case '7': g.setClip(x, y, 7 + 1, 10 + 1); g.drawImage(numbersImage, x - 97, y, 0); x += 8; break;
				case '8': g.setClip(x, y, 8 + 1, 10 + 1); g.drawImage(numbersImage, x - 108, y, 0); x += 9; break;
				case '9': g.setClip(x, y, 7 + 1, 10 + 1); g.drawImage(numbersImage, x - 121, y, 0); x += 8; break;
				case '$': g.setClip(x, y, 10 + 1, 10 + 1); g.drawImage(numbersImage, x, y, 0); x += 11; break;
			}
		}
		g.setClip(0, 0, ScreenWidth, ScreenHeight);
	}
	/**
	 * Returns the pixel width DrawNumbers advances for the string, so callers can centre it; "$25"
	 * gives 11 + 9 + 9 = 29.
	 */
	public int GetNumbersWidth(String text) {
		int totalWidth = 0;
		for(charIndex = 0; charIndex < text.length(); charIndex++) {
			currentChar = text.charAt(charIndex);
			switch(currentChar) {
				case '0': totalWidth += 8 + 1; break;
				case '1': totalWidth += 6 + 1; break;
				case '2': totalWidth += 8 + 1; break;
				case '3': totalWidth += 7 + 1; break;
				case '4': totalWidth += 8 + 1; break;
				case '5': totalWidth += 8 + 1; break;
				case '6': totalWidth += 7 + 1; break;
				case '7': totalWidth += 7 + 1; break;
				case '8': totalWidth += 8 + 1; break;
				case '9': totalWidth += 7 + 1; break;
				case '$': totalWidth += 10 + 1; break;
			}
		}
		return totalWidth;
	}
	/**
	 * Sends a GET and returns the body as a string in the platform's default encoding. A non-200
	 * reply returns the status code as text instead, for example "404". A URL that does not open
	 * an HTTP connection raises IllegalArgumentException, and both the stream and the connection
	 * are closed on every path.
	 */
	private static String fetchUrl(String url) throws IOException {
		HttpConnection c = null;
		InputStream is = null;
		String value;
		try {
			c = (HttpConnection) Connector.open(url);
			c.setRequestMethod(HttpConnection.GET);
			c.setRequestProperty("User-Agent", "Example Blackjack");
			c.setRequestProperty("Accept", "text/plain");
			c.setRequestProperty("Content-Type", "text/xml");
			int rc = c.getResponseCode();
			if (rc != HttpConnection.HTTP_OK) {
				// the response code is returned in place of the body
				return String.valueOf(rc);
			}
			is = c.openInputStream();

			// Get the length and process the data
			int len = (int) c.getLength();
			// With a known length, the loop reads until len bytes arrive or read returns -1.
			// Without one, each byte is appended as a char until end of stream.
			if (len > 0) {
				int actual = 0;
				int bytesread = 0;
				byte[] data = new byte[len];
				while ((bytesread != len) && (actual != -1)) {
					actual = is.read(data, bytesread, len - bytesread);
					bytesread += actual;
				}
				return new String(data);
			} else {
				String result = "";
				int ch;
				while ((ch = is.read()) != -1) {
					result = result + ((char) ch);
				}
				value = result;
			}
		} catch (ClassCastException e) {
			throw new IllegalArgumentException("Not an HTTP URL");
		} finally {
			if (is != null) {
				is.close();
			}
			if (c != null) {
				c.close();
			}
		}
		return value;
	}
	/**
	 * Returns true only when the fetched response equals GameMIDlet.VersionNumber exactly. Any
	 * difference, a status code in place of the body, or a network IOException returns false.
	 */
	private boolean checkVersion() {
		checkingVersion = true;
		try {
			versionResponse = fetchUrl("http://versions.studio.example/GRBlackjackG.php");
		} catch (IOException ex) {
			ex.printStackTrace();
			checkingVersion = false;
			return false;
		}
		if (versionResponse.compareTo(GameMIDlet.VersionNumber) != 0) {
			checkingVersion = false;
			return false;
		}
		checkingVersion = false;
		return true;
	}
	/**
	 * Shows the upgrade alert and blocks until its OK is chosen. It then opens the download page
	 * through a platform request and exits the game, whether or not the request could be made.
	 */
	private void showUpgradeRequired() {
		Alert alert;

		upgradeRequested = false;
		upgradeCommand = new Command("OK", Command.OK, 1);
		alert = new Alert("Upgrade Required!", "A new version of this game is available. Select OK to open your browser and download the newest version now. You can also upgrade by going to wap.studio.example on your mobile phone or to www.mobilestudio.example on your computer.", null, AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(upgradeCommand);
		alert.setCommandListener(Canvas);
		Display.getDisplay(midlet).setCurrent(alert);
		LastKey = 0;
		resetActionFlags();
		IgnorePause = true;
		while (!upgradeRequested) {
			pause(100);
		}
		Display.getDisplay(midlet).setCurrent(Canvas);
		IgnorePause = false;
		try {
			midlet.platformRequest("http://wap.studio.example/GamePages/Download/GRBlackjack/Auto.php");
		} catch (ConnectionNotFoundException ex) {
			ex.printStackTrace();
		}

		midlet.exitGame();
		stopped = true;
		pause(100);
	}
}
