/*
 * Renders one book measure into a list row: a colored type label, the computed value with its
 * unit, the names of the points involved and the insertion time. The constructor draws once with
 * invalidate and then calls invalidateStrings. That call rewrites the points line with the
 * no-points text and sets the topo label, and because it runs second its points text wins until
 * invalidate runs again. invalidate blanks the row when no model is bound and otherwise derives
 * each field from the model.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Books.Measures;

import android.view.View;
import android.widget.TextView;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class BMeasureViewHolder extends AViewHolder<BMeasureViewHolder, BMeasureModel> {
    public static final int SIZE_LIMIT = 300;
    public TextView typeView;
    public TextView valueView;
    public TextView pointsView;
    public TextView insertingTimeView;
    public TextView pointTopoView;


    public BMeasureViewHolder(View view) {
        super(view, BMeasureModel.class);

        this.typeView = view.findViewById(R.id.x_tvType);
        this.valueView = view.findViewById(R.id.x_tvValue);
        this.pointsView = view.findViewById(R.id.x_tvPoints);
        this.insertingTimeView = view.findViewById(R.id.x_tvInsertingTime);
        this.pointTopoView = view.findViewById(R.id.RECYCLER_VIEW_ITEM_BOOK_MESURE__POINT_TOPO);

        this.invalidate();
        this.invalidateStrings();

    }

    @Override
    public void invalidate() {
        BMeasureModel bMeasureModel = this.asModel();
        // With no model, the four data views are blanked so a recycled row shows no stale values.
        if(bMeasureModel == null){
            this.typeView.setText("");
            this.valueView.setText("");
            this.pointsView.setText("");
            this.insertingTimeView.setText("");
        }else{
            double distance = DoubleUtils.parseToNotNullable(bMeasureModel.calcValue());
            int color;
            String unitType = "";
            String type = "";
            // AREA is shown in m2, and PERIMETER and DISTANCE in m. Any other type gets the
            // unknown label, a blue background and no unit.
            if (bMeasureModel.getType() == BMeasureModel.EType.AREA) {
                color = Application.Color.PURPLE__0;
                type = Application.String.BMEASURE__AREA;
                unitType = "m2";

            } else if (bMeasureModel.getType() == BMeasureModel.EType.PERIMETER) {
                color = Application.Color.PURPLE__DARK__1;
                type = Application.String.BMEASURE__PERIMETER;
                unitType = "m";
            } else if (bMeasureModel.getType() == BMeasureModel.EType.DISTANCE) {
                color = Application.Color.PURPLE__DARK__3;
                type = Application.String.BMEASURE__DISTANCE;
                unitType = "m";
            } else {
                color = Application.Color.BLUE__0;
                type = Application.String.BMEASURE__UNCKNOW;
            }


            this.typeView.setText(type);
            this.typeView.setBackgroundColor(color);
            this.valueView.setText(StringUtils.format(distance, 3, unitType));


            // Collects accepted point names, each followed by ", ".
            StringBuilder sb = new StringBuilder();
            //ODDIO, controllo sui doppioni di Punti asscoati alle misure
            int lastID = -1;
            for (BMPointModel bmpm : bMeasureModel.getPoints()) {
                if (bmpm != null) {
                    // A measure point with ID below 1 adds nothing. So does a linked point that is
                    // missing, has ID below 1, or has a null or empty name.
                    if (bmpm.getID() >= 1) {
                        BLPointModel blp = bmpm.getBLPoint();
                        if (blp != null && blp.getID() >= 1 && (!StringUtils.isNullOrEmpty(blp.getName()))) {
                            if (blp.getID() != lastID) {
                                if(lastID < 0) lastID = blp.getID();
                                sb.append(blp.getName());
                                sb.append(", ");
                            }
                        }
                    }
                }
            }

            // Cuts the last two characters to drop the trailing ", ". When no point was accepted,
            // the no-points text is shown instead.
            if (sb.length() > 0) {
                String pointsStrings = sb.toString();
                this.pointsView.setText(pointsStrings.substring(0, pointsStrings.length() - 2));
            } else {
                this.pointsView.setText(Application.String.BMEASURE__NO_POINT_INVOLVED);
            }

            this.insertingTimeView.setText(TimeStampUtils.format(bMeasureModel.getInsertingTime(), "dd/MM/yyyy HH:mm:ss"));

        }
    }

    /**
     * Sets the fixed label texts and also resets the points line, so calling it after invalidate
     * replaces the computed names.
     */
    public void invalidateStrings() {
        this.pointsView.setText(Application.String.BMEASURE__NO_POINT_INVOLVED);
        this.pointTopoView.setText(Application.String.RECYCLER_VIEW_ITEM_BOOK_MESURE__POINT_TOPO);
    }
}
