/*
 * Renders one point pair of a roto-translation in a list row: its name and, for calculation
 * results, the X, Y and Z differences of the pair. currentStyle decides what is shown, and
 * setStyle stores a new style, redraws and returns the holder for chaining. invalidate first hides
 * every difference view and then shows them only for the calculation-result style on a pair whose
 * status is COMPLETED. Because of this, a recycled row never keeps the differences of a previous
 * pair.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

import unnamed.TextViewFormatter;

public class BRSRTPairPointViewHolder extends AViewHolder<BRSRTPairPointViewHolder, BRSRTPairPointModel> {
    public TextView nameView;
    public GridLayout xDifferenceLayout;
    public GridLayout yDifferenceLayout;
    public GridLayout zDifferenceLayout;
    public TextView differencesView;
    public TextView xDifferenceView;
    public TextView yDifferenceView;
    public TextView zDifferenceView;
    public TextView tracedWasteView;

    public EStyle currentStyle;

    public BRSRTPairPointViewHolder(View view) {
        super(view, BRSRTPairPointModel.class);

        this.nameView = view.findViewById(R.id.x_tvName);
        this.xDifferenceLayout = view.findViewById(R.id.x_glXDifference);
        this.yDifferenceLayout = view.findViewById(R.id.x_glYDifference);
        this.zDifferenceLayout = view.findViewById(R.id.x_glZDifference);
        this.differencesView = view.findViewById(R.id.x_tvDifferences);
        this.xDifferenceView = view.findViewById(R.id.x_tvXDifference);
        this.yDifferenceView = view.findViewById(R.id.x_tvYDifference);
        this.zDifferenceView = view.findViewById(R.id.x_tvZDifference);
        // Binds the same id as differencesView, so this label and the differences header are one
        // TextView whose visibility invalidate toggles.
        this.tracedWasteView = view.findViewById(R.id.x_tvDifferences);

        this.tracedWasteView.setText(Application.String.RECYCLER_VIEW_ITEM_BOOK_ROTOTRANSLATION_PAIR_POINT__TRACED_WASTE);
        // Must be set before the first invalidate, which reads the style.
        this.currentStyle = EStyle.UNKNOWN;
        this.invalidate();
    }

    public BRSRTPairPointViewHolder setStyle(EStyle style){
        this.currentStyle = style;
        this.invalidate();
        return this;
    }

    @Override
    public void invalidate() {
        BRSRTPairPointModel bRSRTPairPointModel = this.asModel();
        this.nameView.setText(bRSRTPairPointModel.getName());
        this.xDifferenceLayout.setVisibility(View.GONE);
        this.yDifferenceLayout.setVisibility(View.GONE);
        this.zDifferenceLayout.setVisibility(View.GONE);
        this.differencesView.setVisibility(View.GONE);

        // UNKNOWN passes this outer check but never the inner one. Only CALCULATION_RESULT with a
        // COMPLETED pair reveals the differences, while UNKNOWN and SELECTION show just the name.
        if(    this.currentStyle == EStyle.UNKNOWN
                || this.currentStyle == EStyle.CALCULATION_RESULT){
            if(this.currentStyle == EStyle.CALCULATION_RESULT
                    && bRSRTPairPointModel.getStatus() == BRSRTPairPointModel.EStatus.COMPLETED) {
                PointGmtModel differenceCartesianPoint = bRSRTPairPointModel.getDifferenceCartesianPoint();
                // Passes each raw component with 3 to TextViewFormatter, without taking absolute
                // values as the tracking row does.
                TextViewFormatter.setFormattedText(
                    3,
                    differenceCartesianPoint.getX(),
                    this.xDifferenceView);
                TextViewFormatter.setFormattedText(
                        3,
                        differenceCartesianPoint.getY(),
                        this.yDifferenceView);
                TextViewFormatter.setFormattedText(
                        3,
                        differenceCartesianPoint.getZ(),
                        this.zDifferenceView);

                this.xDifferenceLayout.setVisibility(View.VISIBLE);
                this.yDifferenceLayout.setVisibility(View.VISIBLE);
                this.zDifferenceLayout.setVisibility(View.VISIBLE);
                this.differencesView.setVisibility(View.VISIBLE);
            }
        }
    }


    public static enum EStyle{
        UNKNOWN,
        SELECTION,
        CALCULATION_RESULT;

        /**
         * Builds a fresh array on each call, in declaration order.
         */
        public static EStyle[] all(){
            return new EStyle[]{
                    UNKNOWN,
                    SELECTION,
                    CALCULATION_RESULT,
            };
        }
    }
}
