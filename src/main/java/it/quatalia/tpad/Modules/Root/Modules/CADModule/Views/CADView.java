/*
 * A SurfaceView front end for a CADEngine that forwards drawing, size changes, touches and
 * pinch-scale gestures once setEngine has supplied an engine and it reports itself initialized.
 * Each MotionEvent is kept as the first or the latest event of a gesture, and the pair becomes a
 * TouchEventModel. The scale detector sees every event first; a pinch switches the touch path off,
 * and afterwards touches are withheld until the next UP or TAP. The engine's size follows the view
 * through a posted update, and drawing waits until the two sizes match.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.tpad.Modules.Root.Gestures.RotationGestureDetector;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Motions.Events.MotionEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Scales.Events.ScaleEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import java.lang.reflect.Method;

public class CADView extends SurfaceView
{

    //region CONST
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
    public static final Class<TouchEventModel> touchEventClass = TouchEventModel.class;
    public static final int PIXEL_FORMAT = 4;
    /**
     * Guards the one-time reflection lookup and tapRunnable's use of touchEvent and tapCount.
     */
    public final Object lock = new Object();

    //endregion

    //region MEMEBERS
    public int tapCount;
    /**
     * Set around engine.draw so that canDraw skips any onDraw that arrives while a draw is still
     * running.
     */
    public boolean isDrawing;
    public CADEngine engine;

    public ScaleGestureDetector scaleDetector;

    //per discriminare i TAP-TAP
    public TEAction lastAction;
    /**
     * False from the start of a pinch to its end, so onTouchEvent stops right after feeding the
     * scale detector.
     */
    public boolean gestureEnabled;
    public TouchEventModel touchEvent;
    /**
     * Holds the first event of the current gesture, while later events overwrite
     * secondMotionEvent; both are cleared on UP, TAP or scale end.
     */
    public MotionEventModel firstMotionEvent;
    public MotionEventModel secondMotionEvent;
    /**
     * Set when a pinch ends so the remaining finger's events are not forwarded; UP or TAP clears
     * it before the check, so that closing event still reaches the engine.
     */
    public boolean ignoreTouch;
    public long lastEventTime;
    /**
     * Static, so the lookup is shared by every CADView; it stays null if the method cannot be
     * found.
     */
    public static Method actionCountMethod;
    public AEventModel onSizeChangedEvent;
    public SurfaceHolder holder;
    //endregion

    //region Constructor

    public CADView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        //evitiamo che la ''main view'' interferisca con il gesture detector
        setZOrderOnTop(true); //necessary

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        setWillNotDraw(false);
        setClipToOutline(false);

        lastAction = TEAction.UNKNOWN;
        gestureEnabled = true;

        //reflection system: recupera setActionCount di TouchEventModel una sola volta
        if (actionCountMethod == null)
        {
            synchronized (lock)
            {
                Method next = CADView.actionCountMethod;
                // Re-read under the lock so the lookup runs once when two callers both saw null.
                if (next != null) return;

                try
                {
                    CADView.actionCountMethod = CADView.touchEventClass.getDeclaredMethod("setActionCount", Integer.class);
                    CADView.actionCountMethod.setAccessible(true);
                }
                catch (Exception e)
                {
                    // With the method left null, tapRunnable skips writing the tap count.
                    CADView.actionCountMethod = null;
                }
            }
        }

        holder = getHolder();
        holder.setFormat(PIXEL_FORMAT);
    }

    //endregion

    //region Lyfecycle events

    public final boolean canDraw(Canvas canvas)
    {
        // The engine size must equal the view size; because updateSize posts its change, a resize
        // from 800x600 to 1024x768 skips frames until the posted update sets the engine to
        // 1024x768.
        return hasEngine() && !isDrawing && canvas != null && engine.getWidth() > 0 && engine.getHeight() > 0 && getWidth() == engine.getWidth() && getHeight() == engine.getHeight();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (!canDraw(canvas)) return;

        isDrawing = true;

        engine.draw(canvas);

        isDrawing = false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // updateSize only posts the change, so listeners dispatched below still see the engine's
        // previous size.
        updateSize();

        if (onSizeChangedEvent != null) onSizeChangedEvent.dispatch();
    }

    //endregion

    //region Methods
    public final void updateSize()
    {
        if (!hasEngine()) return;
        // Runs later on the UI thread and reads the view size at that time, not at call time.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                engine.setWidth(getWidth());
                engine.setHeight(getHeight());
            }
        });
    }

    public final boolean isReady()
    {
        return hasEngine() && engine.getIsInitialized();
    }

    /**
     * For a TAP or UP event, a tap count above one is written into touchEvent by reflection and
     * then reset: tapCount 2 becomes setActionCount(2) and then 0, while tapCount 1 is just reset.
     * Other actions keep the count, and every event is then passed to the engine.
     */
    public Runnable tapRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (!isReady() || touchEvent == null) return;

            synchronized (lock)
            {
                if (touchEvent.getAction() == TEAction.TAP || touchEvent.getAction() == TEAction.UP)
                {
                    if (tapCount > 1 && CADView.actionCountMethod != null)
                    {
                        try
                        {
                            CADView.actionCountMethod.invoke(touchEvent, tapCount);
                        }
                        catch (Exception e)
                        {
                            //se la reflection fallisce il conteggio dei tap viene ignorato
                        }
                    }

                    tapCount = 0;
                }

                engine.onTouch(touchEvent);

            }
        }
    };

    //endregion

    //region Touch Events
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returns true even when the event is ignored, so the view keeps receiving the rest of the
        // gesture.
        if (event == null || !isReady()) return true;

        // Fed before the gestureEnabled check so that a pinch can still be tracked and ended while
        // touches are switched off.
        if (scaleDetector != null) scaleDetector.onTouchEvent(event);

        if (!gestureEnabled) return true;

        if (firstMotionEvent == null)
        {
            firstMotionEvent = MotionEventModel.instance(event);
        }
        else
        {
            secondMotionEvent = MotionEventModel.instance(event);
        }

        // The action is derived from the pair; on the first event of a gesture, secondMotionEvent
        // is still null.
        TouchEventModel touchEventModel = TouchEventModel.create(firstMotionEvent, secondMotionEvent);

        //TODO bisogna tenere conto nel caso del TAP di quali tap abbiamo gia' addebbito.
        TEAction action = touchEventModel.getAction();

        // UP or TAP ends the gesture, so the stored events and the post-pinch block are cleared.
        if (action == TEAction.UP || action == TEAction.TAP)
        {
            firstMotionEvent = null;
            secondMotionEvent = null;
            ignoreTouch = false;
        }
        else if (action != TEAction.MOVE && lastAction == action)
        {
            // A repeated non-MOVE action is dropped without updating lastAction: DOWN then DOWN
            // forwards only the first, while MOVE then MOVE forwards both.
            return true;
        }

        lastAction = action;

        if (!ignoreTouch) engine.onTouch(touchEventModel);

        return true;
    }
