/*
 * '*' at the logo screen leaves sound on; after setup each press flips SoundOn and the sound
 * message, the third press leaves it off, and that choice is still off after quitting and
 * launching again.
 */
package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SoundTest {
	@Test
	public void starFlipsSoundOutsideTheLogoScreenAndTheChoiceIsKept() throws Exception {
		launch("1.11");
		acceptNotice();
		waitFor(() -> GoSGNGameShell.GameState == 0 && alertTitle() == null);
		press('*');
		assertTrue(GoSGNGameShell.SoundSystem.SoundOn);
		setUpSoftKeys();
		Game game = game();
		press('*');
		assertFalse(GoSGNGameShell.SoundSystem.SoundOn);
		assertEquals("Sound: Off", field(game, "soundMessage"));
		press('*');
		assertTrue(GoSGNGameShell.SoundSystem.SoundOn);
		assertEquals("Sound: On", field(game, "soundMessage"));
		press('*');

		quitByMenu(game);
		launch("1.11");
		waitFor(() -> GoSGNGameShell.GameState == 1);
		assertFalse(GoSGNGameShell.SoundSystem.SoundOn);
	}
}
