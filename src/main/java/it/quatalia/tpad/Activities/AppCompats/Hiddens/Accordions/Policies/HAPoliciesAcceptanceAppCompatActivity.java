/*
 * Shows the policies acceptance screen, with links to the terms and conditions and to the privacy
 * policy and an accept action that leads to the launcher. Accepting marks the policy logs as read,
 * stores them with Application.putLogs(), starts the launcher activity and finishes this screen.
 * updateTexts fills in the labels through the foreground runner. For the connector flavor it sets
 * only a fixed title and message, so the button, privacy and conditions labels keep the text from
 * the layout.
 */
package it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.Policies;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.AHiddenAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class HAPoliciesAcceptanceAppCompatActivity extends AHiddenAppCompatActivity {
    public MaterialRippleLayout termsLayout;
    public MaterialRippleLayout privacyLayout;
    public MaterialRippleLayout acceptLayout;
    public TextView messageText;
    public TextView useConditionsText;
    public TextView privacyText;
    public Button actionButton;

    /**
     * It dereferences the view fields, so it must run only after onCreate has found them, as both
     * callers do.
     */
    public final void updateTexts(){
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                // The full set of five texts comes from Application.String; the connector branch
                // replaces only the title and message with fixed literals.
                if( !isConnectorFlavor() ){
                    setActionBarTitle(Application.String.HPOLICIES_ACCEPTANCE__TITLE );
                    messageText.setText(Application.String.APP_COMPACT_ACTIVITY_HIDDEN_POLICIES_ACCEPTANCE__MESSAGE);
                    actionButton.setText(Application.String.app_compat_activity__hidden__policies_acceptance__content__btt_3);
                    privacyText.setText(Application.String.ACTIVITY_SETTING_APP__PRIVACY);
                    useConditionsText.setText(Application.String.ACTIVITY_SETTING_APP__USE_CONDICTION);
                }else{
                    setActionBarTitle("Policy TPad Connector");
                    messageText.setText("Prima di utilizzare TPad Connector leggi attentamente e accetta i Termini e le condizioni d'uso e l'Informativa sulla privacy");
                }//End if
            }
        });
    }//End updateTexts()

    //**********************************************************************************************
    // Override

    @CallSuper
    @Override
    public void onCreate( @Nullable final Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        // Configured before the layout is set, like the close-style action button that follows.
        setSkipPortraitOrientationAdjusts(true);
        // Base config
        setActionButtonMode( EActionButtonStyle.CLOSE);

        // Layout
        setContentView( R.layout.app_compat_activity__hidden__policies_acceptance );

        // Retrieve views
        this.termsLayout = findViewById( R.id.x_mrlTermsAndUseConditions );
        this.actionButton = findViewById( R.id.app_compat_activity__hidden__policies_acceptance__content__btt_3 );
        this.privacyText = findViewById(R.id.ACTIVITY_SETTING_APP__PRIVACY);
        this.useConditionsText = findViewById(R.id.ACTIVITY_SETTING_APP__USE_CONDICTION);
        this.privacyLayout = findViewById( R.id.x_mrlPrivacyPolicy );
        this.acceptLayout = findViewById( R.id.x_mrlAcceptPolicies );
        this.messageText = findViewById( R.id.APP_COMPACT_ACTIVITY_HIDDEN_POLICIES_ACCEPTANCE__MESSAGE );

        // Set(s) Listener(s)
        MaterialRippleLayoutUtils.setOnClickListener( this.termsLayout, new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Both links open their activity on top of this one without finishing it, so back
                // returns here.
                startAppCompatActivity( HATermsAndUseConditionsAppCompatActivity.class );
            }
        } );

        MaterialRippleLayoutUtils.setOnClickListener( this.privacyLayout, new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                startAppCompatActivity( HAPrivacyPolicyAppCompatActivity.class );
            }
        } );

        MaterialRippleLayoutUtils.setOnClickListener( this.acceptLayout, new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Application.getLogs().getPoliciesLogs().setHaveBeenRead(true);
                // The read flag is set in memory first and then stored with putLogs, in that
                // order, before leaving the screen.
                Application.putLogs();
                startAppCompatActivity( Application.getModuleLauncherClass() );
                // Finishing removes this screen from the back stack, so the launcher does not lead
                // back here.
                finish();
            }
        } );

        // Called last in onCreate, once every view field has been assigned.
        updateTexts();
    }//End onCreate( Bundle savedInstanceState )


    @Override
    public void onBackgroundRefresh() {
        // Refreshes the texts through the same foreground path.
        updateTexts();
    }

}//End HAPoliciesAcceptanceAppCompatActivity
