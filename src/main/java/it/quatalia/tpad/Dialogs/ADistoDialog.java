/*
 * Dialog base that links a status image, a status text and a data field to the module's shared
 * DistoController. startDistoDataCollectionAsync stores the views and registers status and data
 * events, which post their UI work to the foreground thread. It then starts collection on a
 * background thread unless the controller is already collecting. Status changes tint the Bluetooth
 * icon, set the status text and show or hide a cancellable connection dialog, while each measured
 * value is written into the data field. Cancelling that dialog interrupts the background task and
 * stops collection.
 */
package it.quatalia.tpad.Dialogs;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Modules.DistoModule.Controllers.DistoController;
import it.quatalia.tpad.Modules.DistoModule.Enums.EDStatus;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.R;

public class ADistoDialog
        extends it.quatalia.tpad.Modules.Root.Dialogs.ADialog
{
    //region Attributes
    private static final Object distoLock = new Object();

    private DistoController distoController;
    private EditText dataEditText;
    private Drawable bluetoothIcon;
    /**
     * Id of the background task running startDataCollection, kept so that a restart or a cancel
     * can interrupt it.
     */
    private Integer backgroundTaskId;
    private ImageView statusImage;
    private ProgressDialog connectionDialog;
    private TextView statusText;
    //endregion

    //region Constructors
    public ADistoDialog(Integer layoutRes)
    {
        super(layoutRes);
        // Taken once at construction; if it is null, startDistoDataCollectionAsync keeps the views
        // but starts nothing.
        distoController = Module.getDistoController();
        // One drawable per dialog, recolored in place and set on the status image for each status.
        bluetoothIcon = DrawableUtils.get(R.drawable.bluetooth_disto);
    }
    //endregion

    //region Methods
    private void dismissConnectionDialog()
    {
        // The dismissed dialog object is kept; showConnectionDialog replaces it.
        if(connectionDialog == null)
        {
            return;
        }
        connectionDialog.dismiss();
    }

    private void showConnectionDialog()
    {
        // Any earlier connection dialog is dismissed first, so repeated start events never leave
        // two on screen.
        dismissConnectionDialog();
        connectionDialog =
                ProgressDialogController.create
                (
                    Application.String.DISTO__TITLE_DIALOG_DISTO_IN_CONNECTION,
                    true
                );

        if(connectionDialog == null)
        {
            return;
        }

        // Cancelling stops both the background start and the controller's collection, then shows
        // the cancelled state in red, under the same lock as the status updates.
        connectionDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
                ThreadController.interruptBackground(backgroundTaskId);
                distoController.stopDataCollection();

                int color = Application.Color.RED__0;
                synchronized (distoLock)
                {
                    DrawableUtils.setColorFilter(bluetoothIcon,color);
                    if(statusText != null)
                    {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(Application.String.ADISTODIALOG_CONNESSIONE_DISTO_ANNULLATA);
                        statusText.setTextColor(color);
                    }

                    if(statusImage != null)
                    {
                        statusImage.setImageDrawable(bluetoothIcon);
                    }
                }
            }
        });

        connectionDialog.show();
    }

    public void startDistoDataCollectionAsync
    (
        ImageView statusImage,
        EditText dataEditText,
        TextView statusText
    )
    {
        // Views are swapped under the lock because the event callbacks read them on the foreground
        // thread; a null view turns its matching update off.
        synchronized (distoLock)
        {
            this.statusImage = statusImage;
            this.dataEditText = dataEditText;
            this.statusText = statusText;
        }

        if(distoController == null)
        {
            return;
        }

        distoController.setOnStatusChangedEvent(new AEventTModel<EDStatus>()
        {
            @Override
            public boolean dispatch(EDStatus status)
            {
                // A null status is treated as UNKNOWN, which falls through to the disconnected
                // branch below.
                final EDStatus safeStatus =
                (
                    status == null ?
                    EDStatus.UNKNOWN :
                    status
                );

                ThreadController.runOnForeground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String text = "";

                        // Red is the default, so only start (blue) and collecting (green) change
                        // it; impossible-to-connect and every other status show red.
                        int color = Application.Color.RED__0;

                        if(safeStatus == EDStatus.START_DATA_COLLECTION)
                        {
                            // Starting shows the connection dialog; every other status dismisses
                            // it.
                            showConnectionDialog();
                            color = Application.Color.BLUE__0;
                            text = Application.String.ADISTODIALOG_CONNESSIONE_IN_CORSO;
                        }
                        else if(safeStatus == EDStatus.DATA_COLLECTING)
                        {
                            dismissConnectionDialog();
                            color = Application.Color.GREEN__0;
                            text = Application.String.ADISTODIALOG_ATTESA_MISURAZIONE_IN_CORSO;
                        }
                        else if(safeStatus == EDStatus.IMPOSSIBLE_TO_START_DATA_COLLECTION)
                        {
                            dismissConnectionDialog();
                            text = Application.String.ADISTODIALOG_IMPOSSIBILE_CONNETTERSI_DISTO;
                        }
                        else
                        {
                            dismissConnectionDialog();
                            text = Application.String.ADISTODIALOG_DISTO_DISCONNESSO;
                        }

                        synchronized (distoLock)
                        {
                            DrawableUtils.setColorFilter(bluetoothIcon,color);
                            if(ADistoDialog.this.statusText != null)
                            {
                                ADistoDialog.this.statusText.setVisibility(View.VISIBLE);
                                ADistoDialog.this.statusText.setText(text);
                                ADistoDialog.this.statusText.setTextColor(color);
                            }

                            if(ADistoDialog.this.statusImage != null)
                            {
                                ADistoDialog.this.statusImage.setImageDrawable(bluetoothIcon);
                            }
                        }
                    }
                });
                return true;
            }
        });

        distoController.setOnBGDataChangedEvent(new AEventTModel<Float>()
        {
            @Override
            public boolean dispatch(Float data)
            {
                // A null reading is dropped and reported as false, leaving the field unchanged.
                if(data == null)
                {
                    return false;
                }
                final Float d = data;

                ThreadController.runOnForeground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        synchronized (distoLock)
                        {
                            if (ADistoDialog.this.dataEditText != null)
                            {
                                // The Float reading is turned into text through
                                // parseToNotNullable.
                                ADistoDialog.this.dataEditText.setText(StringUtils.parseToNotNullable(d));
                            }
                        }
                    }
                });
                return true;
            }
        });

        // Collection starts only if the controller is not already collecting, so a repeat call
        // just rebinds the views and events; any earlier background task is interrupted before the
        // new one is started.
        if(!distoController.onDataCollecting())
        {
            ThreadController.interruptBackground(backgroundTaskId);
            backgroundTaskId = ThreadController.runOnBackground(new Runnable()
            {
                @Override
                public void run()
                {
                    distoController.startDataCollection();
                }
            });
        }
    }
    //endregion
}
