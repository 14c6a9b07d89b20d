/*
 * Takes the first seed that gives the player two tens and the dealer 17 to 19 without an ace,
 * plays it by standing with the left soft key, and checks the deal order on the table and the $1
 * win.
 */
package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class HandTest {
	static int value(int card) {
		return new SGNCardDeck().GetCardValue(card);
	}

	static boolean plain(int card) {
		return card % 100 > 0 && card % 100 < 10;
	}

	@Test
	public void aSeededHandDealsInOrderAndTheLeftSoftKeyStandsOnTwentyToWin() throws Exception {
		// the player two tens, the dealer 17 to 19 without an ace
		long seed = seedFor(c -> c[1] % 100 == 9 && c[3] % 100 == 9 && plain(c[0]) && plain(c[2])
				&& value(c[0]) + value(c[2]) >= 17 && value(c[0]) + value(c[2]) < 20);
		int[] deal = firstFour(seed);
		Game game = betting(seed);
		bet(game, '1');
		assertEquals("I'll Stand", waitForChoice(game));
		assertEquals(9, GoSGNGameShell.BobSystem.GetBobShape(6));
		press(LEFT);
		waitForBets(game);
		// Bobs 5 and 6 show the dealer's cards, 16 and 17 the player's.
		assertArrayEquals(deal, new int[] { card(5), card(16), card(6), card(17) });
		assertEquals(3, GoSGNGameShell.BobSystem.GetBobShape(45));
		assertEquals(201, game.score.Get());
	}
}
