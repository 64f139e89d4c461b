/*
 * Binds one surveyed point row: the constructor finds the views, wires the check box and the
 * ripple container, then calls invalidate, which fills the texts from the bound BLPointModel.
 * Several views are looked up but only used when present, so the same holder serves layouts with
 * or without a code, description, fix quality, time, check box or ripple container. Tapping the
 * ripple toggles the check box, whose change listener dispatches the new checked state and
 * repaints the row before the tap's own click event is dispatched.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Layers.Points;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BLPointViewHolder extends AViewHolder<BLPointViewHolder, BLPointModel> {
    /**
     * Both listeners stay null until set through the chainable setters; a null listener is
     * skipped.
     */
    private AEventTTModel<BLPointViewHolder, Boolean> checkedChangeEvent;
    private TextView nameText;
    private TextView codeText;
    private TextView descriptionText;
    private TextView fixQualityText;
    private TextView knockingTimeText;
    private CheckBox checkBox;
    private MaterialRippleLayout rippleLayout;
    private AEventTModel<BLPointViewHolder> clickEvent;

    public BLPointViewHolder(View view) {
        super(view, BLPointModel.class);

        this.nameText = view.findViewById(R.id.x_tvName);
        this.codeText = view.findViewById(R.id.x_tvCode);
        this.descriptionText = view.findViewById(R.id.x_tvDescription);
        this.fixQualityText = view.findViewById(R.id.x_tvFixQuality);
        this.knockingTimeText = view.findViewById(R.id.x_tvKnockingTime);
        this.checkBox = view.findViewById(R.id.x_oCheckBox);
        this.rippleLayout = view.findViewById(R.id.x_oMaterialRippleLayout);

        if (this.checkBox != null) {
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Runs for user taps, for ripple taps and for setIsChecked whenever the
                    // checked state changes.
                    if (checkedChangeEvent != null)
                        checkedChangeEvent.dispatch(BLPointViewHolder.this, b);

                    // Repaints after every check change, whether or not a listener is set.
                    invalidate();
                }
            });
        }

        if (this.rippleLayout != null) {
            MaterialRippleLayoutUtils.setOnClickListener(this.rippleLayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox != null)
                        checkBox.setChecked(!checkBox.isChecked());

                    if (clickEvent != null)
                        clickEvent.dispatch(BLPointViewHolder.this);
                }
            });
        }

        this.invalidate();
    }

    @Override
    public void invalidate() {
        // With no model bound, a fresh BLPointModel supplies default values, so the row is
        // overwritten with those defaults rather than keeping text from an earlier point.
        APointTpgModel model = asModel();
        if (model == null)
            model = new BLPointModel();

        // Unlike the other texts, the name view is required and is not null-checked.
        this.nameText.setText(model.getName());

        if (this.codeText != null)
            this.codeText.setText(model.getCode());

        if (this.descriptionText != null)
            this.descriptionText.setText(model.getDescription());

        if (this.fixQualityText != null) {
            int backgroundColor;
            String qualityName;
            // FLOAT_RTK shows FLOAT, RTK shows FIX and UNKNOWN shows NA, each with its dark
            // quality color; any other level, including null, falls through to SINGLE with the
            // NO_RTK color.
            if (model.getFixQualityLevel() == APointTpgModel.EFixQualityLevel.FLOAT_RTK) {
                backgroundColor = DFix.Quality.Color.Dark.FLOAT_RTK;
                qualityName = "FLOAT";

            } else if (model.getFixQualityLevel() == APointTpgModel.EFixQualityLevel.RTK) {
                backgroundColor = DFix.Quality.Color.Dark.RTK;
                qualityName = "FIX";

            } else if (model.getFixQualityLevel() == APointTpgModel.EFixQualityLevel.UNKNOWN) {
                backgroundColor = DFix.Quality.Color.Dark.UNKNOWN;
                qualityName = "NA";

            } else {
                backgroundColor = DFix.Quality.Color.Dark.NO_RTK;
                qualityName = "SINGLE";
            }

            this.fixQualityText.setText(qualityName);
            this.fixQualityText.setBackgroundColor(backgroundColor);
        }

        if (this.knockingTimeText != null)
            this.knockingTimeText.setText(TimeStampUtils.format(model.getAcquisitionTime(), "dd/MM/yyyy HH:mm:ss"));
    }

    /**
     * The value is passed through BooleanUtils.parseToNotNullable, so a null value still yields a
     * plain boolean; a changed state triggers the check box listener.
     */
    public BLPointViewHolder setIsChecked(Boolean value) {
        this.checkBox.setChecked(BooleanUtils.parseToNotNullable(value));

        return this;
    }

    /**
     * Replaces any earlier listener and returns this holder for chaining.
     */
    public BLPointViewHolder setOnCheckedChangeEvent(AEventTTModel<BLPointViewHolder, Boolean> event) {
        this.checkedChangeEvent = event;

        return this;
    }

    public BLPointViewHolder setOnClickEvent(AEventTModel<BLPointViewHolder> event) {
        this.clickEvent = event;

        return this;
    }
}
