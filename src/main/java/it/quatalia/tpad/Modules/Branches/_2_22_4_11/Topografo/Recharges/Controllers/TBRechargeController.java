/*
 * Migrates a recharge file into an existing book by rebuilding that book. doMigration parses the
 * file, closes the book's SQL connection and copies the database and, if present, the metas file
 * into an "Autosave-" snapshot. It then calls BookHelper.delete and BookHelper.createNew with the
 * same name, reopens the connection, adds the file's layers and copies its reference-system
 * settings into the book preferences. Next it adds texts, points, lines, polylines, circles and
 * rasters, each placed on its layer by name. Finally it closes the connection, copies the files
 * into a "Topografo-" snapshot and reopens the connection, and the first failed step returns
 * false.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Controllers;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.ColorsController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Circles.BLCircleDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Lines.BLLineDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.PolyLines.BLPolyLineDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Rasters.BLRasterDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Texts.BLTextDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.EBFile;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.BLayerDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Circles.BLCircleDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Lines.BLLineDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.PolyLines.BLPolyLineDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Rasters.BLRasterDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Texts.BLTextDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Helpers.BHResultModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSAltimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Texts.TextGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Cerchi.TBRCerchioModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Layers.TBRLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Linee.TBRLineaModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.PoliLinee.TBRPoliLineaModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Punti.TBRPuntoModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Rasters.Immagini.TBRImmagineRasterModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.TBRechargeModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Testi.TBRTestoModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Parser.TBRechargeParser;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Utils.TBAltimetryUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Utils.TBPlanimetryUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Only static methods and no fields, so each call works on its own locals and on the book passed
 * in.
 */
public abstract class TBRechargeController {

    /**
     * Resolves the path string with PathController.parse and returns whatever the File overload
     * returns.
     */
    public static boolean doMigration
            (
                    BookModel book,
                    PreferencesModel preferences,
                    String pathRecharge
            )
    {
        return TBRechargeController.doMigration(book, preferences, PathController.parse(pathRecharge));
    }

