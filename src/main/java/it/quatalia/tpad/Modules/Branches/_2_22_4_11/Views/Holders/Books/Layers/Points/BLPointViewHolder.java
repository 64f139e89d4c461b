/*
 * Shows one point row: name, code, description, a colored fix-quality label and the acquisition
 * time, with an optional checkbox. Most views are looked up with null checks, so layouts may omit
 * all but the name. Tapping the row toggles the checkbox, which fires the checked listener and
 * then the click event. Each check change dispatches its event and redraws through invalidate,
 * which reads the bound model or falls back to a fresh empty one.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Layers.Points;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BLPointViewHolder
        extends AViewHolder<BLPointViewHolder, BLPointModel>
{


                            //FIELDS

    public CheckBox checkBox;

    public MaterialRippleLayout rippleLayout;

    public TextView nameText;
    public TextView codeText;
    public TextView descriptionText;
    public TextView fixQualityText;
    public TextView knockingTimeText;


    //EVENTS

    public AEventTTModel<BLPointViewHolder, Boolean> checkedChangeEvent;
    /**
     * Dispatched after the checkbox toggle on a row tap, so listeners see the new checked state
     * first.
     */
    public AEventTModel<BLPointViewHolder> clickEvent;


                            //CONSTRUCTORS

    public BLPointViewHolder(View v)
    {
        //init
        super(v, BLPointModel.class);


        nameText = (TextView) v.findViewById(R.id.x_tvName);
        codeText = (TextView) v.findViewById(R.id.x_tvCode);
        descriptionText = (TextView) v.findViewById(R.id.x_tvDescription);
        fixQualityText = (TextView) v.findViewById(R.id.x_tvFixQuality);
        knockingTimeText = (TextView) v.findViewById(R.id.x_tvKnockingTime);

        checkBox = (CheckBox) v.findViewById(R.id.x_oCheckBox);

        rippleLayout = (MaterialRippleLayout) v.findViewById(R.id.x_oMaterialRippleLayout);


        //Events Management
        if (checkBox != null)
        {
            // The event gets the new state before the row is redrawn, so a listener that updates
            // the model is reflected by the invalidate call below.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (checkedChangeEvent != null)
                    {
                        checkedChangeEvent.dispatch(BLPointViewHolder.this, isChecked);
                    }

                    //Set the new values
                    invalidate();
                }
            });
        }


        // A tap flips the checkbox, and that change fires the checked listener, so one tap
        // dispatches checkedChangeEvent and then clickEvent.
        if (rippleLayout != null)
        {
            MaterialRippleLayoutUtils.setOnClickListener(rippleLayout,
                                                         new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View view) {
                                                                 if (checkBox != null)
                                                                 {
                                                                     checkBox.setChecked(!checkBox.isChecked());
                                                                 }

                                                                 if (clickEvent != null)
                                                                     clickEvent.dispatch(BLPointViewHolder.this);
                                                             }
                                                         });
        }


        //Set the values
        invalidate();
    }




                    //MANAGEMENT

    @Override
    public void invalidate()
    {
        BLPointModel model = asModel();
        // A fresh model supplies default values, so the views are overwritten rather than left
        // showing an earlier point.
        if (model == null) model = new BLPointModel();

        // nameText is used without a null check, so every layout for this holder must contain it.
        nameText.setText(model.getName());
        if (codeText != null)
            codeText.setText(model.getCode());
        if (descriptionText != null)
            descriptionText.setText(model.getDescription());
        if (fixQualityText != null)
        {
            int backgroundColorQuality;
            String levelString;

            // Maps the fix quality to a label and background: FLOAT_RTK gives FLOAT, RTK gives
            // FIX, GPS, DGPS and PPS all give SINGLE, and any other level gives NA.
            if (model.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.FLOAT_RTK)
            {
                backgroundColorQuality = DFix.Quality.Color.Dark.FLOAT_RTK;
                levelString = "FLOAT";
            }
            else if (model.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.RTK)
            {
                backgroundColorQuality = DFix.Quality.Color.Dark.RTK;
                levelString = "FIX";
            }
            else if (model.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.GPS
                    || model.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.DGPS
                    || model.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.PPS)
            {
                backgroundColorQuality = DFix.Quality.Color.Dark.NO_RTK;
                levelString = "SINGLE";
            }
            else
            {
                backgroundColorQuality = DFix.Quality.Color.Dark.UNKNOWN;
                levelString = "NA";
            }

            fixQualityText.setText(levelString);
            fixQualityText.setBackgroundColor(backgroundColorQuality);
        }
        if (knockingTimeText != null)
            knockingTimeText.setText(TimeStampUtils.format(model.getAcquisitionTime(), "dd/MM/yyyy HH:mm:ss"));
    }




                    //EVENTS

    public BLPointViewHolder setOnCheckedChangeEvent(AEventTTModel<BLPointViewHolder, Boolean> eventTT)
    {
        // Each setter replaces any earlier event and returns this for chaining.
        this.checkedChangeEvent = eventTT;

        return this;
    }

    public BLPointViewHolder setOnClickEvent(AEventTModel<BLPointViewHolder> eventT)
    {
        clickEvent = eventT;

        return this;
    }




                    //SETTERS

    /**
     * Sets the checked state of the checkbox
     */
    public BLPointViewHolder setIsChecked(Boolean isChecked)
    {
        // If this changes the checked state it fires the checked listener, so the checked event is
        // dispatched and the row redraws just as on a tap.
        checkBox.setChecked(BooleanUtils.parseToNotNullable(isChecked));

        return this;
    }


}
