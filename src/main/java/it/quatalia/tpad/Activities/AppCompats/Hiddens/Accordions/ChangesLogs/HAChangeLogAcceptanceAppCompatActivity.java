/*
 * Shows the changelog acceptance screen: the user can open the full changelog or accept it and go
 * on to the launcher. Accepting writes false to the preference that forces the changelog to show,
 * on a background thread, then starts the launcher activity and finishes this one. The action bar
 * title is set through the foreground runner, both when the screen is created and on every
 * onBackgroundRefresh call.
 */
package it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.ChangesLogs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.AHiddenAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class HAChangeLogAcceptanceAppCompatActivity extends AHiddenAppCompatActivity {
    public MaterialRippleLayout seeLayout;
    public MaterialRippleLayout acceptLayout;
    public TextView useConditionText;
    public TextView firstText;
    public TextView secondText;
    public Button acceptButton;
    /**
     * Taken from the base class in onCreate; the accept listener writes through it.
     */
    public SharedPreferencesController preferencesController;

    /**
     * Taken from the base class in onCreate; it is not used anywhere else in this class.
     */
    public gsSoftwareHandler softwareHandler3;

    public final void updateTitle(){
        // The title is set inside ThreadController.runOnForeground instead of directly, and the
        // same path serves onCreate and onBackgroundRefresh.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                setActionBarTitle( Application.String.HACHANGELOGACCEPTANCECOMPACTACTIVITY_AGGIORNAMENTO_TPAD );
            }
        });
    }//End updateTitle()

    //**********************************************************************************************
    // Override

    @CallSuper
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        // Sw handler
        this.softwareHandler3 = getGSSoftwareHandler();
        // Assigned before the listeners are set, because the accept listener reads
        // preferencesController when it runs.
        this.preferencesController = getSPController();

        // Applied before setContentView, together with the close-style action button.
        setSkipPortraitOrientationAdjusts(true);
        // Base config
        setActionButtonMode( EActionButtonStyle.CLOSE);

        // Layout
        setContentView( R.layout.app_compat_activity__hidden__change_log_acceptance );

        // Retrieve views
        this.seeLayout = findViewById( R.id.x_mrlSee );
        this.acceptButton = findViewById( R.id.app_compat_activity__hidden__change_log_acceptance__content__btt_3 );
        this.useConditionText = findViewById(R.id.ACTIVITY_SETTING_APP__USE_CONDICTION);
        this.firstText = findViewById(R.id.app_compat_activity__hidden__change_log_acceptance__content__tv_1);
        this.secondText = findViewById(R.id.app_compat_activity__hidden__change_log_acceptance__content__tv_0);
        this.acceptLayout = findViewById( R.id.x_mrlAccept );

        // Set(s) Listener(s)
        MaterialRippleLayoutUtils.setOnClickListener( this.seeLayout, new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Opens the changelog activity supplied by Application; this screen stays open
                // behind it.
                startAppCompatActivity( Application.getModuleHAChangeLogClass() );
            }
        } );

        MaterialRippleLayoutUtils.setOnClickListener( this.acceptLayout, new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Setting the flag to false records acceptance; the write runs on a
                        // background thread and is not awaited before the launcher starts.
                        preferencesController.putBoolean("DApplication.SharedPreference.Key.FORCE_CHANGELOG_TO_SHOW", false );
                    }
                });
                startAppCompatActivity( Application.getModuleLauncherClass() );
                // Finishing removes this screen from the back stack, so pressing back in the
                // launcher does not return to it.
                finish();
            }
        } );

        // Called after the views are found and the listeners are set, so the title is in place
        // when the screen first appears.
        updateTitle();
    }//End onCreate( Bundle savedInstanceState )


    @Override
    public void onBackgroundRefresh() {
        // Sets the title again through the same foreground path.
        updateTitle();
    }

}//End HAChangeLogAcceptanceAppCompatActivity
