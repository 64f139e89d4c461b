/*
 * Builds a book's snap-settings screen with four check-box rows, one for each SnapType other than
 * UNKNOWN, and keeps each box in step with BCADSnapsPreferencesModel. onCreateView reads the snap
 * preferences from the book, finds the rows and labels, and then calls bindRippleToCheckBox so a
 * tap anywhere on a row toggles its box. It then calls bindCheckBox so each box shows the stored
 * value and writes every change back, followed by editBPreferences(). snapPreferences must be set
 * before bindCheckBox runs; onCreateView assigns it first.
 */
package it.quatalia.tpad.Modules.Root.Fragments.Books.Snaps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BSnapsFragment extends ABookFragment {
    /**
     * Each value except UNKNOWN matches one getter/setter pair of the snap preferences.
     * bindCheckBox rejects UNKNOWN, so it never binds a box.
     */
    public enum SnapType {
        UNKNOWN,
        ON_TOPOGRAPHIC_POINT,
        ON_EXTREMES,
        ON_CIRCLE_CENTER,
        ON_CIRCLE_QUADRANT
    }

    public BookModel book;

    public MaterialRippleLayout topoPointLayout;
    public CheckBox topoPointCheckBox;

    public MaterialRippleLayout extremesLayout;
    public CheckBox extremesCheckBox;

    public MaterialRippleLayout circleCenterLayout;
    public CheckBox circleCenterCheckBox;

    public MaterialRippleLayout circleQuadrantLayout;
    public CheckBox circleQuadrantCheckBox;

    public TextView snapTitle;
    public TextView snapOnPointTitle;
    public TextView snapOnTopoTitle;
    public TextView snapOnExternTitle;
    public TextView snapOnCircleTitle;
    public TextView snapOnCenterTitle;
    public TextView snapOnDialTitle;

    /**
     * This is set in onCreateView before any binding. bindCheckBox reads it at once to check the
     * box, and its listener later writes into it.
     */
    public BCADSnapsPreferencesModel snapPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When the book is not whole, nothing is inflated or bound, and snapPreferences stays
        // null.
        if (!isBookWhole()) return null;
        book = getBook();
        // The preferences are fetched before inflation because the bindCheckBox calls at the end
        // of this method read them straight away.
        snapPreferences = book.getPreferences().getCADPreferences().getSnapsPreferences();
        View view = inflater.inflate(R.layout.fragment__book__snaps, container, false);

        topoPointLayout = view.findViewById(R.id.x_mrlOnTopographicPoint);
        topoPointCheckBox = view.findViewById(R.id.x_cbOnTopographicPoint);

        extremesLayout = view.findViewById(R.id.x_mrlOnExtremes);
        extremesCheckBox = view.findViewById(R.id.x_cbOnExtremes);

        circleCenterLayout = view.findViewById(R.id.x_mrlOnCircleCenter);
        circleCenterCheckBox = view.findViewById(R.id.x_cbOnCircleCenter);

        circleQuadrantLayout = view.findViewById(R.id.x_mrlOnCircleQuadrant);
        circleQuadrantCheckBox = view.findViewById(R.id.x_cbOnCircleQuadrant);

        snapTitle = view.findViewById(R.id.FRAGMENT_BOOK_SNAP__TITLE);
        snapTitle.setText(Application.String.FRAGMENT_BOOK_SNAP__TITLE);

        snapOnPointTitle = view.findViewById(R.id.FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_POINT);
        snapOnPointTitle.setText(Application.String.FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_POINT);

        snapOnTopoTitle = view.findViewById(R.id.FRAGMENT_BOOK__SNAP__SNAP_ON_TOPO);
        snapOnTopoTitle.setText(Application.String.FRAGMENT_BOOK__SNAP__SNAP_ON_TOPO);

        snapOnExternTitle = view.findViewById(R.id.FRAGMENT_BOOK__SNAP_ON_EXTERN);
        snapOnExternTitle.setText(Application.String.FRAGMENT_BOOK__SNAP_ON_EXTERN);

        snapOnCircleTitle = view.findViewById(R.id.FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_CIRCLE);
        snapOnCircleTitle.setText(Application.String.FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_CIRCLE);

        snapOnCenterTitle = view.findViewById(R.id.FRAGMENT_BOOK__SNAP_ON_CENTER_CIRCLE);
        snapOnCenterTitle.setText(Application.String.FRAGMENT_BOOK__SNAP_ON_CENTER_CIRCLE);

        snapOnDialTitle = view.findViewById(R.id.FRAGMENT_BOOK__SNAP_ON_DIAL_CIRCLE);
        snapOnDialTitle.setText(Application.String.FRAGMENT_BOOK__SNAP_ON_DIAL_CIRCLE);

        // The ripple binding only flips the box. The preference is saved by the check-box listener
        // that bindCheckBox attaches, so a tap on the row and a tap on the box itself end in the
        // same save.
        bindRippleToCheckBox(topoPointLayout, topoPointCheckBox);
        bindRippleToCheckBox(extremesLayout, extremesCheckBox);
        bindRippleToCheckBox(circleCenterLayout, circleCenterCheckBox);
        bindRippleToCheckBox(circleQuadrantLayout, circleQuadrantCheckBox);
        // For example, if getOnTopographicPoint() returns true, the topographic box starts
        // checked. A tap on its row calls setChecked(false), the listener calls
        // setOnTopographicPoint(false), and then editBPreferences() runs.
        bindCheckBox(topoPointCheckBox, BSnapsFragment.SnapType.ON_TOPOGRAPHIC_POINT);
        bindCheckBox(extremesCheckBox, BSnapsFragment.SnapType.ON_EXTREMES);
        bindCheckBox(circleCenterCheckBox, BSnapsFragment.SnapType.ON_CIRCLE_CENTER);
        bindCheckBox(circleQuadrantCheckBox, BSnapsFragment.SnapType.ON_CIRCLE_QUADRANT);

        return view;
    }

    // a tap on the row toggles its check box
    public final void bindRippleToCheckBox(MaterialRippleLayout rippleLayout, CheckBox checkBox) {
        // If either view is missing, the method returns without attaching anything, and the row
        // does not react to taps.
        if (checkBox == null || rippleLayout == null) return;
        MaterialRippleLayoutUtils.setOnClickListener(rippleLayout, (view) -> {
            // setChecked fires the listener that bindCheckBox attached, which is how a row tap
            // reaches the preferences.
            checkBox.setChecked(!checkBox.isChecked());
        });
    }

    // shows the stored snap setting and saves it back whenever the check box changes
    public final void bindCheckBox(CheckBox checkBox, BSnapsFragment.SnapType snapType) {
        // A null box, a null type or UNKNOWN leaves the box unbound: it is neither initialised nor
        // saved.
        if (checkBox == null || snapType == null || snapType == BSnapsFragment.SnapType.UNKNOWN)
            return;
        // The stored value is applied before the listener is attached, so loading it does not fire
        // a save through editBPreferences().
        switch (snapType) {
            case ON_TOPOGRAPHIC_POINT: {
                checkBox.setChecked(snapPreferences.getOnTopographicPoint());
                break;
            }
            case ON_EXTREMES: {
                checkBox.setChecked(snapPreferences.getOnExtremes());
                break;
            }
            case ON_CIRCLE_CENTER: {
                checkBox.setChecked(snapPreferences.getOnCircleCenter());
                break;
            }
            case ON_CIRCLE_QUADRANT: {
                checkBox.setChecked(snapPreferences.getOnCircleQuadrant());
                break;
            }
            // UNKNOWN and null were rejected at the top of this method, so this default branch is
            // not reached.
            default: {
                break;
            }
        }
        // The listener fires on every change, whether it comes from a direct tap on the box or
        // from the row toggle.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switch (snapType) {
                case ON_TOPOGRAPHIC_POINT: {
                    snapPreferences.setOnTopographicPoint(isChecked);
                    break;
                }
                case ON_EXTREMES: {
                    snapPreferences.setOnExtremes(isChecked);
                    break;
                }
                case ON_CIRCLE_CENTER: {
                    snapPreferences.setOnCircleCenter(isChecked);
                    break;
                }
                case ON_CIRCLE_QUADRANT: {
                    snapPreferences.setOnCircleQuadrant(isChecked);
                    break;
                }
                default: {
                    break;
                }
            }
            // This runs after the matching setter, so the new value is already in snapPreferences.
            // It is called once for each change.
            editBPreferences();
        });
    }
}
