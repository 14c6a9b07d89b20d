/*
 * Holds the position, shape, frame selection, clip box and timers of one sprite, and advances its
 * flashing and frame animation by one step per Tick. SGNBobSystem owns these objects, sets them
 * through its methods and reads the fields while drawing. Its CreateBob calls Reset then Create,
 * and AnimateBob calls SetAnimate.
 */
package BlackJack;

public class SGNBob
{

    public int X;
    public int Y;
    public int FrameSizeX;
    public int FrameSizeY;
    public int FrameX;
    public int FrameY;
    public int Shape;
    public boolean Enabled;
    public boolean Centered;
    public boolean Clipped;
    public boolean Animate;
    public boolean AnimateX;
    public boolean AnimateOnce;
    public boolean AnimateKill;
    public boolean Flash;
    public int FlashTimer;
    public boolean FlashOn;
    public int FlashTime;
    public int AnimateTime;
    public int CurrentAnimateTime;
    public int FirstFrame;
    public int LastFrame;
    public int ClipX1;
    public int ClipY1;
    public int ClipX2;
    public int ClipY2;
    
    /**
     * When true, the bob is drawn by the SGNBobSystem.Draw call with checkDrawFirst true;
     * otherwise it is drawn by the call with false.
     */
    public boolean DrawLast=false;
    
    public SGNBob()  {
        Reset();
    }

    /**
     * Leaves the animation fields and FlashOn as they were; Create sets the animation fields
     * afterwards.
     */
    public void Reset()
    {
        X = 0;
        Y = 0;
        FrameX = 0;
        FrameY = 0;
        FrameSizeX = 0;
        FrameSizeY = 0;
        Shape = 0;
        Enabled = false;
        Centered = false;
        Clipped = false;
        AnimateOnce = false;
        AnimateKill = false;
        Flash = false;
        DrawLast=false;
    }

    public void Create(int x, int y, int shape)
    {
        Enabled = true;
        X = x;
        Y = y;
        Shape = shape;
        Animate = false;
        AnimateX = false;
        AnimateTime = 0;
        CurrentAnimateTime = 0;
        FirstFrame = 0;
        LastFrame = 0;
        DrawLast=false;
    }

    /**
     * Puts the animated axis on firstFrame at once and loads the full countdown, so the first step
     * comes after animateTime ticks.
     */
    public void SetAnimate(int firstFrame, int lastFrame, int animateTime, boolean animateX)
    {
        Animate = true;
        AnimateX = animateX;
        AnimateTime = animateTime;
        CurrentAnimateTime = animateTime;
        FirstFrame = firstFrame;
        LastFrame = lastFrame;
        if(AnimateX)
            FrameX = FirstFrame;
        else
            FrameY = FirstFrame;
    }

    public void Tick()
    {
        // Flashing runs even when animation is off, and FlashOn flips every FlashTimer ticks; for
        // example, a timer of 3 keeps the bob shown for 3 ticks, then hidden for 3.
        if(Flash)
        {
            FlashTime--;
            if(FlashTime == 0)
            {
                FlashTime = FlashTimer;
                FlashOn = !FlashOn;
            }
        }
        // A range of a single frame never advances.
        if(!Animate || FirstFrame == LastFrame)
            return;
        CurrentAnimateTime--;
        // The frame advances when the countdown reaches zero; for example, animateTime 2 over
        // frames 0 to 3 steps 0,1,2,3,0, moving once every 2 ticks.
        if(CurrentAnimateTime > 0)
            return;
        CurrentAnimateTime = AnimateTime;
        if(AnimateX)
        {
            FrameX++;
            if(FrameX > LastFrame)
            {
                // With AnimateOnce the index stays on LastFrame instead of wrapping back to
                // FirstFrame; AnimateKill then disables the bob.
                if(!AnimateOnce)
                {
                    FrameX = FirstFrame;
                    return;
                }
                FrameX = LastFrame;
                if(AnimateKill) Enabled=false;
            }
        } else
        {
            FrameY++;
            if(FrameY > LastFrame)
            {
                if(!AnimateOnce)
                {
                    FrameY = FirstFrame;
                    return;
                }
                FrameY = LastFrame;
                if(AnimateKill) Enabled=false;
            }
        }
    }
}
