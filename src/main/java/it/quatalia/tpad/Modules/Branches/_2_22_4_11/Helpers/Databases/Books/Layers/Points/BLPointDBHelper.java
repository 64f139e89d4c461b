/*
 * Static helpers that read and write survey points and their per-book "last used" settings through
 * database controllers. Each operation builds an action object, fills it from the arguments, and
 * passes it to a point controller (BLPointDBController) or a meta controller (BMetaDBController),
 * returning that controller's boolean or model. Several operations come as an overload chain: the
 * shortest form takes the current book from Module.getBook(), the next asks that book for its
 * BLPointDBController, and the last does the work. A null at any step ends the chain early with
 * false or null instead of reaching the controller. Adding a point copies every field of a source
 * model into an add action, stores it, and then stores any attachments under the new point's ID.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointEditCartesianPointDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointEditDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointEditGeocentricPointDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointEditGeographicPointDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointEditImportFromDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointEditTrackerDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas.BMetaEditValueUsingKeyDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas.BMetaGetUsingKeyDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Attachments.BAttachmentDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Metas.BMetaModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;

import unnamed.PointAligner;
import unnamed.PointBlender;

/**
 * Abstract with only static members, so it is used through its static methods rather than
 * instantiated.
 */
public abstract class BLPointDBHelper {

    /**
     * Stores a string under a meta key and returns the controller's result; a null controller, or
     * a null or empty key, returns false without touching the database, while a null value is
     * still passed on.
     */
    public static boolean editMetaValue (@Nullable BMetaDBController i_SQLMetaDBController, @Nullable String i_strKey, @Nullable final String i_strValue) {
        if (
                i_SQLMetaDBController == null ||
                StringUtils.isNullOrEmpty(i_strKey)
                )
            return false;
        else {
            // The action's type argument is String.class, so the value is written as a string;
            // editLastUsedPStyle builds the same action with PStyleModel.class instead.
            BMetaEditValueUsingKeyDBAction<String> l_SQLMetaEditUsingKeyDBAction = new BMetaEditValueUsingKeyDBAction<>(String.class);
            l_SQLMetaEditUsingKeyDBAction.setKey(i_strKey);
            l_SQLMetaEditUsingKeyDBAction.setValue(i_strValue);

            return i_SQLMetaDBController.editValue(l_SQLMetaEditUsingKeyDBAction);
        }
    }

    /**
     * Reads the string stored under a meta key, or returns null when the controller is null, the
     * key is null or empty, or no stored row is found.
     */
    @Nullable
    public static String getMetaValue (@Nullable BMetaDBController i_SQLMetaDBController, @Nullable String i_strKey) {
        String l_strReturnValue = null;

        if (
                i_SQLMetaDBController != null &&
                !StringUtils.isNullOrEmpty(i_strKey)
                ) {
            BMetaGetUsingKeyDBAction<String> l_SQLMetaGetUsingKeyDBAction = new BMetaGetUsingKeyDBAction<>(String.class);
            l_SQLMetaGetUsingKeyDBAction.setKey(i_strKey);

            BMetaModel l_SQLMetaModel = i_SQLMetaDBController.get(l_SQLMetaGetUsingKeyDBAction);

            // A model whose ID is 0 or negative counts as not found, so for example a returned
            // model with ID 0 yields null rather than its value. The value is cast to String, so
            // the key must have been written as a string, as editMetaValue does.
            if (
                    l_SQLMetaModel != null &&
                    l_SQLMetaModel.getID() > 0
                    )
                l_strReturnValue = (String)l_SQLMetaModel.getValue();
        }

        return l_strReturnValue;
    }

    /**
     * Deletes the point with the given ID; a null controller short-circuits to false before any
     * action is built.
     */
    public static boolean delete (@Nullable BLPointDBController i_SQLPointsDBController, @Nullable Integer i_iID) {
        return (
                i_SQLPointsDBController != null  &&
                        i_SQLPointsDBController.delete(
                                new BLPointDeleteDBAction().setID(i_iID)
                        )
        );
    }

