/*
 * Shows one point pair of a roto-translation in a list row, in one of three styles held in the
 * style field. In UNKNOWN style the row shows an icon and forwards taps to clickEvent. In
 * SELECTION style it shows a checkbox; a tap toggles it, and each change is sent to
 * checkedChangeEvent before the row redraws. In CALCULATION_RESULT style the row shows the X, Y
 * and Z differences once the pair is completed. Both the click listener and invalidate branch on
 * style, and setStyle redraws at once.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import unnamed.TextViewFormatter;

public class BRSRTPairPointViewHolder extends AViewHolder<BRSRTPairPointViewHolder,
        BRSRTPairPointModel> {
    public CheckBox checkBox;
    public ImageView imageView;
    public TextView nameText;
    public GridLayout xDifferenceGrid;
    public GridLayout yDifferenceGrid;
    public GridLayout zDifferenceGrid;
    public TextView differencesHintText;
    public TextView differencesText;
    public TextView xDifferenceText;
    public TextView yDifferenceText;
    public TextView zDifferenceText;
    public MaterialRippleLayout rippleLayout;
    /**
     * Dispatched only in UNKNOWN style; while it is null, taps in that style do nothing.
     */
    public AEventTModel<BRSRTPairPointViewHolder> clickEvent;
    /**
     * Receives the holder and the new checked state, but only while the SELECTION listener
     * installed by invalidate is attached.
     */
    public AEventTTModel<BRSRTPairPointViewHolder, Boolean> checkedChangeEvent;
    public EStyle style;

    public BRSRTPairPointViewHolder(View itemView) {
        super(itemView, BRSRTPairPointModel.class);
        nameText = (TextView) itemView.findViewById(R.id.x_tvName);
        checkBox = (CheckBox) itemView.findViewById(R.id.x_oCheckBox);
        imageView = (ImageView) itemView.findViewById(R.id.x_oImageView);
        rippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.x_oMaterialRippleLayout);
        xDifferenceGrid = (GridLayout) itemView.findViewById(R.id.x_glXDifference);
        yDifferenceGrid = (GridLayout) itemView.findViewById(R.id.x_glYDifference);
        zDifferenceGrid = (GridLayout) itemView.findViewById(R.id.x_glZDifference);
        differencesText = (TextView) itemView.findViewById(R.id.x_tvDifferences);
        xDifferenceText = (TextView) itemView.findViewById(R.id.x_tvXDifference);
        yDifferenceText = (TextView) itemView.findViewById(R.id.x_tvYDifference);
        zDifferenceText = (TextView) itemView.findViewById(R.id.x_tvZDifference);
        differencesHintText = (TextView) itemView.findViewById(R.id.x_tvDifferences);
        differencesHintText.setText(Application.String.RECYCLER_VIEW_ITEM_BOOK_ROTOTRANSLATION_PAIR_POINT__TRACED_WASTE);
        style = EStyle.UNKNOWN;
        // In UNKNOWN style a tap goes to clickEvent. In any other style it flips the checkbox,
        // which reaches checkedChangeEvent only in SELECTION style, where a listener is attached.
        MaterialRippleLayoutUtils.setOnClickListener(rippleLayout, new View.OnClickListener() {
            public void onClick(View v) {
                if (style == EStyle.UNKNOWN) {
                    if (clickEvent != null) {
                        clickEvent.dispatch(BRSRTPairPointViewHolder.this);
                    }
                } else {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        });
        invalidate();
    }

    @Override
    public void invalidate() {
        BRSRTPairPointModel m = asModel();
        nameText.setText(m.getName());
        // Detaching the listener first stops the redraw from dispatching events. It also leaves no
        // listener in the non-selection styles, so setIsChecked in those styles changes the box
        // silently.
        checkBox.setOnCheckedChangeListener(null);
        // All difference views start hidden, and only a completed pair in CALCULATION_RESULT style
        // shows them again, so a reused row never keeps stale differences.
        xDifferenceGrid.setVisibility(View.GONE);
        yDifferenceGrid.setVisibility(View.GONE);
        zDifferenceGrid.setVisibility(View.GONE);
        differencesText.setVisibility(View.GONE);
        if (style == EStyle.UNKNOWN || style == EStyle.CALCULATION_RESULT) {
            // Delays the click until the ripple animation ends in the icon styles; SELECTION
            // delivers it at once, so the checkbox toggles without lag.
            rippleLayout.setRippleDelayClick(true);
            imageView.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            if (style == EStyle.CALCULATION_RESULT) {
                // Differences appear only for COMPLETED pairs; any other status keeps the icon and
                // shows no values.
                if (m.getStatus() == BRSRTPairPointModel.EStatus.COMPLETED) {
                    Point3DGmtModel diff = m.getDifferenceCartesianPoint();

                    // Each difference component is written with three decimals into its own text
                    // view.
                    TextViewFormatter.setFormattedText(3, diff.getX(), xDifferenceText);
                    TextViewFormatter.setFormattedText(3, diff.getY(), yDifferenceText);
                    TextViewFormatter.setFormattedText(3, diff.getZ(), zDifferenceText);

                    imageView.setVisibility(View.GONE);
                    checkBox.setVisibility(View.GONE);
                    xDifferenceGrid.setVisibility(View.VISIBLE);
                    yDifferenceGrid.setVisibility(View.VISIBLE);
                    zDifferenceGrid.setVisibility(View.VISIBLE);
                    differencesText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            rippleLayout.setRippleDelayClick(false);
            imageView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            // The listener forwards the new state and then calls invalidate, which detaches this
            // listener and installs a fresh one as long as the style is still SELECTION.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkedChangeEvent != null) {
                        checkedChangeEvent.dispatch(BRSRTPairPointViewHolder.this, isChecked);
                    }
                    invalidate();
                }
            });
        }
    }

    //region Getters Setters
    public BRSRTPairPointViewHolder setStyle(EStyle style) {
        // Redraws immediately so that visibility, ripple behaviour and the checkbox listener match
        // the new style; returns this for chaining.
        this.style = style;
        invalidate();
        return this;
    }

    public BRSRTPairPointViewHolder setIsChecked(Boolean checked) {
        // null is turned into a plain boolean first. Android's setChecked notifies the listener
        // only when the state actually changes, so in SELECTION style a real change reaches
        // checkedChangeEvent.
        checkBox.setChecked(BooleanUtils.parseToNotNullable(checked));
        return this;
    }

    public BRSRTPairPointViewHolder setOnCheckedChangeEvent(AEventTTModel<BRSRTPairPointViewHolder, Boolean> checkedChangeEvent) {
        this.checkedChangeEvent = checkedChangeEvent;
        return this;
    }

    public BRSRTPairPointViewHolder setOnClickEvent(AEventTModel<BRSRTPairPointViewHolder> clickEvent) {
        this.clickEvent = clickEvent;
        return this;
    }
    //endregion

    //region EStyle
    public enum EStyle {
        UNKNOWN,
        SELECTION,
        CALCULATION_RESULT;

        /**
         * Builds a new array on each call, in declaration order, so callers may modify it freely.
         */
        public static EStyle[] getAllValues() {
            return new EStyle[]{UNKNOWN, SELECTION, CALCULATION_RESULT};
        }
    }
    //endregion
}
