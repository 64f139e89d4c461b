/*
 * Rebuilds a book from a Topografo recharge file, with the String overload turning a path into a
 * File and passing it on. The file is parsed into a TBRechargeModel, the book's database and metas
 * file are copied into a timestamped Autosave snapshot, and the book is deleted, recreated under
 * the same name and reopened. Layers are inserted first and mapped by name, then the
 * reference-system preferences are written, then texts, points, lines, polylines, circles and
 * raster images are added, each looked up in that map. At the end the connection is closed, a
 * second Topografo snapshot is taken, the connection is reopened and the metas are flagged as on
 * migration. Each checked step that fails returns false at once, without undoing the earlier
 * steps.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Controllers;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Cerchi.TBRCerchioModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Layers.TBRLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Linee.TBRLineaModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.PoliLinee.TBRPoliLineaModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Punti.TBRPuntoModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Rasters.Immagini.TBRImmagineRasterModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.TBRechargeModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Testi.TBRTestoModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Parser.TBRechargeParser;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Utils.TBAltimetryUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Utils.TBPlanimetryUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.ColorsController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Circles.BLCircleDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Lines.BLLineDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines.BLPolyLineDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Rasters.BLRasterDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Texts.BLTextDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.EBFile;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.BLayerDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Circles.BLCircleDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Lines.BLLineDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.PolyLines.BLPolyLineDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Rasters.BLRasterDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Texts.BLTextDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Helpers.BHResultModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSAltimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Circles.Circle3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines.PolyLine3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Texts.Text3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Converter che gestisce la conversione dei dati da un file di ricarica al formato SQLDatabase.
 */
public abstract class TBRechargeController {

    // -------------------------------------------------------------------

    static public boolean doMigration(BookModel book, PreferencesModel preferences, String xmlRechargePath){
        /*
         * Initialize - BOF [SMALL]
         */
        File rechargeFile = PathController.parse(xmlRechargePath);
        /*
         * Initialize - EOF [SMALL]
         */

        /*
         * Return Block - BOF [SMALL]
         */
        return doMigration(book, preferences, rechargeFile);
        /*
         * Return Block - EOF [SMALL]
         */
    }

