/*
 * Shows a dialog where the user types a pole height and sees the resulting antenna height, next to
 * a picture picked from the radio model in the radio preferences. The antenna height combines the
 * typed value with the radio height stored in the relief preferences. Every edit recomputes the
 * displayed antenna height and calls invalidate, which shows the confirm button only for a
 * positive height and resizes the scroll view through updateContentHeight. Confirming parses the
 * displayed height into the value getHeight returns. While the dialog is open, configuration
 * changes reported by an IActivity host also trigger invalidate.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Antenna;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Interfaces.Activities.IActivity;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.R;

public class AHeightDialog extends ADialog {

    //region Variables*********************************************************************************

    private EditText poleHeightEdit;
    private ImageView radioModelImage;
    private TextView antennaHeightText;
    private MaterialRippleLayout confirmButtonLayout;
    private LinearLayout titleSubTitleLayout;
    private ScrollView contentScrollView;
    /**
     * Set while an updateContentHeight run is queued or waiting for its layout pass; any call made
     * meanwhile returns at once and is not replayed later.
     */
    private boolean layoutPending;
    @Nullable
    private IActivity hostActivity;
    /**
     * Id returned by the host when the configuration listener is registered, needed to unregister
     * it on dismiss; it stays null when the host activity is not an IActivity.
     */
    @Nullable
    private Integer configurationEventId;
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Read once in the constructor, so every antenna height computed while the dialog is open adds
     * this cached value and ignores later preference changes.
     */
    private double radioHeight;
    @Nullable
    private DRadio.EModel radioModel;
    private TextView poleHeightLabel;
    private TextView poleMetersLabel;
    private TextView antennaHeightLabel;
    /**
     * Stays null until the confirm button is clicked, so a dialog closed any other way reports no
     * height through getHeight.
     */
    @Nullable
    private Double confirmedHeight;
    //region Pole drawables
    @Nullable
    private Drawable emlidRsPlusPoleDrawable;
    @Nullable
    private Drawable emlidRs2PoleDrawable;
    @Nullable
    private Drawable stonexS8PoleDrawable;
    @Nullable
    private Drawable geomaxZenithPoleDrawable;
    @Nullable
    private Drawable kolidaS680PoleDrawable;
    @Nullable
    private Drawable tersusOscarPoleDrawable;
    //endregion

    //endregion

    //region Constructors******************************************************************************

    public AHeightDialog() {
        super(R.layout._2_22_4_11__dialog__antenna__height);
        /**
         * Set title, subtitle, subtitle size and confirm button text.
         */
        this.setTitle(Application.String.AHEIGHTDIALOG_SET_TITLE_HEIGTH);
        this.setSubTitle(Application.String.AHEIGHTDIALOG_SET_TITLE_HEIGTH_SUB);

        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

        this.setConfirmButtonText(Application.String.CONFERMA);

        // Retrieve pole height edit and radio model image
        poleHeightEdit = findViewById(R.id.x_etPHeight);
        radioModelImage = findViewById(R.id.x_ivRModel);

        // Retrieve antenna height text
        antennaHeightText = findViewById(R.id.x_tvHeight);

        // Retrieve other layout widgets
        titleSubTitleLayout = findViewById(R.id.x_llTitleSubTitleClose);
        confirmButtonLayout = findViewById(R.id.x_mrlConfirmButton);
        contentScrollView = findViewById(R.id.x_oScrollView);

        // Set strings
        poleHeightLabel = findViewById(R.id.ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE);
        poleHeightLabel.setText(Application.String.ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE);
        poleMetersLabel = findViewById(R.id.ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE_METERS);
        poleMetersLabel.setText(Application.String.ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE_METERS);
        antennaHeightLabel = findViewById(R.id.ACTIVITY_SETTING_ANTENNA__HEIGHT_ANTENNA);
        antennaHeightLabel.setText(Application.String.ACTIVITY_SETTING_ANTENNA__HEIGHT_ANTENNA);

        // Get preference values
        ReliefPreferencesModel reliefPreferences = getPreferences().getReliefPreferences();
        // The radio height and the initial pole and antenna heights all come from this one relief
        // preferences object read at construction.
        radioHeight = reliefPreferences.getRadioHeight();
        radioModel = getPreferences().getRadioPreferences().getModel();

        // Load pole drawables
        Resources res = getResources();
        emlidRsPlusPoleDrawable = res.getDrawable(R.drawable.emlid__reach__rs_plus__pole_without_adapter);
        emlidRs2PoleDrawable = res.getDrawable(R.drawable.emlid__reach__rs2__pole_without_adapter);
        stonexS8PoleDrawable = res.getDrawable(R.drawable.stonex__s8_s9__pole_without_adapter);
        geomaxZenithPoleDrawable = res.getDrawable(R.drawable.geomax__zenith__10_20__pole_without_adapter);
        kolidaS680PoleDrawable = res.getDrawable(R.drawable.kolida__s680__pole_without_adapter);
        // This drawable is also the fallback: the chain below shows it for any model not matched,
        // including a null model.
        tersusOscarPoleDrawable = res.getDrawable(R.drawable.tersus__oscar__pole_without_adapter);

        // Set images
        if(radioModel == DRadio.EModel.EMLID__REACH_RS_PLUS) radioModelImage.setImageDrawable(emlidRsPlusPoleDrawable);
        else if(radioModel == DRadio.EModel.EMLID__REACH_RS2) radioModelImage.setImageDrawable(emlidRs2PoleDrawable);
        else if(radioModel == DRadio.EModel.STONEX__S8 || radioModel == DRadio.EModel.STONEX__S9) radioModelImage.setImageDrawable(stonexS8PoleDrawable);
        else if(radioModel == DRadio.EModel.GEOMAX__ZENITH_10_20) radioModelImage.setImageDrawable(geomaxZenithPoleDrawable);
        else if(radioModel == DRadio.EModel.KOLIDA__S680) radioModelImage.setImageDrawable(kolidaS680PoleDrawable);
        else radioModelImage.setImageDrawable(tersusOscarPoleDrawable);

        // Set pole height and antenna height edits
        poleHeightEdit.setText(StringUtils.format(Double.valueOf(reliefPreferences.getPoleHeight())));
        // The antenna text carries an "m" suffix that invalidate and the confirm handler strip
        // with replace("m", "") before parsing, so changing the suffix means changing both places.
        antennaHeightText.setText(StringUtils.format(Double.valueOf(reliefPreferences.getAntennaHeight()), "m"));

        // Register pole height edit listener
        poleHeightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            // Runs on every keystroke: it sets the antenna text to DoubleUtils.bastardSum of the
            // parsed pole text and radioHeight, with the "m" suffix, then calls invalidate so the
            // button and layout follow the new value.
            @Override
            public void afterTextChanged(Editable s) {

                // sanity check
                if (s == null) return;

                // Set new antenna height
                antennaHeightText.setText(StringUtils.format(Double.valueOf(DoubleUtils.bastardSum(DoubleUtils.parse(s.toString()), Double.valueOf(radioHeight))), "m"));

                // Invalidate
                invalidate();
            }
        });

        // Register confirm button click listener to dismiss dialog
        this.setOnConfirmButtonClickListener(new View.OnClickListener(){
            // Reads the height back from the displayed text rather than recomputing it, e.g.
            // "1.85m" becomes "1.85" and then 1.85, so the stored value always matches what the
            // user saw.
            @Override
            public void onClick(View v) {

                // Set confirmed height
                confirmedHeight = DoubleUtils.parseToNotNullable(antennaHeightText.getText().toString().replace("m", ""));

                // Dismiss this dialog
                dismiss();
            }
        });

        // Assign host activity if it implements IActivity
        Activity activity = this.getActivity();
        // Only an IActivity host exposes configuration-change events, so with any other activity a
        // rotation or resize does not re-run invalidate.
        if(activity instanceof IActivity) {
            this.hostActivity = (IActivity) activity;
        }

        // Assign configuration changed event if host is assigned
        if(hostActivity != null) {
            // The returned id is kept in configurationEventId so that the dismiss wrapper can
            // remove this listener from the host again.
            this.configurationEventId = hostActivity.addEditOnConfigurationChangedEvent(new AEventTModel<Configuration>() {
                @Override
                public boolean dispatch(Configuration argument) {

                    // Invalidate layout
                    invalidate();

                    return true;
                }
            });
        }

        // Create layoutChangeListener and add it to contentScrollView
        layoutChangeListener = new View.OnLayoutChangeListener() {
            // Removing itself before updateContentHeight changes layout params keeps that change
            // from feeding straight back into this listener; the posted re-add restores it only
            // after the current UI message has finished.
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Remove onLayoutChange listener from contentScrollView
                contentScrollView.removeOnLayoutChangeListener(layoutChangeListener);

                // Update content height
                updateContentHeight(Boolean.FALSE);

                // Post runnable to re-add layout onLayoutChangeListener (to avoid re-entrant loop).
                contentScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        contentScrollView.addOnLayoutChangeListener(layoutChangeListener);
                    }
                });
            }
        };
        // Registered before the first invalidate, so later layout changes of the scroll view
        // request the computed fixed height instead of WRAP_CONTENT.
        contentScrollView.addOnLayoutChangeListener(layoutChangeListener);

        // Invalidate layout
        invalidate();
    }

    //endregion

    //region Actions***********************************************************************************

    private void invalidate() {

        // Check if confirmButton should be hidden or shown
        this.setIsConfirmButtonVisible(DoubleUtils.parseToNotNullable(antennaHeightText.getText().toString().replace("m", "")) > 0);

        // Update content height
        updateContentHeight(Boolean.TRUE);
    }

    /**
     * With areAllVisible true the scroll view goes back to WRAP_CONTENT. With false it gets the
     * root height minus the title block and confirm button and their vertical margins, e.g. root
     * 1200 px, title 150 px with 8 px margins and button 120 px with 16 px margins give 1200 - 150
     * - 16 - 120 - 32 = 882 px.
     */
    private void updateContentHeight(Boolean areAllVisible) {
        // The flag blocks overlapping runs; the one-shot listener below clears it after the next layout.
        if(layoutPending) return;
        layoutPending = true;

        // Expand rootView to relay out
        View rootView = this.getRoot();
        if(rootView == null) return;
        // Nesting the posts makes the measurement run only after each of the four views has in
        // turn handled a posted runnable, behind work already queued on the UI thread.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                titleSubTitleLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        confirmButtonLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                contentScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewGroup.MarginLayoutParams titleLayoutLP = ((ViewGroup.MarginLayoutParams)titleSubTitleLayout.getLayoutParams());
                                        ViewGroup.MarginLayoutParams confirmButtonLP = ((ViewGroup.MarginLayoutParams)confirmButtonLayout.getLayoutParams());
                                        ViewGroup.LayoutParams layoutParams = contentScrollView.getLayoutParams();
                                        layoutParams.height = BooleanUtils.parseToNotNullable(areAllVisible) ? ViewGroup.LayoutParams.WRAP_CONTENT : (
                                                rootView.getMeasuredHeight() -
                                                titleSubTitleLayout.getMeasuredHeight() - titleLayoutLP.topMargin - titleLayoutLP.bottomMargin -
                                                confirmButtonLayout.getMeasuredHeight() - confirmButtonLP.topMargin - confirmButtonLP.bottomMargin
                                        );
                                        contentScrollView.setLayoutParams(layoutParams);
                                        // Because it removes itself on its first call, each run of
                                        // updateContentHeight adds exactly one such listener and
                                        // clears layoutPending once.
                                        contentScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                            @Override
                                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                                contentScrollView.removeOnLayoutChangeListener(this);
                                                layoutPending = false;
                                            }
                                        });
                                        // requestLayout schedules the pass that applies the new
                                        // height and fires the one-shot listener added just above.
                                        contentScrollView.requestLayout();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Holds the antenna height parsed at confirm time, so it is meant to be read after dismissal
     * and is null if the user never confirmed.
     */
    @Nullable
    public Double getHeight() {
        return this.confirmedHeight;
    }

    //endregion

    //region Getters & Setters*************************************************************************


    @Override
    public void setOnDismissListener(@Nullable final DialogInterface.OnDismissListener dismissListener) {
        // Each caller's listener is wrapped so that the host's configuration listener is removed
        // first. This class removes it only here, so the cleanup happens only if this override has
        // been called, even with a null listener.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // De-register configuration changed event
                if(hostActivity != null && configurationEventId != null) hostActivity.removeOnConfigurationChangedEvent(configurationEventId);

                // Only fire dismiss listener if any
                if(dismissListener != null) dismissListener.onDismiss(dialog);
            }
        });
    }

    //endregion

}
