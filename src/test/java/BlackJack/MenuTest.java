package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
	@Test
	public void oneShowsInstructionsZeroClosesAndTwoSavesAndQuitsFromBetting() throws Exception {
		Game game = atTitle();
		press('0');
		waitFor(() -> game.cancelDialogOpen);
		press('1');
		waitFor(() -> "Instructions".equals(alertTitle()));
		command("OK");
		waitFor(() -> current() == GoSGNGameShell.Canvas);
		assertTrue(game.cancelDialogOpen);
		press('0');
		waitFor(() -> "Menu".equals(field(game, "rightLabel")));
		assertFalse(game.cancelDialogOpen);

		press(LEFT);
		waitFor(() -> "Bet:".equals(alertTitle()));
		command("OK");
		waitForBets(game);
		game.a_2.SetScore(150);
		press('0');
		waitFor(() -> game.cancelDialogOpen);
		press('2');
		waitFor(Host::ended);
		byte[] record = MIDletBridge.getRecordStoreManager().openRecordStore("grbjdata", false).getRecord(1);
		assertTrue(new DataInputStream(new ByteArrayInputStream(record)).readUTF().endsWith("A150"));
	}
}
