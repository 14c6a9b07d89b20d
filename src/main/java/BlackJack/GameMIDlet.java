/*
 * Acts as the MIDlet for the blackjack game, tying a Game and the shared canvas held by
 * GoSGNGameShell to the device life cycle. The constructor builds the Game and gives the canvas a
 * back reference to this MIDlet. startApp shows the canvas, creates the SomaLibrary ad client
 * once, then starts canvas and game, and destroyApp stops both. GoSGNGameShell.Canvas must be set
 * before construction, and GoSGNGameShell.Paused gates startApp.
 */
package BlackJack;

import com.smaato.soma.SomaActionCallback;
import com.smaato.soma.SomaLibrary;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*
 * This is the functionality class for a mobile game, that is, the controller.
 * It hooks the game Canvas up to this MIDlet and listens for the Midlet events.  These are the life cycle events.
 */
public class GameMIDlet extends MIDlet implements SomaActionCallback {

	/**
	 * Taken from the static GoSGNGameShell.Canvas rather than created here, so it is the same
	 * canvas object other code reaches through that static.
	 */
	private SGNCanvas canvas;
	private Game game;
   
    public static final long MY_PUBLISHER_ID = 8772;
    public static final long MY_APPLICATION_ID = 127;
    public static final long MY_SPACE_ID_STANDARD = 165; // NORMAL BANNER
    /**
     * Null until the first startApp that gets past the Paused check, and kept for the MIDlet's
     * lifetime after that.
     */
    public SomaLibrary somaLibrary = null;
    /**
     * Inserted into the header of the instructions alert.
     */
    public static String VersionNumber = "1.11";
    
    public GameMIDlet()
    {
        super();
        game = new Game(this);
        // Reads a static field, so whatever sets GoSGNGameShell.Canvas must run first; if it is
        // still null, the next line throws.
        canvas = GoSGNGameShell.Canvas;
        canvas.TheGameMIDlet = this;
    }

    public void startApp()
    {

        // While the shared Paused flag is set, the call returns at once: the display is not
        // changed, no ad setup runs and nothing is started.
        if(GoSGNGameShell.Paused) return;
        Display display = Display.getDisplay(this);
        display.setCurrent(canvas);

        // The guard keeps later startApp calls from building another library.
        if(somaLibrary == null)
        {

    		long[] spaceIDs = new long[1]; // we need to specify an array of space ids. in this case it's only one space id.
    		spaceIDs[0] = MY_SPACE_ID_STANDARD;

    		// Create the library
    		somaLibrary = SomaLibrary.getInstance( MY_PUBLISHER_ID, MY_APPLICATION_ID, spaceIDs, display, this, true );
    		
    		// start caching one banner
    		this.somaLibrary.setNumberOfCachedBanners( 1 );
    		
    		// set live mode to true
    		somaLibrary.setServerLiveMode( true );
    		
        }
        canvas.start();
        GoSGNGameShell.Paused = false;
        game.start();
    }

    public Display getDisplay()
    {
        return Display.getDisplay(this);
    }
    /**
     * Does nothing, so a system pause neither stops the canvas or game nor sets Paused.
     */
    public void pauseApp()
    {
    }
    public void destroyApp(boolean unconditional)
    {
        canvas.stop();
        game.stop();
    }
    /**
     * Stops canvas and game through destroyApp before telling the platform that the MIDlet has
     * ended.
     */
    public final void exitGame()
    {
        destroyApp(false);
        notifyDestroyed();
    }
    /**
     * Replaces the current screen with a help alert whose text covers the betting keys, play
     * rules, payouts, the gold royal card bonus and credits.
     */
    public final void showInstructions()
    {
        Alert alert = new Alert("Instructions", "Golden Royal Blackjack:\nVersion "+VersionNumber+"\n\n"+
        		"\n\nStart Game:\nSelect Play to start the game."+
        		"\n\nObject:\nThe object in Blackjack is to get closer to 21 than the dealer does without going over."+
        		"\n\nBetting:\nPress 1 to bet 1, 2 to bet 5, 3 to bet 25, or 4 to bet 50. You may not bet more money than you have."+
        		"\n\nPlaying:\nAfter the cards are dealt, the player has two cards one of which is face down, you also have two cards. "
        		+"The total of your cards is shown next to your cards. Aces in Blackjack can be either a 11 or a 1. "
        		+"If you have an ace both possible values are shown with the ace as a 11 displayed above the total of the ace as a 1. If the ace being a 11 is over 21 it will automatically be counted as a 1. "
        		+"Jacks, Queens, and Kings are counted as tens. "
        		+"If the dealer is showing an ace then you have the option of purchasing Insurance. Insurance means that if the dealer has a blackjack you get your bet back. However is the dealer does not then you lose the Insurance cost. "
        		+"Next you have the option to Hit, Double Down, or Stand. If you choose Double Down you will double your bet but get just one more card. Choose Hit to get another card, or Stand to end your turn. "
        		+"Continue choosing from Hit or Stand until you hit 21, bust ( go over 21 ), or end your turn by selecting Stand. "
        		+"After your turn, the dealer will show you the face down card. The dealer will then hit until his total is at least 17. The dealer always counts aces as 11's unless the total would go over 21. "
        		+"If you are closer to 21 than the dealer is, you win. If the dealer ties your hand it is called a push and you get your bet back. If you busted or the dealer is closer to 21 than you are, you lose. "
        		+"If you get 21 with just two cards that is called a Blackjack and you win twice your bet plus half your bet. If you get five cards without going over 21 that is called a 5 Card Charlie and you win. " 
        		+"Sometimes you will be dealt a royal card ( Jack, Queen, or King ) that is gold instead of the normal white. If this is one of the first two cards dealt to you then a Bonus is available. "
        		+"If you win the hand you will win the Bonus which is displayed above your cards."+
        		"\n\nCredits:\n\nAcme Play.:\nProgram:\n  John Doe\n\nGraphics:\n  Jane Roe\n\nTesting:\n  Alex Smith\n  Sam Taylor\n"+
        		"\nFor more information and more games visit "+
        		"http://www.acmeplay.example on your computer or http://wap.acmeplay.example on your phone.\n"+
        		"Developed by Acme Play.\n\n"+
        		"Acme Play is a brand of the Bluefield Media Group\n\n"+
        		"Implementation & Software Copyright © 2007 Bluefield Media Group Inc. Acme Play and its logo are TM of the Bluefield Media Group. All Rights reserved.\n",null,null);
        
        // With FOREVER the alert stays until the user dismisses it, after which setCurrent(Alert)
        // returns to the screen that was current before.
        alert.setTimeout(Alert.FOREVER);

        Display display = Display.getDisplay(this);
        display.setCurrent(alert);
    }
}