    /**
     * Writes name, code, description, radio height and pole height for the point with the given ID
     * in one edit action; every value, null included, is passed to the action unchanged.
     */
    public static boolean edit (@Nullable BLPointDBController i_SQLPointsDBController, @Nullable Integer i_iID, @Nullable String i_strName, @Nullable String i_strCode, @Nullable String i_strDescription, @Nullable Double i_dblRadioHeight, @Nullable Double i_dblPoleHeight) {
        return (
                i_SQLPointsDBController != null  &&
                        i_SQLPointsDBController.edit(
                                new BLPointEditDBAction().
                                        setID(i_iID).
                                        setName(i_strName).
                                        setCode(i_strCode).
                                        setDescription(i_strDescription).
                                        setRadioHeight(i_dblRadioHeight).
                                        setPoleHeight(i_dblPoleHeight)
                        )
        );
    }

    /**
     * Resolves the book's point controller and delegates to the controller form of edit; a null
     * book returns false.
     */
    public static boolean edit (@Nullable BookModel i_SQLBook, @Nullable Integer i_iID, @Nullable String i_strName, @Nullable String i_strCode, @Nullable String i_strDescription, @Nullable Double i_dblRadioHeight, @Nullable Double i_dblPoleHeight) {
        return (
                i_SQLBook != null  &&
                edit(
                        i_SQLBook.getSQLDBController(BLPointDBController.class), i_iID, i_strName, i_strCode, i_strDescription, i_dblRadioHeight, i_dblPoleHeight
                )
        );
    }

    /**
     * Shortest form of edit: uses the book returned by Module.getBook(), so it returns false when
     * no book is available.
     */
    public static boolean edit (@Nullable Integer i_iID, @Nullable String i_strName, @Nullable String i_strCode, @Nullable String i_strDescription, @Nullable Double i_dblRadioHeight, @Nullable Double i_dblPoleHeight) {
        return edit(
                it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.getBook(), i_iID, i_strName, i_strCode, i_strDescription, i_dblRadioHeight, i_dblPoleHeight
        );
    }

    /**
     * Replaces the Cartesian coordinates of the point with the given ID; returns false only for a
     * null controller, otherwise whatever editCartesianPoint on the controller reports.
     */
    public static boolean editCartesianPoint (@Nullable BLPointDBController i_SQLPointsDBController, @Nullable Integer i_iID, @Nullable PointGmtModel i_SQLCartesianPoint) {
        if (i_SQLPointsDBController == null)
            return false;
        else {
            BLPointEditCartesianPointDBAction
                    l_SQLPointEditCartesianPointDBAction = new BLPointEditCartesianPointDBAction();
            l_SQLPointEditCartesianPointDBAction.
                    setID(i_iID);
            // Copies the given point's coordinates into the action's point
            PointGmtModel l_SQLCartesianPointModel = PointAligner.align(i_SQLCartesianPoint, l_SQLPointEditCartesianPointDBAction.getCartesianPoint());
            // The model returned by blend has the source point's Z set as the last step, after
            // align and blend have run.
            PointBlender.blend(i_SQLCartesianPoint, l_SQLCartesianPointModel).
                    setZ(i_SQLCartesianPoint.getZ());
            // The action that was filled in above is sent as a whole; its ID was set before the
            // coordinates were copied.
            return i_SQLPointsDBController.editCartesianPoint(l_SQLPointEditCartesianPointDBAction);
        }
    }

    /**
     * Book form of editCartesianPoint: asks the book for its point controller, and a null book
     * returns false.
     */
    public static boolean editCartesianPoint (@Nullable BookModel i_SQLBook, @Nullable Integer i_iID, @Nullable PointGmtModel i_SQLCartesianPoint) {
        return (
                i_SQLBook != null  &&
                        editCartesianPoint(
                                i_SQLBook.getSQLDBController(BLPointDBController.class), i_iID, i_SQLCartesianPoint
                        )
        );
    }

    /**
     * Uses the book from Module.getBook() and goes through the book and controller forms in turn.
     */
    public static boolean editCartesianPoint (@Nullable Integer i_iID, @Nullable PointGmtModel i_SQLCartesianPoint) {
        return editCartesianPoint(
                it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.getBook(), i_iID, i_SQLCartesianPoint
        );
    }

