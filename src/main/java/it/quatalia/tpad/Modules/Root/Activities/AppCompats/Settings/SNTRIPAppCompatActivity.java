/*
 * Settings screen for an NTRIP correction service. It fills its fields from the NTRIP preferences
 * model, and each text edit, switch toggle or spinner pick writes straight back to that model and
 * calls putPreferences. The download button opens a plain TCP socket to the stored caster address
 * and port on a background task and reads the caster's source table. Its STR lines become two
 * index-aligned lists, mountpoint names and RTCM types, each led by a placeholder entry.
 * populateMountpointSpinner and populateConnectionTypeSpinner bind lists to spinners inside
 * foreground runnables, and their selection listeners turn a spinner position back into preference
 * values.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.NTRIP.NTRIPPreferencesModel;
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
import java.util.regex.Pattern;

import unnamed.EditTextUtils;

/**
 * Keeps view references and the lists behind the two spinners in fields, so the background task,
 * the listeners and the static accessors below all share one set of state.
 */
public class SNTRIPAppCompatActivity extends ASettingsAppCompatActivity {

    /**
     * Container that is visible only while the service switch is on; both the switch listener and
     * the restore step in onCreate set its visibility.
     */
    public GridLayout ntripLayout;
    public EditText usernameEdit;
    public EditText passwordEdit;
    public EditText ipEdit;
    public EditText portEdit;
    public EditText apnEdit;
    public EditText apnUserEdit;
    public EditText apnPasswordEdit;
    public SwitchCompat activeSwitch;
    public Spinner mountpointSpinner;
    /**
     * Items of the mountpoint spinner. Once populated, index 0 is the select placeholder, so
     * spinner position n maps to index n here and in connectionTypeValues. It is set to null after
     * a failed input check or connection, and the next populate call turns that null into an empty
     * list.
     */
    public ArrayList<String> mountpointNames;
    /**
     * Shared between the click handler and the background callbacks; a new download dismisses any
     * dialog still showing before it creates another.
     */
    public ProgressDialog progressDialog;

    public Button downloadButton;

    /**
     * Labels of the connection type spinner with the antenna entry first, so position 0 sets the
     * antenna flag to true.
     */
    public ArrayList<String> connectionTypes;
    public Spinner connectionTypeSpinner;
    /**
     * RTCM types parsed from the source table: the placeholder at index 0, then one per accepted
     * STR line, in the same order as the downloaded names. Null until the first download in this
     * activity instance.
     */
    public ArrayList<String> connectionTypeValues;

    /**
     * Parameter block that is shown only while position 0 of the connection type spinner is
     * selected.
     */
    public GridLayout paramsLayout;

