/*
 * Base activity for hidden screens that wraps a subclass layout with a shared action bar and
 * window setup. A subclass calls setContentView, which sets the window flags, finds the bar views
 * by fixed ids, wires the back and close buttons and then calls refreshActionBar. Titles are kept
 * per screen layout in actionBarTitles, and the button choice is kept in actionButtonStyle. The
 * setters work before or after setContentView, because each stores its value and refreshActionBar
 * applies it only once the views exist. setSkipPortraitOrientationAdjusts has effect only if
 * called before setContentView.
 */
package it.quatalia.tpad.Activities.AppCompats.Hiddens;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.WindowUtils;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.DeviceUtils;
import it.quatalia.tpad.Utils.ScreenUtils;

import java.util.HashMap;

public abstract class AHiddenAppCompatActivity extends AAppCompatActivity {

    /**
     * Titles keyed by screen layout; the ESLayout.UNKNOWN entry is the fallback for any layout
     * without a usable title of its own.
     */
    public HashMap<ESLayout,String> actionBarTitles = new HashMap<>();
    /**
     * Which bar button is shown; onCreate sets BACK, and refreshActionBar turns null into UNKNOWN,
     * which hides both buttons.
     */
    public EActionButtonStyle actionButtonStyle;
    public GridLayout contentLayout;
    public TextView titleView;
    public ImageView backButton;
    public Button closeButton;
    /**
     * Read only inside setContentView, so changing it afterwards leaves the window as it was set
     * up.
     */
    public boolean skipPortraitAdjusts;

    // -------------------------------------------------------
    // #region Gestori delle azioni della barra
    // -------------------------------------------------------

    public enum EActionButtonStyle {
        UNKNOWN,
        BACK,
        CLOSE;

        public static EActionButtonStyle[] allStyles() {
            return new EActionButtonStyle[] { UNKNOWN, BACK, CLOSE };
        }

    }

    /**
     * Shows at most one button: both are hidden first, then only the one matching the style is
     * made visible. The title is looked up for the current layout, then for the UNKNOWN fallback,
     * then empty; e.g. with UNKNOWN mapped to "Info" and NORMAL to "Info S", a NORMAL screen shows
     * "Info S" and every other layout shows "Info".
     */
    public final void refreshActionBar() {
        // Before setContentView both views are null, so this part is skipped and the stored style
        // waits for a later refresh.
        if(this.backButton != null && this.closeButton != null) {
            if(this.actionButtonStyle == null) this.actionButtonStyle = EActionButtonStyle.UNKNOWN;

            this.backButton.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.GONE);

            if(this.actionButtonStyle == EActionButtonStyle.BACK) this.backButton.setVisibility(View.VISIBLE);
            if(this.actionButtonStyle == EActionButtonStyle.CLOSE) this.closeButton.setVisibility(View.VISIBLE);
        }

        if(this.titleView == null) return;

        ESLayout layout = ScreenUtils.getLayout();
        String title = this.getActionBarTitle(layout);
        // A blank layout-specific title counts as absent and falls back to the UNKNOWN entry.
        if(StringUtils.isNullOrEmptyOrWhiteSpace(title)) title = this.getActionBarTitle();
        if(title == null) title = "";

        this.titleView.setText(title);
    }

    public AHiddenAppCompatActivity setActionBarTitle(String title) { return this.setActionBarTitle(title, ESLayout.UNKNOWN); }
    /**
     * Stores the title under its layout and refreshes at once; returns this so calls can be
     * chained.
     */
    public AHiddenAppCompatActivity setActionBarTitle(String title, ESLayout layout) { this.actionBarTitles.put(layout, StringUtils.parseToNotNullable(title)); this.refreshActionBar(); return this; }
    @Nullable public String getActionBarTitle() { return this.getActionBarTitle(ESLayout.UNKNOWN); }
    @Nullable public String getActionBarTitle(ESLayout layout) { return this.actionBarTitles.get(layout); }

    public EActionButtonStyle getActionButtonStyle() { return this.actionButtonStyle; }

    /**
     * A null style is stored as given and becomes UNKNOWN on the next refresh that finds both
     * buttons.
     */
    public AHiddenAppCompatActivity setActionButtonMode(EActionButtonStyle style) { this.actionButtonStyle = style; this.refreshActionBar(); return this; }

    // #endregion

    // -------------------------------------------------------
    // #region Impostazioni
    // -------------------------------------------------------

    public AHiddenAppCompatActivity setSkipPortraitOrientationAdjusts(Boolean skip) {
        this.skipPortraitAdjusts = BooleanUtils.parseToNotNullable(skip);

        return this;
    }

    // #endregion

    // -------------------------------------------------------
    // #region Cicli di vita
    // -------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default set after the parent setup, so a subclass that wants another style must set it
        // after calling super.onCreate.
        this.actionButtonStyle = EActionButtonStyle.BACK;

        this.setSkipRegisterNetworkBroadcastReceiver(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Phone layouts are locked to portrait.
        if(DeviceUtils.isPhoneLayout()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Window features have to be requested before content is added, which is why these calls
        // come ahead of super.setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        if (!this.skipPortraitAdjusts && DeviceUtils.isPortraitOrientation()) {
            // In portrait the content is drawn under the status and navigation bars; the padding
            // added below keeps it clear of the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        super.setContentView(layoutResID);

        // These lookups return null when the subclass layout lacks the id; every later use of
        // these fields checks for null.
        this.contentLayout = findViewById(R.id.x_oGridLayout);
        this.backButton = findViewById(R.id.x_ivBack);
        this.closeButton = findViewById(R.id.x_bttClose);
        this.titleView = findViewById(R.id.x_tvTitle);

        if(!this.skipPortraitAdjusts && this.contentLayout != null && DeviceUtils.isPortraitOrientation()) {
            Integer statusBarHeight = WindowUtils.getStatusBarHeight();
            if(statusBarHeight != null) {
                // Adds the status bar height to the existing top padding, e.g. 16 px padding with
                // a 24 px bar gives 40 px.
                this.contentLayout.setPadding(
                        this.contentLayout.getPaddingLeft(),
                        this.contentLayout.getPaddingTop() + statusBarHeight,
                        this.contentLayout.getPaddingRight(),
                        this.contentLayout.getPaddingBottom());
            }
        }

        if(this.backButton != null) {
            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back closes only this screen.
                    AHiddenAppCompatActivity.this.finish();
                }
            });
        }
        if(this.closeButton != null) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finishAffinity also finishes the activities below this one in the task that
                    // share its affinity.
                    AHiddenAppCompatActivity.this.finishAffinity();
                }
            });
        }

        // Applies any title or style that was set before the views were found.
        this.refreshActionBar();
    }

    // #endregion

    // -------------------------------------------------------
    // #region Eventi & Listeners (Broadcasts)
    // -------------------------------------------------------

    @Override
    public void onBackgroundRefresh() {
    }

    // #endregion

}
