/*
 * Base for settings screens that replaces the toolbar's built-in title with an inflated bar
 * holding a back button and a title text. Titles are kept per ESLayout in a map, with the
 * ESLayout.UNKNOWN entry acting as the default that the one-argument getter and setter use.
 * setContentView wires the toolbar and custom bar. Titles set before it, or on a layout without a
 * toolbar, are stored but not shown until titleText exists.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.ScreenUtils;

import java.util.HashMap;

public abstract class ASettingsAppCompatActivity extends AAppCompatActivity {

    public Toolbar toolbar;
    public ActionBar actionBar;
    public View actionBarView;
    public ImageView backButton;
    public ImageView logoImage;
    public TextView titleText;
    public PopupMenu optionsMenu;

    /**
     * Values go through StringUtils.parseToNotNullable on write; a key with no entry reads back as
     * null.
     */
    public HashMap<ESLayout, String> titlesByLayout = new HashMap<>();

    @Override
    public void onBackgroundRefresh() {}

    public final void refreshTitleText() {
        // Quiet no-op before setContentView has found a toolbar; the stored titles stay in the
        // map.
        if (titleText == null) {
            return;
        }

        final String title;
        String tempTitle = this.getActionBarTitle(ScreenUtils.getLayout());
        // Example: with UNKNOWN="Nuovo aggiornamento" and NORMAL="Nuovo agg.", a NORMAL screen
        // shows "Nuovo agg.", while other layouts find no entry, or a blank one, and fall back to
        // the full title.
        if (StringUtils.isNullOrEmptyOrWhiteSpace(tempTitle)) {
            tempTitle = this.getActionBarTitle();
        }
        title = tempTitle;

        // Shows an empty string when neither lookup produced a title.
        this.titleText.setText(title != null ? title : "");
    }

    @Nullable
    public String getActionBarTitle() {
        return this.getActionBarTitle(ESLayout.UNKNOWN);
    }

    public ASettingsAppCompatActivity setActionBarTitle(String title) {
        return this.setActionBarTitle(title, ESLayout.UNKNOWN);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Sets only the light-status-bar flag, replacing any other system UI flags passed earlier
        // through this call.
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
        //Va messo prima il content view e poi la toolbar...
        super.setContentView(layoutResID);
        //Che cmq in alcuni casi non esiste...
        this.toolbar = this.findViewById(R.id.x_oToolBar);
        // Without a toolbar, actionBar, backButton and titleText stay null.
        if (this.toolbar == null) {
            return;
        }

        this.setSupportActionBar(this.toolbar);
        this.actionBar = getSupportActionBar();
        this.actionBar.setDisplayUseLogoEnabled(false);
        this.actionBar.setDisplayShowHomeEnabled(false);
        this.actionBar.setDisplayShowTitleEnabled(false);
        // Hides the default title, logo and home icon, so the custom view is all that shows.
        this.actionBar.setDisplayShowCustomEnabled(true);

        this.actionBarView = this.getLayoutInflater().inflate(
                R.layout.app_compat_activity__settings__action_bar, null);
        this.actionBar.setCustomView(this.actionBarView,
                new ActionBar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

        this.backButton = this.actionBarView.findViewById(R.id.x_ivBack);
        this.titleText = this.actionBarView.findViewById(R.id.x_tvTitle);

        // The back arrow behaves the same as the system back action.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ASettingsAppCompatActivity.this.onBackPressed();
            }
        });

        // Shows any title that was set before the custom bar existed.
        this.refreshTitleText();
    }

    @Nullable
    public String getActionBarTitle(ESLayout layout) {
        return this.titlesByLayout.get(layout);
    }

    public ASettingsAppCompatActivity setActionBarTitle(String title, ESLayout layout) {
        this.titlesByLayout.put(layout, StringUtils.parseToNotNullable(title));
        // Refreshes right away, so a title set for a layout other than the current one leaves the
        // shown text unchanged.
        this.refreshTitleText();
        return this;
    }
}
