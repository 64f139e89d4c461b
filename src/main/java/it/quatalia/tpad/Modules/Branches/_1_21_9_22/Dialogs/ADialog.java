/*
 * A base Android dialog that, at construction, pulls app-wide state from Application and Module:
 * preferences, the shared-preference controller, the radio controller and the software handler.
 * The constructor dismisses the dialog at once if the context or any of that state is missing.
 * setContentView triggers onContentChanged, which finds the shared title, subtitle, close and
 * confirm views by id. Text and confirm-button setters store their value and push it into the
 * views straight away. Gravity, position and dim settings are only stored, and invalidate applies
 * them to the window each time show() runs. On dismiss, a child dialog hands its close request to
 * its parent.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Helpers.SharedPreferences.Preferences.PreferencesSPHelper;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Dialogs.IDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Module;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public abstract class ADialog extends Dialog
        implements IDialog {

    /**
     * Taken from Application.getActivity(), not from the constructor's context, so it can differ
     * from the context the dialog was built with.
     */
    public Activity activity;
    public Button closeButton;
    /**
     * Text sizes are in pixels; null leaves the size that the layout gives the view.
     */
    public Float subTitleTextSize;
    public Float titleTextSize;
    public View rootView;

    /**
     * True by default; false makes invalidate clear the window's dim-behind flag when the dialog
     * is shown.
     */
    public boolean behindEnabled;
    /**
     * Set by the close button. dismiss copies it into parentDialog, where getIsCloseRequested
     * reads it.
     */
    public boolean closeRequested;

    /**
     * Each has-flag records whether its value was set, so an unset gravity or position of 0 never
     * overwrites the window's own attributes.
     */
    public boolean hasGravity;
    public boolean hasPositionX;
    public boolean hasPositionY;
    public int gravity;
    public int positionX;
    public int positionY;

    public Button confirmButton;
    /**
     * False until setIsConfirmButtonVisible(true), so show() hides the confirm layout unless this
     * was set.
     */
    public boolean confirmButtonVisible;
    public MaterialRippleLayout confirmButtonLayout;
    public String confirmButtonText;
    public String subTitleText;
    public String titleText;

    public RadioController radioController;
    public gsSoftwareHandler softwareHandler;
    public PreferencesModel preferences;
    public Resources resources;
    public SharedPreferencesController spController;
    public TextView subTitleView;
    public TextView titleView;

    public View.OnClickListener confirmClickListener;
    public ADialog parentDialog;

    public ADialog() {
        this(Application.getContext());
    }

    public ADialog(@Nullable Integer resId) {
        this(Application.getContext(), resId);
    }

    /**
     * If the context or app state is missing, the dialog dismisses itself and returns with every
     * other field null, including the texts. Subclass constructors still run after this returns.
     */
    public ADialog(@Nullable final Context context) {
        super(context);
        if (context == null || !Application.isSPControllerWhole() || !Application.isPreferencesWhole()) {
            dismiss();
            return;
        }
        this.radioController = Module.getRadioController();
        if (radioController == null) {
            dismiss();
            return;
        }
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Empty rather than null, so the update methods hide the title and subtitle views until
        // text is set.
        confirmButtonText = "";
        subTitleText = "";
        titleText = "";
        this.resources = context.getResources();
        this.activity = Application.getActivity();
        this.spController = Application.getSPController();
        this.preferences = Application.getPreferences();
        this.softwareHandler = Application.getGSSoftwareHandler();
        this.behindEnabled = true;
    }

    public ADialog(@Nullable final Context context, @Nullable final Integer resId) {
        this(context);
        if (resId == null) {
            dismiss();
            return;
        }
        // Triggers onContentChanged, which looks up the standard views inside this layout.
        setContentView(resId);
    }

    /**
     * Runs only from show(). It first pushes the stored texts into the views, then sizes the
     * window from the root view's layout params. Both axes MATCH_PARENT makes the window full
     * screen and ignores outside touches. One MATCH_PARENT axis fills that axis and wraps the
     * other. Neither leaves the window size as it is.
     */
    private void invalidate() {
        updateTitle();
        updateSubTitle();
        updateConfirmButton();

        if (rootView == null) return;
        final View rootView = this.rootView;
        final ViewGroup.LayoutParams curLp = rootView.getLayoutParams();
        if (curLp == null) return;
        final Window window = getWindow();
        if (window == null) return;

        if (curLp.width == ViewGroup.LayoutParams.MATCH_PARENT && curLp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            setCanceledOnTouchOutside(false);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (curLp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (curLp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Counts changed attributes, so setAttributes runs once and only when needed. Example:
        // calling setGravity and setY beforehand gives 2, which means one write.
        int dials = 0;
        if (hasGravity) {
            layoutParams.gravity = gravity;
            dials++;
        }
        if (hasPositionX) {
            layoutParams.x = positionX;
            dials++;
        }
        if (hasPositionY) {
            layoutParams.y = positionY;
            dials++;
        }
        if (!behindEnabled) {
            // Clears only the dim bit and keeps the other window flags.
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dials++;
        }
        if (dials > 0) {
            window.setAttributes(layoutParams);
        }
    }

    /**
     * The listener goes on the ripple layout, not on the inner button. When the layout is visible
     * and the listener is null, any earlier listener stays attached; when it is hidden, the
     * listener is removed. The button text is set in both cases.
     */
    public final void updateConfirmButton() {

        if (confirmButtonLayout != null) {

            if (confirmButtonVisible) {
                confirmButtonLayout.setVisibility(View.VISIBLE);
                if (confirmClickListener != null) {
                    MaterialRippleLayoutUtils.setOnClickListener(confirmButtonLayout, confirmClickListener);
                }
            } else {
                confirmButtonLayout.setVisibility(View.GONE);
                confirmButtonLayout.setOnClickListener(null);
            }

        }

        if (confirmButton != null) {
            confirmButton.setText(confirmButtonText);
        }

    }

    @Override
    public void dismiss() {
        if (parentDialog != null) {
            parentDialog.closeRequested = closeRequested;
        }
        super.dismiss();
    }

    public final void updateSubTitle() {
        if (subTitleView == null) {
            return;
        }
        // Whitespace-only text counts as empty and hides the view; the text is still assigned.
        subTitleView.setVisibility(!StringUtils.isNullOrEmptyOrWhiteSpace(subTitleText) ? View.VISIBLE : View.GONE);
        subTitleView.setText(subTitleText);
        if (subTitleTextSize != null) {
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
        }
    }

    public final void updateTitle() {
        if (titleView == null) {
            return;
        }
        titleView.setVisibility(!StringUtils.isNullOrEmptyOrWhiteSpace(titleText) ? View.VISIBLE : View.GONE);
        titleView.setText(titleText);
        if (titleTextSize != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        final ViewGroup contentView = findViewById(android.R.id.content);
        titleView = findViewById(R.id.x_tvTitle);
        subTitleView = findViewById(R.id.x_tvSubTitle);
        closeButton = findViewById(R.id.x_bttClose);
        confirmButtonLayout = findViewById(R.id.x_mrlConfirmButton);
        confirmButton = findViewById(R.id.x_bttConfirm);
        if (contentView != null) {
            this.rootView = contentView.getChildAt(0);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag is set first so that dismiss() passes true to the parent.
                    setCloseRequested(ADialog.this, true);
                    dismiss();
                }
            });
        }
    }

    /**
     * Fires whatever listener updateConfirmButton placed on the ripple layout. While the layout is
     * hidden that listener has been removed, so nothing runs.
     */
    public void performClickOnConfirmButton() {
        if (confirmButtonLayout == null) return;
        confirmButtonLayout.performClick();
    }

    /**
     * Saves the shared preferences model on a background thread and returns before the write
     * finishes.
     */
    public void putPreferences() {
        if (spController == null || preferences == null) return;
        ThreadController.runOnBackground(new Runnable() {

            @Override
            public void run() {
                PreferencesSPHelper.put(spController, preferences);
            }
        });
    }

    /**
     * Only stores the value; invalidate applies it at the next show().
     */
    public ADialog setBehindEnabled(@Nullable final Boolean behindEnabled) {
        this.behindEnabled = BooleanUtils.parseToNotNullable(behindEnabled);
        return this;
    }

    public ADialog setConfirmButtonText(@Nullable final String confirmButtonText) {
        this.confirmButtonText = StringUtils.parseToNotNullable(confirmButtonText);
        updateConfirmButton();
        return this;
    }

    /**
     * Like setX and setY, this only stores the value and marks it set. A dialog that is already
     * showing is not updated until show() runs again.
     */
    public ADialog setGravity(@Nullable Integer gravity) {
        this.gravity = IntegerUtils.parseToNotNullable(gravity);
        this.hasGravity = true;
        return this;
    }

    public ADialog setIsConfirmButtonVisible(@Nullable final Boolean isConfirmButtonVisible) {
        this.confirmButtonVisible = BooleanUtils.parseToNotNullable(isConfirmButtonVisible);
        updateConfirmButton();
        return this;
    }

    public ADialog setOnConfirmButtonClickListener(@Nullable final View.OnClickListener onConfirmButtonClickListener) {
        this.confirmClickListener = onConfirmButtonClickListener;
        updateConfirmButton();
        return this;
    }

    public ADialog setSubTitle(@Nullable String subTitle) {
        this.subTitleText = StringUtils.parseToNotNullable(subTitle);
        updateSubTitle();
        return this;
    }

    public ADialog setSubTitleTextSize(@Nullable Float subTitleTextSize) {
        this.subTitleTextSize = subTitleTextSize;
        updateSubTitle();
        return this;
    }

    public ADialog setTitle(
            @Nullable String title) {
        this.titleText = StringUtils.parseToNotNullable(title);
        updateTitle();
        return this;
    }

    public ADialog setTitleTextSize(
            @Nullable Float titleTextSize) {
        this.titleTextSize = titleTextSize;
        updateTitle();
        return this;
    }

    public ADialog setX(@Nullable Integer x) {
        this.positionX = IntegerUtils.parseToNotNullable(x);
        this.hasPositionX = true;
        return this;
    }

    public ADialog setY(@Nullable Integer y) {
        this.positionY = IntegerUtils.parseToNotNullable(y);
        this.hasPositionY = true;
        return this;
    }

    @Override
    public void show() {
        invalidate();
        super.show();
    }

    public Activity getActivity() {
        return activity;
    }

    public gsSoftwareHandler getGSSoftwareHandler() {
        return this.softwareHandler;
    }

    public boolean getIsCloseRequested() {
        return this.closeRequested;
    }

    public boolean getIsConfirmButtonVisible() {
        return confirmButtonVisible;
    }

    public PreferencesModel getPreferences() {
        return preferences;
    }

    public RadioController getRadioController() {
        return this.radioController;
    }

    /**
     * Returns the resources of the constructor's context, or null if the constructor returned
     * early.
     */
    public Resources getResources() {
        return this.resources;
    }

    @Nullable
    public View getRoot() {
        return this.rootView;
    }

    public SharedPreferencesController getSPController() {
        return spController;
    }

    public String getSubTitle() {
        return subTitleText;
    }

    public String getTitle() {
        return titleText;
    }

    /**
     * Returns the value passed in, unchanged.
     */
    public static boolean setCloseRequested(
            ADialog dialog, boolean closeRequested) {
        dialog.closeRequested = closeRequested;
        return closeRequested;
    }

    public static SharedPreferencesController spControllerOf(ADialog dialog) {
        return dialog.spController;
    }

    public static PreferencesModel preferencesOf(ADialog dialog) {
        return dialog.preferences;
    }

    /**
     * Must be set before this dialog is dismissed for the close flag to reach the parent.
     */
    public void setParent(ADialog parentDialog) {
        this.parentDialog = parentDialog;
    }
}
