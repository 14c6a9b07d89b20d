/*
 * From the title, 0 opens the menu and 1 shows the instructions, after which the menu is still
 * open; 0 closes it, and 0 then 2 at the bet window saves the balance and quits.
 */
package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {
	@Test
	public void oneShowsInstructionsZeroClosesAndTwoSavesAndQuitsFromBetting() throws Exception {
		Game game = atTitle();
		press('0');
		waitFor(() -> game.cancelDialogOpen);
		press('1');
		answer("Instructions", "OK");
		waitFor(() -> current() == GoSGNGameShell.Canvas);
		assertTrue(game.cancelDialogOpen);
		press('0');
		waitFor(() -> "Menu".equals(field(game, "rightLabel")));
		assertFalse(game.cancelDialogOpen);

		play(game);
		game.score.SetScore(150);
		quitByMenu(game);
		assertTrue(saved().endsWith("A150"));
	}
}
