/*
 * Builds a dialog for a trust point with four ripple areas (download, navigate, track, terminate
 * tracking), each wired to a callback the caller supplies later. The click handlers are installed
 * once in the constructor but read the callback fields only when a click happens. The setters or
 * the public fields can therefore be assigned in any order after construction, and a callback left
 * null makes its area do nothing. The constructor's isTracking flag decides once whether the track
 * or the terminate-tracking area is shown, and nothing here switches them afterwards.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.TrustPoints;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class TrustPointInfoDialog extends ADialog{

    public MaterialRippleLayout downloadLayout;
    public TextView downloadButton;
    public MaterialRippleLayout navigateLayout;
    public MaterialRippleLayout trackLayout;
    public MaterialRippleLayout terminateTrackingLayout;
    public TextView navigateButton;
    /**
     * Dispatched when the download area is clicked; while null, such clicks are ignored.
     */
    public AEventModel downloadPressedEvent;
    public AEventModel navigatePressedEvent;
    public View.OnClickListener trackClickListener;
    public View.OnClickListener terminateTrackingClickListener;

    public TrustPointInfoDialog(boolean isTracking)
    {
        // Every view id looked up below is expected in this layout resource, and the casts assume
        // the view types used here.
        super(R.layout._1_21_9_22__dialog__trust_point_info);

        this.setTitleTextSize( Application.Dimension.TEXT_SIZE__LARGE_0);
        this.setSubTitle("Azioni veloci");
        this.setSubTitleTextSize( Application.Dimension.TEXT_SIZE__SMALL_0);

        downloadLayout = (MaterialRippleLayout) findViewById(R.id.x_bpfDownloadMonografia);
        navigateLayout = (MaterialRippleLayout) findViewById(R.id.x_bpfNavigateToPF);
        trackLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlTrack);
        terminateTrackingLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlTerminateTracking);

        // The handler looks up downloadPressedEvent at click time, so an event set later through
        // setButtonDownloadPressedEvent still fires.
        MaterialRippleLayoutUtils.setOnClickListener(downloadLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(downloadPressedEvent != null)
                    downloadPressedEvent.dispatch();
            }
        });
        downloadButton = (TextView) findViewById(R.id.x_bttConfirmDownload);
        // The label comes from Application.String, not from the layout file.
        downloadButton.setText(Application.String.DIALOG__TRUST_POINT_INFO__DOWNLOAD);
        MaterialRippleLayoutUtils.setOnClickListener(downloadLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadPressedEvent != null)
                    downloadPressedEvent.dispatch();
            }
        });
        navigateButton = (TextView) findViewById(R.id.x_bttConfirmNavigate);
        navigateButton.setText(Application.String.DIALOG__TRUST_POINT_INFO__NAVIGATION);
        navigateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (navigatePressedEvent != null)
                    navigatePressedEvent.dispatch();
            }
        });

        // Passes the clicked view on unchanged, so the caller's listener receives the ripple
        // layout as its source.
        MaterialRippleLayoutUtils.setOnClickListener(trackLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (trackClickListener != null)
                    trackClickListener.onClick(view);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(terminateTrackingLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (terminateTrackingClickListener != null)
                    terminateTrackingClickListener.onClick(view);
            }
        });

        // Exactly one tracking area is visible: false shows track and hides terminate, true does
        // the reverse. GONE also removes the hidden area from the layout space.
        if(!isTracking)
        {
            trackLayout.setVisibility(View.VISIBLE);
            terminateTrackingLayout.setVisibility(View.GONE);
        }
        else
        {
            trackLayout.setVisibility(View.GONE);
            terminateTrackingLayout.setVisibility(View.VISIBLE);
        }
    }

    // Events
    public void setButtonDownloadPressedEvent(AEventModel event) {
            this.downloadPressedEvent = event;
    }

    public void setButtonNavigatePressedEvent(AEventModel event){
        this.navigatePressedEvent = event;
    }

    /**
     * A replacement listener takes effect on the next click, because the wrapper fetches it on
     * each click.
     */
    public void setOnTrackClickListener(View.OnClickListener listener)
    {
        trackClickListener = listener;
    }

    public void setOnTerminateTrackingClickListener(View.OnClickListener listener)
    {
        terminateTrackingClickListener = listener;
    }

}
