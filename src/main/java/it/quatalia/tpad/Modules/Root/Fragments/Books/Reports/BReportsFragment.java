/*
 * Builds a book's reports screen with one tracking row. Tapping the row opens a tracking dialog,
 * and choosing a point in that dialog opens a point-info dialog over it. The listeners hide the
 * tracking dialog while the info dialog is on screen and show it again when the info dialog is
 * dismissed. When isBookWhole() is false, no view is built.
 */
package it.quatalia.tpad.Modules.Root.Fragments.Books.Reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPTrackingInfoDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Reports.Trackings.BRTrackingDialog;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;

public class BReportsFragment extends ABookFragment {

    public MaterialRippleLayout trackingLayout;
    public TextView titleText;
    public TextView trackingTitleText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call runs before the isBookWhole() check. When that check fails, the method
        // returns null and the fragment has no view, so none of the fields below are set.
        super.onCreateView(inflater, container, savedInstanceState);
        if (!isBookWhole()) return null;
        View view = inflater.inflate(R.layout.fragment__book__reports, container, false);

        trackingLayout = view.findViewById(R.id.x_mrlTracking);

        titleText = view.findViewById(R.id.FRAGMENT_BOOK_REPORT_TITLE);
        titleText.setText(Application.String.FRAGMENT_BOOK_REPORT_TITLE);
        trackingTitleText = view.findViewById(R.id.FRAGMENT_BOOK_REPORT_TITLE_TRACKING);
        trackingTitleText.setText(Application.String.FRAGMENT_BOOK_REPORT_TITLE_TRACKING);

        // Each tap creates a new BRTrackingDialog, so every opening gets its own item listener and
        // its own pair of info-dialog listeners.
        trackingLayout.setOnClickListener(v -> {
            BRTrackingDialog traking = new BRTrackingDialog();
            traking.setOnItemClickEvent(new AEventTModel<BLPointModel>() {
                @Override
                public boolean dispatch(BLPointModel blPointModel) {
                    // Only a non-null point with an ID of 1 or more opens the info dialog. A null
                    // point, or an ID of 0 or below, makes dispatch return false and shows
                    // nothing.
                    if (blPointModel != null && blPointModel.getID() >= 1) {
                        // hide the tracking list while the point info is shown, restore it afterwards
                        BLPTrackingInfoDialog info = new BLPTrackingInfoDialog(blPointModel);
                        // The tracking dialog is captured by the lambda. It is hidden rather than
                        // dismissed, so the same instance can be shown again on dismiss with its
                        // listener still attached.
                        info.setOnShowListener(dialog -> traking.hide());
                        info.setOnDismissListener(dialog -> traking.show());
                        info.show();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // The item listener is attached before show, so a click that comes in as soon as the
            // dialog is visible is already handled.
            traking.show();
        });

        return view;
    }

}
