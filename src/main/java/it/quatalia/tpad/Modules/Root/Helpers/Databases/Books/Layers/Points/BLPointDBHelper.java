/*
 * Reads and writes book-layer points and related book metadata through database controllers. Most
 * public entry points are chains of overloads that resolve a missing piece, such as the current
 * book from Module.getBook(), a controller from the book, or the active layer from a layer
 * controller, and end in one overload that builds an action and makes one controller call. The
 * full add copies a survey point field by field into an add action, stores it, and then, only when
 * the insert produced an ID of at least 1, adds any attachments for the new point. The last-used
 * name, code, description and style are kept as metadata under fixed keys, and each setter and
 * getter pair uses the same key string.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditCartesianPointDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditGeocentricPointDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditGeographicPointDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditImportFromDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditTrackerDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas.BMetaEditValueUsingKeyDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas.BMetaGetUsingKeyDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Attachments.BAttachmentDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Metas.BMetaModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;

import unnamed.PointAligner;
import unnamed.PointCoordinateCopier;

/**
 * The metadata actions are created and held as raw types, so setting and reading their values
 * produces unchecked warnings that this annotation silences for the whole class.
 */
@SuppressWarnings("unchecked")
public abstract class BLPointDBHelper {

    /**
     * Passes the BLPointModel where a PointTpgModel is expected, with no book, attachments or
     * origin, so only the point row is written and the origin becomes UNKNOWN.
     */
    @Nullable
    public static BLPointModel add(BLayerDBController pBLayerDBController, BLPointDBController pBLPointDBController, BLPointModel pBLPointModel){
        return BLPointDBHelper.add(pBLayerDBController, pBLPointDBController, pBLPointModel, null, null, null, null);
    }
    /**
     * Takes the attachments from the model itself, or null if the model is null, and leaves the
     * origin null so it is stored as UNKNOWN.
     */
    @Nullable
    public static BLPointModel add(BLayerDBController pBLayerDBController, BLPointDBController pBLPointDBController, BLPointModel pBLPointModel, BookModel pBookModel, BAttachmentDBController pBAttachmentDBController){
        return add(pBLayerDBController, pBLPointDBController, pBLPointModel, pBookModel, pBAttachmentDBController, pBLPointModel != null ? pBLPointModel.getAttachments() : null, null);
    }
    /**
     * Adds a survey point to the active layer with no attachments and an UNKNOWN origin.
     */
    @Nullable
    public static BLPointModel add(BLayerDBController pBLayerDBController, BLPointDBController pBLPointDBController, PointTpgModel pPointTpgModel){
        return add(pBLayerDBController, pBLPointDBController, pPointTpgModel, null, null, null, null);
    }
    /**
     * Resolves the active layer from the layer controller and passes every other argument through.
     * A null layer controller gives null before any other check.
     */
    @Nullable
    public static BLPointModel add(BLayerDBController pBLayerDBController, BLPointDBController pBLPointDBController, PointTpgModel pPointTpgModel, BookModel pBookModel , BAttachmentDBController pBAttachmentDBController,  AttachmentModel[] pAttachments, EImportedFrom pEImportedFrom){
        return (pBLayerDBController != null) ? add(pBLayerDBController.getActive(), pBLPointDBController, pPointTpgModel, pBookModel, pBAttachmentDBController, pAttachments,  pEImportedFrom) : null;
    }
    /**
     * Adds to an explicit layer with no attachments and an UNKNOWN origin.
     */
    @Nullable
    public static BLPointModel add(BLayerModel pBLayerModel, BLPointDBController pBLPointDBController, PointTpgModel pPointTpgModel){
        return add(pBLayerModel, pBLPointDBController, pPointTpgModel, null, null, null, null);
    }
    /**
     * Adds to an explicit layer with a chosen origin; a null origin still becomes UNKNOWN.
     */
    @Nullable
    public static BLPointModel add(BLayerModel pBLayerModel, BLPointDBController pBLPointDBController, PointTpgModel pPointTpgModel, EImportedFrom pEImportedFrom){
        return add(pBLayerModel, pBLPointDBController, pPointTpgModel, null, null, null, pEImportedFrom);
    }
    /**
     * Same as the seven-argument controller overload, with a null origin that becomes UNKNOWN.
     */
    @Nullable
    public static BLPointModel add(BLayerDBController pBLayerDBController, BLPointDBController pBLPointDBController, PointTpgModel pPointTpgModel, BookModel pBookModel , BAttachmentDBController pBAttachmentDBController,  AttachmentModel[] pAttachments){
        return add(pBLayerDBController, pBLPointDBController, pPointTpgModel, pBookModel, pBAttachmentDBController, pAttachments, null);
    }
    /**
     * A null controller or a null or empty key gives false without writing. The value is stored as
     * given, null included, typed as String for the action.
     */
    public static boolean editMetaValue(BMetaDBController pBMetaDBController, String pKey, String pValue){
        if(pBMetaDBController == null || StringUtils.isNullOrEmpty(pKey))return false;
        //Composizione SQL
        BMetaEditValueUsingKeyDBAction mAction = new BMetaEditValueUsingKeyDBAction<>(String.class);
        mAction.setKey(pKey);
        //Settaggio valore
        mAction.setValue(pValue);
        //Modifica
        return pBMetaDBController.editValue(mAction);
    }
    /**
     * Uses the current book from Module.getBook(), then that book's point controller, then the
     * edit action. A null book or controller at any step gives false.
     */
    public static boolean edit(Integer pID, String pName, String pCode, String pDesc, Double pRadioHeight, Double pPoleHeight){
        return BLPointDBHelper.edit(Module.getBook(), pID, pName, pCode, pDesc, pRadioHeight, pPoleHeight);
    }
    public static boolean edit(BookModel pBookModel, Integer pID, String pName, String pCode, String pDesc, Double pRadioHeight, Double pPoleHeight){
        return (pBookModel != null) && edit(pBookModel.getSQLDBController(BLPointDBController.class), pID, pName, pCode, pDesc, pRadioHeight, pPoleHeight);
    }
    public static boolean edit(BLPointDBController pBLPointDBController, Integer pID, String pName, String pCode, String pDesc, Double pRadioHeight, Double pPoleHeight){
        // Sets name, code, description, radio height and pole height in one action. Each value
        // goes in as passed, nulls included.
        return (pBLPointDBController != null) && pBLPointDBController.edit(new BLPointEditDBAction().setID(pID).setName(pName).setCode(pCode).setDescription(pDesc).setRadioHeight(pRadioHeight).setPoleHeight(pPoleHeight));
    }
    /**
     * A null controller or a null or empty key gives null without a query.
     */
    public static String getMetaValue(BMetaDBController pBMetaDBController, String pKey){
        if(pBMetaDBController == null || StringUtils.isNullOrEmpty(pKey))return null;
        //Composizione SQL
        BMetaGetUsingKeyDBAction mAction = new BMetaGetUsingKeyDBAction<>(String.class);
        mAction.setKey(pKey);
        //Recupero
        BMetaModel mBMetaModel = pBMetaDBController.get(mAction);
        // A missing row or one whose ID is 0 or less counts as no value, so the result is null.
        // Otherwise the stored value is cast to String.
        return (mBMetaModel != null && mBMetaModel.getID() > 0) ? (String) mBMetaModel.getValue() : null;
    }

