/*
 * Turns sound off, wins a $1 hand and checks the record written after it; after quitting and
 * launching again, the title comes back with balance 201 and sound off, and neither the Bet: nor
 * the Play: help is shown a second time.
 */
package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SavedGameTest {
	@Test
	public void aHandIsSavedAndTheNextStartReadsItBack() throws Exception {
		Game game = betting(1);
		assertEquals(200, game.score.Get());
		press('*');
		stack(game, 109, 209, 107, 309);
		bet(game, '1');
		waitForChoice(game);
		press('2');
		waitForBets(game);
		assertEquals("YN" + (char) 3 + "A201", saved());

		quitByMenu(game);
		launch("1.11");
		waitFor(() -> GoSGNGameShell.GameState == 1);
		Game again = game();
		assertEquals(201, again.score.Get());
		assertFalse((Boolean) field(again, "soundOn"));
		press(LEFT);
		waitForBets(again);
		stack(again, 109, 209, 107, 309);
		press('1');
		waitForChoice(again);
		assertEquals(1, alerts.stream().filter("Bet:"::equals).count());
		assertEquals(1, alerts.stream().filter("Play:"::equals).count());
	}
}
