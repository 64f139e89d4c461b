/*
 * Binds one measure to a list row, showing a type label with its own colour, the computed value
 * with three decimals and a unit, the names of the points involved, and the time it was inserted.
 * invalidate reads all of these from the bound model and blanks the row when no model is bound.
 * invalidateStrings sets the localized texts that do not depend on the model. The constructor
 * finds the views and runs both methods once.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Measures;

import android.view.View;
import android.widget.TextView;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class BMeasureViewHolder extends AViewHolder<BMeasureViewHolder, BMeasureModel> {
    public static final int MAX_CAPACITY = 300;
    public TextView typeText;
    public TextView valueText;
    public TextView pointsText;
    public TextView insertingTimeText;
    public TextView pointTopoText;

    public BMeasureViewHolder(View itemView) {
        super(itemView, BMeasureModel.class);
        typeText = (TextView) itemView.findViewById(R.id.x_tvType);
        valueText = (TextView) itemView.findViewById(R.id.x_tvValue);
        pointsText = (TextView) itemView.findViewById(R.id.x_tvPoints);
        insertingTimeText = (TextView) itemView.findViewById(R.id.x_tvInsertingTime);
        pointTopoText = (TextView) itemView.findViewById(R.id.RECYCLER_VIEW_ITEM_BOOK_MESURE__POINT_TOPO);
        invalidate();
        invalidateStrings();
    }

    @Override
    public void invalidate() {
        BMeasureModel m = asModel();
        // With no model bound, the four texts are cleared so a recycled row does not keep another
        // measure's data; pointTopoText is not touched here.
        if (m == null) {
            typeText.setText("");
            valueText.setText("");
            pointsText.setText("");
            insertingTimeText.setText("");
        } else {
            // calcValue may give null; parseToNotNullable turns it into a plain double, so the
            // formatting below always gets a number.
            double value = DoubleUtils.parseToNotNullable(m.calcValue());
            int color;
            String s;
            String suffix;
            // Each known type picks a colour, a label and a unit: area uses "m2", perimeter and
            // distance use "m". Any other type gets the unknown label, BLUE__0 and no suffix.
            if (m.getType() == BMeasureModel.EType.AREA) {
                color = Application.Color.PURPLE__0;
                s = Application.String.BMEASURE__AREA;
                suffix = "m2";
            } else if (m.getType() == BMeasureModel.EType.PERIMETER) {
                color = Application.Color.PURPLE__DARK__1;
                s = Application.String.BMEASURE__PERIMETER;
                suffix = "m";
            } else if (m.getType() == BMeasureModel.EType.DISTANCE) {
                color = Application.Color.PURPLE__DARK__3;
                s = Application.String.BMEASURE__DISTANCE;
                suffix = "m";
            } else {
                s = Application.String.BMEASURE__UNCKNOW;
                color = Application.Color.BLUE__0;
                suffix = "";
            }
            typeText.setText(s);
            typeText.setBackgroundColor(color);
            valueText.setText(StringUtils.format(value, 3, suffix));
            StringBuilder sbValues = new StringBuilder();
            BMPointModel[] valuePoints = m.getPoints();
            // lastId is set only by the first accepted point, so only later points with that same
            // id are skipped. For example, a closed outline listed as A, B, C, A is shown as "A,
            // B, C".
            int lastId = -1;
            for (BMPointModel valuePoint : valuePoints) {
                // Points with an id below 1, or without a linked point, or whose linked point has
                // an id below 1 or an empty name, are left out of the text.
                if (valuePoint != null && valuePoint.getID() >= 1) {
                    BLPointModel pm = valuePoint.getBLPoint();
                    if (pm != null && pm.getID() >= 1
                            && !StringUtils.isNullOrEmpty(pm.getName()) && pm.getID() != lastId) {
                        if (lastId < 0) {
                            lastId = pm.getID();
                        }
                        sbValues.append(pm.getName()).append(", ");
                    }
                }
            }
            // Each name is appended with ", ", so the last two characters are cut off: "A, B, "
            // becomes "A, B". When no point qualifies, the localized placeholder is shown instead.
            if (sbValues.length() > 0) {
                String str = sbValues.toString();
                pointsText.setText(str.substring(0, str.length() - 2));
            } else {
                pointsText.setText(Application.String.BMEASURE__NO_POINT_INVOLVED);
            }
            insertingTimeText.setText(TimeStampUtils.format(m.getInsertingTime(),
                    "dd/MM/yyyy HH:mm:ss"));
        }
    }

    /**
     * Applies the localized model-independent texts; it also puts the placeholder into pointsText,
     * whatever invalidate wrote there before.
     */
    public void invalidateStrings() {
        pointsText.setText(Application.String.BMEASURE__NO_POINT_INVOLVED);
        pointTopoText.setText(Application.String.RECYCLER_VIEW_ITEM_BOOK_MESURE__POINT_TOPO);
    }
}
