package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.GeometricUtils;

import unnamed.LogHeaderWriter;
import unnamed.PointAligner;

/**
 * Command that creates a KNOCKING point where the line through the first two tapped points crosses
 * the line through the third and fourth. Each tap fills the next empty slot in order. Once all
 * four slots are set, the point is created and an edit dialog collects the rest of its data. The
 * command stops when the dialog closes, whether it was confirmed or not.
 */
public class CPointForIntersection extends ACommandTool<BLPointEntity> {
    public final String commandName = "PointForIntersectionCOGO";
    public String loggerId = null;

    public BLPointEntity firstPoint = null;
    public BLPointEntity secondPoint = null;
    public BLPointEntity thirdPoint = null;
    public BLPointEntity fourthPoint = null;
    public BLPointEntity resultPoint = null;

    //L'engine grafico utilizzato da questo comando
    public CADEngine engine = null;

    /**
     * Costruttore pubblico.
     *
     * @param cadEngine Il motore grafico di riferimento.
     */
    public CPointForIntersection(CADEngine cadEngine) {
        super(cadEngine);
        this.engine = cadEngine;
    }

    /**
     * Viene chiamato quando il comando inizia ad operare.
     *
     * @return <b>true</b> se l'inizio ha avuto successo altrimenti
     * <b>false</b> se c'è stato un errore.
     */
    @Override
    public boolean onStart() {
        // When the base start fails or the point limit is reached, onStop still runs so the prompt
        // and logger state are reset. All point fields are still null here, so nothing is deleted
        // or un-highlighted.
        if (!super.onStart() || Application.showMaxPointsToKnockDialogIfReached()) {
            //Se si è verificato un problema o se è stato raggiunto
            //il numero massimo di punti è inutile continuare.
            onStop();
            return false;
        }

        this.engine.setCommandMessage(Application.String.CPOINTFORINTERSECTION__MESSAGE_SELECT_FIRST_POINT);
        return true;
    }

    /**
     * Viene chiamato quando il comando ha terminato di operare.
     *
     * @return <b>true</b> se la fine ha avuto successo altrimenti
     * <b>false</b> se c'è stato un errore.
     */
    @Override
    public boolean onStop() {
        // This cleanup covers every exit path. A result point that was created but never completed
        // is removed from the engine; this happens when the dialog is cancelled or the command
        // stops before confirmation. Every selected point loses its highlight. A confirmed point
        // is already completed and is kept.
        if (this.resultPoint != null && !this.resultPoint.getIsCompleted()) {
            //Se il punto di intersezione è stato aggiunto all'engine
            //ma la sua creazione non è stata completata viene eliminato
            this.resultPoint.delete();
        }
        if (this.firstPoint != null) {
            this.firstPoint.setIsHighlighted(false);
        }
        if (this.secondPoint != null) {
            this.secondPoint.setIsHighlighted(false);
        }
        if (this.thirdPoint != null) {
            this.thirdPoint.setIsHighlighted(false);
        }
        if (this.fourthPoint != null) {
            this.fourthPoint.setIsHighlighted(false);
        }
        this.engine.invalidate();
        this.engine.setCommandMessage(null);

        LoggerSingleton instance = LoggerSingleton.getInstance();
        if (instance != null) {
            instance.unRegisterObjFromLogger(loggerId);
        }

        return super.onStop();
    }

    //#Public Methods

