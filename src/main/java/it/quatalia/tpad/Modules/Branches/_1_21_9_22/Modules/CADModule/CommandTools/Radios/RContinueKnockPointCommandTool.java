/*
 * Runs continuous point surveying: it listens for completed arrow positions coming from a
 * RadioCommandTool and accepts each one as a new point. A point is accepted when it lies at least
 * minDistance from the last accepted point, when a minTime countdown finishes, or both. onStart
 * reads the limits from preferences and registers the edit listener. Accepted points go through
 * setEntity, dispatchEntityEvents and nextStep, and drawPreview redraws a dashed radius guide
 * around the last point. The countdown runs on a background task that shares arrowEntity,
 * lastPoint and remainingMillis with the listener under the static lock. onStop deletes the guide
 * entities, interrupts the countdown and removes the listener.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

public class RContinueKnockPointCommandTool extends ACommandTool<RArrowEntity> {
    public boolean started = false;
    public boolean minTimeEnabled = false;
    public boolean minDistanceEnabled = false;
    /**
     * Minimum spacing between accepted points, shown in the preview label as metres; forced to 0
     * when distance mode is disabled.
     */
    public double minDistance;
    /**
     * Countdown length in seconds, clamped to at least 0 and forced to 0 when time mode is
     * disabled.
     */
    public int minTime;
    /**
     * Listener id returned by addEditEntityEvent; onStop needs it to unregister the listener.
     */
    public Integer editEventId;
    public RadioCommandTool radioCommandTool;
    public CADEngine engine;
    /**
     * Most recent completed arrow received by the listener; the countdown accepts whatever this
     * holds when it ends, not the arrow that started it.
     */
    public RArrowEntity arrowEntity;
    public BLLineEntity lineEntity;
    public BLCircleEntity fillCircleEntity;
    public BLCircleEntity circleEntity;
    public BLTextEntity textEntity;
    public ReliefPreferencesModel preferences;
    public SQLiteDBController database;
    /**
     * Last accepted point; null until the first acceptance, and while null every completed arrow
     * is accepted at once.
     */
    public Point3DTpgModel lastPoint;
    /**
     * Step limit for the session; values below 1 become 500 in onStart.
     */
    public int maxPoints;


    /**
     * Countdown granularity: each tick subtracts this from remainingMillis and sleeps this long.
     */
    public final int tickMillis = 1000;
    /**
     * Id of the running countdown task, or null before any countdown has started.
     */
    public Integer backgroundTaskId = null;
    public gsSoftwareHandler softwareHandler;
    /**
     * Milliseconds left in the current countdown; the listener resets it and the background task
     * decrements it.
     */
    public int remainingMillis;

    /**
     * Static, so the same monitor is shared by every instance of this tool, not only by one tool
     * and its countdown.
     */
    public static final Object lock = new Object();

    public RContinueKnockPointCommandTool(CADEngine engine, RadioCommandTool radioCommandTool, ReliefPreferencesModel preferences, SQLiteDBController db) {
        super(engine, Boolean.TRUE);
        this.engine = engine;
        this.radioCommandTool = radioCommandTool;
        this.preferences = preferences;
        this.database = db;
    }

    @Override
    public boolean onStart() {
        // Each failed precondition calls onStop before returning false, so any preview entities,
        // the countdown task and the listener are released.
        if (!super.onStart()) {
            onStop();
            return false;
        }

        if (radioCommandTool == null || !radioCommandTool.getIsStarted() || radioCommandTool.getIsStopped()) {
            onStop();
            return false;
        }
        if (database == null || !database.isConnectionOpened()) {
            onStop();
            return false;
        }
        if (Application.showMaxPointsToKnockDialogIfReached()) {
            onStop();
            return false;
        }

        // Without preferences both modes are off, so the check below always aborts the start.
        if (preferences == null) {
            this.minDistance = 0;
            this.minTime = 0;
            this.maxPoints = 0;
            this.minTimeEnabled = false;
            this.minDistanceEnabled = false;
        } else {
            this.minTimeEnabled = preferences.getContinuosMinTimeEnabled();
            this.minDistanceEnabled = preferences.getContinuosMinDistanceEnabled();
            this.minDistance = preferences.getMinDistanceForContinueRelief();
            this.minTime = preferences.getMinTimeForContinueRelief();
            this.maxPoints = preferences.getMaxPointsForContinueRelief();
        }

        if (minTime < 0) minTime = 0;

        // Aborts unless at least one enabled mode has a usable value; e.g. distance enabled at 0.5
        // with time disabled aborts, while distance enabled at 2 with time disabled proceeds.
        if (((!minDistanceEnabled || minDistance < 1) && (!minTimeEnabled || minTime < 1)) || (!minDistanceEnabled && !minTimeEnabled)) {
            onStop();
            return false;
        }

        // Zeroing the disabled criterion lets the distance test accept any computed distance when
        // only time mode is on.
        if (!minDistanceEnabled) {
            this.minDistance = 0;
        }
        if (!minTimeEnabled) {
            this.minTime = 0;
        }
        if (maxPoints < 1) {
            this.maxPoints = 500;
        }

        // Example: minTime 5 gives 5000 ms for the first countdown.
        remainingMillis = getInizialTimeForContinueMisurationInMillis();

        // Everything from here on is driven by the radio tool's edit events; returning true means
        // the arrow was handled, false that it was ignored or rejected.
        editEventId = radioCommandTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
            @Override
            public boolean dispatch(final RArrowEntity obj) {
                // Incomplete arrows are ignored, so only finished position fixes reach the
                // acceptance logic.
                if (obj == null || !obj.getIsCompleted()) return false;
                synchronized (RContinueKnockPointCommandTool.lock) {
                    arrowEntity = obj;
                }

                Point3DTpgModel knockedPointModel = obj.toModel();
                if (knockedPointModel == null) {
                    return false;
                }
                // Hitting the step limit or the global maximum ends the whole session, not just
                // this point.
                if (getStep() > maxPoints || Application.showMaxPointsToKnockDialogIfReached()) {
                    onStop();
                    return false;
                }
                // The distance is sent to onDistancePointEvent before the check, so listeners also
                // see rejected distances.
                if (lastPoint != null) {
                    Double distance = lastPoint.calcDistanceFromPoint(knockedPointModel);
                    if (onDistancePointEvent != null) {
                        onDistancePointEvent.dispatch(distance);
                    }
                    // A null distance is treated like a too-short one.
                    if (distance == null || distance < minDistance) {
                        if (!minTimeEnabled) {
                            return false;
                        }
                        // In time mode a too-close point cancels any running countdown and
                        // restarts it from the full time, so the wait begins again only after the
                        // receiver has moved far enough.
                        synchronized (RContinueKnockPointCommandTool.lock) {
                            if (backgroundTaskId != null) {
                                ThreadController.interruptBackground(backgroundTaskId);
                            }
                            remainingMillis = getInizialTimeForContinueMisurationInMillis();
                        }
                        showTimeText(remainingMillis);
                        return false;
                    }
                    /**
                     * Distanza rispettata: se il tempo è abilitato, inizio un'attesa in background
                     */
                    if (minTime > 0 && minTimeEnabled && !isBackgroundRunning()) {
                        // A countdown starts only when none is already running, so later arrows
                        // during the wait just update arrowEntity.
                        synchronized (RContinueKnockPointCommandTool.lock) {
                        backgroundTaskId = ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (lock) {
                                    // Returns early if no valid task id has been stored yet.
                                    if (backgroundTaskId == null || backgroundTaskId < 1) return;
                                }
                                /**
                                 * Aspetta
                                 */
                                while (remainingMillis >= 0 && !ThreadController.isBackgroundInterruptRequested(backgroundTaskId)) {
                                    // Example with minTime 3: it displays 3000, 2000, 1000 and 0
                                    // ms and sleeps after the first three, then exits at -1000,
                                    // about three seconds in all.
                                    synchronized (lock) {
                                        if (ThreadController.isBackgroundInterruptRequested(backgroundTaskId)) break;
                                        showTimeText(remainingMillis);
                                        remainingMillis -= tickMillis;
                                    }
                                    // No sleep after showing 0, so acceptance follows the last
                                    // display immediately.
                                    if (remainingMillis >= 0) ThreadController.sleep(tickMillis);
                                }
                                // An interrupt from the listener or onStop discards this countdown
                                // without accepting anything.
                                if (ThreadController.isBackgroundInterruptRequested(backgroundTaskId)) {
                                    return;
                                }
                                // The same acceptance steps as the immediate path, applied to the
                                // latest stored arrow under the lock.
                                synchronized (lock) {
                                    if (arrowEntity == null) return;
                                    setEntity(arrowEntity);
                                    dispatchEntityEvents();
                                    lastPoint = arrowEntity.toModel();
                                    drawPreview();
                                }
                                nextStep();
                                // Rearms the countdown so the next wait starts from the full time.
                                remainingMillis = getInizialTimeForContinueMisurationInMillis();
                            }
                        });
                        }
                    }
                }

                /**
                 * Se non è in corso un'attesa in background, il punto viene accettato subito
                 */
                if (!isBackgroundRunning()) {
                    // Immediate acceptance path: used for the first point, for distance-only mode,
                    // and whenever no countdown task is running.
                    RContinueKnockPointCommandTool.this.setEntity(obj);
                    RContinueKnockPointCommandTool.this.dispatchEntityEvents();
                    lastPoint = knockedPointModel;
                    drawPreview();
                    nextStep();
                }
                return true;
            }
        });
        return true;
    }

    /**
     * Delegates to ThreadController with the current task id, which may be null before the first
     * countdown.
     */
    public final boolean isBackgroundRunning() {
        return ThreadController.isRunning(backgroundTaskId);
    }

    /**
     * Writes a seconds label onto the current arrow and repaints; does nothing if no arrow has
     * arrived yet.
     */
    public final void showTimeText(final int time) {
        if (arrowEntity == null) return;
        // Integer division truncates, so 2500 ms is shown as 2 seconds.
        TimeStamp timeStamp = new TimeStamp(Integer.valueOf(time / 1000));
        arrowEntity.setTime(TimeStampUtils.format(timeStamp, "ss") + " secondi");
        // The engine is invalidated on the foreground thread because this method is also called
        // from the countdown task.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                engine.invalidate();
            }
        });
    }

    @Override
    public boolean onStop() {
        // Clears the countdown label from the arrow so it does not outlive the session.
        if (arrowEntity != null) arrowEntity.setTime(null);
        if (circleEntity != null) circleEntity.delete();
        if (fillCircleEntity != null) fillCircleEntity.delete();
        if (lineEntity != null) lineEntity.delete();
        if (textEntity != null) textEntity.delete();
        // The countdown is interrupted before the listener is removed, so no delayed acceptance
        // runs after stopping.
        ThreadController.interruptBackground(backgroundTaskId);
        if (radioCommandTool != null && editEventId != null) {
            radioCommandTool.removeEntityEvent(editEventId);
        }
        engine.invalidate();
        return super.onStop();
    }

    /**
     * Disegna sulla planimetria l'anteprima della distanza minima attorno all'ultimo punto battuto
     */
    public final void drawPreview() {
        // The guide only makes sense with a distance threshold and an anchor point, so time-only
        // sessions draw nothing.
        if (!minDistanceEnabled || lastPoint == null) {
            return;
        }
        Point3DGmtModel p = lastPoint.getCartesianPoint();

        // Each guide entity is created once and reused, so each call repositions the existing
        // shapes instead of adding new ones.
        if (circleEntity == null) {
            circleEntity = engine.newEntity(BLCircleEntity.class);
        }
        if (circleEntity != null) {
            circleEntity.getPaintAttributes()
                    .setColor(Application.Color.PURPLE__LIGHT__2)
                    .setAlpha(120)
                    .setPathEffect(new DashPathEffect(new float[]{8, 8}, 16))
                    .setStrokeWidth(2);
            BLCircleModel circleModel = (BLCircleModel) circleEntity.asModel();
            // The circle's center is set from the last point p and given p's Z, with radius
            // minDistance.
            PointAssigner.assignPoint(
                    p,
                    GeometryUtils.alignPoint(p, circleModel.getCenterPoint())
            ).setZ(p.getZ());
            circleModel.setRadius(minDistance);
            circleEntity.complete();
        }
        if (lineEntity == null) {
            lineEntity = engine.newEntity(BLLineEntity.class);
        }
        Point3DGmtModel lineMiddlePoint = null;
        if (lineEntity != null) {
            lineEntity.getPaintAttributes()
                    .setColor(Application.Color.PURPLE__LIGHT__2)
                    .setAlpha(120)
                    .setPathEffect(new DashPathEffect(new float[]{8, 8}, 16))
                    .setStrokeWidth(2);
            BLLineModel lineModel = (BLLineModel) lineEntity.asModel();
            PointAssigner.assignPoint(
                    p,
                    GeometryUtils.alignPoint(p, lineModel.getPoint0())
            ).setZ(p.getZ());
            // The second endpoint is moved minDistance along X, so the line spans exactly one
            // radius; e.g. p.x 10 and minDistance 3 put it at 13.
            PointAssigner.assignPoint(
                    p,
                    lineModel.getPoint1().setX(p.getX() + minDistance)
            ).setZ(p.getZ());
            lineMiddlePoint = lineModel.getMiddlePoint();
            lineEntity.complete();
        }
        if (textEntity == null) {
            textEntity = engine.newEntity(BLTextEntity.class);
        }
        // The label needs the line's middle point, so it is skipped if the line entity could not
        // be created.
        if (textEntity != null && lineMiddlePoint != null) {
            textEntity.getPaintAttributes()
                    .setColor(Application.Color.PURPLE__LIGHT__2);
            BLTextModel textModel = textEntity.asModel();
            // Label reads the threshold in metres, e.g. "3.0 metri", placed 0.5 units below the
            // radius line's midpoint.
            textModel.setSize(0.25)
                    .setText(minDistance + " metri");
            textModel
                    .setX(lineMiddlePoint.getX())
                    .setY(lineMiddlePoint.getY() - (0.5d))
                    .setZ(lineMiddlePoint.getZ());
            textEntity.complete();
        }
        if (fillCircleEntity == null) {
            fillCircleEntity = engine.newEntity(BLCircleEntity.class);
        }
        // A translucent filled disc of the same radius shades the area where new points would be
        // too close.
        if (fillCircleEntity != null) {
            fillCircleEntity.getPaintAttributes()
                    .setColor(Application.Color.PURPLE__LIGHT__2)
                    .setStyle(Paint.Style.FILL)
                    .setAlpha(60)
                    .setStrokeWidth(0);
            BLCircleModel circleModel = (BLCircleModel) fillCircleEntity.asModel();
            PointAssigner.assignPoint(
                    p,
                    GeometryUtils.alignPoint(p, circleModel.getCenterPoint())
            ).setZ(p.getZ());
            circleModel.setRadius(minDistance);
            fillCircleEntity.complete();
        }
    }

    /**
     * This method return the waiting time before a new point is knocked while the continuous relief by time is enabled.<br/>
     * The value from preference is stored in seconds.<br/>
     * The returned value is converted in milliseconds
     */
    public int getInizialTimeForContinueMisurationInMillis() {
        // Returns 0 when time mode is off, since minTime was zeroed in onStart.
        return minTime * 1000;
    }

    /**
     * Optional listener that receives every distance measured between an incoming arrow and the
     * last accepted point.
     */
    public AEventTModel<Double> onDistancePointEvent;

    public AEventTModel<Double> getOnDistancePointEvent() {
        return onDistancePointEvent;
    }

    public void setOnDistancePointEvent(AEventTModel<Double> onDistancePointEvent) {
        this.onDistancePointEvent = onDistancePointEvent;
    }
}
