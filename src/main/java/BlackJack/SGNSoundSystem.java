package BlackJack;

/*
 * Holds the sound setting; a is true while sound is on. The game names no sound to play.
 */
public class SGNSoundSystem {

	public boolean a = true;

	public void Init() {
	}
}