    /**
     * Permette di intercettare e quindi elaborare i del touch da parte
     * dell'utente.
     *
     * @param model L'oggetto che contiene tutte le informazioni necessarie.
     * @return <b>true</b> se l'evento è stato elaborato altrimenti
     * <b>false</b> se l'evento non è stato elaborato.
     */
    @Override
    public boolean onTouch(TouchEventModel model) {
        // Only TAP and UP events are handled. While resultPoint exists the edit dialog is pending,
        // so further taps are ignored until the command stops.
        if (!super.onTouch(model) || (model.getAction() != TEAction.TAP &&
                model.getAction() != TEAction.UP)
                || this.resultPoint != null)
            return false;

        double rX = this.engine.screenToRealX(model.getPoint0().getX());
        double rY = this.engine.screenToRealY(model.getPoint0().getY());

        BLPointEntity p = null;
        // The tap is converted to real coordinates before grabbing. The first BLPointEntity in
        // array order is taken and any other entity type is skipped. A null or empty array leaves
        // p null.
        AEntity[] ents = this.engine.grabEntities(new PointGmtModel()
                .setX(rX)
                .setY(rY));
        if (ents != null) {
            for (int i = 0; i < ents.length; i++) {
                AEntity e = ents[i];
                if (e != null &&
                        e instanceof BLPointEntity) {
                    p = (BLPointEntity) e;
                    break;
                }
            }
        }

        if (p == null) {
            //L'area selezionata non contiene punti,
            //l'evento non viene processato.
            return false;
        }

        // Slots fill strictly in the order first, second, third, fourth. The prompt set after each
        // tap asks for the next one.
        if (this.firstPoint == null) {
            //Nel caso in cui l'utente non abbia ancora
            //selezionato questo punto viene
            //aggiunto
            this.firstPoint = p;
            this.firstPoint.setIsHighlighted(true);
            this.engine.invalidate();
            this.engine.setCommandMessage(Application.String.CPOINTFORINTERSECTION__MESSAGE_SELECT_SECOND_POINT);

        } else if (this.secondPoint == null) {
            //Nel caso in cui l'utente non abbia ancora
            //selezionato questo punto viene
            //aggiunto
            this.secondPoint = p;
            this.secondPoint.setIsHighlighted(true);
            this.engine.invalidate();
            this.engine.setCommandMessage(Application.String.CPOINTFORINTERSECTION__MESSAGE_SELECT_THIRD_POINT);

        } else if (this.thirdPoint == null) {
            //Nel caso in cui l'utente non abbia ancora
            //selezionato questo punto viene
            //aggiunto
            this.thirdPoint = p;
            this.thirdPoint.setIsHighlighted(true);
            this.engine.invalidate();
            this.engine.setCommandMessage(Application.String.CPOINTFORINTERSECTION__MESSAGE_SELECT_FOURT_POINT);
         } else if (this.fourthPoint == null) {
            //Nel caso in cui l'utente non abbia ancora
            //selezionato questo punto viene
            //aggiunto
            this.fourthPoint = p;
            this.fourthPoint.setIsHighlighted(true);
            this.engine.invalidate();

            PointGmtModel firstPoint = this.firstPoint.asModel().getCartesianPoint();
            PointGmtModel secondPoint = this.secondPoint.asModel().getCartesianPoint();
            PointGmtModel thirdPoint = this.thirdPoint.asModel().getCartesianPoint();
            PointGmtModel fourthPoint = this.fourthPoint.asModel().getCartesianPoint();

            // Only X and Y are copied into new models. The intersection is therefore computed in
            // plan, and the helper receives objects separate from the selected points' own
            // coordinates.
            PointGmtModel A = new PointGmtModel();
            A.setX(firstPoint.getX());
            A.setY(firstPoint.getY());

            PointGmtModel B = new PointGmtModel();
            B.setX(secondPoint.getX());
            B.setY(secondPoint.getY());

            PointGmtModel C = new PointGmtModel();
            C.setX(thirdPoint.getX());
            C.setY(thirdPoint.getY());

            PointGmtModel D = new PointGmtModel();
            D.setX(fourthPoint.getX());
            D.setY(fourthPoint.getY());

            PointGmtModel I = GeometricUtils.getIntersectionPointOfFourPoints(A,B,C,D);

            // The entity exists in the engine before the dialog opens. If the user cancels, onStop
            // deletes it because it was never completed.
            this.resultPoint = this.engine.newEntity(BLPointEntity.class);
            if (this.resultPoint == null) {
                //Si è verificato un problema con le entità,
                //l'elaborazione deve essere interrotta.
                onStop();
                return false;
            }

            BLPointModel result = this.resultPoint.asModel();
            result.setType(PointTpgModel.EType.KNOCKING);

            PointAligner.align(I, result.getCartesianPoint()).setY(I.getY());

            REditPointDialog editPointDialog = new REditPointDialog(result);
            editPointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A null edited point means the dialog was closed without confirming. onStop
                    // then deletes the incomplete result point.
                    PointTpgModel model = editPointDialog.getEditedPoint();
                    if (model == null) {
                        onStop();
                        return;
                    }

                    resultPoint.shallowLoadFromModel(BLPointModel.parseFrom(model));
                    resultPoint.asModel().addAttachmnets(editPointDialog.getMedias());
                    // complete must run before the onStop call below; otherwise onStop would treat
                    // the point as unfinished and delete it.
                    resultPoint.complete();
                    engine.invalidate();
                    setEntity(resultPoint);
                    dispatchEntityEvents();

                    // A log row is written only when a logger instance exists and COGO logging is
                    // enabled in the developer preferences. The logger is registered, given one
                    // row, written under the book name plus "/COGO", and then unregistered.
                    LogsPreferencesModel permission = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                    LoggerSingleton instance = LoggerSingleton.getInstance();
                    if (instance != null) {
                        if (permission.isLoggerActiveCogo()) {
                            StringBuilder valueString = new StringBuilder();
                            valueString.append(LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", valueString, "Nome ")
                                    .append(resultPoint.asModel().getName())
                                    .append(",PuntoCOGOX ").append(resultPoint.asModel().getCartesianPoint().getX())
                                    .append(",PuntoCOGOY ").append(resultPoint.asModel().getCartesianPoint().getY())
                                    .append(",PuntoCOGOZ ").append(resultPoint.asModel().getCartesianPoint().getZ())
                                    .append(",PuntoCOGOGeoLat ").append(resultPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                    .append(",PuntoCOGOGeoLon ").append(resultPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                    .append(",PuntoCOGOGeoZ ").append(resultPoint.asModel().getGeographicPoint().getAltitude())
                                    .toString());
                            loggerId = instance.registerToLogger(commandName);
                            instance.addNewValue(commandName, valueString.toString());
                            instance.writeOnFile(commandName, it.quatalia.tpad.Modules.Root.Module.getBook().getName() + "/COGO");
                            instance.unRegisterObjFromLogger(loggerId);
                        }
                    }

                    // Ends the command after a confirmed point, clearing the highlights and the
                    // prompt.
                    onStop();
                }
            });
            editPointDialog.show();

            this.engine.setCommandMessage(Application.String.CPOINTFORINTERSECTION__MESSAGE_COMPLETE_IFORMATION);

        }

        return true;
    }
}
