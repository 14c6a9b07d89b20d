/*
 * Provides shared state and helpers for the game shell: static references to the bob, sound and
 * canvas systems, plus the screen size, game state and Paused flag. It also has empty hooks for
 * ticks, keys, commands and screen updates. A record store holds string records, and there are a
 * wait-based delay, one shared Random and rectangle overlap tests. writeStream and readRMS need rs
 * opened beforehand; with rs null they end in their catch blocks.
 */
package BlackJack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class GoSGNGameShell {

	public boolean IgnorePause = false;
	public SGNScore score;
	public int LastKey = 0;
	public static int GameState;
	public boolean winButtonOne;
	public boolean winButtonTwo;
	public String StatusMessage = "";
	public static SGNBobSystem BobSystem;
	public static SGNSoundSystem SoundSystem;
	public static SGNCanvas Canvas;
	public static int ScreenHeight;
	public static int ScreenWidth;
	public static int ScreenBottom = 0;
	public static boolean Paused = false;
    public RecordStore rs = null;

	public void Tick() { } // Defined but not implemented
	public void ProcessKeyPressed(int keyCode) { } // Defined but not implemented
	public void ProcessKeyReleased(int keyCode) { } // Defined but not implemented
	public void ExecuteCommand(Command command) { } // Defined but not implemented

	public void PreUpdateScreen(Graphics g) { } // Defined but not implemented
	public void PostUpdateScreen(Graphics g) { } // Defined but not implemented

    public void deleteRMS() {
		// listRecordStores returns null when the MIDlet has no stores, so the delete is skipped
		// then; a missing store or any other failure is swallowed.
		if (RecordStore.listRecordStores() != null) {		
	        try {
	            // Try to delete the record store
	            RecordStore.deleteRecordStore("grbjdata");
	        } catch (Exception e) {
	        }
		}
    }
    public void deleteRMSByName(String rmsName) {
		if (RecordStore.listRecordStores() != null) {		
	        try {
	            // Try to delete the record store
	            RecordStore.deleteRecordStore(rmsName);
	        } catch (Exception e) {
	        }
		}
    }
	
    /**
     * Encodes the string with writeUTF, which writes a two-byte length followed by modified UTF-8.
     * Each call appends a new record instead of replacing one, and errors are ignored.
     */
    public void writeStream(String records)
	{
    	try
    	{
	        ByteArrayOutputStream ba = new ByteArrayOutputStream();
	        DataOutputStream output = new DataOutputStream(ba);
	
	        output.writeUTF(records);
	        output.flush();
	
	        byte b[] = ba.toByteArray();
	        rs.addRecord(b, 0, b.length);

	        ba.reset();
	        ba.close();
	        output.close();
    	}
    	catch(Exception err){
    	}
	}
    
    public String readRMS()
	{
      // Returned unchanged when the store is empty or any step throws, so callers get "*" for no
      // data and for failure alike.
      String data = "*";
      try {
    	  if(rs.getNumRecords()==0) return(data);
            byte b[] = new byte[50];

            ByteArrayInputStream bi = new ByteArrayInputStream(b);
            DataInputStream inputStream = new DataInputStream(bi);

            // Get the data from the RMS
            rs.getRecord(1, b, 0);

            data = inputStream.readUTF();
            // Clean up
            bi.reset();
            bi.close();
            inputStream.close();


        } catch (Exception e) {
        	
        }
        return(data);
	}

	/**
	 * Blocks the calling thread on this object's monitor for up to millis. A notify on this object
	 * ends the wait early, an interrupt is swallowed, and 0 waits until notified.
	 */
	public final void pause(int millis) {
		try {
			synchronized(this)
			{
				wait(millis);
			}
		} catch (InterruptedException e) {
		}
	}

    public void ClearWinButtons()
    {
    	this.winButtonOne = false;
        this.winButtonTwo = false;
    }
        
	private static Random random = new Random();
	
	/**
	 * The generator is static, so a seed affects every later randomScaled call.
	 */
	public static void seedRandom(long seed)
	{
		random.setSeed(seed);
	}
	
	// Returns a value in [0, range) from the top bits of an unsigned random int
	public static int randomScaled(int range)
	{
		int rnd = random.nextInt();
		long unsigned = (rnd & 0xFFFFFFFFL);
		// Multiplies the unsigned value by range and keeps the top 32 bits. For example, nextInt
		// of -1 gives 4294967295, times 52 shifted right by 32 gives 51, and a random value of 0
		// gives 0.
		return (int)((unsigned * range) >> 32);
	}

	public static boolean overlaps2D(int firstX, int firstY, int firstW, int firstH, int secondX, int secondY, int secondW, int secondH)
	{
		// Rectangles overlap only when both their x spans and their y spans overlap.
		if(overlaps1D(firstX, firstW, secondX, secondW) && overlaps1D(firstY, firstH, secondY, secondH))
			return true;
		
		return false;
	}
	
	public static boolean overlaps1D(int firstX, int firstW, int secondX, int secondW)
	{
		// Touching edges count as overlap: first at 0 with width 10 and second at 10 gives 0+10 >=
		// 10, which is true.
		if (firstX <= secondX)
	    {
			if (firstX + firstW >= secondX)
			{
				return true;
			}
	
			return false;
	    }
		else
	    {
			if (firstX <= secondX + secondW)
			{
				return true;
			}
	    	
			return false;
	    }
	}

}
