/*
 * Key 7 on the title menu asks to reset the setup: No keeps both soft keys, Yes ends the MIDlet,
 * and the next launch reaches the setup screen again.
 */
package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class ResetSetupTest {
	@Test
	public void sevenAsksAndYesClearsTheSoftKeysSoTheNextStartRunsSetupAgain() throws Exception {
		Game game = atTitle();
		press('7');
		answer("Reset Setup?", "No");
		Thread.sleep(300);
		assertFalse(ended());
		assertEquals(LEFT, game.softKeyLeft);
		assertEquals(RIGHT, game.softKeyRight);

		press('7');
		answer("Reset Setup?", "Yes");
		waitFor(Host::ended);
		launch("1.11");
		waitFor(() -> GoSGNGameShell.GameState == 6);
	}
}
