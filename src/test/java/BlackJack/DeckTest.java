/*
 * Checks the deck without the game: a shuffle deals 52 different ids with valid suit and rank,
 * counting down as it goes, and the same seed repeats the order; values and suits come from the
 * id.
 */
package BlackJack;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DeckTest {
	@Test
	public void aShuffledDeckDealsEachOfItsCardsOnceInTheOrderItsSeedGives() {
		SGNCardDeck deck = new SGNCardDeck();
		GoSGNGameShell.seedRandom(7L);
		deck.Shuffle();
		Set<Integer> dealt = new HashSet<Integer>();
		int[] order = new int[52];
		for (int i = 0; i < 52; i++) {
			assertEquals(52 - i, deck.GetCardsLeftInDeck());
			order[i] = deck.TakeCard();
			assertTrue(order[i] / 100 >= 1 && order[i] / 100 <= 4 && order[i] % 100 <= 12);
			dealt.add(order[i]);
		}
		assertEquals(52, dealt.size());
		// Reseeding with 7 makes the next Shuffle draw the same swaps, so the deal must match
		// order card for card.
		GoSGNGameShell.seedRandom(7L);
		deck.Shuffle();
		for (int i = 0; i < 52; i++) assertEquals(order[i], deck.TakeCard());
	}

	@Test
	public void acesCountOneTensAndRoyalsTen() {
		SGNCardDeck deck = new SGNCardDeck();
		int[] values = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10 };
		for (int rank = 0; rank < 13; rank++) assertEquals(values[rank], deck.GetCardValue(300 + rank));
		assertEquals(3, deck.GetSuitFromCard(312));
	}
}