    //BEGIN TEXTVIEWS
    public TextView serviceLabel;
    public TextView activeLabel;
    public TextView usernameLabel;
    public TextView passwordLabel;
    public TextView ipLabel;
    public TextView ipSubLabel;
    public TextView portLabel;
    public TextView portSubLabel;
    public TextView mountpointTitleLabel;
    public TextView mountpointSubLabel;
    public TextView rtkCorrectionLabel;
    public TextView apnSubLabel;
    public TextView apnUserLabel;
    public TextView apnUserSubLabel;
    public TextView apnPassLabel;
    public TextView apnPassSubLabel;
    public TextView contentLabel4;
    public TextView contentLabel10;
    public TextView contentLabel12;
    //END TEXTVIEWS

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.app_compat_activity__settings_ntrip);

        // Sets the title for the default layout, then the one for large layouts; setLabelTexts
        // repeats both calls.
        this.setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_SMART);
        this.setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE, ESLayout.LARGE);

        this.usernameEdit = this.findViewById(R.id.x_etUsernameNTRIP);
        this.contentLabel12 = this.findViewById(R.id.app_compat_activity__settings_ntrip__content__tv_12);
        this.contentLabel10 = this.findViewById(R.id.app_compat_activity__settings_ntrip__content__tv_10);
        this.apnPassSubLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_PASS_SUB);
        this.apnPassLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_PASS);
        this.apnUserSubLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_USER_SUB);
        this.apnUserLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_USER);
        this.apnSubLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_SUB);
        this.contentLabel4 = this.findViewById(R.id.app_compat_activity__settings_ntrip__content__tv_4);
        this.passwordEdit = this.findViewById(R.id.x_etPasswordNTRIP);
        this.ipEdit = this.findViewById(R.id.x_etIPNTRIP);
        this.portEdit = this.findViewById(R.id.x_etPortaNTRIP);
        this.apnEdit = this.findViewById(R.id.x_etAPN);
        this.apnUserEdit = this.findViewById(R.id.x_etAPNUser);
        this.apnPasswordEdit = this.findViewById(R.id.x_etAPNPass);
        this.activeSwitch = this.findViewById(R.id.x_activeNTRIPService);

        //mountpoint
        this.mountpointSpinner = this.findViewById(R.id.x_oSpinnerMounthpoint);

        this.connectionTypeSpinner = this.findViewById(R.id.x_oSpinnerInternalOrExternalNtrip);
        // The list is null in a fresh instance, so it starts with only the placeholder, which lets
        // the first populate call bind a one-item spinner instead of showing the empty-list error.
        if (this.mountpointNames == null) {
            this.mountpointNames = new ArrayList<String>();
        }
        this.mountpointNames.add(Application.String.SNTRIPAPPCOMPAT_MESSAGE__SELECT);

        // Only mountpointSpinner and mountpointNames are used by this call, and both are already
        // set at this point.
        this.populateMountpointSpinner();

        this.paramsLayout = this.findViewById(R.id.paramsNTRIPLayout);

        this.ntripLayout = this.findViewById(R.id.layoutNTRIP);

        this.connectionTypeSpinner = this.findViewById(R.id.x_oSpinnerInternalOrExternalNtrip);

        this.paramsLayout = this.findViewById(R.id.paramsNTRIPLayout);

        this.downloadButton = this.findViewById(R.id.buttonMounthPointDownload);

        this.serviceLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_SERVICE);
        this.activeLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_ACTIVE_DEACTIVE);
        this.usernameLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_USERNAME);
        this.passwordLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_PASSWORD);
        this.ipLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP);
        this.ipSubLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP_SUB);
        this.portLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR);
        this.portSubLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR_SUB);
        this.mountpointTitleLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_MOUNTHPOINT);
        this.rtkCorrectionLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_RTK_CORRECTION);
        this.mountpointSubLabel = this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_MOUNTHPOINT_SUB);
        //connection spinner
        this.populateConnectionTypeSpinner();

        // The filter subclasses AllCaps but overrides filter to lowercase each inserted piece, so
        // the field only ever holds lowercase text; typing "Caster.Net" leaves "caster.net".
        this.ipEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps() {
            @Override
            public CharSequence filter(CharSequence source, int i, int i1, Spanned spanned, int i2, int i3) {
                return String.valueOf(source).toLowerCase();
            }
        }});

        // All listeners below capture this one object. If it is null the method returns here, so
        // the fields stay empty, no listener or download handler is attached and setLabelTexts at
        // the end is not reached.
        final NTRIPPreferencesModel preferences = this.getPreferences().getNTRIPPreferences();

        if (preferences == null) {
            return;
        }

        // The fields are filled before the text watchers are added, so restoring the values does
        // not write them back.
        this.usernameEdit.setText(preferences.getUsernameNTRIP());
        this.passwordEdit.setText(preferences.getPasswordNTRIP());
        this.ipEdit.setText(preferences.getIPAddressNTRIP());
        this.portEdit.setText(preferences.getPortaNTRIP());
        this.apnEdit.setText(preferences.getApn());
        this.apnUserEdit.setText(preferences.getApnUser());
        this.apnPasswordEdit.setText(preferences.getAPNPassword());

        // The listener is attached before the restore below, so setChecked calls it whenever it
        // changes the switch state, which saves the same value again.
        this.activeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SNTRIPAppCompatActivity.this.ntripLayout.setVisibility(View.VISIBLE);
                } else {
                    SNTRIPAppCompatActivity.this.ntripLayout.setVisibility(View.GONE);
                }

                // The active flag is saved on every toggle, after the visibility has followed the
                // new state.
                preferences.setNTRIPActive(isChecked);
                SNTRIPAppCompatActivity.this.putPreferences();
            }
        });

        // setChecked on a switch already in that state does not call the listener, so visibility
        // is also set here directly.
        if (preferences.getNTRIPActive()) {
            this.activeSwitch.setChecked(true);
            ntripLayout.setVisibility(View.VISIBLE);
        } else {
            this.activeSwitch.setChecked(false);
            ntripLayout.setVisibility(View.GONE);
        }

        // Restores the last downloaded names as a new list; populate puts the placeholder back at
        // index 0 when that list does not start with it.
        if (preferences.getAllNamesOfMounthpoints() != null) {
            this.mountpointNames = new ArrayList<>(preferences.getAllNamesOfMounthpoints());

            this.populateMountpointSpinner();
            if (preferences.getNameOfMountPointSelected() != null) {
                // The saved name is matched case-insensitively; a name no longer in the list
                // selects position 0, the placeholder.
                this.mountpointSpinner.setSelection(this.findSpinnerPosition(this.mountpointSpinner, preferences.getNameOfMountPointSelected()));
            }
        }

        this.usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change saves the whole text, so the stored username follows the field on
                // every keystroke.
                preferences.setUsernameNTRIP(s.toString());

                SNTRIPAppCompatActivity.this.putPreferences();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preferences.setPasswordNTRIP(s.toString());

                SNTRIPAppCompatActivity.this.putPreferences();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.ipEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isIPValid = (SNTRIPAppCompatActivity.validIP(s.toString()) || SNTRIPAppCompatActivity.validDNSIP(s.toString()));

				// Only valid text is stored, so while the field is red the preference keeps the
				// last valid address, and the download connects to that one.
				if (isIPValid) {
					SNTRIPAppCompatActivity.this.ipEdit.setTextColor(Application.Color.GREEN__0);
					preferences.setIPAddressNTRIP(s.toString());
					SNTRIPAppCompatActivity.this.putPreferences();
				} else {
					SNTRIPAppCompatActivity.this.ipEdit.setTextColor(Application.Color.RED__0);
				}

				// Empty text fails both checks, so this separate branch stores the empty string,
				// and clearing the field also clears the saved address.
				if (s.toString().length() <= 0) {
					preferences.setIPAddressNTRIP(s.toString());

					SNTRIPAppCompatActivity.this.putPreferences();
				}
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.portEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saved as text with no check; the download parses it with Integer.parseInt, and a
                // value that is not a number ends in the generic download error dialog.
                preferences.setPortaNTRIP(s.toString());
                SNTRIPAppCompatActivity.this.putPreferences();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.apnEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // APN name, user and password are saved on every keystroke without any check, in
                // the same way as username and password.
                preferences.setApn(s.toString());

                SNTRIPAppCompatActivity.this.putPreferences();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.apnUserEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preferences.setAPNUsername(s.toString());
                SNTRIPAppCompatActivity.this.putPreferences();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.apnPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preferences.setAPNPassword(s.toString());
                SNTRIPAppCompatActivity.this.putPreferences();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes a dialog left over from an earlier download before starting a new one.
                if (SNTRIPAppCompatActivity.this.progressDialog != null) {
                    SNTRIPAppCompatActivity.this.progressDialog.dismiss();
                }

                // Only emptiness of the two fields is checked here. The connection uses the stored
                // IP and port, which can differ from the field text when the IP field holds an
                // invalid value.
                if (EditTextUtils.isEmpty(SNTRIPAppCompatActivity.this.ipEdit) || EditTextUtils.isEmpty(SNTRIPAppCompatActivity.this.portEdit)) {
                    Dialog alertDialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR, null, "Ok", null);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }

                    // Clears the list without repopulating, so the spinner keeps its current items
                    // until the next populate call.
                    SNTRIPAppCompatActivity.this.mountpointNames = null;

                    return;
                }

                SNTRIPAppCompatActivity.this.progressDialog = ProgressDialogController.create(Application.String.SNTRIPAPPCOMPAT_MESSAGE__DOWNLOAD_);
                if (SNTRIPAppCompatActivity.this.progressDialog != null) {
                    SNTRIPAppCompatActivity.this.progressDialog.show();
                }

                // All socket work runs off the foreground; every UI change from inside this task
                // goes through runOnForeground.
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        Socket socket = null;
                        OutputStream outputStream = null;
                        InputStream inputStream;
                        BufferedReader bufferedReader;

                        try {
                            socket = new Socket();
                            // Each read blocks for at most 4000 ms. A server that stays silent
                            // ends the read loop through the caught timeout, and the download is
                            // reported as failed.
                            socket.setSoTimeout(4000);
                            // Buffers of 4096 bytes match the 4096-character reader and chunk size
                            // used further down.
                            socket.setReceiveBufferSize(4096);
                            socket.setTcpNoDelay(true);
                            socket.setKeepAlive(false);
                            socket.setSendBufferSize(4096);
                            // An empty or non-numeric stored port throws NumberFormatException
                            // here, which the catch below reports with the generic download error.
                            int parseInt = Integer.parseInt(preferences.getPortaNTRIP());
                            // For a host that cannot be resolved, InetSocketAddress keeps the
                            // address unresolved and connect throws UnknownHostException, which
                            // reaches the second branch below. connect has no timeout argument, so
                            // the 4000 ms read limit does not cover it.
                            socket.connect(new InetSocketAddress(preferences.getIPAddressNTRIP(), parseInt));

                        } catch (Exception exception) {

                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    // Unlike the other two branches, this one has no return, so
                                    // after its dialog it goes on to clear the names and
                                    // repopulate; with the list now empty, populate shows the
                                    // mountpoint error dialog as well.
                                    if (exception instanceof ConnectException) {
                                        if (SNTRIPAppCompatActivity.this.progressDialog != null) {
                                            SNTRIPAppCompatActivity.this.progressDialog.dismiss();
                                        }
                                        Dialog alertDialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_TIMEOUT, null, "Ok", null);
                                        if (alertDialog != null) {
                                            alertDialog.show();
                                        }

                                    } else if (exception instanceof UnknownHostException) {
                                        if (SNTRIPAppCompatActivity.this.progressDialog != null) {
                                            SNTRIPAppCompatActivity.this.progressDialog.dismiss();
                                        }
                                        Dialog alertDialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_INFO, null, "Ok", null);
                                        if (alertDialog != null) {
                                            alertDialog.show();
                                            return;
                                        }

                                    } else {
                                        if (SNTRIPAppCompatActivity.this.progressDialog != null) {
                                            SNTRIPAppCompatActivity.this.progressDialog.dismiss();
                                        }
                                        Dialog alertDialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_DOWNLOAD, null, "Ok", null);
                                        if (alertDialog != null) {
                                            alertDialog.show();
                                            return;
                                        }

                                    }

                                    SNTRIPAppCompatActivity.this.mountpointNames = null;

                                    SNTRIPAppCompatActivity.this.populateMountpointSpinner();
                                }
                            });
                            // Closing the socket in the catch and setting it to null makes the
                            // check below skip the whole exchange.
                            if (socket != null) {
                                try {
                                    socket.close();
                                } catch (Exception exception2) {
                                }
                            }
                            socket = null;

                        }

                        // socket is null here only when setup or connect threw.
                        if (socket != null) {

                            if (socket.isConnected()) {

                                outputStream = null;
                                try {
                                    outputStream = socket.getOutputStream();
                                } catch (Exception exception) {
                                }

                                // A failure to get the stream leaves outputStream null; the task
                                // then closes the socket and stops.
                                if (outputStream == null) {
                                    try {
                                        socket.close();
                                    } catch (Exception exception2) {
                                    }
                                    return;
                                }

                                // A GET for the root path asks an NTRIP caster for its source
                                // table. HTTP/1.0 with Connection: close makes the server end the
                                // stream after the table, which ends the read loop below with -1.
                                String reqLine = "GET / HTTP/1.0\r\nUser-Agent: Example Labs NTRIP Client\r\nConnection: close\r\n\r\n";

                                try {
                                    // A failed write closes the socket and reports the download
                                    // error through failDownload.
                                    outputStream.write(reqLine.getBytes());
                                } catch (Exception exception) {
                                    SNTRIPAppCompatActivity.this.failDownload(socket);
                                    return;
                                }

                                inputStream = null;
                                try {
                                    inputStream = socket.getInputStream();
                                } catch (Exception exception2) {
                                }

                                if (inputStream == null) {
                                    try {
                                        socket.close();
                                    } catch (Exception e) {
                                    }
                                    return;
                                }

                                bufferedReader = null;
                                try {
                                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 4096);
                                } catch (Exception e) {
                                }
                                if (bufferedReader == null) {
                                    try {
                                        socket.close();
                                    } catch (Exception e) {
                                    }
                                    return;
                                }

                                //read the stations list into recvStr
                                StringBuilder recvStr = new StringBuilder();
                                // Chunks of up to 4096 characters are appended, so recvStr ends up
                                // holding the whole reply, headers and table together.
                                char[] recvStrBuf = new char[4096];
                                int recvStrLen;
                                try {
                                    // Reads until end of stream. A read error or timeout reports the
                                    // download as failed and keeps the stored list.
                                    while ((recvStrLen = bufferedReader.read(recvStrBuf, 0, recvStrBuf.length)) != -1) {
                                        recvStr.append(recvStrBuf, 0, recvStrLen);
                                    }
                                } catch (Exception e) {
                                    SNTRIPAppCompatActivity.this.failDownload(socket);
                                    return;
                                }
                                // The socket is closed before parsing because the whole reply is
                                // already in memory.
                                try {
                                    socket.close();
                                } catch (Exception e) {
                                }

                                //add all the mountpoint names to the spinner list (and the RTCM types to connectionTypeValues)
                                String[] recvStrArray = recvStr.toString().split("\n");
                                final ArrayList<String> mountpointNamesArrayList = new ArrayList<>();
                                // Replaced on each successful download with the placeholder first,
                                // so index i+1 here holds the type for name i of
                                // mountpointNamesArrayList, which becomes index i+1 once populate
                                // inserts the placeholder.
                                SNTRIPAppCompatActivity.this.connectionTypeValues = new ArrayList<>();
                                SNTRIPAppCompatActivity.this.connectionTypeValues.add(Application.String.SNTRIPAPPCOMPAT_MESSAGE__SELECT);

                                String fileLine;
                                for (int i = 0, recvStrArrLen = recvStrArray.length; i < recvStrArrLen; i++) {
                                    fileLine = recvStrArray[i];

                                    //station lines start with STR; field 1 is the mountpoint name, field 3 the RTCM type
                                    if (fileLine.startsWith("STR")) {
                                        String[] fileLineArray = fileLine.split(";");
                                        // A line needs at least four fields: "STR;MP1;Town;RTCM
                                        // 3.2;..." adds name "MP1" and type "RTCM 3.2", while
                                        // "STR;MP1;Town" adds nothing, so both lists stay aligned.
                                        if (fileLineArray.length > 3) {
                                            mountpointNamesArrayList.add(fileLineArray[1]);
                                            SNTRIPAppCompatActivity.this.connectionTypeValues.add(fileLineArray[3]);
                                        }
                                    }
                                }

                                // Stored even when no STR line was found; in that case populate
                                // refuses the empty list and the spinner keeps its old items.
                                preferences.setAllNamesOfMounthpoints(mountpointNamesArrayList);

                                // The field is replaced from the background task, and populate
                                // reads it later inside its foreground runnable.
                                SNTRIPAppCompatActivity.this.mountpointNames = mountpointNamesArrayList;
                                SNTRIPAppCompatActivity.this.populateMountpointSpinner();

                                // The progress dialog is dismissed in its own foreground runnable,
                                // queued after the one that populate queues.
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (SNTRIPAppCompatActivity.this.progressDialog != null) {
                                            SNTRIPAppCompatActivity.this.progressDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });

        this.setLabelTexts();
    }

    /**
     * Scans the items in order through toString and returns the first case-insensitive match, or 0
     * when none matches, which is the placeholder position once the list is populated. For items
     * [placeholder, "MP1", "mp2"], the name "MP2" gives 2.
     */
    public final int findSpinnerPosition(Spinner spinner, String mountpoint) {
        for (int i = 0; i < spinner.getCount(); i++) {
            String value = spinner.getItemAtPosition(i).toString();
            if (value.equalsIgnoreCase(mountpoint)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reapplies the titles and every label from Application.String; the username and password
     * labels receive the _SUB strings.
     */
    public final void setLabelTexts() {
        this.setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_SMART);
        this.setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE, ESLayout.LARGE);

        this.serviceLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_SERVICE);
        this.contentLabel12.setText(Application.String.app_compat_activity__settings_ntrip__content__tv_12);
        this.contentLabel10.setText(Application.String.app_compat_activity__settings_ntrip__content__tv_10);
        this.apnPassSubLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_PASS_SUB);
        this.apnPassLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_PASS);
        this.apnUserSubLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_USER_SUB);
        this.apnUserLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_USER);
        this.apnSubLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_APN_SUB);
        this.contentLabel4.setText(Application.String.app_compat_activity__settings_ntrip__content__tv_4);
        this.activeLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_ACTIVE_DEACTIVE);
        this.usernameLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_USERNAME_SUB);
        this.passwordLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_PASSWORD_SUB);
        this.ipLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP);
        this.ipSubLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP_SUB);
        this.portLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR);
        this.portSubLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR_SUB);
        this.mountpointTitleLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_MOUNTHPOINT);
        this.mountpointSubLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_MOUNTHPOINT_SUB);
        this.rtkCorrectionLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_RTK_CORRECTION);
    }

    /**
     * Closes the socket and, on the main thread, closes the progress dialog and shows the download
     * error; the stored mountpoint list is kept.
     */
    private void failDownload(Socket socket) {
        try {
            socket.close();
        } catch (Exception exception) {
        }
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                if (SNTRIPAppCompatActivity.this.progressDialog != null) {
                    SNTRIPAppCompatActivity.this.progressDialog.dismiss();
                }
                Dialog alertDialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_DOWNLOAD, null, "Ok", null);
                if (alertDialog != null) {
                    alertDialog.show();
                }
            }
        });
    }

    public static boolean validDNSIP(String dns) {
        String REGEX = "^(?=.{1,253}$)(?!-)([a-zA-Z0-9-]{1,63}\\.)+[a-zA-Z]{2,63}$";
        Pattern pattern = Pattern.compile(REGEX);
        return pattern.matcher(dns).matches();
    }

    public static boolean validIP(final String ip) {
        try {
            if (ip == null || ip.isEmpty()) {
                return false;
            }

            String[] parts = ip.split("\\.");
            if (parts.length != 4) {
                return false;
            }

            for (String s : parts) {
                int i = Integer.parseInt(s);
                if ((i < 0) || (i > 255)) {
                    return false;
                }
            }
            // String.split drops trailing empty strings, so "1.2.3.4." still splits into four
            // parts; this check is what rejects it.
            return !ip.endsWith(".");
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    @Override
    public void onBackgroundRefresh() {
        this.setLabelTexts();
    }

    /**
     * Binds mountpointNames to the spinner inside a foreground runnable, which is what lets the
     * background download call it.
     */
    public final void populateMountpointSpinner() {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {

                final NTRIPPreferencesModel preferences = SNTRIPAppCompatActivity.this.getPreferences().getNTRIPPreferences();
                if (preferences == null) {
                    return;
                }

                // A list left null by a failed download or input check becomes empty here, which
                // leads to the error dialog below.
                if (mountpointNames == null) {
                    SNTRIPAppCompatActivity.this.mountpointNames = new ArrayList<>();
                }

                // An empty list never reaches an adapter, so the spinner keeps the items it was
                // bound to before.
                if (SNTRIPAppCompatActivity.this.mountpointNames.size() < 1) {
                    Dialog alertDialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_MOUNTHPOINT, null, "Ok", null);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }

                    return;
                }

                // The adapter wraps this same list object, so the placeholder inserted at the end
                // of this runnable shows up as item 0 in the spinner.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SNTRIPAppCompatActivity.this.getContext(), R.layout.spinner__item__dark, R.id.x_tvName, SNTRIPAppCompatActivity.this.mountpointNames);
                adapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
                SNTRIPAppCompatActivity.this.mountpointSpinner.setAdapter(adapter);
                SNTRIPAppCompatActivity.this.mountpointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the placeholder, so selecting it stores the placeholder
                        // text as the mountpoint and, after a download, as the RTCM type.
                        // The name is read from the spinner's own list, which an empty
                        // download leaves in place.
                        if (SNTRIPAppCompatActivity.this.mountpointNames != null) {
                            preferences.setNameOfMountPointSelected(
                                    (String) parent.getItemAtPosition(position)
                            );
                        }

                        // Stays null until a download has run, so before that only the mountpoint
                        // name is saved; an empty download leaves fewer types than shown names.
                        ArrayList<String> arrayList = SNTRIPAppCompatActivity.this.connectionTypeValues;
                        // Position n maps to index n because both lists carry the placeholder at
                        // index 0; picking position 1 stores connectionTypeValues.get(1), the type
                        // from the first accepted STR line.
                        if (arrayList != null && position < arrayList.size()) {
                            preferences.setNTRIPTypeRTCM(arrayList.get(position));
                        }

                        SNTRIPAppCompatActivity.this.putPreferences();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Inserts the placeholder only when the list does not already start with it:
                // ["MP1","MP2"] becomes [placeholder,"MP1","MP2"], and a list restored with the
                // placeholder first is left alone.
                if (!(SNTRIPAppCompatActivity.this.mountpointNames.get(0)).equals(Application.String.SNTRIPAPPCOMPAT_MESSAGE__SELECT)) {
                    SNTRIPAppCompatActivity.this.mountpointNames.add(0, Application.String.SNTRIPAPPCOMPAT_MESSAGE__SELECT);
                }
            }
        });
    }

    /**
     * Builds the connection spinner and restores its saved choice. Position 0 sets the antenna
     * flag to true and shows paramsLayout; position 1 sets it to false and hides paramsLayout.
     */
    public final void populateConnectionTypeSpinner() {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {

                final NTRIPPreferencesModel preferences = SNTRIPAppCompatActivity.this.getPreferences().getNTRIPPreferences();
                if (preferences == null) {
                    return;
                }

                // Built once per activity instance; later calls reuse the same two entries.
                if (SNTRIPAppCompatActivity.this.connectionTypes == null) {
                    SNTRIPAppCompatActivity.this.connectionTypes = new ArrayList<String>();

                    SNTRIPAppCompatActivity.this.connectionTypes.add(Application.String.SNTRIPAPPCOMPAT_USA_DATI_MOBILI_ANTENNA);
                    SNTRIPAppCompatActivity.this.connectionTypes.add(Application.String.SNTRIPAPPCOMPAT_USA_DATI_MOBILI_TPAD);
                }

                //restore the saved connection type
                if (preferences.getIsRTKActiveOnAntenna()) {
                    preferences.setIsRTKActiveOnAntenna(true);
                    SNTRIPAppCompatActivity.this.putPreferences();

                    // post queues the selection, so it runs after this runnable has set the
                    // adapter and listener below; a change of selection then reaches that
                    // listener, which saves the flag and sets the layout visibility again.
                    SNTRIPAppCompatActivity.this.connectionTypeSpinner.post(new Runnable() {
                        @Override
                        public void run() {
                            SNTRIPAppCompatActivity.this.connectionTypeSpinner.setSelection(0);
                            SNTRIPAppCompatActivity.this.paramsLayout.setVisibility(View.VISIBLE);
                        }
                    });

                } else {
                    preferences.setIsRTKActiveOnAntenna(false);
                    SNTRIPAppCompatActivity.this.putPreferences();

                    SNTRIPAppCompatActivity.this.connectionTypeSpinner.post(new Runnable() {
                        @Override
                        public void run() {
                            // The flag was set to false just above, so this always selects
                            // position 1.
                            SNTRIPAppCompatActivity.this.connectionTypeSpinner.setSelection((preferences.getIsRTKActiveOnAntenna()) ? 0 : 1);
                            SNTRIPAppCompatActivity.this.paramsLayout.setVisibility(View.GONE);
                        }
                    });
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SNTRIPAppCompatActivity.this.getContext(), R.layout.spinner__item__dark, R.id.x_tvName, SNTRIPAppCompatActivity.this.connectionTypes);
                adapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
                SNTRIPAppCompatActivity.this.connectionTypeSpinner.setAdapter(adapter);

                SNTRIPAppCompatActivity.this.connectionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Any position other than 0 stores false.
                        preferences.setIsRTKActiveOnAntenna((position == 0));
                        SNTRIPAppCompatActivity.this.putPreferences();

                        if (position == 0) {
                            SNTRIPAppCompatActivity.this.paramsLayout.setVisibility(View.VISIBLE);
                        } else {
                            SNTRIPAppCompatActivity.this.paramsLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
    }

    /**
     * These static accessors give other code direct access to the fields; each setter stores the
     * value and returns it unchanged.
     */
    public static GridLayout getNtripLayout(SNTRIPAppCompatActivity activity) {
        return activity.ntripLayout;
    }

    public static EditText getIpEdit(SNTRIPAppCompatActivity activity) {
        return activity.ipEdit;
    }

    public static Spinner getMountpointSpinner(SNTRIPAppCompatActivity activity) {
        return activity.mountpointSpinner;
    }

    public static ProgressDialog getProgressDialog(SNTRIPAppCompatActivity activity) {
        return activity.progressDialog;
    }

    public static ProgressDialog setProgressDialog(SNTRIPAppCompatActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
        return progressDialog;
    }

    public static EditText getPortEdit(SNTRIPAppCompatActivity activity) {
        return activity.portEdit;
    }

    public static ArrayList getMountpointNames(SNTRIPAppCompatActivity activity) {
        return activity.mountpointNames;
    }

    public static ArrayList setMountpointNames(SNTRIPAppCompatActivity activity, ArrayList mountpointNames) {
        activity.mountpointNames = mountpointNames;
        return mountpointNames;
    }

    /**
     * Rebinds the mountpoint spinner from whatever mountpointNames holds at the time of the call.
     */
    public static void refreshMountpoints(SNTRIPAppCompatActivity activity) {
        activity.populateMountpointSpinner();
    }

    public static ArrayList getConnectionTypeValues(SNTRIPAppCompatActivity activity) {
        return activity.connectionTypeValues;
    }

    public static ArrayList setConnectionTypeValues(SNTRIPAppCompatActivity activity, ArrayList connectionTypeValues) {
        activity.connectionTypeValues = connectionTypeValues;
        return connectionTypeValues;
    }

    public static ArrayList getConnectionTypes(SNTRIPAppCompatActivity activity) {
        return activity.connectionTypes;
    }

    public static ArrayList setConnectionTypes(SNTRIPAppCompatActivity activity, ArrayList connectionTypes) {
        activity.connectionTypes = connectionTypes;
        return connectionTypes;
    }

    public static Spinner getConnectionTypeSpinner(SNTRIPAppCompatActivity activity) {
        return activity.connectionTypeSpinner;
    }

    public static GridLayout getParamsLayout(SNTRIPAppCompatActivity activity) {
        return activity.paramsLayout;
    }
}
