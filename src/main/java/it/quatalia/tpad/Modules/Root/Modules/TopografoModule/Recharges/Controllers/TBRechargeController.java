/*
 * Rebuilds a book from a recharge file and reports success as a boolean. The file is parsed first,
 * then the book's database and metas are copied into a timestamped Autosave snapshot. The book is
 * then deleted and created again under the same name. Its layers and reference-system preferences
 * are restored, then texts, points, lines, polylines, circles and raster images, each attached to
 * its layer by name. Finally the connection is closed, a second Topografo snapshot of the rebuilt
 * files is taken, the connection is reopened and the book's metas are flagged as on migration.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Controllers;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;
import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerAddDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.ColorsController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Circles.BLCircleDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Lines.BLLineDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines.BLPolyLineDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Rasters.BLRasterDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Texts.BLTextDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Root.Enums.Books.EBFile;
import it.quatalia.tpad.Modules.Root.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.BLayerDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Circles.BLCircleDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Lines.BLLineDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.PolyLines.BLPolyLineDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Rasters.BLRasterDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Texts.BLTextDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Helpers.BHResultModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSAltimetryPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Texts.TextGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Cerchi.TBRCerchioModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Layers.TBRLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Linee.TBRLineaModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.PoliLinee.TBRPoliLineaModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Punti.TBRPuntoModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Rasters.Immagini.TBRImmagineRasterModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.TBRechargeModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Testi.TBRTestoModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Parser.TBRechargeParser;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Utils.TBAltimetryUtils;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Utils.TBPlanimetryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static entry points and is declared abstract, so it is used without being
 * instantiated.
 */
public abstract class TBRechargeController {

	// region PUBLIC (STATIC) METHODS
	public static boolean doMigration(BookModel book, PreferencesModel globalPreferences, String rechargeAbsoluteFileName) {
		// Turns the absolute path string into a File with PathController.parse and hands it to the
		// File overload, so both entry points behave the same.
		return doMigration(book, globalPreferences, PathController.parse(rechargeAbsoluteFileName));
	}

