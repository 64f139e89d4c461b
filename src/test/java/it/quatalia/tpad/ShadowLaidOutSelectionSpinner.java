package it.quatalia.tpad;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * The host's spinners, as a device's: a selection reaches the item listener once, when the spinner lays it out
 * (AdapterView's own notice), and not also at once from setSelection, as Robolectric's ShadowAbsSpinner makes it.
 * Listed in robolectric.properties, so it applies to every test and to the start command.
 */
@Implements(AbsSpinner.class)
public class ShadowLaidOutSelectionSpinner extends ShadowAbsSpinner {

    @Filter(order = Filter.Order.AFTER)
    @Override
    protected void setSelection(int position) {
    }
}
