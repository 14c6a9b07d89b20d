package BlackJack;

/*
 * Holds the sound setting; SoundOn is true while sound is on. The game names no sound to play.
 */
public class SGNSoundSystem {

	public boolean SoundOn = true;

	public void Init() {
	}
}
