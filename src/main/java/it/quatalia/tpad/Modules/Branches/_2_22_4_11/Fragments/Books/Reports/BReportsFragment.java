/*
 * Builds the book's reports screen, which has a title and one tracking row. Tapping the row opens
 * a tracking dialog. Picking a valid point in that dialog opens an info dialog for the point. The
 * tracking dialog is hidden while the info dialog is up and shown again when the info dialog is
 * dismissed. If isBookWhole() is false, no view is created.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.Reports;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points.BLPTrackingInfoDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Reports.Trackings.BRTrackingDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.R;

public class BReportsFragment extends ABookFragment {

    //Livello 1
    public MaterialRippleLayout trackingLayout;
    public TextView trackingTitleView;
    public TextView titleView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // When the book is not whole the fragment gets no view, and the three view fields stay
        // unset.
        if (!isBookWhole()) return null;

        final View view = inflater.inflate(R.layout._2_22_4_11__fragment__book__reports, container, false);
        this.trackingLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlTracking);
        this.titleView = view.findViewById(R.id.FRAGMENT_BOOK_REPORT_TITLE);
        // The label text is set from Application.String at runtime, so the text in the layout is
        // replaced.
        titleView.setText(Application.String.FRAGMENT_BOOK_REPORT_TITLE);

        this.trackingTitleView = view.findViewById(R.id.FRAGMENT_BOOK_REPORT_TITLE_TRACKING);
        trackingTitleView.setText(Application.String.FRAGMENT_BOOK_REPORT_TITLE_TRACKING);

        trackingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new tracking dialog is built on every tap. The listeners below capture this
                // instance, so they hide and reshow this same dialog.
                final BRTrackingDialog dialog = new BRTrackingDialog();
                dialog.setOnItemClickEvent(new AEventTModel<BLPointModel>() {
                    @Override
                    public boolean dispatch(BLPointModel blPointModel) {
                        // Only a non-null point with an ID of at least 1 is handled, and only then
                        // does dispatch return true. For example, a point with ID 0 returns false
                        // and opens nothing.
                        if (blPointModel != null && blPointModel.getID() >= 1) {
                            BLPTrackingInfoDialog infoDialog = new BLPTrackingInfoDialog(blPointModel);
                            // The tracking list is hidden while the point info is shown
                            infoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    dialog.hide();
                                }
                            });

                            // Dismissing the info dialog reverses the hide done on show, so the
                            // tracking list comes back as the user left the info view.
                            infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    dialog.show();
                                }
                            });
                            infoDialog.show();
                            return true;
                        }
                        return false;
                    }
                });
                dialog.show();
            }
        });

        return view;
    }

}
