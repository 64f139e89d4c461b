/*
 * Builds the book's reports screen: it inflates the layout, fills the two titles from
 * Application.String and makes the tracking row open a BRTrackingDialog. Choosing a point in that
 * dialog opens a BLPTrackingInfoDialog for it. The two dialogs then swap: the tracking dialog is
 * hidden when the info dialog appears and shown again when the info dialog is dismissed, so one of
 * them is on screen at a time.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.Reports;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points.BLPTrackingInfoDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Reports.Trackings.BRTrackingDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.R;

public class BReportsFragment extends ABookFragment
{
    public MaterialRippleLayout trackingLayout;

    public TextView titleView;
    public TextView trackingTitleView;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view returned by the base class is ignored; this fragment returns its own inflated
        // layout instead.
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the root's layout params resolve.
        View view = inflater.inflate(R.layout._1_21_9_22__fragment__book__reports, container, false);

        trackingLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlTracking);

        this.titleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REPORT_TITLE);
        this.titleView.setText(Application.String.FRAGMENT_BOOK_REPORT_TITLE);

        this.trackingTitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REPORT_TITLE_TRACKING);
        this.trackingTitleView.setText(Application.String.FRAGMENT_BOOK_REPORT_TITLE_TRACKING);

        this.trackingLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // A fresh dialog is built on each tap. It is final so the nested listeners below
                // hide and show this same instance.
                final BRTrackingDialog dialog = new BRTrackingDialog();
                dialog.setOnItemClickEvent(new AEventTModel<BLPointModel>()
                {
                    @Override public boolean dispatch(BLPointModel dataT)
                    {
                        // A null point or an ID below 1, such as 0, opens nothing and returns
                        // false; an ID of 1 or more opens the info dialog and returns true.
                        if(dataT != null && dataT.getID() >= 1)
                        {
                            BLPTrackingInfoDialog infoDialog = new BLPTrackingInfoDialog(dataT);
                            // The tracking list stays hidden while the point info is shown
                            infoDialog.setOnShowListener(new DialogInterface.OnShowListener()
                            {
                                @Override public void onShow(DialogInterface shownDialog)
                                {
                                    dialog.hide();
                                }
                            });
                            infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                            {
                                @Override public void onDismiss(DialogInterface dismissedDialog)
                                {
                                    dialog.show();
                                }
                            });
                            // Both listeners are registered before show(), so the hide happens on
                            // this display and the re-show on its dismissal.
                            infoDialog.show();

                            return true;
                        }

                        return false;
                    }
                });

                // The item event is registered before the dialog is shown, so no selection can
                // arrive without a handler.
                dialog.show();
            }
        });

        return view;
    }
}
