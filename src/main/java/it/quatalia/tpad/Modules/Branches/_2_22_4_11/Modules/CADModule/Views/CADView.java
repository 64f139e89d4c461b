package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Gestures.RotationGestureDetector;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Motions.Events.MotionEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Scales.Events.ScaleEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import java.lang.reflect.Method;

/**
 * Vista del cad
 */
public class CADView extends SurfaceView {

    // Lock objects
    public final Object lock = new Object();

    // Events
    public AEventModel onSizeChangedEvent;

    // Engine
    public CADEngine engine;

    // Holder
    public SurfaceHolder holder;

    // Tap count
    public int tapCount;

    // Events
    public MotionEventModel previousEvent, currentEvent;
    /**
     * Last action forwarded; repeats of any non-MOVE action are dropped by comparing against it.
     */
    public TEAction lastAction;
    public TouchEventModel touchEvent;
    /**
     * touchLocked is set when a pinch ends and cleared only by UP or TAP; touchEnabled is false
     * while a pinch runs.
     */
    public boolean touchLocked, touchEnabled;

    // Gestural zoom
    public ScaleGestureDetector scaleDetector;

    // Tempo ultimo evento
    public long lastEventTime;

    // Reflections
    public static Method actionCountMethod;
    public static final Class<TouchEventModel> touchEventClass = TouchEventModel.class;

    /**
     * Set only around engine.draw, so canDraw refuses a nested draw.
     */
    public boolean drawing;

