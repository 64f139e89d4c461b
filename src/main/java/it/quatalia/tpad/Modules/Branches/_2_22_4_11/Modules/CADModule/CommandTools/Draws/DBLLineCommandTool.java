/*
 * Draws one straight line from a start point to an end point, taken from touches, from GNSS arrow
 * events, or from a measuring dialog. The first TAP fixes the start and adds a green KNOCKING
 * anchor. MOVE shows a dashed green preview that follows the pointer. A later TAP away from the
 * start publishes the line and stops the tool. In dialog mode each measured point is also saved as
 * a named, extended point entity and passed to the optional listener set by setEventPointOnLine.
 * onStart needs a book with a whole SQL connection, because the point name and extension data come
 * from its controllers.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Draws;

import android.content.DialogInterface;
import android.graphics.DashPathEffect;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

public class DBLLineCommandTool extends ASnappizedCommandTool<BLLineEntity> {

  private RadioCommandTool radioTool; //Permette di far vedere il dialogo di rilevazione

  /**
   * Captured once in the constructor if the continue-knock tool is active then. The arrow listener
   * is registered on it in onStart and removed in onStop.
   */
  private RContinueKnockPointCommandTool continueKnockTool;

  private CADEngine engine;

  /**
   * Passed to BLPointHelper.extend when a measured point is built in the dialog path.
   */
  private ReliefPreferencesModel reliefPreferences;

  /**
   * Source of the snap preferences, the GNSS draw flag and the database controllers. onStart
   * refuses to run without it.
   */
  private BookModel book;

  /**
   * Set in onStart. It supplies the next name for each measured point.
   */
  private BLPointDBController pointDbController;

  /**
   * The one optional listener. It receives each measured point entity after completion; a later
   * setter call replaces it.
   */
  private AEventTModel<BLPointEntity> eventPointListener;

  /**
   * Id of the arrow listener. It stays null when no listener was registered.
   */
  private Integer arrowEventId;

  /**
   * Line under construction. Point0 is the start and point1 the end.
   */
  private BLLineEntity lineEntity;

  private boolean drawOnCad; // permette di disegnare la linea usando i dati di navigazione TPad

  /**
   * Start anchor. It is deleted when the line completes and again in onStop.
   */
  private BLPointEntity knockPoint = null;

  private boolean dialogShown = false; //Impedisce la doppia invocazione del dialogo

  public DBLLineCommandTool(CADEngine cadEngine, RadioCommandTool radioCommandTool,
                            ReliefPreferencesModel reliefPreferencesModel,
                            BookModel bookModel) {
    // A null book gives the base class null snap preferences. onStart then rejects the tool
    // anyway.
    super(cadEngine,(bookModel != null)?bookModel.getPreferences().getCADPreferences().getSnapsPreferences():null);
    engine = cadEngine;
    radioTool = radioCommandTool;
    book = bookModel;
    reliefPreferences = reliefPreferencesModel;
    //Vediamo se è attivo lo strumento di dialogo col radio utilizzato per la
    //rilevazione con ARROW
    if (this.engine.isCommandToolActive(RContinueKnockPointCommandTool.class)) {
      continueKnockTool = (RContinueKnockPointCommandTool) this.engine.getActiveCommandTool(RContinueKnockPointCommandTool.class);
    }
    else {
      continueKnockTool = null;
    }
  }



  private boolean draw(TEAction action, Double x, Double y) {
    // UNKNOWN actions and missing coordinates are rejected before any state changes.
    if (action == TEAction.UNKNOWN || x == null || y == null) {
      return false;
    }
    boolean hasToBeDrawn = false;
    BLLineModel lineModel = null;
    if (lineEntity != null) {
      lineModel = (BLLineModel) lineEntity.asModel();
    }
    PointGmtModel point1 = null;
    PointGmtModel point2 = null;
    if (lineModel != null) {
      point1 = (PointGmtModel) lineModel.getPoint0();
      point2 = (PointGmtModel) lineModel.getPoint1();
    }
    // Before the first TAP there is no line, so hasToBeDrawn stays false.
    if (point1 != null) {
      // The point is accepted if X or Y differs from the start point. (0,0) to (3,0) is
      // accepted.
      if (x.doubleValue() != point1.getX() || y.doubleValue() != point1.getY()) {
        hasToBeDrawn = true;
      }
    }
    // MOVE only restyles the line as a dashed green rubber band, with dash and gap 8 and phase 16.
    // The end point moves in the tail below.
    if (action == TEAction.MOVE) {
      if (hasToBeDrawn) {
        engine.setCommandMessage(Application.String.DBLLINECOMMANDTOOL__MOVE);
        lineEntity.getPaintAttributes()
        .setPathEffect(new DashPathEffect(new float[] { 8.0F, 8.0F }, 16.0F))
        .setStrokeWidth(2.0F)
        .setColor(Application.Color.GREEN__FLUO__0);
      }
    }


    if (action == TEAction.TAP) {
      // While the step is below 2, a TAP starts a new line at the tapped point and returns. The
      // tail is skipped.
      if (getStep() < 2) {
        lineEntity = engine.newEntity(BLLineEntity.class);
        // Without a new entity the step is not advanced, so the next tap retries.
        if (lineEntity == null) return false;
        lineModel = (BLLineModel) lineEntity.asModel();
        lineEntity.setIsGrabbable(false);
        point1 = (PointGmtModel) lineModel.getPoint0();
        point1
        .setX(x)
        .setY(y);

        /** Fase di inserimento punto **/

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

        /** Fine inserimento punto **/

        engine.invalidate();
        engine.setCommandMessage(Application.String.DBLLINECOMMANDTOOL__ACTION_DOWN);
        nextStep();
        return true;
      }
      // A TAP past step 1 finishes the line, unless it lands exactly on the start point.
      if ((getStep() >= 2) &&
          (hasToBeDrawn)
          ) {
        knockPoint.delete();

        BLLineModel entityLineModel =
        (BLLineModel) lineEntity.asModel();

        lineEntity.setIsGrabbable(false);

        point2 = (PointGmtModel) entityLineModel.getPoint1();
        point2.setX(x)
        .setY(y);
        // Clearing the paint attributes drops the dashed preview style before the line is
        // published.
        lineEntity.getPaintAttributes().clear();

        lineEntity.setIsGrabbable(true); //Rende possibile la selezione della linea
        setEntity(lineEntity);
        lineEntity.complete();
        dispatchEntityEvents();
        // Execution then continues to the tail below.
        onStop();
      }
    }
    // The tail is reached by MOVE, by UP and by a finishing TAP. A point equal to the start
    // returns false here.
    if (!hasToBeDrawn) { return false; }
    // Past step 1 the end point follows the given coordinates and the line is completed again,
    // advancing the step on every call during a drag. After a finishing TAP this only re-sets the
    // same end point.
    if (getStep() > 1) {
      point2.setX(x).setY(y);
      lineEntity.complete();
      nextStep();
    }
    return true;
  }



  /**
   * Null, not yet started, or already stopped all count as inactive.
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
    // Without a book whose SQL connection is whole, the engine state is reset and start fails.
    if (!super.onStart() || book == null || !book.isSQLDBConnectionWhole()) {
      onStop();
      return false;
    }

    pointDbController = book.getSQLDBController(BLPointDBController.class);
    // The GNSS flag is read from the book's own preferences, not from a separate model.
    drawOnCad = book.getPreferences().getGNSSPreferences().getIsDrawOnCADEnabled();

    engine.setIsCursorHighlight(true);

    // Plain touch mode allows panning and zooming while drawing.
    if (!drawOnCad) {
      engine.setIsTranslatingEnabled(true);
      engine.setIsScalingEnabled(true);
      engine.setCommandMessage(Application.String.DBLLINECOMMANDTOOL__MESSAGE);
    }
    else { //disegnamo su CAD per i dati Ricevuti da GNSS

      //Vediamo se il ricevitore è connesso
      if (!isRadioToolActive()) {
        // GNSS drawing needs a running radio, or the command aborts at start.
        onStop();
        return  false;
      }

      if (continueKnockTool != null) //Attendiamo il polso arrow...
      {
        // Each arrow event is drawn as a TAP at the arrow's cartesian X and Y. The first event
        // sets the start and the next finishes the line.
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
        engine.setCommandMessage(Application.String.DBLLINECOMMANDTOOL__MEASURE_GNSS);
      }

    }

    return true;
  }


  /**
   * Libera le componenti grafiche utilizzate per disegnare la linea
   */
  @Override
  public boolean onStop() {
    // Cursor highlight is reset in every mode; view gestures only in non-GNSS mode.
    engine.setIsCursorHighlight(false);
    // GNSS mode leaves panning and zooming as they are.
    if (!drawOnCad) {
      engine.setIsTranslatingEnabled(true);
      engine.setIsScalingEnabled(true);
    }

    // Redraws so the deleted anchor disappears.
    if (knockPoint != null) {
      knockPoint.delete();
      engine.invalidate();
    }

    //Liberiamo lo strumento di continuo per la rilevazione Knock-Punto
    if (continueKnockTool != null)
      continueKnockTool.removeEntityEvent(arrowEventId);
    engine.setCommandMessage("");
    return super.onStop();
  }


  @Override
  public boolean onTouch(TouchEventModel event) {
    if (!super.onTouch(event)) { return false; }
    // DOWN is always ignored, so drawing reacts to TAP, MOVE and UP.
    if (event.getAction() == TEAction.DOWN) return false; //E' il down classico

    // Plain mode draws at the touch point from getTERealPoint1.
    if (!drawOnCad)
    return draw(event.getAction(), getTERealPoint1().getX(), getTERealPoint1().getY());
    else {
      //Se il comando ContinueKnock è attivo permettiamo al sistema di attendere l'evento dell'ancora
      if (engine.isCommandToolActive(RContinueKnockPointCommandTool.class))
      return draw(event.getAction(), getTERealPoint1().getX(), getTERealPoint1().getY());

      // The remaining touches only open the measuring dialog, so move, up and down are dropped
      // here.
      if (event.getAction() == TEAction.MOVE ||
          event.getAction() == TEAction.UP ||
          event.getAction() == TEAction.DOWN)
        return false; //Il dato lo deve forniore l'operatore dal dialogo

      //Vediamo se il ricevitore è connesso
      if (!isRadioToolActive()) {
        onStop();
        return  false;
      }

      // Refuses a second dialog while one is open. The flag is cleared only after a dismiss that
      // delivered a point.
      if (dialogShown) return false;
      dialogShown = true;

      //Lanciamo il dialogo normale
      final RKnockPointDialog dialog = new RKnockPointDialog(radioTool);
      dialog.setTitle(Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT);
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        // The triggering touch's action is reused for draw, with the measured X and Y.
        public void onDismiss(DialogInterface dialogInterface) { //Al termine della rilevazione controlliamo il punto acquisito
          PointTpgModel point = dialog.getKnockedPoint();
          // No measured point ends the command.
          if (point == null) {
            onStop();
            return;
          }

          //Prepariamo il punto con i dati provenienti dal GPS
          BLPointEntity pointEntity = engine.newEntity(BLPointEntity.class);
          if (pointEntity != null) {
            pointEntity.asModel().getCartesianPoint()
                .setX(point.getCartesianPoint().getX())
                .setY(point.getCartesianPoint().getY())
                .setZ(point.getCartesianPoint().getZ())
                ;

            // The acquisition time is the moment of dismissal, and the fix quality is copied from
            // the measurement.
            pointEntity.asModel().setAcquisitionTime(TimeStamp.getCurrent());
            pointEntity.asModel().setFixQuality(point.getFixQuality());
            // The name comes from the point database controller obtained in onStart.
            pointEntity.asModel().setName(pointDbController.getNextName());
            pointEntity.asModel().setType(PointTpgModel.EType.KNOCKING);

            // The entity is turned into a model, extended with relief and book preferences plus
            // metadata and reference-system controllers, then loaded back, all before completion.
            BLPointModel pointModel = pointEntity.toModel();

            //Estendiamo i dati
            pointModel = BLPointHelper.extend(pointModel,
                reliefPreferences,
                book.getPreferences(),
                book.getSQLDBController(BMetaDBController.class),
                book.getSQLDBController(TBReferenceSystemDBController.class)
                );

            pointEntity.shallowLoadFromModel(pointModel);

            pointEntity.complete();

            // The listener sees the point only after it is completed.
            if (eventPointListener != null)
              eventPointListener.dispatch(pointEntity);

            // The redraw is posted through ThreadController.runOnForeground.
            ThreadController.runOnForeground(new Runnable() {
              @Override
              public void run() {
                engine.invalidate();
              }
            });
          }


          //Abbiamo ricevuto il punto da disegnare
          //------------------------------------------------------------------------------
          draw(event.getAction(),
              point.getCartesianPoint().getX(), point.getCartesianPoint().getY());
          //------------------------------------------------------------------------------
          dialogShown = false;
        }
      });
      dialog.show(); //Si presuppone che sia attivo il comando per la gestione RADIO

      // The touch is reported as handled while the dialog is open.
      return true;
    }
  }


  /**
   * Passing null disables point notifications.
   */
  public void setEventPointOnLine(AEventTModel<BLPointEntity> listener) { eventPointListener = listener; }
}