	/**
	 * Steps run in a fixed order and the method returns false at the first one that fails. Earlier
	 * steps are not undone here: after the book has been deleted, the Autosave snapshot is the
	 * only copy of the previous data. True is returned only after every step, including the final
	 * reopen, has succeeded.
	 */
	public static boolean doMigration(BookModel book, PreferencesModel globalPreferences, File rechargeFile) {

		// check arguments
		if (book == null
				|| rechargeFile == null)
			return false;

		// check book
		File databaseFile = book.getFile(EBFile.DATABASE);
		// The metas file may be null or missing on disk; only the database file and the snapshots
		// directory are required.
		File metasFile = book.getFile(EBFile.METAS);
		// The snapshots directory receives both backups, the one taken before the rebuild and the
		// one taken after it.
		File snapshotsDirectory = book.getDirectory(EBDirectory.SNAP_SHOTS);
		if (databaseFile == null
				|| snapshotsDirectory == null)
			return false;

		// read recharge file
		TBRechargeModel recharge = TBRechargeParser.readFile(rechargeFile);
		// A recharge with no layer list is rejected outright. The other element lists may be null,
		// and each one is then simply skipped.
		if (recharge == null
				|| recharge.aLayers == null)
			return false;

		// close sql db connection
		if (!book.closeSQLDBConnection())
			return false;

		// backup database before recharge
		File autosaveDirectory = PathController.parse(snapshotsDirectory, "Autosave-" + TimeStamp.getCurrent().toString());
		// The folder name carries the current timestamp, so each run writes to a new folder. The
		// connection was closed just before, so the files are copied while the book is not using
		// them.
		DirectoryController.make(autosaveDirectory);
		// Fails if the database copy fails, or if a metas file exists and copying it fails. A
		// missing metas file alone does not stop the migration.
		if (!FileController.copy(databaseFile, autosaveDirectory, 8192 		// database
				) ||
				(FileController.exists(metasFile) &&
						!FileController.copy(metasFile, autosaveDirectory, 8192	// metas
						)))
			return false;

		// remove book
		if (!BookHelper.delete(book))
			return false;

		// recreate book
		ReliefPreferencesModel reliefPreferences = globalPreferences != null ? globalPreferences.getReliefPreferences() : null;
		// The point style comes from the global relief preferences when they are present;
		// otherwise null is passed to the new book.
		PStyleModel preferredPStyle = reliefPreferences != null ? reliefPreferences.getPStyle() : null;
		// The name is read before deletion; it is reused to recreate the book and later passed
		// with every raster.
		String name = book.getName();
		// The same book object is used afterwards, so opening its connection below is expected to
		// reach the newly created database under this name.
		BHResultModel createResult = BookHelper.createNew(new BCreateNewAction().setName(name).setPStyle(preferredPStyle));
		if (createResult == null
				|| createResult.getStatus() != EBHStatus.OKAY)
			return false;

		// open sql db connection
		if (!book.openSQLDBConnection())
			return false;

		// add layers
		HashMap<String, ADBModel> rechargeLayers = new HashMap<>();
		book.getSQLDBController();
		// Resolves the layer table controller once; it serves both the declared layers and any
		// layer created on demand for an element.
		BLayerDBController layerDB = book.getSQLDBController(BLayerDBController.class);
		// The first layer that is added successfully becomes active, because getActive() is null
		// only until then. If two layers share a name, the later one replaces the earlier one in
		// the map.
		for (TBRLayerModel rLayer : recharge.aLayers) {

			// check parameters
			if (rLayer == null)
				continue;

			// recharge layer
			ADBModel rechargedLayer = layerDB.add(new BLayerAddDBAction()
					.setName(rLayer.nomeLayer)
					.setColorIndex(rLayer.indiceColore)
					.setIsLocked(rLayer.bloccato)
					.setIsVisible(rLayer.visibile)
					.setIsActive(layerDB.getActive() == null));
			// A layer that failed to be added, or got an ID below 1, is left out of the map;
			// elements naming it will create a fresh layer instead.
			if (rechargedLayer == null
					|| rechargedLayer.getID() < 1)
				continue;

			// add layer to dictionary for next use
			rechargeLayers.put(rLayer.nomeLayer, rechargedLayer);
		}

		// check layers
		if (rechargeLayers.size() < 1)
			return false;

		// configure book preferences
		BPreferencesModel bPreferences = book.getPreferences();
		// Every preference object below is obtained from the book's model and changed in place;
		// nothing is stored until editPreferences() runs.
		BCADPreferencesModel cadPreferences = bPreferences.getCADPreferences();
		BReferenceSystemPreferencesModel rsPreferences = bPreferences.getReferenceSystemPreferences();
		BRSPlanimetryPreferencesModel planimetryPreferences = rsPreferences.getPlanimetryPreferences();
		BRSAltimetryPreferencesModel altimetryPreferences = rsPreferences.getAltimetryPreferences();
		BRSRotoTranslationPreferencesModel rotoTranslationPreferences = rsPreferences.getRotoTranslationPreferences();
		// Sets the UTM zone and maps the recharge's planimetric system number to the cartesian
		// system enum.
		planimetryPreferences
				.setUTMFuse(recharge.fusoUTM)
				.setCartesianReferenceSystem(TBPlanimetryUtils.Integer2Enum(recharge.lbsistemaPlanimetrico));
		// Color used for layers created on demand. With at least eight entries, the first entry is
		// used unless it equals the CAD background, in which case the eighth is used. With fewer
		// entries, or a null result, the index is 0.
		Integer[] colorChoiceSection = ColorsController.get();
		int colorIndex = colorChoiceSection != null && colorChoiceSection.length >= 8 ?
				(cadPreferences.getStyle().getBackgroundColor() == colorChoiceSection[0]) ? colorChoiceSection[7] : colorChoiceSection[0] :
				0;
		// A local cartesian system also needs its origin: param1 and param2 are read as latitude
		// and longitude in radians, param3 as altitude, and param4 selects the altitude type.
		if (planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.LOCAL) {
			planimetryPreferences.getLocalOrigin()
					.setLatitude(new RAngleModel().setRadians(recharge.param1))
					.setLongitude(new RAngleModel().setRadians(recharge.param2))
					.setAltitude(recharge.param3);
			planimetryPreferences.setLocalAltitudeType(TBPlanimetryUtils.Double2Enum(recharge.param4));
		}
		// The constant undulation value is stored only when the mapped altitude type is
		// CONSTANT_ONDULATION.
		altimetryPreferences.setAltitudeType(TBAltimetryUtils.Integer2Enum(recharge.lbsistemaAltimetrico));
		if (altimetryPreferences.getAltitudeType() == ERSAAltitudeType.CONSTANT_ONDULATION)
			altimetryPreferences.setConstantOndulation(recharge.ondulazioneMedia);
		// The rotation is read in radians and shares this object with the preferences, so the
		// check below reads back the stored value.
		RAngleModel Rz = new RAngleModel().setRadians(recharge.rotazioneZ);
		rotoTranslationPreferences.setScaleFactor(recharge.fattoreScala).setRotationAngle(Rz);
		PointGmtModel p = rotoTranslationPreferences.getTranslationPoint();
		p.setX(recharge.tras_x).setY(recharge.tras_y).setZ(recharge.tras_z);
		// Roto-translation is switched on only when the transform is not the identity. For
		// example, scale 1, rotation 0 and translation (0,0,0) leave it disabled, while a scale of
		// 1.0005 alone enables it. This code never switches it off.
		if (rotoTranslationPreferences.getScaleFactor() != 1 ||
				Rz.getRadians() != 0 ||
				p.getX() != 0 ||
				p.getY() != 0 ||
				p.getZ() != 0)
			rotoTranslationPreferences.setIsEnabled(true);

		// save book preferences
		if (!book.editPreferences())
			return false;

		// recharge testi
		BLTextDBController textDB = book.getSQLDBController(BLTextDBController.class);
		// Each text keeps its position and string; when its layer is not in the map, a layer with
		// that name and the computed color is added first.
		ArrayList<TBRTestoModel> aTesti = recharge.aTesto;
		if (aTesti != null)
			for (TBRTestoModel testo : aTesti) {

				// check parameters
				if (testo == null)
					continue;

				// recharge text
				TextGmtModel rebuildedText = new TextGmtModel();
				rebuildedText.setX(testo.pX);
				rebuildedText.setY(testo.pY);
				rebuildedText.setZ(testo.pZ);
				rebuildedText.setText(testo.testo);
				// The map holds the results of layerDB.add, which are cast to BLayerModel here.
				BLayerModel layerToAssigned = (BLayerModel) rechargeLayers.get(testo.nomeLayer);
				if (layerToAssigned == null ||
						layerToAssigned.getID() < 1)
					layerToAssigned = BLayerDBHelper.add(layerDB, testo.nomeLayer, colorIndex);
				// Texts are stored without an import source, unlike points, lines, polylines and
				// circles.
				BLTextDBHelper.add(layerToAssigned, textDB, rebuildedText);
			}

		// recharge punti
		BMetaDBController metaDB = book.getSQLDBController(BMetaDBController.class);
		TBReferenceSystemDBController rsDB = book.getSQLDBController(TBReferenceSystemDBController.class);
		// Points are stored as KNOCKING points, carrying both their geographic and cartesian
		// coordinates plus quality data.
		BLPointDBController pointDB = book.getSQLDBController(BLPointDBController.class);
		ArrayList<TBRPuntoModel> aPunti = recharge.aPunti;
		if (aPunti != null)
			for (TBRPuntoModel punto : aPunti) {

				// check parameters
				if (punto == null)
					continue;

				// recharge point
				PointTpgModel rebuildedPoint = new PointTpgModel();
				rebuildedPoint.setType(PointTpgModel.EType.KNOCKING);
				rebuildedPoint.setCode(punto.codice);
				rebuildedPoint.setDescription(punto.descrizione);
				rebuildedPoint.getGeographicPoint()
						.setLatitude(new RAngleModel().setRadians(punto.lat))
						.setLongitude(new RAngleModel().setRadians(punto.lon))
						.setAltitude(punto.quota_ell);
				rebuildedPoint.getCartesianPoint()
						.setX(punto.cartesian_X)
						.setY(punto.cartesian_Y)
						.setZ(punto.cartesian_Z);
				rebuildedPoint.setHRMS(punto.HMRS);
				rebuildedPoint.setVRMS(punto.VRMS);
				rebuildedPoint.setGDoP(punto.g_dop);
				rebuildedPoint.setPDoP(punto.p_dop);
				rebuildedPoint.setPoleHeight(punto.h_antenna);
				// The radio height is always set to 0, whatever the recharge contains.
				rebuildedPoint.setRadioHeight(0d);
				rebuildedPoint.setName(punto.nomePunto);
				rebuildedPoint.setFixQuality(punto.tipoFix);
				// Only the satellite count is carried over, as generated names: a count of 3
				// yields FK0, FK1 and FK2.
				for (int satelliteIndex = 0; satelliteIndex < punto.satelliti; satelliteIndex++)
					rebuildedPoint.addEditActiveSatellite("FK" + satelliteIndex);
				if (!StringUtils.isNullOrEmpty(punto.matriceVarianzaCovarianza)) {

					// comma separated values: XX, XY, XZ, YY, YZ, ZZ
					String[] varianceCovarianceDetails = punto.matriceVarianzaCovarianza.split(",");

					// Splitting a string of commas only, such as ",,", gives an empty array, so
					// nothing is set in that case.
					if (varianceCovarianceDetails.length > 0) {

						MVarianceCovarianceModel variance = rebuildedPoint.getMVarianceCovariance();
						// Position picks the matrix term in XX, XY, XZ, YY, YZ, ZZ order. For
						// example "1.2,0.1" sets XX=1.2 and XY=0.1 and leaves the rest unchanged.
						// Values after the sixth stop the loop.
						for (int variancePosition = 0; variancePosition < varianceCovarianceDetails.length; variancePosition++)
							if (variancePosition < 1)
								variance.setXX(DoubleUtils.parse(varianceCovarianceDetails[variancePosition]));
							else if (variancePosition == 1)
								variance.setXY(DoubleUtils.parse(varianceCovarianceDetails[variancePosition]));
							else if (variancePosition == 2)
								variance.setXZ(DoubleUtils.parse(varianceCovarianceDetails[variancePosition]));
							else if (variancePosition == 3)
								variance.setYY(DoubleUtils.parse(varianceCovarianceDetails[variancePosition]));
							else if (variancePosition == 4)
								variance.setYZ(DoubleUtils.parse(varianceCovarianceDetails[variancePosition]));
							else if (variancePosition == 5)
								variance.setZZ(DoubleUtils.parse(varianceCovarianceDetails[variancePosition]));
							else
								break;
					}
				}

				// Same layer lookup as for texts: an entry that is missing or has an ID below 1
				// causes a layer with this name to be added.
				BLayerModel layerToAssigned = (BLayerModel) rechargeLayers.get(punto.nomeLayer);
				if (layerToAssigned == null ||
						layerToAssigned.getID() < 1)
					layerToAssigned = BLayerDBHelper.add(layerDB, punto.nomeLayer, colorIndex);

				// Points are tagged as imported from a recharge file.
				BLPointDBHelper.add(layerToAssigned, pointDB, rebuildedPoint, EImportedFrom.RECHARGE_FILE);
			}

		// recharge linee
		BLLineDBController lineDB = book.getSQLDBController(BLLineDBController.class);
		// Each line has two endpoints, each with three coordinates; its layer name is read from
		// nameLayer, unlike the other element kinds.
		ArrayList<TBRLineaModel> aLinee = recharge.aLinee;
		if (aLinee != null) {
			for (TBRLineaModel linea : aLinee) {

				// check parameters
				if (linea == null)
					continue;

				// recharge line
				LineGmtModel rebuilderLine = new LineGmtModel();
				rebuilderLine
						.getPoint0()
						.setX(linea.p0x)
						.setY(linea.p0y)
						.setZ(linea.p0z);
				rebuilderLine
						.getPoint1()
						.setX(linea.p1x)
						.setY(linea.p1y)
						.setZ(linea.p1z);
				// The layer is resolved, or created, the same way as for texts and points.
				BLayerModel layerToAssigned = (BLayerModel) rechargeLayers.get(linea.nameLayer);
				if (layerToAssigned == null ||
						layerToAssigned.getID() < 1)
					layerToAssigned = BLayerDBHelper.add(layerDB, linea.nameLayer, colorIndex);
				// Lines are tagged as imported from a recharge file.
				BLLineDBHelper.add(layerToAssigned, lineDB, rebuilderLine, EImportedFrom.RECHARGE_FILE);
			}
		}

		// recharge polilinee
		BLPolyLineDBController polyLineDB = book.getSQLDBController(BLPolyLineDBController.class);
		// Polylines whose coordinate list is null are skipped, not stored empty.
		ArrayList<TBRPoliLineaModel> aPolilinee = recharge.aPolilinee;
		if (aPolilinee != null)
			for (TBRPoliLineaModel polilinea : aPolilinee) {

				// check parameters
				if (polilinea == null ||
						polilinea.puntiPoly == null)
					continue;

				// recharge polyline
				PolyLineGmtModel rebuilderPolyLine = new PolyLineGmtModel();
				// The coordinate list is flat, in x, y, z triples. Integer division sets the
				// vertex count, so 7 values give 2 vertices from indices 0 to 5, and the seventh
				// value is dropped.
				for (int vertexPosition = 0; vertexPosition < IntegerUtils.parseToNotNullable(polilinea.puntiPoly.size() / 3); vertexPosition++) {
					PointGmtModel vertex = new PointGmtModel();
					if (ListUtils.isValidIndex(polilinea.puntiPoly, vertexPosition * 3))
						vertex.setX(polilinea.puntiPoly.get(vertexPosition * 3));
					if (ListUtils.isValidIndex(polilinea.puntiPoly, vertexPosition * 3 + 1))
						vertex.setY(polilinea.puntiPoly.get(vertexPosition * 3 + 1));
					if (ListUtils.isValidIndex(polilinea.puntiPoly, vertexPosition * 3 + 2))
						vertex.setZ(polilinea.puntiPoly.get(vertexPosition * 3 + 2));
					rebuilderPolyLine.addVertex(vertex);
				}
				// The polyline's layer is resolved, or created, the same way as the other
				// elements.
				BLayerModel layerToAssigned = (BLayerModel) rechargeLayers.get(polilinea.nomeLayer);
				if (layerToAssigned == null ||
						layerToAssigned.getID() < 1)
					layerToAssigned = BLayerDBHelper.add(layerDB, polilinea.nomeLayer, colorIndex);
				BLPolyLineDBHelper.add(layerToAssigned, polyLineDB, rebuilderPolyLine, EImportedFrom.RECHARGE_FILE);
			}

		// recharge cerchi
		BLCircleDBController circleDB = book.getSQLDBController(BLCircleDBController.class);
		// Each circle is rebuilt from a center with three coordinates and a radius, then tagged as
		// imported from a recharge file.
		ArrayList<TBRCerchioModel> aCerchi = recharge.aCerchi;
		if (aCerchi != null) {
			for (TBRCerchioModel cerchio : aCerchi) {

				// check parameters
				if (cerchio == null)
					continue;

				// recharge circle
				CircleGmtModel rebuildedCircle = new CircleGmtModel();
				rebuildedCircle
						.getCenterPoint()
						.setX(cerchio.pointX)
						.setY(cerchio.pointY)
						.setZ(cerchio.pointZ);
				rebuildedCircle.setRadius(cerchio.raggio);
				// The circle's layer is resolved, or created, the same way as the other elements.
				BLayerModel layerToAssigned = (BLayerModel) rechargeLayers.get(cerchio.nomeLayer);
				if (layerToAssigned == null ||
						layerToAssigned.getID() < 1)
					layerToAssigned = BLayerDBHelper.add(layerDB, cerchio.nomeLayer, colorIndex);
				BLCircleDBHelper.add(layerToAssigned, circleDB, rebuildedCircle, EImportedFrom.RECHARGE_FILE);
			}
		}

		// recharge rasters images
		BLRasterDBController rasterDB = book.getSQLDBController(BLRasterDBController.class);
		if (recharge.aImmaginiRaster != null) {
			// Image file names are resolved inside the book's recharges directory; if that
			// directory is null, every raster is skipped without failing the migration.
			File rastersFolder = book.getDirectory(EBDirectory.BRIDGES__TOPOGRAFO__RECHARGES);
			if (rastersFolder != null)
				for (TBRImmagineRasterModel immagine : recharge.aImmaginiRaster) {

					// check parameters
					if (immagine == null)
						continue;
					// Only X and Y are set for the raster origin; Z keeps whatever default
					// PointGmtModel has.
					PointGmtModel topLeft = new PointGmtModel()
							.setX(immagine.origine_x)
							.setY(immagine.origine_y);

					// recharge raster
					BLayerModel layerToAssigned = (BLayerModel) rechargeLayers.get(immagine.layer);
					if (layerToAssigned == null ||
							layerToAssigned.getID() < 1)
						layerToAssigned = BLayerDBHelper.add(layerDB, immagine.layer, colorIndex);
					// Each raster receives the book name, its file, the x and y scale factors from
					// the recharge, and a rotation of 0.
					BLRasterDBHelper.add(rasterDB, layerToAssigned, name, PathController.parse(rastersFolder, immagine.nome_file),
							immagine.fattore_scala_x, immagine.fattore_scala_y, 0D, topLeft);
				}
		}

		// close books sql connection
		if (!book.closeSQLDBConnection())
			return false;

		// sleep for 2 seconds
		try {
			// Waits two seconds between closing the connection and copying the files. Any
			// exception, including an interruption, is ignored and the copy goes ahead.
			Thread.sleep(2000);
		} catch (Exception ignored) {
		}

		// backup recharged database
		File rechargeBackupDirectory = PathController.parse(snapshotsDirectory, "Topografo-" + TimeStamp.getCurrent().toString());
		// This second snapshot, prefixed Topografo, holds the rebuilt state, while the earlier
		// Autosave folder holds the state from before the recharge.
		DirectoryController.make(rechargeBackupDirectory);
		// The copy rules match the first backup. Once they pass, the connection is reopened and
		// the migration flag is set in the metas, which is the last step before returning true.
		if (!FileController.copy(databaseFile, rechargeBackupDirectory, 8192 		// database
				) ||
				(FileController.exists(metasFile) &&
						!FileController.copy(metasFile, rechargeBackupDirectory, 8192)))	// metas
			return false;

		// again (re)open book sql connections
		if (!book.openSQLDBConnection())
			return false;

		// mark as on migration
		book.getMetas().setIsOnMigration(true);

		// success
		return true;
	}
	// endregion PUBLIC (STATIC) METHODS
}
