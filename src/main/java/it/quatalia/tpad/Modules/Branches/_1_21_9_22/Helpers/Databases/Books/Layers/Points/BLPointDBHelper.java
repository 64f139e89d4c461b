/*
 * Static helpers that turn plain arguments into database action objects, hand them to point,
 * layer, meta and attachment controllers, and return what the controller reports. The many add
 * overloads all lead to one final overload. Callers with a raw SQLiteDBController get fresh layer,
 * point and attachment controllers built on it, and callers with a layer controller get its active
 * layer. The final overload copies the topographic point's fields into a BLPointAddDBAction and
 * writes attachments only after the point row exists, because they need the new point's ID and
 * name. The last-used name, code and description are kept as string meta entries, each under its
 * own fixed key.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditCartesianPointDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditDrawDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditGeocentricPointDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditGeographicPointDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditImportFromDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditTrackerDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas.BMetaEditValueUsingKeyDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas.BMetaGetUsingKeyDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Attachments.BAttachmentDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Metas.BMetaModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

/**
 * Holds no fields, so every call depends only on the controllers and values passed in and nothing
 * is shared between calls.
 */
public abstract class BLPointDBHelper {
    /**
     * Stores value under key through the meta controller. Only the key must be non-empty; the
     * value may be null and is passed through as is. A null controller or an empty key returns
     * false without touching the database; otherwise the result is whatever editValue reports.
     */
    public static boolean editMetaValue(BMetaDBController bMetaDBController, String key, String value) {
        if (bMetaDBController == null || StringUtils.isNullOrEmpty(key)) return false;
        // The action is typed with String.class, so values are written as strings, and
        // getMetaValue reads them back with the same type before casting.
        BMetaEditValueUsingKeyDBAction action = new BMetaEditValueUsingKeyDBAction<>(String.class);
        action.setKey(key);
        action.setValue(value);
        return bMetaDBController.editValue(action);
    }

    /**
     * Shortest entry point: no book and no attachments, so only the point row is added, and its
     * import origin becomes UNKNOWN in the final overload.
     */
    @Nullable
    public static BLPointModel add(SQLiteDBController dbController, Point3DTpgModel point3DTpgModel) {
        return add(dbController, point3DTpgModel, null, null);
    }

    @Nullable
    public static String getMetaValue(BMetaDBController bMetaDBController, String key) {
        // A null controller or an empty key yields null without any lookup.
        if (bMetaDBController == null || StringUtils.isNullOrEmpty(key)) return null;
        BMetaGetUsingKeyDBAction action = new BMetaGetUsingKeyDBAction<>(String.class);
        action.setKey(key);
        BMetaModel bMetaModel = bMetaDBController.get(action);
        // A missing row and a row whose ID is zero or negative both count as not found. Null
        // therefore means either no entry or an entry holding a null value, and callers cannot
        // tell the two apart.
        if (bMetaModel == null || bMetaModel.getID() <= 0) return null;
        return (String) bMetaModel.getValue();
    }

    /**
     * Deletes by ID only. bLPointID is not checked, so a null or unknown ID reaches the controller
     * unchanged and its delete result is returned.
     */
    public static boolean delete(BLPointDBController bLPointDBController, Integer bLPointID) {
        if (bLPointDBController == null) return false;
        BLPointDeleteDBAction action = new BLPointDeleteDBAction();
        action.setID(bLPointID);
        return bLPointDBController.delete(action);
    }

    /**
     * Sets name, code, description and both heights in one action. Every argument is forwarded
     * unchanged, nulls included.
     */
    public static boolean edit(BLPointDBController bLPointDBController, Integer bLPointID,
                               String name, String code, String description, Double radioHeight, Double poleHeight) {
        if (bLPointDBController == null) return false;
        BLPointEditDBAction action = new BLPointEditDBAction();
        action.setID(bLPointID);
        action.setName(name);
        action.setCode(code);
        action.setDescription(description);
        action.setRadioHeight(radioHeight);
        action.setPoleHeight(poleHeight);
        return bLPointDBController.edit(action);
    }

    public static boolean editCartesianPoint(BLPointDBController bLPointDBController, Integer bLPointID, Point3DGmtModel point3DGmtModel){
        if (bLPointDBController == null) return false;
        BLPointEditCartesianPointDBAction action = new BLPointEditCartesianPointDBAction();
        action.setID(bLPointID);
        // The source is not null-checked, so a null point3DGmtModel throws a NullPointerException
        // in this chain. copyX is given the source and the action's own cartesian point, its
        // result is passed to copyY, and Z is set on what copyY returns.
        PointAssigner.copyY(point3DGmtModel, GeometryUtils.copyX(point3DGmtModel, action.getCartesianPoint()))
                .setZ(point3DGmtModel.getZ());
        return bLPointDBController.editCartesianPoint(action);
    }

