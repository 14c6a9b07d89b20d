/*
 * A server announcing 1.12 brings the Upgrade Required! alert before any message; its OK ends the
 * MIDlet and opens the download page.
 */
package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class UpgradeTest {
	@Test
	public void anotherVersionAsksForTheUpgradeAndItsOkOpensTheDownloadPageAndEnds() throws Exception {
		launch("1.12");
		waitFor(() -> "Upgrade Required!".equals(alertTitle()));
		assertTrue(messages.isEmpty());
		command("OK");
		waitFor(Host::ended);
		waitFor(() -> messages.toString().contains("http://wap.studio.example/GamePages/Download/GRBlackjack/Auto.php"));
	}
}
