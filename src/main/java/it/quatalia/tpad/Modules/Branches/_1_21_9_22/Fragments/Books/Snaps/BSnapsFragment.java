/*
 * Shows four snap options as check boxes that mirror the book's CAD snaps preferences.
 * onCreateView fills the labels from Application.String and makes each row toggle its own box
 * through bindLayoutToCheckBox. It then calls setupCheckBox, which loads each stored flag into its
 * box and installs a listener that writes changes back. A tap on a row or on the box itself
 * follows one path: the box changes, its listener calls the matching setter on snapsPreferences,
 * then editBPreferences runs.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.Snaps;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BSnapsFragment extends ABookFragment
{
    /**
     * UNKNOWN is refused by setupCheckBox. Every other value selects one getter in the loading
     * switch and one setter in the listener switch, and the two switches must list the same cases.
     */
    public enum SnapType { UNKNOWN, ON_TOPOGRAPHIC_POINT, ON_EXTREMES, ON_CIRCLE_CENTER, ON_CIRCLE_QUADRANT }

    public BookModel book;
    /**
     * Shared by all four listeners, which read this field at the moment a box changes.
     */
    public BCADSnapsPreferencesModel snapsPreferences;

    public MaterialRippleLayout topographicPointLayout;
    public MaterialRippleLayout extremesLayout;
    public MaterialRippleLayout circleCenterLayout;
    public MaterialRippleLayout circleQuadrantLayout;

    public CheckBox topographicPointCheck;
    public CheckBox extremesCheck;
    public CheckBox circleCenterCheck;
    public CheckBox circleQuadrantCheck;

    public TextView titleView;
    public TextView snapOnPointLabel;
    public TextView snapOnTopoLabel;
    public TextView snapOnExternLabel;
    public TextView snapOnCircleLabel;
    public TextView centerCircleLabel;
    public TextView dialCircleLabel;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view returned by the base class is ignored; this fragment returns its own layout.
        super.onCreateView(inflater, container, savedInstanceState);

        this.book = getBook();
        // Every link in this chain is dereferenced without a check, so any null throws while the
        // view is created.
        this.snapsPreferences = this.book.getPreferences().getCADPreferences().getSnapsPreferences();

        View view = inflater.inflate(R.layout._1_21_9_22__fragment__book__snaps, container, false);

        this.topographicPointLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlOnTopographicPoint);
        this.topographicPointCheck = (CheckBox) view.findViewById(R.id.x_cbOnTopographicPoint);
        this.extremesLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlOnExtremes);
        this.extremesCheck = (CheckBox) view.findViewById(R.id.x_cbOnExtremes);
        this.circleCenterLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlOnCircleCenter);
        this.circleCenterCheck = (CheckBox) view.findViewById(R.id.x_cbOnCircleCenter);
        this.circleQuadrantLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlOnCircleQuadrant);
        this.circleQuadrantCheck = (CheckBox) view.findViewById(R.id.x_cbOnCircleQuadrant);

        this.titleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_SNAP__TITLE);
        this.titleView.setText(Application.String.FRAGMENT_BOOK_SNAP__TITLE);

        this.snapOnPointLabel = (TextView) view.findViewById(R.id.FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_POINT);
        this.snapOnPointLabel.setText(Application.String.FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_POINT);

        this.snapOnTopoLabel = (TextView) view.findViewById(R.id.FRAGMENT_BOOK__SNAP__SNAP_ON_TOPO);
        this.snapOnTopoLabel.setText(Application.String.FRAGMENT_BOOK__SNAP__SNAP_ON_TOPO);

        this.snapOnExternLabel = (TextView) view.findViewById(R.id.FRAGMENT_BOOK__SNAP_ON_EXTERN);
        this.snapOnExternLabel.setText(Application.String.FRAGMENT_BOOK__SNAP_ON_EXTERN);

        this.snapOnCircleLabel = (TextView) view.findViewById(R.id.FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_CIRCLE);
        this.snapOnCircleLabel.setText(Application.String.FRAGMENT_BOOK__SNAP__GENERAL_SETTING_SNAP_ON_CIRCLE);

        this.centerCircleLabel = (TextView) view.findViewById(R.id.FRAGMENT_BOOK__SNAP_ON_CENTER_CIRCLE);
        this.centerCircleLabel.setText(Application.String.FRAGMENT_BOOK__SNAP_ON_CENTER_CIRCLE);

        this.dialCircleLabel = (TextView) view.findViewById(R.id.FRAGMENT_BOOK__SNAP_ON_DIAL_CIRCLE);
        this.dialCircleLabel.setText(Application.String.FRAGMENT_BOOK__SNAP_ON_DIAL_CIRCLE);

        bindLayoutToCheckBox(this.topographicPointLayout, this.topographicPointCheck);
        bindLayoutToCheckBox(this.extremesLayout, this.extremesCheck);
        bindLayoutToCheckBox(this.circleCenterLayout, this.circleCenterCheck);
        bindLayoutToCheckBox(this.circleQuadrantLayout, this.circleQuadrantCheck);

        // Each box is paired with the SnapType whose preference it shows and writes.
        this.setupCheckBox(this.topographicPointCheck, SnapType.ON_TOPOGRAPHIC_POINT);
        this.setupCheckBox(this.extremesCheck, SnapType.ON_EXTREMES);
        this.setupCheckBox(this.circleCenterCheck, SnapType.ON_CIRCLE_CENTER);
        this.setupCheckBox(this.circleQuadrantCheck, SnapType.ON_CIRCLE_QUADRANT);

        return view;
    }

    public final void setupCheckBox(final CheckBox cb, final SnapType snapType)
    {
        // A null box, a null type or UNKNOWN returns before any listener is set, leaving the box
        // in its layout state and unconnected to preferences.
        if(cb == null || snapType == null || snapType == SnapType.UNKNOWN)
            return;

        // There is no default case, so a SnapType added without a case here keeps the box's layout
        // state.
        switch (snapType)
        {
            case ON_EXTREMES:
                cb.setChecked(this.snapsPreferences.getOnExtremes());
                break;
            case ON_CIRCLE_CENTER:
                cb.setChecked(this.snapsPreferences.getOnCircleCenter());
                break;
            case ON_CIRCLE_QUADRANT:
                cb.setChecked(this.snapsPreferences.getOnCircleQuadrant());
                break;
            case ON_TOPOGRAPHIC_POINT:
                cb.setChecked(this.snapsPreferences.getOnTopographicPoint());
                break;
        }

        // The listener is added after the stored value is loaded, so loading neither writes back
        // nor calls editBPreferences; CompoundButton only notifies when the state actually
        // changes.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                switch (snapType)
                {
                    case ON_EXTREMES:
                        snapsPreferences.setOnExtremes(isChecked);
                        break;
                    case ON_CIRCLE_CENTER:
                        snapsPreferences.setOnCircleCenter(isChecked);
                        break;
                    case ON_CIRCLE_QUADRANT:
                        snapsPreferences.setOnCircleQuadrant(isChecked);
                        break;
                    case ON_TOPOGRAPHIC_POINT:
                        snapsPreferences.setOnTopographicPoint(isChecked);
                        break;
                }

                // Runs after the setter on every change, so it sees the new value. For example,
                // tapping the row of a checked extremes box gives setChecked(false), then
                // setOnExtremes(false), then this call.
                editBPreferences();
            }
        });
    }

    public final void bindLayoutToCheckBox(MaterialRippleLayout mrl, final CheckBox cb)
    {
        // A null row or box is skipped, and the row then has no click listener.
        if(cb == null || mrl == null)
            return;

        MaterialRippleLayoutUtils.setOnClickListener(mrl, new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Toggling through setChecked fires the box's change listener, so a row tap
                // updates preferences the same way a direct tap on the box does.
                cb.setChecked(!cb.isChecked());
            }
        });
    }
}
