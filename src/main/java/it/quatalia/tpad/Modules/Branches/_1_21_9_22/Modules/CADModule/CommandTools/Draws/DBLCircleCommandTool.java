package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Draws;

import android.content.DialogInterface;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Circles.Circle3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point1DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;

/**
 * Draws a circle in two steps: the first position sets the centre and places a knock point there,
 * and the second sets the radius. Positions come from screen taps, from the continue-knock tool's
 * arrow, or from the knock point dialog when drawing on the CAD through GNSS.
 */
public class DBLCircleCommandTool extends ASnappizedCommandTool<BLCircleEntity> {

    public CADEngine cadEngine;
    public BLCircleEntity circleEntity;
    public BLPointEntity knockPointEntity = null;
    public boolean drawOnCad;
    public BGNSSPreferencesModel gnssPreferences;
    public RadioCommandTool radioTool;
    public boolean dialogOpen = false;
    public Integer editEventId;
    /**
     * This is looked up once in the constructor. onStart only listens to a tool that was already
     * active when this command was built.
     */
    public RContinueKnockPointCommandTool continueKnockTool;

    public DBLCircleCommandTool(CADEngine cadEngine, RadioCommandTool radioTool, BGNSSPreferencesModel gnssPreferences, BCADSnapsPreferencesModel snaps) {
        super(cadEngine, snaps);
        this.cadEngine = cadEngine;
        this.radioTool = radioTool;
        this.gnssPreferences = gnssPreferences;

        // Cerco se la tool della stasi è attiva
        if (this.cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class)) {
            continueKnockTool = (RContinueKnockPointCommandTool) this.cadEngine.getActiveCommandTool(RContinueKnockPointCommandTool.class);
        } else {
            continueKnockTool = null;
        }
    }


    /**
     * Disegna la circonferenza
     *
     * @param action
     * @param mouseX
     * @param mouseY
     * @return {@link boolean}
     */
    public final boolean draw(TEAction action, Double mouseX, Double mouseY) {

        // Controllo l'azzione
        if (action != TEAction.TAP) {
            // Only taps draw. The GNSS paths also call this method with TAP.
            return false;
        }

        // Modello del cerchio corrente
        Circle3DGmtModel clickedCircle = null;

        // Ottengo il cerchio
        if (circleEntity != null) {
            clickedCircle = circleEntity.asModel();
        }

        // Centro del cerchio
        Point3DGmtModel circleCenter = null;
        boolean canValidateCircle = false;
        if (clickedCircle != null) {
            circleCenter = clickedCircle.getCenterPoint();
        }
        // A second position is accepted when its X or its Y differs from the centre, so only the
        // centre itself is rejected. The Double arguments are unboxed for the
        // comparison.
        if (clickedCircle != null && (mouseX != circleCenter.getX() || mouseY != circleCenter.getY())) {
            canValidateCircle = true;
        }

        // While the step is below 2, each call creates a new circle and knock point at the given
        // position, then advances the step.
        if (getStep() < 2) {

            // Aggiungo un oggetto al motore grafico
            circleEntity = cadEngine.newEntity(BLCircleEntity.class);

            // Controllo se ci sono problemi
            if (circleEntity == null) {
                // Without an entity the step is not advanced.
                return false;
            }

            // Interrompo la modalità trascinamento
            circleEntity.setIsGrabbable(false);

            // Imposto il centro del cerchio
            clickedCircle = circleEntity.asModel();
            clickedCircle.getCenterPoint().setX(mouseX).setY(mouseY);

            // Devo plottare il punto di stasi con il giusto colore, il punto rappresenta l'origine della battuta
            knockPointEntity = cadEngine.newEntity(BLPointEntity.class);
            // The knock point marks the centre at Z 0. It is deleted in onStop, so it only shows
            // while the command runs.
            knockPointEntity.asModel().getCartesianPoint().setX(mouseX).setY(mouseY).setZ(0.0);
            knockPointEntity.getPaintAttributes().setColor(Application.Color.GREEN__FLUO__0);
            knockPointEntity.asModel().setType(APointTpgModel.EType.KNOCKING);
            knockPointEntity.asModel().setDrawSymbol(TPDrawSymbol.CROSS);
            knockPointEntity.asModel().setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
            knockPointEntity.complete();

            // Messsaggio
            if (!drawOnCad) {
                this.cadEngine.setCommandMessage(Application.String.DBLCIRCLECOMMANDTOOL__ACTION_DOWN);
            } else {
                this.cadEngine.setCommandMessage(Application.String.DBLCIRCLECOMMANDTOOL__ACTION_DOWN_GNSS);
            }

            // Attivo il nuovo step
            nextStep();
            return true;

        } else {

            // A rejected position returns false and keeps the current step.
            if (!canValidateCircle) {
                return false;
            }

            // Aggiorno raggio del cerchio
            clickedCircle.setRadius(GeometricUtils.calcDistanceUsingPitagora(circleCenter.getX(), circleCenter.getY(), mouseX, mouseY));

            // Completo il cerchio
            circleEntity.complete();

            // Grabbing is turned back on only after completion, having been turned off while the
            // circle was being built.
            circleEntity.setIsGrabbable(true);

            // Imposto l'entità creata
            setEntity(circleEntity);

            // Invio gli eventi di aggiunta
            dispatchEntityEvents();

        }

        // Fine
        onStop();

        return true;

    }


    /**
     * Controllo se puo' usare la tool radio
     *
     * @return {@link boolean}
     */
    public final boolean isRadioToolActive() {
        // True only when a radio tool exists, has started and has not stopped.
        return !(radioTool == null || !radioTool.getIsStarted() || radioTool.getIsStopped());
    }


    @Override
    public boolean onStart() {
        if (!super.onStart()) {
            onStop();
            return false;
        }

        // Null preferences mean drawing by tap.
        if (gnssPreferences != null && gnssPreferences.getIsDrawOnCADEnabled()) {
            // Disegna sul CAD
            drawOnCad = true;
        } else {
            // Disegna tramite messaggio
            drawOnCad = false;
        }

        cadEngine.setIsCursorHighlight(true);

        if (!drawOnCad) {

            // Messaggio
            cadEngine.setCommandMessage(Application.String.DBLCIRCLECOMMANDTOOL__MESSAGE);

        } else {

            // Controllo la tool radio
            if (!isRadioToolActive()) {

                // Stop
                onStop();

                // GNSS drawing cannot start without an active radio tool.
                return false;

            }

            // Devo ascoltare la tool
            if (continueKnockTool != null) {

                // Ascolto gli eventi di modifica della tool
                editEventId = continueKnockTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
                    @Override
                    public boolean dispatch(RArrowEntity entity) {

                        if (entity == null) {
                            return false;
                        }

                        cadEngine.setCommandMessage("");

                        // Recupero il riferimento del punto sulla strumento puntamento
                        Point3DGmtModel point3DGmtModel = entity.asModel().getCartesianPoint();
                        // Each edit of the arrow entity is fed to draw as a TAP at the arrow's
                        // planar position. The first edit sets the centre and later ones try to
                        // set the radius.
                        return DBLCircleCommandTool.this.draw(TEAction.TAP, point3DGmtModel.getX(), point3DGmtModel.getY());

                    }
                });

            } else {

                // Messaggio
                cadEngine.setCommandMessage(Application.String.DBLCIRCLECOMMANDTOOL__TAP_CENTER);

            }

        }

        // Tutto bene
        return true;
    }


    @Override
    public boolean onStop() {
        cadEngine.setCommandMessage(null);

        // Stop event
        if (continueKnockTool != null) {
            // Removes the listener registered in onStart, using the id kept there.
            continueKnockTool.removeEntityEvent(editEventId);
        }

        cadEngine.setIsCursorHighlight(false);
        // Panning and zooming are re-enabled on every stop.
        cadEngine.setIsTranslatingEnabled(true);
        cadEngine.setIsScalingEnabled(true);

        if (knockPointEntity != null) {
            knockPointEntity.delete();
        }

        // Messaggio
        cadEngine.setCommandMessage("");
        return super.onStop();
    }

    @Override
    public boolean onTouch(final TouchEventModel touchEvent) {
        if (!super.onTouch(touchEvent)) {
            return false;
        }

        // Without GNSS drawing every touch goes straight to draw, which ignores everything but
        // TAP.
        if (!drawOnCad) {

            // Lascio fare al sistema di interazione originale
            return draw(touchEvent.getAction(), getTERealPoint1().getX(), getTERealPoint1().getY());

        }

        // In GNSS mode, MOVE, UP and DOWN are ignored.
        if (touchEvent.getAction() == TEAction.MOVE || touchEvent.getAction() == TEAction.UP || touchEvent.getAction() == TEAction.DOWN) {
            return false;
        } else {

            // Controllo se sono in modalità stasi
            if (!isRadioToolActive()) {

                // Stop
                onStop();

                // Errore
                return false;

            }

            // Controllo se la tool di stasi è attiva
            if (this.cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class)) {

                // Lascio fare al sistema di interazione originale
                return this.draw(touchEvent.getAction(), getTERealPoint1().getX(), getTERealPoint1().getY());

            } else {

                // Controllo se è appena stata chiusa
                if (dialogOpen) {
                    // This keeps a further tap from opening another dialog while one is shown. The
                    // flag is reset only after a knocked point has been drawn.
                    return false;
                }

                dialogOpen = true;

                // Mostra la dialog
                final RKnockPointDialog dialog = new RKnockPointDialog(radioTool);
                dialog.setTitle(Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT);

                // Alla chiusura della dialog uso il punto stasato
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                        // Ritornando dal dialog posso recuperare il punto stasato
                        Point1DTpgModel point = dialog.getKnockedPoint();

                        // Controllo se ho un punto
                        if (point == null) {

                            // Stop
                            DBLCircleCommandTool.this.onStop();

                            // Chiudo
                            return;

                        }

                        // Lascio fare al sistema di interazione originale
                        DBLCircleCommandTool.this.draw(touchEvent.getAction(), point.getCartesianPoint().getX(), point.getCartesianPoint().getY());

                        // The reset comes after draw so a new tap can open the dialog for the
                        // radius. When no point comes back the command stops and the flag stays
                        // set.
                        dialogOpen = false;

                    }
                });

                // The drawing happens later in onDismiss, using the final touchEvent's action,
                // which is TAP here. This tap is reported as handled at once.
                dialog.show();


            }

            return true;

        }

    }

}
