/*
 * Final step of a roto-translation calculation: shows the calculation's results on two tabs and
 * saves them when confirmed. The save runs on a background thread: inside one database transaction
 * it marks each point completed and stores its difference point, then resolves the calculation,
 * writes rotation angle, translation point and scale factor into the book's roto-translation
 * preferences and queues their save. Only a run that reaches the end sets status to POINTS_SAVED
 * and closes the dialog, so a dismiss listener can use getStatus to tell a save from a plain
 * close. Each early return and the final step dismiss the progress dialog on the foreground
 * thread.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Fragments.Pagers.Books.RotoTranslations.Calculations.BRSRTCResultFPAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Fragments.Books.ABookDialogFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.R;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

public class BRSRTCResultsDialogFragment extends ABookDialogFragment
{
    //<editor-fold desc="Public Enums">
    public enum EStatus {
        /**
         * Stays UNKNOWN unless a confirm run gets through the resolve and the preference update.
         */
        UNKNOWN,
        POINTS_SAVED
    }
    //</editor-fold>

    //<editor-fold desc="Variables">
    public BRSRTCalculationModel calculation;
    /**
     * Declared again here, so this field hides the inherited book; the constructor copies the
     * loaded book into it.
     */
    public BookModel book;
    public BRSRTCResultFPAdapter pagerAdapter;
    public BRSRTPairPointDBController pairPointController;
    public EStatus status;
    public ProgressDialog progressDialog;
    public SQLiteDBController database;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    //</editor-fold>

    //<editor-fold desc="Constructors">
    /**
     * The framework makes the fragment again with this one; without a calculation it closes.
     */
    public BRSRTCResultsDialogFragment() {
        this(null);
    }

    public BRSRTCResultsDialogFragment(BRSRTCalculationModel calculation) {
        super();

        // Set before the checks so getStatus never returns null, even for a fragment that closes.
        this.status = EStatus.UNKNOWN;

        // A calculation without complete output can't be shown, so the layout id is cleared and
        // the fragment closes when shown.
        if(calculation == null
        || !calculation.isOutputWhole()) {
            this.setContentView(null);
            return;
        }
        this.calculation = calculation;
        // getBook returns the book loaded by the superclass constructor, or null when the module
        // had none.
        this.book = this.getBook();
        if(this.book == null) {
            this.setContentView(null);
            return;
        }
        this.database = book.getSQLDBController();
        this.pairPointController = new BRSRTPairPointDBController(database);

        // The layout is set only once the calculation and book checks have passed.
        this.setContentView(R.layout._1_21_9_22__dialog__book__reference_system__rototranslation__calculation__results);
    }
    //</editor-fold>

    //<editor-fold desc="Lifecycle Methods">
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // These setters run before onStart has found the header views, so their values are stored
        // and applied there.
        this.setTitle(Application.String.BRSRTCOPTION__TITLE_DIALOG_CALCULATION + " (3/3)");
        this.setSubTitle(Application.String.BRSRTCRESULT__TITLE_DIALOG_ROTOTRASLAZIONE_SUB);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        this.setConfirmButtonText(Application.String.BRSRTCRESULT__SET_CONFIRMATION_BUTTON);
        this.setIsConfirmButtonVisible(true);

        // Initializing the TabLayout
        this.tabLayout = (TabLayout)view.findViewById(R.id.x_oTabLayout);

        // Initializing ViewPager
        this.viewPager = (ViewPager)view.findViewById(R.id.x_oViewPager);

        // Adding the tabs
        this.tabLayout.addTab(this.tabLayout.newTab().setText(Application.String.BRSRTCRESULT__SET_MESSAGE_WASTE));
        // Tab positions map straight to pager pages through the listeners below, so tab 0 shows
        // page 0 and tab 1 page 1.
        this.tabLayout.addTab(this.tabLayout.newTab().setText(Application.String.BRSRTCRESULT__SET_MESSAGE_VALUE));

        // Creating the pager adapter
        this.pagerAdapter = new BRSRTCResultFPAdapter(this.calculation, this.tabLayout, this.getChildFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // Two-way sync: paging moves the selected tab, and the tab listener below moves the pager
        // when a tab is picked.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));

        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        this.setOnConfirmButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // While a save's progress dialog is still on screen, a second tap starts no second
                // save.
                if(progressDialog != null && progressDialog.isShowing())
                    return;

                // The progress dialog is shown if create returns one; the save proceeds even when
                // it returns null.
                progressDialog = ProgressDialogController.create(Application.String.BRSRTCRESULT__SET_MESSAGE_DIALOG_SAVE_IN_PROGRESS, false);
                if(progressDialog != null)
                    progressDialog.show();

                ThreadController.runOnBackground(new Runnable()
                {
                    @Override
                    public void run() {
                        BRSRTPairPointModel[] ppoints = calculation.getPoints();
                        // Points and differences are paired by index; with no differences the
                        // database step is skipped and the run goes straight to resolve.
                        BRSRTPairPointModel[] dpoints = calculation.applyDifferences2Points();
                        if(dpoints != null) {
                            // If the transaction can't start, nothing is written and the run ends
                            // with the results dialog still open and status UNKNOWN.
                            if(!database.beginTransaction()) {
                                ThreadController.runOnForeground(new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        if(progressDialog != null)
                                            progressDialog.dismiss();
                                    }
                                });
                                return;
                            }
                            for(int i = 0; i < ppoints.length; ++i) {
                                BRSRTPairPointModel ppoint = ppoints[i];
                                // Skipped entries: null points, IDs below 1, indices beyond
                                // dpoints, and pairs whose IDs differ. Example: ppoints IDs 4, 0,
                                // 7 with dpoints IDs 4, 0, 9 updates only index 0.
                                if(ppoint == null
                                || ppoint.getID() < 1
                                || !ArrayUtils.isValidIndex(dpoints, i))
                                    continue;
                                BRSRTPairPointModel dpoint = dpoints[i];
                                if(dpoint == null
                                || dpoint.getID() != ppoint.getID())
                                    continue;

                                // Both edits must succeed for each pair; one failure rolls back
                                // every edit made in this transaction and ends the run, leaving
                                // preferences untouched.
                                if(!BRSRTPairPointDBHelper.editStatus(pairPointController, ppoint, BRSRTPairPointModel.EStatus.COMPLETED)
                                || !BRSRTPairPointDBHelper.editDifferenceCartesianPoint(pairPointController, ppoint, dpoint.getDifferenceCartesianPoint())) {
                                    database.rollbackTransaction();
                                    ThreadController.runOnForeground(new Runnable()
                                    {
                                        @Override
                                        public void run() {
                                            if(progressDialog != null)
                                                progressDialog.dismiss();
                                        }
                                    });
                                    return;
                                }
                            }
                            database.commitTransaction();
                        }

                        // Runs after any commit, so when it returns null the point edits stay
                        // saved while preferences and status are left unchanged and the dialog
                        // stays open.
                        RSRTBaricentricResultModel result = calculation.resolve();
                        if(result == null) {
                            ThreadController.runOnForeground(new Runnable()
                            {
                                @Override
                                public void run() {
                                    if(progressDialog != null)
                                        progressDialog.dismiss();
                                }
                            });
                            return;
                        }

                        Point3DGmtModel point = result.getTranslationPoint();
                        // The book's own preferences; this local hides the inherited application
                        // preferences field.
                        BRSRotoTranslationPreferencesModel preferences = book.getPreferences().getReferenceSystemPreferences().getRotoTranslationPreferences();
                        preferences.setRotationAngle(result.getRotationAngle());
                        // assignPoint is given the stored translation point and the difference
                        // between the result point and it; the point it returns then takes the
                        // result point's Z.
                        PointAssigner.assignPoint(preferences.getTranslationPoint(), GeometryUtils.subtract(point, preferences.getTranslationPoint()))
                                .setZ(point.getZ());
                        preferences.setScaleFactor(result.getScaleFactor());

                        // editBPreferences only queues the save on another background thread under
                        // the shared lock, so status changes before the preferences are written.
                        editBPreferences();
                        status = EStatus.POINTS_SAVED;

                        ThreadController.runOnForeground(new Runnable()
                        {
                            @Override
                            public void run() {
                                if(progressDialog != null)
                                    progressDialog.dismiss();
                                // Closing here fires any dismiss listener, which then sees
                                // POINTS_SAVED.
                                dismiss();
                            }
                        });
                    }
                });
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="Public Methods">
    public EStatus getStatus() {
        // UNKNOWN until a confirm run has finished; read it after the dialog closes to learn
        // whether points were saved.
        return this.status;
    }
    //</editor-fold>
}
