/*
 * Stakes evenly spaced points along a circular arc in the CAD drawing. The user taps a first
 * point, a second point and a center point, in that order, and a dialog then asks for a number of
 * parts. When the dialog is dismissed, a background thread computes the interior points of the
 * arc. It saves each point to the book's point database, creates a drawing entity for it and
 * optionally logs its coordinates. At the end it records all added points as one undo entry, then
 * stops the tool on the UI thread. UI work such as progress steps and redraws is posted to the
 * foreground.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.COGOs.CCircularCurvedStakeDialog;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Root.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.MathUtils;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.GeodesicUtils;

import java.util.ArrayList;

import unnamed.LogHeaderWriter;
import unnamed.ProgressDialogStepper;

public class CCircularCurvedStake extends ACommandTool<BLPointEntity> {

	public final String logTag = "CircularCurvedCOGO";
	public CADEngine engine;
	public BookModel book;
	public BLPointDBController pointDBController;
	public BLayerDBController layerDBController;
	public BMetaDBController metaDBController;
	public CCircularCurvedStakeDialog dialog;
	/**
	 * The three selected points are filled in tap order; onTouch uses which of them is still null
	 * to decide which step it is on, and onStop clears their highlights.
	 */
	public BLPointEntity firstPoint;
	public BLPointEntity secondPoint;
	public BLPointEntity centerPoint;
	/**
	 * Nullable because it comes straight from the dialog; segmentCount is partCount minus one, the
	 * number of interior points made, e.g. 4 parts give 3 new points at 1/4, 2/4 and 3/4 of the
	 * arc.
	 */
	public Integer partCount;
	public int segmentCount;
	public ProgressDialog progressDialog;
	/**
	 * Holds the last key returned by registerToLogger during logging; onStop unregisters it when
	 * the tool ends.
	 */
	public String loggerKey;

	public CCircularCurvedStake(CADEngine aEngine, BookModel aBook) {
		super(aEngine);
		engine = aEngine;
		book = aBook;
	}

	@Override
	public boolean onStart() {
		// A failed base start still runs onStop so engine message and highlights are reset before
		// returning false.
		if (!super.onStart()) {
			onStop();
			return false;
		}
		// The tool needs a book with a whole SQL connection and refuses to start when the point
		// cap is already reached.
		if (book == null || !book.isSQLDBConnectionWhole() || Application.showMaxPointsToKnockDialogIfReached()) {
			onStop();
			return false;
		}

		// The controllers are fetched once here and later used from the background thread, so
		// onStart must run before any touch is handled.
		pointDBController = book.getSQLDBController(BLPointDBController.class);
		layerDBController = book.getSQLDBController(BLayerDBController.class);
		metaDBController = book.getSQLDBController(BMetaDBController.class);

		engine.setCommandMessage(Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_SELECT_FIRST_POINT);
		return true;
	}

	@Override
	public boolean onStop() {
		engine.setCommandMessage(null);
		if (progressDialog != null)
			progressDialog.dismiss();
		if (firstPoint != null)
			((AEntity) firstPoint).setIsHighlighted(false);
		if (secondPoint != null)
			((AEntity) secondPoint).setIsHighlighted(false);
		if (centerPoint != null)
			((AEntity) centerPoint).setIsHighlighted(false);
		engine.invalidate();
		LoggerSingleton instance = LoggerSingleton.getInstance();
		if (instance != null)
			instance.unRegisterObjFromLogger(loggerKey);
		return super.onStop();
	}

	@Override
	public boolean onTouch(TouchEventModel aEvent) {
		if (!super.onTouch(aEvent))
			return false;
		// Only TAP and UP events select points; moves and other actions are ignored.
		if (!(aEvent.getAction() == TEAction.TAP || aEvent.getAction() == TEAction.UP))
			return false;
		// Once the parameters dialog exists, further taps are ignored; the field is never reset,
		// so the tool takes one set of inputs per run.
		if (dialog != null)
			return false;
		// Screen coordinates are converted to real-world ones before grabbing the point under the
		// tap; a tap on empty space returns null and changes nothing.
		BLPointEntity dropper = BLPointHelper.grab(this.engine, engine.screenToRealX(aEvent.getPoint0().getX()), engine.screenToRealY(aEvent.getPoint0().getY()));
		if (dropper == null)
			return false;
		if (firstPoint == null) {
			firstPoint = dropper;
			((AEntity) firstPoint).setIsHighlighted(true);
			this.engine.invalidate();
			engine.setCommandMessage(Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_SELECT_SECOND_POINT);
		} else if (secondPoint == null) {
			secondPoint = dropper;
			((AEntity) secondPoint).setIsHighlighted(true);
			this.engine.invalidate();
			engine.setCommandMessage(Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_SELECT_CENTER_OF_CURVE);
		} else if (centerPoint == null) {
			centerPoint = dropper;
			((AEntity) centerPoint).setIsHighlighted(true);
			this.engine.invalidate();
			dialog = new CCircularCurvedStakeDialog();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// A null part count leaves segmentCount at its default of 0, and one part
					// gives 0, so either case stops the tool without computing.
					partCount = dialog.getNumPart();
					if (partCount != null) segmentCount = partCount - 1;
					if (segmentCount < 1) {
						onStop();
						return;
					}

					if (progressDialog != null)
						progressDialog.dismiss();
					// The progress bar has segmentCount steps, one for each point created in the
					// loop.
					progressDialog = ProgressDialogController.create(
							Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_CALCULATION_IN_PROGRESS, segmentCount);
					if (progressDialog != null)
						progressDialog.show();

					ThreadController.runOnBackground(new Runnable() {
						@Override
						public void run() {
							PointGmtModel orig = firstPoint.asModel().getCartesianPoint();
							PointGmtModel dest = secondPoint.asModel().getCartesianPoint();
							PointGmtModel center = centerPoint.asModel().getCartesianPoint();
							double originX = orig.getX();
							double originY = orig.getY();
							double destX = dest.getX();
							double destY = dest.getY();
							double centerX = center.getX();
							double centerY = center.getY();

							// Each angle is that of the radius vector from the center to the
							// point, read back in decimal degrees.
							DDAngleModel angle0 = GeodesicUtils.calcAngle(originX - centerX, originY - centerY);
							DDAngleModel angle1 = GeodesicUtils.calcAngle(destX - centerX, destY - centerY);

							double dAngle0 = angle0.getDecimalDegrees();
							double dAngle1 = angle1.getDecimalDegrees();

							// keep the destination angle below the origin angle so the arc is walked upwards from it
							dAngle1 = dAngle0 < dAngle1 ? dAngle1 - 360 : dAngle1;
							// Example: origin 30° and destination 120° make dAngle1 -240 and
							// difference 270; origin 120° and destination 30° keep 30 and give 90.
							double difference = Math.abs(dAngle0 - dAngle1);
							// The radius comes from the origin only, so every new point lies on
							// the circle through the first point.
							double distanceOriginCenter = MathUtils.calcDistanceUsingPitagora(originX, originY, centerX, centerY);
							double maxCurveLength = 2 * Math.PI * distanceOriginCenter;
							double realLength = difference * (maxCurveLength / 360);

							double dAngle1Rad = Math.toRadians(dAngle1);
							// This turns one part's arc length back into degrees, which equals
							// difference divided by partCount, e.g. 270 / 3 = 90°, then converts
							// it to radians.
							double realDifference = (realLength / partCount) * 360 / maxCurveLength;
							realDifference = Math.toRadians(realDifference);

							ArrayList<IModel> points = new ArrayList<>();
							// Starting at 1 and stopping before partCount skips both ends, which
							// are the existing selected points.
							for (int i = 1; i < partCount; i++) {
								// The limit is checked again before each point, so a long run
								// stops as soon as the cap is hit, still with the undo entry below.
								if (Application.showMaxPointsToKnockDialogIfReached()) {
									break;
								}
								ThreadController.runOnForeground(new Runnable() {
									@Override
									public void run() {
										if (progressDialog != null)
											ProgressDialogStepper.step(progressDialog, 1);
									}
								});
								BLPointModel p = new BLPointModel();
								p.setType(PointTpgModel.EType.KNOCKING);
								// Each new point gets the next free name and reuses the last used
								// code and description from the book metadata.
								p.setName(pointDBController.getNextName());
								p.setCode(BLPointDBHelper.getLastUsedCode(metaDBController));
								p.setDescription(BLPointDBHelper.getLastUsedDescription(metaDBController));
								PointGmtModel point = p.getCartesianPoint();
								// Angles grow from the destination toward the origin; with -240°
								// and 90° steps, i=1 gives -150° and i=2 gives -60°, that is 300°,
								// before reaching the origin at 30°.
								double nextAngleRadiant = dAngle1Rad + (realDifference * i);
								point.setX(centerX + (distanceOriginCenter * Math.cos(nextAngleRadiant)));
								point.setY(centerY + (distanceOriginCenter * Math.sin(nextAngleRadiant)));
								// A null result or an ID below 1 ends the loop; points already
								// saved still go into the undo entry below.
								BLPointModel newPoint = BLPointDBHelper.add(layerDBController, pointDBController, p);
								if (newPoint == null)
									break;
								if (newPoint.getID() < 1)
									break;
								points.add(newPoint);
								// The engine creates the drawing entity, which is loaded from the
								// saved model and completed so it can be drawn.
								BLPointEntity drawPoint = engine.newEntity(BLPointEntity.class);
								if (drawPoint == null)
									break;
								drawPoint.shallowLoadFromModel(newPoint);
								drawPoint.complete();

								LogsPreferencesModel lPreferences = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
								LoggerSingleton logger = LoggerSingleton.getInstance();
								// Logging runs only when the logger exists and COGO logging is
								// enabled in developer preferences; each point registers, adds one
								// comma-separated line, writes under the book name's COGO folder
								// and unregisters.
								if (logger != null && lPreferences.isLoggerActiveCogo()) {
									StringBuilder sb = new StringBuilder();
									sb.append(LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", sb, "Nome ").append(drawPoint.asModel().getName())
											.append(",PuntoCOGOX ").append(drawPoint.asModel().getCartesianPoint().getX())
											.append(",PuntoCOGOY ").append(drawPoint.asModel().getCartesianPoint().getY())
											.append(",PuntoCOGOZ ").append(drawPoint.asModel().getCartesianPoint().getZ())
											.append(",PuntoCOGOGeoLat ").append(drawPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
											.append(",PuntoCOGOGeoLon ").append(drawPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
											.append(",PuntoCOGOGeoZ ").append(drawPoint.asModel().getGeographicPoint().getAltitude()).toString());
									loggerKey = logger.registerToLogger(logTag);
									logger.addNewValue(logTag, sb.toString());
									logger.writeOnFile(logTag, Module.getBook().getName() + "/COGO");
									logger.unRegisterObjFromLogger(loggerKey);
								}

								// The drawing is refreshed after each point so new points appear
								// while the run is in progress.
								ThreadController.runOnForeground(new Runnable() {
									@Override
									public void run() {
										engine.invalidate();
									}
								});
							}
							// The entry is added even when the loop broke early or made no points;
							// its DESTROY action type marks the whole batch so it can be undone as
							// one step.
							UndoRedoObject undoRedoObject = new UndoRedoObject(points);
							undoRedoObject.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.DESTROY_ACTION;
							UndoRedoController.getInstance().addObjectToMemory(undoRedoObject);
							// onStop touches the engine and dialogs, so it is posted to the UI
							// thread after the background work ends.
							ThreadController.runOnForeground(new Runnable() {
								@Override
								public void run() {
									onStop();
								}
							});
						}
					});
				}
			});
			// The message is set after the dismiss listener is attached and before the dialog is
			// shown.
			this.engine.setCommandMessage(Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_COMPLETE_IFORMATION);
			dialog.show();
		}
		return true;
	}

}