    /**
     * Same steps as editCartesianPoint, but aligned against the action's geocentric point and sent
     * through editGeocentricPoint on the controller.
     */
    public static boolean editGeocentricPoint (@Nullable BLPointDBController i_SQLPointsDBController, @Nullable Integer i_iID, @Nullable PointGmtModel i_SQLGeocentricPoint) {
        if (i_SQLPointsDBController == null)
            return false;
        else {
            BLPointEditGeocentricPointDBAction
                    l_SQLPointEditGeocentricPointDBAction = new BLPointEditGeocentricPointDBAction();
            l_SQLPointEditGeocentricPointDBAction.
                    setID(i_iID);
            PointGmtModel l_SQLGeocentricPointModel = PointAligner.align(i_SQLGeocentricPoint, l_SQLPointEditGeocentricPointDBAction.getGeocentricPoint());
            PointBlender.blend(i_SQLGeocentricPoint, l_SQLGeocentricPointModel).
                    setZ(i_SQLGeocentricPoint.getZ());
            return i_SQLPointsDBController.editGeocentricPoint(l_SQLPointEditGeocentricPointDBAction);
        }
    }

    /**
     * Sets latitude, longitude and altitude of the point with the given ID; unlike the Cartesian
     * and geocentric edits the three values are copied field by field, with no align or blend
     * step.
     */
    public static boolean editGeographicPoint (@Nullable BLPointDBController i_SQLPointsDBController, @Nullable Integer i_iID, @Nullable PointGgrModel i_SQLGeographicPoint) {
        if (i_SQLPointsDBController == null)
            return false;
        else {
            BLPointEditGeographicPointDBAction l_SQLPointEditGeographicPointDBAction = new BLPointEditGeographicPointDBAction();
            l_SQLPointEditGeographicPointDBAction.
                    setID(i_iID);
            // The setters are chained on the action's own geographic point, so the values land in
            // the action that is sent below.
            l_SQLPointEditGeographicPointDBAction.getGeographicPoint().
                    setLatitude(i_SQLGeographicPoint.getLatitude()).
                    setLongitude(i_SQLGeographicPoint.getLongitude()).
                    setAltitude(i_SQLGeographicPoint.getAltitude())
            ;
            return i_SQLPointsDBController.editGeographicPoint(l_SQLPointEditGeographicPointDBAction);
        }
    }

    /**
     * Book form of editGeographicPoint; a null book returns false before any controller is looked
     * up.
     */
    public static boolean editGeographicPoint (@Nullable BookModel i_SQLBook, @Nullable Integer i_iID, @Nullable PointGgrModel i_SQLGeographicPoint) {
        return (
                i_SQLBook != null  &&
                        editGeographicPoint(
                                i_SQLBook.getSQLDBController(BLPointDBController.class), i_iID, i_SQLGeographicPoint
                        )
        );
    }

    /**
     * Shortest form: takes the book from Module.getBook() and passes through the book form.
     */
    public static boolean editGeographicPoint (@Nullable Integer i_iID, @Nullable PointGgrModel i_SQLGeographicPoint) {
        return editGeographicPoint(
                it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.getBook(), i_iID, i_SQLGeographicPoint
        );
    }

    /**
     * Records where the point with the given ID came from; the EImportedFrom value, null included,
     * is passed to the action as given.
     */
    public static boolean editImportFrom (@Nullable BLPointDBController i_SQLPointsDBController, @Nullable Integer i_iID, @Nullable EImportedFrom i_nImportedFrom) {
        if (i_SQLPointsDBController == null)
            return false;
        else {
            BLPointEditImportFromDBAction l_SQLPointEditImportFromDBAction = new BLPointEditImportFromDBAction();
            l_SQLPointEditImportFromDBAction.
                    setID(i_iID).
                    setImportFrom(i_nImportedFrom)
            ;
            return i_SQLPointsDBController.editImportFrom(l_SQLPointEditImportFromDBAction);
        }
    }

    /**
     * The last-used name, code and description each live under their own fixed meta key, and each
     * getter below reads back the same key its editor writes.
     */
    public static boolean editLastUsedCode (@Nullable BMetaDBController i_SQLMetaDBController, @Nullable String i_strCode) {
        return editMetaValue(i_SQLMetaDBController, "DBLPoint.Meta.Key.LAST_USED_CODE", i_strCode);
    }

    public static boolean editLastUsedDescription (@Nullable BMetaDBController i_SQLMetaDBController, @Nullable String i_strDescription) {
        return editMetaValue(i_SQLMetaDBController, "DBLPoint.Meta.Key.LAST_USED_DESCRIPTION", i_strDescription);
    }

    public static boolean editLastUsedName (@Nullable BMetaDBController i_SQLMetaDBController, @Nullable String i_strName) {
        return editMetaValue(i_SQLMetaDBController, "DBLPoint.Meta.Key.LAST_USED_NAME", i_strName);
    }

