/*
 * Shows a dialog where the user enters a pole height for the configured radio model and sees the
 * resulting antenna height, which is saved and sent on confirm. The constructor reads relief and
 * radio preferences, picks a pole drawable by model and, for models with a quick release or
 * adapter, shows a switch whose state adds the fixed offset from getAdapterHeight. The switch and
 * text listeners rebuild the displayed antenna height from the pole value, the radio height and
 * that offset, and invalidate shows the confirm button from the displayed value. Confirm parses
 * the same displayed text into height, stores the switch state and offset in relief preferences,
 * and passes a height to the radio controller for some models. A layout listener with
 * adjustScrollHeight sizes the scroll view, and a configuration listener on the host activity is
 * removed through the wrapped dismiss listener.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Antenna;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Interfaces.Activities.IActivity;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class AHeightDialog extends ADialog {
    /**
     * Set only when the hosting activity implements IActivity; when it stays null, no
     * configuration listener is registered and none is removed on dismiss.
     */
    private IActivity hostActivity = null;
    /**
     * Id returned on registration, needed later to remove the same configuration listener.
     */
    private Integer configurationListenerId = null;
    /**
     * Kept in a field so the listener can remove itself and later be re-added by the same
     * reference.
     */
    private View.OnLayoutChangeListener layoutChangeListener = null;
    /**
     * Re-entry guard for adjustScrollHeight; set when a resize is queued and cleared by a one-shot
     * layout listener after the scroll view lays out again.
     */
    private Boolean layoutInProgress = false;

    private EditText poleHeightEdit;
    private ImageView modelImage;
    private TextView antennaHeightText;
    private TextView poleLabel;
    private TextView poleMetersLabel;
    private TextView antennaLabel;
    private TextView quickReleaseLabel;
    private TextView quickReleaseDescrLabel;
    private SwitchCompat quickReleaseSwitch;
    private LinearLayout titleLayout;
    private MaterialRippleLayout confirmButtonRipple;
    private ScrollView scrollView;

    private DRadio.EModel radioModel;
    /**
     * Stays null until confirm is pressed, so getHeight returns null for a dialog closed without
     * confirming.
     */
    private Double height;
    /**
     * Fixed for the dialog's life; each recomputation adds it to the adapter offset before
     * combining with the pole value.
     */
    private double radioHeight;
    /**
     * Recomputed from the switch in every listener before use, because the value set in the
     * constructor is read before the switch is restored from preferences.
     */
    private Double adapterHeight;

    private Drawable reachRsPlusPoleDrawable;
    private Drawable reachRs2PoleDrawable;
    private Drawable stonexPoleDrawable;
    private Drawable geomaxPoleDrawable;
    private Drawable kolidaPoleDrawable;
    private Drawable tersusPoleDrawable;
    private Drawable reachRs4Drawable;
    private Drawable reachRs4QuickReleaseDrawable;
    private Drawable reachRx2Drawable;
    private Drawable reachRx2QuickReleaseDrawable;
    private Drawable trionPoleDrawable;
    private Drawable trionAdapterDrawable;


    public AHeightDialog() {
        // The layout is passed to the base dialog first, so the findViewById lookups below can
        // resolve views right away.
        super(R.layout.dialog__antenna__height);

        this.setTitle(Application.String.AHEIGHTDIALOG_SET_TITLE_HEIGTH);
        this.setSubTitle(Application.String.AHEIGHTDIALOG_SET_TITLE_HEIGTH_SUB);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        this.setConfirmButtonText(Application.String.CONFERMA);

        this.poleHeightEdit = this.findViewById(R.id.x_etPHeight);
        this.modelImage = this.findViewById(R.id.x_ivRModel);
        this.antennaHeightText = this.findViewById(R.id.x_tvHeight);
        this.titleLayout = this.findViewById(R.id.x_llTitleSubTitleClose);
        this.confirmButtonRipple = this.findViewById(R.id.x_mrlConfirmButton);
        this.scrollView = this.findViewById(R.id.x_oScrollView);

        this.poleLabel = this.findViewById(R.id.ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE);
        this.poleLabel.setText(Application.String.ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE);

        this.poleMetersLabel = this.findViewById(R.id.ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE_METERS);
        this.poleMetersLabel.setText(Application.String.ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE_METERS);

        this.antennaLabel = this.findViewById(R.id.ACTIVITY_SETTING_ANTENNA__HEIGHT_ANTENNA);
        this.antennaLabel.setText(Application.String.ACTIVITY_SETTING_ANTENNA__HEIGHT_ANTENNA);

        this.quickReleaseLabel = this.findViewById(R.id.ACTIVITY_SETTING_ANTENNA__HEIGHT_QUICK_RELEASE);
        this.quickReleaseLabel.setText(Application.String.ACTIVITY_SETTING_ANTENNA__HEIGHT_QUICK_RELEASE);

        this.quickReleaseDescrLabel = this.findViewById(R.id.ACTIVITY_SETTING_ANTENNA__HEIGHT_QUICK_RELEASE_DESCR);
        this.quickReleaseDescrLabel.setText(Application.String.ACTIVITY_SETTING_ANTENNA__HEIGHT_QUICK_RELEASE_DESCR);

        this.quickReleaseSwitch = this.findViewById(R.id.x_scActiveQuickRelease);

        ReliefPreferencesModel reliefPrefs = getPreferences().getReliefPreferences();
        this.radioHeight = reliefPrefs.getRadioHeight();
        this.radioModel = getPreferences().getRadioPreferences().getModel();
        // Runs before the switch is restored from preferences, so it reflects the switch's layout
        // default rather than the saved state.
        this.adapterHeight = this.getAdapterHeight();

        Resources resources = getResources();
        this.reachRs2PoleDrawable = resources.getDrawable(R.drawable.emlid__reach__rs2__pole_without_adapter);
        this.reachRsPlusPoleDrawable = resources.getDrawable(R.drawable.emlid__reach__rs_plus__pole_without_adapter);
        this.stonexPoleDrawable = resources.getDrawable(R.drawable.stonex__s8_s9__pole_without_adapter);
        this.geomaxPoleDrawable = resources.getDrawable(R.drawable.geomax__zenith__10_20__pole_without_adapter);
        this.kolidaPoleDrawable = resources.getDrawable(R.drawable.kolida__s680__pole_without_adapter);
        this.tersusPoleDrawable = resources.getDrawable(R.drawable.tersus__oscar__pole_without_adapter);
        this.reachRs4Drawable = resources.getDrawable(R.drawable.emlid__reach__rs4);
        this.reachRs4QuickReleaseDrawable = resources.getDrawable(R.drawable.emlid__reach__rs4__quick_release);
        this.reachRx2Drawable = resources.getDrawable(R.drawable.emlid__reach__rx2);
        this.reachRx2QuickReleaseDrawable = resources.getDrawable(R.drawable.emlid__reach__rx2__quick_release);
        this.trionPoleDrawable = resources.getDrawable(R.drawable.fjd__trion__v4e_without_adapter);
        this.trionAdapterDrawable = resources.getDrawable(R.drawable.fjd__trion__v4e_with_adapter);

        // Picks the base drawable by model; any model not matched in this chain falls through to
        // the last drawable, and the quick release block below may replace the choice.
        if (this.radioModel == DRadio.EModel.EMLID__REACH_RS_PLUS)
            this.modelImage.setImageDrawable(this.reachRsPlusPoleDrawable);
        else if (this.radioModel == DRadio.EModel.EMLID__REACH_RS2 || this.radioModel == DRadio.EModel.EMLID__REACH_RS3)
            this.modelImage.setImageDrawable(this.reachRs2PoleDrawable);
        else if (this.radioModel == DRadio.EModel.EMLID__REACH_RS4 || this.radioModel == DRadio.EModel.EMLID__REACH_RS4_PRO)
            this.modelImage.setImageDrawable(this.reachRs4Drawable);
        else if (this.radioModel == DRadio.EModel.EMLID__REACH_RX || this.radioModel == DRadio.EModel.EMLID__REACH_RX2)
            this.modelImage.setImageDrawable(this.reachRx2Drawable);
        else if (this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E || this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO)
            this.modelImage.setImageDrawable(this.trionPoleDrawable);
        else if (this.radioModel == DRadio.EModel.GEOMAX__ZENITH_10_20)
            this.modelImage.setImageDrawable(this.geomaxPoleDrawable);
        else if (this.radioModel == DRadio.EModel.KOLIDA__S680)
            this.modelImage.setImageDrawable(this.kolidaPoleDrawable);
        else if (this.radioModel == DRadio.EModel.STONEX__S8 || this.radioModel == DRadio.EModel.STONEX__S9)
            this.modelImage.setImageDrawable(this.stonexPoleDrawable);
        else
            this.modelImage.setImageDrawable(this.tersusPoleDrawable);

        // The stored pole height includes the adapter or quick release, so it is subtracted to
        // show the bare pole; e.g. a stored 2.055 with a 0.055 offset shows about 2.0.
        double poleHeight = reliefPrefs.getPoleHeight();
        if (reliefPrefs.hasAdapterOrQuickRelease()) {
            // Checked before the change listener is attached, so restoring the state here does not
            // trigger a recomputation.
            this.quickReleaseSwitch.setChecked(true);
            poleHeight -= reliefPrefs.getAdapterOrQuickReleaseHeight();
        }

        // The text watcher is added later, so this setText does not recompute the antenna height;
        // the next line shows the stored antenna height directly.
        this.poleHeightEdit.setText(StringUtils.format(poleHeight));
        this.antennaHeightText.setText(StringUtils.format(reliefPrefs.getAntennaHeight(), "m"));

        // Only these three models get the quick release switch; the other model in their family
        // keeps the switch hidden and always gets a zero offset.
        if (this.radioModel == DRadio.EModel.EMLID__REACH_RS4 ||
                this.radioModel == DRadio.EModel.EMLID__REACH_RS4_PRO ||
                this.radioModel == DRadio.EModel.EMLID__REACH_RX2) {
            this.quickReleaseLabel.setText(Application.String.ACTIVITY_SETTING_ANTENNA__HEIGHT_QUICK_RELEASE);
            this.quickReleaseDescrLabel.setText(Application.String.ACTIVITY_SETTING_ANTENNA__HEIGHT_QUICK_RELEASE_DESCR);
            this.quickReleaseLabel.setVisibility(View.VISIBLE);
            this.quickReleaseDescrLabel.setVisibility(View.VISIBLE);
            this.quickReleaseSwitch.setVisibility(View.VISIBLE);

            if (this.radioModel == DRadio.EModel.EMLID__REACH_RS4 ||
                    this.radioModel == DRadio.EModel.EMLID__REACH_RS4_PRO) {
                this.modelImage.setImageDrawable(this.quickReleaseSwitch.isChecked() ? this.reachRs4QuickReleaseDrawable : this.reachRs4Drawable);
            } else if (this.radioModel == DRadio.EModel.EMLID__REACH_RX2) {
                this.modelImage.setImageDrawable(this.quickReleaseSwitch.isChecked() ? this.reachRx2QuickReleaseDrawable : this.reachRx2Drawable);
            }
        } else if (this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E ||
                this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO) {
            this.quickReleaseLabel.setText("Adattatore (19mm)");
            this.quickReleaseDescrLabel.setText("Abilita o disabilita l'utilizzo dell'adattatore");
            this.quickReleaseLabel.setVisibility(View.VISIBLE);
            this.quickReleaseDescrLabel.setVisibility(View.VISIBLE);
            this.quickReleaseSwitch.setVisibility(View.VISIBLE);

            this.modelImage.setImageDrawable(this.quickReleaseSwitch.isChecked() ? this.trionAdapterDrawable : this.trionPoleDrawable);
        } else {
            // Hidden switch stays unchecked unless restored above, and getAdapterHeight returns 0
            // for these models even when checked.
            this.quickReleaseLabel.setVisibility(View.GONE);
            this.quickReleaseDescrLabel.setVisibility(View.GONE);
            this.quickReleaseSwitch.setVisibility(View.GONE);
        }

        this.quickReleaseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Refreshes the offset from the new switch state before it is used in the sum
                // below.
                adapterHeight = getAdapterHeight();
                // The adapter height is written to preferences only on confirm, with the switch
                // state, so closing the dialog leaves both as they were.
                if (radioModel == DRadio.EModel.EMLID__REACH_RS4 ||
                        radioModel == DRadio.EModel.EMLID__REACH_RS4_PRO) {
                    modelImage.setImageDrawable(quickReleaseSwitch.isChecked() ? reachRs4QuickReleaseDrawable : reachRs4Drawable);
                } else if (radioModel == DRadio.EModel.EMLID__REACH_RX2) {
                    modelImage.setImageDrawable(quickReleaseSwitch.isChecked() ? reachRx2QuickReleaseDrawable : reachRx2Drawable);
                } else if (radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E ||
                        radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO) {
                    modelImage.setImageDrawable(quickReleaseSwitch.isChecked() ? trionAdapterDrawable : trionPoleDrawable);
                }

                // Uses the current pole text so toggling the switch changes the displayed antenna
                // height without retyping.
                antennaHeightText.setText(StringUtils.format(
                        DoubleUtils.bastardSum(
                                DoubleUtils.parse(poleHeightEdit.getText()),
                                radioHeight + adapterHeight
                        ),
                        "m"));

                // The confirm button follows the new displayed value; see invalidate.
                invalidate();
            }
        });

        this.poleHeightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Guards the rebuild below, which reads the text through editable.toString().
                if (editable == null)
                    return;

                // Recomputed here too so the sum uses the current switch state even if the switch
                // changed while the text watcher was idle.
                adapterHeight = getAdapterHeight();

                antennaHeightText.setText(StringUtils.format(
                        DoubleUtils.bastardSum(
                                DoubleUtils.parse(editable.toString()),
                                radioHeight + adapterHeight
                        ),
                        "m"));

                invalidate();
            }
        });

        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the height back from the displayed text, stripping the unit suffix, so it
                // always matches what the user saw, e.g. "1.85m" gives 1.85.
                height = DoubleUtils.parseToNotNullable(antennaHeightText.getText().toString().replace("m", ""));
                // The switch state is saved with the adapter height, which the receiver calls below
                // use too.
                reliefPrefs.hasAdapterOrQuickRelease(quickReleaseSwitch.isChecked());
                // Recomputed from the switch so the saved offset matches the switch state saved on
                // the previous line.
                adapterHeight = getAdapterHeight();
                reliefPrefs.setAdapterOrQuickReleaseHeight(adapterHeight);

                if (radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E ||
                        radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO) {
                    // For these models the value passed is the confirmed height plus the radio
                    // height and adapter offset, converted to a float.
                    getRadioController().setFJDPoleHeight(FloatUtils.parse(height + radioHeight + adapterHeight));
                }
                if (radioModel == DRadio.EModel.EMLID__REACH_RX || radioModel == DRadio.EModel.EMLID__REACH_RX2) {
                    // For these models the confirmed height itself is passed, converted to a
                    // float.
                    getRadioController().setEmlidAntennaHeight(FloatUtils.parse(height));
                }

                AHeightDialog.this.dismiss();
            }
        });

        // The host activity is resolved once here; an activity not implementing IActivity gets no
        // configuration listener.
        Activity activity = this.getActivity();
        if (activity instanceof IActivity)
            this.hostActivity = (IActivity) activity;

        if (this.hostActivity != null) {
            this.configurationListenerId = this.hostActivity.addEditOnConfigurationChangedEvent(new AEventTModel<Configuration>() {
                @Override
                public boolean dispatch(Configuration eventData) {
                    // Re-checks the confirm button visibility after a configuration change;
                    // returning true is the value this event callback expects from handlers.
                    invalidate();
                    return true;
                }
            });
        }
        this.layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // Removed first because adjustScrollHeight changes the scroll view's layout
                // params, which would fire this listener again.
                scrollView.removeOnLayoutChangeListener(layoutChangeListener);
                adjustScrollHeight(false);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-added on a later pass of the UI queue, after the layout request
                        // already issued, so the listener resumes for later layout changes.
                        scrollView.addOnLayoutChangeListener(layoutChangeListener);
                    }
                });
            }
        };
        this.scrollView.addOnLayoutChangeListener(this.layoutChangeListener);

        // Sets the initial confirm button visibility from the stored antenna height.
        this.invalidate();
    }


    // Height in meters added by the quick release or adapter when the switch is on
    private double getAdapterHeight() {
        // Example: switch on with a quick release model gives 0.055, with an adapter model 0.019,
        // with any other model 0.0; switch off is always 0.0.
        if (quickReleaseSwitch.isChecked() == true) {
            if (this.radioModel == DRadio.EModel.EMLID__REACH_RS4 ||
                    this.radioModel == DRadio.EModel.EMLID__REACH_RS4_PRO ||
                    this.radioModel == DRadio.EModel.EMLID__REACH_RX2)
                return 0.055;
            else if (this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E ||
                    this.radioModel == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO)
                return 0.019;
            return 0.0;
        } else {
            return 0.0;
        }
    }

    // Sizes the scroll view to fill the space between the title bar and the confirm button,
    // or wraps its content when forced
    private void adjustScrollHeight(final Boolean force) {
        // A call made while a resize is still pending is dropped rather than queued.
        if (this.layoutInProgress == true)
            return;
        this.layoutInProgress = true;

        final View root = this.getRoot();
        if (root == null)
            return;

        // Each nested post queues the next step behind work already pending on the UI queue, so
        // the measured heights read below come after pending layout passes.
        root.post(new Runnable() {
            @Override
            public void run() {
                titleLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        confirmButtonRipple.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        final ViewGroup.MarginLayoutParams titleLayoutLP = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                                        final ViewGroup.MarginLayoutParams confirmButtonLP = (ViewGroup.MarginLayoutParams) confirmButtonRipple.getLayoutParams();
                                        final ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();

                                        // Example: root 800, title 100 with margins 8 and 8,
                                        // confirm 60 with margins 12 and 12 gives 800 - 100 - 16 -
                                        // 60 - 24 = 600 pixels for the scroll view.
                                        layoutParams.height = !BooleanUtils.parseToNotNullable(force)
                                                ? root.getMeasuredHeight() - titleLayout.getMeasuredHeight() -
                                                titleLayoutLP.topMargin - titleLayoutLP.bottomMargin -
                                                confirmButtonRipple.getMeasuredHeight() -
                                                confirmButtonLP.topMargin - confirmButtonLP.bottomMargin
                                                : ViewGroup.LayoutParams.WRAP_CONTENT;
                                        scrollView.setLayoutParams(layoutParams);

                                        // One-shot listener that removes itself and clears the
                                        // guard after the next layout, allowing the next resize.
                                        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                            @Override
                                            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                                                scrollView.removeOnLayoutChangeListener(this);
                                                layoutInProgress = false;
                                            }
                                        });
                                        // Forces the layout pass that fires the one-shot listener
                                        // above.
                                        scrollView.requestLayout();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }


    @Nullable
    public Double getHeight() {
        // Antenna height parsed on confirm; null until confirm is pressed.
        return this.height;
    }

    private void invalidate() {
        // The confirm button shows only when the displayed antenna height, stripped of its suffix,
        // parses to more than zero; e.g. "0m" hides it and "1.85m" shows it.
        this.setIsConfirmButtonVisible(DoubleUtils.parseToNotNullable(this.antennaHeightText.getText().toString().replace("m", "")) > 0);
    }


    @Override
    public void setOnDismissListener(@Nullable final DialogInterface.OnDismissListener onDismissListener) {
        // The configuration listener is removed inside this wrapper, so the removal runs on
        // dismiss only after a listener, even null, has been set through this method.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (hostActivity != null && configurationListenerId != null)
                    hostActivity.removeOnConfigurationChangedEvent(configurationListenerId);
                if (onDismissListener != null)
                    onDismissListener.onDismiss(dialogInterface);
            }
        });
    }
}