    /**
     * Costruttore pubblico
     * @param context contesto
     * @param attrs attributi
     */
    public CADView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Qui si forza la vista sopra all'activity che la contiene
        setZOrderOnTop(true);
        // initialize gesture detectors
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // SurfaceView skips onDraw by default; without this the engine would never draw through
        // it.
        setWillNotDraw(false);
        setClipToOutline(false);
        lastAction = TEAction.UNKNOWN;
        this.touchEnabled = true;
        // The reflected method is static and resolved once for all views; if lookup fails it stays
        // null and tap counts are never written.
        if (actionCountMethod == null) {
            synchronized (lock) {
                // Double check sotto lock
                if (actionCountMethod != null) {
                    return;
                }
                try {
                    // The lookup asks for a boxed Integer parameter; a primitive int parameter
                    // would not match.
                    actionCountMethod = touchEventClass.getDeclaredMethod("setActionCount", Integer.class);
                    actionCountMethod.setAccessible(true);
                } catch (Exception e) {
                    actionCountMethod = null;
                }
            }
        }
        // Setup holder
        holder = getHolder();
        // RGB_565 is a 16-bit format with no alpha channel.
        holder.setFormat(PixelFormat.RGB_565);
    }

    /**
     * Frames are skipped until the engine has a positive size equal to the view's size.
     */
    public final boolean canDraw(@Nullable Canvas canvas) {
        // Check modello e canvas
        if (!hasEngine() || drawing || canvas == null) {
            return false;
        }

        // Controllo dimensioni engine, bloccare il disegno fino a quando engine non è pronto
        if (engine.getWidth() <= 0 || engine.getHeight() <= 0) {
            return false;
        }

        // Controllo dimensioni vista vs engine
        return getWidth() == engine.getWidth() && getHeight() == engine.getHeight();
    }

    public final void syncEngineSize() {
        if (!hasEngine()) {
            return;
        }
        // Posted rather than run inline, so the engine keeps its old size until the queue reaches
        // this, and canDraw skips frames meanwhile.
        post(new Runnable() {
            @Override
            public void run() {
                engine.setWidth(getWidth());
                engine.setHeight(getHeight());
            }
        });
    }

    public final boolean isEngineReady() {
        return hasEngine() && engine.getIsInitialized();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Check ready
        if (!canDraw(canvas)) {
            return;
        }

        drawing = true;
        engine.draw(canvas);
        drawing = false;
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // The engine size update is only posted here, so onSizeChangedEvent listeners still see
        // the old engine size.
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        // Engine
        syncEngineSize();

        // Event
        if (onSizeChangedEvent == null) {
            return;
        }
        onSizeChangedEvent.dispatch();
    }

    /**
     * Ridefinisco questo metodo per intercettare tutti i tocchi sulle view del CAD
     * @param event evento di tocco
     * @return sempre true
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Check input
        if (event == null || !isEngineReady()) {
            // Always true, even when ignored, so the view keeps receiving the rest of the gesture.
            return true;
        }

        // Evento scalebar
        if (scaleDetector != null) {
            // Fed before the touchEnabled check, so the pinch that disabled touch can still reach
            // onScaleEnd and re-enable it.
            scaleDetector.onTouchEvent(event);
        }

        // Evento generico
        if (!this.touchEnabled) {
            return true;
        }

        // Convertiamo il MotionEvent in TouchEventModel
        if (previousEvent == null) {
            previousEvent = MotionEventModel.instance(event);
        } else {
            currentEvent = MotionEventModel.instance(event);
        }
        final TouchEventModel touchEvent = this.touchEvent = TouchEventModel.create(previousEvent, currentEvent);
        final TEAction action = touchEvent.getAction();

        // Termina multitouch
        if (action == TEAction.UP || action == TEAction.TAP) {
            previousEvent = null;
            currentEvent = null;
            touchLocked = false;
        } else if (action != TEAction.MOVE && lastAction == action) {
            return true;
        }

        // Delego il tocco al modello
        lastAction = action;
        // While locked, lastAction is still updated but nothing reaches the engine.
        if (!touchLocked) {
            engine.onTouch(touchEvent);
        }
        return true;
    }

    /**
     * Ascoltatore del gesto di zoom
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Verinfica modello presente
            if (!checkEngineReady(CADView.this) || detector == null) {
                return false;
            }
            ScaleEventModel ev = ScaleEventModel.instance(detector);
            if (ev == null) {
                return false;
            }
            // On false the detector keeps accumulating movement instead of resetting its scale
            // baseline.
            return CADView.this.engine.onScale(ev);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Blocco tocco istantaneo
            touchEnabled = false;
            // Verinfica modello presente
            if (!CADView.this.isEngineReady() || detector == null) {
                return false;
            }
            // Delego al modello
            return CADView.this.engine.onScaleBegin();
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Sblocco tocco e locko a multitouch
            previousEvent = null;
            currentEvent = null;
            touchEnabled = true;
            touchLocked = true;
            // Verinfica modello presente
            if (!CADView.this.isEngineReady() || detector == null) {
                return;
            }
            // Delego al modello
            CADView.this.engine.onScaleEnd();
        }
    }

    /**
     * Ascoltatore del gesto di rotazione
     */
    public class RotationListener implements RotationGestureDetector.OnRotationGestureListener {

        @Override
        public void onRotation(RotationGestureDetector rotationDetector) {
        }

        @Override
        public void onRotationBegin(RotationGestureDetector rotationDetector) {
        }

        @Override
        public void onRotationEnd(RotationGestureDetector rotationDetector) {
        }
    }

    public CADView setEngine(CADEngine engine) {
        this.engine = engine;
        this.syncEngineSize();
        return this;
    }

    @Nullable
    public CADEngine getEngine() {
        return engine;
    }

    public final boolean hasEngine() {
        return engine != null;
    }

    public CADView setOnSizeChangedEvent(AEventModel onSizeChanged) {
        this.onSizeChangedEvent = onSizeChanged;
        return this;
    }

    /// Tap runnable
    public Runnable tapRunnable = new Runnable() {

        @Override
        public void run() {
            // Verinfica modello pronto
            if (!checkEngineReady(CADView.this)) {
                return;
            }

            // Verifico che l'evento di tocco sia stato caricato
            if (touchEvent == null) {
                return;
            }
            // tapCount and delivery are handled under the instance lock; the static setters do not
            // take it.
            synchronized (lock) {
                // Imposto la proprietà "actionCount" per tap e double tap
                if (touchEvent.getAction() == TEAction.TAP) {
                    // Only multi-taps set the count; it is reset after every TAP, single ones
                    // included.
                    if (tapCount > 1 && actionCountMethod != null) {
                        try {
                            // An invocation failure is swallowed, so the touch is still delivered
                            // without the count.
                            actionCountMethod.invoke(touchEvent, tapCount);
                        } catch (Exception e) {
                            // Errore di invocazione ignorato
                        }
                    }
                    tapCount = 0;
                }

                // Delego il tocco
                CADView.this.engine.onTouch(touchEvent);
            }
        }
    };

    /**
     * Getter tapcount
     * @return tapcount
     */
    public static int getTapCount(CADView o) { return o.tapCount; }

    /**
     * Getter method per la classe
     * @return method getter
     */
    public static Method getActionCountMethod() { return actionCountMethod; }

    /**
     * Setter del flag touchenabled
     * @param enabled nuovo stato
     * @return nuovo stato
     */
    public static boolean setTouchEnabled(CADView o, boolean enabled) {
        o.touchEnabled = enabled;
        return enabled;
    }

    /**
     * Chiamo il metodo che mi dice se l'engine è pronto per l'utilizzo
     * @return check
     */
    public static boolean checkEngineReady(CADView o) {
        return o.isEngineReady();
    }

    /**
     * Setter del previous event
     * @param e nuovo
     * @return nuovo
     */
    public static MotionEventModel setPreviousEvent(CADView o, MotionEventModel e) {
        o.previousEvent = e;
        return e;
    }

    /**
     * Setter del current event
     * @param e nuovo
     * @return nuovo
     */
    public static MotionEventModel setCurrentEvent(CADView o, MotionEventModel e) {
        o.currentEvent = e;
        return e;
    }

    /**
     * Setter di touch locked
     * @param value nuovo
     * @return nuovo
     */
    public static boolean setTouchLocked(CADView o, boolean value) {
        o.touchLocked = value;
        return value;
    }

    /**
     * Getter touch event
     * @return touch event
     */
    public static TouchEventModel getTouchEvent(CADView o) {
        return o.touchEvent;
    }

    /**
     * Getter del modello del cad
     * @return modello
     */
    public static CADEngine engineOf(CADView o) {
        return o.engine;
    }

    /**
     * Setter del tapcount
     * @param value nuovo valore
     * @return nuovo valore
     */
    public static int setTapCount(CADView o, int value) {
        o.tapCount = value;
        return value;
    }

    /**
     * Getter della serratura di concorrenza
     * @return lock
     */
    public static Object getLock(CADView o) {
        return o.lock;
    }

}
