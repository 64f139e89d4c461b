/*
 * Shows one pair-point model as a list row whose look and tap handling depend on an EStyle value.
 * In UNKNOWN style a tap dispatches onClickEvent, while in the other styles a tap flips the
 * checkbox instead. SELECTION shows the checkbox and attaches a listener that dispatches
 * onCheckedChangeEvent and then redraws. UNKNOWN and CALCULATION_RESULT show the image, and in
 * CALCULATION_RESULT a completed pair replaces it with its X, Y and Z differences. Callers
 * configure the holder through chained setters, and setStyle redraws at once.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import unnamed.TextViewFormatter;

public class BRSRTPairPointViewHolder extends AViewHolder<BRSRTPairPointViewHolder, BRSRTPairPointModel> {
    public enum EStyle{
        UNKNOWN,
        SELECTION,
        CALCULATION_RESULT,
        ;
        /**
         * Returns a new array of the three styles in declaration order, so callers can change it
         * without affecting the enum.
         */
        public static EStyle[] allStyles(){
            return new EStyle[]{
                UNKNOWN,
                SELECTION,
                CALCULATION_RESULT
            };
        }
    }

    /**
     * Starts as UNKNOWN and is read by both invalidate and the tap listener, so change it through
     * setStyle to keep the layout and the tap handling in step.
     */
    public EStyle style;
    public TextView nameView;
    public ImageView imageView;
    public CheckBox checkBox;
    public MaterialRippleLayout rippleLayout;

    public GridLayout xDifferenceLayout;
    public GridLayout yDifferenceLayout;
    public GridLayout zDifferenceLayout;
    public TextView differencesView;
    public TextView xDifferenceView;
    public TextView yDifferenceView;
    public TextView zDifferenceView;
    public TextView tracedWasteView;

    public AEventTTModel<BRSRTPairPointViewHolder, Boolean> onCheckedChangeEvent;
    public AEventTModel<BRSRTPairPointViewHolder> onClickEvent;

    public BRSRTPairPointViewHolder(View itemView) {
        super(itemView, BRSRTPairPointModel.class);
        nameView = itemView.findViewById(R.id.x_tvName);
        checkBox = itemView.findViewById(R.id.x_oCheckBox);
        imageView = itemView.findViewById(R.id.x_oImageView);
        rippleLayout = itemView.findViewById(R.id.x_oMaterialRippleLayout);


        xDifferenceLayout = itemView.findViewById(R.id.x_glXDifference);
        yDifferenceLayout = itemView.findViewById(R.id.x_glYDifference);
        zDifferenceLayout = itemView.findViewById(R.id.x_glZDifference);
        differencesView = itemView.findViewById(R.id.x_tvDifferences);
        xDifferenceView = itemView.findViewById(R.id.x_tvXDifference);
        yDifferenceView = itemView.findViewById(R.id.x_tvYDifference);
        zDifferenceView = itemView.findViewById(R.id.x_tvZDifference);
        tracedWasteView = itemView.findViewById(R.id.x_tvDifferences);
        tracedWasteView.setText(Application.String.RECYCLER_VIEW_ITEM_BOOK_ROTOTRANSLATION_PAIR_POINT__TRACED_WASTE);

        style = EStyle.UNKNOWN;
        // One listener serves every style: in UNKNOWN it forwards the tap; otherwise it flips the
        // checkbox. The flip reaches onCheckedChangeEvent only when invalidate has attached the
        // SELECTION listener, since in CALCULATION_RESULT the box is hidden and has no listener.
        MaterialRippleLayoutUtils.setOnClickListener(rippleLayout, new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if (style == EStyle.UNKNOWN) {
                    if (onClickEvent != null)
                        onClickEvent.dispatch(BRSRTPairPointViewHolder.this);
                } else {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        });

        invalidate();
    }


    @Override
    public void invalidate() {
        // Expects a bound model, because its name is read with no null check.
        BRSRTPairPointModel p = asModel();
        nameView.setText(p.getName());

        //Init
        checkBox.setOnCheckedChangeListener(null);
        // The checkbox listener has just been detached and every difference view is hidden here,
        // so each pass starts from one state and a style change leaves nothing from the previous
        // style visible or wired.
        xDifferenceLayout.setVisibility(View.GONE);
        yDifferenceLayout.setVisibility(View.GONE);
        zDifferenceLayout.setVisibility(View.GONE);
        differencesView.setVisibility(View.GONE);
        if (style == EStyle.UNKNOWN || style == EStyle.CALCULATION_RESULT) {
            rippleLayout.setRippleDelayClick(true);
            imageView.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);

            // Differences appear only for a COMPLETED pair in CALCULATION_RESULT style. Any other
            // status keeps the image, and each axis of the difference point goes to the formatter
            // with 3.
            if (style == EStyle.CALCULATION_RESULT && p.getStatus() == BRSRTPairPointModel.EStatus.COMPLETED) {
                PointGmtModel PP = p.getDifferenceCartesianPoint();

                TextViewFormatter.setFormattedText(3, PP.getX(), xDifferenceView);
                TextViewFormatter.setFormattedText(3, PP.getY(), yDifferenceView);
                TextViewFormatter.setFormattedText(3, PP.getZ(), zDifferenceView);

                imageView.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);

                xDifferenceLayout.setVisibility(View.VISIBLE);
                yDifferenceLayout.setVisibility(View.VISIBLE);
                zDifferenceLayout.setVisibility(View.VISIBLE);
                differencesView.setVisibility(View.VISIBLE);
            }
        } else {
            // Click delay is off in SELECTION, so a tap flips the box without waiting for the
            // ripple animation to end.
            rippleLayout.setRippleDelayClick(false);
            imageView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            // Forwards the new state, then redraws. The redraw detaches this listener and attaches
            // a fresh one, so exactly one stays in place.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (onCheckedChangeEvent != null) {
                        onCheckedChangeEvent.dispatch(BRSRTPairPointViewHolder.this, isChecked);
                    }
                    invalidate();
                }
            });
        }
    }
    /**
     * Stores the style and redraws so visibility and tap handling switch immediately, then returns
     * this for chaining.
     */
    public BRSRTPairPointViewHolder setStyle(EStyle style){
        this.style = style;
        invalidate();
        return this;
    }
    public BRSRTPairPointViewHolder setOnClickEvent(AEventTModel<BRSRTPairPointViewHolder> value){
        this.onClickEvent = value;
        return this;
    }
    public BRSRTPairPointViewHolder setOnCheckedChangeEvent(AEventTTModel<BRSRTPairPointViewHolder, Boolean> value){
        this.onCheckedChangeEvent = value;
        return this;
    }
    /**
     * BooleanUtils turns the nullable value into a plain boolean. In SELECTION style, a real
     * change of state fires the attached listener, which dispatches onCheckedChangeEvent.
     */
    public BRSRTPairPointViewHolder setIsChecked(Boolean value){
        this.checkBox.setChecked(BooleanUtils.parseToNotNullable(value));
        return this;
    }
}
