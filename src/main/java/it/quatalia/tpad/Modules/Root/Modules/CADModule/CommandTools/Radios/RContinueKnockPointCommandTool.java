/*
 * Continuous survey tool that records positions reported by a RadioCommandTool as points. An arrow
 * is accepted when it is far enough from the last recorded point, after a countdown of a minimum
 * time, or both. onStart reads and validates the relief preferences, then registers a callback on
 * the radio tool for completed arrows. The callback either records an arrow immediately or starts
 * a background countdown that records the latest arrow when it ends; an arrow that is too close
 * resets the countdown. drawPreview draws guides around the last point, and onStop deletes them,
 * interrupts the countdown and unregisters the callback. The callback and the countdown thread
 * share state under the static lock.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios;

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
import it.quatalia.tpad.Modules.Root.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Root.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

import unnamed.PointXCopier;
import unnamed.PointYCopier;

public class RContinueKnockPointCommandTool extends ACommandTool<RArrowEntity> {
    /**
     * Countdown tick: each tick subtracts this value from timeLeftMillis and then sleeps for the
     * same time.
     */
    private final int intervalMillis = 1000;

    private CADEngine engine;
    private RadioCommandTool radioTool;
    private SQLiteDBController dbController;
    private ReliefPreferencesModel preferences;
    /**
     * The last recorded position, used as the origin of the distance check and as the centre of
     * the preview. It stays null until the first arrow is recorded.
     */
    private PointTpgModel lastPoint;
    /**
     * The id returned when the callback was registered; onStop needs it to unregister the
     * callback.
     */
    private Integer editEventId;
    private RArrowEntity arrowEntity;
    private double minDistance;
    private int minTimeSeconds;
    private int timeLeftMillis;
    private int maxPoints;
    /**
     * Optional listener that receives the distance from lastPoint to each completed arrow,
     * including null distances. It is called before the minimum-distance check.
     */
    private AEventTModel<Double> onDistancePointEvent;
    private boolean pending = false;
    private boolean timeEnabled = false;
    private boolean distanceEnabled = false;
    private BLCircleEntity fillCircleEntity;
    private BLCircleEntity dashedCircleEntity;
    private BLLineEntity lineEntity;
    private BLTextEntity textEntity;
    private gsSoftwareHandler softwareHandler;
    /**
     * The ThreadController id of the current countdown; it is null until the first countdown
     * starts.
     */
    private Integer backgroundTaskId = null;
    /**
     * Static, so it is shared by every instance. It guards arrowEntity, the countdown and its task
     * id between the radio callback and the countdown thread.
     */
    private static final Object lock = new Object();

    public RContinueKnockPointCommandTool(CADEngine engine, RadioCommandTool radioTool, ReliefPreferencesModel preferencesModel, SQLiteDBController dbController) {
        super(engine, true);
        this.engine = engine;
        this.radioTool = radioTool;
        this.preferences = preferencesModel;
        this.dbController = dbController;
    }

    /**
     * Asks ThreadController about the stored id; that id is still null before any countdown has
     * started.
     */
    private boolean isBackgroundRunning() {
        return ThreadController.isRunning(backgroundTaskId);
    }

    /**
     * Converts the seconds setting to milliseconds; for example, 5 seconds gives 5000.
     */
    public int getInizialTimeForContinueMisurationInMillis(){
        return minTimeSeconds * 1000;
    }

    /**
     * Drawn only when the distance criterion is on and a point has been recorded. The four guide
     * entities are created on the first call, reused afterwards and repositioned on the last point
     * each time.
     */
    private void drawPreview() {
        PointGmtModel mRlpPoint; // Given by radio

        if (distanceEnabled && lastPoint != null) {
            mRlpPoint = lastPoint.getCartesianPoint();

            if(dashedCircleEntity == null)
                dashedCircleEntity = engine.newEntity(BLCircleEntity.class);

            if(dashedCircleEntity != null){
                dashedCircleEntity.getPaintAttributes()
                                  .setColor(Application.Color.PURPLE__LIGHT__2)
                                  .setAlpha(120)
                                  .setPathEffect(new DashPathEffect(new float[]{8, 8}, 16))
                                  .setStrokeWidth(2f);

                BLCircleModel ACEI_Circle = dashedCircleEntity.asModel();

                // Centro il cerchio sull'ultimo punto
                PointYCopier.copyY(mRlpPoint, PointXCopier.copyX(mRlpPoint, ACEI_Circle.getCenterPoint())).setZ(mRlpPoint.getZ());

                // Draw just when lastPoint is given
                ACEI_Circle.setRadius(minDistance);

                // Apply modifies
                dashedCircleEntity.complete();
            }

            // Draw radius line
            PointGmtModel middlePoint = null;
            if(lineEntity == null)
                lineEntity = engine.newEntity(BLLineEntity.class);

            if (lineEntity != null) {
                lineEntity.getPaintAttributes()
                           .setColor(Application.Color.PURPLE__LIGHT__2)
                           .setAlpha(120)
                           .setPathEffect(new DashPathEffect(new float[]{8, 8}, 16))
                           .setStrokeWidth(2f);

                BLLineModel ACEI_Line = lineEntity.asModel();

                PointYCopier.copyY(mRlpPoint, PointXCopier.copyX(mRlpPoint, ACEI_Line.getPoint0())).setZ(mRlpPoint.getZ());
                // The line runs along X from the last point for minDistance. For example, last
                // point (10,20) and minDistance 5 give a line from (10,20) to (15,20), with
                // midpoint (12.5,20).
                PointYCopier.copyY(mRlpPoint, ACEI_Line.getPoint1().setX(mRlpPoint.getX() + minDistance)).setZ(mRlpPoint.getZ());

                // Calcolo il punto medio tra i due punti
                middlePoint = ACEI_Line.getMiddlePoint();

                lineEntity.complete();
            }

            // Draw text of distance
            if(textEntity == null)
                textEntity = engine.newEntity(BLTextEntity.class);

            // The label needs the line's midpoint, so it is skipped if the line entity could not
            // be created.
            if (textEntity != null && middlePoint != null) {
                textEntity.getPaintAttributes().setColor(Application.Color.PURPLE__LIGHT__2);

                BLTextModel ACEI_Text = textEntity.asModel();

                ACEI_Text.setSize(0.25);
                // The label uses the double as it stands, so 5 gives "5.0 metri". With the example
                // midpoint (12.5,20) it sits at (12.5,19.5), because of the 0.5 offset below.
                ACEI_Text.setText(minDistance + " metri");
                ACEI_Text.setX(middlePoint.getX());
                ACEI_Text.setY(middlePoint.getY() - 0.5);// con offset
                ACEI_Text.setZ(middlePoint.getZ());

                textEntity.complete();
            }

            // Draw fill circle
            if(fillCircleEntity == null)
                fillCircleEntity = engine.newEntity(BLCircleEntity.class);

            if(fillCircleEntity != null){
                fillCircleEntity.getPaintAttributes()
                          .setColor(Application.Color.PURPLE__LIGHT__2)
                          .setStyle(Paint.Style.FILL)
                          .setAlpha(60)
                          .setStrokeWidth(0f);

                BLCircleModel ACEI_Circle = fillCircleEntity.asModel();

                // Centro il cerchio sull'ultimo punto
                PointYCopier.copyY(mRlpPoint, PointXCopier.copyX(mRlpPoint, ACEI_Circle.getCenterPoint())).setZ(mRlpPoint.getZ());

                // Draw just when lastPoint is given
                ACEI_Circle.setRadius(minDistance);

                // Apply modifies
                fillCircleEntity.complete();
            }
        }
    }

    /**
     * Integer division drops partial seconds (4500 ms shows 4), and the result is formatted as
     * "ss" with " secondi" added. This is called from the callback and from the countdown thread,
     * so the redraw is posted to the foreground thread.
     */
    private void updateTimeText(int timeMillis) {
        if (arrowEntity == null) return;

        TimeStamp newTimeStamp = new TimeStamp(timeMillis / 1000);
        arrowEntity.setTime(TimeStampUtils.format(newTimeStamp, "ss") + " secondi");

        // Redraw arrow
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                engine.invalidate();
            }
        });
    }

    @Override
    public boolean onStart() {
        // The radio tool must be started and not stopped. Every failed check calls onStop so the
        // partial state and the base class are cleaned up.
        if (!super.onStart() || this.radioTool == null || !this.radioTool.getIsStarted() || this.radioTool.getIsStopped()) {
            onStop();
            return false;
        }

        // Controllo la connessione al database
        if (this.dbController == null || !this.dbController.isConnectionOpened()) {
            onStop();
            return false;
        }

        // Max point dialog
        if (Application.showMaxPointsToKnockDialogIfReached()) {
            onStop();
            return false;
        }

        // Controllo le impostazioni
        if (this.preferences == null) {
            // Without preferences both criteria are disabled, which the check below always
            // rejects.
            this.minDistance = 0d;
            this.minTimeSeconds = 0;
            this.maxPoints = 0;

            this.timeEnabled = false;
            this.distanceEnabled = false;
        } else {
            this.timeEnabled = this.preferences.getContinuosMinTimeEnabled();
            this.distanceEnabled = this.preferences.getContinuosMinDistanceEnabled();

            this.minDistance = this.preferences.getMinDistanceForContinueRelief();
            this.minTimeSeconds = this.preferences.getMinTimeForContinueRelief();

            this.maxPoints = this.preferences.getMaxPointsForContinueRelief();
        }

        // ------------------------------
        // Controlli e riempimenti valori
        // ------------------------------

        // Set min time
        if (minTimeSeconds < 0) {
            minTimeSeconds = 0;
        }

        // Check time and distance values 0
        if (((!distanceEnabled || minDistance < 1) && (!timeEnabled || minTimeSeconds < 1))
                || (!distanceEnabled && !timeEnabled)) {
            onStop();
            return false;
        }

        // Check options
        if (!distanceEnabled) {
            minDistance = 0;
        }
        if (!timeEnabled) {
            minTimeSeconds = 0;
        }

        if(maxPoints < 1){
            // Di default a 500
            maxPoints = 500;
        }

        // Inizializzazione tempo
        timeLeftMillis = getInizialTimeForContinueMisurationInMillis();

        // Manage time of arrow
        editEventId = radioTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
            @Override
            public boolean dispatch(final RArrowEntity radioArrowEntity) {
                // Arrow completato
                if (radioArrowEntity == null || !radioArrowEntity.getIsCompleted()) return false;

                // Aggiorno il riferimento
                synchronized (lock) {
                    // Storing the arrow under the lock means the countdown thread always records
                    // the most recent arrow, not the one that started it.
                    arrowEntity = radioArrowEntity;
                }

                // Controllo validità punto
                PointTpgModel cPoint = radioArrowEntity.toModel();
                if (cPoint == null) return false;

                // Stops the tool once the step counter exceeds maxPoints or the application-wide
                // limit is reached.
                if (getStep() > maxPoints || Application.showMaxPointsToKnockDialogIfReached()) {
                    onStop();
                    return false;
                }

                // The first arrow skips the distance and time checks and falls through to the
                // immediate record below.
                if (lastPoint != null) {

                    // Controllo distanza minima con lastPoint
                    Double distance = lastPoint.calcDistanceFromPoint(cPoint);

                    if(onDistancePointEvent!=null)
                        onDistancePointEvent.dispatch(distance);

                    // The arrow is too close, or its distance could not be computed. With time off
                    // it is just ignored. With time on, the running countdown is interrupted and
                    // reset, so a point is recorded only after a countdown runs out with no
                    // too-close arrow in between.
                    if (distance == null || distance < minDistance) {
                        if (!timeEnabled) return false;

                        // Stoppo il timer attuale
                        synchronized (lock) {
                            if (backgroundTaskId != null)
                                ThreadController.interruptBackground(backgroundTaskId);

                            // Reinizializzo il totale
                            timeLeftMillis = getInizialTimeForContinueMisurationInMillis();
                        }

                        // Modifico il testo per visualizzare il totale
                        updateTimeText(timeLeftMillis);

                        return false;
                    }

                    // Start timer
                    if (minTimeSeconds > 0 && timeEnabled && !isBackgroundRunning()) {
                        synchronized (lock) {
                        backgroundTaskId = ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (lock) {
                                    // A missing or non-positive id ends the task without
                                    // recording.
                                    if (backgroundTaskId == null || backgroundTaskId < 1)
                                        return;
                                }

                                // Each tick shows the remaining time, then subtracts 1000 and
                                // sleeps while the result is not negative. For 3 seconds it shows
                                // 3, 2, 1 and 0 with three sleeps between the first three, then
                                // exits at -1000.
                                while (timeLeftMillis >= 0 && !ThreadController.isBackgroundInterruptRequested(backgroundTaskId)) {

                                    synchronized (lock) {
                                        if (ThreadController.isBackgroundInterruptRequested(backgroundTaskId))
                                            break;

                                        updateTimeText(timeLeftMillis);

                                        // Scalo il tempo
                                        timeLeftMillis -= intervalMillis;
                                    }

                                    if (timeLeftMillis >= 0)
                                        ThreadController.sleep(intervalMillis);
                                }

                                // An interrupted countdown records nothing; the callback has
                                // already reset the time.
                                if (ThreadController.isBackgroundInterruptRequested(backgroundTaskId)) return;

                                synchronized (lock) {
                                    // Records the latest stored arrow as the new point and
                                    // recentres the preview on it.
                                    if (arrowEntity == null) return;

                                    setEntity(arrowEntity);
                                    dispatchEntityEvents();
                                    lastPoint = arrowEntity.toModel();

                                    // Aggiorno l'anteprima
                                    drawPreview();
                                }

                                // Passo allo step successivo
                                nextStep();

                                // Reinizializzo il tempo
                                timeLeftMillis = getInizialTimeForContinueMisurationInMillis();
                            }
                        });
                        }
                    }
                }

                // When no countdown is running, the arrow is recorded at once. This covers the
                // first arrow, distance-only mode and arrows that arrive once a countdown has
                // ended.
                if(!isBackgroundRunning()) {
                    // Salvataggio entity e dispaching
                    setEntity(radioArrowEntity);

                    dispatchEntityEvents();

                    // Salvo l'utimo punto
                    lastPoint = cPoint;

                    // Aggiorno l'anteprima
                    drawPreview();

                    // Passo allo step successivo
                    nextStep();
                }

                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onStop() {

        // Clears the countdown label from the last arrow.
        if (arrowEntity != null) {
            arrowEntity.setTime(null);
        }

        // Removing preview graphs
        if(dashedCircleEntity != null)
            dashedCircleEntity.delete();

        if(fillCircleEntity != null)
            fillCircleEntity.delete();

        if(lineEntity != null)
            lineEntity.delete();

        if(textEntity != null)
            textEntity.delete();

        // Interrupts any countdown; the id is null if no countdown was ever started.
        ThreadController.interruptBackground(backgroundTaskId);

        // Unregisters the callback so later arrows no longer reach this tool.
        if(radioTool != null && editEventId != null)
            radioTool.removeEntityEvent(editEventId);

        engine.invalidate();

        return super.onStop();
    }

    // Getters/Setters
    public AEventTModel<Double> getOnDistancePointEvent() { return onDistancePointEvent; }
    /**
     * Sets or replaces the distance listener; null disables it.
     */
    public void setOnDistancePointEvent(AEventTModel<Double> onDistancePointEvent) { this.onDistancePointEvent = onDistancePointEvent; }
}