//endregion

    //region NESTED CLASS : ScaleListener
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            if (!isReady() || detector == null) return false;

            ScaleEventModel scaleEvent = ScaleEventModel.instance(detector);

            if (scaleEvent == null) return false;

            return engine.onScale(scaleEvent);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            // Switches off the plain touch path for the length of the pinch, whether or not the
            // engine is ready.
            gestureEnabled = false;

            if (isReady() && detector != null)
            {
                return engine.onScaleBegin();
            }

            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector)
        {
            // Drops the half-built gesture and withholds further touches until the next UP or TAP.
            firstMotionEvent = null;
            secondMotionEvent = null;
            gestureEnabled = true;
            ignoreTouch = true;

            if (isReady() && detector != null)
            {
                engine.onScaleEnd();
            }
        }
    }
    //endregion

    //region NESTED CLASS RotationDetector
    public class RotationListener implements RotationGestureDetector.OnRotationGestureListener
    {
        @Override
        public void onRotation(RotationGestureDetector rotationDetector)
        {
        }

        @Override
        public void onRotationBegin(RotationGestureDetector rotationDetector)
        {

        }

        @Override
        public void onRotationEnd(RotationGestureDetector rotationDetector)
        {
        }
    }
//endregion

    //region Getter and setters

    /**
     * imposta l'engine e ne aggiorna le dimensioni
     */
    public CADView setEngine(CADEngine engine)
    {
        this.engine = engine;

        // If this is called before layout, the view is 0x0, so the engine gets size 0 and canDraw
        // stays false until onSizeChanged runs updateSize again.
        updateSize();

        return this;
    }

    @Nullable
    public CADEngine getEngine()
    {
        return engine;
    }

    public final boolean hasEngine()
    {
        return engine != null;
    }

    public CADView setOnSizeChangedEvent(AEventModel event)
    {
        this.onSizeChangedEvent = event;

        return this;
    }
    //endregion
}
