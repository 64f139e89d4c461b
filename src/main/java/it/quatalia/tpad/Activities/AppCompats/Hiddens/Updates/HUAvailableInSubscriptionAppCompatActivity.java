/*
 * Shows an update screen for a pending update held by Application, but only when
 * Application.isGSSHUpdate2ConsumeWhole() is true; otherwise the activity closes before any layout
 * is set. onCreate takes the update with Application.consumeGSSHUpdate(), binds the layout's
 * views, and fills the labels from Application.String and the new release and size from the
 * update. It then wires two ripple buttons: continue starts the module launcher activity and
 * finishes this one, while upgrade opens the Play Store view for this package and leaves the
 * activity open. The action bar title is set through refreshActionBarTitle both at the end of
 * onCreate and on every onBackgroundRefresh.
 */
package it.quatalia.tpad.Activities.AppCompats.Hiddens.Updates;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gssoftwarehandler.Models.Updates.UpdateModel;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.AHiddenAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.IntentController;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class HUAvailableInSubscriptionAppCompatActivity extends AHiddenAppCompatActivity {

    /**
     * Update taken from Application in onCreate; its release and size fill the new-release and
     * size texts.
     */
    public UpdateModel update;
    public TextView messageText;
    public TextView currentVersionText;
    public TextView newVersionText;
    public TextView sizeText;
    public Button updateButton;
    public TextView policiesMessageText;
    public MaterialRippleLayout continueRipple;

    public SharedPreferencesController preferencesController;
    public MaterialRippleLayout upgradeRipple;

    public GridLayout appBarLayout;
    public TextView currentReleaseText;
    public TextView newReleaseText;
    public TextView newSizeText;
    public ImageView logoImage;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check runs before consumeGSSHUpdate, so when it fails nothing is consumed and no
        // layout is inflated. The return keeps the rest of onCreate from looking up views that
        // were never set.
        if (!Application.isGSSHUpdate2ConsumeWhole()) {
            finish();
            return;
        }

        this.update = Application.consumeGSSHUpdate();

        this.preferencesController = this.getSPController();

        this.setSkipPortraitOrientationAdjusts(true);
        this.setActionButtonMode(EActionButtonStyle.CLOSE);

        this.setContentView(R.layout.app_compat_activity__hidden__update_available_in_subscription);


        upgradeRipple = (MaterialRippleLayout) this.findViewById(R.id.x_mrlUpgrade);

        messageText = (TextView)this.findViewById(R.id.app_compat_activity__hidden__update_available_in_subscription__tv_1);
        policiesMessageText = (TextView)this.findViewById(R.id.APP_COMPACT_ACTIVITY_HIDDEN_POLICIES_ACCEPTANCE__MESSAGE);

        continueRipple = (MaterialRippleLayout)this.findViewById(R.id.x_mrlContinue);

        currentReleaseText = (TextView)this.findViewById(R.id.x_tvCurrentRelease);
        newReleaseText = (TextView)this.findViewById(R.id.x_tvNewRelease);
        newSizeText = (TextView) this.findViewById(R.id.x_tvNewSize);

        appBarLayout = (GridLayout) this.findViewById(R.id.x_glAppBarLayout);
        // The logo is looked up inside the app bar grid, not the whole content view.
        logoImage = (ImageView)appBarLayout.findViewById(R.id.x_ivLogo);

        // The current release is a fixed literal, not read from the installed package, while the
        // new release comes from the update.
        currentReleaseText.setText("6.26.05.20");
        newReleaseText.setText(update.getRelease());


        this.currentVersionText = (TextView)this.findViewById(R.id.APP_COMPAT_ACTIVITY_HIDDEN_UPDATE_AVAILABLE_SUBSCRIPTION_VERSIONE_ATTUALE);
        this.currentVersionText.setText(Application.String.APP_COMPAT_ACTIVITY_HIDDEN_UPDATE_AVAILABLE_SUBSCRIPTION_VERSIONE_ATTUALE);

        this.messageText.setText(Application.String.app_compat_activity__hidden__update_available_in_subscription__tv_1);
        this.policiesMessageText.setText(Application.String.APP_COMPACT_ACTIVITY_HIDDEN_POLICIES_ACCEPTANCE__MESSAGE);

        this.newVersionText = (TextView)this.findViewById(R.id.APP_COMPAT_ACTIVITY_HIDDEN_UPDATE_AVAILABLE_SUBSCRIPTION_NUOVA_VERSIONE);
        this.newVersionText.setText(Application.String.APP_COMPAT_ACTIVITY_HIDDEN_UPDATE_AVAILABLE_SUBSCRIPTION_NUOVA_VERSIONE);
        this.sizeText = (TextView)this.findViewById(R.id.APP_COMPAT_ACTIVITY_HIDDEN_UPDATE_AVAILABLE_SUBSCRIPTION_DIMENSIONI);
        this.sizeText.setText(Application.String.APP_COMPAT_ACTIVITY_HIDDEN_UPDATE_AVAILABLE_SUBSCRIPTION_DIMENSIONI);

        this.updateButton = (Button)this.findViewById(R.id.APP_COMPAT_ACTIVITY_HIDDEN_UPDATE_AVAILABLE_SUBSCRIPTION_AGGIORNA);
        this.updateButton.setText(Application.String.APP_COMPAT_ACTIVITY_HIDDEN_UPDATE_AVAILABLE_SUBSCRIPTION_AGGIORNA);

        String size = update.getSize();

        // A null or empty size shows the placeholder "Non disp." instead; any other value is shown
        // as given.
        newSizeText.setText((StringUtils.isNullOrEmpty(size)) ? "Non disp." : size);

        MaterialRippleLayoutUtils.setOnClickListener(continueRipple, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves for the launcher and finishes, so back does not return to this screen.
                HUAvailableInSubscriptionAppCompatActivity.this.startAppCompatActivity(Application.getModuleLauncherClass());
                HUAvailableInSubscriptionAppCompatActivity.this.finish();
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(upgradeRipple, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the store view built from this app's own package name; this activity is
                // not finished, so it stays underneath.
                ActivityController.start(IntentController.createViewForGooglePlayStore(getPackageName()));

            }
        });

        this.refreshActionBarTitle();

    }


    @Override
    public void onBackgroundRefresh() {
        // Sets the title again from Application.String each time a background refresh runs.
        this.refreshActionBarTitle();

    }

    /**
     * Does not set the title directly but posts a Runnable through
     * ThreadController.runOnForeground, so the same call serves both onCreate and
     * onBackgroundRefresh.
     */
    public final void refreshActionBarTitle() {

        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                HUAvailableInSubscriptionAppCompatActivity.this.setActionBarTitle(Application.String.HUAVAILABLEINSUBSCRIPTIONAPPCOMPATACTIVITY_AGGIORNAMENTO_TPAD);

            }
        });

    }

}
