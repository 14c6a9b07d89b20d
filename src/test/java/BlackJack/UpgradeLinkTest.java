package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class UpgradeLinkTest {
	@Test
	public void theRightSoftKeyWhilePlayingSavesOpensTheDownloadPageAndEnds() throws Exception {
		Game game = betting(1);
		assertEquals("Upgrade Free", field(game, "rightLabel"));
		game.a_2.SetScore(123);
		press(RIGHT);
		waitFor(Host::ended);
		assertTrue(messages.toString().contains("http://wap.studio.example/GamePages/Download/GRBlackjack/Auto.php"));
		byte[] record = MIDletBridge.getRecordStoreManager().openRecordStore("grbjdata", false).getRecord(1);
		assertTrue(new DataInputStream(new ByteArrayInputStream(record)).readUTF().endsWith("A123"));
	}
}
