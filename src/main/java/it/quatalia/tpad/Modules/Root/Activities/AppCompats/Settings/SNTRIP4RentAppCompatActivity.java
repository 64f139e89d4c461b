/*
 * Shows the rented NTRIP service status, lets the user download the caster's mountpoint list into
 * a spinner, and hides the full NTRIP settings screen behind a rapid tap sequence plus a PIN.
 * onCreate binds the views, calls loadPreferences to show the active or inactive state and any
 * stored mountpoint list, and wires two click listeners. The download button opens a TCP socket on
 * a background thread to the configured address and port, sends a plain HTTP GET for the source
 * table, and keeps each STR line's name and fourth field. The names are stored in the preferences
 * model and the spinner is rebuilt. populateMountpointSpinner posts its work to the foreground
 * thread and shares the mountpointNames and rtcmTypes fields with both other paths; a spinner
 * selection writes the chosen name and type back through putPreferences.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.NTRIP.NTRIPPreferencesModel;
import it.quatalia.tpad.Modules.Root.Dialogs.PINs.InsertPINDialog;
import it.quatalia.tpad.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class SNTRIP4RentAppCompatActivity extends ASettingsAppCompatActivity {

    /**
     * Compared with the PIN dialog's inserted value when that dialog is dismissed; an exact match
     * opens SNTRIPAppCompatActivity for result.
     */
    public static final String DEVELOPER_PIN = "140492";
    /**
     * Taps, each less than 1000 ms after the previous one, needed to open the PIN dialog; also
     * used to compute the remaining-taps count shown in the toast.
     */
    public static final int PIN_TAP_COUNT = 6;

    // objects
    public InsertPINDialog pinDialog;
    /**
     * Shared by the UI thread and the download thread; a new download first dismisses any leftover
     * instance, and each download path dismisses it before showing its outcome.
     */
    public ProgressDialog progressDialog;
    /**
     * Refreshed by loadPreferences; the download handler reads the address and port from it, and a
     * null model blocks the download with an error dialog.
     */
    public NTRIPPreferencesModel ntripPreferences;

    // variable
    public int tapCount;
    /**
     * Boxed so that null can mean no tap yet; the first tap seeds it with the current time, so the
     * first gap is about zero and that tap counts.
     */
    public Long lastTapTime;

    //views
    public  TextView statusOffView;
    public  TextView statusOnView;
    public TextView serviceLabel;
    public TextView mountpointLabel;
    public TextView mountpointSubLabel;
    public TextView configurationStatusLabel;
    public Spinner mountpointSpinner;
    public GridLayout ntripLayout;
    public GridLayout configureLayout;
    public Button downloadButton;

    //lists
    public ArrayList<String> mountpointNames;
    /**
     * Filled only by a download, with the select placeholder at index 0 followed by one type per
     * mountpoint, so index i lines up with mountpointNames once populateMountpointSpinner has
     * inserted its placeholder at index 0.
     */
    public ArrayList<String> rtcmTypes;
    public ArrayList<String> connectionTypes;

    /* SET LABEL TEXTS */
    public final void setLabelTexts(){
        // Re-applies the localized strings; called from onCreate and onBackgroundRefresh. The
        // title is set twice: a default one and a longer one for the LARGE screen layout.
        setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_SMART);
        setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE, ESLayout.LARGE);
        serviceLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_SERVICE);
        mountpointLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_MOUNTHPOINT);
        mountpointSubLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_MOUNTHPOINT_SUB);
    }

    @Override
    public void onBackgroundRefresh() {
        // Background refreshes only reload label texts; the status views and the spinner are left
        // as they are.
        this.setLabelTexts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any activity started for result returns, such as the full NTRIP settings
        // screen, so status, list and selection reflect changes made there.
        this.loadPreferences();
    }

    // ON CREATE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those lookups return null.
        this.setContentView(R.layout.app_compat_activity__settings_ntrip_rent);

        this.setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_SMART);
        this.setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE, ESLayout.LARGE);

        this.mountpointSpinner = this.findViewById(R.id.x_oSpinnerMounthpoint);
        // Seeding the list with the select placeholder makes populateMountpointSpinner find a
        // non-empty list and show just the placeholder, instead of the no-mountpoint error dialog.
        if (this.mountpointNames == null) {
            this.mountpointNames = new ArrayList<String>();
        }
        this.mountpointNames.add(Application.String.SNTRIPAPPCOMPAT_MESSAGE__SELECT);
        // Only the spinner, bound just above, is touched by populateMountpointSpinner, so the
        // remaining views can be bound afterwards.
        this.populateMountpointSpinner();

        this.ntripLayout = this.findViewById(R.id.layoutNTRIP);
        this.configureLayout = this.findViewById(R.id.x_glConfigureNTRIP);
        this.downloadButton = this.findViewById(R.id.buttonMounthPointDownload);
        this.serviceLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_SERVICE);
        this.configurationStatusLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_CONFIGURATION_STATUS);
        this.mountpointLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_MOUNTHPOINT);
        this.mountpointSubLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_MOUNTHPOINT_SUB);
        this.statusOffView = this.findViewById(R.id.x_tvNTRIPStatusOff);
        this.statusOnView = this.findViewById(R.id.x_tvNTRIPStatusOn);

        // Must run after the view lookups, since it toggles ntripLayout, the status label and
        // views; it may replace the placeholder list with the stored mountpoint names.
        this.loadPreferences();

        /* configureLayout CLICK EVENT */
        // repeated quick taps open a PIN dialog guarding the full NTRIP settings
        this.configureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While a PIN dialog is open, further taps only reset the counter so they cannot
                // open a second one.
                if (pinDialog != null) {
                    tapCount = 0;
                } else {
                    if (lastTapTime == null) {
                        lastTapTime = System.currentTimeMillis();
                    }
                    // A tap within 1000 ms of the previous one counts. Example: six quick taps
                    // give counts 1 to 6; taps 2 to 5 toast 4, 3, 2 and 1 remaining, and the sixth
                    // opens the PIN dialog.
                    if (System.currentTimeMillis() - lastTapTime < 1000) {
                        tapCount++;

                        if (tapCount > 1 && tapCount < PIN_TAP_COUNT) {
                            ToastController.make(
                                    Application.String.HINFORMATIONSAPPCOMPAT__MESSAGE_NUMBER_TOUCH_PART_1 + " " + (PIN_TAP_COUNT - tapCount) + " " +
                                            Application.String.HINFORMATIONSAPPCOMPAT__MESSAGE_NUMBER_TOUCH_PART_2,
                                    ToastController.EDuration.SHORT, true);
                        }

                        // The counter is reset and the pending toast cancelled before opening the
                        // dialog, so a later sequence starts from zero.
                        if (tapCount >= PIN_TAP_COUNT && pinDialog == null) {
                            ToastController.cancelLast();
                            tapCount = 0;
                            pinDialog = new InsertPINDialog(6);
                            pinDialog.setTitle(Application.String.HINFORMATIONSAPPCOMPAT__TITLE_DEVELOP_TOOL);
                            pinDialog.setSubTitle(Application.String.HINFORMATIONSAPPCOMPAT__TITLE_DEVELOP_TOOL_SUB);
                            pinDialog.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
                            pinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    // The inserted value is read before the field is cleared;
                                    // clearing it lets a later tap sequence open a new dialog.
                                    String attempt = pinDialog.getInsertedValue();
                                    pinDialog = null;
                                    if (attempt != null && attempt.equals(DEVELOPER_PIN)) {
                                        // When this activity returns, onActivityResult reloads the
                                        // preferences so the screen shows what was configured.
                                        startAppCompatActivityForResult(SNTRIPAppCompatActivity.class);
                                    }

                                }
                            });
                            pinDialog.show();

                        }
                    } else {
                        // A tap after a gap of 1000 ms or more breaks the sequence.
                        tapCount = 0;
                    }

                    // Every counted or reset tap updates the time, so the next gap is measured
                    // from this tap.
                    lastTapTime = System.currentTimeMillis();
                    // The counter is below one only after a slow tap reset it; performClick
                    // re-enters this listener with a gap near zero, which counts as tap 1, so a
                    // slow tap still starts a new sequence.
                    if (tapCount < 1) {
                        configureLayout.performClick();
                    }
                }
            }
        });
        /* configureLayout CLICK EVENT END */

        /* DOWNLOAD MOUNTPOINT BUTTON CLICK EVENT */
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses a dialog left over from an earlier download before this one starts.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Address and port must both hold non-blank text; otherwise an error is shown and
                // the list is cleared, but the spinner is not rebuilt here.
                if (ntripPreferences == null ||
                        StringUtils.isNullOrEmptyOrWhiteSpace(ntripPreferences.getIPAddressNTRIP()) ||
                        StringUtils.isNullOrEmptyOrWhiteSpace(ntripPreferences.getPortaNTRIP())) {
                    Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad",
                            Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR, null, "Ok", null);
                    if (dialog != null) {
                        dialog.show();
                    }
                    mountpointNames = null;
                    return;
                }

                progressDialog = ProgressDialogController.create(Application.String.SNTRIPAPPCOMPAT_MESSAGE__DOWNLOAD_);
                if (progressDialog != null) {
                    progressDialog.show();
                }

                //background connection
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // client stays null after any connection failure, so the reading block
                        // below is skipped and only the error path runs.
                        Socket client = null;
                        try {
                            client = new Socket();
                            // This 4000 ms timeout bounds each read in the loop below; connect is
                            // called without a timeout argument, so connecting follows the system
                            // default.
                            client.setSoTimeout(4000);
                            client.setReceiveBufferSize(4096 /*net_rcvbuf*/);
                            client.setTcpNoDelay(true);
                            client.setKeepAlive(false);
                            client.setSendBufferSize(4096 /*net_sndbuf*/);
                            // A non-numeric port makes Integer.parseInt throw
                            // NumberFormatException, which lands in the generic branch below and
                            // shows the download error.
                            client.connect(new InetSocketAddress(ntripPreferences.getIPAddressNTRIP(), Integer.parseInt(ntripPreferences.getPortaNTRIP())));
                        } catch (Exception X) {

                                // The outcome is shown on the foreground thread because dialogs
                                // and the spinner are UI objects; X is effectively final, so the
                                // Runnable can read it.
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A refused or failed connection shows the timeout message
                                        // and then falls through to clear and rebuild the list.
                                        if (X instanceof ConnectException) {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad",
                                                    Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_TIMEOUT, null, "Ok", null);
                                            if (dialog != null) {
                                                dialog.show();
                                            }
                                        } else if (X instanceof UnknownHostException) {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad",
                                                    Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_INFO, null, "Ok", null);
                                            if (dialog != null) {
                                                dialog.show();
                                                // Unlike the ConnectException branch, this branch
                                                // returns once the dialog is shown, so the current
                                                // mountpoint list is kept.
                                                return;
                                            }
                                        } else {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad",
                                                    Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_DOWNLOAD, null, "Ok", null);
                                            if (dialog != null) {
                                                dialog.show();
                                                // Likewise returns after the dialog, keeping the
                                                // list; only when the dialog is null does it fall
                                                // through to line-clearing below.
                                                return;
                                            }
                                        }
                                        // Clearing the list makes populateMountpointSpinner create
                                        // an empty one and show the no-mountpoint error.
                                        mountpointNames = null;
                                        populateMountpointSpinner();
                                    }
                                });
                            // The socket is closed here on the background thread, independent of
                            // the posted UI work.
                            if (client != null) {
                                try {
                                    client.close();
                                } catch (Exception ignored) {
                                }
                            }
                            // Nulling the socket skips the whole reading block below.
                            client = null;
                        }

                        if (client != null) {

                            // Each failure to get a stream or reader below closes the socket and
                            // returns silently, leaving the progress dialog to be dismissed by a
                            // later download.
                            if (client.isConnected()) {
                                OutputStream outputStream;
                                BufferedReader in;

                                try {
                                    outputStream = client.getOutputStream();
                                } catch (Exception X) {
                                    outputStream = null;
                                }
                                if (outputStream == null) {
                                    try {
                                        client.close();
                                    } catch (Exception X) {
                                    }
                                    return;
                                }
                                try {
                                    // HTTP/1.0 with Connection: close asks the caster to close the
                                    // connection after the source table, so the read loop ends at
                                    // end of stream; a failed write is ignored and the read then
                                    // ends or times out.
                                    outputStream.write("GET / HTTP/1.0\r\nUser-Agent: Acme NTRIP Client\r\nConnection: close\r\n\r\n".getBytes());
                                } catch (Exception X) {
                                }

                                InputStream inputStream;
                                try {
                                    inputStream = client.getInputStream();
                                } catch (Exception X) {
                                    inputStream = null;
                                }
                                if (inputStream == null) {
                                    try {
                                        client.close();
                                    } catch (Exception X) {
                                    }
                                    return;
                                }

                                in = null;
                                try {
                                    in = new BufferedReader(new InputStreamReader(inputStream), 4096);
                                } catch (Exception X) {
                                }

                                if (in == null) {
                                    try {
                                        client.close();
                                    } catch (Exception X) {
                                    }
                                    return;
                                }

                                StringBuilder responseStrBuilder = new StringBuilder();
                                char[] buffer = new char[4096];
                                try {
                                    int length;
                                    // Reads until end of stream; a timeout after 4000 ms without
                                    // data throws, the catch ends the loop, and whatever was read
                                    // so far is kept.
                                    while ((length = in.read(buffer, 0, buffer.length)) != -1) {
                                        responseStrBuilder.append(buffer, 0, length);
                                    }
                                } catch (Exception X) {
                                }

                                try {
                                    client.close();
                                } catch (Exception X) {
                                }
                                String html = responseStrBuilder.toString();
                                // Lines are split on newline only, so a trailing carriage return
                                // stays on the last field of each line, which is not used.
                                String[] lines = html.split("\n");

                                ArrayList<String> mountpointNames = new ArrayList<String>();
                                rtcmTypes = new ArrayList<String>();
                                rtcmTypes.add(Application.String.SNTRIPAPPCOMPAT_MESSAGE__SELECT);
                                for (String line : lines) {
                                    // Source table STR records are semicolon separated. Example:
                                    // STR;MP01;Site;RTCM 3.2 gives name MP01 and type RTCM 3.2;
                                    // lines with fewer than four fields are skipped.
                                    if (line.startsWith("STR")) {
                                        String[] parts = line.split(";");
                                        if (parts.length < 4) {
                                            continue;
                                        }
                                        mountpointNames.add(parts[1]);
                                        rtcmTypes.add(parts[3]);
                                    }
                                }

                                // The model gets the names without the placeholder; putPreferences
                                // is called only when a spinner item is selected.
                                ntripPreferences.setAllNamesOfMounthpoints(mountpointNames);
                                SNTRIP4RentAppCompatActivity.this.mountpointNames = mountpointNames;
                                // Called from the background thread; the method posts its own work
                                // to the foreground thread. With no STR lines, it shows the
                                // no-mountpoint error.
                                populateMountpointSpinner();

                                // The progress dialog is dismissed on the foreground thread only
                                // after a successful read.
                                ThreadController.runOnForeground(new Runnable() {
                                                                     @Override
                                                                     public void run() {
                                                                         if (progressDialog != null) {
                                                                             progressDialog.dismiss();
                                                                         }
                                                                     }
                                                                 });
                                }
                            }
                    }
                });
            }
        });
        /* DOWNLOAD MOUNTPOINT BUTTON CLICK EVENT END */


        this.setLabelTexts();
    }

    /**
     * Returns the first item whose text matches ignoring case, or 0 when none matches, which is
     * the placeholder position once it has been inserted.
     */
    public final int findSpinnerPosition(Spinner spinner, String mountpoint){
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(mountpoint)){
                index = i;
                break;
            }
        }
        return index;
    }

    public final void loadPreferences() {
        // Re-read on each call so changes saved by the full NTRIP screen are picked up; a null
        // model leaves all views as they were.
        this.ntripPreferences = this.getPreferences().getNTRIPPreferences();
        if (this.ntripPreferences == null) {
            return;
        }

        // The active flag decides which status view is shown and whether the NTRIP section is
        // visible at all.
        if (this.ntripPreferences.getNTRIPActive()) {
            this.ntripLayout.setVisibility(View.VISIBLE);
            this.configurationStatusLabel.setText("Configurazione effettuata");
            this.statusOnView.setVisibility(View.VISIBLE);
            this.statusOffView.setVisibility(View.GONE);
        } else {
            this.ntripLayout.setVisibility(View.GONE);
            this.configurationStatusLabel.setText("Da configurare");
            this.statusOnView.setVisibility(View.GONE);
            this.statusOffView.setVisibility(View.VISIBLE);
        }

        if (this.ntripPreferences.getAllNamesOfMounthpoints() != null) {
            // A copy is taken so that inserting the placeholder into the spinner's list leaves the
            // model's stored list unchanged.
            this.mountpointNames = new ArrayList<>(this.ntripPreferences.getAllNamesOfMounthpoints());
            this.populateMountpointSpinner();
            if (this.ntripPreferences.getNameOfMountPointSelected() != null) {
                // The stored mountpoint is located by name, so a selection survives reordering of
                // the list.
                mountpointSpinner.setSelection(findSpinnerPosition(mountpointSpinner, this.ntripPreferences.getNameOfMountPointSelected()));
            }
        }
    }

    public final void populateMountpointSpinner() {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                // Captured as final so the selection listener writes into the same model instance
                // that putPreferences saves.
                final NTRIPPreferencesModel preferences = getPreferences().getNTRIPPreferences();
                if (preferences == null) {
                    return;
                }
                if (mountpointNames == null) {
                    mountpointNames = new ArrayList<>();
                }
                // An empty list shows the no-mountpoint error and leaves the spinner's previous
                // adapter in place.
                if (mountpointNames.size() < 1) {
                    Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad",
                            Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_MOUNTHPOINT, null, "Ok", null);
                    if (dialog != null) {
                        dialog.show();
                    }
                    return;
                }

                // The adapter is built over the mountpointNames list itself, and the placeholder
                // is added to that same list below.
                ArrayAdapter adapter = new ArrayAdapter<>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, mountpointNames);
                adapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
                mountpointSpinner.setAdapter(adapter);
                mountpointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Selecting position 0 stores the placeholder text as the selected name
                        // and, after a download, the placeholder as the RTCM type.
                        if (mountpointNames != null) {
                            preferences.setNameOfMountPointSelected(mountpointNames.get(position));
                        }
                        if (rtcmTypes != null) {
                            preferences.setNTRIPTypeRTCM(rtcmTypes.get(position));
                        }
                        putPreferences();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Inserts the placeholder only when it is not already first. Example: a downloaded
                // list A, B becomes placeholder, A, B, matching rtcmTypes placeholder, typeA,
                // typeB.
                if (!mountpointNames.get(0).equals(Application.String.SNTRIPAPPCOMPAT_MESSAGE__SELECT)) {
                    mountpointNames.add(0, Application.String.SNTRIPAPPCOMPAT_MESSAGE__SELECT);
                }
            }
        });
    }

}
