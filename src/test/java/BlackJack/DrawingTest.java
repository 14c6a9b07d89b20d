package BlackJack;

import static BlackJack.Host.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The bob system's drawing of frames, clips and sheet regions, on an image of the running host. */
public class DrawingTest {
	static final int WHITE = 0xffffff, RED = 0xa00000, GREEN = 0x00a000;

	@Test
	public void bobsShowOnlyTheirOwnFrameOrSheetRegion() throws Exception {
		launch("1.11");
		SGNBobSystem bobs = new SGNBobSystem(16, 16);
		bobs.LoadBobShape(1, "Frames"); // 8x4: a red frame, then a green one
		bobs.CreateBob(0, 2, 1, 1);
		bobs.SetBobFrames(0, 2, 1);
		bobs.SetBobClip(0, 3, 0, 16, 16); // the red frame starts left of its clip
		bobs.LoadBobShapeMap("Frames", "2,4,0,4,4~END"); // shape 2: the sheet's green half
		bobs.CreateBob(1, 10, 10, 2);
		Image image = Image.createImage(16, 16);
		Graphics g = image.getGraphics();
		bobs.Draw(g, false);
		int[] screen = new int[16 * 16];
		image.getRGB(screen, 0, 16, 0, 0, 16, 16);
		assertEquals(RED, screen[1 * 16 + 5] & 0xffffff);
		assertEquals(WHITE, screen[1 * 16 + 6] & 0xffffff);
		assertEquals(GREEN, screen[10 * 16 + 10] & 0xffffff);
	}
}
