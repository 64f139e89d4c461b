/*
 * Exposes a view's layout-params height and width as Integer properties that an object animator
 * can drive by name. Each setter writes into the view's current layout params and then asks for a
 * new layout pass.
 */
package it.quatalia.gsark.Defines.Animations;

import android.util.Property;
import android.view.View;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public abstract class DAProperty {

    public static final Property<View, Integer> Height = new Property<View, Integer>(Integer.class, "DAProperty.Height") {
        @Override
        public void set(View object, Integer value) {
            // A null value is turned into a non-null int by IntegerUtils before it is stored.
            object.getLayoutParams().height = IntegerUtils.parseToNotNullable(value);
            // Changing the layout params alone does not re-measure the view, so this schedules a
            // new layout pass.
            object.requestLayout();
        }

        @Override
        public Integer get(View object) {
            return object.getLayoutParams().height;
        }
    };

    public static final Property<View, Integer> Width = new Property<View, Integer>(Integer.class, "DAProperty.Width") {
        @Override
        public void set(View object, Integer value) {
            object.getLayoutParams().width = IntegerUtils.parseToNotNullable(value);
            object.requestLayout();
        }

        @Override
        public Integer get(View object) {
            return object.getLayoutParams().width;
        }
    };
}