    public static boolean editDraw(BLPointDBController bLPointDBController, Integer bLPointID,
                                   TPDrawSymbol drawSymbol, TPDrawMode drawMode){
        if (bLPointDBController == null) return false;
        BLPointEditDrawDBAction action = new BLPointEditDrawDBAction();
        // The setters are chained on the action, and drawSymbol and drawMode are forwarded even
        // when null.
        action.setID(bLPointID).setDrawSymbol(drawSymbol).setDrawMode(drawMode);
        return bLPointDBController.editDraw(action);
    }

    public static boolean editGeocentricPoint(BLPointDBController bLPointDBController, Integer bLPointID, Point3DGmtModel point3DGmtModel){
        if (bLPointDBController == null) return false;
        BLPointEditGeocentricPointDBAction action = new BLPointEditGeocentricPointDBAction();
        action.setID(bLPointID);
        // Uses the same copy chain as editCartesianPoint, but targets the action's geocentric
        // point; a null source likewise throws.
        PointAssigner.copyY(point3DGmtModel, GeometryUtils.copyX(point3DGmtModel, action.getGeocentricPoint()))
                .setZ(point3DGmtModel.getZ());
        return bLPointDBController.editGeocentricPoint(action);
    }

    public static boolean editGeographicPoint(BLPointDBController bLPointDBController, Integer bLPointID, Point3DGgrModel point3DGgrModel){
        if (bLPointDBController == null) return false;
        BLPointEditGeographicPointDBAction action = new BLPointEditGeographicPointDBAction();
        action.setID(bLPointID);
        // Latitude, longitude and altitude are copied one by one into the action's existing
        // geographic point instead of replacing that object. A null point3DGgrModel throws a
        // NullPointerException.
        action.getGeographicPoint().setLatitude(point3DGgrModel.getLatitude())
                .setLongitude(point3DGgrModel.getLongitude())
                .setAltitude(point3DGgrModel.getAltitude());
        return bLPointDBController.editGeographicPoint(action);
    }

    public static boolean editImportFrom(BLPointDBController bLPointDBController, Integer bLPointID, EImportedFrom eImportedFrom){
        if (bLPointDBController == null) return false;
        BLPointEditImportFromDBAction action = new BLPointEditImportFromDBAction();
        // A null eImportedFrom is passed through here, unlike the final add, which replaces null
        // with UNKNOWN.
        action.setID(bLPointID).setImportFrom(eImportedFrom);
        return bLPointDBController.editImportFrom(action);
    }

    public static boolean editLastUsedCode(BMetaDBController bMetaDBController, String code) {
        // Each last-used field has its own fixed key, and the matching getter must use the
        // identical string or it will never find the stored value.
        return editMetaValue(bMetaDBController, "DBLPoint.Meta.Key.LAST_USED_CODE", code);
    }

    public static boolean editLastUsedDescription(BMetaDBController bMetaDBController, String description) {
        return editMetaValue(bMetaDBController, "DBLPoint.Meta.Key.LAST_USED_DESCRIPTION", description);
    }

    public static boolean editLastUsedName(BMetaDBController bMetaDBController, String name) {
        return editMetaValue(bMetaDBController, "DBLPoint.Meta.Key.LAST_USED_NAME", name);
    }

    public static boolean editTracker(BLPointDBController bLPointDBController, Integer bLPointID, Integer trackerID) {
        if (bLPointDBController == null) return false;
        BLPointEditTrackerDBAction action = new BLPointEditTrackerDBAction();
        action.setID(bLPointID);
        // trackerID is forwarded as is, null included.
        action.setTrackerID(trackerID);
        return bLPointDBController.editTracker(action);
    }

    @Nullable
    public static String getLastUsedCode(BMetaDBController bMetaDBController) {
        // Returns null when no code has been saved yet, when the controller is null, or when the
        // stored entry has a non-positive ID.
        return getMetaValue(bMetaDBController, "DBLPoint.Meta.Key.LAST_USED_CODE");
    }

    @Nullable
    public static String getLastUsedDescription(BMetaDBController bMetaDBController) {
        return getMetaValue(bMetaDBController, "DBLPoint.Meta.Key.LAST_USED_DESCRIPTION");
    }

