package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Detectors.Gestures.RotationGestureDetector;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Motions.Events.MotionEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Scales.Events.ScaleEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import java.lang.reflect.Method;

/**
 * Surface that forwards touches, pinches and draws to a CADEngine. Nothing reaches the engine
 * until it is set and reports itself initialized.
 */
public class CADView extends SurfaceView {
    /**
     * Set when a pinch ends and cleared by the next UP or TAP. This keeps the fingers lifting
     * after a zoom from being sent as touches.
     */
    public boolean inputLocked;
    public TouchEventModel touchEvent;
    // gestione eventi
    public MotionEventModel firstEvent;
    /**
     * firstEvent keeps the first event of a gesture. Every later event overwrites secondEvent
     * until UP or TAP clears both.
     */
    public MotionEventModel secondEvent;
    // gestione scala ed offset
    public ScaleGestureDetector scaleDetector;
    public RotationGestureDetector rotationDetector;
    public boolean interactive;
    // motori
    public CADEngine engine;
    public AEventModel onSizeChangedEvent;
    // gestione drawing
    public boolean drawing;
    // gestore e conteggio tap
    public Runnable tapHandler;
    public int tapCount;
    // azioni
    public TEAction lastAction;
    // classe del modello di tocco
    public static final Class<TouchEventModel> touchEventClass = TouchEventModel.class;
    // metodi privati a disposizione
    public static Method setActionCountMethod;
    // lock
    public final Object lock = new Object();