    /**
     * Stores a whole PStyleModel under the LAST_USED_PSTYLE key; unlike editMetaValue only the
     * controller is checked, and a null style is passed on as the value.
     */
    public static boolean editLastUsedPStyle (@Nullable BMetaDBController i_SQLMetaDBController, @Nullable PStyleModel i_SQLPStyleModel) {
        if (i_SQLMetaDBController == null)
            return false;
        else {
            BMetaEditValueUsingKeyDBAction<PStyleModel> l_SQLMetaEditUsingKeyDBAction = new BMetaEditValueUsingKeyDBAction<>(PStyleModel.class);
            l_SQLMetaEditUsingKeyDBAction.setKey("DBLPoint.Meta.Key.LAST_USED_PSTYLE");
            l_SQLMetaEditUsingKeyDBAction.setValue(i_SQLPStyleModel);

            return i_SQLMetaDBController.editValue(l_SQLMetaEditUsingKeyDBAction);
        }
    }

    /**
     * Links the point with the given ID to a tracker ID through a tracker edit action; a null
     * controller returns false.
     */
    public static boolean editTracker (@Nullable BLPointDBController i_SQLPointsDBController, @Nullable Integer i_iID, @Nullable Integer i_iTrackerID) {
        return (
                i_SQLPointsDBController != null  &&
                        i_SQLPointsDBController.editTracker(
                                new BLPointEditTrackerDBAction().
                                        setID(i_iID).
                                        setTrackerID(i_iTrackerID)
                        )
        );
    }

    /**
     * Returns the code saved by editLastUsedCode, or null when nothing valid is stored;
     * getLastUsedDescription and getLastUsedName follow the same rule for their keys.
     */
    @Nullable
    public static String getLastUsedCode(@Nullable BMetaDBController i_SQLMetaDBController) {
        return getMetaValue(i_SQLMetaDBController, "DBLPoint.Meta.Key.LAST_USED_CODE");
    }

    @Nullable
    public static String getLastUsedDescription(@Nullable BMetaDBController i_SQLMetaDBController) {
        return getMetaValue(i_SQLMetaDBController, "DBLPoint.Meta.Key.LAST_USED_DESCRIPTION");
    }

    @Nullable
    public static String getLastUsedName(@Nullable BMetaDBController i_SQLMetaDBController) {
        return getMetaValue(i_SQLMetaDBController, "DBLPoint.Meta.Key.LAST_USED_NAME");
    }

    /**
     * Reads the style saved by editLastUsedPStyle under the same key; the key is fixed, so only
     * the controller needs a null check.
     */
    @Nullable
    public static PStyleModel getLastUsedStyle (@Nullable BMetaDBController i_SQLMetaDBController) {
        PStyleModel l_SQLReturnPStyleModel = null;

        if (i_SQLMetaDBController != null) {
            BMetaGetUsingKeyDBAction<PStyleModel> l_SQLMetaGetUsingKeyDBAction = new BMetaGetUsingKeyDBAction<>(PStyleModel.class);
            l_SQLMetaGetUsingKeyDBAction.setKey("DBLPoint.Meta.Key.LAST_USED_PSTYLE");

            BMetaModel l_SQLMetaModel = i_SQLMetaDBController.get(l_SQLMetaGetUsingKeyDBAction);
            // Same rule as getMetaValue: a stored row with ID 1 or more yields the value cast to
            // PStyleModel, and anything else leaves the result null.
            if (
                    l_SQLMetaModel != null &&
                            l_SQLMetaModel.getID() > 0
                    )
                l_SQLReturnPStyleModel = (PStyleModel)l_SQLMetaModel.getValue();
        }

        return l_SQLReturnPStyleModel;
    }

    /**
     * Adds a point to the given layer with no attachments and no import source, so the full add
     * records EImportedFrom.UNKNOWN.
     */
    @Nullable
    public static BLPointModel add (@Nullable BLayerModel i_SQLLayer, @Nullable BLPointDBController i_SQLPointsDBController, @Nullable PointTpgModel i_SQLPointModel) {
        return add(
                i_SQLLayer,
                i_SQLPointsDBController,
                i_SQLPointModel,
                null,
                null,
                null,
                null
        );
    }

