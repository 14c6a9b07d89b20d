/*
 * At the title, the right soft key or 0 opens the menu and relabels the right key Cancel, '#' or
 * the right soft key closes it, and the fire key starts play.
 */
package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TitleMenuTest {
	@Test
	public void theRightSoftKeyOrZeroOpensTheMenuAndFireStartsPlay() throws Exception {
		Game game = atTitle();
		press(RIGHT);
		waitFor(() -> game.cancelDialogOpen);
		assertEquals("Cancel", field(game, "rightLabel"));
		press('#');
		waitFor(() -> "Menu".equals(field(game, "rightLabel")));
		press('0');
		waitFor(() -> game.cancelDialogOpen);
		press(RIGHT);
		waitFor(() -> "Menu".equals(field(game, "rightLabel")));
		assertEquals("Play", field(game, "leftLabel"));
		assertEquals(1, GoSGNGameShell.GameState);
		// The canvas gives its own code for FIRE.
		press(GoSGNGameShell.Canvas.getKeyCode(Canvas.FIRE));
		waitFor(() -> GoSGNGameShell.GameState == 2);
	}
}
