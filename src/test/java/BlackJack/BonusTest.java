package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class BonusTest {
	@Test
	public void aGoldenRoyalDealtFirstPaysItsBonusWithTheWin() throws Exception {
		Game game = betting(1);
		stack(game, 109, 112, 107, 209);
		bet(game, '1');
		answer("Bonus Tickets:", "OK");
		waitForChoice(game);
		int bonus = (Integer) field(game, "bonusAmount");
		assertTrue(bonus > 0 && bonus % 100 == 0);
		press('2');
		waitForBets(game);
		assertEquals(200 - 1 + 2 + bonus, game.score.Get());

		// a king of another suit is no golden royal, and the help is not shown again
		stack(game, 109, 212, 107, 309);
		press('1');
		waitForChoice(game);
		assertEquals(0, field(game, "bonusAmount"));
		assertEquals(1, alerts.stream().filter("Bonus Tickets:"::equals).count());
	}
}
