package BlackJack;

/*
 * One deck of 52 cards. A card id is suit * 100 + rank: suit 1 to 4, rank 0 (ace) to 12 (king).
 */
public class SGNCardDeck {

	private final int[] cards = new int[52];
	private int next = 52;

	// Refills the deck and shuffles it with the shell's shared random, so a seed repeats a deal.
	public void Shuffle() {
		for (int i = 0; i < 52; i++) {
			cards[i] = (i / 13 + 1) * 100 + i % 13;
		}
		for (int i = 51; i > 0; i--) {
			int j = GoSGNGameShell.randomScaled(i + 1);
			int card = cards[i];
			cards[i] = cards[j];
			cards[j] = card;
		}
		next = 0;
	}

	public int TakeCard() {
		return cards[next++];
	}

	public int GetCardsLeftInDeck() {
		return 52 - next;
	}

	// Ace 1, two to ten their value, jack, queen and king 10.
	public int GetCardValue(int card) {
		int rank = card % 100;
		return rank >= 9 ? 10 : rank + 1;
	}

	public int GetSuitFromCard(int card) {
		return card / 100;
	}
}