    @Nullable
    public static String getLastUsedName(BMetaDBController bMetaDBController) {
        return getMetaValue(bMetaDBController, "DBLPoint.Meta.Key.LAST_USED_NAME");
    }

    @Nullable
    public static BLPointModel add(SQLiteDBController dbController, Point3DTpgModel point3DTpgModel, BookModel bookModel,
                                   AttachmentModel[] attachments) {
        // All three controllers are created over the same dbController for this one call. A null
        // dbController returns null before any controller is built. The null eImportedFrom becomes
        // UNKNOWN in the final overload.
        return (dbController == null) ? null : BLPointDBHelper.add(
                new BLayerDBController(dbController),
                new BLPointDBController(dbController),
                point3DTpgModel,
                bookModel,
                new BAttachmentDBController(dbController),
                attachments,
                null);
    }

    @Nullable
    public static BLPointModel add(BLayerDBController bLayerDBController, BLPointDBController bLPointDBController, BLPointModel bLPointModel) {
        // The point model itself is passed as the point to copy. With no book, attachment
        // controller or attachments, only the point row is written.
        return add(bLayerDBController, bLPointDBController, bLPointModel, null, null, null, null);
    }

    @Nullable
    public static BLPointModel add(BLayerDBController bLayerDBController, BLPointDBController bLPointDBController, BLPointModel source,
                                   BookModel bookModel, BAttachmentDBController bAttachmentDBController) {
        // Copies an existing point and reuses its own attachments as sources. They are linked only
        // if bookModel and bAttachmentDBController are both non-null. A null source passes null
        // attachments on, and the final overload then returns null because the point is null.
        return BLPointDBHelper.add(
                bLayerDBController,
                bLPointDBController,
                source,
                bookModel,
                bAttachmentDBController,
                source != null ? source.getAttachments() : null,
                null);
    }

    @Nullable
    public static BLPointModel add(BLayerModel bLayerModel, BLPointDBController bLPointDBController, Point3DTpgModel point3DTpgModel) {
        // Goes straight to the final overload with the given layer, skipping any active-layer
        // lookup, and without attachments.
        return add(bLayerModel, bLPointDBController, point3DTpgModel, null, null, null, null);
    }

    @Nullable
    public static BLPointModel add(BLayerModel bLayerModel, BLPointDBController bLPointDBController, Point3DTpgModel point3DTpgModel,
                                   EImportedFrom eImportedFrom) {
        // Same as the shorter overload but keeps the caller's import origin; passing null here
        // still ends up as UNKNOWN.
        return add(bLayerModel, bLPointDBController, point3DTpgModel, null, null, null, eImportedFrom);
    }

    @Nullable
    public static BLPointModel add(BLayerDBController bLayerDBController, BLPointDBController bLPointDBController,
                                   Point3DTpgModel point3DTpgModel) {
        // Points added through this overload get no attachments and an UNKNOWN origin, since every
        // optional argument is null.
        return add(
                bLayerDBController,
                bLPointDBController,
                point3DTpgModel,
                null,
                null,
                null,
                null);
    }

    @Nullable
    public static BLPointModel add(BLayerDBController bLayerDBController, BLPointDBController bLPointDBController,
                                   Point3DTpgModel point3DTpgModel, BookModel bookModel,
                                   BAttachmentDBController bAttachmentDBController, AttachmentModel[] sources) {
        // Same as the full overload with a null origin, so attachments may be written but the
        // origin becomes UNKNOWN.
        return add(
                bLayerDBController,
                bLPointDBController,
                point3DTpgModel,
                bookModel,
                bAttachmentDBController,
                sources,
                null);
    }

    @Nullable
    public static BLPointModel add(BLayerDBController bLayerDBController, BLPointDBController bLPointDBController,
                                   Point3DTpgModel point3DTpgModel, BookModel bookModel,
                                   BAttachmentDBController bAttachmentDBController, AttachmentModel[] sources,
                                   EImportedFrom eImportedFrom) {
        // Resolves the layer through getActive, so the point goes into whichever layer is active
        // at call time. A null active layer makes the next overload return null.
        return (bLayerDBController == null) ? null : add(
                bLayerDBController.getActive(),
                bLPointDBController,
                point3DTpgModel,
                bookModel,
                bAttachmentDBController,
                sources,
                eImportedFrom);
    }

