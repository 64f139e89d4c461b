package it.quatalia.tpad.Modules.Root.Dialogs.TrustPoints;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * Quick-action dialog for a trust point: download, navigate, start tracking or stop tracking. Each
 * button forwards to an event or listener set by the caller. A button whose handler is unset does
 * nothing when pressed.
 */
public class TrustPointInfoDialog extends ADialog {
    // region PROPERTIES

    public MaterialRippleLayout downloadMonografiaLayout;
    public TextView contentText;
    public TextView downloadButtonText;
    public TextView navigateButtonText;
    public MaterialRippleLayout navigateLayout;
    public MaterialRippleLayout trackLayout;
    public MaterialRippleLayout terminateTrackingLayout;
    public TextView trackText;
    /**
     * These fields are public, so they can be assigned directly as well as through the setters
     * below. Each field is read when the click happens, not when the dialog is built.
     */
    public AEventModel buttonDownloadPressedEvent;
    public AEventModel buttonNavigatePressedEvent;
    public View.OnClickListener onTrackClickListener;
    public View.OnClickListener onTerminateTrackingClickListener;

    // endregion PROPERTIES


    // region INITIALIZE

    /**
     * Costruttore.
     */
    public TrustPointInfoDialog(boolean isTrackingTrustPoint) {
        // The layout is handed to the base constructor first, so the findViewById lookups below
        // can resolve its ids.
        super(R.layout.dialog__trust_point_info);

        setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        // imposta sottotitolo
        setSubTitle(Application.String.BLPOINTFASTACTIONSDIALOG_AZIONI_VELOCI);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__SMALL_0);

        // ottiene i riferimenti ai widget del layout
        downloadMonografiaLayout = (MaterialRippleLayout) findViewById(R.id.x_bpfDownloadMonografia);
        contentText = (TextView) findViewById(R.id.dialog__trust_point_info__content__tv_3);
        trackText = (TextView) findViewById(R.id.x_bttTrack);
        navigateLayout = (MaterialRippleLayout) findViewById(R.id.x_bpfNavigateToPF);
        trackLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlTrack);
        terminateTrackingLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlTerminateTracking);

        // bottone di download monografia
        MaterialRippleLayoutUtils.setOnClickListener(downloadMonografiaLayout, new View.OnClickListener() {
            /**
             * Quando l'utente preme sul bottone di download della monografia.
             */
            @Override
            public void onClick(View view) {
                // A press before setButtonDownloadPressedEvent is called is ignored rather than
                // failing.
                if (buttonDownloadPressedEvent != null) {
                    // dispatch evento
                    buttonDownloadPressedEvent.dispatch();
                }
            }
        });

        // imposta i testi relativi al bottone di download
        downloadButtonText = (TextView) findViewById(R.id.x_bttConfirmDownload);
        downloadButtonText.setText(Application.String.DIALOG__TRUST_POINT_INFO__DOWNLOAD);

        // imposta il contenuto
        contentText.setText(Application.String.dialog__trust_point_info__content__tv_3);

        // imposta il testo del bottone "track"
        trackText.setText(Application.String.x_bttTrack);

        // assegna l'onclick del bottone di download dei dati del trust point
        MaterialRippleLayoutUtils.setOnClickListener(downloadMonografiaLayout, new View.OnClickListener() {
            /**
             * Quando l'utente richiede il download del trust point.
             */
            @Override
            public void onClick(View view) {
                if (buttonDownloadPressedEvent != null) {
                    // dispatch evento
                    buttonDownloadPressedEvent.dispatch();
                }
            }
        });

        // imposta i testi relativi al bottone di navigazione
        navigateButtonText = (TextView) findViewById(R.id.x_bttConfirmNavigate);
        navigateButtonText.setText(Application.String.DIALOG__TRUST_POINT_INFO__NAVIGATION);

        // assegna l'onclick del bottone di navigazione al trust point
        navigateLayout.setOnClickListener(new View.OnClickListener() {
            /**
             * Quando l'utente richiede la navigazione al trust point.
             */
            @Override
            public void onClick(View view) {
                // A press with no navigate event set is ignored.
                if (buttonNavigatePressedEvent != null) {
                    // dispatch evento
                    buttonNavigatePressedEvent.dispatch();
                }
            }
        });

        // assegna il click listener al bottone di tracciamento
        MaterialRippleLayoutUtils.setOnClickListener(trackLayout, new View.OnClickListener() {
            /**
             * Quando l'utente preme sul bottone per il tracciamento del trust point.
             */
            @Override
            public void onClick(View view) {
                // The field is read on every click, so setting the listener after construction
                // still takes effect.
                if (onTrackClickListener != null) {
                    // dispatch
                    onTrackClickListener.onClick(view);
                }
            }
        });

        // assegna il click listener al bottone di termine tracciamento
        MaterialRippleLayoutUtils.setOnClickListener(terminateTrackingLayout, new View.OnClickListener() {
            /**
             * Quando l'utente preme sul bottone per il termine del tracciamento del trust point.
             */
            @Override
            public void onClick(View view) {
                if (onTerminateTrackingClickListener != null) {
                    // dispatch
                    onTerminateTrackingClickListener.onClick(view);
                }
            }
        });

        // Exactly one of the two tracking buttons is visible. Start shows when the trust point is
        // not being tracked, and terminate shows when it is. The flag is read only here, so later
        // tracking changes do not update the buttons.
        if (!isTrackingTrustPoint) {
            // abilita tasto di start track
            trackLayout.setVisibility(View.VISIBLE);
            // disabilita tasto di fine tracking
            terminateTrackingLayout.setVisibility(View.GONE);
        } else {
            // disabilita tasto di start track
            trackLayout.setVisibility(View.GONE);
            // abilita tasto di fine tracking
            terminateTrackingLayout.setVisibility(View.VISIBLE);
        }
    }

    // endregion INITIALIZE


    // region GETTERS / SETTERS

    public void setButtonDownloadPressedEvent(AEventModel event) {
        // Passing null disables the download action from the next press.
        buttonDownloadPressedEvent = event;
    }

    public void setButtonNavigatePressedEvent(AEventModel event) {
        buttonNavigatePressedEvent = event;
    }

    public void setOnTrackClickListener(View.OnClickListener onClickListener) {
        // Passing null makes the track button do nothing.
        onTrackClickListener = onClickListener;
    }

    public void setOnTerminateTrackingClickListener(View.OnClickListener onClickListener) {
        onTerminateTrackingClickListener = onClickListener;
    }

    // endregion GETTERS / SETTERS
}
