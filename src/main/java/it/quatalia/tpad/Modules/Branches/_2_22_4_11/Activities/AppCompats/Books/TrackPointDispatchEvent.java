/*
 * Turns each tracking update, a radio point and the current tracking point, into on-screen
 * guidance under the activity's sync lock. The first valid update after trackingStarted is cleared
 * registers sensors, fills missing tolerances, resets the step and shows the point info. Each
 * valid update then computes direction and distance and picks a phase from the tolerances: beyond
 * getMaxPrecisionPosition the point layout, beyond getMaxHRMS the radial layout, otherwise the
 * close phase with a sound. Screen work is posted with ThreadController.runOnForeground while
 * state fields are written here; ResetStateEvent undoes this state.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Radios.RTrackPointModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

public class TrackPointDispatchEvent extends AEventTModel<RTrackPointModel>
{
    public final CommandToolClickListener commandToolClickListener;

    @Override
    public boolean dispatch(RTrackPointModel rTrackPointModel)
    {
        synchronized (BookAppCompatActivity.getSyncLock())
        {
            // Updates are ignored once rTrackPointTool reports it is stopped; false is returned
            // for them, for null input and for missing points.
            if (rTrackPointModel != null && !this.commandToolClickListener.activity.rTrackPointTool.getIsStopped())
            {
                PointTpgModel radioPoint = rTrackPointModel.getRadioPoint();
                PointTpgModel trackingPoint = rTrackPointModel.getTrackingPoint();
                if (radioPoint != null && trackingPoint != null)
                {
                    // trackingStarted marks the first accepted update; ResetStateEvent clears it,
                    // so this setup runs once per tracking session.
                    if (!this.commandToolClickListener.activity.trackingStarted)
                    {
                        this.commandToolClickListener.activity.trackingStarted = true;
                        this.commandToolClickListener.activity.selectedPoint = null;

                        //Registro i sensori
                        this.commandToolClickListener.activity.registerSensors();

                        //Se le tolleranze sono minori o uguali a 0
                        //gli assegno 1, 0.05 e 0.05
                        boolean savePreferences = false;
                        // putPreferences runs only if at least one tolerance was replaced, so
                        // valid stored values are not rewritten.
                        if (this.commandToolClickListener.activity.trackingPreferences.getMaxPrecisionPosition() <= 0)
                        {
                            this.commandToolClickListener.activity.trackingPreferences.setMaxPrecisionPosition(1.0);
                            savePreferences = true;
                        }
                        if (this.commandToolClickListener.activity.trackingPreferences.getMaxHRMS() <= 0)
                        {
                            this.commandToolClickListener.activity.trackingPreferences.setMaxHRMS(0.05);
                            savePreferences = true;
                        }
                        if (this.commandToolClickListener.activity.trackingPreferences.getMaxVRMS() <= 0)
                        {
                            this.commandToolClickListener.activity.trackingPreferences.setMaxVRMS(0.05);
                            savePreferences = true;
                        }
                        if (savePreferences)
                        {
                            this.commandToolClickListener.activity.putPreferences();
                        }

                        this.commandToolClickListener.activity.backPressed = false;
                        this.commandToolClickListener.activity.currentStep = 0;

                        //Mostro il punto attuale.
                        ThreadController.runOnForeground(new ShowPointInfoTask(this, trackingPoint));

                        //Abilito le azioni rapide
                        this.commandToolClickListener.activity.cadEngine.enableFastActions();
                    }

                    //Preparo il calcolo degli angoli
                    DDAngleModel radioAzimuthFixDD = radioPoint
                            .getCartesianAzimutAngle()
                            .toDDAngle();
                    RAngleModel radialAngle = rTrackPointModel.calcAzimutAngleBetweenPoints();
                    // Without either angle the update returns false, after the first-update setup
                    // above has already run.
                    if (radioAzimuthFixDD == null || radialAngle == null)
                    {
                        return false;
                    }

                    // Stays 0 unless roto translation is enabled, so rotable then depends only on
                    // the radial angle.
                    double rotationAngleValue = 0;
                    //Se la rototraslazione è abilitata recupero l'angolo di rotazione
                    if (this.commandToolClickListener.activity.rotoTranslationPreferences.getIsEnabled())
                    {
                        RAngleModel rotationAngle = this.commandToolClickListener.activity.rotoTranslationPreferences
                                .getRotationAngle();
                        rotationAngleValue = rotationAngle.toDDAngle().getDecimalDegrees();

                    }

                    //Calcolo l'azimut tra i due punti in gradi decimali
                    DDAngleModel radioAzimuthCorrectedDD = radialAngle.toDDAngle();

                    //Ottengo il valore decimale dell'azimut del punto radio
                    double radioAzimuthFixDecimalDegree = radioAzimuthFixDD.getDecimalDegrees();
                    //Ottengo il valore decimale dell'azimut tra i due punti
                    double radialAngleDecimalDegree = radioAzimuthCorrectedDD.getDecimalDegrees();
                    //Calcolo l'angolo tra i due per calcolare la direzione del punto attuale.
                    double angleBetweenRadialAngleAndGPSAzimuth = radialAngleDecimalDegree - radioAzimuthFixDecimalDegree;
                    //Converto nuovamente in radianti.
                    double directionAngleRadians = new DDAngleModel().setDecimalDegrees(angleBetweenRadialAngleAndGPSAzimuth)
                            .toRAngle().getRadians();
                    // The perpendiculars are the direction plus and minus 90 degrees: with a
                    // radial azimuth of 120 and a radio azimuth of 30 the direction is 90, giving
                    // 180 and 0, which go to ShowPointLayoutTask in the far phase.
                    double perpendicularDirectionAngleRadiansA = new DDAngleModel().setDecimalDegrees(
                            angleBetweenRadialAngleAndGPSAzimuth + 90).toRAngle().getRadians();
                    double perpendicularDirectionAngleRadiansB = new DDAngleModel().setDecimalDegrees(
                            angleBetweenRadialAngleAndGPSAzimuth - 90).toRAngle().getRadians();

                    //Calcolo l'angolo di rotazione dell'Arco per vedere il movimento.
                    double rotable = radialAngleDecimalDegree - 90 - rotationAngleValue;
                    // rotable is the radial angle minus 90 minus the rotation, for example 120 -
                    // 90 - 10 = 20 degrees, converted to radians for ShowRadialLayoutTask.
                    double rotableRadians = new DDAngleModel().setDecimalDegrees(rotable).toRAngle().getRadians();


                    // A null distance ends the update with false before any label is refreshed.
                    Double distance = rTrackPointModel.calcDistanceBetweenPoints();
                    if (distance == null)
                    {
                        return false;
                    }

                    // The distance is split along the direction angle: at 90 degrees and distance
                    // 2, X is about 0 and Y is 2.
                    double plotterAngleX = distance * Math.cos(directionAngleRadians);
                    double plotterAngleY = distance * Math.sin(directionAngleRadians);
                    // mapZ is the radio point's height minus the tracking point's, for example
                    // 105.3 - 104.8 = 0.5; it is passed after the Y and X values, in that order,
                    // to UpdateArrowLabelsTask.
                    double mapZ = radioPoint.getCartesianPoint().getZ() -
                            trackingPoint.getCartesianPoint().getZ();

                    //E lo aggiorno in foreground
                    ThreadController.runOnForeground(new UpdateArrowLabelsTask(this,
                            plotterAngleY, plotterAngleX, distance, mapZ));

                    // Phases are tested from the widest tolerance down and the first match wins;
                    // with tolerances 1.0 and 0.05, a distance of 3.2 gives step 1, 0.3 gives step
                    // 2 and 0.02 gives step 3.
                    if (distance > this.commandToolClickListener.activity.trackingPreferences.getMaxPrecisionPosition())
                    {
                        // The far phase clears selectedPoint and proximitySoundPlayed, so the
                        // sound can play again on the next approach.
                        this.commandToolClickListener.activity.currentStep = 1;
                        this.commandToolClickListener.activity.proximitySoundPlayed = false;
                        this.commandToolClickListener.activity.selectedPoint = null;
                        ThreadController.runOnForeground(new ShowPointLayoutTask(this,
                                perpendicularDirectionAngleRadiansA, perpendicularDirectionAngleRadiansB));
                    }
                    else if (distance > this.commandToolClickListener.activity.trackingPreferences.getMaxHRMS())
                    {
                        //Fase di Medio
                        if (this.commandToolClickListener.activity.currentStep < 2)
                        {
                            // backPressed is cleared only when arriving from step 0 or 1, under
                            // MEASURE_LOCK nested inside the sync lock.
                            synchronized (BookAppCompatActivity.MEASURE_LOCK)
                            {
                                this.commandToolClickListener.activity.backPressed = false;
                            }
                        }
                        this.commandToolClickListener.activity.currentStep = 2;
                        this.commandToolClickListener.activity.proximitySoundPlayed = false;
                        // selectedPoint is set only if empty, so the tracking point first seen in
                        // step 2 or 3 stays selected until step 1 or a new session clears it.
                        if (this.commandToolClickListener.activity.selectedPoint == null)
                        {
                            this.commandToolClickListener.activity.selectedPoint = rTrackPointModel.getTrackingPoint();
                        }

                        ThreadController.runOnForeground(new ShowRadialLayoutTask(this, distance, rotableRadians));
                    }
                    else
                    {
                        //Fase di Piccolo
                        if (this.commandToolClickListener.activity.currentStep < 2)
                        {
                            synchronized (BookAppCompatActivity.MEASURE_LOCK)
                            {
                                this.commandToolClickListener.activity.backPressed = false;
                            }
                        }
                        this.commandToolClickListener.activity.currentStep = 3;
                        // The sound starts once per arrival in step 3; if the player is missing or
                        // already playing, the flag stays false and the next update tries again.
                        if (!this.commandToolClickListener.activity.proximitySoundPlayed && this.commandToolClickListener.activity.mediaPlayer != null
                                && !this.commandToolClickListener.activity.mediaPlayer.isPlaying())
                        {
                            this.commandToolClickListener.activity.proximitySoundPlayed = true;
                            // seekTo(0) restarts the clip from its beginning.
                            this.commandToolClickListener.activity.mediaPlayer.seekTo(0);
                            this.commandToolClickListener.activity.mediaPlayer.start();
                        }
                        if (this.commandToolClickListener.activity.selectedPoint == null)
                        {
                            this.commandToolClickListener.activity.selectedPoint = rTrackPointModel.getTrackingPoint();
                        }

                        // In the close phase the layout is reset instead of showing a guidance
                        // layout.
                        ThreadController.runOnForeground(new ResetLayoutTask(this));
                    }

                    // True is returned for every update that reached a phase.
                    return true;
                }
            }
        }

        return false;
    }

    public TrackPointDispatchEvent(CommandToolClickListener commandToolClickListener)
    {
        this.commandToolClickListener = commandToolClickListener;
    }
}
