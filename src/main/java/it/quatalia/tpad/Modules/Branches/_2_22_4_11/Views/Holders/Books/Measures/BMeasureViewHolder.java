/*
 * Binds one measure model to a list row. The measure type picks a label, a unit symbol and a
 * background colour, and the computed value is shown with that unit. The names of the points the
 * measure uses are joined into one line, and its insertion time is formatted. The constructor
 * looks up the views, fills them from the bound model through invalidate, then sets the fixed
 * labels through invalidateStrings. When no model is bound, invalidate blanks the four data views
 * and stops.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Measures;

import android.view.View;
import android.widget.TextView;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class BMeasureViewHolder extends AViewHolder<BMeasureViewHolder, BMeasureModel> {
    /**
     * Public constant identifying this kind of row.
     */
    public static final int VIEW_TYPE = 300;
    public TextView typeView;
    public TextView valueView;
    public TextView pointsView;
    public TextView insertingTimeView;
    public TextView pointTopoView;
    public BMeasureViewHolder(View itemView) {
        super(itemView, BMeasureModel.class);
        typeView = itemView.findViewById(R.id.x_tvType);
        valueView = itemView.findViewById(R.id.x_tvValue);
        pointsView = itemView.findViewById(R.id.x_tvPoints);
        insertingTimeView = itemView.findViewById(R.id.x_tvInsertingTime);
        pointTopoView = itemView.findViewById(R.id.RECYCLER_VIEW_ITEM_BOOK_MESURE__POINT_TOPO);

        invalidate();
        invalidateStrings();
    }

    // Public Methods
    @Override
    public void invalidate() {
        BMeasureModel Measure = asModel();
        if(Measure == null) {
            typeView.setText("");
            valueView.setText("");
            pointsView.setText("");
            insertingTimeView.setText("");
            return;
        }

        // The result of calcValue goes through DoubleUtils, so the formatting below works on a
        // primitive double.
        double VALUE_ = DoubleUtils.parseToNotNullable(Measure.calcValue());

        String SYMBOL = "";
        String TYPE_ = "?";
        int Color = Application.Color.BLUE__0;
        // Any type not matched below, including null, falls to the last branch: the unknown-type
        // label, no unit symbol and the default blue background.
        BMeasureModel.EType Type_ = Measure.getType();
        if (Type_ == BMeasureModel.EType.AREA) {
            TYPE_ = Application.String.BMEASURE__AREA;
            SYMBOL = "m2";
            Color = Application.Color.PURPLE__0;
        } else if (Type_ == BMeasureModel.EType.PERIMETER) {
            TYPE_ = Application.String.BMEASURE__PERIMETER;
            SYMBOL = "m";
            Color = Application.Color.PURPLE__DARK__1;
        } else if (Type_ == BMeasureModel.EType.DISTANCE) {
            TYPE_ = Application.String.BMEASURE__DISTANCE;
            SYMBOL = "m";
            Color = Application.Color.PURPLE__DARK__3;
        } else {
            TYPE_ = Application.String.BMEASURE__UNCKNOW;
        }
        typeView.setText(TYPE_);
        typeView.setBackgroundColor(Color);
        valueView.setText(StringUtils.format(VALUE_, 3, SYMBOL));

        StringBuilder pointNames = new StringBuilder();
        // Holds the ID of the first accepted point, and later points with that same ID are
        // skipped, so an outline stored as A, B, C, A is listed as A, B, C. Entries with an ID
        // below 1, a missing layer point or an empty name are also skipped.
        int lastPointID = -1;
        for (BMPointModel blmmp : Measure.getPoints()) {
            if (blmmp == null || blmmp.getID() < 1) continue;
            BLPointModel bm = blmmp.getBLPoint();
            if (bm == null || bm.getID() < 1 || StringUtils.isNullOrEmpty(bm.getName()) || (bm.getID() == lastPointID)) continue;
            if (lastPointID < 0) lastPointID = bm.getID();
            pointNames.append(bm.getName());
            pointNames.append(", ");
        }
        // Each accepted name is followed by a comma and a space, so the last two characters are
        // cut: "A, B, " becomes "A, B". When no name was accepted, the no-points label is shown
        // instead.
        if (pointNames.length() > 0) {
            String pointNamesString = pointNames.toString();
            pointNamesString = pointNamesString.substring(0, pointNamesString.length() - 2);
            pointsView.setText(pointNamesString);
        } else {
            pointsView.setText(Application.String.BMEASURE__NO_POINT_INVOLVED);
        }

        // Day, month, four-digit year, then 24-hour time with seconds.
        insertingTimeView.setText(TimeStampUtils.format(Measure.getInsertingTime(), "dd/MM/yyyy HH:mm:ss"));
    }
    /**
     * Fills the fixed topographic label from the application string table and sets pointsView to
     * the no-points text.
     */
    public void invalidateStrings(){
        pointsView.setText(Application.String.BMEASURE__NO_POINT_INVOLVED);
        pointTopoView.setText(Application.String.RECYCLER_VIEW_ITEM_BOOK_MESURE__POINT_TOPO);
    }
}
