/*
 * A first launch runs the notice and setup and reaches a title with Play and Menu labels; a second
 * launch reaches the title with no alert or setup state seen on the way.
 */
package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void noticeThenSetupThenTitleMenuAndNeitherOnTheNextStart() throws Exception {
		Game game = atTitle();
		assertEquals("Play", field(game, "leftLabel"));
		assertEquals("Menu", field(game, "rightLabel"));
		assertEquals(LEFT, game.softKeyLeft);
		assertEquals(RIGHT, game.softKeyRight);

		quitByMenu(game);

		launch("1.11");
		boolean[] asked = new boolean[1];
		waitFor(() -> {
			asked[0] |= alertTitle() != null || GoSGNGameShell.GameState == 6;
			return GoSGNGameShell.GameState == 1;
		});
		assertFalse(asked[0]);
		assertEquals(LEFT, game().softKeyLeft);
	}
}