    /**
     * Same as the form above but keeps the caller's import source; attachments are still skipped
     * because book, controller and array are all null.
     */
    @Nullable
    public static BLPointModel add (@Nullable BLayerModel i_SQLLayer, @Nullable BLPointDBController i_SQLPointsDBController, @Nullable PointTpgModel i_SQLPointModel, @Nullable EImportedFrom i_nImportedFrom) {
        return add(
                i_SQLLayer,
                i_SQLPointsDBController,
                i_SQLPointModel,
                null,
                null,
                null,
                i_nImportedFrom
        );
    }

    /**
     * Layer-controller form: the point goes to the controller's active layer, with no attachments
     * and no import source.
     */
    @Nullable
    public static BLPointModel add (@Nullable BLayerDBController i_SQLLayerDBController, @Nullable BLPointDBController i_SQLPointsDBController, @Nullable PointTpgModel i_SQLPointModel) {
        return add(
                i_SQLLayerDBController,
                i_SQLPointsDBController,
                i_SQLPointModel,
                null,
                null,
                null,
                null
        );
    }

    /**
     * Layer-controller form with attachments; the import source is left null, which the full add
     * turns into UNKNOWN.
     */
    @Nullable
    public static BLPointModel add (@Nullable BLayerDBController i_SQLLayerDBController, @Nullable BLPointDBController i_SQLPointsDBController, @Nullable PointTpgModel i_SQLPointModel, @Nullable BookModel i_SQLBook, @Nullable BAttachmentDBController i_SQLAttachmentsDBController, @Nullable AttachmentModel[] i_aSQLAttachmentModels) {
        return add(
                i_SQLLayerDBController,
                i_SQLPointsDBController,
                i_SQLPointModel,
                i_SQLBook,
                i_SQLAttachmentsDBController,
                i_aSQLAttachmentModels,
                null
        );
    }

    /**
     * Resolves the target layer as the layer controller's active layer and passes everything to
     * the full add; a null layer controller returns null, and a null active layer is rejected by
     * the full add.
     */
    @Nullable
    public static BLPointModel add (@Nullable BLayerDBController i_SQLLayerDBController, @Nullable BLPointDBController i_SQLPointsDBController, @Nullable PointTpgModel i_SQLPointModel, @Nullable BookModel i_SQLBook, @Nullable BAttachmentDBController i_SQLAttachmentsDBController, @Nullable AttachmentModel[] i_aSQLAttachmentModels, @Nullable EImportedFrom i_nImportedFrom) {
        BLPointModel l_SQLReturnModel = null;

        if (i_SQLLayerDBController != null)
            l_SQLReturnModel = add(
                    i_SQLLayerDBController.getActive(),
                    i_SQLPointsDBController,
                    i_SQLPointModel,
                    i_SQLBook,
                    i_SQLAttachmentsDBController,
                    i_aSQLAttachmentModels,
                    i_nImportedFrom
            );

        return l_SQLReturnModel;
    }

    /**
     * A BLPointModel is passed where the next overload expects a PointTpgModel; the attachment
     * arguments are null here, so any attachments the model carries are not stored by this form.
     */
    @Nullable
    public static BLPointModel add (@Nullable BLayerDBController i_SQLLayerDBController, @Nullable BLPointDBController i_SQLPointsDBController, @Nullable BLPointModel i_SQLPointModel) {
        return add(
                i_SQLLayerDBController,
                i_SQLPointsDBController,
                i_SQLPointModel,
                null,
                null,
                null,
                null
        );
    }

    /**
     * Unlike the form above, takes the attachments from the point model itself and passes them on,
     * using null when the model is null; the import source is left null.
     */
    @Nullable
    public static BLPointModel add (@Nullable BLayerDBController i_SQLLayerDBController, @Nullable BLPointDBController i_SQLPointsDBController, @Nullable BLPointModel i_SQLPointModel, @Nullable BookModel i_SQLBook, @Nullable BAttachmentDBController i_SQLAttachmentsDBController) {
        return add(
                i_SQLLayerDBController,
                i_SQLPointsDBController,
                i_SQLPointModel,
                i_SQLBook,
                i_SQLAttachmentsDBController,
                (i_SQLPointModel != null ? i_SQLPointModel.getAttachments() : null),
                null
        );
    }

