/*
 * Leaves fifteen cards in the deck and blanks the right label before a bet, so the hand must start
 * from a fresh shuffle that puts "Upgrade Free" back.
 */
package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

public class ReshuffleTest {
	@Test
	public void aHandWithFewerThanSixteenCardsLeftShufflesAndLoadsTheAdAgain() throws Exception {
		Game game = betting(1);
		SGNCardDeck deck = (SGNCardDeck) field(game, "deck");
		Field next = SGNCardDeck.class.getDeclaredField("next");
		next.setAccessible(true);
		next.set(deck, 37);
		Field label = Game.class.getDeclaredField("rightLabel");
		label.setAccessible(true);
		label.set(game, "");
		// a plain hand from the new deck: no ace, no golden royal
		GoSGNGameShell.seedRandom(seedFor(c -> java.util.Arrays.stream(c).allMatch(id -> id % 100 > 0 && id % 100 < 10)));
		bet(game, '1');
		waitForChoice(game);
		assertEquals(48, deck.GetCardsLeftInDeck());
		assertEquals(8, GoSGNGameShell.BobSystem.GetBobShape(45));
		assertEquals("Upgrade Free", label.get(game));
	}
}
