/*
 * While betting, the right soft key labelled Upgrade Free saves the balance, ends the MIDlet and
 * opens the download page, which shows up in the emulator's messages.
 */
package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class UpgradeLinkTest {
	@Test
	public void theRightSoftKeyWhilePlayingSavesOpensTheDownloadPageAndEnds() throws Exception {
		Game game = betting(1);
		assertEquals("Upgrade Free", field(game, "rightLabel"));
		game.score.SetScore(123);
		press(RIGHT);
		waitFor(Host::ended);
		assertTrue(messages.toString().contains("http://wap.studio.example/GamePages/Download/GRBlackjack/Auto.php"));
		assertTrue(saved().endsWith("A123"));
	}
}
