package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class TotalsTest {
	static void totals(Game game, int soft, int hard) throws Exception {
		waitForChoice(game);
		assertEquals(soft, field(game, "playerTotal"));
		assertEquals(hard, field(game, "playerHardTotal"));
	}

	@Test
	public void anAceCountsElevenWhileItFitsAndTheDealerStandsOnSoftSeventeen() throws Exception {
		Game game = betting(1);
		// player ace and six against the dealer's six and ace; a ten makes the ace count one
		stack(game, 105, 100, 200, 205, 309);
		bet(game, '1');
		totals(game, 17, 7);
		press('1');
		totals(game, 17, 17);
		press('2');
		waitForBets(game);
		assertEquals(5, GoSGNGameShell.BobSystem.GetBobShape(45));

		// two aces are 12, or 2; a six makes 18, or 8
		stack(game, 109, 100, 107, 300, 105);
		press('1');
		totals(game, 12, 2);
		press('1');
		totals(game, 18, 8);
		press('2');
		waitForBets(game);
		assertEquals(5, GoSGNGameShell.BobSystem.GetBobShape(45));
	}
}