    /**
     * Returns false for a null book or recharge file before anything on disk is touched.
     */
    static public boolean doMigration(BookModel book, PreferencesModel preferences, File rechargeFile){
        /*
         * Security Control - BOF [SMALL]
         */
        if(null == book || null == rechargeFile)
            return false;
        /*
         * Security Control - EOF [SMALL]
         */

        /*
         * Initialize - BOF [SMALL]
         */
        File SQLDBFile = book.getFile(EBFile.DATABASE);
        File MetasFile = book.getFile(EBFile.METAS);
        File snapShotsDirectory = book.getDirectory(EBDirectory.SNAP_SHOTS);

        // The database file and the snapshots directory are both needed for the backup below. The
        // metas file is only copied when FileController.exists reports it present.
        if(null == SQLDBFile || null == snapShotsDirectory)
            return false;
        
        // Read 
        TBRechargeModel rechargeModel = TBRechargeParser.readFile(rechargeFile);
        // The recharge is parsed before the book is changed, so an unreadable file or one without
        // a layer list leaves the book as it was.
        if(null == rechargeModel || null == rechargeModel.aLayers)
            return false;

        /*
         * Initialize - EOF [SMALL]
         */

        /*
         * AutoSave - BOF [SMALL]
         */

        // close connection
        boolean closedConnection = book.closeSQLDBConnection();
        // The connection is closed before the database file is copied and the book deleted. If it
        // cannot be closed, nothing has been changed yet.
        if(!closedConnection)
            return false;

        // prepare AutoSave directory - BOF [SMALL]
        File autoSaveDirectory = PathController.parse(
            snapShotsDirectory,
            "Autosave-" + TimeStamp.getCurrent().toString()
        );

        // The backup folder is named Autosave- followed by the current timestamp, under the book's
        // snapshots directory, so each run gets its own folder as long as the timestamps differ.
        DirectoryController.make(autoSaveDirectory);
        // prepare AutoSave directory - EOF [SMALL]

        // save data - BOF [SMALL]
        boolean doneDBAutoSave = FileController.copy(SQLDBFile, autoSaveDirectory, Integer.valueOf(8192));
        // The metas copy runs only after the database copy has succeeded. A metas file that does
        // not exist counts as success, so a book with only a database still passes.
        boolean doneMetaAutoSave = doneDBAutoSave && (!FileController.exists(MetasFile) || FileController.copy(MetasFile, autoSaveDirectory, Integer.valueOf(8192)));
        // Stopping here keeps the original book intact, because deletion only comes after both
        // backups are in place.
        if(!doneDBAutoSave || !doneMetaAutoSave)
            return false;
        // save data - EOF [SMALL]

        /*
         * AutoSave - EOF [SMALL]
         */

        /*
         * Clean - BOF [SMALL]
         */
        boolean deleted = BookHelper.delete(book);
        // From here on the original book is gone, so any later false return leaves the Autosave
        // snapshot as the only copy of the previous data.
        if(!deleted)
            return false;
        /*
         * Clean - EOF [SMALL]
         */

        /*
         * Create a new book - BOF [SMALL]
         */
        String rawName = book.getName();
        // The book is recreated under its old name, and the existing BookModel object is reused to
        // open the connection below.
        BHResultModel bHResult = BookHelper.createNew(rawName);

        // A missing result or any status other than OKAY stops the migration.
        if(null == bHResult || EBHStatus.OKAY != bHResult.getStatus())
            return false;
        
        // Open the database of the new book
        boolean opened = book.openSQLDBConnection();
        if(!opened)
            return false;

        /*
         * Create a new book - EOF [SMALL]
         */

        /*
         * "layer" - BOF [BIG]
         */
        HashMap<String, ADBModel> aLayers = new HashMap<>();
        // aLayers maps each recharge layer name to its inserted row, and every geometry section
        // below finds its layer here by name.
        SQLiteDBController SQLDBController = book.getSQLDBController();
        BLayerDBController layerDBController = new BLayerDBController(SQLDBController);
        ADBModel layerModel;
        BLayerAddDBAction layerAddDBAction;

        for(TBRLayerModel layerRecharge : rechargeModel.aLayers){
            if(null == layerRecharge)
                continue;
            
            // A layer is flagged active only while the controller reports no active layer. So the
            // first layer stored while none is active becomes the active one, and the others do
            // not.
            layerAddDBAction = new BLayerAddDBAction()
                .setName(layerRecharge.nomeLayer)
                .setColorIndex(layerRecharge.indiceColore)
                .setIsLocked(layerRecharge.bloccato)
                .setIsVisible(layerRecharge.visibile)
                .setIsActive(layerDBController.getActive() == null)
            ;

            layerModel = layerDBController.add(layerAddDBAction);

            // Only rows with an ID of at least 1 are mapped. If two recharge layers share a name,
            // the later one replaces the earlier entry in the map.
            if(null != layerModel && layerModel.getID() >= 1)
                aLayers.put(layerRecharge.nomeLayer, layerModel);
        }

        // At least one stored layer is required. With none, the migration stops after the new
        // empty book has already been created.
        if(aLayers.size() < 1)
            return false;
        /*
         * "layer" - EOF [BIG]
         */

        /*
         * "book.preferences" - BOF [SMALL]
         */
        // book preferences
        BPreferencesModel bookPreferences = book.getPreferences();
        // The CAD preferences are only read here, for the background color that decides
        // textDefaultColor below.
        BCADPreferencesModel bCADPreferences = bookPreferences.getCADPreferences();
        // --> bPlanimetric
        // --> bAltimetric
        BReferenceSystemPreferencesModel bReferenceSystemPreferences = bookPreferences.getReferenceSystemPreferences();
        BRSPlanimetryPreferencesModel bPlanimetricPreferences = bReferenceSystemPreferences.getPlanimetryPreferences();
        BRSAltimetryPreferencesModel bAltimetricPreferences = bReferenceSystemPreferences.getAltimetryPreferences();
        BRSRotoTranslationPreferencesModel rotoTranslationPreferences = bReferenceSystemPreferences.getRotoTranslationPreferences();
        // The Cartesian system has to be set here, before the LOCAL check below reads it back. The
        // recharge integer is converted by TBPlanimetryUtils.Integer2Enum.
        bPlanimetricPreferences
            .setUTMFuse(rechargeModel.fusoUTM)
            // lbsistemaPlanimetrico
            .setCartesianReferenceSystem(
                TBPlanimetryUtils.Integer2Enum(rechargeModel.lbsistemaPlanimetrico)
            )
        ;
        
        // colors
        // loading palette colors
        Integer[] colors = ColorsController.get();
        
        // [Default Color] Initialize
        int textDefaultColor = 0;

        // textDefaultColor is the color given to layers created on demand for geometry whose layer
        // name is not in aLayers. With at least eight palette entries it is the eighth entry when
        // the CAD background equals the first entry, and the first entry otherwise, so it differs
        // from the background in that case. With a missing or shorter palette it stays 0.
        if(null != colors && colors.length >= 8){
            // background uses the first palette color: pick the eighth one
            if(bCADPreferences.getStyle().getBackgroundColor() == colors[0].intValue()){
                textDefaultColor = colors[7];
            }
            else{
                textDefaultColor = colors[0];
            }
        }        

        // Planimetric
        // --> LOCAL
        if(bPlanimetricPreferences.getCartesianRefenceSystem() == ERSPCartesian.LOCAL){
            // Only a LOCAL system takes an origin. param1 and param2 are latitude and longitude in
            // radians, param3 is the altitude, and param4 is mapped to the local altitude type.
            bPlanimetricPreferences.getLocalOrigin()
                .setLatitude(new RAngleModel().setRadians(rechargeModel.param1))
                .setLongitude(new RAngleModel().setRadians(rechargeModel.param2))
                .setAltitude(rechargeModel.param3)
            ;

            bPlanimetricPreferences.setLocalAltitudeType(
                TBPlanimetryUtils.Double2Enum(rechargeModel.param4)
            );
        }
        
        // Altimetric
        bAltimetricPreferences
            .setAltitudeType(
                TBAltimetryUtils.Integer2Enum(rechargeModel.lbsistemaAltimetrico)
            )
        ;

        // The mean ondulation is stored only for the constant-ondulation altitude type, so the
        // altitude type must be set first.
        if(
            bAltimetricPreferences.getAltitudeType() == ERSAAltitudeType.CONSTANT_ONDULATION
        )
        bAltimetricPreferences.setConstantOndulation(rechargeModel.ondulazioneMedia);

        // Rototranslation
        rotoTranslationPreferences
            .setScaleFactor(rechargeModel.fattoreScala)
            .setRotationAngle(new RAngleModel().setRadians(rechargeModel.rotazioneZ))
        ;
        // Scale factor, rotation about Z in radians and the translation point are copied from the
        // recharge as they stand. book.editPreferences then has to succeed before any geometry is
        // imported.
        rotoTranslationPreferences.getTranslationPoint()
            .setX(rechargeModel.tras_x)
            .setY(rechargeModel.tras_y)
            .setZ(rechargeModel.tras_z)
        ;
        
        // Update book preferences
        if(!book.editPreferences())
            return false;
        /*
         * "book.preferences" - EOF [SMALL]
         */

        /*
         * "text" - BOF [BIG]
         */
        // Text
        BLTextDBController tDBController = new BLTextDBController(SQLDBController);
        // Each text keeps its X, Y, Z position and its string, and null entries are skipped.
        if(null != rechargeModel.aTesto){
            Text3DGmtModel tGeometry;
            BLayerModel layer;

            for(TBRTestoModel tTXT : rechargeModel.aTesto){
                if(null == tTXT)
                    continue;

                tGeometry = new Text3DGmtModel();
                tGeometry.setX(tTXT.pX);
                tGeometry.setY(tTXT.pY);
                tGeometry.setZ(tTXT.pZ);
                tGeometry.setText(tTXT.testo);

                // When the name is missing from the map, or maps to an ID below 1,
                // BLayerDBHelper.add creates a layer with textDefaultColor. The same lookup is
                // repeated in every geometry section below.
                layer = (BLayerModel) aLayers.get(tTXT.nomeLayer);
                if(null == layer || layer.getID() < 1)
                    layer = BLayerDBHelper.add(layerDBController, tTXT.nomeLayer, textDefaultColor);

                // The result of each add is not checked, here or in the sections below, so one
                // failed insert does not stop the import.
                BLTextDBHelper.add(layer, tDBController, tGeometry);
            }
        }
        /*
         * "text" - EOF [BIG]
         */

        /*
         * "system.reference" - BOF [SMALL]
         */
        // Metas
        BMetaDBController bMetaDBController = new BMetaDBController(SQLDBController);
        TBReferenceSystemDBController bReferenceSystemDBController = new TBReferenceSystemDBController(SQLDBController);

        /*
         * "system.reference" - EOF [SMALL]
         */

        /*
         * "punto" - BOF [BIG]
         */
        // Points
        BLPointDBController pDBController = new BLPointDBController(SQLDBController);
        if(null != preferences)
            preferences.getReliefPreferences();

        if(null != rechargeModel.aPunti){
            Point3DTpgModel pGeometry;
            BLayerModel layer;
            
            for(TBRPuntoModel pUNT : rechargeModel.aPunti){
                if(null == pUNT)
                    continue;

                // Every point is imported as a KNOCKING topographic point. It carries both its
                // geographic coordinates (angles in radians, with the ellipsoidal height) and its
                // Cartesian coordinates.
                pGeometry = new Point3DTpgModel();
                pGeometry.setType(APointTpgModel.EType.KNOCKING);
                pGeometry.setCode(pUNT.codice);
                pGeometry.setDescription(pUNT.descrizione);
                // GeographicPoint
                pGeometry.getGeographicPoint()
                    .setLatitude(new RAngleModel().setRadians(pUNT.lat))
                    .setLongitude(new RAngleModel().setRadians(pUNT.lon))
                    .setAltitude(pUNT.quota_ell)
                ;

                // CartesianPoint
                pGeometry.getCartesianPoint()
                    .setX(pUNT.cartesian_X)
                    .setY(pUNT.cartesian_Y)
                    .setZ(pUNT.cartesian_Z)
                ;

                // precisions
                pGeometry.setHRMS(pUNT.HMRS);
                pGeometry.setVRMS(pUNT.VRMS);
                pGeometry.setGDoP(pUNT.g_dop);
                pGeometry.setPDoP(pUNT.p_dop);
                // The recharge antenna height becomes the pole height, while the radio height is
                // fixed at 0.0.
                pGeometry.setPoleHeight(pUNT.h_antenna);
                pGeometry.setRadioHeight(0.0);    // forced

                // setName
                pGeometry.setName(pUNT.nomePunto);

                // symbol
                pGeometry.setFixQuality(pUNT.tipoFix);
                // Imported points are always drawn with text and a cross symbol, whatever the
                // recharge holds.
                pGeometry.setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
                pGeometry.setDrawSymbol(TPDrawSymbol.CROSS);
                
                // setSatellites
                String satellite;
                // Only a satellite count is available, so one name is generated per satellite. A
                // count of 3 adds FK0, FK1 and FK2, and a count of zero or less adds none.
                for(int iS=0; iS<pUNT.satelliti; iS++){
                    satellite = "FK" + iS;
                    pGeometry.addEditActiveSatellite(satellite);
                }

                // get layer
                layer = (BLayerModel) aLayers.get(pUNT.nomeLayer);
                if(null == layer || layer.getID() < 1)
                    layer = BLayerDBHelper.add(layerDBController, pUNT.nomeLayer, textDefaultColor);

                // Points, lines, polylines and circles are tagged as imported from a recharge
                // file, while texts are added without that tag.
                BLPointDBHelper.add(layer, pDBController, pGeometry, EImportedFrom.RECHARGE_FILE);
            }
        }
        /*
         * "punto" - EOF [BIG]
         */

        /*
         * "linea" - BOF [BIG]
         */
        BLLineDBController lDBController = new BLLineDBController(SQLDBController);
        if(null != rechargeModel.aLinee){
            Line3DGmtModel lGeometry;
            BLayerModel layer;

            for(TBRLineaModel lLN : rechargeModel.aLinee){
                if(null == lLN)
                    continue;

                // Each line is its two end points copied field by field. Lines read their layer
                // name from nameLayer.
                lGeometry = new Line3DGmtModel();
                lGeometry.getPoint0()
                    .setX(lLN.p0x)
                    .setY(lLN.p0y)
                    .setZ(lLN.p0z)
                ;
                lGeometry.getPoint1()
                    .setX(lLN.p1x)
                    .setY(lLN.p1y)
                    .setZ(lLN.p1z)
                ;
                
                layer = (BLayerModel) aLayers.get(lLN.nameLayer);
                if(null == layer || layer.getID() < 1)
                    layer = BLayerDBHelper.add(layerDBController, lLN.nameLayer, textDefaultColor);

                BLLineDBHelper.add(layer, lDBController, lGeometry, EImportedFrom.RECHARGE_FILE);
            }
        }
        /*
         * "linea" - EOF [BIG]
         */

        /*
         * "poliLinea" - BOF [BIG]
         */
        BLPolyLineDBController pLDBController = new BLPolyLineDBController(SQLDBController);
        if(null != rechargeModel.aPolilinee){
            PolyLine3DGmtModel pLGeometry;
            BLayerModel layer;

            for(TBRPoliLineaModel pLLN : rechargeModel.aPolilinee){
                // A polyline without a coordinate list is skipped entirely.
                if(null == pLLN || null == pLLN.puntiPoly)
                    continue;

                pLGeometry = new PolyLine3DGmtModel();
                
                // vertices are stored as consecutive (x, y, z) triples
                Point3DGmtModel pLPnt;
                // The vertex count is the list size divided by 3 with integer division. For
                // example, 7 values give 2 vertices (indices 0-2 and 3-5), and the seventh value
                // is dropped.
                for(int iP=0, iPMaxSize=IntegerUtils.parseToNotNullable((int)(pLLN.puntiPoly.size() / 3)); iP<iPMaxSize; iP++){
                    pLPnt = new Point3DGmtModel();
                    if(ListUtils.isValidIndex(pLLN.puntiPoly, iP * 3))
                        pLPnt.setX(pLLN.puntiPoly.get(iP*3));
                    if(ListUtils.isValidIndex(pLLN.puntiPoly, iP * 3 + 1))
                        pLPnt.setY(pLLN.puntiPoly.get(iP*3 + 1));
                    if(ListUtils.isValidIndex(pLLN.puntiPoly, iP * 3 + 2))
                        pLPnt.setZ(pLLN.puntiPoly.get(iP*3 + 2));

                    pLGeometry.addVertex(pLPnt);
                }
                
                layer = (BLayerModel) aLayers.get(pLLN.nomeLayer);
                if(null == layer || layer.getID() < 1)
                    layer = BLayerDBHelper.add(layerDBController, pLLN.nomeLayer, textDefaultColor);

                BLPolyLineDBHelper.add(layer, pLDBController, pLGeometry, EImportedFrom.RECHARGE_FILE);
            }
        }
        /*
         * "poliLinea" - EOF [BIG]
         */

        /*
         * "cerchi" - BOF [BIG]
         */
        BLCircleDBController cDBController = new BLCircleDBController(SQLDBController);
        if(null != rechargeModel.aCerchi){
            Circle3DGmtModel cGeometry;
            BLayerModel layer;

            for(TBRCerchioModel cCRC : rechargeModel.aCerchi){
                if(null == cCRC)
                    continue;

                // Circles copy their centre and raggio as the radius, with no conversion.
                cGeometry = new Circle3DGmtModel();
                cGeometry.getCenterPoint()
                    .setX(cCRC.pointX)
                    .setY(cCRC.pointY)
                    .setZ(cCRC.pointZ)
                ;
                cGeometry.setRadius(cCRC.raggio);

                layer = (BLayerModel) aLayers.get(cCRC.nomeLayer);
                if(null == layer || layer.getID() < 1)
                    layer = BLayerDBHelper.add(layerDBController, cCRC.nomeLayer, textDefaultColor);

                BLCircleDBHelper.add(layer, cDBController, cGeometry, EImportedFrom.RECHARGE_FILE);
            }
        }
        /*
         * "cerchi" - EOF [BIG]
         */

        /*
         * "immaginiRaster" - BOF [BIG]
         */
        BLRasterDBController rDBController = new BLRasterDBController(SQLDBController);
        if(null != rechargeModel.aImmaginiRaster){
            // get _RECHARGES directory
            File rechargesDirectory = book.getDirectory(EBDirectory.BRIDGES__TOPOGRAFO__RECHARGES);
            // Raster files are resolved against the book's recharges directory. Without that
            // directory, every raster entry is skipped.
            if(null != rechargesDirectory){

                Point3DGmtModel point;
                BLayerModel layer;

                for(TBRImmagineRasterModel iRIR : rechargeModel.aImmaginiRaster){
                    if(null == iRIR)
                        continue;

                    File rasterFile = PathController.parse(rechargesDirectory, iRIR.nome_file);
                    // An entry whose name resolves outside the recharges directory, such as one
                    // starting with ../, is skipped after a comparison of canonical paths.
                    if(!isInsideDirectory(rechargesDirectory, rasterFile))
                        continue;

                    // Only X and Y of the raster origin are set.
                    point = new Point3DGmtModel()
                        .setX(iRIR.origine_x)
                        .setY(iRIR.origine_y)
                    ;
                    
                    layer = (BLayerModel) aLayers.get(iRIR.layer);
                    if(null == layer || layer.getID() < 1)
                        layer = BLayerDBHelper.add(layerDBController, iRIR.layer, textDefaultColor);

                    // Each raster is stored with the book name, its file, the X and Y scale
                    // factors, a rotation of 0 and the origin point.
                    BLRasterDBHelper.add(
                        rDBController, layer, rawName,
                        rasterFile,
                        iRIR.fattore_scala_x,
                        iRIR.fattore_scala_y,
                        0D,
                        point
                    );
                }


            }
        }
        /*
         * "immaginiRaster" - EOF [BIG]
         */

        /*
         * Close book to open SQLDBFileName : BOF [MEDIUM]
         */
        closedConnection = book.closeSQLDBConnection();
        // The connection is closed again so the database file can be copied after the import. The
        // two-second pause comes before that copy, and any exception from the sleep is ignored.
        if(!closedConnection)
            return false;

        // wait 2 seconds
        try{
            Thread.sleep(2000);
        } catch (Exception ex){
            // Nothing - Error Manager
        }
        /*
         * Close book to open SQLDBFileName : EOF [MEDIUM]
         */

        /*
         * Save SQLDatabase : BOF [MEDIUM]
         */
        // save data - BOF [SMALL]
        File topografoDirectory = PathController.parse(
            snapShotsDirectory,
            "Topografo-" + TimeStamp.getCurrent().toString()
        );
        
        // prepare "Topografo" directory
        DirectoryController.make(topografoDirectory);

        // The second snapshot, named Topografo- plus the timestamp, holds the freshly migrated
        // database and metas. The same rule applies: a missing metas file counts as copied.
        doneDBAutoSave = FileController.copy(SQLDBFile, topografoDirectory, Integer.valueOf(8192));
        doneMetaAutoSave = doneDBAutoSave && (!FileController.exists(MetasFile) || FileController.copy(MetasFile, topografoDirectory, Integer.valueOf(8192)));
        if(!doneDBAutoSave || !doneMetaAutoSave)
            return false;
        // save data - EOF [SMALL]


        // opened book to dialog and import
        opened = book.openSQLDBConnection();
        // True is returned only after both snapshots, the reopened connection and every checked
        // step have succeeded, with the metas flagged as on migration.
        if(!opened)
            return false;

        // set ON_MIGRATION
        book.getMetas().setIsOnMigration(Boolean.TRUE);


        return true;
        /*
         * Save SQLDatabase : EOF [MEDIUM]
         */
    }

    /**
     * Returns false for null arguments or when canonical resolution throws an IOException.
     * Path.startsWith compares whole name elements, so /data/recharges2/x is not inside
     * /data/recharges, while the directory itself counts as inside.
     */
    static private boolean isInsideDirectory(File directory, File file){
        if(null == directory || null == file)
            return false;

        try{
            return file.getCanonicalFile().toPath().startsWith(directory.getCanonicalFile().toPath());
        } catch (IOException ex){
            return false;
        }
    }

    
    // -------------------------------------------------------------------
}
