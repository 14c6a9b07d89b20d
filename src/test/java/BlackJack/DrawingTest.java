package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The screens' drawing beyond the 240 px table: bob frames, clips and sheets, and a wider screen. */
public class DrawingTest {
	static final int WHITE = 0xffffff, RED = 0xa00000, GREEN = 0x00a000;
	static Game game;

	@BeforeClass
	public static void start() throws Exception {
		game = atTitle();
	}

	static int[] paint(int width, int height, java.util.function.Consumer<Graphics> painter) {
		Image image = Image.createImage(width, height);
		painter.accept(image.getGraphics());
		int[] pixels = new int[width * height];
		image.getRGB(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) pixels[i] &= 0xffffff;
		return pixels;
	}

	@Test
	public void bobsAndTheBackgroundShowOnlyTheirOwnFrameOrSheetRegion() {
		SGNBobSystem bobs = new SGNBobSystem(16, 16);
		bobs.LoadBobShape(1, "Frames"); // 8x4: a red frame, then a green one
		bobs.CreateBob(0, 2, 1, 1);
		bobs.SetBobFrames(0, 2, 1);
		bobs.SetBobClip(0, 3, 0, 16, 16); // the red frame starts left of its clip
		bobs.LoadBobShape(3, "Frames");
		bobs.LoadBobShapeMap("Frames", "2,4,0,4,4~3,4,0,4,4~END"); // the sheet's green half
		bobs.CreateBob(1, 10, 10, 2);
		bobs.BackgroundCenterY = true;
		bobs.SetBackgroundShape(3); // at (4, 6)
		int[] screen = paint(16, 16, g -> {
			bobs.DrawBackground(g);
			bobs.Draw(g, false);
		});
		assertEquals(RED, screen[1 * 16 + 5]);
		assertEquals(WHITE, screen[1 * 16 + 6]);
		assertEquals(GREEN, screen[10 * 16 + 10]);
		assertEquals(GREEN, screen[6 * 16 + 4]);
	}

	@Test
	public void onAScreenWiderThanTheTableTheDealerTotalStandsBesideTheDealerCards() throws Exception {
		GoSGNGameShell.ScreenWidth = 300; // the table, 240 px wide, starts at x 30
		press(LEFT);
		waitFor(() -> "Bet:".equals(alertTitle()));
		command("OK");
		waitForBets(game);
		stack(game, 109, 209, 107, 306);
		bet(game, '1');
		waitForChoice(game);
		press('2');
		waitFor(() -> GoSGNGameShell.BobSystem.GetBobEnabled(45));
		int[] screen = paint(240, 320, g -> GoSGNGameShell.Canvas.paint(g));
		assertEquals(WHITE, screen[125 * 240 + 180]); // 18, drawn from x 179
	}
}