    public CADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Imposta la Surface per essere sempre sopra la finestra/activity
        setZOrderOnTop(true);
        // rilevatori
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        rotationDetector = new RotationGestureDetector(new RotationListener());
        // disegno
        setWillNotDraw(false); // forza override dell'onDraw
        // SurfaceView skips onDraw by default. Without setWillNotDraw(false) the engine would
        // never draw here.
        setClipToOutline(false);
        // gestione tap
        tapHandler = new Runnable() {
            @Override
            public void run() {
                // controlli iniziali
                if(!isReady() || touchEvent == null)
                    return;
                // synchronized
                synchronized (lock) {
                    // controlla eventi speciali
                    if (touchEvent.getAction() == TEAction.TAP) {
                        // The count is set only for a multi-tap. A failed reflective call is
                        // ignored, and the event keeps its own count.
                        if (tapCount > 1 && setActionCountMethod != null) {
                            try {
                                setActionCountMethod.invoke(touchEvent, tapCount);
                            } catch (Exception ex) {
                                // Nulla. Ok.
                            }
                        }
                        // rinnova conteggio
                        tapCount = 0;
                    }
                    // tocca
                    engine.onTouch(touchEvent);
                }
            }
        };
        // azioni
        lastAction = TEAction.UNKNOWN;
        // gestione interazioni
        interactive = true;
        // reflection singleton
        if(setActionCountMethod == null) {
            // Double-checked setup of the shared reflective method. If it fails, the method stays
            // null and tap counts are never passed on.
            synchronized (lock) {
                // controllo secondo
                if(setActionCountMethod != null)
                    return;
                // imposta metodo
                try {
                    // Matches only a parameter declared as Integer. A method taking a primitive
                    // int would not be found.
                    setActionCountMethod = touchEventClass.getDeclaredMethod(
                            "setActionCount",
                            Integer.class
                    );
                    setActionCountMethod.setAccessible(true);
                }catch (Exception ex) {
                    // imposta null
                    setActionCountMethod = null;
                }
            }
        }
        // Imposta il formato RGB_565
        getHolder().setFormat(PixelFormat.RGB_565);
    }
    /** Verifica lo stato interno del draw */
    public final boolean canDraw(Canvas canvas) {
        // controlla stato interno
        return hasEngine() &&
                !drawing &&
                canvas != null &&
                engine.getWidth()>0 &&
                engine.getHeight()>0 &&
                getWidth()==engine.getWidth() &&
                getHeight()==engine.getHeight();
    }
    /** Sincronizza la dimensione con quella del motore */
    public final void syncSizeWithEngine() {
        // controllo
        if(!hasEngine())
            return;
        // recupera dimensioni
        post(new Runnable() {
            // Posted so the size is read on the UI thread after layout. Until this runs, canDraw
            // rejects frames because the view size differs from the engine's.
            @Override
            public void run() {
                // recupera dimensioni
                engine.setWidth(getWidth());
                engine.setHeight(getHeight());
            }
        });
    }
    /** Vero se il motore è stato inizializzato */
    public final boolean isReady() {
        // controllo
        return hasEngine() &&
                engine.getIsInitialized();
    }

    /**
     * The drawing flag makes any nested draw call during engine.draw return without drawing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // controlli
        if(!canDraw(canvas))
            return;
        // drawing
        drawing = true;
        // draw propagation
        engine.draw(canvas);
        // drawing
        drawing = false;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // propaga
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // invia sync motore stessa misura utente
        syncSizeWithEngine();
        // dispatch evento se presente
        if(this.onSizeChangedEvent!=null)
            this.onSizeChangedEvent.dispatch();
    }

    /**
     * Both detectors see every event, even while a pinch suspends touches. The method returns true
     * even for ignored events so the view keeps receiving the rest of the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // evento nullo
        if(event == null || !isReady()) return true;

        // gestione scala
        if (scaleDetector != null) scaleDetector.onTouchEvent(event);
        // gestione rotazioni
        if (rotationDetector != null) rotationDetector.onTouchEvent(event);

        // controllo gestione interattività
        if(!interactive) return true;

        // evento
        if(firstEvent == null) firstEvent = MotionEventModel.instance(event);
        else secondEvent = MotionEventModel.instance(event);

        // crea evento interpretato
        TouchEventModel touches = TouchEventModel.create(firstEvent, secondEvent);

        // ignora eventi consecutivi uguali, tranne MOVE, UP e TAP
        TEAction currentAction = touches.getAction();
        // UP and TAP always pass and reset the gesture. Any other action repeated back to back is
        // dropped, except MOVE.
        if(currentAction == TEAction.UP || currentAction == TEAction.TAP) {
            // reset degli input per poter ricominciare
            firstEvent = null;
            secondEvent = null;
            inputLocked = false;
        }
        // filtro per eventi motion
        else if(currentAction != TEAction.MOVE && lastAction == currentAction)
            return true;
        // Updated before the lock check, so locked events still count as the last action for the
        // repeat filter.
        lastAction = currentAction;
        // disabili input se richiesto
        if(inputLocked) return true;
        // invia tocco.
        engine.onTouch(touches);
        // termina
        return true;
    }
    /** Classe estesa per la gestione del zoom.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // controllo
            if(!isReady() || detector == null)
                return false;
            // recupera evento
            ScaleEventModel scaleEvent = ScaleEventModel.instance(detector);
            // controllo
            if(scaleEvent==null)
                return false;
            // propaga
            return engine.onScale(scaleEvent);
        }
        /**
         * Touches are suspended for the whole pinch, even when the engine is not ready. onScaleEnd
         * turns them back on.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // impossibilità di azioni
            interactive = false;
            // controllo
            if(!isReady() || detector == null)
                return false;
            // propaga
            return engine.onScaleBegin();
        }
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // rimuovi input
            firstEvent = null;
            secondEvent = null;
            // impongo ripristino azioni
            interactive = true;
            // Blocks stray touches until the next UP or TAP clears the lock.
            inputLocked = true;
            // controllo
            if(!isReady() || detector == null)
                return;
            // propaga
            engine.onScaleEnd();
        }
    }
    /** Classe di gestione della rotazione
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
    public final boolean hasEngine() {
        return engine != null;
    }
    public CADView setEngine(CADEngine engine) {
        // imposta engine
        this.engine = engine;
        // invia sync motore stessa misura utente
        syncSizeWithEngine();
        // termina
        return this;
    }
    public @Nullable CADEngine getEngine() {
        return engine;
    }
    public CADView setOnSizeChangedEvent(AEventModel onSizeChangedEvent) {
        this.onSizeChangedEvent = onSizeChangedEvent;
        // ritorna
        return this;
    }
}
