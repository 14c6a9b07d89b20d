/*
 * With a $20 balance, '3' takes nothing and leaves the bet window open, while '2' and then the
 * left soft key each stake $5; at a zero balance '1' still deals and the balance stays 0.
 */
package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class BettingTest {
	@Test
	public void keysBetWhatTheBalanceAllowsAndTheBalanceStopsAtZero() throws Exception {
		Game game = atTitle();
		game.score.SetScore(20);
		play(game);
		press('3');
		Thread.sleep(300);
		assertTrue((Boolean) field(game, "betWindowVisible"));
		assertEquals(20, game.score.Get());
		// The player's 20 beats the dealer's 18.
		stack(game, 109, 209, 107, 309);
		bet(game, '2');
		waitForChoice(game);
		assertEquals(15, game.score.Get());
		press('2');
		waitForBets(game);
		assertEquals(25, game.score.Get());

		stack(game, 109, 209, 107, 306);
		press(LEFT);
		waitForChoice(game);
		assertEquals(20, game.score.Get());
		game.score.SetScore(0);
		press('2');
		waitForBets(game);

		stack(game, 109, 209, 107, 306);
		press('1');
		waitForChoice(game);
		assertEquals(0, game.score.Get());
		assertEquals(1, alerts.stream().filter("Bet:"::equals).count());
	}
}
