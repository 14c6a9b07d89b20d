/*
 * Quit on the notice alert of a first launch ends the MIDlet.
 */
package BlackJack;

import static BlackJack.Host.*;

import org.junit.Test;

public class NoticeQuitTest {
	@Test
	public void quitOnTheNoticeEndsTheMidlet() throws Exception {
		launch("1.11");
		answer("Important Notice", "Quit");
		waitFor(Host::ended);
	}
}
