/*
 * Lets the user pick a book point and then guides them toward it from live radio positions while a
 * radio tool is running. The target comes from the constructor, from a chooser dialog shown by
 * onStart, or from a tap handled by onTouch; startTracking then resolves it to a BLPointEntity.
 * startTracking draws a dashed line anchored at that point and registers an edit-entity event on
 * the radio tool. Each completed RArrowEntity moves the line's other end, recolours line and point
 * by fix quality, updates the RTrackPointModel and may speak a direction or distance phrase.
 * onStop clears the point's paint, deletes the line and unregisters the event.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios;

import android.content.DialogInterface;
import android.graphics.DashPathEffect;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Text2SpeechController;
import it.quatalia.tpad.Models.Preferences.Trackings.TrackingPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.SelectPointChooserDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Radios.RTrackPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

import unnamed.GeometryUtils;

public class RTrackPointCommandTool extends ACommandTool<AEntity>
{
	//region PROPERTIES
	private BLPointModel pointModel;
	private BLPointEntity pointEntity;
	private BLLineEntity lineEntity;
	/**
	 * Set by startTracking before the radio event is registered; while it is non-null,
	 * startTracking returns false without doing anything.
	 */
	private RTrackPointModel trackPointModel;
	/**
	 * Id returned by radioTool.addEditEntityEvent; null until tracking starts, and onStop uses it
	 * to unregister the event.
	 */
	private Integer editEventId;
	private AEventTModel<RTrackPointModel> trackingListener;
	
	private final CADEngine engine;
	private final RadioCommandTool radioTool;
	private final Text2SpeechController speechController;
	private final TrackingPreferencesModel trackingPreferences;
	
	private boolean vocalEnabled;
	/**
	 * Distance threshold: while the tracked distance is at or below it, no speech is produced.
	 */
	private double maxPrecisionPosition;
	/**
	 * Both hold System.currentTimeMillis values; speech needs lastEventTime - lastSpeechTime to
	 * reach speechIntervalMs.
	 */
	private long lastSpeechTime;
	private long lastEventTime;
	private int speechIntervalMs;
	private String lastSpokenText;
	
	/**
	 * Each flag lets its distance milestone be announced once; it is cleared again once the
	 * distance drops below that milestone's lower bound.
	 */
	private boolean announced20m;
	private boolean announced10m;
	private boolean announced5m;
	//endregion
	
	public RTrackPointCommandTool(CADEngine engine, RadioCommandTool radioTool, Text2SpeechController speechController, TrackingPreferencesModel trackingPreferences, BLPointModel pointModel)
	{
		super(engine);
		this.engine = engine;
		this.radioTool = radioTool;
		this.speechController = speechController;
		this.trackingPreferences = trackingPreferences;
		this.pointModel = pointModel;
		this.speechIntervalMs = 3000;
		this.announced20m = false;
		this.announced10m = false;
		this.announced5m = false;
		// Without preferences, vocal guidance is on and the threshold is 1.
		if (this.trackingPreferences == null)
		{
			this.vocalEnabled = true;
			this.maxPrecisionPosition = 1;
		}
		else
		{
			this.vocalEnabled = this.trackingPreferences.getIsVocalInformationsEnabled();
			this.maxPrecisionPosition = this.trackingPreferences.getMaxPrecisionPosition();
		}
		// A zero or negative threshold from preferences, e.g. 0.0, is replaced by 1.0.
		if (this.maxPrecisionPosition <= 0.0D)
		{
			this.maxPrecisionPosition = 1.0;
		}
	}
	
	//region STARTSTOPPABLE
	@Override
	public boolean onStart()
	{
		// Runs only if the superclass start succeeds and the radio tool is started and not
		// stopped; otherwise the tool stops itself and reports false.
		if (super.onStart() && radioTool != null && radioTool.getIsStarted() && !radioTool.getIsStopped())
		{
			// A point with a positive ID is tracked directly, so startTracking's null coordinates
			// are never used to grab entities.
			if (pointModel != null && pointModel.getID() > 0)
			{
				this.startTracking(null, null);
				return true;
			}
			
			// Returns true at once; tracking begins later in the dismiss listener, or on a tap
			// through onTouch.
			final SelectPointChooserDialog chooser = new SelectPointChooserDialog();
			chooser.setTitle(Application.String.BOOK__SET_TITLE_ALERT_DIALOG_TRACE_POINT)
					.setSubTitle(Application.String.RTRACKPOINTCOMMANDTOOL__TITLE_DIALOG_TRACE_POINT);
			chooser.setOnDismissListener
					(
							new DialogInterface.OnDismissListener()
							{
								@Override
								public void onDismiss(DialogInterface dialog)
								{
									// UNKNOWN ends the tool; FROM_BOOK_MEASUREMENTS tracks the
									// chosen point; any other status leaves the tool running to
									// wait for a tap.
									if (chooser.getStatus() == SelectPointChooserDialog.EStatus.UNKNOWN)
									{
										onStop();
									}
									else if (chooser.getStatus() == SelectPointChooserDialog.EStatus.FROM_BOOK_MEASUREMENTS)
									{
										pointModel = chooser.getSelectedBLPoint();
										startTracking(null, null);
									}
								}
							}
					);
			chooser.show();
			
			return true;
		}
		this.onStop();
		return false;
	}
	
	@Override
	public boolean onStop()
	{
		if (speechController != null)
		{
			speechController.stopCurrentSpeaking();
		}
		
		if (pointEntity != null)
		{
			// Clears the colour and width that startTracking copied onto the target point.
			pointEntity.getPaintAttributes().clear();
		}
		// Clearing the model makes the next onStart show the chooser again.
		pointModel = null;
		
		if (lineEntity != null)
		{
			lineEntity.delete();
		}
		if (radioTool != null && editEventId != null)
		{
			radioTool.removeEntityEvent(editEventId);
		}
		
		// Redraws so the removed line and cleared point paint disappear.
		engine.invalidate();
		
		return super.onStop();
	}
	//endregion
	
	@Override
	public boolean onTouch(TouchEventModel touchEvent)
	{
		// Returns true without tracking when the superclass rejects the event or the action is not
		// a TAP; only an accepted tap reaches startTracking, whose result is then returned.
		return !super.onTouch(touchEvent)
				|| touchEvent.getAction() != TEAction.TAP
				|| this.startTracking((float) touchEvent.getPoint0().getX(), (float) touchEvent.getPoint0().getY());
	}
	
	/**
	 * x and y are screen coordinates of a tap, or null when pointModel already identifies a saved
	 * point.
	 */
	private boolean startTracking(Float x, Float y)
	{
		if (trackPointModel != null)
		{
			return false;
		}
		
		pointEntity = null;
		if (pointModel != null && pointModel.getID() > 0)
		{
			pointEntity = engine.findBLPointEntity(pointModel);
		}
		else
		{
			// Converts the tap to real-world coordinates; FloatUtils.parseToNotNullable turns a
			// null coordinate into a non-null value first.
			final Point2DGmtModel clickPoint = new Point2DGmtModel()
					.setX(engine.screenToRealX(FloatUtils.parseToNotNullable(x)))
					.setY(engine.screenToRealY(FloatUtils.parseToNotNullable(y)));
			
			final AEntity[] grabbedEntities = engine.grabEntities(clickPoint);
			
			if (grabbedEntities != null)
			{
				for (int i = 0; i < grabbedEntities.length; i++)
				{
					final AEntity entity = grabbedEntities[i];
					if (entity instanceof BLPointEntity)
					{
						final BLPointEntity point = (BLPointEntity) entity;
						// The first grabbed point is taken as is; later ones replace it only when
						// findClosest favours them.
						if (pointEntity == null)
						{
							pointEntity = point;
						}
						else
						{
							// keep the grabbed point closest to the touched position
							final Integer closest = PointGmtUtils.findClosest(pointEntity.asModel().getCartesianPoint(), clickPoint, point.asModel().getCartesianPoint());
							// A positive index means the candidate, not the current choice, was
							// picked as closer to the tap.
							if (closest != null && closest > 0)
							{
								pointEntity = point;
							}
						}
					}
				}
			}
		}
		
		if (pointEntity == null)
		{
			ToastController.make(Application.String.RTRACKPOINTCOMMANDTOOL__TOAST_TRACE_POINT, ToastController.EDuration.SHORT, true);
			return false;
		}
		pointModel = pointEntity.asModel();
		
		// Creates the line and checks for failure in one step; if it fails, no tracking state is
		// set.
		if ((lineEntity = engine.newEntity(BLLineEntity.class)) == null)
		{
			ToastController.make(Application.String.RTRACKPOINTCOMMANDTOOL__TOAST_TRACE_POINT, ToastController.EDuration.SHORT, true);
			return false;
		}
		trackPointModel = new RTrackPointModel().setTrackingPoint(pointModel);
		
		final PAttributesModel lineAttributes = lineEntity.getPaintAttributes();
		final PAttributesModel pointAttributes = pointEntity.getPaintAttributes();
		
		// Dash pattern of 16 on and 16 off, offset by a phase of 32.
		lineAttributes
				.setPathEffect(new DashPathEffect(new float[]{16, 16}, 32))
				.setStrokeWidth(4);
		// Colour by fix level: FLOAT_RTK and RTK have their own colours, any other known level
		// uses NO_RTK, and UNKNOWN has its own.
		if (pointModel.getFixQualityLevel() == APointTpgModel.EFixQualityLevel.FLOAT_RTK)
		{
			lineAttributes.setColor(DFix.Quality.Color.Light.FLOAT_RTK);
		}
		else if (pointModel.getFixQualityLevel() == APointTpgModel.EFixQualityLevel.RTK)
		{
			lineAttributes.setColor(DFix.Quality.Color.Light.RTK);
		}
		else if (pointModel.getFixQualityLevel() != APointTpgModel.EFixQualityLevel.UNKNOWN)
		{
			lineAttributes.setColor(DFix.Quality.Color.Light.NO_RTK);
		}
		else
		{
			lineAttributes.setColor(DFix.Quality.Color.Light.UNKNOWN);
		}
		// The point copies the line's colour and width so both are drawn alike.
		pointAttributes
				.setColor(lineAttributes.getColor())
				.setStrokeWidth(lineAttributes.getStrokeWidth());
		
		final Point3DGmtModel pointGmt = pointModel.getCartesianPoint();
		// Point1 of the line is fixed on the target; point0 is filled in by each radio update.
		GeometryUtils
				.copyX(pointGmt, lineEntity.asModel().getPoint1())
				.setY(pointGmt.getY());
		
		engine.invalidate();
		
		editEventId = radioTool.addEditEntityEvent
		(
				new AEventTModel<RArrowEntity>()
				{
					@Override
					public boolean dispatch(RArrowEntity entity)
					{
						// Updated on every dispatch, even for incomplete entities, so the speech
						// throttle measures from the latest event.
						lastEventTime = System.currentTimeMillis();
						if (entity != null && entity.getIsCompleted())
						{
							final Point3DTpgModel radioPoint = entity.asModel();
							
							if (radioPoint.getFixQualityLevel() == APointTpgModel.EFixQualityLevel.FLOAT_RTK)
							{
								lineAttributes.setColor(DFix.Quality.Color.Light.FLOAT_RTK);
							}
							else if (radioPoint.getFixQualityLevel() == APointTpgModel.EFixQualityLevel.RTK)
							{
								lineAttributes.setColor(DFix.Quality.Color.Light.RTK);
							}
							else if (radioPoint.getFixQualityLevel() != APointTpgModel.EFixQualityLevel.UNKNOWN)
							{
								lineAttributes.setColor(DFix.Quality.Color.Light.NO_RTK);
							}
							else
							{
								lineAttributes.setColor(DFix.Quality.Color.Light.UNKNOWN);
							}
							// Only the colour follows each update; the widths set at start stay
							// the same.
							pointAttributes.setColor(lineAttributes.getColor());
							
							final Point3DGmtModel g = radioPoint.getCartesianPoint();
							GeometryUtils.copyX(g, lineEntity.asModel().getPoint0()).setY(g.getY());
							// Completed only after point0 is set, so the line has both ends.
							lineEntity.complete();
							
							trackPointModel.setRadioPoint(radioPoint);
							if (trackingListener != null)
							{
								trackingListener.dispatch(trackPointModel);
							}
							
							// A new phrase is never started while the speech engine is still
							// speaking.
							if (speechController != null && !speechController.isSpeaking() && vocalEnabled)
							{
								final Double dist = trackPointModel.calcDistanceBetweenPoints();
								// Example with a 3000 ms interval: an event at 5000 after speech
								// at 2500 is silent, because the 2500 ms gap is under 3000.
								if (dist != null && !(dist <= maxPrecisionPosition) && lastEventTime - lastSpeechTime >= speechIntervalMs)
								{
									lastSpeechTime = System.currentTimeMillis();

									// The radio point's azimuth serves as the current heading, and
									// the azimuth toward the target as the desired one.
									final DDAngleModel approximateAngle1 = radioPoint.getCartesianAzimutAngle().toDDAngle();
									final RAngleModel actualAngle = trackPointModel.calcAzimutAngleBetweenPoints();

									if (approximateAngle1 != null && actualAngle != null)
									{
										final DDAngleModel approximateAngle2 = actualAngle.toDDAngle();
										// relative direction of the target, in degrees clockwise from the current heading
										final double vn = ((approximateAngle2.getDecimalDegrees() - approximateAngle1.getDecimalDegrees()) + 360) % 360;
										String lastFrase;
										// Example: heading 350 and target bearing 20 give
										// (20-350+360)%360 = 30, which falls in the 30–60 band and
										// gives "slightly to" plus "right".
										if (vn < 30) lastFrase = Application.String.RTRACKPOINTCOMMANDTOOL__GO_AHEAD;
										else if (vn < 60) lastFrase = Application.String.RTRACKPOINTCOMMANDTOOL__SLIGHTLY_TO + Application.String.RTRACKPOINTCOMMANDTOOL__RIGHT;
										else if (vn < 120) lastFrase = Application.String.RTRACKPOINTCOMMANDTOOL__RIGHT;
										else if (vn < 240) lastFrase = Application.String.RTRACKPOINTCOMMANDTOOL__GO_BACK;
										else if (vn < 300) lastFrase = Application.String.RTRACKPOINTCOMMANDTOOL__LEFT;
										else if (vn < 330) lastFrase = Application.String.RTRACKPOINTCOMMANDTOOL__SLIGHTLY_TO + Application.String.RTRACKPOINTCOMMANDTOOL__LEFT;
										else lastFrase = Application.String.RTRACKPOINTCOMMANDTOOL__GO_AHEAD;

										// A milestone phrase replaces the direction phrase; the
										// checks run in order 20, 10, 5, so at most one applies
										// per event. Example: dist 12 with announced10m false
										// speaks the 10-meter phrase.
										if (!announced20m && dist > 20 && dist < 25)
										{
											lastFrase = Application.String.RTRACKPOINTCOMMANDTOOL__20_METERS;
											announced20m = true;
										}
										else if (!announced10m && dist > 10 && dist < 15)
										{
											lastFrase = Application.String.RTRACKPOINTCOMMANDTOOL__10_METERS;
											announced10m = true;
										}
										else if (!announced5m && dist > 5 && dist < 7.5)
										{
											lastFrase = Application.String.RTRACKPOINTCOMMANDTOOL__5_METERS;
											announced5m = true;
										}

										// Each flag is cleared once the distance falls below its
										// milestone's lower bound.
										if (dist < 20) announced20m = false;
										if (dist < 10) announced10m = false;
										if (dist < 5) announced5m = false;

										if (lastSpokenText != null && !lastFrase.equals(lastSpokenText))
										{
											speechController.stopCurrentSpeaking();
										}
										// The rate is set again before every phrase.
										speechController.setSpeechRate(0.7D);
										speechController.speak(lastFrase);
										lastSpokenText = lastFrase;
										// True only when a phrase was spoken; every other path
										// returns false.
										return true;
									}
								}
							}
						}
						return false;
					}
				}
		);
		
		return true;
	}
	
	//region GETTERS & SETTERS
	@Nullable
	public BLPointModel getSelectedBLPoint()
	{
		// Null before a point is chosen and after onStop.
		return pointModel;
	}
	//endregion
}
