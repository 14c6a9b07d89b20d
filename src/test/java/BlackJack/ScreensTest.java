/*
 * Paints the canvas into an offscreen image at each stage and samples pixels on the logo screen,
 * the title, the table in a hand and the bet window, then checks that every image field and each
 * listed bob shape is loaded.
 */
package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ScreensTest {
	static final int BLACK = 0, TEAL = 0x008080, BLUE = 0x000080, GREEN = 0x006400, GREY = 0x282828,
			GOLD = 0xc8a000, WHITE = 0xffffff, RED = 0xa00000;
	/**
	 * Matches the 240 by 320 device the host starts.
	 */
	int[] screen = new int[240 * 320];

	void paint() {
		Image image = Image.createImage(240, 320);
		GoSGNGameShell.Canvas.paint(image.getGraphics());
		image.getRGB(screen, 0, 240, 0, 0, 240, 320);
	}

	int at(int x, int y) {
		// The mask drops the alpha byte so colours compare as plain RGB.
		return screen[y * 240 + x] & 0xffffff;
	}

	@Test
	public void theCanvasPaintsTheLogoTitleBetWindowAndTable() throws Exception {
		launch("1.11");
		acceptNotice();
		// Waits for state 0 with the notice gone, so the logo is what gets painted.
		waitFor(() -> GoSGNGameShell.GameState == 0 && alertTitle() == null);
		paint();
		assertEquals(TEAL, at(120, 150));
		assertEquals(BLACK, at(5, 5));
		setUpSoftKeys();
		Game game = game();
		paint();
		assertEquals(BLUE, at(120, 150));

		game.score.SetScore(20);
		play(game);
		stack(game, 109, 209, 107, 306);
		bet(game, '1');
		waitForChoice(game);
		paint();
		assertEquals(GREEN, at(5, 300));
		assertEquals(WHITE, at(175, 215)); // the player's first card
		assertEquals(RED, at(120, 70)); // the dealer's card face down
		assertEquals(GOLD, at(225, 195)); // the $1 chip
		press('2');
		waitForBets(game);
		paint();
		assertEquals(GREY, at(23, 219)); // the bet window over the last hand's cards
		assertEquals(GOLD, at(27, 240)); // $1
		assertEquals(GOLD, at(52, 240)); // $5
		assertEquals(GREY, at(77, 240)); // no $25 on $19

		// Each Image field, and each element of each Image array field, must be non-null once play
		// has begun.
		for (Field f : Game.class.getDeclaredFields()) {
			f.setAccessible(true);
			if (f.getType() == Image.class) assertNotNull(f.getName(), f.get(game));
			if (f.getType() == Image[].class) for (Image i : (Image[]) f.get(game)) assertNotNull(f.getName(), i);
		}
		for (int shape : new int[] { 1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 14, 20 })
			assertNotNull(GoSGNGameShell.BobSystem.BobShape_Shape[shape]);
	}
}
