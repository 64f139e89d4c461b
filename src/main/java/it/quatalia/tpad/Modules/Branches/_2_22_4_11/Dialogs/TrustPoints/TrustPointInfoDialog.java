/*
 * Shows a trust point's quick actions: download, navigate, start tracking and stop tracking. The
 * constructor looks up the four ripple layouts from the dialog layout and gives each a click
 * handler. Each handler reads the matching public event or listener field at click time, so
 * callers can supply them later through the setters. Clicks made while a field is null do nothing.
 * The constructor's tracking flag decides which one of the two tracking buttons is shown.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.TrustPoints;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class TrustPointInfoDialog extends ADialog {

    /**
     * Set once in the constructor from the layout passed to super; the casts assume those ids are
     * MaterialRippleLayout views.
     */
    public MaterialRippleLayout downloadLayout, navigateLayout, trackLayout, terminateTrackingLayout;
    /**
     * Dispatched by the download and navigate clicks; while one is null its button ignores clicks.
     */
    public AEventModel buttonDownloadPressedEvent, buttonNavigatePressedEvent;
    /**
     * Receive the clicked view from the track and stop-tracking buttons; null leaves that button
     * inert.
     */
    public View.OnClickListener onTrackClickListener, onTerminateTrackingClickListener;
    public TextView downloadTextView, navigateTextView;

    public TrustPointInfoDialog(boolean isTrustPointInTracking) {
        super(R.layout._2_22_4_11__dialog__trust_point_info);

        setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);

        setSubTitle("Azioni veloci");
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__SMALL_0);

        downloadLayout = (MaterialRippleLayout) findViewById(R.id.x_bpfDownloadMonografia);
        navigateLayout = (MaterialRippleLayout) findViewById(R.id.x_bpfNavigateToPF);
        trackLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlTrack);
        terminateTrackingLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlTerminateTracking);

        // The handler checks the field on each click rather than capturing it now, so an event set
        // after construction still fires.
        MaterialRippleLayoutUtils.setOnClickListener(downloadLayout, new View.OnClickListener() {
            public void onClick(View view) {
                if (TrustPointInfoDialog.this.buttonDownloadPressedEvent != null) {
                    TrustPointInfoDialog.this.buttonDownloadPressedEvent.dispatch();
                }
            }
        });


        downloadTextView = (TextView) findViewById(R.id.x_bttConfirmDownload);
        downloadTextView.setText(Application.String.DIALOG__TRUST_POINT_INFO__DOWNLOAD);

        MaterialRippleLayoutUtils.setOnClickListener(downloadLayout, new View.OnClickListener() {
            public void onClick(View view) {
                if (TrustPointInfoDialog.this.buttonDownloadPressedEvent != null) {
                    TrustPointInfoDialog.this.buttonDownloadPressedEvent.dispatch();
                }
            }
        });

        navigateTextView = (TextView) findViewById(R.id.x_bttConfirmNavigate);
        navigateTextView.setText(Application.String.DIALOG__TRUST_POINT_INFO__NAVIGATION);

        // Navigation follows the same late-binding rule: the stored event is checked and
        // dispatched only when a click arrives.
        navigateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (TrustPointInfoDialog.this.buttonNavigatePressedEvent != null) {
                    TrustPointInfoDialog.this.buttonNavigatePressedEvent.dispatch();
                }
            }
        });

        // Forwards the clicked view to the current track listener, if any, so the caller sees
        // which view triggered it.
        MaterialRippleLayoutUtils.setOnClickListener(trackLayout, new View.OnClickListener() {
            public void onClick(View view) {
                if (TrustPointInfoDialog.this.onTrackClickListener != null) {
                    TrustPointInfoDialog.this.onTrackClickListener.onClick(view);
                }
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(terminateTrackingLayout, new View.OnClickListener() {
            public void onClick(View view) {
                if (TrustPointInfoDialog.this.onTerminateTrackingClickListener != null) {
                    TrustPointInfoDialog.this.onTerminateTrackingClickListener.onClick(view);
                }
            }
        });

        // Exactly one of the two tracking buttons stays visible, and GONE also removes the other
        // from the layout. For example, passing true shows only the stop-tracking button.
        if (!isTrustPointInTracking) {
            trackLayout.setVisibility(View.VISIBLE);
            terminateTrackingLayout.setVisibility(View.GONE);
        } else {
            trackLayout.setVisibility(View.GONE);
            terminateTrackingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * May be called at any time after construction; passing null disables the button's action
     * without hiding the button.
     */
    public void setButtonDownloadPressedEvent(AEventModel buttonDownloadPressedEvent) {
        this.buttonDownloadPressedEvent = buttonDownloadPressedEvent;
    }

    public void setButtonNavigatePressedEvent(AEventModel buttonNavigatePressedEvent) {
        this.buttonNavigatePressedEvent = buttonNavigatePressedEvent;
    }

    public void setOnTrackClickListener(View.OnClickListener onTrackClickListener) {
        this.onTrackClickListener = onTrackClickListener;
    }

    public void setOnTerminateTrackingClickListener(View.OnClickListener onTerminateTrackingClickListener) {
        this.onTerminateTrackingClickListener = onTerminateTrackingClickListener;
    }
}
