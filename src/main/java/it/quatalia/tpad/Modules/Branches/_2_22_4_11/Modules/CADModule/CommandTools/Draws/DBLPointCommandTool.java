/*
 * Places one surveyed point where the user first taps the CAD view. onStart lets the tool run only
 * with relief preferences, a book whose SQL connection is whole, and no point-limit dialog shown.
 * The first tap builds a point entity from the touch position and extends it through
 * BLPointHelper. It then opens an edit dialog on the foreground thread. On dismissal, any edited
 * values and media are loaded back into the entity; in every case the entity is passed to the
 * tool's event listeners and the tool stops.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Draws;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

public class DBLPointCommandTool extends ASnappizedCommandTool<BLPointEntity>
{
    public CADEngine engine;
    /**
     * Stays null until the first tap creates the point and is not cleared here, so later taps
     * return false and each run makes at most one point.
     */
    public BLPointEntity pointEntity;
    public ReliefPreferencesModel reliefPreferences;
    public BookModel book;

    public DBLPointCommandTool(BookModel pBook, CADEngine pCADEngine, ReliefPreferencesModel pReliefPreferences)
    {
        // Snap preferences are read from the book; with a null book, null is passed and onStart
        // stops the tool.
        super(pCADEngine, pBook != null ? pBook.getPreferences().getCADPreferences().getSnapsPreferences() : null);
        engine = pCADEngine;
        book = pBook;
        reliefPreferences = pReliefPreferences;
    }

    @Override
    public boolean onStart()
    {
        // Both a successful base start and non-null relief preferences are needed; otherwise
        // control falls through to the stop below.
        if (super.onStart() && reliefPreferences != null)
        {
            // Short-circuit order means the point-limit dialog check runs only with a book whose
            // connection is whole; a true result stops the tool instead of placing a point.
            if (book == null || !book.isSQLDBConnectionWhole() || Application.showMaxPointsToKnockDialogIfReached())
            {
                onStop();//request stop
                return false;
            }
            engine.setCommandMessage(Application.String.DBLPOINTCOMMANDTOOL__MESSAGE);
            return true;
        }
        onStop();//request stop
        return false;
    }

    @Override
    public boolean onStop()
    {
        // Clears the prompt set in onStart or by the dialog step before the base class stops.
        engine.setCommandMessage(null);
        return super.onStop();
    }

    @Override
    public boolean onTouch(final TouchEventModel pTouchEvent)
    {
        // A false result from the base class ends handling before any point is made.
        if (!super.onTouch(pTouchEvent)) return false;
        //
        if (pTouchEvent.getAction() == TEAction.TAP && pointEntity == null)
        { //crea l'entity alla quale aggiungere i vari attributi
            pointEntity = engine.newEntity(BLPointEntity.class);
            // A null entity from the engine stops the tool and leaves pointEntity null.
            if (pointEntity == null)
            {
                onStop();
                return false;
            }
            // Kept non-grabbable while it is being edited; it becomes grabbable only after the
            // dialog returns a point.
            pointEntity.setIsGrabbable(false);//setta proprietà
            //carica il modello
            final BLPointModel artPointModel = pointEntity.asModel();
            artPointModel.setAcquisitionTime(TimeStamp.getCurrent());
            artPointModel.getCartesianPoint()
                    .setX(this.getTERealPoint1().getX())
                    .setY(this.getTERealPoint1().getY())
                    .setZ(-book.getPreferences().getReferenceSystemPreferences().getAltimetryPreferences().getConstantOndulation());
            artPointModel.setType(PointTpgModel.EType.KNOCKING);//tipologia punto rilevato con battitura
            artPointModel.setFixQuality(PointTpgModel.EFixQualityLevel.NONE.ordinal());
            //
            final BLPointModel savedPointModel = BLPointHelper.extend(artPointModel,
                    reliefPreferences,
                    book.getPreferences(),
                    book.getSQLDBController(BMetaDBController.class),
                    book.getSQLDBController(TBReferenceSystemDBController.class),
                    true);
            // A null result from the first extend stops the tool before the dialog opens.
            if (savedPointModel == null)
            {
                onStop();
                return false;
            }
            //carica il modello nella entity
            pointEntity.shallowLoadFromModel(savedPointModel);
            //
            ThreadController.runOnForeground(new Runnable()
            {
                @Override
                public void run()
                {
                    engine.setCommandMessage(Application.String.DBLPOINTCOMMANDTOOL__COMPLETE_INFO);
                    //
                    final REditPointDialog rdialog= new REditPointDialog(pointEntity.asModel());
                     rdialog.setTitle(Application.isSiMaFlavor() ? "Aggiunta segnale" : Application.String.DBLPOINTCOMMANDTOOL__DRAW_POINT);

                    rdialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface)
                        {
                            PointTpgModel point = rdialog.getEditedPoint();
                            // A null edited point skips the reload, but the entity still goes
                            // through setEntity and the events below.
                            if (point != null)
                            { //carica la entity punto con gli attributi modificati nel dialog
                                pointEntity.asModel().addAttachmnets(rdialog.getMedias());
                                pointEntity.setIsGrabbable(true);//setta proprietà
                                // Unlike the first extend, this call omits the trailing true
                                // argument.
                                pointEntity.shallowLoadFromModel(BLPointHelper.extend(BLPointModel.parseFrom(point),
                                        reliefPreferences,
                                        book.getPreferences(),
                                        book.getSQLDBController(BMetaDBController.class),
                                        book.getSQLDBController(TBReferenceSystemDBController.class)));
                                //
                                pointEntity.complete();
                            }
                            // Runs on every dismissal, so listeners always get the entity and the
                            // tool always stops once the dialog closes.
                            setEntity(pointEntity);
                            dispatchEntityEvents();
                            onStop();
                        }
                    });
                    rdialog.show();
                }
            });
            return true;
        }
        // Non-TAP actions, and taps after the point exists, are not consumed.
        return false;
    }
}
