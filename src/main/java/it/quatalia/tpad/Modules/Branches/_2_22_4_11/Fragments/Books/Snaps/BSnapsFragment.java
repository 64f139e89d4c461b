/*
 * Shows four snap toggles and keeps them in step with the book's CAD snap preferences. After the
 * base setup and the isBookWhole() check, it loads the snap preferences, inflates the layout and
 * sets each label from Application.String. bindLayoutToCheckBox makes a tap on a row flip that
 * row's checkbox. bindCheckBox first sets each checkbox from its preference, then writes every
 * later change back and calls editBPreferences. The snap preferences must be loaded before
 * bindCheckBox runs, because bindCheckBox reads them straight away.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.Snaps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BSnapsFragment extends ABookFragment {

    //region SNAP TARGET ENUMERATOR

    public enum SnapTarget {
        UNKNOWN,
        ON_TOPOGRAPHIC_POINT,
        ON_EXTREMES,
        ON_CIRCLE_CENTER,
        ON_CIRCLE_QUADRANT
    }

    //endregion

    //region LIV 1 VISTA

    //Titolo
    public TextView snapTitleView;

    //TopographPoint
    public MaterialRippleLayout topographicPointLayout;
    public CheckBox topographicPointCheck;
    public TextView snapOnPointView;

    //TOPOGRAPHICAL
    public TextView snapOnTopoView;

    //Extremes
    public MaterialRippleLayout extremesLayout;
    public TextView snapOnExternView;
    public CheckBox extremesCheck;

    //Circle
    public TextView snapOnCircleView;

    //Circle center
    public MaterialRippleLayout circleCenterLayout;
    public TextView snapOnCenterCircleView;
    public CheckBox circleCenterCheck;

    //Circle quadrant
    public MaterialRippleLayout circleQuadrantLayout;
    public TextView snapOnDialCircleView;
    public CheckBox circleQuadrantCheck;

    //endregion ^

    //region ATTRIBUTES

    public BookModel book;
    /**
     * Read once in onCreateView and shared by every checkbox listener. bindCheckBox dereferences
     * it without a null check.
     */
    public BCADSnapsPreferencesModel snapsPreferences;

    //endregion

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // When the book is not whole, none of the bindings happen and snapsPreferences stays null.
        if (!isBookWhole()) return null;

        this.book = this.getBook();
        // This has to happen before the bindCheckBox calls below, which read and write this
        // object.
        this.snapsPreferences = this.book.getPreferences().getCADPreferences().getSnapsPreferences();

        final View view = inflater.inflate(R.layout._2_22_4_11__fragment__book__snaps, container, false);

        //LIV1
        this.topographicPointLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlOnTopographicPoint);
        this.topographicPointCheck = (CheckBox) view.findViewById(R.id.x_cbOnTopographicPoint);

        this.extremesLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlOnExtremes);
        this.extremesCheck = (CheckBox) view.findViewById(R.id.x_cbOnExtremes);

        this.circleCenterLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlOnCircleCenter);
        this.circleCenterCheck = (CheckBox) view.findViewById(R.id.x_cbOnCircleCenter);

        this.circleQuadrantLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlOnCircleQuadrant);
        this.circleQuadrantCheck = (CheckBox) view.findViewById(R.id.x_cbOnCircleQuadrant);

        this.snapTitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_SNAP__TITLE);
        this.snapTitleView.setText(Application.String.FRAGMENT_BOOK_SNAP__TITLE);

        this.snapOnPointView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_POINT);
        this.snapOnPointView.setText(Application.String.FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_POINT);

        this.snapOnTopoView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK__SNAP__SNAP_ON_TOPO);
        this.snapOnTopoView.setText(Application.String.FRAGMENT_BOOK__SNAP__SNAP_ON_TOPO);

        this.snapOnExternView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK__SNAP_ON_EXTERN);
        this.snapOnExternView.setText(Application.String.FRAGMENT_BOOK__SNAP_ON_EXTERN);

        this.snapOnCircleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_CIRCLE);
        this.snapOnCircleView.setText(Application.String.FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_CIRCLE);

        this.snapOnCenterCircleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK__SNAP_ON_CENTER_CIRCLE);
        this.snapOnCenterCircleView.setText(Application.String.FRAGMENT_BOOK__SNAP_ON_CENTER_CIRCLE);

        this.snapOnDialCircleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK__SNAP_ON_DIAL_CIRCLE);
        this.snapOnDialCircleView.setText(Application.String.FRAGMENT_BOOK__SNAP_ON_DIAL_CIRCLE);

        //Setup
        this.bindLayoutToCheckBox(topographicPointLayout, topographicPointCheck);
        this.bindLayoutToCheckBox(extremesLayout, extremesCheck);
        this.bindLayoutToCheckBox(circleCenterLayout, circleCenterCheck);
        this.bindLayoutToCheckBox(circleQuadrantLayout, circleQuadrantCheck);

        // Each checkbox gets its initial state here, before its own change listener exists, so
        // loading the stored values does not call editBPreferences.
        this.bindCheckBox(topographicPointCheck, SnapTarget.ON_TOPOGRAPHIC_POINT);
        this.bindCheckBox(extremesCheck, SnapTarget.ON_EXTREMES);
        this.bindCheckBox(circleCenterCheck, SnapTarget.ON_CIRCLE_CENTER);
        this.bindCheckBox(circleQuadrantCheck, SnapTarget.ON_CIRCLE_QUADRANT);

        return view;
    }

    /**
     * Lega ad un oggetto CheckBox un target
     */
    public final void bindCheckBox(final CheckBox checkBox, final SnapTarget target) {
        // If the checkbox or target is null, or the target is UNKNOWN, the method returns without
        // setting the state or adding a listener.
        if (checkBox == null || target == null || target == SnapTarget.UNKNOWN) return;

        // The switch has no default, because UNKNOWN was already filtered out and the four
        // remaining values are each handled.
        switch (target) {
            case ON_EXTREMES: {
                // This call fires any change listener already set on the checkbox, so a repeated
                // bind on the same checkbox would invoke the earlier listener's write-back.
                checkBox.setChecked(this.snapsPreferences.getOnExtremes());
                break;
            }
            case ON_CIRCLE_CENTER: {
                checkBox.setChecked(this.snapsPreferences.getOnCircleCenter());
                break;
            }
            case ON_CIRCLE_QUADRANT: {
                checkBox.setChecked(this.snapsPreferences.getOnCircleQuadrant());
                break;
            }
            case ON_TOPOGRAPHIC_POINT: {
                checkBox.setChecked(this.snapsPreferences.getOnTopographicPoint());
                break;
            }
        }

        // CompoundButton calls this only when the checked state actually changes. That covers
        // direct taps on the box and the setChecked calls from bindLayoutToCheckBox.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The captured target chooses which setter gets the new value. For example, with
                // ON_CIRCLE_CENTER and isChecked true, setOnCircleCenter(true) runs.
                switch (target) {
                    case ON_EXTREMES: {
                        snapsPreferences.setOnExtremes(isChecked);
                        break;
                    }
                    case ON_CIRCLE_CENTER: {
                        snapsPreferences.setOnCircleCenter(isChecked);
                        break;
                    }
                    case ON_CIRCLE_QUADRANT: {
                        snapsPreferences.setOnCircleQuadrant(isChecked);
                        break;
                    }
                    case ON_TOPOGRAPHIC_POINT: {
                        snapsPreferences.setOnTopographicPoint(isChecked);
                        break;
                    }
                }
                // This runs once per state change, after the matching setter.
                editBPreferences();
            }
        });
    }

    /**
     * Lega il click di un ripple al click di un checkBox.
     */
    public final void bindLayoutToCheckBox(final MaterialRippleLayout layout, final CheckBox checkBox) {
        // If either argument is null, the row gets no click handler.
        if (checkBox == null || layout == null) return;
        MaterialRippleLayoutUtils.setOnClickListener(layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row flips the box through setChecked, which fires the checkbox's change
                // listener. For example, a checked extremes box becomes false,
                // setOnExtremes(false) runs, and then editBPreferences runs.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

    }


}