    @Nullable
    public static BLPointModel add(BLayerModel bLayerModel, BLPointDBController bLPointDBController,
                                   Point3DTpgModel point3DTpgModel, BookModel bookModel,
                                   BAttachmentDBController bAttachmentDBController, AttachmentModel[] sources,
                                   EImportedFrom eImportedFrom) {
        // The point controller, the layer and the point are required. The book, attachment
        // controller and attachments are optional and only decide whether attachments get written.
        if (bLPointDBController == null || bLayerModel == null || point3DTpgModel == null) return null;
        if (eImportedFrom == null) eImportedFrom = EImportedFrom.UNKNOWN;
        BLPointAddDBAction action = new BLPointAddDBAction();
        action.setBLayer(bLayerModel);
        action.setName(point3DTpgModel.getName());
        action.setDescription(point3DTpgModel.getDescription());
        action.setCode(point3DTpgModel.getCode());
        action.setKnockingTime(point3DTpgModel.getKnockingTime());
        action.addEditActivesSatellites(point3DTpgModel.getActivesSatellites());
        action.addEditSatellitesInView(point3DTpgModel.getSatellitesInView());
        // getGeographicPoint is used without a null check, so a topographic point without one
        // throws here. Its three values are copied into the action's own geographic point.
        Point3DGgrModel point3DGgrModel = point3DTpgModel.getGeographicPoint();
        action.getGeographicPoint().setLatitude(point3DGgrModel.getLatitude())
                .setLongitude(point3DGgrModel.getLongitude())
                .setAltitude(point3DGgrModel.getAltitude());
        action.setReferenceSystemTransformation(point3DTpgModel.getReferenceSystemTransformation());
        action.setImportedFrom(eImportedFrom);
        // One local variable is reused: first for the cartesian point, then for the geocentric
        // one. Each goes through the same copyX, copyY, setZ chain into the matching point of the
        // action, and a null point from either getter throws.
        Point3DGmtModel point3DGmtModelToBeSet = point3DTpgModel.getCartesianPoint();
        PointAssigner.copyY(point3DGmtModelToBeSet, GeometryUtils.copyX(point3DGmtModelToBeSet, action.getCartesianPoint()))
                .setZ(point3DGmtModelToBeSet.getZ());
        point3DGmtModelToBeSet = point3DTpgModel.getGeocentricPoint();
        PointAssigner.copyY(point3DGmtModelToBeSet, GeometryUtils.copyX(point3DGmtModelToBeSet, action.getGeocentricPoint()))
                .setZ(point3DGmtModelToBeSet.getZ());
        action.setGeoidHeight(point3DTpgModel.getGeoidHeight());
        action.setRadioHeight(point3DTpgModel.getRadioHeight());
        action.setPoleHeight(point3DTpgModel.getPoleHeight());
        action.setFixQuality(point3DTpgModel.getFixQuality());
        action.setFixType(point3DTpgModel.getFixType());
        action.setType(point3DTpgModel.getType());
        action.setHRMS(point3DTpgModel.getHRMS());
        action.setVRMS(point3DTpgModel.getVRMS());
        action.setHDoP(point3DTpgModel.getHDoP());
        action.setVDoP(point3DTpgModel.getVDoP());
        action.setGDoP(point3DTpgModel.getGDoP());
        action.setPDoP(point3DTpgModel.getPDoP());
        action.setDrawSymbol(point3DTpgModel.getDrawSymbol());
        action.setDrawMode(point3DTpgModel.getDrawMode());
        // Only this call writes the row; every step before it only fills the action.
        BLPointModel bLPointModel = bLPointDBController.add(action);
        // A null model or an ID below 1 counts as a failed insert and returns null, so no
        // attachments are written for it.
        if ((bLPointModel == null) || bLPointModel.getID() < 1) return null;
        // Attachments come after the insert because they need the new point's ID and name. All
        // four conditions must hold, so a book with an empty array writes nothing.
        if (bookModel != null && bAttachmentDBController != null && sources != null && sources.length > 0) {
            for (int i = 0; i < sources.length; i++) {
                AttachmentModel attachmentModel = sources[i];
                // Null entries are skipped. The result of BAttachmentDBHelper.add is ignored, so
                // one failed attachment neither stops the loop nor changes the return value. For
                // example, with three sources where the second fails, the first and third are
                // still added and the point is returned.
                if (attachmentModel != null)
                    BAttachmentDBHelper.add(bAttachmentDBController, attachmentModel, bookModel.getName(),
                            bLPointModel.getID(), bLPointModel.getName(), EBAEntityType.BL_POINT);
            }
        }

        // The returned model is the one the controller produced, carrying the stored ID rather
        // than anything from point3DTpgModel.
        return bLPointModel;
    }
}
