/*
 * Keeps a long value and its display Text together: SetPrepend and SetScore each rebuild Text as
 * the prefix followed by the value, and Add and Subtract pass their result through SetScore.
 */
package BlackJack;

import javax.microedition.lcdui.Font;

/*
 * A money value with its screen settings. Text is the text the game draws: the prefix, then the
 * value.
 */
public class SGNScore {

	public boolean Outlined = false;
	public String Text;

	private final Font font;
	private long score = 0;
	private String prepend = "";
	private int screenWidth, screenHeight;
	private int x, y;
	private int red = 255, green = 255, blue = 255;

	public SGNScore(int face, int style, int size) {
		font = Font.getFont(face, style, size);
		// No setter has run yet, so Text starts as "0".
		Text = prepend + score;
	}

	public void SetScreen(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public void SetColor(int r, int g, int b) {
		red = r;
		green = g;
		blue = b;
	}

	public void SetLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void SetPrepend(String text) {
		prepend = text;
		Text = prepend + score;
	}

	public void SetScore(long value) {
		score = value;
		// A prefix of "Bet: " and a value of 25 give "Bet: 25".
		Text = prepend + score;
	}

	public long Get() {
		return score;
	}

	public void Add(long amount) {
		SetScore(score + amount);
	}

	public void Subtract(long amount) {
		SetScore(score - amount);
	}

	public int GetHeight() {
		return font.getHeight();
	}
}