    /**
     * False comes either from a null controller or from the controller itself; the ID is not
     * checked.
     */
    public static boolean delete(BLPointDBController pBLPointDBController, Integer ID){
        return (pBLPointDBController != null) && pBLPointDBController.delete(new BLPointDeleteDBAction().setID(ID));
    }

    /**
     * Resolves the current book, then the book's point controller, and gives false if either step
     * yields null.
     */
    public static boolean editGeographicPoint(Integer pID, PointGgrModel pPointGgrModel){
        return editGeographicPoint(Module.getBook(), pID, pPointGgrModel);
    }
    public static boolean editGeographicPoint(BookModel pBookModel, Integer pID, PointGgrModel pPointGgrModel){
        return (pBookModel != null) && editGeographicPoint(pBookModel.getSQLDBController(BLPointDBController.class), pID, pPointGgrModel);
    }
    /**
     * Latitude, longitude and altitude are copied one by one into the action's geographic point.
     * The source point is read without a null check, so callers must pass one.
     */
    public static boolean editGeographicPoint(BLPointDBController pBLPointDBController, Integer pID, PointGgrModel pPointGgrModel){
        if(pBLPointDBController == null)return false;
        BLPointEditGeographicPointDBAction mAction = new BLPointEditGeographicPointDBAction().setID(pID);
        {   //Settaggio Punto geografico
            PointGgrModel ctp = mAction.getGeographicPoint();
            {   //Settaggio Latitudine
                ctp.setLatitude(pPointGgrModel.getLatitude());
            }
            {   //Settaggio Longitudine
                ctp.setLongitude(pPointGgrModel.getLongitude());
            }
            {   //Settaggio Altitudine ellissoidica
                ctp.setAltitude(pPointGgrModel.getAltitude());
            }
        }
        return pBLPointDBController.editGeographicPoint(mAction);
    }
    /**
     * Only this controller-level overload exists for the geocentric point, so callers must resolve
     * the controller themselves.
     */
    public static boolean editGeocentricPoint(BLPointDBController pBLPointDBController, Integer ID, PointGmtModel pPointGmtModel){
        if(pBLPointDBController == null)return false;
        BLPointEditGeocentricPointDBAction mAction = new BLPointEditGeocentricPointDBAction().setID(ID);

        //Settaggio punto GMT
        {
            PointGmtModel ctp = mAction.getGeocentricPoint();
            // The action's geocentric point is the destination: copy, then align on what copy
            // returns, then the source's Z is set on the point that align returns.
            PointAligner.align(pPointGmtModel, PointCoordinateCopier.copy(pPointGmtModel, ctp)).setZ(pPointGmtModel.getZ());
        }
        return pBLPointDBController.editGeocentricPoint(mAction);
    }
    /**
     * Uses the current book and its point controller, giving false if either is missing.
     */
    public static boolean editCartesianPoint(Integer ID, PointGmtModel pPointGmtModel){
        return editCartesianPoint(Module.getBook(), ID, pPointGmtModel);
    }
    public static boolean editCartesianPoint(BookModel pBookModel, Integer ID, PointGmtModel pPointGmtModel){
        return (pBookModel != null) && editCartesianPoint(pBookModel.getSQLDBController(BLPointDBController.class), ID, pPointGmtModel);
    }
    public static boolean editCartesianPoint(BLPointDBController pBLPointDBController, Integer ID, PointGmtModel pPointGmtModel){
        if(pBLPointDBController == null)return false;
        BLPointEditCartesianPointDBAction mAction = new BLPointEditCartesianPointDBAction().setID(ID);

        //Settaggio punto cartesiano
        {
            PointGmtModel ctp = mAction.getCartesianPoint();
            // Same copy, align and Z steps as the geocentric edit, applied to the action's
            // cartesian point.
            PointAligner.align(pPointGmtModel, PointCoordinateCopier.copy(pPointGmtModel, ctp)).setZ(pPointGmtModel.getZ());
        }
        return pBLPointDBController.editCartesianPoint(mAction);
    }
    /**
     * The origin is stored as given; unlike add, a null is not replaced by UNKNOWN.
     */
    public static boolean editImportFrom(BLPointDBController pBLPointDBController, Integer pID, EImportedFrom pEImportedFrom){
        if(pBLPointDBController == null)return false;
        BLPointEditImportFromDBAction mAction = new BLPointEditImportFromDBAction();
        mAction.setID(pID).setImportFrom(pEImportedFrom);
        return pBLPointDBController.editImportFrom(mAction);
    }
    public static boolean editTracker(BLPointDBController pBLPointDBController, Integer pID, Integer pTrackerID){
        // Links the point to a tracker ID. Both IDs go into the action unchecked.
        return (pBLPointDBController != null) && pBLPointDBController.editTracker(new BLPointEditTrackerDBAction().setID(pID).setTrackerID(pTrackerID));
    }
    /**
     * The last-used name, description and code each use their own fixed key through editMetaValue,
     * and the matching getter reads the same key.
     */
    public static boolean editLastUsedName(BMetaDBController pBMetaDBController, String pName){
        return editMetaValue(pBMetaDBController, "DBLPoint.Meta.Key.LAST_USED_NAME", pName);
    }
    public static boolean editLastUsedDescription(BMetaDBController pBMetaDBController, String pDescription){
        return editMetaValue(pBMetaDBController, "DBLPoint.Meta.Key.LAST_USED_DESCRIPTION", pDescription);
    }
    public static boolean editLastUsedCode(BMetaDBController pBMetaDBController, String pCode){
        return editMetaValue(pBMetaDBController, "DBLPoint.Meta.Key.LAST_USED_CODE", pCode);
    }
    /**
     * The style is stored as a PStyleModel value, not a String, under its own key. Only the
     * controller is checked, because the key is a constant.
     */
    public static boolean editLastUsedPStyle(BMetaDBController pBMetaDBController, PStyleModel pPStyleModel){
        if(pBMetaDBController == null)return false;
        //Composizione SQL
        BMetaEditValueUsingKeyDBAction mAction = new BMetaEditValueUsingKeyDBAction<>(PStyleModel.class);
        mAction.setKey("DBLPoint.Meta.Key.LAST_USED_PSTYLE");
        //Settaggio valore
        mAction.setValue(pPStyleModel);
        //Modifica
        return pBMetaDBController.editValue(mAction);
    }
    /**
     * Returns the value stored by editLastUsedName, or null when none exists; the description and
     * code getters work the same way.
     */
    public static String getLastUsedName(BMetaDBController pBMetaDBController){
        return getMetaValue(pBMetaDBController, "DBLPoint.Meta.Key.LAST_USED_NAME");
    }
    public static String getLastUsedDescription(BMetaDBController pBMetaDBController){
        return getMetaValue(pBMetaDBController, "DBLPoint.Meta.Key.LAST_USED_DESCRIPTION");
    }
    public static String getLastUsedCode(BMetaDBController pBMetaDBController){
        return getMetaValue(pBMetaDBController, "DBLPoint.Meta.Key.LAST_USED_CODE");
    }
    /**
     * Reads the style key with the PStyleModel value type used when it was written.
     */
    public static PStyleModel getLastUsedStyle(BMetaDBController pBMetaDBController){
        if(pBMetaDBController == null)return null;
        //Composizione SQL
        BMetaGetUsingKeyDBAction mAction = new BMetaGetUsingKeyDBAction<>(PStyleModel.class);
        mAction.setKey("DBLPoint.Meta.Key.LAST_USED_PSTYLE");
        //Recupero
        BMetaModel mBMetaModel = pBMetaDBController.get(mAction);
        // As with string values, a missing row or one with ID 0 or less gives null; otherwise the
        // value is cast to PStyleModel.
        return (mBMetaModel != null && mBMetaModel.getID() > 0) ? (PStyleModel) mBMetaModel.getValue() : null;
    }

