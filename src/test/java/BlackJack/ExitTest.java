/*
 * Quits from the menu in the middle of a hand and waits until no live thread has a run frame of
 * the canvas or game class on its stack.
 */
package BlackJack;

import static BlackJack.Host.*;

import java.util.Arrays;

import org.junit.Test;

public class ExitTest {
	static boolean running(String className) {
		return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().equals(className) && frame.getMethodName().equals("run")));
	}

	@Test
	public void quittingWhileAskedToHitAgainStopsTheCanvasAndGameThreads() throws Exception {
		Game game = betting(1);
		// Player 3 and 4 hit a 5: at 12 the choice is asked again.
		stack(game, 109, 202, 107, 303, 304);
		bet(game, '1');
		waitForChoice(game);
		press('1');
		Thread.sleep(300);
		waitForChoice(game);
		press('0');
		waitFor(() -> game.cancelDialogOpen);
		press('2');
		waitFor(Host::ended);
		waitFor(() -> !running("BlackJack.SGNCanvas") && !running("BlackJack.Game"));
	}
}
