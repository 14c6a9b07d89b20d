/*
 * Manages a fixed table of 50 sprites (bobs) and 21 shape slots and draws them with MIDP Graphics.
 * A shape comes either from its own PNG through LoadBobShape or from a rectangle of one shared
 * sheet through LoadBobShapeMap; a MapX of -1 marks the first kind. Shapes must be loaded before
 * CreateBob, which copies the shape's size into the bob's frame size, and SetBobFrames then splits
 * that size into a grid. DrawBackground paints the background, Draw paints one DrawLast group of
 * bobs per call, and Tick advances enabled bobs.
 */
package BlackJack;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SGNBobSystem {
    public static final int MAX_BobShapes = 21;
    public static final int MAX_Bobs = 50;

    /**
     * Addressed by index everywhere. The constructor and ResetBobs fill every slot, and CreateBob
     * with an enabled flag puts a fresh object in one.
     */
    private SGNBob bobs[];
    private int backgroundRed;
    private int backgroundGreen;
    private int backgroundBlue;
    private int backgroundX;
    public int BackgroundY;
    public boolean BackgroundCenterY;

    public int ScreenWidth;
    public int ScreenHeight;
    /**
     * -1 selects a solid color background; any other value is the shape slot painted as the
     * background.
     */
    public int BackgroundShape;
    
    public int BobShape_Width[];
    public int BobShape_Height[];
    public Image BobShape_Shape[];
    /**
     * For each shape, the left edge of its rectangle in BobShape_Large, or -1 when the shape has
     * its own image.
     */
    public int BobShape_MapX[];
    public int BobShape_MapY[];
    public Image BobShape_Large;

    public SGNBobSystem(int ScreenWidth, int ScreenHeight) {
        bobs = new SGNBob[MAX_Bobs];
        BobShape_Width = new int[MAX_BobShapes];
        BobShape_Height = new int[MAX_BobShapes];
        BobShape_Shape = new Image[MAX_BobShapes];
        BobShape_Large = null;
        
        backgroundRed = 0;
        backgroundGreen = 0;
        backgroundBlue = 0;
        backgroundX = 0;
        BackgroundY = 0;
        BackgroundCenterY = false;
        this.ScreenWidth = ScreenWidth;
        this.ScreenHeight = ScreenHeight;
        BackgroundShape = -1;
        BobShape_MapX=new int[MAX_BobShapes];        
        BobShape_MapY=new int[MAX_BobShapes];        
        
        for(int i = 0; i < MAX_BobShapes; i++) {
            BobShape_MapX[i]=-1;
        	BobShape_Width[i] = 0;
            BobShape_Height[i] = 0;
            BobShape_Shape[i] = null;
        }

        for(int i = 0; i < MAX_Bobs; i++) {
            bobs[i] = new SGNBob();
        }
    }
    
    // mapString holds "shape,mapX,mapY,width,height~" records terminated by "END"
    public void LoadBobShapeMap(String filename, String mapString) {
        // The sheet loads from the JAR root as filename plus .png. If that fails, the sheet stays
        // null and the map is not parsed, so earlier map entries remain.
        String s = "/" + filename + ".png";
        BobShape_Large = null;

        try {
        	BobShape_Large = Image.createImage(s);
        } catch(IOException exception) {
        	BobShape_Large=null;
        	return;
        }
        
        String str=mapString;

    	
    	// Each pass cuts off one record up to the next ~ and parses its five comma-separated
    	// fields. For example, "3,10,20,16,24~END" puts shape 3 at (10,20) in the sheet with size
    	// 16 by 24. Every record needs its ~, and the string must end with END, for the loop to
    	// stop.
    	while(!(str.startsWith("END"))){
    		int i=str.indexOf("~");
    		
    		String mapRec=str.substring(0,i);
    		str=str.substring(i+1);
    		
    		i=mapRec.indexOf(",");
        	
    		int sprite=(int)Long.parseLong(mapRec.substring(0,i));
    		String x=mapRec.substring(i+1);
    		i=x.indexOf(",");
    		BobShape_MapX[sprite]=(int)Long.parseLong(x.substring(0,i));
    		x=x.substring(i+1);
    		i=x.indexOf(",");
    		BobShape_MapY[sprite]=(int)Long.parseLong(x.substring(0,i));
    		x=x.substring(i+1);
    		i=x.indexOf(",");
    		BobShape_Width[sprite]=(int)Long.parseLong(x.substring(0,i));
    		x=x.substring(i+1);
    		BobShape_Height[sprite]=(int)Long.parseLong(x);
    	}

    	    	
    }
    
    
    
    public void UnloadBobShape(int shape) {
    	BobShape_Shape[shape] = null;
    }
    
    /**
     * A successful load sets MapX back to -1, so the shape draws from this image even if a map
     * entry named it before. On failure the slot is null, and the earlier size and map values
     * stay.
     */
    public void LoadBobShape(int shape, String filename) {
        String s = "/" + filename + ".png";
        try {
        	BobShape_Shape[shape] = Image.createImage(s);
        } catch(IOException exception) {
        	BobShape_Shape[shape] = null;
            return;
        }
        BobShape_Width[shape] = BobShape_Shape[shape].getWidth();
        BobShape_Height[shape] = BobShape_Shape[shape].getHeight();
        BobShape_MapX[shape] = -1;
    }

    public void SetBackgroundColor(int red, int green, int blue) {
        backgroundRed = red;
        backgroundGreen = green;
        backgroundBlue = blue;
    }

    public void SetSize(int ScreenWidth, int ScreenHeight) {
        this.ScreenWidth = ScreenWidth;
        this.ScreenHeight = ScreenHeight;
    }

    public void DrawBackground(Graphics g) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);

        // With no background shape, the whole screen is filled with the stored color.
        if(BackgroundShape == -1) {
            g.setColor(backgroundRed, backgroundGreen, backgroundBlue);
            g.fillRect(0, 0, ScreenWidth, ScreenHeight);
            g.setClip(0, 0, ScreenWidth, ScreenHeight);
        } else {
            // A sheet-based background is clipped to its own rectangle, and the sheet is offset so
            // that rectangle lands at backgroundX, BackgroundY.
            if(BobShape_MapX[BackgroundShape]>-1) {
                g.setClip(backgroundX, BackgroundY,BobShape_Width[BackgroundShape],BobShape_Height[BackgroundShape]);
                g.drawImage(BobShape_Large, backgroundX-BobShape_MapX[BackgroundShape], BackgroundY-BobShape_MapY[BackgroundShape], 0);
            } else {
                g.drawImage(BobShape_Shape[BackgroundShape], backgroundX, BackgroundY, 0);
            }
        }
    }

    /**
     * checkDrawFirst picks the group: only bobs whose DrawLast equals it are drawn, so a call with
     * false and a call with true together cover every enabled bob.
     */
    public void Draw(Graphics g, boolean checkDrawFirst) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        for(int i = 0; i < MAX_Bobs; i++) {
            // A bob is skipped when the image it is drawn from, its own or the sheet, is null.
            if(bobs[i] == null || !bobs[i].Enabled || (bobs[i].Flash && !bobs[i].FlashOn) || bobs[i].DrawLast!=checkDrawFirst || (BobShape_MapX[bobs[i].Shape]>-1 ? BobShape_Large : BobShape_Shape[bobs[i].Shape]) == null) continue;
            int BobX=bobs[i].X;
            int BobY=bobs[i].Y;

            // Centering subtracts half of the whole shape's size, not half of the frame size.
            if(bobs[i].Centered) {
                BobX -= BobShape_Width[bobs[i].Shape]/2;
                BobY -= BobShape_Height[bobs[i].Shape]/2;
            }

            // An unclipped bob gets a clip one frame in size, and the image is shifted left and up
            // by whole frames. For example, frame width 16, FrameX 2 and MapX 100 draw the sheet
            // at BobX minus 132, so sheet columns 132 to 147 appear at BobX.
            if(!bobs[i].Clipped) {
                if(BobShape_MapX[bobs[i].Shape]>-1) {
                    if(BobShape_Large!=null) {
                        g.setClip(BobX, BobY, bobs[i].FrameSizeX, bobs[i].FrameSizeY);
                        g.drawImage(BobShape_Large,
                                BobX-(bobs[i].FrameSizeX*bobs[i].FrameX)-BobShape_MapX[bobs[i].Shape],
                                BobY-(bobs[i].FrameSizeY*bobs[i].FrameY)-BobShape_MapY[bobs[i].Shape],
                                Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    g.setClip(BobX, BobY, bobs[i].FrameSizeX, bobs[i].FrameSizeY);
                    g.drawImage(BobShape_Shape[bobs[i].Shape], BobX-(bobs[i].FrameSizeX*bobs[i].FrameX), BobY-(bobs[i].FrameSizeY*bobs[i].FrameY), Graphics.LEFT | Graphics.TOP);
                }
                continue;
            }
                        
            // A clipped bob draws only where its frame rectangle and its clip box meet. For
            // example, BobX 10, frame width 20, ClipX1 15 and ClipX2 25 give a clip starting at 15
            // that is 10 wide.
            int CurrentClipX = BobX;
            int CurrentClipY = BobY;

            if(BobX < bobs[i].ClipX1) CurrentClipX = bobs[i].ClipX1;

            if(BobY < bobs[i].ClipY1) CurrentClipY = bobs[i].ClipY1;

            int CurrentClipX2 = BobX+bobs[i].FrameSizeX;
            int CurrentClipY2 = BobY+bobs[i].FrameSizeY;

            if(CurrentClipX2 > bobs[i].ClipX2)  CurrentClipX2 = bobs[i].ClipX2;
            if(CurrentClipY2 > bobs[i].ClipY2)  CurrentClipY2 = bobs[i].ClipY2;
            
            int BobFrameSizeX = CurrentClipX2-CurrentClipX;
            int BobFrameSizeY = CurrentClipY2-CurrentClipY;

            if ((BobX >= bobs[i].ClipX2) || (BobY >= bobs[i].ClipY2)) continue;

            if(BobShape_MapX[bobs[i].Shape]>-1) {
                g.setClip(CurrentClipX,CurrentClipY,BobFrameSizeX,BobFrameSizeY);
                g.drawImage(BobShape_Large,
                        BobX-(bobs[i].FrameSizeX*bobs[i].FrameX)-BobShape_MapX[bobs[i].Shape],
                        BobY-(bobs[i].FrameSizeY*bobs[i].FrameY)-BobShape_MapY[bobs[i].Shape],
                        Graphics.LEFT | Graphics.TOP);
            } else {
                g.setClip(CurrentClipX,CurrentClipY,BobFrameSizeX,BobFrameSizeY);
                g.drawImage(BobShape_Shape[bobs[i].Shape], BobX-(bobs[i].FrameSizeX*bobs[i].FrameX), BobY-(bobs[i].FrameSizeY*bobs[i].FrameY), Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Only enabled bobs advance, so a disabled bob keeps its frame and flash state until it is
     * enabled again.
     */
    public void Tick() {
        for(int i = 0; i < MAX_Bobs; i++)
            if(bobs[i].Enabled)
                bobs[i].Tick();
    }

    /**
     * x2 and y2 are the right and bottom edges of the box, not a width and height.
     */
    public void SetBobClip(int i, int x1, int y1, int x2, int y2) {
        bobs[i].Clipped = true;
        bobs[i].ClipX1 = x1;
        bobs[i].ClipY1 = y1;
        bobs[i].ClipX2 = x2;
        bobs[i].ClipY2 = y2;
    }

    public int GetBobShape(int i) 
    {
        return bobs[i].Shape;
    }

    /**
     * Here i is a shape index, not a bob index, and the same holds for GetBobShapeWidth.
     */
    public int GetBobShapeHeight(int i) 
    {
        return BobShape_Height[i];
    }

    public int GetBobShapeWidth(int i) 
    {
        return BobShape_Width[i];
    }


    public int GetBobHeight(int i) 
    {
        return bobs[i].FrameSizeY;
    }

    public int GetBobWidth(int i) 
    {
        return bobs[i].FrameSizeX;
    }

    /**
     * Reuses the slot's object after Reset. The frame size starts as the whole shape, so a shape
     * that was never loaded gives a size of 0.
     */
    public void CreateBob(int bob, int x, int y, int shape)
    {
        if(bobs[bob] == null)
            bobs[bob] = new SGNBob();
        else
            bobs[bob].Reset();
        bobs[bob].Create(x, y, shape);
        bobs[bob].FrameSizeX = BobShape_Width[shape];
        bobs[bob].FrameSizeY = BobShape_Height[shape];
        bobs[bob].FrameX = 0;
        bobs[bob].FrameY = 0;
        bobs[bob].Enabled = true;
        bobs[bob].Centered = false;
        bobs[bob].Clipped = false;
    }

    /**
     * Unlike the four-argument form, this always puts a new SGNBob in the slot, and the caller can
     * leave it disabled.
     */
    public void CreateBob(int bob, int x, int y, int shape, boolean enabled)
    {
        bobs[bob] = new SGNBob();
        bobs[bob].Create(x, y, shape);
        bobs[bob].FrameSizeX = BobShape_Width[shape];
        bobs[bob].FrameSizeY = BobShape_Height[shape];
        bobs[bob].FrameX = 0;
        bobs[bob].FrameY = 0;
        bobs[bob].Enabled = enabled;
        bobs[bob].Centered = false;
        bobs[bob].Clipped = false;
    }

    /**
     * Replaces every slot with a fresh, disabled bob; shapes and the background stay loaded.
     */
    public void ResetBobs()
    {
    	for(int i = 0; i < MAX_Bobs; i++) {
            bobs[i] = new SGNBob();
        }
    }
     
    public void SetBobXY(int i, int x, int y) {
        bobs[i].X = x;
        bobs[i].Y = y;
    }

    public void SetBobX(int i, int x) {
        bobs[i].X=x;
    }

    public void SetBobShape(int i, int shape) 
    {
        bobs[i].Shape = shape;
    }

    public void SetBobY(int i, int y) {
        bobs[i].Y = y;
    }
    /**
     * The shape needs its own image from LoadBobShape, because width and height come from that
     * image. It is centered horizontally, for example screen 240 and image 200 give backgroundX
     * 20. Vertically it is centered only when BackgroundCenterY is set, and otherwise it sits at
     * the top.
     */
    public void SetBackgroundShape(int i) {
        BackgroundShape = i;
        if(BackgroundShape>=0) {
            backgroundX = (ScreenWidth-BobShape_Shape[BackgroundShape].getWidth())/2;
            BackgroundY = (ScreenHeight-BobShape_Shape[BackgroundShape].getHeight())/2;
            if(!BackgroundCenterY) BackgroundY=0;
        }
    }

    public void EnableBob(int i, boolean enabled) {
    	if(bobs[i]==null) return;
        bobs[i].Enabled = enabled;
    }
    public void SetBobDrawLast(int i, boolean enabled){
    	if(bobs[i]==null) return;
        bobs[i].DrawLast = enabled;
    }

    public boolean GetBobEnabled(int i) {
    	if(bobs[i]==null) return(false);
        return bobs[i].Enabled;
    }

    public void EnableBobAnimate(int i, boolean flag) {
        bobs[i].Animate = flag;
    }

    public int GetBobX(int i) {
    	if(bobs[i]==null) return(0);
        return bobs[i].X;
    }

    public int GetBobFrameX(int i)
    {
        return bobs[i].FrameX;
    }

    public int GetBobFrameY(int i)
    {
        return bobs[i].FrameY;
    }

    public int GetBobY(int i) {
    	if(bobs[i]==null) return(0);
        return bobs[i].Y;
    }

    /**
     * Splits the bob's current shape into a w by h grid of frames; for example, a 64 by 32 shape
     * with w 4 and h 2 gives 16 by 16 frames. Both w and h must be nonzero.
     */
    public void SetBobFrames(int i, int w, int h) {
    	if(bobs[i]==null) return;
        bobs[i].FrameSizeX = BobShape_Width[bobs[i].Shape] / w;
        bobs[i].FrameSizeY = BobShape_Height[bobs[i].Shape] / h;
    }

    /**
     * x and y are the column and row in the grid set by SetBobFrames, not pixels.
     */
    public void DisplayBobFrame(int i, int x, int y) {
    	if(bobs[i]==null) return;
        bobs[i].FrameX = x;
        bobs[i].FrameY = y;
    }

    public void AnimateBob(int i, int firstFrame, int lastFrame, int time, boolean animateX) {
        bobs[i].SetAnimate(firstFrame, lastFrame, time, animateX);

    }

    /**
     * A time of 0 or less stops flashing and leaves the bob visible. A positive time toggles
     * visibility every time ticks, starting from the current FlashOn, which is false on a fresh
     * bob, so such a bob starts hidden.
     */
    public void Flash(int i, int time)
    {
    	if(bobs[i]==null) return;

        if(time <= 0)
        {
            bobs[i].Flash = false;
            bobs[i].FlashOn = true;
            return;
        }

        bobs[i].Flash = true;
        bobs[i].FlashTimer = time;
        bobs[i].FlashTime = time;
    }


}
