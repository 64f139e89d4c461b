/*
 * Draws one circle from two points, either typed by touch or measured by a GNSS receiver. In plain
 * mode every touch goes to draw, where the first TAP fixes the centre and the second fixes the
 * radius. In GNSS mode the points come either from arrow events of a continue-knock tool or from a
 * measuring dialog opened on each tap. Both routes feed the same draw method. A green KNOCKING
 * anchor marks the centre until onStop deletes it. onStop runs as soon as the circle is published.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Draws;

import android.content.DialogInterface;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles.ACircleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.MathUtils;

public class DBLCircleCommandTool extends ASnappizedCommandTool<BLCircleEntity> {

  /**
   * Radio controller tool. GNSS mode proceeds only while it is started and not stopped, and it is
   * handed to the measuring dialog.
   */
  private RadioCommandTool radioTool;

  /**
   * Captured once in the constructor, and only if the continue-knock tool is already active then.
   * onStart registers the arrow listener only when this is non-null.
   */
  private RContinueKnockPointCommandTool continueKnockTool;

  private CADEngine engine;

  private BGNSSPreferencesModel gnssPreferences;

  /**
   * Listener id returned by addEditEntityEvent in onStart, kept so onStop can unregister. It stays
   * null when no listener was registered.
   */
  private Integer arrowEventId;

  /**
   * Circle under construction. It is created by the first accepted tap and passed to setEntity by
   * the second.
   */
  private BLCircleEntity circleEntity;

  private boolean drawOnCad; // permette di disegnare il cerchio usando i dati di navigazione TPad

  /**
   * Anchor marking the tapped centre. onStop deletes it, and onStop also runs when the circle
   * completes.
   */
  private BLPointEntity knockPoint = null;

  private boolean dialogShown = false; //Impedisce la doppia invocazione del dialogo

  public DBLCircleCommandTool(CADEngine cadEngine,
                              RadioCommandTool radioCommandTool,
                              BGNSSPreferencesModel gnssPreferencesModel,
                              BCADSnapsPreferencesModel snapsPreferences) {
    super(cadEngine, snapsPreferences);

    engine = cadEngine;
    radioTool = radioCommandTool;
    gnssPreferences = gnssPreferencesModel;

    //Vediamo se è attivo lo strumento di dialogo col radio utilizzato per la
    //rilevazione con ARROW
    if (cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class)) {
      continueKnockTool = (RContinueKnockPointCommandTool) engine.getActiveCommandTool(RContinueKnockPointCommandTool.class);
    }
    else {
      continueKnockTool = null;
    }

  }


  /**
   * Shared by the touch, arrow and dialog paths, and only TAP counts. While the step is below 2, a
   * tap starts a new circle centred there, adds the anchor and advances the step. After that, a
   * tap away from the centre sets the radius, publishes the circle and stops the tool. Returns
   * true when the tap was consumed.
   */
  private boolean draw(TEAction action, Double x, Double y) {
    if (action != TEAction.TAP) {
      return false;
    } //Disegnamo solo al primo tocco (anche se dura nel tempo)

    ACircleModel circleModel = null;
    if (circleEntity != null)
      circleModel = (BLCircleModel) circleEntity.asModel();
    PointGmtModel centerPoint = null;
    if (circleModel != null)
      centerPoint = (PointGmtModel) circleModel.getCenterPoint();

    boolean hasToBeDrawn = false;

    if (circleModel != null) {
      // A point counts if it differs from the centre in X or in Y. With the centre at (0,0), a
      // tap at (5,0) is accepted.
      if (x.doubleValue() != centerPoint.getX() || y.doubleValue() != centerPoint.getY()) {
        hasToBeDrawn = true;
      }
    }

    if (getStep() < 2) {

      circleEntity = engine.newEntity(BLCircleEntity.class);
      // Without a new entity the step is not advanced, so the next tap tries again.
      if (circleEntity == null) return false;

      circleEntity.setIsGrabbable(false);

      circleEntity.asModel().getCenterPoint().setX(x).setY(y);

      //Definiamo l'ancora del punto
      knockPoint = engine.newEntity(BLPointEntity.class);
      BLPointModel knockPointModel = (BLPointModel) knockPoint.asModel();
      knockPointModel.getCartesianPoint()
      .setX(x)
      .setY(y)
      .setZ(0.0)
      ;

      //Grafica
      knockPoint.getPaintAttributes().
          setColor(Application.Color.GREEN__FLUO__0);

      //Memorizzazione dall'ancora
      knockPoint.asModel().setType(PointTpgModel.EType.KNOCKING);
      knockPoint.complete(); //Completa l'entità

      // The prompt for the second point differs when the points come from GNSS.
      if (!drawOnCad)
        engine.setCommandMessage(Application.String.DBLCIRCLECOMMANDTOOL__ACTION_DOWN );
      else
        engine.setCommandMessage(Application.String.DBLCIRCLECOMMANDTOOL__ACTION_DOWN_GNSS);

      nextStep();
      return true;
    }
    else {
      // A second tap exactly on the centre is ignored, and the tool keeps waiting for a radius
      // point.
      if (!hasToBeDrawn) return false;
      // The radius is the value MathUtils.calcDistanceUsingPitagora returns for the stored centre
      // and the tapped point.
      circleModel.setRadius(
          MathUtils.calcDistanceUsingPitagora(
              centerPoint.getX(),
              centerPoint.getY(),
              x, y));

      // The radius is set before complete, so the completed entity carries it. Grabbing is allowed
      // only after completion.
      circleEntity.complete();
      circleEntity.setIsGrabbable(true);
      //Disegno completato
      setEntity(circleEntity);
      dispatchEntityEvents();
      // Ends the command after one circle, removing the anchor and any arrow listener.
      onStop();
      return true;
    }
  }


  /**
   * A null radio tool counts as inactive, as does one that was started and later stopped.
   */
  private boolean isRadioToolActive() {

    //Controllo se il tool per il controller radio è attivo
    if (radioTool != null) {
      if (radioTool.getIsStarted() && !radioTool.getIsStopped())
          return true; //è attivo
    }
    return false;
  }


  @Override
  public boolean onStart() {
    // Engine state is still reset through onStop before failure is reported.
    if (!super.onStart()) {
      onStop();
      return false;
    }

    // Missing GNSS preferences mean plain touch drawing.
    drawOnCad = (gnssPreferences != null) && gnssPreferences.getIsDrawOnCADEnabled();

    engine.setIsCursorHighlight(true);

    if (!drawOnCad) {
      engine.setCommandMessage(Application.String.DBLCIRCLECOMMANDTOOL__MESSAGE);
    }
    else { //disegnamo su CAD per i dati Ricevuti da GNSS

      //Vediamo se il ricevitore è connesso
      if (!isRadioToolActive()) {
        // GNSS drawing without a running radio aborts the command at start.
        onStop();
        return  false;
      }

      if (continueKnockTool != null) //Attendiamo il polso arrow...
      {
        // Each arrow event is fed to draw as a TAP at the arrow's cartesian X and Y. The first
        // event sets the centre and the next sets the radius point.
        arrowEventId = continueKnockTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
          @Override
          public boolean dispatch(RArrowEntity arrowEntity) {
            if (arrowEntity == null) return false;
            engine.setCommandMessage("");
            PointGmtModel point = arrowEntity.asModel().getCartesianPoint();
            return draw(TEAction.TAP, point.getX(), point.getY());
          }
        });
      }
      else {
        engine.setCommandMessage(Application.String.DBLCIRCLECOMMANDTOOL__TAP_CENTER);
      }

    }



    return true;
  } // Fine onStart()


  @Override
  public boolean onStop() {

    engine.setCommandMessage(null);
    if (continueKnockTool != null)
      continueKnockTool.removeEntityEvent(arrowEventId);

    engine.setIsCursorHighlight(false);
    // Panning and zooming are re-enabled whatever the mode.
    engine.setIsTranslatingEnabled(true);
    engine.setIsScalingEnabled(true);
    if (knockPoint != null)
      knockPoint.delete();
    engine.setCommandMessage("");

    return super.onStop();
  }


  @Override
  public boolean onTouch(TouchEventModel event) {
    if (!super.onTouch(event)) { return false; }

    // Plain mode draws at the touch point from getTERealPoint1. draw discards every action except
    // TAP.
    if (!drawOnCad)
      return draw(event.getAction(), getTERealPoint1().getX(), getTERealPoint1().getY());
    else {

      // In GNSS mode a touch only triggers measurement, so move, up and down are dropped before
      // the radio check.
      if (event.getAction() == TEAction.MOVE ||
          event.getAction() == TEAction.UP ||
          event.getAction() == TEAction.DOWN)
        return false; //Il dato lo deve forniore l'operatore dal dialogo

      //Vediamo se il ricevitore è connesso
      if (!isRadioToolActive()) {
        onStop();
        return  false;
      }

      //Se il comando ContinueKnock è attivo permettiamo al sistema di attendere l'evento dell'ancora
      if (engine.isCommandToolActive(RContinueKnockPointCommandTool.class))
        return draw(event.getAction(), getTERealPoint1().getX(), getTERealPoint1().getY());

      // A second tap while the dialog is open is refused. The flag is cleared only after a dismiss
      // that delivered a point.
      if (dialogShown) return false;
      dialogShown = true;

      //Lanciamo il dialogo normale
      final RKnockPointDialog dialog = new RKnockPointDialog(radioTool);
      dialog.setTitle(Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT);
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface dialogInterface) { //Al termine della rilevazione controlliamo il punto acquisito
          // The triggering touch's action is reused, so draw acts only if that touch was a TAP.
          // The measured X and Y replace the touch position.
          PointTpgModel point = dialog.getKnockedPoint();
          // No measured point ends the whole command through onStop.
          if (point == null) {
            onStop();
            return;
          }
          //Abbiamo ricevuto il punto da disegnare
          //------------------------------------------------------------------------------
          draw(event.getAction(),
              point.getCartesianPoint().getX(),
              point.getCartesianPoint().getY());
          //------------------------------------------------------------------------------

          dialogShown = false;
        }
      });
      dialog.show(); //Si presuppone che sia attivo il comando per la gestione RADIO

      // The touch is reported as handled while the dialog is open.
      return true;
    }
  }

}