    /**
     * Returns true only when every step succeeded and the connection was reopened. A failed step
     * returns false at once, and steps already done stay done: the autosave snapshot, the delete
     * and rebuild, and any rows already added.
     */
    public static boolean doMigration
            (
                    BookModel book,
                    PreferencesModel preferences,
                    File fileRecharge
            )
    {
        // Both the book and the recharge file are required; otherwise nothing is touched and the
        // method falls through to false.
        if ( book != null && fileRecharge != null )
        {
            // The snapshot directories start null and are built only when a copy is about to be
            // made. The metas file is optional: each copy step below skips it when it does not
            // exist.
            File fileOfBookDatabase         =   book.getFile(EBFile.DATABASE),
                 fileOfBookMetas            =   book.getFile(EBFile.METAS),
                 dirBookSnapShots           =   book.getDirectory(EBDirectory.SNAP_SHOTS),
                 dirForAutosaveSnapshots    =   null,
                 dirForTopografoSnapshots   =   null;

            // The database file and the snapshot folder are the minimum the backup copy needs; the
            // metas file is not checked here.
            if
            (
                fileOfBookDatabase != null &&
                dirBookSnapShots != null
            )
            {
                // The whole recharge is parsed into memory up front, and its lists drive every
                // later import block.
                TBRechargeModel recharge = TBRechargeParser.readFile(fileRecharge);

                // Because of short-circuit order, the connection is closed only after parsing
                // produced a model with a layer list. An unreadable file, or one without layers,
                // leaves the book open and untouched.
                if
                (
                    recharge != null &&
                    recharge.aLayers != null &&
                    book.closeSQLDBConnection()
                )
                {
                    // The folder name joins "Autosave-" with the string form of the current
                    // timestamp, under the book's snapshot directory.
                    dirForAutosaveSnapshots =
                            PathController.parse(
                                dirBookSnapShots,
                                "Autosave-"+ TimeStamp.getCurrent().toString()
                            );

                    // The result of make is not checked; only the copies below decide whether
                    // migration goes on.
                    DirectoryController.make(dirForAutosaveSnapshots);

                    // BookHelper.delete runs only after the database copy reported success and the
                    // metas file was either absent or copied too. A failed copy therefore stops
                    // the method before delete is ever called.
                    if
                    (
                        FileController.copy(fileOfBookDatabase, dirForAutosaveSnapshots, 8192)
                        &&
                        (
                            !FileController.exists(fileOfBookMetas) ||
                            FileController.copy(
                                fileOfBookMetas,
                                dirForAutosaveSnapshots,
                                8192
                            )
                        )
                        &&
                        BookHelper.delete(book)
                    )
                    {
                        BReferenceSystemPreferencesModel referenceSystemPreferences;

                        if (preferences != null)
                        {
                            preferences.getReliefPreferences();
                        }

                        // The name is read before the rebuild. It is reused for createNew and
                        // later passed for every raster image.
                        String name = book.getName();

                        // A new book is created under the same name, and the code then reopens the
                        // connection on this same book object and writes everything through it.
                        BHResultModel dbResult = BookHelper.createNew(
                                new BCreateNewAction()
                                        .setName(name)
                        );

                        // Import goes on only with status EBHStatus.OKAY and a reopened
                        // connection. Any other outcome falls through to false without importing
                        // anything.
                        if
                        (
                            dbResult != null &&
                            dbResult.getStatus() == EBHStatus.OKAY &&
                            book.openSQLDBConnection()
                        )
                        {
                            // Each controller is fetched from the book just before the block that
                            // uses it.
                            ADBModel dbModel;
                            BLayerModel layer;
                            BMetaDBController metaController;
                            TBReferenceSystemDBController referenceSystemController;
                            BLPointDBController pointController;
                            BLLineDBController lineController;
                            BLPolyLineDBController polyLineController;
                            BLCircleDBController circleController;
                            BLTextDBController textController;
                            BLRasterDBController rasterController;
                            BLayerDBController layerController;

                            // Maps each layer name from the file to the model the layer controller
                            // returned, and every later block finds its layer here by name. A
                            // repeated layer name overwrites the earlier entry, so its items go to
                            // the layer added last.
                            HashMap<String, ADBModel> mapLayers = new HashMap();
                            book.getSQLDBController();
                            // This layer controller serves both the layer loop and every fallback
                            // below that creates a missing layer.
                            layerController     =   book.getSQLDBController(BLayerDBController.class);

                            //Inizio Migrazione Layer

                            for( TBRLayerModel rLayer: recharge.aLayers)
                            {
                                // Null layer entries are skipped and add nothing to the map.
                                if( rLayer == null )
                                {
                                    continue;
                                }

                                // Each file layer keeps its name, color index, lock state and
                                // visibility. It is marked active only when the controller reports
                                // no active layer at the moment of the call.
                                dbModel = layerController.add
                                        (
                                                new BLayerAddDBAction()
                                                        .setName            (rLayer.nomeLayer)
                                                        .setColorIndex      (rLayer.indiceColore)
                                                        .setIsLocked        (rLayer.bloccato)
                                                        .setIsVisible       (rLayer.visibile)
                                                        .setIsActive(layerController.getActive() == null)

                                        );

                                // Only a result with an ID of 1 or more counts as stored. A null
                                // result or a lower ID leaves the name out of the map, so items
                                // naming that layer later go through the fallback that creates it.
                                if
                                (
                                        dbModel != null &&
                                                dbModel.getID() >= 1
                                )
                                {
                                    mapLayers.put(rLayer.nomeLayer, dbModel);
                                }
                            }

                            //Fine Migrazione Layer

                            if (mapLayers.size() < 1)
                            {
                                // Without at least one stored layer, nothing else is imported. By
                                // now the book has already been deleted and recreated, and the
                                // autosave folder holds the earlier files.
                                return false;
                            }

                            //Inizio migrazione preferenze
                            BPreferencesModel         bookPreferences                    =   book.getPreferences();
                            // The setters below act on the objects these getters return.
                            // editPreferences is called once, after all of them.
                            BCADPreferencesModel      bookCADPreferences                 =   bookPreferences.getCADPreferences();
                            referenceSystemPreferences                                   =   bookPreferences.getReferenceSystemPreferences();
                            BRSPlanimetryPreferencesModel planimetryPreferences          =   referenceSystemPreferences.getPlanimetryPreferences();
                            BRSAltimetryPreferencesModel altimetryPreferences            =   referenceSystemPreferences.getAltimetryPreferences();
                            BRSRotoTranslationPreferencesModel rotoTranslationPreferences   =   referenceSystemPreferences.getRotoTranslationPreferences();
                            // The UTM fuse and the cartesian system come straight from the file.
                            // Integer2Enum turns the file's integer code into an ERSPCartesian
                            // value, and that value chooses the LOCAL branch below.
                            planimetryPreferences
                                    .setUTMFuse(recharge.fusoUTM).setCartesianReferenceSystem(TBPlanimetryUtils.Integer2Enum(recharge.lbsistemaPlanimetrico));

                            Integer[] colors;
                            // This default color is for layers created later by the fallback. It
                            // stays 0 unless the color table has at least eight entries, so that
                            // index 7 exists.
                            int defaultColor = 0;
                            colors = ColorsController.get();

                            if
                            (
                                colors != null &&
                                colors.length >= 8
                            )
                            {
                                // If the CAD background equals the first table color, the entry at
                                // index 7 is used instead. For example, a background equal to
                                // colors[0] gives colors[7], and any other background gives
                                // colors[0], so fallback layers never take the background color
                                // from index 0.
                                boolean isBlackStyle = ( bookCADPreferences.getStyle().getBackgroundColor() == colors[0].intValue() );
                                defaultColor = isBlackStyle ? colors[7] : colors[0];
                            }

                            if (planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.LOCAL)
                            {
                                // Only for a local cartesian system: param1 and param2 become the
                                // origin's latitude and longitude in radians, and param3 its
                                // altitude. Other systems leave the origin as it is.
                                planimetryPreferences.getLocalOrigin().setLatitude(new RAngleModel().setRadians(recharge.param1)).setLongitude(new RAngleModel().setRadians(recharge.param2)).setAltitude(recharge.param3);
                                // param4 is mapped by Double2Enum to the local altitude type.
                                planimetryPreferences.setLocalAltitudeType(TBPlanimetryUtils.Double2Enum(recharge.param4));
                            }

                            // The altimetric system is mapped from the file's integer code. The
                            // mean ondulation is copied only when that mapping yields
                            // CONSTANT_ONDULATION.
                            altimetryPreferences.setAltitudeType(TBAltimetryUtils.Integer2Enum(recharge.lbsistemaAltimetrico));

                            if (altimetryPreferences.getAltitudeType()== ERSAAltitudeType.CONSTANT_ONDULATION)
                            {
                                altimetryPreferences.setConstantOndulation(recharge.ondulazioneMedia);
                            }

                            // The rotation is read in radians, and the translation point takes
                            // tras_x, tras_y and tras_z.
                            rotoTranslationPreferences.setScaleFactor(recharge.fattoreScala).setRotationAngle(new RAngleModel().setRadians(recharge.rotazioneZ));
                            rotoTranslationPreferences.getTranslationPoint().setX(recharge.tras_x).setY(recharge.tras_y).setZ(recharge.tras_z);

                            // A failed preference save stops the migration before any text, point
                            // or shape is added.
                            if( !book.editPreferences() )
                            {
                                return false;
                            }

                            //Fine migrazione preferenze

                            //Inizio load testi

                            textController  =   book.getSQLDBController( BLTextDBController.class);

                            // Each list in the recharge may be null, in which case its block is
                            // skipped and migration goes on.
                            ArrayList<TBRTestoModel> aTesto = recharge.aTesto;
                            if( aTesto != null )
                            {
                                // layer is shared by all the import loops. Each item assigns it
                                // afresh from the map, so a value from an earlier item never
                                // carries over.
                                layer = null;
                                for( TBRTestoModel t: aTesto )
                                {
                                    if( t == null )
                                    {
                                        continue;
                                    }

                                    // Text geometry takes its X, Y, Z position and the text string
                                    // from the file.
                                    TextGmtModel gmt = new TextGmtModel();
                                    gmt.setX(t.pX);
                                    gmt.setY(t.pY);
                                    gmt.setZ(t.pZ);
                                    gmt.setText(t.testo);

                                    // The cast assumes the layer controller returned BLayerModel
                                    // instances. A missing name, or a layer with an ID below 1,
                                    // makes BLayerDBHelper.add create one with the default color.
                                    // That new layer is not put into mapLayers, so the next item
                                    // with the same unknown name calls add again.
                                    layer = (BLayerModel) mapLayers.get(t.nomeLayer);
                                    if (layer == null || layer.getID() < 1)
                                    {
                                        layer = BLayerDBHelper.add(layerController, t.nomeLayer, defaultColor);
                                    }

                                    // The add result is not checked, so one failed text does not
                                    // stop the loop.
                                    BLTextDBHelper.add(layer, textController, gmt);
                                }
                            }

                            //Fine load testi


                            //Inizio load punti

                            metaController              =   book.getSQLDBController( BMetaDBController.class);
                            referenceSystemController    =   book.getSQLDBController( TBReferenceSystemDBController.class);
                            pointController             =   book.getSQLDBController( BLPointDBController.class);

                            ArrayList<TBRPuntoModel> aPunti = recharge.aPunti;
                            if( aPunti != null )
                            {
                                for( TBRPuntoModel p: aPunti )
                                {
                                    if( p == null )
                                    {
                                        continue;
                                    }

                                    PointTpgModel point = new PointTpgModel();

                                    // Every imported point is typed KNOCKING and given a radio
                                    // height of 0. Latitude and longitude are read in radians, and
                                    // quota_ell becomes the altitude.
                                    point.setType(PointTpgModel.EType.KNOCKING);

                                    point.setCode(p.codice);
                                    point.setDescription(p.descrizione);
                                    point.getGeographicPoint().setLatitude(new RAngleModel().setRadians(p.lat)).setLongitude(new RAngleModel().setRadians(p.lon)).setAltitude(p.quota_ell);
                                    point.getCartesianPoint().setX(p.cartesian_X).setY(p.cartesian_Y).setZ(p.cartesian_Z);
                                    point.setHRMS(p.HMRS); point.setVRMS(p.VRMS);
                                    point.setGDoP(p.g_dop);
                                    point.setPDoP(p.p_dop);
                                    point.setPoleHeight(p.h_antenna);
                                    point.setRadioHeight(0.0d);
                                    point.setName(p.nomePunto);
                                    point.setFixQuality(p.tipoFix);

                                    // The file gives only a satellite count, so IDs are generated
                                    // as "FK" plus the index: satelliti = 3 adds FK0, FK1 and FK2.
                                    // A count of zero or less adds none.
                                    for (int index = 0; index < p.satelliti; index++)
                                    {
                                        point.addEditActiveSatellite("FK" + index);
                                    }

                                    // The variance-covariance matrix arrives as one
                                    // comma-separated string, in the order XX, XY, XZ, YY, YZ, ZZ.
                                    if (!StringUtils.isNullOrEmpty(p.matriceVarianzaCovarianza))
                                    {
                                        String[] varCov = p.matriceVarianzaCovarianza.split(",");
                                        // split drops trailing empty fields, so a string of only
                                        // commas such as "," gives an empty array and leaves the
                                        // matrix unassigned.
                                        if( varCov.length > 0 )
                                        {
                                            MVarianceCovarianceModel m = point.getMVarianceCovariance();
                                            // Indexes 0 to 5 fill the six terms in turn, and index
                                            // 6 hits the break, so "1,2,3,4,5,6,7" ignores the 7.
                                            // A shorter string leaves the remaining terms
                                            // unassigned here.
                                            for( int idx = 0; idx < varCov.length; idx++ )
                                            {
                                                if( idx < 1 )
                                                {
                                                    m.setXX(DoubleUtils.parse(varCov[idx]));
                                                    continue;
                                                }
                                                if( idx == 1 )
                                                {
                                                    m.setXY(DoubleUtils.parse(varCov[idx]));
                                                    continue;
                                                }
                                                if( idx == 2 )
                                                {
                                                    m.setXZ(DoubleUtils.parse(varCov[idx]));
                                                    continue;
                                                }
                                                if( idx == 3 )
                                                {
                                                    m.setYY(DoubleUtils.parse(varCov[idx]));
                                                    continue;
                                                }
                                                if( idx == 4 )
                                                {
                                                    m.setYZ(DoubleUtils.parse(varCov[idx]));
                                                    continue;
                                                }
                                                if( idx == 5 )
                                                {
                                                    m.setZZ(DoubleUtils.parse(varCov[idx]));
                                                    continue;
                                                }
                                                break;
                                            }
                                        }
                                    }

                                    // Points use the same layer lookup and fallback as texts, and
                                    // each is added tagged with EImportedFrom.RECHARGE_FILE.
                                    layer = (BLayerModel) mapLayers.get(p.nomeLayer);
                                    if (layer == null || layer.getID() < 1)
                                    {
                                        layer = BLayerDBHelper.add(layerController, p.nomeLayer, defaultColor);
                                    }

                                    BLPointDBHelper.add(layer, pointController, point, EImportedFrom.RECHARGE_FILE);

                                }
                            }

                            //Fine load punti

                            //Inizio load linee

                            lineController  =   book.getSQLDBController( BLLineDBController.class);

                            ArrayList<TBRLineaModel> aLinee = recharge.aLinee;
                            if( aLinee != null )
                            {
                                for( TBRLineaModel l: aLinee )
                                {
                                    if( l == null )
                                    {
                                        continue;
                                    }

                                    // A line has two 3D end points; p0 and p1 are copied field by
                                    // field. Its layer name is read from nameLayer.
                                    LineGmtModel pline = new LineGmtModel();
                                    pline.getPoint0().setX(l.p0x).setY(l.p0y).setZ(l.p0z);
                                    pline.getPoint1().setX(l.p1x).setY(l.p1y).setZ(l.p1z);

                                    layer = (BLayerModel) mapLayers.get(l.nameLayer);
                                    if (layer == null || layer.getID() < 1)
                                    {
                                        layer = BLayerDBHelper.add(layerController, l.nameLayer, defaultColor);
                                    }
                                    BLLineDBHelper.add(layer, lineController, pline, EImportedFrom.RECHARGE_FILE);
                                }
                            }

                            //Fine load linee

                            //Inizio load polilinee
                            polyLineController  =   book.getSQLDBController( BLPolyLineDBController.class);

                            ArrayList<TBRPoliLineaModel> aPolilinee = recharge.aPolilinee;
                            if( aPolilinee != null )
                            {
                                for( TBRPoliLineaModel l: aPolilinee )
                                {
                                    // A polyline without a point list is skipped entirely rather
                                    // than stored empty.
                                    if( l == null || l.puntiPoly == null)
                                    {
                                        continue;
                                    }

                                    PolyLineGmtModel pline = new PolyLineGmtModel();
                                    PointGmtModel pt;
                                    // puntiPoly is a flat list of X, Y, Z triples, and the vertex
                                    // count is size / 3 with integer division. For example, 7
                                    // values give 2 vertices and the seventh value is dropped;
                                    // with that loop bound, all three index checks hold inside the
                                    // loop.
                                    for( int i = 0; i < IntegerUtils.parseToNotNullable(l.puntiPoly.size() / 3); i++ )
                                    {
                                        pt = new PointGmtModel();
                                        if (ListUtils.isValidIndex(l.puntiPoly, i*3))
                                        {
                                            pt.setX(l.puntiPoly.get(i*3));
                                        }
                                        if (ListUtils.isValidIndex(l.puntiPoly, (i*3)+1))
                                        {
                                            pt.setY(l.puntiPoly.get((i*3)+1));
                                        }
                                        if (ListUtils.isValidIndex(l.puntiPoly, (i*3)+2))
                                        {
                                            pt.setZ(l.puntiPoly.get((i*3)+2));
                                        }
                                        // Vertices are appended in list order, so the file's order
                                        // becomes the polyline's path.
                                        pline.addVertex(pt);
                                    }

                                    layer = (BLayerModel) mapLayers.get(l.nomeLayer);
                                    if (layer == null || layer.getID() < 1)
                                    {
                                        layer = BLayerDBHelper.add(layerController, l.nomeLayer, defaultColor);
                                    }
                                    BLPolyLineDBHelper.add(layer, polyLineController, pline, EImportedFrom.RECHARGE_FILE);
                                }
                            }

                            //Fine load polilinee

                            //Inizio load cerchi
                            circleController  =   book.getSQLDBController( BLCircleDBController.class);

                            ArrayList<TBRCerchioModel> aCerchi = recharge.aCerchi;
                            if( aCerchi != null )
                            {
                                for( TBRCerchioModel c: aCerchi )
                                {
                                    if( c == null )
                                    {
                                        continue;
                                    }

                                    CircleGmtModel circle = new CircleGmtModel();
                                    // Each circle takes a 3D center and its raggio as the radius,
                                    // then uses the same layer lookup as above.
                                    circle.getCenterPoint().setX(c.pointX).setY(c.pointY).setZ(c.pointZ);
                                    circle.setRadius(c.raggio);

                                    layer = (BLayerModel) mapLayers.get(c.nomeLayer);
                                    if (layer == null || layer.getID() < 1)
                                    {
                                        layer = BLayerDBHelper.add(layerController, c.nomeLayer, defaultColor);
                                    }
                                    BLCircleDBHelper.add(layer, circleController, circle, EImportedFrom.RECHARGE_FILE);
                                }
                            }

                            //Fine load cerchi

                            //Inizio load immagini raster

                            rasterController  =   book.getSQLDBController( BLRasterDBController.class);

                            // Rasters need the book's BRIDGES__TOPOGRAFO__RECHARGES directory. If
                            // getDirectory returns null, the whole image list is skipped and
                            // migration still goes on.
                            if( recharge.aImmaginiRaster != null)
                            {
                                File dirForRasters = book.getDirectory(EBDirectory.BRIDGES__TOPOGRAFO__RECHARGES);

                                if ( dirForRasters != null )
                                {
                                    PointGmtModel ptRasterOrigin;
                                    for ( TBRImmagineRasterModel rImg: recharge.aImmaginiRaster )
                                    {
                                        if (rImg == null)
                                        {
                                            continue;
                                        }

                                        // Only X and Y of the raster origin are set from the file.
                                        ptRasterOrigin = new PointGmtModel().setX(rImg.origine_x).setY(rImg.origine_y);

                                        layer = (BLayerModel) mapLayers.get(rImg.layer);
                                        if (layer == null || layer.getID() < 1)
                                        {
                                            layer = BLayerDBHelper.add(layerController, rImg.layer, defaultColor);
                                        }

                                        // Each image file is resolved by its file name inside that
                                        // directory, with the file's X and Y scale factors. The
                                        // book name read earlier goes in the third argument for
                                        // every image.
                                        BLRasterDBHelper.add
                                                (
                                                        rasterController,
                                                        layer,
                                                        name,
                                                        PathController.parse(dirForRasters, rImg.nome_file),
                                                        rImg.fattore_scala_x,
                                                        rImg.fattore_scala_y,
                                                        0.d,
                                                        ptRasterOrigin
                                                );

                                    }
                                }
                            }

                            //Fine load immagini raster
                            if( !book.closeSQLDBConnection() )
                            {
                                // The connection is closed again before the second snapshot, so
                                // the database is copied with no connection open. A failure here
                                // returns false with all the imports already written.
                                return false;
                            }

                            try
                            {
                                // A fixed two-second pause separates closing the connection from
                                // copying. An interruption is ignored and the copy still goes
                                // ahead.
                                Thread.sleep(2000);
                            }
                            catch (Exception ex) {}

                            // The second snapshot, "Topografo-" plus a new timestamp, holds the
                            // book right after migration, next to the autosave of the state before
                            // it.
                            dirForTopografoSnapshots =
                                    PathController.parse
                                    (
                                        dirBookSnapShots,
                                        "Topografo-"+ TimeStamp.getCurrent().toString()
                                    );

                            DirectoryController.make(dirForTopografoSnapshots);

                            // The same rule as the autosave applies: the database copy is
                            // required, and the metas file is copied only if it exists. If this
                            // fails, the method falls through to false with the connection left
                            // closed.
                            if
                            (
                                FileController.copy(fileOfBookDatabase, dirForTopografoSnapshots, 8192)
                                &&
                                (
                                    !FileController.exists(fileOfBookMetas) ||
                                    FileController.copy(  fileOfBookMetas   , dirForTopografoSnapshots, 8192)
                                )
                            )
                            {

                                if( !book.openSQLDBConnection() )
                                {
                                    // A failed reopen returns false even though the post-migration
                                    // snapshot was already taken.
                                    return false;
                                }

                                // The book's metas are flagged as on migration just before the
                                // method returns. This is the only path that returns true.
                                book.getMetas().setIsOnMigration(true);
                                return true;

                            }

                        }

                    }
                }
            }
        }
        // Every failed condition above that has no return of its own ends here.
        return false;
    }

}
