/*
 * Plays two hands against a dealer ace: with the dealer's blackjack under it, taking the $1
 * insurance on a $1 bet leaves the balance at 200; with ace and eight, the $3 insurance on a $5
 * bet is lost and a standing 20 still wins $10.
 */
package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class InsuranceTest {
	@Test
	public void insuranceAgainstTheDealersAceRefundsOnBlackjackAndIsLostOtherwise() throws Exception {
		Game game = betting(1);
		stack(game, 100, 209, 109, 307);
		bet(game, '1');
		waitFor(() -> "Take Insurance?".equals(alertTitle()));
		assertTrue(((Alert) current()).getString().contains("$1."));
		command("Yes");
		waitForBets(game);
		assertEquals(200, game.score.Get());

		stack(game, 100, 209, 107, 309);
		press('2');
		waitFor(() -> "Take Insurance?".equals(alertTitle()));
		assertTrue(((Alert) current()).getString().contains("$3."));
		command("Yes");
		answer("Insurance Lost!", "OK");
		waitForChoice(game);
		assertEquals(200 - 5 - 3, game.score.Get());
		press('2');
		waitForBets(game);
		assertEquals(200 - 5 - 3 + 10, game.score.Get());
	}
}
