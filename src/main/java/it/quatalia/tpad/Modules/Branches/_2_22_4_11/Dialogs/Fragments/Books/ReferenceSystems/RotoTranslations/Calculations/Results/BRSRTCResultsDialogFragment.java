/*
 * Shows the output of a roto-translation calculation in two tabs and, on confirm, saves it on a
 * background thread. Each input point with a matching output point gets status COMPLETED and its
 * difference stored, all inside one database transaction. The calculation is then resolved, and
 * its rotation angle, translation point and scale factor go into the book's roto-translation
 * preferences, which are persisted. Only after this full path does getStatus report POINTS_SAVED
 * and the dialog close; an earlier failure only closes the progress dialog and leaves this dialog
 * open.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Fragments.Pagers.Books.RotoTranslations.Calculations.BRSRTCResultFPAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Fragments.Books.ABookDialogFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;
import it.quatalia.tpad.R;

import unnamed.PointAligner;
import unnamed.PointBlender;

public class BRSRTCResultsDialogFragment extends ABookDialogFragment {

    //##########SUPPORT CLASSES##########
    //---------------ENUM
    public enum EStatus{
        /**
         * Initial value; it stays so after a failed save or a plain close.
         */
        UNKNOWN,
        /**
         * Set only after the points and the preferences have been written.
         */
        POINTS_SAVED
    }//enum EStatus
    //#####################################

    //##########ATTRIBUTI##########
    private EStatus vStatus = EStatus.UNKNOWN;
    private BRSRTCResultFPAdapter oPagerAdapter = null;
    /**
     * Needed for both the database controllers and the preferences written after resolve.
     */
    private BookModel currentBook = null;
    private BRSRTCalculationModel oCalculation = null;
    /**
     * Drives the transaction around the per-point updates.
     */
    private SQLiteDBController oSQLDB = null;
    /**
     * The typed controller the point helper writes through, inside oSQLDB's transaction.
     */
    private BRSRTPairPointDBController oBRSRTPairPointDBController = null;
    private TabLayout oTabLayout = null;
    private ViewPager oViewPager = null;
    /**
     * Shown during a save; while it is showing it also acts as the flag that blocks a second save.
     */
    private ProgressDialog oPDialog = null;
    //############################

    //##########COSTRUTTORI##########
    /**
     * The framework makes the fragment again with this one; without a calculation it closes.
     */
    public BRSRTCResultsDialogFragment(){
        this(null);
    }

    public BRSRTCResultsDialogFragment(BRSRTCalculationModel oCalculation){
        // Only a calculation with complete output is accepted. Otherwise the constructor stops
        // before reading the book and database controllers, with the layout id left null so the
        // fragment closes when it is shown.
        if(oCalculation == null || !oCalculation.isOutputWhole()){
            setContentView(null);
            return;
        }//if((oCalculation == null || !oCalculation.isOutputWhole())))

        this.oCalculation = oCalculation;

        // getBook returns the book stored by the implicit ABookDialogFragment constructor call; it
        // is null when the module reports no whole book.
        this.currentBook = getBook();
        if(this.currentBook == null){
            setContentView(null);
            return;
        }//if(this.currentBook == null)
        this.oSQLDB = this.currentBook.getSQLDBController();
        this.oBRSRTPairPointDBController =
                this.currentBook.getSQLDBController(BRSRTPairPointDBController.class);

        setContentView(R.layout._2_22_4_11__dialog__book__reference_system__rototranslation__calculation__results);
    }//public BRSRTCResultsDialogFragment
    //###############################

    //##########OVERRIDE##########
    @Override
    public void onViewCreated(View oRootView, @Nullable Bundle oSavedInstanceState) {
        super.onViewCreated(oRootView, oSavedInstanceState);

        // The " (3/3)" suffix marks this dialog as step 3 of 3 of the calculation.
        setTitle(
                Application.String.BRSRTCOPTION__TITLE_DIALOG_CALCULATION + " (3/3)");
        setSubTitle(
                Application.String.BRSRTCRESULT__TITLE_DIALOG_ROTOTRASLAZIONE_SUB);
        // These setters run after super.onViewCreated but before onStart, so they only store
        // values that onStart then applies to the views.
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText(
                Application.String.BRSRTCRESULT__SET_CONFIRMATION_BUTTON);
        setIsConfirmButtonVisible(true);

        this.oTabLayout = oRootView.findViewById(R.id.x_oTabLayout);
        this.oViewPager = oRootView.findViewById(R.id.x_oViewPager);
        // Both tabs exist before the adapter is built, and the adapter receives the TabLayout.
        this.oTabLayout.addTab(
                        this.oTabLayout.newTab().setText(
                                Application.String.BRSRTCRESULT__SET_MESSAGE_WASTE));
        this.oTabLayout.addTab(
                this.oTabLayout.newTab().setText(
                        Application.String.BRSRTCRESULT__SET_MESSAGE_VALUE));

        this.oPagerAdapter =
                new BRSRTCResultFPAdapter(
                        this.oCalculation,
                        this.oTabLayout,
                        getChildFragmentManager());
        this.oViewPager.setAdapter(this.oPagerAdapter);
        // The page listener moves the tab indicator on swipe, and the tab listener below moves the
        // pager on tap, keeping both in step in either direction.
        this.oViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                this.oTabLayout));
        this.oTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                BRSRTCResultsDialogFragment.this.oViewPager.setCurrentItem(tab.getPosition());
            }//onTabSelected

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}//onTabUnselected

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}//onTabReselected
        });
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a save's progress dialog is still on screen, repeated taps start no second
                // save.
                if(BRSRTCResultsDialogFragment.this.oPDialog != null && BRSRTCResultsDialogFragment.this.oPDialog.isShowing()){
                    return;
                }//if(null != oPDialog)

                BRSRTCResultsDialogFragment.this.oPDialog =
                        ProgressDialogController.create(
                                Application.String.BRSRTCRESULT__SET_MESSAGE_DIALOG_SAVE_IN_PROGRESS);
                // A null progress dialog is only skipped; the save still runs.
                if(BRSRTCResultsDialogFragment.this.oPDialog != null){
                    BRSRTCResultsDialogFragment.this.oPDialog.show();
                }//if((null != oPDialog))

                ThreadController.runOnBackground(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Input and output points are paired by array index.
                                BRSRTPairPointModel[] vInputPoints =
                                        BRSRTCResultsDialogFragment.this.oCalculation.getPoints();
                                BRSRTPairPointModel[] vOutputPoints =
                                        BRSRTCResultsDialogFragment.this.oCalculation.applyDifferences2Points();
                                // With no output points the database step is skipped, and the
                                // preferences are still updated from resolve.
                                if(vOutputPoints != null){
                                    // If no transaction can start, nothing is written, the status
                                    // stays UNKNOWN and the dialog stays open.
                                    if(!BRSRTCResultsDialogFragment.this.oSQLDB.beginTransaction()){
                                        ThreadController.runOnForeground(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(BRSRTCResultsDialogFragment.this.oPDialog != null){
                                                            BRSRTCResultsDialogFragment.this.oPDialog.dismiss();
                                                        }//if((BRSRTCResultsDialogFragment.this.oPDialog != null))
                                                    }//run
                                                });
                                        return;
                                    }//if(!this.oSQLDB.beginTransaction())

                                    for(int i=0; i<vInputPoints.length; i++){
                                        BRSRTPairPointModel oInputPoint = vInputPoints[i];
                                        // Example: input IDs [4, 0, 7] with output IDs [4, 0, 9].
                                        // Index 0 is written. Index 1 is skipped because its ID is
                                        // below 1. Index 2 is skipped because 7 differs from 9.
                                        if(oInputPoint == null || oInputPoint.getID() < 1){
                                            continue;
                                        }//if((oInputPoint == null))

                                        // An output array shorter than the input leaves the extra
                                        // inputs unwritten.
                                        if(!ArrayUtils.isValidIndex(vOutputPoints, i)){
                                            continue;
                                        }//if(!ArrayUtils.isValidIndex(vOutputPoints, i))

                                        BRSRTPairPointModel oOutputPoint = vOutputPoints[i];
                                        if(oOutputPoint == null || oOutputPoint.getID() != oInputPoint.getID()){
                                            continue;
                                        }//if((oOutputPoint == null || oOutputPoint.getID() != oInputPoint.getID()))

                                        // Both updates must succeed for each written point; one
                                        // failure rolls back every point written in this
                                        // transaction and ends the save with the dialog still
                                        // open.
                                        if(
                                                !BRSRTPairPointDBHelper.editStatus(
                                                        BRSRTCResultsDialogFragment.this.oBRSRTPairPointDBController,
                                                        oInputPoint,
                                                        BRSRTPairPointModel.EStatus.COMPLETED) ||
                                                !BRSRTPairPointDBHelper.editDifferenceCartesianPoint(
                                                    BRSRTCResultsDialogFragment.this.oBRSRTPairPointDBController,
                                                    oInputPoint,
                                                    oOutputPoint.getDifferenceCartesianPoint())
                                        ){
                                            BRSRTCResultsDialogFragment.this.oSQLDB.rollbackTransaction();
                                            ThreadController.runOnForeground(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(BRSRTCResultsDialogFragment.this.oPDialog != null){
                                                                BRSRTCResultsDialogFragment.this.oPDialog.dismiss();
                                                            }//if((BRSRTCResultsDialogFragment.this.oPDialog != null))
                                                        }//run
                                                    });
                                            return;
                                        }//if(!editStatus || !editDifferenceCartesianPoint)

                                    }//for

                                    // The commit comes before resolve, so the points stay saved
                                    // even if resolve then returns null.
                                    BRSRTCResultsDialogFragment.this.oSQLDB.commitTransaction();
                                }//if(vOutputPoints != null)

                                RSRTBaricentricResultModel oRSRTBResult =
                                        BRSRTCResultsDialogFragment.this.oCalculation.resolve();
                                // After a null resolve the committed points remain, the status
                                // stays UNKNOWN and this dialog stays open.
                                if(oRSRTBResult == null){
                                    ThreadController.runOnForeground(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(BRSRTCResultsDialogFragment.this.oPDialog != null){
                                                        BRSRTCResultsDialogFragment.this.oPDialog.dismiss();
                                                    }//if((BRSRTCResultsDialogFragment.this.oPDialog != null))
                                                }//run
                                            });
                                    return;
                                }//if(null == oRSRTBResult)

                                PointGmtModel oBCRResultPoint = oRSRTBResult.getTranslationPoint();
                                BRSRotoTranslationPreferencesModel oBRSRTPreferences =
                                        BRSRTCResultsDialogFragment.this.currentBook.getPreferences().getReferenceSystemPreferences().getRotoTranslationPreferences();

                                // These preference changes are only in memory until
                                // editBPreferences below persists them.
                                oBRSRTPreferences.setRotationAngle(oRSRTBResult.getRotationAngle());
                                // The point returned by the blend receives the resolved
                                // translation point's Z.
                                PointBlender.blend(
                                        oBCRResultPoint,
                                        PointAligner.align(
                                                oBCRResultPoint,
                                                oBRSRTPreferences.getTranslationPoint()))
                                        .setZ(oBCRResultPoint.getZ());

                                oBRSRTPreferences.setScaleFactor(oRSRTBResult.getScaleFactor());

                                // Persists in a separate background task under the shared book
                                // lock, so it may finish after this dialog closes.
                                BRSRTCResultsDialogFragment.this.editBPreferences();

                                // Set before the dismiss is posted, so code reacting to the
                                // dismissal reads POINTS_SAVED from getStatus.
                                BRSRTCResultsDialogFragment.this.vStatus = EStatus.POINTS_SAVED;
                                ThreadController.runOnForeground(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                if(BRSRTCResultsDialogFragment.this.oPDialog != null){
                                                    BRSRTCResultsDialogFragment.this.oPDialog.dismiss();
                                                }//if((BRSRTCResultsDialogFragment.this.oPDialog != null))
                                                // Closing here also runs any dismiss listener set
                                                // through ADialogFragment.
                                                BRSRTCResultsDialogFragment.this.dismiss();
                                            }//run
                                        });
                            }//run
                        });

            }//onClick
        });

    }//onViewCreated
    //############################

    //##########GETTERS##########
    public EStatus getStatus(){
        // Read after dismissal to tell a completed save from a plain close.
        return vStatus;
    }//public EStatus getStatus
    //###########################

}//class
