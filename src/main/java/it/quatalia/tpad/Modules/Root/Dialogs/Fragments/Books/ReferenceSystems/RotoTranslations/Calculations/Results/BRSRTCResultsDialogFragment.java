/*
 * Third step of a roto-translation calculation: shows the calculation's results in two tabs and
 * saves them on confirm. A confirm click shows a progress dialog, then on a background thread
 * writes each pair point's COMPLETED status and cartesian difference in one database transaction.
 * It then resolves the calculation, stores the rotation angle, translation point and scale factor
 * in the book's roto-translation preferences and saves them. Each return path closes the progress
 * dialog on the foreground thread; only the full path sets status to POINTS_SAVED and dismisses,
 * and getStatus exposes the outcome.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Modules.Root.Adapters.Fragments.Pagers.Books.RotoTranslations.Calculations.BRSRTCResultFPAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Fragments.Books.ABookDialogFragment;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;
import it.quatalia.tpad.R;

import unnamed.PointAligner;
import unnamed.PointCoordinateCopier;

public class BRSRTCResultsDialogFragment extends ABookDialogFragment
{
	
/**
 * UNKNOWN until a confirm run gets through resolving the result and updating the preferences.
 */
public enum EStatus
{
UNKNOWN,
POINTS_SAVED;
}

	public ViewPager viewPager;
	public TabLayout tabLayout;
	public BRSRTCalculationModel calculation;
	public BRSRTCResultFPAdapter pagerAdapter;
	public BookModel currentBook;
	public SQLiteDBController sqlDatabase;
	public BRSRTPairPointDBController pairPointDatabase;
	public EStatus status	= EStatus.UNKNOWN;
	/**
	 * Kept so every exit of the background work can close it and the click guard can test
	 * isShowing.
	 */
	public ProgressDialog progressDialog;


	/*
	 * 
	 * CONSTRUCTOR
	 * 
	 */

	/**
	 * The framework makes the fragment again with this one; without a calculation it closes.
	 */
	public BRSRTCResultsDialogFragment()
	{
		this(null);
	}

	/**
	 * super() passes no layout, so the content id stays null until setContentView at the end;
	 * every early return leaves it null and onCreateView closes the dialog.
	 */
	public BRSRTCResultsDialogFragment(BRSRTCalculationModel calculation)
	{
		super();
		
	
		if (calculation == null || calculation.isOutputWhole() == false)
		{
			dismiss();
			return;
		}
		
		
		this.calculation	= calculation;

		
		this.currentBook				= this.getBook();
		if (this.currentBook == null)
		{
			dismiss();
			return;
		}
		this.sqlDatabase		= this.currentBook.getSQLDBController();
		// Both come from the current book: sqlDatabase runs the transaction, pairPointDatabase
		// receives the per-point updates.
		this.pairPointDatabase	= this.currentBook.getSQLDBController(BRSRTPairPointDBController.class);

		
		setContentView(R.layout.dialog__book__reference_system__rototranslation__calculation__results);
	}
	
	
	/*
	 * 
	 * LIFE CYCLE
	 * 
	 */

	@Override
	public void onViewCreated(View view, @Nullable Bundle layoutId)
	{
		super.onViewCreated(view, layoutId);

		
		// These setters run before onStart has found the title and button views, so here they only
		// store values and onStart shows them.
		setTitle(Application.String.BRSRTCOPTION__TITLE_DIALOG_CALCULATION + " " + "(3/3)");
		setSubTitle(Application.String.BRSRTCRESULT__TITLE_DIALOG_ROTOTRASLAZIONE_SUB);
		setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

		setConfirmButtonText(Application.String.BRSRTCRESULT__SET_CONFIRMATION_BUTTON);
		setIsConfirmButtonVisible(true);


		
		this.tabLayout	= (TabLayout)view.findViewById(R.id.x_oTabLayout);
		this.viewPager	= (ViewPager)view.findViewById(R.id.x_oViewPager);

		// Tab positions here are the indexes onTabSelected passes to the pager, so their order
		// must follow the adapter's pages.
		this.tabLayout.addTab(this.tabLayout.newTab().setText(Application.String.BRSRTCRESULT__SET_MESSAGE_WASTE));
		this.tabLayout.addTab(this.tabLayout.newTab().setText(Application.String.BRSRTCRESULT__SET_MESSAGE_VALUE));


		this.pagerAdapter = new BRSRTCResultFPAdapter(
				this.calculation,
				this.tabLayout, 
				getChildFragmentManager());

		this.viewPager.setAdapter(this.pagerAdapter);

		// Swiping the pager selects the matching tab.
		this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));


		this.tabLayout.addOnTabSelectedListener
		(
				new TabLayout.OnTabSelectedListener()
				{
					@Override
					public void onTabSelected(TabLayout.Tab tab)
					{
						BRSRTCResultsDialogFragment.this.viewPager.setCurrentItem(tab.getPosition());
					}

					@Override
					public void onTabUnselected(TabLayout.Tab tab)
					{

					}

					@Override
					public void onTabReselected(TabLayout.Tab tab)
					{

					}
				}
		);
		
		
		
		setOnConfirmButtonClickListener
		(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// While a save's progress dialog is still on screen, repeated taps start no
						// second save.
						if (BRSRTCResultsDialogFragment.this.progressDialog != null && BRSRTCResultsDialogFragment.this.progressDialog.isShowing())
							return;

						// Replaced on each accepted click; every use below checks it for null.
						BRSRTCResultsDialogFragment.this.progressDialog	= ProgressDialogController.create(Application.String.BRSRTCRESULT__SET_MESSAGE_DIALOG_SAVE_IN_PROGRESS);

						if (BRSRTCResultsDialogFragment.this.progressDialog != null)
							BRSRTCResultsDialogFragment.this.progressDialog.show();



						ThreadController.runOnBackground
						(
								new Runnable()
								{
									@Override
									public void run()
									{
										// pairPoints are the calculation's points and pairPoints_
										// the result of applying its differences; the loop below
										// matches them by index and ID.
										BRSRTPairPointModel[] pairPoints		= BRSRTCResultsDialogFragment.this.calculation.getPoints();
										final BRSRTPairPointModel[] pairPoints_	= BRSRTCResultsDialogFragment.this.calculation.applyDifferences2Points();

										// With no adjusted points the database step is skipped and
										// the run goes straight to resolve, which can still set
										// POINTS_SAVED.
										if (pairPoints_ == null)
											;

										else
										{
											// If no transaction can start, nothing is written, the
											// progress closes and the dialog stays open for
											// another try.
											if (BRSRTCResultsDialogFragment.this.sqlDatabase.beginTransaction() == false)
											{
												ThreadController.runOnForeground
												(
														new Runnable()
														{
															@Override
															public void run()
															{
																if (BRSRTCResultsDialogFragment.this.progressDialog != null)
																	BRSRTCResultsDialogFragment.this.progressDialog.dismiss();
															}
														}
												);

												return;
											}


											final int lenght = pairPoints.length;

											// A point is saved only if its ID is 1 or more,
											// pairPoints_ has an entry at the same index, and that
											// entry has the same ID. E.g. IDs [4, 0, 7] against
											// [4, 0] save only index 0: index 1 has ID 0 and index
											// 2 is out of range.
											for(int i=0;i<lenght;i++)
											{
												final BRSRTPairPointModel pairPoint	= pairPoints[i];

												if (pairPoint == null || pairPoint.getID() < 1)
													continue;

												if (ArrayUtils.isValidIndex(pairPoints_, i) == false)
													continue;

												final BRSRTPairPointModel pairPoint_	= pairPoints_[i];

												if (pairPoint_ == null || pairPoint_.getID() != pairPoint.getID())
													continue;


												// The status is written first, and the difference
												// only if the status update succeeded. Both updates
												// target the original pair point, with the
												// difference taken from the adjusted one.
												boolean res = BRSRTPairPointDBHelper.editStatus(
														BRSRTCResultsDialogFragment.this.pairPointDatabase,
														pairPoint,
														BRSRTPairPointModel.EStatus.COMPLETED);

												if (res == true)
													res = BRSRTPairPointDBHelper.editDifferenceCartesianPoint(
															BRSRTCResultsDialogFragment.this.pairPointDatabase,
															pairPoint,
															pairPoint_.getDifferenceCartesianPoint());


												// Any failed update rolls back every point written
												// in this run, so the save is all or nothing.
												if (res == false)
												{
													BRSRTCResultsDialogFragment.this.sqlDatabase.rollbackTransaction();

													ThreadController.runOnForeground
													(
															new Runnable()
															{
																@Override
																public void run()
																{
																	if (BRSRTCResultsDialogFragment.this.progressDialog != null)
																		BRSRTCResultsDialogFragment.this.progressDialog.dismiss();
																}
															}
													);

													return;
												}
											}


											BRSRTCResultsDialogFragment.this.sqlDatabase.commitTransaction();
										}



										// Resolving runs after the commit, so the points stay
										// saved even when it gives no result.
										final RSRTBaricentricResultModel result	= BRSRTCResultsDialogFragment.this.calculation.resolve();

										// A null result returns before the preferences are
										// changed, so status stays UNKNOWN; the progress is
										// closed.
										if (result == null)
										{
											ThreadController.runOnForeground
											(
													new Runnable()
													{
														@Override
														public void run()
														{
															if (BRSRTCResultsDialogFragment.this.progressDialog != null)
																BRSRTCResultsDialogFragment.this.progressDialog.dismiss();
														}
													}
											);

											return;
										}

										final PointGmtModel translationPoint	= result.getTranslationPoint();


										final BRSRotoTranslationPreferencesModel rtPreferences	= BRSRTCResultsDialogFragment.
																										this.
																										currentBook.
																										getPreferences().
																										getReferenceSystemPreferences().
																										getRotoTranslationPreferences();

										rtPreferences.setRotationAngle(result.getRotationAngle());
										
										// Passes the result's translation point and the one
										// PointAligner.align gives against the preferences'
										// translation point to PointCoordinateCopier.copy, then
										// sets the Z of the point copy returns to the result's Z.
										PointCoordinateCopier.copy(translationPoint, PointAligner.align(translationPoint, rtPreferences.getTranslationPoint())).setZ(translationPoint.getZ());
											
										rtPreferences.setScaleFactor(result.getScaleFactor());

										// Hands the write to editBPreferences, which schedules it
										// with ThreadController.runOnBackground under the shared
										// LOCK.
										BRSRTCResultsDialogFragment.this.editBPreferences();

										BRSRTCResultsDialogFragment.this.status	= EStatus.POINTS_SAVED;


										// Closing the progress and dismissing touch the UI, so
										// they run on the foreground thread.
										ThreadController.runOnForeground
										(
												new Runnable()
												{
													@Override
													public void run()
													{
														if (BRSRTCResultsDialogFragment.this.progressDialog != null)
															BRSRTCResultsDialogFragment.this.progressDialog.dismiss();

														dismiss();
													}
												}
										);
									}
								}
						);
					}
				}
		);
	}
	
	

	/*
	 * 
	 * GETTERS
	 * 
	 */	

	public EStatus getStatus()
	{
		// UNKNOWN unless a confirm run reached the end; POINTS_SAVED means the preferences were
		// updated with the resolved result.
		return this.status;
	}
	

 }
