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

import unnamed.LogHeaderWriter;

/**
 * Command that takes three taps on existing points and creates a KNOCKING point. The point lies
 * where the line through the first two points meets an auxiliary line through the third. The
 * auxiliary line's second point is built internally as fourthPoint instead of being tapped. An
 * edit dialog then collects the rest of the new point's data.
 */
public class CPointForProjection extends ACommandTool<BLPointEntity> {
    public final String commandName = "PointForProjectorCOGO";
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
    public CPointForProjection(CADEngine cadEngine) {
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
        // When the base start fails or the point limit is reached, onStop still runs to reset the
        // prompt and logger state; no point has been picked yet.
        if (!super.onStart() || Application.showMaxPointsToKnockDialogIfReached()) {
            //Se si è verificato un problema o se è stato raggiunto
            //il numero massimo di punti è inutile continuare.
            onStop();
            return false;
        }

        this.engine.setCommandMessage(Application.String.CPOINTFORPROJECTION__MESSAGE_SELECT_FIRST_POINT);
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
        // A result point that was created but never completed is removed here, whether the dialog
        // was cancelled or the command stopped early. A confirmed point is kept.
        if (this.resultPoint != null && !this.resultPoint.getIsCompleted()) {
            //Se il punto proiettato è stato aggiunto all'engine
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
        // Only TAP and UP events are handled. Taps are ignored while the edit dialog for
        // resultPoint is pending.
        if (!super.onTouch(model) || (model.getAction() != TEAction.TAP &&
                model.getAction() != TEAction.UP)
                || this.resultPoint != null)
            return false;

        double rX = this.engine.screenToRealX(model.getPoint0().getX());
        double rY = this.engine.screenToRealY(model.getPoint0().getY());

        BLPointEntity p = null;
        // The first BLPointEntity under the tap, in array order, is taken. A null or empty array
        // leaves p null.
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

        if (this.firstPoint == null) {
            //Nel caso in cui l'utente non abbia ancora
            //selezionato questo punto viene
            //aggiunto
            this.firstPoint = p;
            this.firstPoint.setIsHighlighted(true);
            this.engine.invalidate();
            this.engine.setCommandMessage(Application.String.CPOINTFORPROJECTION__MESSAGE_SELECT_SECOND_POINT);

        } else if (this.secondPoint == null) {
            //Nel caso in cui l'utente non abbia ancora
            //selezionato questo punto viene
            //aggiunto
            this.secondPoint = p;
            this.secondPoint.setIsHighlighted(true);
            this.engine.invalidate();
            this.engine.setCommandMessage(Application.String.CPOINTFORIRRADIATION__MESSAGE_SELECT_THIRD_POINT);

        } else if (this.thirdPoint == null) {
            //Nel caso in cui l'utente non abbia ancora
            //selezionato questo punto viene
            //aggiunto
            this.thirdPoint = p;
            this.thirdPoint.setIsHighlighted(true);
            this.engine.invalidate();

            PointGmtModel firstPoint = this.firstPoint.asModel().getCartesianPoint();
            PointGmtModel secondPoint = this.secondPoint.asModel().getCartesianPoint();
            PointGmtModel thirdPoint = this.thirdPoint.asModel().getCartesianPoint();

// Compute some parameters used for computing the projected-point
            double m1 = firstPoint.getY();
            double m2 = firstPoint.getX();
            double m3 = secondPoint.getY();
            double m4 = secondPoint.getX();
            double m5 = thirdPoint.getX();
            double m6 = thirdPoint.getY();

            // Line through the first two points in the form m7*x + m8*y = m9. Example: first (0,0)
            // and second (2,2) give m7 = 2, m8 = -2, m9 = 0.
            double m7 = m3 - m1;
            double m8 = m2 - m4;
            double m9 = m1 * m8 + m2 * m7;

            // The auxiliary line passes through the third point perpendicular to the first line:
            // the fourth point is the third moved along the line's normal (-m7, -m8), so a
            // vertical or horizontal line needs no slope.
            this.fourthPoint = this.engine.newEntity(BLPointEntity.class);
            if (this.fourthPoint == null) {
                onStop();
                return false;
            }
            this.fourthPoint.asModel().setType(PointTpgModel.EType.KNOCKING);
            this.fourthPoint.asModel().getCartesianPoint().setX(m5 - m7);
            this.fourthPoint.asModel().getCartesianPoint().setY(m6 - m8);

            double m15 = this.fourthPoint.asModel().getCartesianPoint().getX();
            double m16 = this.fourthPoint.asModel().getCartesianPoint().getY();
            this.fourthPoint.delete();

            // Auxiliary line through the third and fourth points in the same form, m17*x + m18*y =
            // m19.
            double m17 = m16 - m6;
            double m18 = m5 - m15;
            double m19 = m18 * m6 + m17 * m5;
            // det is the determinant of the two line equations, and the result below follows
            // Cramer's rule. Continuing the example with third (0,2), the fourth is (-2,4): m17 = 2,
            // m18 = 2, m19 = 4, det = 8, and the result is (8/8, 8/8) = (1,1). det is 0 only when
            // the first two points coincide.
            double det = m7 * m18 - m17 * m8;

            // get the fournt "projected" point
            // so first of all check if exist a projected point into line by control if det != 0
            if (det == 0) {
                //Non esiste un punto con quelle caratteristiche,
                //l'elaborazione deve essere interrotta.
                onStop();
                // resultPoint is still null here, so onStop only clears the highlights and the
                // prompt.
                return false;
            }

            // The entity exists in the engine before the dialog opens, and onStop deletes it if it
            // is never completed.
            this.resultPoint = this.engine.newEntity(BLPointEntity.class);
            if (this.resultPoint == null) {
                onStop();
                return false;
            }
            this.resultPoint.asModel().getCartesianPoint().setX((m18 * m9 - m8 * m19) / det);
            this.resultPoint.asModel().getCartesianPoint().setY((m7 * m19 - m17 * m9) / det);

            this.resultPoint.asModel().setType(PointTpgModel.EType.KNOCKING);
            this.engine.setCommandMessage(Application.String.CPOINTFORIRRADIATION__MESSAGE_COMPLETE_IFORMATION);

            REditPointDialog editPointDialog = new REditPointDialog(this.resultPoint.asModel());
            editPointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A null edited point means the dialog was closed without confirming; onStop
                    // then deletes the incomplete point.
                    PointTpgModel model = editPointDialog.getEditedPoint();
                    if (model == null) {
                        onStop();
                        return;
                    }

                    resultPoint.shallowLoadFromModel(BLPointModel.parseFrom(model));
                    resultPoint.asModel().addAttachmnets(editPointDialog.getMedias());
                    // complete must run before the onStop call below, or onStop would delete the
                    // point as unfinished.
                    resultPoint.complete();
                    engine.invalidate();
                    setEntity(resultPoint);
                    dispatchEntityEvents();

                    // A log row is written only when a logger instance exists and COGO logging is
                    // enabled. loggerId stays registered until onStop unregisters it.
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
                        }
                    }

                    onStop();
                }
            });
            editPointDialog.show();
        }

        return true;
    }
}
