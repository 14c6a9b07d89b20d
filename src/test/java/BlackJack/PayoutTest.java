package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class PayoutTest {
	static final int WIN = 3, LOSE = 4, PUSH = 5, BUST = 6, CHARLIE = 7, BLACKJACK = 13;
	Game game;

	/** Bets $1 on a stacked hand, plays the keys and checks the banner and the change of balance. */
	void hand(int[] cards, String keys, int banner, long change) throws Exception {
		stack(game, cards);
		long before = game.score.Get();
		bet(game, '1');
		for (char key : keys.toCharArray()) {
			waitForChoice(game);
			press(key);
		}
		waitForBets(game);
		assertEquals(banner, GoSGNGameShell.BobSystem.GetBobShape(45));
		assertEquals(change, game.score.Get() - before);
	}

	@Test
	public void eachResultPaysWithTheStakeAlreadyTaken() throws Exception {
		game = betting(1);
		// blackjack 3x, with no choice asked
		hand(new int[] { 109, 100, 107, 209 }, "", BLACKJACK, 2);
		// win 2x: 20 stands, the dealer draws from 16 to 24
		hand(new int[] { 109, 209, 105, 309, 107 }, "2", WIN, 1);
		assertEquals("2", ((SGNScore) field(game, "lastWinScore")).Text);
		// push 1x: the dealer draws from 16 to 18
		hand(new int[] { 109, 209, 105, 307, 101 }, "2", PUSH, 0);
		// loss
		hand(new int[] { 109, 209, 107, 306 }, "2", LOSE, -1);
		// bust after two hits
		hand(new int[] { 109, 209, 107, 305, 301, 309 }, "11", BUST, -1);
		// five card charlie 2x, the dealer not played
		hand(new int[] { 109, 101, 107, 201, 301, 401, 102 }, "111", CHARLIE, 1);
		// double down on 11: a second stake, one card, 21 against 18 pays 2x the doubled bet
		hand(new int[] { 109, 105, 107, 204, 309 }, "3", WIN, 2);
		assertEquals(1, alerts.stream().filter("Play:"::equals).count());
	}
}
