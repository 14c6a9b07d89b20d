package BlackJack;

import static BlackJack.Host.*;

import org.junit.Test;

public class NoticeQuitTest {
	@Test
	public void quitOnTheNoticeEndsTheMidlet() throws Exception {
		launch("1.11");
		waitFor(() -> "Important Notice".equals(alertTitle()));
		command("Quit");
		waitFor(Host::ended);
	}
}