    /**
     * Resolves the current book, then its point controller, then fetches by ID. A null book or
     * controller gives null.
     */
    @Nullable
    public static BLPointModel get(Integer pID){
        return get(Module.getBook(), pID);
    }
    @Nullable
    public static BLPointModel get(BookModel pBook, Integer pID){
        return (pBook != null) ? get(pBook.getSQLDBController(BLPointDBController.class), pID) : null;
    }
    @Nullable
    public static BLPointModel get(BLPointDBController pBLPointDBController, Integer pID){
        return pBLPointDBController != null ? pBLPointDBController.get(new BLPointGetDBAction().setID(pID)) : null;
    }

    /**
     * Every add overload ends here. The point's geographic, cartesian and geocentric points, its
     * variance-covariance matrix and its style are all read without null checks, so the source
     * point must provide each of them.
     */
    @Nullable
    public static BLPointModel add(BLayerModel pBLayerModel, BLPointDBController pBLPointDBController, PointTpgModel pPointTpgModel, BookModel pBookModel , BAttachmentDBController pBAttachmentDBController,  AttachmentModel[] pAttachments, EImportedFrom pEImportedFrom){
        // Returns null with nothing written when the controller, the layer or the point is
        // missing.
        if(pBLPointDBController == null || pBLayerModel == null || pPointTpgModel == null)return null;
        //Se l'importazione è null, verrà considerato "Sconosciuto
        if(pEImportedFrom == null)pEImportedFrom = EImportedFrom.UNKNOWN;
        //Inserimento nel layer secondo
        BLPointAddDBAction script_action = new BLPointAddDBAction();
        // The layer, the text fields, the timing values and the satellite data go straight from
        // the source point into the action.
        script_action.setBLayer(pBLayerModel);
        script_action.setName(pPointTpgModel.getName());
        script_action.setDescription(pPointTpgModel.getDescription());
        script_action.setCode(pPointTpgModel.getCode());
        script_action.setAcquisitionTime(pPointTpgModel.getAcquisitionTime());
        script_action.setKnockingTime(pPointTpgModel.getKnockingTime());
        script_action.addEditActivesSatellites(pPointTpgModel.getActivesSatellites());
        script_action.addEditSatellitesInView(pPointTpgModel.getSatellitesInView());

        {//Settaggio Punto geografico
            // The geographic point is copied component by component into the action's own
            // instance, so the action does not hold the source object.
            PointGgrModel ctp = pPointTpgModel.getGeographicPoint();
            PointGgrModel ctdb = script_action.getGeographicPoint();
            {//Latitudine
                ctdb.setLatitude(ctp.getLatitude());
            }
            {//Longitudine
                ctdb.setLongitude(ctp.getLongitude());
            }
            {//Altitudine ellissoidica
                ctdb.setAltitude(ctp.getAltitude());
            }
        }

        //Settaggio trasformazione documento
        script_action.setReferenceSystemTransformation(pPointTpgModel.getReferenceSystemTransformation());

        //Importatto da
        script_action.setImportedFrom(pEImportedFrom);

        {//Settaggio punto cartesiano
            // The action's cartesian point is the destination: copy, then align on what copy
            // returns, then the source's Z on the point that align returns.
            PointGmtModel ctdb_point_source = pPointTpgModel.getCartesianPoint();
            PointGmtModel ctdb_point_dest = PointCoordinateCopier.copy(ctdb_point_source, script_action.getCartesianPoint());
            PointAligner.align(ctdb_point_source, ctdb_point_dest).setZ(ctdb_point_source.getZ());
        }

        {//Settaggio punto GMT
            // The geocentric point follows the same three steps into its own slot of the action.
            PointGmtModel ctdb_point_source = pPointTpgModel.getGeocentricPoint();
            PointGmtModel ctdb_point_dest = PointCoordinateCopier.copy(ctdb_point_source, script_action.getGeocentricPoint());
            PointAligner.align(ctdb_point_source, ctdb_point_dest).setZ(ctdb_point_source.getZ());
        }

        {//Settaggio matrice varianza covarianza
            // Six entries are copied into the action's matrix: XX, XY, XZ, YY, YZ and ZZ. No other
            // entries are set here.
            MVarianceCovarianceModel ctdb_point_source = pPointTpgModel.getMVarianceCovariance();
            MVarianceCovarianceModel ctdb_point_dest = script_action.getMVarianceCovariance();
            {
                ctdb_point_dest.setXX(ctdb_point_source.getXX());
                ctdb_point_dest.setXY(ctdb_point_source.getXY());
                ctdb_point_dest.setXZ(ctdb_point_source.getXZ());
            }
            {
                ctdb_point_dest.setYY(ctdb_point_source.getYY());
                ctdb_point_dest.setYZ(ctdb_point_source.getYZ());
            }
            {
                ctdb_point_dest.setZZ(ctdb_point_source.getZZ());
            }
        }

        //Altezza geoidica
        script_action.setGeoidHeight(pPointTpgModel.getGeoidHeight());

        //Altezza antenna
        script_action.setRadioHeight(pPointTpgModel.getRadioHeight());

        //Altezza palina
        script_action.setPoleHeight(pPointTpgModel.getPoleHeight());

        //Qualità del Fix
        script_action.setFixQuality(pPointTpgModel.getFixQuality());

        //Tipo del Fix
        script_action.setFixType(pPointTpgModel.getFixType());

        //Tipo di punto
        script_action.setType(pPointTpgModel.getType());

        //Errore orizzontale ottenuto
        script_action.setHRMS(pPointTpgModel.getHRMS());
        //Errore verticale ottenuto
        script_action.setVRMS(pPointTpgModel.getVRMS());

        //Dop orizzontale
        script_action.setHDoP(pPointTpgModel.getHDoP());
        //Dop verticale
        script_action.setVDoP(pPointTpgModel.getVDoP());
        //Dop geometrico (tetraedro)
        script_action.setGDoP(pPointTpgModel.getGDoP());
        //Dop posizionale (sfera)
        script_action.setPDoP(pPointTpgModel.getPDoP());

        //Inclinazione
        script_action.setTiltAngle(pPointTpgModel.getTiltAngle());

        //Azimut di inclinazione
        script_action.setCartesianAzimuthAngle(pPointTpgModel.getCartesianAzimutAngle());

        //Rilevato con laser
        script_action.isLayerSurveyed(pPointTpgModel.isLaserSurveyed());

        //Distanza laser
        script_action.setLaserDistance(pPointTpgModel.getLaserDistance());

        //Rilevato con IMU
        script_action.isIMUSurveyed(pPointTpgModel.isIMUSurveyed());

        //Punto di intersezione
        script_action.isIntersectionPoint(pPointTpgModel.isIntersectionPoint());

        {//Setaggio Stile
            // Five style properties are copied into the action's own style: view mode, base symbol
            // name, self-closing symbol name, symbol scale and text scale.
            PStyleModel ctdb_pstyle_source = pPointTpgModel.getStyle();
            PStyleModel ctp = script_action.getStyle();
            {//Settaggio modalità di visualizzazione
                ctp.setViewMode(ctdb_pstyle_source.getViewMode());
            }
            {
                //Settaggio nome simbolo base
                ctp.setSymbolBName(ctdb_pstyle_source.getSymbolBName());
            }
            {
                //Settaggio nome simbolo in caso di punto self-closing
                ctp.setSymbolBCName(ctdb_pstyle_source.getSymbolBCName());
            }
            {
                //Settaggio scala simbolo
                ctp.setSymbolScale(ctdb_pstyle_source.getSymbolScale());
            }
            {
                //Settaggio scala del testo
                ctp.setTextScale(ctdb_pstyle_source.getTextScale());
            }
        }

        //Aggiunta punto al database
        BLPointModel mBLPointModelAdded = pBLPointDBController.add(script_action);

        //Verifica che il punto sia stato inserito
        if(mBLPointModelAdded != null && mBLPointModelAdded.getID() >= 1){
            {//Inserimento allegati
                // Attachments are written only when the book, the attachment controller and a
                // non-empty array are all given. An empty array or a missing book skips the step
                // but still returns the added point.
                if(pBookModel != null && pBAttachmentDBController != null && pAttachments != null && pAttachments.length > 0){
                    for (int i = 0; i < pAttachments.length; i++) {
                        // Null entries are skipped, so an array of three with a null in the middle
                        // makes two adds. Each attachment is linked to the new point's ID and
                        // name, with BLP_PLANT as the entity type for LINKING points and BL_POINT
                        // otherwise.
                        if(pAttachments[i] != null)BAttachmentDBHelper.add(
                                pBookModel,
                                mBLPointModelAdded.getID(),
                                mBLPointModelAdded.getName(),
                                mBLPointModelAdded.getType() == PointTpgModel.EType.LINKING ? EBAEntityType.BLP_PLANT : EBAEntityType.BL_POINT,
                                pAttachments[i]
                        );
                    }
                }
            }//End-Segment
            // The added point is returned whatever the attachment adds return. A null result, or
            // one whose ID is below 1, is treated as a failed insert, and the method gives null.
            return mBLPointModelAdded;
        }else
            return null;
    }
}
