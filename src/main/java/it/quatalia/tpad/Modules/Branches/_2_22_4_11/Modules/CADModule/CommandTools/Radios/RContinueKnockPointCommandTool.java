/*
 * Turns live arrow updates from a radio tool into a continuous survey. Each completed arrow is
 * checked against the last recorded point and becomes a new step once it is far enough away; when
 * a minimum time is set, a background countdown must also run out first. onStart reads the
 * thresholds from the relief preferences and registers a dispatch handler on the radio tool. That
 * handler, the countdown task and onStop share lastArrow, lastPoint, remainingMillis and
 * backgroundTaskId, guarded by LOCK. After each recorded point, updateGraphics redraws overlays
 * showing the minimum distance, and updateTimeText writes the remaining seconds onto the arrow.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

import unnamed.PointAligner;
import unnamed.PointBlender;

public class RContinueKnockPointCommandTool extends ACommandTool<RArrowEntity> {

    // -----------------------------------------------------------------------------------------------
    // ----------------------------------------- CONSTRUCTOR -----------------------------------------
    // -----------------------------------------------------------------------------------------------

    public RContinueKnockPointCommandTool(CADEngine engine, RadioCommandTool radioTool, ReliefPreferencesModel preferences, SQLiteDBController dbController) {
        // The radio tool and the database controller are only checked in onStart, so a null here
        // makes the tool stop at start instead of failing in the constructor.
        super(engine, true);
        this.cadEngine = engine;
        this.radioTool = radioTool;
        this.preferences = preferences;
        this.dbController = dbController;
    }

    public boolean knockEnabled = false;
    /**
     * These two flags and the thresholds below are overwritten by onStart from the preferences, so
     * values set before start are not kept.
     */
    public boolean minTimeEnabled = false;
    public boolean minDistanceEnabled = false;

    /**
     * Handle returned by the radio tool when the dispatch handler is registered; onStop needs it
     * to unregister the handler.
     */
    public Integer continueEventId;
    /**
     * Last point actually recorded; distances are measured from it and the overlays are centered
     * on it. It is null until the first arrow, which is recorded without a distance check.
     */
    public PointTpgModel lastPoint;
    public double minDistance;
    /**
     * Minimum time in seconds; getInizialTimeForContinueMisurationInMillis turns it into the
     * countdown length.
     */
    public int minTime;
    /**
     * Upper bound on the step count; onStart falls back to 500 when the preference is below 1.
     */
    public int maxPoints;
    public ReliefPreferencesModel preferences;

    public CADEngine cadEngine;
    public RadioCommandTool radioTool;
    public SQLiteDBController dbController;
    /**
     * Countdown tick in milliseconds: the task sleeps this long and subtracts it from
     * remainingMillis on each round.
     */
    public final int interval = 1000;
    /**
     * Written both by the dispatch handler, when it resets the countdown, and by the background
     * task as it counts down.
     */
    public int remainingMillis;
    public Integer backgroundTaskId = null;
    /**
     * Most recent completed arrow, recorded or not. The countdown records this one when it runs
     * out, so the saved point is where the arrow is at that moment, not where the countdown began.
     */
    public RArrowEntity lastArrow;
    public BLCircleEntity dashedCircle;
    public BLCircleEntity filledCircle;
    public BLLineEntity dashedLine;
    public BLTextEntity distanceText;
    /**
     * Receives every distance the handler computes, including null ones and ones that are too
     * short.
     */
    public AEventTModel<Double> onDistancePointEvent;
    public gsSoftwareHandler softwareHandler;
    /**
     * Static, so one lock is shared by every instance of this tool.
     */
    public static final Object LOCK = new Object();

    // -----------------------------------------------------------------------------------------------
    // ---------------------------------------- GRAPHIC EVENTS ---------------------------------------
    // -----------------------------------------------------------------------------------------------

    public final void updateGraphics() {
        // Does nothing when the distance threshold is off, so a time-only setup draws no overlay.
        // Each entity is created on first use and reused on later calls; if creation returns null,
        // that part is skipped.
        if(!minDistanceEnabled || this.lastPoint == null) { return; }
        PointGmtModel lastPointGmt = this.lastPoint.getCartesianPoint();
        if(this.dashedCircle == null) { this.dashedCircle = this.cadEngine.newEntity(BLCircleEntity.class); }
        if(this.dashedCircle != null) {
            PointGmtModel point;
            this.dashedCircle.getPaintAttributes().setColor(Application.Color.PURPLE__LIGHT__2).setAlpha(120)
                    .setPathEffect(new DashPathEffect(new float[]{8, 8}, 16)).setStrokeWidth(2);
            BLCircleModel model = (BLCircleModel) this.dashedCircle.asModel();
            // The center point goes through PointAligner and PointBlender with the last point and
            // then takes its Z. With radius minDistance, an arrow must leave this circle to be
            // recorded.
            point = PointAligner.align(lastPointGmt, model.getCenterPoint());
            point = PointBlender.blend(lastPointGmt, point);
            point.setZ(lastPointGmt.getZ());
            model.setRadius(this.minDistance);
            this.dashedCircle.complete();
        }
        if(this.dashedLine == null) { this.dashedLine = this.cadEngine.newEntity(BLLineEntity.class); }
        PointGmtModel middlePoint = null;
        if(this.dashedLine != null) {
            this.dashedLine.getPaintAttributes().setColor(Application.Color.PURPLE__LIGHT__2).setAlpha(120)
                    .setPathEffect(new DashPathEffect(new float[]{8, 8}, 16)).setStrokeWidth(2);
            BLLineModel model = this.dashedLine.asModel();
            PointBlender.blend(lastPointGmt, PointAligner.align(lastPointGmt, model.getPoint0())).setZ(lastPointGmt.getZ());
            // the second point lies at the minimum distance along the X axis
            PointBlender.blend(lastPointGmt, model.getPoint1().setX(lastPointGmt.getX() + this.minDistance)).setZ(lastPointGmt.getZ());
            // The midpoint is read after both ends are set and is used for the label. It stays
            // null when no line entity could be created, and then the label is not drawn.
            middlePoint = model.getMiddlePoint();
            this.dashedLine.complete();
        }
        if(this.distanceText == null) { this.distanceText = this.cadEngine.newEntity(BLTextEntity.class); }
        if(this.distanceText != null && middlePoint != null) {
            this.distanceText.getPaintAttributes().setColor(Application.Color.PURPLE__LIGHT__2);
            BLTextModel model = this.distanceText.asModel();
            // Example: minDistance 2.5 gives the text "2.5 metri", placed 0.5 below the line's
            // midpoint on Y.
            model.setSize(0.25d).setText(minDistance + " metri");
            model.setX(middlePoint.getX());
            model.setY(middlePoint.getY() - 0.5);
            model.setZ(middlePoint.getZ());
            this.distanceText.complete();
        }
        if(this.filledCircle == null) { this.filledCircle = this.cadEngine.newEntity(BLCircleEntity.class); }
        if(this.filledCircle != null) {
            PointGmtModel point;
            // Same circle as the dashed one but filled at a lower alpha, shading the area where
            // new arrows are rejected.
            this.filledCircle.getPaintAttributes().setColor(Application.Color.PURPLE__LIGHT__2).setStyle(Paint.Style.FILL)
                    .setAlpha(60).setStrokeWidth(0);
            BLCircleModel model = (BLCircleModel) this.filledCircle.asModel();
            point = PointAligner.align(lastPointGmt, model.getCenterPoint());
            point = PointBlender.blend(lastPointGmt, point);
            point.setZ(lastPointGmt.getZ());
            model.setRadius(this.minDistance);
            this.filledCircle.complete();
        }

    }

    /**
     * Integer division drops the partial second, so 4500 ms gives 4 seconds. This is called from
     * the countdown thread, so the redraw is posted to the foreground thread.
     */
    public final void updateTimeText(int remainingTimeMillis) {
        if(this.lastArrow == null) { return; }
        Integer secondsLeft = remainingTimeMillis / 1000;
        String time = TimeStampUtils.format(new TimeStamp(secondsLeft), "ss");
        this.lastArrow.setTime(time + " secondi");
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                cadEngine.invalidate();
            }
        });
    }

    // -----------------------------------------------------------------------------------------------
    // ------------------------------------------- LIFECICLE -----------------------------------------
    // -----------------------------------------------------------------------------------------------

    @Override
    public boolean onStart() {
        // Start fails, and onStop cleans up, when the base start fails, the radio tool is missing
        // or not running, the database is not open, or
        // Application.showMaxPointsToKnockDialogIfReached returns true.
        if(!super.onStart() || this.radioTool == null || !this.radioTool.getIsStarted() || this.radioTool.getIsStopped() ||
                this.dbController == null || !this.dbController.isConnectionOpened() ||
                Application.showMaxPointsToKnockDialogIfReached()) {
            this.onStop();
            return false;
        }
        // Without preferences both thresholds are off, so the check below always stops the tool.
        if(this.preferences == null) {
            this.minDistance = 0;
            this.minTime = 0;
            this.maxPoints = 0;
            this.minTimeEnabled = false;
            this.minDistanceEnabled = false;
        } else {
            this.minTimeEnabled = this.preferences.getContinuosMinTimeEnabled();
            this.minDistanceEnabled = this.preferences.getContinuosMinDistanceEnabled();
            this.minDistance = this.preferences.getMinDistanceForContinueRelief();
            this.minTime = this.preferences.getMinTimeForContinueRelief();
            this.maxPoints = this.preferences.getMaxPointsForContinueRelief();
        }
        // A negative time is clamped to 0 before the check below, which then treats it as under 1.
        if(this.minTime < 0) { this.minTime = 0; }
        // A threshold counts only while it is enabled. With minDistance 0.5 and minTime 0 the
        // tool is stopped.
        if(((!this.minDistanceEnabled || this.minDistance < 1) && (!this.minTimeEnabled || this.minTime < 1)) || (!this.minDistanceEnabled && !this.minTimeEnabled)) {
            this.onStop();
            return false;
        }
        // A disabled threshold is zeroed so the handler can compare against it directly: a
        // non-null distance is never below 0, and minTime 0 never starts a countdown.
        if(!this.minDistanceEnabled) { this.minDistance = 0d; }
        if(!this.minTimeEnabled) { this.minTime = 0; }
        if(this.maxPoints < 1) { this.maxPoints = 500; }
        this.remainingMillis = this.getInizialTimeForContinueMisurationInMillis();
        // The handler runs on every edit of the radio tool's arrow. It returns false when the
        // arrow is ignored or rejected, and true when it was recorded or left to a countdown.
        this.continueEventId = this.radioTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
            @Override
            public boolean dispatch(RArrowEntity newArrowEntity) {
                if(newArrowEntity == null || !newArrowEntity.getIsCompleted()) { return false; }
                // Stored even when the arrow is rejected below, so a running countdown always
                // records the newest position.
                synchronized (LOCK) { lastArrow = newArrowEntity; }
                PointTpgModel actualPoint = newArrowEntity.toModel();
                if(actualPoint == null) { return false; }
                // Once getStep exceeds maxPoints, or the global limit check returns true, the tool
                // stops itself.
                if(getStep() <= maxPoints && !Application.showMaxPointsToKnockDialogIfReached()) {
                    if(lastPoint != null) {
                        Double distance = lastPoint.calcDistanceFromPoint(actualPoint);
                        if(onDistancePointEvent != null) { onDistancePointEvent.dispatch(distance); }
                        // A closer arrow is not recorded. With the time threshold on, it also
                        // cancels any countdown and restores the full time, so the wait starts
                        // over once the arrow moves out again. Example: with minDistance 3, a
                        // distance of 2.4 is rejected and 3.0 passes.
                        if(distance == null || distance < minDistance) {
                            if(!minTimeEnabled) { return false; }
                            else {
                                synchronized (LOCK) {
                                    if(backgroundTaskId != null) { ThreadController.interruptBackground(backgroundTaskId); }
                                    remainingMillis = getInizialTimeForContinueMisurationInMillis();
                                }
                                updateTimeText(remainingMillis);
                                return false;
                            }
                        }
                        // A far-enough arrow starts a single countdown; while it runs, later
                        // arrows only update lastArrow. The id is assigned inside LOCK, and the
                        // task first reads it under LOCK, so the task cannot see it before it is
                        // set.
                        if(minTime > 0 && minTimeEnabled && !isTaskRunning()) {
                            synchronized (LOCK) {
                            backgroundTaskId = ThreadController.runOnBackground(new Runnable() {
                                @Override
                                public void run() {
                                    final Integer taskId;
                                    synchronized (LOCK) { taskId = backgroundTaskId; }
                                    // An id below 1 is treated as no task, and the countdown ends
                                    // at once.
                                    if(taskId == null || taskId < 1) { return; }
                                    // Example with minTime 3: the loop shows 3000, 2000, 1000 and
                                    // 0 ms, sleeping after the first three, then exits at -1000,
                                    // about three seconds after start.
                                    while(remainingMillis >= 0 && !ThreadController.isBackgroundInterruptRequested(taskId)) {
                                        synchronized (LOCK) {
                                            // Checked again inside LOCK because the handler resets
                                            // remainingMillis under the same lock after asking for
                                            // an interrupt. Without this, the old task could
                                            // subtract a tick from the fresh value.
                                            if(ThreadController.isBackgroundInterruptRequested(taskId)) { break; }
                                            updateTimeText(remainingMillis);
                                            remainingMillis -= interval;
                                        }
                                        if(remainingMillis >= 0) { ThreadController.sleep(interval); }
                                    }
                                    // An interrupted countdown records nothing.
                                    if(ThreadController.isBackgroundInterruptRequested(taskId)) { return; }
                                    synchronized (LOCK) {
                                        if(lastArrow == null) { return;}
                                        // Records the newest arrow, not the one that started the
                                        // countdown, and makes it the new origin for distances and
                                        // overlays.
                                        setEntity(lastArrow);
                                        dispatchEntityEvents();
                                        lastPoint = lastArrow.toModel();
                                        updateGraphics();
                                    }
                                    // Runs outside LOCK. The countdown is then reset, so the next
                                    // far-enough arrow gets the full time.
                                    nextStep();
                                    remainingMillis = getInizialTimeForContinueMisurationInMillis();
                                }
                            });
                            }
                        }
                    }
                    // Records at once when no countdown is running: the first arrow, or any
                    // far-enough arrow when minTime is 0. When the countdown started above is
                    // still running, recording is left to it.
                    if(!isTaskRunning()) {
                        setEntity(newArrowEntity);
                        dispatchEntityEvents();
                        lastPoint = actualPoint;
                        updateGraphics();
                        nextStep();
                    }
                } else { onStop(); return false; }
                return true;
            }
        });
        return true;
    }

    /**
     * Also called from onStart on each failed check, so the arrow, the overlays and the event id
     * are each checked for null first.
     */
    @Override
    public boolean onStop() {
        // Clears the countdown label from the last arrow.
        if(this.lastArrow != null) { this.lastArrow.setTime(null); }
        if(this.dashedCircle != null) { this.dashedCircle.delete(); }
        if(this.filledCircle != null) { this.filledCircle.delete(); }
        if(this.dashedLine != null) { this.dashedLine.delete(); }
        if(this.distanceText != null) { this.distanceText.delete(); }
        ThreadController.interruptBackground(this.backgroundTaskId);
        if(this.radioTool != null && this.continueEventId != null) {
            this.radioTool.removeEntityEvent(this.continueEventId);
        }
        this.cadEngine.invalidate();
        return super.onStop();
    }

    // -----------------------------------------------------------------------------------------------
    // -------------------------------------------- GETTERS ------------------------------------------
    // -----------------------------------------------------------------------------------------------

    public int getInizialTimeForContinueMisurationInMillis(){
        // Converts seconds to milliseconds: minTime 5 gives 5000. The result is zero when the time
        // threshold is disabled, since onStart zeroes minTime then.
        return this.minTime * 1000;
    }

    /**
     * Reports whether ThreadController still considers the stored countdown id to be running.
     */
    public final boolean isTaskRunning(){
        return ThreadController.isRunning(this.backgroundTaskId);
    }

    public AEventTModel<Double> getOnDistancePointEvent() {
        return onDistancePointEvent;
    }
    /**
     * Passing null turns the distance notifications off, since the handler checks for null before
     * dispatching.
     */
    public void setOnDistancePointEvent(AEventTModel<Double> onDistancePointEvent) {
        this.onDistancePointEvent = onDistancePointEvent;
    }

}
