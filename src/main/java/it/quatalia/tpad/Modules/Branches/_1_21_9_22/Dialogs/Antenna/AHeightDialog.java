/*
 * Shows a dialog where the user types a pole height and sees an antenna height derived from it and
 * from the radio height in the relief preferences. The radio model from the preferences picks the
 * pole image. Confirm stores the parsed displayed height in height, which getHeight returns, and
 * then dismisses. invalidate shows the confirm button only for a positive displayed height and
 * starts updateScrollHeight. updateScrollHeight waits on a chain of posts before it resizes the
 * scroll view, and the relayoutInProgress flag blocks overlapping runs. When a dismiss listener is
 * set through setOnDismissListener, dismissing also removes the configuration-change event
 * registered with the host IActivity.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Antenna;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.R;

public class AHeightDialog
        extends ADialog
{
    public ImageView radioModelImage;
    public Drawable emlidRsPlusPole;
    public Drawable emlidRs2Pole;
    public Drawable stonexS8Pole;
    public Drawable geomaxZenithPole;
    public Drawable kolidaS680Pole;
    public Drawable tersusOscarPole;
    public EditText poleHeightField;
    public IActivity activity;
    /**
     * Read once in the constructor and used on every pole-height edit, so preference changes made
     * while the dialog is open are not seen.
     */
    public double radioHeight;
    public ScrollView scrollView;
    public LinearLayout titleLayout;
    public MaterialRippleLayout confirmRippleLayout;
    public TextView heightText;
    public DRadio.EModel radioModel;
    public TextView poleHeightLabel;
    public TextView poleHeightUnitLabel;
    public TextView antennaHeightLabel;
    /**
     * Set true by updateScrollHeight and cleared only by the one-shot layout listener after the
     * scroll view's next layout; while it is true, further resize requests return at once.
     */
    public boolean relayoutInProgress;
    /**
     * Id returned when the event is registered with the host activity; it stays null when the
     * activity is not an IActivity, and dismissing skips removal in that case.
     */
    public Integer configChangeEventId;
    /**
     * Null until the confirm button is clicked, then the antenna height parsed from the displayed
     * text.
     */
    public Double height;

    /**
     * Kept in a field so the listener can detach and re-attach itself by reference.
     */
    public View.OnLayoutChangeListener layoutChangeListener;

    public AHeightDialog()
    {
        super(R.layout._1_21_9_22__dialog__antenna__height);

        setTitle(Application.String.AHEIGHTDIALOG_SET_TITLE_HEIGTH);
        setSubTitle(Application.String.AHEIGHTDIALOG_SET_TITLE_HEIGTH_SUB);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

        setConfirmButtonText(Application.String.CONFERMA);

        poleHeightField = findViewById(R.id.x_etPHeight);
        radioModelImage = findViewById(R.id.x_ivRModel);
        heightText = findViewById(R.id.x_tvHeight);
        titleLayout = findViewById(R.id.x_llTitleSubTitleClose);
        confirmRippleLayout = findViewById(R.id.x_mrlConfirmButton);
        scrollView = findViewById(R.id.x_oScrollView);
        poleHeightLabel = findViewById(R.id.ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE);
        poleHeightLabel.setText(Application.String.ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE);
        poleHeightUnitLabel = findViewById(R.id.ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE_METERS);
        poleHeightUnitLabel.setText(Application.String.ACTIVITY_SETTING_ANTENNA__HEIGHT_POLE_METERS);
        antennaHeightLabel = findViewById(R.id.ACTIVITY_SETTING_ANTENNA__HEIGHT_ANTENNA);
        antennaHeightLabel.setText(Application.String.ACTIVITY_SETTING_ANTENNA__HEIGHT_ANTENNA);

        // Pole height, antenna height and radio height all come from the same relief preferences
        // object.
        final ReliefPreferencesModel reliefPreferences = getPreferences()
                .getReliefPreferences();

        radioHeight = reliefPreferences.getRadioHeight();
        radioModel = getPreferences().getRadioPreferences().getModel();

        final Resources resources = getResources();
        emlidRsPlusPole = resources.getDrawable(R.drawable.emlid__reach__rs_plus__pole_without_adapter);
        emlidRs2Pole = resources.getDrawable(R.drawable.emlid__reach__rs2__pole_without_adapter);
        stonexS8Pole = resources.getDrawable(R.drawable.stonex__s8_s9__pole_without_adapter);
        geomaxZenithPole = resources.getDrawable(R.drawable.geomax__zenith__10_20__pole_without_adapter);
        kolidaS680Pole = resources.getDrawable(R.drawable.kolida__s680__pole_without_adapter);
        tersusOscarPole = resources.getDrawable(R.drawable.tersus__oscar__pole_without_adapter);

        // STONEX__S8 and STONEX__S9 share one image, and any model not listed here, a null model
        // included, falls through to the Tersus image.
        if (radioModel == DRadio.EModel.EMLID__REACH_RS_PLUS)
            radioModelImage.setImageDrawable(emlidRsPlusPole);
        else if (radioModel == DRadio.EModel.EMLID__REACH_RS2)
            radioModelImage.setImageDrawable(emlidRs2Pole);
        else if (radioModel == DRadio.EModel.GEOMAX__ZENITH_10_20)
            radioModelImage.setImageDrawable(geomaxZenithPole);
        else if (radioModel == DRadio.EModel.KOLIDA__S680)
            radioModelImage.setImageDrawable(kolidaS680Pole);
        else if (radioModel == DRadio.EModel.STONEX__S8 || radioModel == DRadio.EModel.STONEX__S9)
            radioModelImage.setImageDrawable(stonexS8Pole);
        else
            radioModelImage.setImageDrawable(tersusOscarPole);

        // The first antenna height shown is the stored preference value, not pole height plus
        // radio height; it is only recomputed on the first edit.
        poleHeightField.setText(StringUtils.format(reliefPreferences.getPoleHeight()));
        heightText.setText(StringUtils.format(reliefPreferences.getAntennaHeight(), "m"));

        poleHeightField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                if (editable == null)
                    return;

                // Declared as a boxed Double because the typed text may be empty or not a number.
                final Double poleHeight = DoubleUtils.parse(editable.toString());
                final double antennaHeight = DoubleUtils.bastardSum(poleHeight, radioHeight);

                // The displayed text is what invalidate and the confirm handler later parse back,
                // so the label format must stay parseable after stripping "m".
                heightText.setText(StringUtils.format(antennaHeight, "m"));

                // Re-evaluates the confirm button's visibility for the new height and re-runs the
                // scroll sizing.
                invalidate();
            }
        });

        setOnConfirmButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The height is parsed back from the label rather than recomputed; replace drops
                // every "m" character, which includes the unit suffix added by format.
                height = DoubleUtils.parseToNotNullable(heightText.getText().toString().replace("m", ""));
                dismiss();
            }
        });

        // Only an IActivity host gets the configuration-change subscription; with any other host,
        // configChangeEventId stays null.
        final Activity activity = getActivity();
        if (activity instanceof IActivity)
            this.activity = (IActivity) activity;

        if (this.activity != null)
        {
            // On a configuration change such as a rotation, the dialog re-runs invalidate so the
            // scroll view is resized for the new root size; the handler always returns true.
            configChangeEventId = this.activity.addEditOnConfigurationChangedEvent(new AEventTModel<Configuration>()
            {
                @Override
                public boolean dispatch(Configuration data)
                {
                    invalidate();

                    return true;
                }
            });
        }

        layoutChangeListener = new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v,
                                       int left,
                                       int top,
                                       int right,
                                       int bottom,
                                       int oldLeft,
                                       int oldTop,
                                       int oldRight,
                                       int oldBottom)
            {
                // Detaches itself before resizing so the layout caused by its own size change does
                // not call it back immediately; it re-attaches on a later posted message.
                scrollView.removeOnLayoutChangeListener(layoutChangeListener);
                // Passing false requests a fixed height that fills the space left between the
                // title and the confirm button.
                updateScrollHeight(false);
                scrollView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        scrollView.addOnLayoutChangeListener(layoutChangeListener);
                    }
                });
            }
        };

        // Attached after the listener field is assigned, because the listener refers to that field
        // to remove itself.
        scrollView.addOnLayoutChangeListener(layoutChangeListener);

        // Sets the initial confirm visibility and scroll size from the preference values already
        // shown.
        invalidate();
    }

    @Nullable
    public Double getHeight()
    {
        return height;
    }

    public final void invalidate()
    {
        // For example, "1.93m" parses to 1.93 and shows the button, while "0m" parses to 0 and
        // hides it.
        setIsConfirmButtonVisible(DoubleUtils.parseToNotNullable(heightText.getText().toString().replace("m", "")) > 0);
        // Passing true first resets the scroll view to WRAP_CONTENT, so it reports its natural
        // content height.
        updateScrollHeight(true);
    }

    /**
     * A true match gives WRAP_CONTENT; otherwise the scroll view gets a fixed height of the root's
     * height minus the title and the confirm button, with their vertical margins.
     */
    public final void updateScrollHeight(final Boolean match)
    {
        if (relayoutInProgress)
            return;

        // Set before the posts are queued and released only after the resulting layout, so
        // repeated calls in between are dropped instead of stacking resizes.
        relayoutInProgress = true;

        final View root = getRoot();
        // When there is no root view, nothing is posted and no resize happens.
        if (root == null)
            return;

        // Waits for the title, the confirm button and the scroll view to be laid out before sizing the scroll view
        root.post(new Runnable()
        {
            @Override
            public void run()
            {
                titleLayout.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        confirmRippleLayout.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                scrollView.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // The title and confirm button layout params are cast to
                                        // MarginLayoutParams; other layout params would throw
                                        // here.
                                        final ViewGroup.MarginLayoutParams titleLayoutLayoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                                        final ViewGroup.MarginLayoutParams confirmRippleLayoutLayoutParams = (ViewGroup.MarginLayoutParams) confirmRippleLayout.getLayoutParams();
                                        final ViewGroup.LayoutParams scrollViewLayoutParams = scrollView.getLayoutParams();
                                        // For example, a root of 1200 px, a title of 150 px with 8
                                        // + 8 margins and a button of 120 px with 16 + 16 margins
                                        // give 1200 − 150 − 16 − 120 − 32 = 882 px.
                                        scrollViewLayoutParams.height = !BooleanUtils.parseToNotNullable(match) ?
                                                root.getMeasuredHeight() - titleLayout.getMeasuredHeight() - titleLayoutLayoutParams.topMargin - titleLayoutLayoutParams.bottomMargin - confirmRippleLayout.getMeasuredHeight() - confirmRippleLayoutLayoutParams.topMargin - confirmRippleLayoutLayoutParams.bottomMargin :
                                                ViewGroup.LayoutParams.WRAP_CONTENT;
                                        scrollView.setLayoutParams(scrollViewLayoutParams);

                                        // Added before requestLayout so it catches exactly the
                                        // layout triggered by the new params, then removes itself
                                        // and releases the guard.
                                        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
                                        {
                                            @Override
                                            public void onLayoutChange(View v,
                                                                       int left,
                                                                       int top,
                                                                       int right,
                                                                       int bottom,
                                                                       int oldLeft,
                                                                       int oldTop,
                                                                       int oldRight,
                                                                       int oldBottom)
                                            {
                                                scrollView.removeOnLayoutChangeListener(this);
                                                relayoutInProgress = false;
                                            }
                                        });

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

    /**
     * The caller's listener is wrapped so that unregistering the configuration event runs first;
     * passing null still installs the wrapper.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener)
    {
        super.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                // Both checks are needed because the event is registered only for an IActivity
                // host.
                if (activity != null && configChangeEventId != null)
                {
                    activity.removeOnConfigurationChangedEvent(configChangeEventId);
                }

                // The caller's listener still receives the same DialogInterface after the cleanup.
                if (onDismissListener != null)
                    onDismissListener.onDismiss(dialogInterface);
            }
        });
    }
}