    /**
     * Fetches one point by ID through a get action; returns null for a null controller, otherwise
     * whatever the controller returns.
     */
    @Nullable
    public static BLPointModel get (@Nullable BLPointDBController i_SQLPointsDBController, @Nullable Integer i_iID) {
        return (
                i_SQLPointsDBController != null ?
                        i_SQLPointsDBController.get(
                                new BLPointGetDBAction().
                                        setID(i_iID)
                        ) :
                        null
        );
    }

    /**
     * Book form of get: looks up the book's point controller, or returns null for a null book.
     */
    @Nullable
    public static BLPointModel get (@Nullable BookModel i_SQLBook, @Nullable Integer i_iID) {
        return (i_SQLBook != null ? get(i_SQLBook.getSQLDBController(BLPointDBController.class), i_iID) : null);
    }

    /**
     * Shortest form of get: reads the point from the book returned by Module.getBook().
     */
    @Nullable
    public static BLPointModel get (@Nullable Integer i_iID) {
        return get(it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.getBook(), i_iID);
    }

    /**
     * Full add: copies every field of the source point model into a BLPointAddDBAction, stores it
     * in the given layer, and then adds attachments for the stored point. The point controller,
     * the layer and the point model must all be non-null, otherwise nothing is written and null is
     * returned.
     */
    @Nullable
    public static BLPointModel add (@Nullable BLayerModel i_SQLLayer, @Nullable BLPointDBController i_SQLPointsDBController, @Nullable PointTpgModel i_SQLPointModel, @Nullable BookModel i_SQLBook, @Nullable BAttachmentDBController i_SQLAttachmentsDBController, @Nullable AttachmentModel[] i_aSQLAttachmentModels, @Nullable EImportedFrom i_nImportedFrom) {
        if (
                i_SQLPointsDBController != null &&
                i_SQLLayer != null &&
                i_SQLPointModel != null
                ) {
            // A missing import source is stored as EImportedFrom.UNKNOWN, so the add action never
            // receives null for it.
            if (i_nImportedFrom == null)
                i_nImportedFrom = EImportedFrom.UNKNOWN;

            // Fields are written one by one into a new action rather than handing the source model
            // over, so the stored row gets only what is copied here.
            BLPointAddDBAction l_SQLPointAddDBAction = new BLPointAddDBAction();
            l_SQLPointAddDBAction.setBLayer(i_SQLLayer);
            l_SQLPointAddDBAction.setName(i_SQLPointModel.getName());
            l_SQLPointAddDBAction.setDescription(i_SQLPointModel.getDescription());
            l_SQLPointAddDBAction.setCode(i_SQLPointModel.getCode());
            l_SQLPointAddDBAction.setAcquisitionTime(i_SQLPointModel.getAcquisitionTime());
            l_SQLPointAddDBAction.setKnockingTime(i_SQLPointModel.getKnockingTime());
            // Satellite counts go through the add-or-edit setters rather than plain setters.
            l_SQLPointAddDBAction.addEditActivesSatellites(i_SQLPointModel.getActivesSatellites());
            l_SQLPointAddDBAction.addEditSatellitesInView(i_SQLPointModel.getSatellitesInView());
            // The geographic, Cartesian, geocentric, variance-covariance and style sub-models of
            // the source are read and dereferenced without null checks, so each must be present on
            // the point model.
            PointGgrModel l_SQLPointGgrModel = i_SQLPointModel.getGeographicPoint();
            l_SQLPointAddDBAction.getGeographicPoint().
                    setLatitude(l_SQLPointGgrModel.getLatitude()).
                    setLongitude(l_SQLPointGgrModel.getLongitude()).
                    setAltitude(l_SQLPointGgrModel.getAltitude());
            l_SQLPointAddDBAction.setReferenceSystemTransformation(i_SQLPointModel.getReferenceSystemTransformation());
            l_SQLPointAddDBAction.setImportedFrom(i_nImportedFrom);
            // Cartesian and geocentric points use the same align, blend and set-Z sequence as
            // editCartesianPoint and editGeocentricPoint, aimed at the add action's own
            // sub-points.
            PointGmtModel l_SQLCartesianPointModel = i_SQLPointModel.getCartesianPoint();
            PointBlender.blend(l_SQLCartesianPointModel, PointAligner.align(l_SQLCartesianPointModel, l_SQLPointAddDBAction.getCartesianPoint())).
                    setZ(l_SQLCartesianPointModel.getZ());
            PointGmtModel l_SQLGeocentricPointModel = i_SQLPointModel.getGeocentricPoint();
            PointBlender.blend(l_SQLGeocentricPointModel, PointAligner.align(l_SQLGeocentricPointModel, l_SQLPointAddDBAction.getGeocentricPoint())).
                    setZ(l_SQLGeocentricPointModel.getZ());
            // The six stored terms XX, XY, XZ, YY, YZ and ZZ are copied into the action's
            // variance-covariance model.
            MVarianceCovarianceModel l_SQLMVarianceCovarianceModel = i_SQLPointModel.getMVarianceCovariance();
            l_SQLPointAddDBAction.getMVarianceCovariance().
                    setXX(l_SQLMVarianceCovarianceModel.getXX()).
                    setXY(l_SQLMVarianceCovarianceModel.getXY()).
                    setXZ(l_SQLMVarianceCovarianceModel.getXZ()).
                    setYY(l_SQLMVarianceCovarianceModel.getYY()).
                    setYZ(l_SQLMVarianceCovarianceModel.getYZ()).
                    setZZ(l_SQLMVarianceCovarianceModel.getZZ());
            l_SQLPointAddDBAction.setGeoidHeight(i_SQLPointModel.getGeoidHeight());
            l_SQLPointAddDBAction.setRadioHeight(i_SQLPointModel.getRadioHeight());
            l_SQLPointAddDBAction.setPoleHeight(i_SQLPointModel.getPoleHeight());
            l_SQLPointAddDBAction.setFixQuality(i_SQLPointModel.getFixQuality());
            l_SQLPointAddDBAction.setFixType(i_SQLPointModel.getFixType());
            l_SQLPointAddDBAction.setType(i_SQLPointModel.getType());
            l_SQLPointAddDBAction.setHRMS(i_SQLPointModel.getHRMS());
            l_SQLPointAddDBAction.setVRMS(i_SQLPointModel.getVRMS());
            l_SQLPointAddDBAction.setHDoP(i_SQLPointModel.getHDoP());
            l_SQLPointAddDBAction.setVDoP(i_SQLPointModel.getVDoP());
            l_SQLPointAddDBAction.setGDoP(i_SQLPointModel.getGDoP());
            l_SQLPointAddDBAction.setPDoP(i_SQLPointModel.getPDoP());
            // Only five style properties are copied: view mode, the two symbol names, text scale
            // and symbol scale.
            PStyleModel l_SQLPStyleModel = i_SQLPointModel.getStyle();
            l_SQLPointAddDBAction.getStyle().
                    setViewMode(l_SQLPStyleModel.getViewMode()).
                    setSymbolBCName(l_SQLPStyleModel.getSymbolBCName()).
                    setSymbolBName(l_SQLPStyleModel.getSymbolBName()).
                    setTextScale(l_SQLPStyleModel.getTextScale()).
                    setSymbolScale(l_SQLPStyleModel.getSymbolScale())
            ;
            // Attachments are added only after this call, because they need the new point's ID and
            // name.
            BLPointModel l_SQLReturnModel = i_SQLPointsDBController.add(l_SQLPointAddDBAction);

            // Only a point stored with a valid ID is returned
            if (
                l_SQLReturnModel != null &&
                l_SQLReturnModel.getID() >= 1
            ) {
                // Attachments are stored only when the book, the attachments controller and a
                // non-empty array are all given; an empty array skips this block and still returns
                // the point.
                if (
                        i_SQLBook != null &&
                        i_SQLAttachmentsDBController != null &&
                        i_aSQLAttachmentModels != null &&
                        i_aSQLAttachmentModels.length > 0
                        ) {
                    // Null entries are skipped; for example, an array of three with one null
                    // stores two attachments, both under the new point's ID. Each is tagged
                    // BLP_PLANT when the stored point's type is LINKING and BL_POINT otherwise,
                    // and the type is read from the returned model, not from the source.
                    for (int i = 0; i < i_aSQLAttachmentModels.length; i++)
                        if (i_aSQLAttachmentModels[i] != null)
                            BAttachmentDBHelper.add(
                                    i_SQLBook,
                                    l_SQLReturnModel.getID(),
                                    l_SQLReturnModel.getName(),
                                    (l_SQLReturnModel.getType()== PointTpgModel.EType.LINKING?
                                            EBAEntityType.BLP_PLANT : EBAEntityType.BL_POINT),
                                    i_aSQLAttachmentModels[i]
                            );
                }

                return l_SQLReturnModel;
            }
        }

        return null;
    }

}
