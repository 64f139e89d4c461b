/*
 * Streams positions from a GNSS radio receiver onto the CAD view as a moving arrow entity. onStart
 * checks its inputs, builds a progress dialog and starts two background tasks: one shows the
 * dialog only if no point has been drawn a little after the connection task starts, and the other
 * connects, configures and loops reading points. Each point updates the arrow heading, announces
 * fix-quality changes by speech and redraws the engine. The finished flag, guarded by syncLock,
 * decides between showing and dismissing the dialog. The stopped flag tells background work that
 * onStop ran; onStop interrupts both tasks, closes the connection and deletes the arrow.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.util.Log;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.Text2SpeechController;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Root.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.Reads.ERStatus;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

import unnamed.PointAligner;
import unnamed.PointCoordinateCopier;

public class RadioCommandTool extends ACommandTool<RArrowEntity>
{
	/**
	 * Static, so it is shared by every instance; it guards finished together with the dialog show
	 * or dismiss, so the waiting task cannot show the dialog after the first drawn point has
	 * dismissed it.
	 */
	public static final Object syncLock = new Object();
	public CADEngine engine;
	public RArrowEntity arrowEntity;
	public BookModel book;
	public PreferencesModel preferences;
	public RadioController radioController;
	public RadioPreferencesModel radioPreferences;
	public ReliefPreferencesModel reliefPreferences;
	public BPreferencesModel bookPreferences;
	public SQLiteDBController sqlDBController;
	public BMetaDBController metaDBController;
	public TBReferenceSystemDBController referenceSystemDBController;
	public Text2SpeechController speechController;
	/**
	 * Reference point for the heading; it advances only after enough movement or when tilt or
	 * laser is active, and the first valid point only seeds it.
	 */
	public PointTpgModel lastPoint;
	public boolean rmsReached;
	public ProgressDialog progressDialog;
	public String errorMessage;
	public String label;
	public Integer showDialogTaskId;
	public Integer connectionTaskId;
	public boolean configurationSent;
	public boolean stopped;
	public boolean finished;
	public MediaPlayer firstMediaPlayer;
	public MediaPlayer secondMediaPlayer;
	/**
	 * Last level spoken aloud; it starts null, so the first drawn point is announced if speech is
	 * idle, and it is not reset by onStart.
	 */
	public PointTpgModel.EFixQualityLevel lastFixQualityLevel;
	
	public RadioCommandTool (CADEngine engine, BookModel book, PreferencesModel preferences, RadioController radioController, Text2SpeechController speechController)
	{
		super(engine, true);
		this.book = book;
		this.preferences = preferences;
		this.engine = engine;
		this.radioController = radioController;
		this.speechController = speechController;
	}

	/**
	 * Recreates the arrow when it is missing or no longer held by the engine, for example after
	 * onStop deleted it; false means the engine could not create one.
	 */
	public final boolean ensureArrowEntity()
	{
		if (arrowEntity == null || engine.hasEntity(arrowEntity) == false)
			arrowEntity = engine.newEntity(RArrowEntity.class, false);
		return arrowEntity != null;
	}
	
	/**
	 * Leaves errorMessage null on success and set to a message on any failure, which is how the
	 * caller decides whether to enter the read loop.
	 */
	public final void connectAndConfigure()
	{
		radioController.openConnection();
		if (radioController.isConnectionOpened() == false)
			errorMessage = Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY_ERROR_CONNECTION_1; 
		else
		{		
			// Configuration is sent at most once per start, because onStart resets
			// configurationSent and only success sets it.
			if (configurationSent == false && radioController.hasConfigurationCommands())
			{
				ThreadController.runOnForeground(new Runnable()
				{
					@Override
					public void run()
					{
						if (progressDialog != null)
							progressDialog.setMessage(Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY_CONFIGURATION_ANTENNA);
					}
				});
				if (radioController.sendConfigurationCommands() == false)
					errorMessage = Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY__CONFIGURATION_ANTENNA_ERROR;
				else
				{
					configurationSent = true;
					// Some receivers drop the link after configuration. The one retry reconnects
					// without configuring again, because configurationSent is already true, so
					// this recursion goes at most one level deep. A stopped tool does not reconnect.
					if (radioController.isConnectionOpened() == false && stopped == false)
						connectAndConfigure();
					else
						errorMessage = null;
				}
			}
			else
				errorMessage = null;
		}
	}
	
	@Override
	public boolean onStart()
	{
		// If any of these checks fails, control falls through to the onStop and false return at
		// the end of the method.
		if (super.onStart() && preferences != null && book != null && book.isSQLDBConnectionWhole() && radioController != null && radioController.isWhole())
		{
			reliefPreferences = preferences.getReliefPreferences();
			bookPreferences = book.getPreferences();
			sqlDBController = book.getSQLDBController();
			metaDBController = book.getSQLDBController(BMetaDBController.class);
			referenceSystemDBController = book.getSQLDBController(TBReferenceSystemDBController.class);
			if (ensureArrowEntity() == false)
			{
				onStop();
				return false;
			}
			else
			{
				radioPreferences = radioController.getRadioPreferences();
				// Created here but shown only by the delayed task; dismissing it from the UI stops
				// the tool through the listener below.
				progressDialog = ProgressDialogController.create(Application.String.RADIOCOMMANDTOOL__MESSAGE_CONNECTION_IN_PROGRESS, true);
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						onStop();
					}
				});
				// Per-start flags must be reset before either task starts, because both tasks read
				// them.
				configurationSent = false;
				finished = false;
				stopped = false;
				lastPoint = null;
				showDialogTaskId = ThreadController.runOnBackground(new Runnable()
				{
					@Override
					public void run()
					{
						// Waits until the connection task is actually running, then 125 ms more.
						// The dialog is shown only if no point has been drawn and the tool has not
						// stopped by then, so a quick first fix never flashes the dialog. A stop or an
						// interrupt ends the wait, also when the connection task has already ended.
						while(ThreadController.isRunning(connectionTaskId) == false)
							if (stopped || ThreadController.sleep(40) == false)
								return;
						ThreadController.sleep(125);
						synchronized(syncLock)
						{
							if (finished == false)
								showProgressDialog();
						}							
					}
				});
				// Connects, configures and reads points until the connection closes or a read
				// reports NOT_WHOLE, then reports any error and stops the tool.
				connectionTaskId = ThreadController.runOnBackground(new Runnable()
				{
					@Override
					public void run()
					{
						errorMessage = null;
						radioController.reset();
						// The controller raises these events during verification and
						// configuration; each only updates the dialog text on the UI thread and
						// returns true.
						radioController.setOnVerifyConfigurationEvent(new AEventModel()
						{
							@Override
							public boolean dispatch()
							{
								ThreadController.runOnForeground(new Runnable()
								{
									@Override
									public void run()
									{
										if (progressDialog != null)
											progressDialog.setMessage("Verifica configurazione in corso ...");
									}
								});
								return true;
							}
						});
						radioController.setOnConfigurationEvent(new AEventModel()
						{
							@Override
							public boolean dispatch()
							{
								ThreadController.runOnForeground(new Runnable()
								{
									@Override
									public void run()
									{
										if (progressDialog != null)
											progressDialog.setMessage("Configurazione in corso ...");
									}
								});
								return true;
							}
						});
						radioController.setReadBufferSize(4096);
						radioController.setWriteBufferSize(4096);
						radioController.setIsKeepAliveConnection(true);
						radioController.setConfigurationTimeout(30);
						radioController.setIsLogEnabled(false);
						connectAndConfigure();
						if (errorMessage == null)
						{
							ThreadController.runOnForeground(new Runnable()
							{
								@Override
								public void run()
								{
										if (progressDialog != null)
											progressDialog.setMessage(Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY__WAITING);		
								}
							});
							// onStop closes the connection, which ends this loop.
							while(radioController.isConnectionOpened())
							{
								PointTpgModel point = radioController.readPoint();
								// A null read fails this test; it ends the loop with an error only
								// when the last read status is NOT_WHOLE, otherwise polling
								// continues.
								if (point instanceof PointTpgModel)
								{
									if (point.getGeographicPoint().isValid() == false)
										continue;
									// Extension can return null or a point without a valid
									// geocentric position; such points are dropped.
									point = PointTpgHelper.extend(point, reliefPreferences, bookPreferences, metaDBController, referenceSystemDBController);
									if (point != null && point.getGeocentricPoint().isValid())
									{
										if (radioController.getTiltStatus())
											Log.d("FJD_DEBUG", "X=" + point.getCartesianPoint().getX() + " Y=" + point.getCartesianPoint().getY() + " geoid=" + point.getGeoidHeight() + " tiltAngle=" + point.getTiltAngle());
										if (lastPoint == null)
											lastPoint = point;
										else
										{
											if (ensureArrowEntity() == false)
											{
												onStop();
												return;
											}
											else
											{
												// Counts as reached only when both horizontal and
												// vertical RMS report REACHED.
												boolean reached = (point.getHRMSStatus() == PointTpgModel.ERMSStatus.REACHED && point.getVRMSStatus() == PointTpgModel.ERMSStatus.REACHED);
												// Runs once, on the first drawn point: it records
												// rmsReached and dismisses the dialog under the same
												// lock the waiting task checks, so the dialog never
												// appears afterwards.
												if (finished == false)
												{
													synchronized(syncLock)
													{
														rmsReached = reached;
														finished = true;
														dismissProgressDialog();	
													}
												}
												final PointGmtModel gmtPoint = point.getCartesianPoint();
												PointGmtModel lastGmtPoint = lastPoint.getCartesianPoint();
												// Example: deltas 0.2 and 0.2 give about 0.283,
												// above 0.25, so the heading is recomputed and
												// lastPoint advances; deltas 0.1 and 0.1 give about
												// 0.141, so the point reuses lastPoint's heading.
												double deltaX = gmtPoint.getX() - lastGmtPoint.getX();
												double deltaY = gmtPoint.getY() - lastGmtPoint.getY();
												// Without tilt or laser, the heading is only updated after a movement greater than 0.25
												if (radioController.getTiltStatus() || radioController.getLaserStatus())
													lastPoint = point;
												else if (Math.sqrt((deltaX * deltaX) + (deltaY * deltaY)) > 0.25)
												{
													point.setCartesianAzimutAngle(GeodesicUtils.calcAzimutAngle(deltaX, deltaY));
													lastPoint = point;
												}
												else 
													point.setCartesianAzimutAngle(lastPoint.getCartesianAzimutAngle());
												arrowEntity.shallowLoadFromModel(point);
												arrowEntity.complete();
												// Every level other than RTK and FLOAT_RTK is
												// collapsed to UNKNOWN and spoken as "SINGLE", so
												// switching between non-RTK levels triggers no new
												// announcement.
												PointTpgModel.EFixQualityLevel fixQualityLevel = point.getFixQualityLevel();
												if (fixQualityLevel != PointTpgModel.EFixQualityLevel.RTK && fixQualityLevel != PointTpgModel.EFixQualityLevel.FLOAT_RTK)
													fixQualityLevel = PointTpgModel.EFixQualityLevel.UNKNOWN;
												// While speech is busy the change is not recorded,
												// so it is announced on a later point once speaking
												// ends.
												if (speechController != null && speechController.isSpeaking() == false && fixQualityLevel != lastFixQualityLevel)
												{
													lastFixQualityLevel = fixQualityLevel;
													speechController.setSpeechRate(1.33f);
													switch(fixQualityLevel)
													{
														case RTK:
															speechController.speak("FIX");
															break;
														case FLOAT_RTK:
															speechController.speak("FLOAT");
															break;
														default:
															speechController.speak("SINGLE");
													}
												}
												// Hands the updated arrow to the base tool and
												// dispatches its entity events before the redraw is
												// queued.
												setEntity(arrowEntity);
												dispatchEntityEvents();
												// Computed on the background thread and captured as
												// final for the UI runnable below.
												final PointGmtModel alignedPoint = PointCoordinateCopier.copy(gmtPoint, PointAligner.align(gmtPoint, new PointGmtModel()));
												if (radioController.getTiltStatus())
													Log.e("CURSOR_JUMP", "DRAW X=" + gmtPoint.getX() + " Y=" + gmtPoint.getY() + " tilt=" + radioController.getTiltStatus() + " tiltAngle=" + radioController.getTiltAngle() + " az=" + point.getCartesianAzimutAngle() + " time=" + System.currentTimeMillis());
												ThreadController.runOnForeground(new Runnable()
												{
													@Override
													public void run()
													{
														// With centering enabled, an off-screen point makes
														// the engine resize its real bounds around it, using
														// 10.0, before the redraw.
														if (bookPreferences.getGNSSPreferences().getIsCenterOnCADEnabled())
														{
															if (engine.isRealPointOutOfScreen(alignedPoint))
																engine.resizeRealBoundsUsingPoint(alignedPoint, 10.0);
														}
														engine.invalidate();
													}
												});
											}
										}											
									}
								}
								else if (radioController.getLastReadStatus() == ERStatus.NOT_WHOLE)
								{
									errorMessage = Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY_ERROR_CONNECTION_2;
									break;
								}
							}											
						}
						// Runs after the loop ends, or after connection or configuration fails: an
						// error dialog appears only if the tool was not already stopped, and
						// onStop then always runs.
						ThreadController.runOnForeground(new Runnable()
						{
							@Override
							public void run()
							{											
								if (stopped == false)
								{
									if (errorMessage != null)
									{
										Dialog dialog = AlertDialogController.createError(Application.String.RADIOCOMMANDTOOL__TITLE_DIALOG_COMMAND_ESECUTION, errorMessage, null);
										if (dialog != null)
											dialog.show();
									}
								}
								onStop();
							}
						});
					}
				});				
				return true;
			}
		}
		onStop();
		return false;
	}
	
	/**
	 * The listener is removed before dismissing, so a programmatic dismiss does not call onStop;
	 * nulling the field makes any later show request do nothing.
	 */
	public final void dismissProgressDialog()
	{
		ThreadController.runOnForeground(new Runnable()
		{
			@Override
			public void run()
			{
				if (progressDialog != null)
				{
					progressDialog.setOnDismissListener(null);
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
		});
	}
	
	/**
	 * Posted to the UI thread, where it does nothing once the dialog has been dismissed and
	 * nulled.
	 */
	public final void showProgressDialog()
	{
		ThreadController.runOnForeground(new Runnable()
		{
			@Override
			public void run()
			{
				if (progressDialog != null)
					progressDialog.show();
			}
		});
	}	

	/**
	 * Can run more than once, from the dialog listener, from the end of the connection task or
	 * from a failed start, so each step checks for null before acting.
	 */
	@Override
	public boolean onStop()
	{
		// Set first so the waiting loop and the final error dialog see the stop.
		stopped = true;
		if (showDialogTaskId != null)
			ThreadController.interruptBackground(showDialogTaskId);
		if (connectionTaskId != null)
			ThreadController.interruptBackground(connectionTaskId);
		if (radioController != null)
			radioController.closeConnection();
		if (speechController != null)
			speechController.stopCurrentSpeaking();
		// Marking finished under the lock keeps a pending show request from displaying the dialog
		// after this point.
		synchronized(syncLock)
		{
			finished = true;
			dismissProgressDialog();
		}
		// Deleting the arrow removes it from the engine; ensureArrowEntity creates a new one on
		// the next start.
		if (arrowEntity != null)
			arrowEntity.delete();
		engine.setCommandMessage(null);
		this.engine.invalidate();
		return super.onStop();
	}
}
