/*
 * Settings screen for an NTRIP correction service. It loads the stored NTRIP preferences into the
 * form and writes each edit back through putPreferences as the user types. It can also fetch a
 * caster's mount-point list over a plain socket. onCreate finds the views and fills them from
 * NTRIPPreferencesModel, then attaches the listeners. The download runs on a background thread and
 * parses the caster's source table into mountpointNames and the parallel mountpointTypes, handing
 * UI work back through ThreadController.runOnForeground. refreshMountpointSpinner and
 * refreshAntennaSpinner rebuild the two spinners, and their listeners store the chosen mount
 * point, its data format and whether RTK data comes through the antenna.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings;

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
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.NTRIP.NTRIPPreferencesModel;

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
 * getPreferences, putPreferences, setActionBarTitle, getContext and onBackgroundRefresh come from
 * the superclass chain. putPreferences is called after every change to the NTRIP model, so each
 * edit is persisted as soon as it happens rather than on leaving the screen.
 */
public class SNTRIPAppCompatActivity extends ASettingsAppCompatActivity {

    /**
     * Container of the NTRIP settings. Made VISIBLE when the service switch is on and GONE when it
     * is off, both on restore and from the switch listener.
     */
    public GridLayout ntripLayout = null;
    /**
     * Extra parameters block. Visible only while position 0 of internalOrExternalSpinner is
     * selected, and hidden for position 1.
     */
    public GridLayout paramsLayout = null;

    public EditText usernameField = null;
    public EditText passwordField = null;
    public EditText ipAddressField = null;
    public EditText portField = null;
    public EditText apnField = null;
    public EditText apnUserField = null;
    public EditText apnPasswordField = null;

    public SwitchCompat ntripActiveSwitch = null;
    public Spinner mountpointSpinner = null;
    public Spinner internalOrExternalSpinner = null;

    /**
     * The single download progress dialog. Each click dismisses the previous one before creating a
     * new one, and the failure and success paths of the download dismiss it on the UI thread.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Backing list of the mountpointSpinner adapter. After refreshMountpointSpinner runs on a
     * non-empty list, index 0 holds the SNTRIPAPPCOMPAT_MESSAGE__SELECT placeholder. Null here
     * means no list, and the next refresh replaces it with an empty one.
     */
    public ArrayList<String> mountpointNames = null;
    /**
     * Runs parallel to the spinner positions: index 0 is a placeholder matching the one inserted
     * into mountpointNames, and index i is the data format of the mount point at spinner position
     * i. It is filled only by a download.
     */
    public ArrayList<String> mountpointTypes = null;
    /**
     * The two entries of internalOrExternalSpinner. Position 0 means RTK data is taken through the
     * antenna, and position 1 means it is not.
     */
    public ArrayList<String> antennaOptions = null;
    public Button downloadButton = null;

    public TextView serviceLabel = null;
    public TextView activeLabel = null;
    public TextView usernameLabel = null;
    public TextView passwordLabel = null;
    public TextView ipLabel = null;
    public TextView ipSubLabel = null;
    public TextView messageLabel = null;
    public TextView mountpointTitleLabel = null;
    public TextView mountpointSubLabel = null;
    public TextView doorLabel = null;
    public TextView doorSubLabel = null;
    public TextView rtkCorrectionLabel = null;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout._1_21_9_22__app_compat_activity__settings_ntrip);

        // Sets a default title and a separate one for the ESLayout.LARGE layout. updateLabels sets
        // the same pair again.
        this.setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_SMART);
        this.setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE, ESLayout.LARGE);

        this.usernameField = this.findViewById(R.id.x_etUsernameNTRIP);
        this.passwordField = this.findViewById(R.id.x_etPasswordNTRIP);
        this.ipAddressField = this.findViewById(R.id.x_etIPNTRIP);
        this.portField = this.findViewById(R.id.x_etPortaNTRIP);
        this.apnField = this.findViewById(R.id.x_etAPN);
        this.apnUserField = this.findViewById(R.id.x_etAPNUser);
        this.apnPasswordField = this.findViewById(R.id.x_etAPNPass);
        this.ntripActiveSwitch = this.findViewById(R.id.x_activeNTRIPService);
        this.mountpointSpinner = this.findViewById(R.id.x_oSpinnerMounthpoint);
        this.internalOrExternalSpinner = this.findViewById(R.id.x_oSpinnerInternalOrExternalNtrip);

        /*
         * Effettuo una prima inizializzazione dello mountpointSpinner con la prime mockup.
         */

        if( this.mountpointNames == null ){
           this.mountpointNames = new ArrayList<>();
        }
        this.mountpointNames.add("Seleziona...");
        // With one entry the list passes the size check in refreshMountpointSpinner, so an adapter
        // is built. The placeholder is then inserted at index 0 if the first entry differs from
        // it.
        this.refreshMountpointSpinner();

        this.paramsLayout = (GridLayout) this.findViewById(R.id.paramsNTRIPLayout);
        this.ntripLayout = (GridLayout) this.findViewById(R.id.layoutNTRIP);
        this.internalOrExternalSpinner = this.findViewById(R.id.x_oSpinnerInternalOrExternalNtrip);
        this.paramsLayout = (GridLayout) this.findViewById(R.id.paramsNTRIPLayout);
        this.downloadButton = (Button) this.findViewById(R.id.buttonMounthPointDownload);

        this.serviceLabel = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_SERVICE);
        this.activeLabel = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_ACTIVE_DEACTIVE);
        this.usernameLabel = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_USERNAME);
        this.passwordLabel = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_PASSWORD);
        this.ipLabel = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP);
        this.ipSubLabel = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP_SUB);
        this.doorLabel = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR);
        this.doorSubLabel = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR_SUB);
        this.mountpointTitleLabel = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_MOUNTHPOINT);
        this.rtkCorrectionLabel = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_RTK_CORRECTION);
        this.mountpointSubLabel = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_MOUNTHPOINT_SUB);
        this.messageLabel = (TextView) this.findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        // Called before the preferences null check below. The method reads the preferences itself
        // and does nothing if they are null.
        this.refreshAntennaSpinner();

        // Forza il testo inserito in minuscolo
        InputFilter allCaps = new InputFilter.AllCaps() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return String.valueOf(source).toLowerCase();
            }
        };

        this.ipAddressField.setFilters(new InputFilter[]{allCaps});

        NTRIPPreferencesModel preferences = this.getPreferences().getNTRIPPreferences();
        // Without preferences the screen stops here. No field watcher, switch listener or download
        // click handler is attached, and updateLabels is not called.
        if( preferences == null ) {return;}

        // The fields are filled before their TextWatchers are added below, so restoring them does
        // not trigger a save.
        this.usernameField.setText( preferences.getUsernameNTRIP() );
        this.passwordField.setText( preferences.getPasswordNTRIP() );
        this.ipAddressField.setText( preferences.getIPAddressNTRIP() );
        this.portField.setText( preferences.getPortaNTRIP() );
        this.apnField.setText( preferences.getApn() );
        this.apnUserField.setText( preferences.getApnUser() );
        this.apnPasswordField.setText( preferences.getAPNPassword() );

        // The listener is attached before the restore below calls setChecked. When the restored
        // state differs from the current one, setChecked fires this listener, which stores the
        // same value again.
        this.ntripActiveSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                /*
                 * Se il x_activeNTRIPService è attivo, mostro il layout NTRIP,
                 * altrimenti lo nascondo.
                 */
                if( isChecked ){
                    ntripLayout.setVisibility(View.VISIBLE);
                }else{
                    ntripLayout.setVisibility(View.GONE);
                }
                preferences.setNTRIPActive(isChecked);
                SNTRIPAppCompatActivity.this.putPreferences();
            }
        });

        // The explicit setVisibility calls cover the case where setChecked leaves the state
        // unchanged and so does not call the listener.
        if( preferences.getNTRIPActive() ){
            this.ntripActiveSwitch.setChecked(true);
            this.ntripLayout.setVisibility(View.VISIBLE);
        }else{
            this.ntripActiveSwitch.setChecked(false);
            this.ntripLayout.setVisibility(View.GONE);
        }

        // Inserimento del mount-point salvato nella lista
        if( preferences.getAllNamesOfMounthpoints() != null ){
            // The stored names are copied into a new list, so the placeholder inserted by
            // refreshMountpointSpinner changes only this copy.
            this.mountpointNames = new ArrayList<>( preferences.getAllNamesOfMounthpoints() );
            this.refreshMountpointSpinner();
            if( preferences.getNameOfMountPointSelected() != null ){
               // findSpinnerPosition falls back to 0 when the saved name is not among the items,
               // which selects the first entry.
               this.mountpointSpinner.setSelection(this.findSpinnerPosition( this.mountpointSpinner, preferences.getNameOfMountPointSelected() ));
            }
        }

        //###############################################################################
        // Listener di tutti i campi per memorizzare il valore inserito
        this.usernameField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            // Every keystroke stores the whole current text and persists it. The password, port
            // and APN watchers below follow the same pattern with their own setters.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preferences.setUsernameNTRIP(s.toString());
                SNTRIPAppCompatActivity.this.putPreferences();
            }
            public void afterTextChanged(Editable editable) {

            }
        });
        this.passwordField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preferences.setPasswordNTRIP(s.toString());
                SNTRIPAppCompatActivity.this.putPreferences();
            }
            public void afterTextChanged(Editable editable) {

            }
        });
        this.ipAddressField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            // Only a complete dotted IPv4 address or a lowercase host name is stored, shown in
            // green. For example "192.168." splits into two parts and fails both checks, so it
            // turns red and the preferences keep the last valid address. The download connects to
            // that stored address, not to the field text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( SNTRIPAppCompatActivity.validIP(s.toString()) || SNTRIPAppCompatActivity.validDNSIP(s.toString())  ){
                    ipAddressField.setTextColor(Application.Color.GREEN__0);
                    preferences.setIPAddressNTRIP(s.toString());
                    SNTRIPAppCompatActivity.this.putPreferences();
                }else{
                    ipAddressField.setTextColor(Application.Color.RED__0);
                }
                // Clearing the field is stored too, so an empty address is saved even though it
                // fails both validators.
                if( s.toString().length() <= 0 ){
                    preferences.setIPAddressNTRIP(s.toString());
                    SNTRIPAppCompatActivity.this.putPreferences();
                }
            }
            public void afterTextChanged(Editable editable) {

            }
        });
        this.portField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The port is stored unvalidated. The download parses it with Integer.parseInt,
                // and text that is not a number, or a value outside the valid port range, ends in
                // the generic download error dialog.
                preferences.setPortaNTRIP(s.toString());
                SNTRIPAppCompatActivity.this.putPreferences();
            }
            public void afterTextChanged(Editable editable) {

            }
        });
        this.apnField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preferences.setApn(s.toString());
                SNTRIPAppCompatActivity.this.putPreferences();
            }
            public void afterTextChanged(Editable editable) {

            }
        });
        this.apnUserField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preferences.setAPNUsername(s.toString());
                SNTRIPAppCompatActivity.this.putPreferences();
            }
            public void afterTextChanged(Editable editable) {

            }
        });
        this.apnPasswordField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preferences.setAPNPassword(s.toString());
                SNTRIPAppCompatActivity.this.putPreferences();
            }
            public void afterTextChanged(Editable editable) {

            }
        });

        //###############################################################################
        // Download della lista dei mountpoint dal caster NTRIP
         this.downloadButton.setOnClickListener(new View.OnClickListener() {
        	@Override
            public void onClick(View v) {
                 // Closes any dialog left from an earlier click before a new one is created.
                 if( SNTRIPAppCompatActivity.this.progressDialog != null ){
                     SNTRIPAppCompatActivity.this.progressDialog.dismiss();
                 }
                 // This checks the fields, while the connection itself uses the values stored in
                 // preferences.
                 if( EditTextUtils.isEmpty( SNTRIPAppCompatActivity.this.ipAddressField )  || EditTextUtils.isEmpty( SNTRIPAppCompatActivity.this.portField ) ){
                     Dialog alert = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR, (String)null, "Ok", null);
                     if (alert != null) {alert.show();}
                      // Clearing the list here does not touch the spinner, whose adapter keeps its
                      // current items until the next refresh.
                      SNTRIPAppCompatActivity.this.mountpointNames = null;
                     return;
                 }
                 // The dialog is shown before the background task starts, and the task's result
                 // paths dismiss it from the UI thread.
                 SNTRIPAppCompatActivity.this.progressDialog = ProgressDialogController.create( Application.String.SNTRIPAPPCOMPAT_MESSAGE__DOWNLOAD_, Boolean.FALSE );
                 if (SNTRIPAppCompatActivity.this.progressDialog != null) {SNTRIPAppCompatActivity.this.progressDialog.show();}

                 // Everything in this runnable runs off the UI thread. Dialogs and spinner updates
                 // are therefore sent back through ThreadController.runOnForeground or
                 // refreshMountpointSpinner.
                 ThreadController.runOnBackground(new Runnable() {
                     @Override
                     public void run() {
                         Socket socket = null;
                         try
                         {
                             // setSoTimeout bounds each read to 4000 ms. connect is called without
                             // a timeout argument, so connecting is not bounded by that value.
                             socket = new Socket();
                             socket.setSoTimeout(4000);
                             socket.setReceiveBufferSize(4096);
                             socket.setTcpNoDelay(true);
                             socket.setKeepAlive(false);
                             socket.setSendBufferSize(4096);
                             // An unresolvable host makes connect throw UnknownHostException. A
                             // refused connection throws ConnectException. A bad port string
                             // throws NumberFormatException, and a port out of range throws
                             // IllegalArgumentException. All of these land in the catch below.
                             socket.connect(new InetSocketAddress(preferences.getIPAddressNTRIP(), Integer.parseInt( preferences.getPortaNTRIP()) ));
                         }catch(final Exception exception){
                             if( socket != null ){ try{socket.close();}catch(Exception e){} }
                             socket = null;
                             ThreadController.runOnForeground(new Runnable() {
                                 @Override
                                 public void run() {
                                     // A ConnectException shows the timeout message and then
                                     // always falls through to clear the list. The other two
                                     // branches return once their alert is shown, keeping the
                                     // current list; they fall through only when
                                     // AlertDialogController.create returns null.
                                     if( exception instanceof ConnectException ){
                                         if( SNTRIPAppCompatActivity.this.progressDialog != null ){SNTRIPAppCompatActivity.this.progressDialog.dismiss();}
                                         Dialog alert = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_TIMEOUT, (String)null, "Ok", null);
                                         if (alert != null) {alert.show();}
                                     }else if( exception instanceof UnknownHostException  ){
                                         if( SNTRIPAppCompatActivity.this.progressDialog != null ){SNTRIPAppCompatActivity.this.progressDialog.dismiss();}
                                         Dialog alert = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_INFO, (String)null, "Ok", null);
                                         if (alert != null) {alert.show(); return;}
                                     }else{
                                         if( SNTRIPAppCompatActivity.this.progressDialog != null ){SNTRIPAppCompatActivity.this.progressDialog.dismiss();}
                                         Dialog alert = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_DOWNLOAD, (String)null, "Ok", null);
                                         if (alert != null) {alert.show(); return;}
                                     }
                                     // The null list makes refreshMountpointSpinner create an
                                     // empty one. With no entries it shows the mount-point error
                                     // dialog and leaves the spinner's adapter as it was.
                                     SNTRIPAppCompatActivity.this.mountpointNames = null;
                                     SNTRIPAppCompatActivity.this.refreshMountpointSpinner();
                                 }
                             });
                         }
                         // After a failed connect the socket is null and the background task ends
                         // here; the queued UI runnable handles the dialogs.
                         if( socket == null || !socket.isConnected() ){
                             return;
                         }
                         OutputStream out = null;
                         // Any failure to obtain the streams or build the reader closes the socket
                         // and ends the task.
                         try{out = socket.getOutputStream();} catch (Exception e){}
                         if( out == null ){
                             try{socket.close();}catch(Exception e){}
                             return;
                         }
                         try{
                             // An HTTP/1.0 GET of the root path asks an NTRIP caster for its
                             // source table. "Connection: close" makes the server close the stream
                             // after sending it, which is what ends the read loop below.
                             String str = "GET / HTTP/1.0\r\nUser-Agent: Acme Survey NTRIP Client\r\nConnection: close\r\n\r\n";
                             out.write(str.getBytes());
                         }catch(Exception e){ try{socket.close();}catch(Exception e2){} SNTRIPAppCompatActivity.this.showDownloadError(); return; }
                         InputStream in = null;
                         try{in = socket.getInputStream();}catch (Exception e){}
                         if( in == null ){
                             try{socket.close();}catch(Exception e){}
                             return;
                         }
                         BufferedReader reader = null;
                         try{reader = new BufferedReader(new InputStreamReader(in), 4096);}catch(Exception e){}
                         if( reader == null )
                         {
                             try{socket.close();}catch(Exception e){}
                             return;
                         }
                         // The whole response is accumulated before parsing, in chunks of up to
                         // 4096 chars.
                         StringBuilder ntripCaster = new StringBuilder();
                         char[] buf = new char[4096];
                         int charsRead = 0;
                         try
                         {
                             // Reads until end of stream. If the server goes silent for 4 s or the
                             // read fails, the download is reported as failed and the stored list
                             // is kept.
                             while((charsRead = reader.read(buf, 0, 4096)) != -1) { ntripCaster.append(buf, 0, charsRead); }
                         }catch(Exception e){ try{socket.close();}catch(Exception e2){} SNTRIPAppCompatActivity.this.showDownloadError(); return; }
                         try{socket.close();}catch(Exception e){}
                         // Splitting on "\n" leaves any trailing "\r" on the last field of each
                         // line. The fields at indexes 1 and 3 keep it only when a line has
                         // exactly four fields.
                         String [] ntripLines = ntripCaster.toString().split("\n");
                         ArrayList<String> lineList = new ArrayList<>();
                         // A fresh types list starts with its own placeholder, so index i here
                         // matches spinner position i once the names list gets its placeholder at
                         // index 0.
                         SNTRIPAppCompatActivity.this.mountpointTypes = new ArrayList<>();
                         SNTRIPAppCompatActivity.this.mountpointTypes.add( "Seleziona..." );
                         for( String line : ntripLines )
                         {
                             // Source-table stream records start with "STR" and are ";"-separated.
                             // For "STR;MP1;ID;RTCM 3.2;...", "MP1" goes to the names and "RTCM
                             // 3.2" to the types.
                             if( line.startsWith("STR") )
                             {
                                 String [] records = line.split(";");
                                 // Short records are skipped before anything is added, so the two
                                 // lists always grow together.
                                 if( records.length < 4 ){ continue; }
                                 lineList.add( records[1] ); // Aggiungo il mountPoint
                                 SNTRIPAppCompatActivity.this.mountpointTypes.add( records[3] ); // Aggiungo il tipo di dati inviati
                             }
                         }
                         // The same list object is stored in the model and becomes
                         // mountpointNames. The refresh then inserts the placeholder into that
                         // object.
                         preferences.setAllNamesOfMounthpoints(lineList);
                         SNTRIPAppCompatActivity.this.mountpointNames = lineList;
                         // refreshMountpointSpinner posts its work to the UI thread. If the caster
                         // listed no STR records, it shows the mount-point error and keeps the old
                         // adapter, while mountpointTypes now holds only its placeholder.
                         SNTRIPAppCompatActivity.this.refreshMountpointSpinner();
                         ThreadController.runOnForeground(new Runnable() {
                             @Override
                             public void run() {
                                 if( SNTRIPAppCompatActivity.this.progressDialog != null ){
                                     SNTRIPAppCompatActivity.this.progressDialog.dismiss();
                                 }
                             }
                         });
                     }
                 });
            }
        });
        // Applies the label texts once the views are found. onBackgroundRefresh calls it again
        // later.
        this.updateLabels();
    }

    /**
     * Linear, case-insensitive search over the items' toString values. For items [placeholder,
     * "MP1"] and "mp1" it returns 1. An empty spinner or a missing value returns 0.
     */
    public final int findSpinnerPosition(Spinner spinner , String valueToFind){
        for( int i = 0; i < spinner.getCount() ; i++ ){ if( spinner.getItemAtPosition(i).toString().equalsIgnoreCase(valueToFind) ){ return i; } }
        return 0;
    }

    /**
     * Reads the current Application.String values each time, so calling it again shows any values
     * changed since the last call.
     */
    public final void updateLabels()
    {
        this.setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_SMART);
        this.setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE, ESLayout.LARGE);

        this.serviceLabel.setText( Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_SERVICE );
        this.activeLabel.setText( Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_ACTIVE_DEACTIVE );
        this.usernameLabel.setText( Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_USERNAME_SUB );
        this.passwordLabel.setText( Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_PASSWORD_SUB );
        this.ipLabel.setText( Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP );
        this.ipSubLabel.setText( Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP_SUB );
        this.doorLabel.setText( Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR );
        this.doorSubLabel.setText( Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR_SUB );
        this.mountpointTitleLabel.setText( Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_MOUNTHPOINT );
        this.mountpointSubLabel.setText( Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_MOUNTHPOINT_SUB );
        this.messageLabel.setText( Application.String.ACTIVITY_SETTING__MESSAGE );
        this.rtkCorrectionLabel.setText( Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_RTK_CORRECTION );

    }

    public static boolean validDNSIP(String value){ String REGEX = "^([a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?\\.)+[a-z]{2,63}$"; return Pattern.compile(REGEX).matcher(value).matches(); }
    public static boolean validIP (String value ){ try{ if ( value == null || value.isEmpty() ) return false; String[] parts = value.split( "\\." ); if ( parts.length != 4 ) return false; for ( String s : parts ){ int i = Integer.parseInt( s ); if ( (i < 0) || (i > 255) ) return false; }  return !value.endsWith(".");} catch (NumberFormatException nfe) { return false; }  }
// Getter & Setter
    public static GridLayout getNtripLayout(SNTRIPAppCompatActivity context) { return context.ntripLayout; }
    /**
     * Static accessors take the activity instance explicitly. The anonymous listeners and
     * runnables use them to reach its fields.
     */
    public static EditText getIpAddressField(SNTRIPAppCompatActivity context) { return context.ipAddressField; }
    public static Spinner getMountpointSpinner(SNTRIPAppCompatActivity context) { return context.mountpointSpinner; }
    public static ProgressDialog getProgressDialog(SNTRIPAppCompatActivity context){ return context.progressDialog; }
    /**
     * The setters return the value just assigned.
     */
    public static ProgressDialog setProgressDialog(SNTRIPAppCompatActivity context,ProgressDialog progressDialog){context.progressDialog = progressDialog;return context.progressDialog;}
    public static EditText getPortField(SNTRIPAppCompatActivity context){return context.portField;}
    public static ArrayList getMountpointNames(SNTRIPAppCompatActivity context){ return context.mountpointNames; }
    public static ArrayList setMountpointNames(SNTRIPAppCompatActivity context,ArrayList mountpointNames){context.mountpointNames = mountpointNames;return context.mountpointNames;}
    /**
     * Delegates to refreshMountpointSpinner, so the rebuild is posted to the UI thread like any
     * other call.
     */
    public static void reloadMountpoints(SNTRIPAppCompatActivity context){ context.refreshMountpointSpinner(); }
    public static ArrayList getMountpointTypes(SNTRIPAppCompatActivity context){return context.mountpointTypes;}
    public static ArrayList setMountpointTypes(SNTRIPAppCompatActivity context,ArrayList mountpointTypes){context.mountpointTypes = mountpointTypes;return context.mountpointTypes;}
    public static ArrayList getAntennaOptions(SNTRIPAppCompatActivity context){ return context.antennaOptions;}
    public static ArrayList setAntennaOptions(SNTRIPAppCompatActivity context,ArrayList antennaOptions){ context.antennaOptions = antennaOptions; return context.antennaOptions;}
    public static Spinner getInternalOrExternalSpinner(SNTRIPAppCompatActivity context){return context.internalOrExternalSpinner;}
    public static GridLayout getParamsLayout(SNTRIPAppCompatActivity context){return context.paramsLayout;}

    @Override
    public void onBackgroundRefresh() {
        this.updateLabels();
    }

    /**
     * Used from the background task after a failed write or read. It dismisses the progress dialog
     * and shows the download error on the UI thread, and it leaves mountpointNames unchanged.
     */
    private void showDownloadError(){
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                if( SNTRIPAppCompatActivity.this.progressDialog != null ){SNTRIPAppCompatActivity.this.progressDialog.dismiss();}
                Dialog alert = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_DOWNLOAD, (String)null, "Ok", null);
                if (alert != null) {alert.show();}
            }
        });
    }

    /**
     * Rebuilds mountpointSpinner from mountpointNames on the UI thread. It can therefore be called
     * from the download thread.
     */
    public final void refreshMountpointSpinner()
    {
        ThreadController.runOnForeground( new Runnable() {
            @Override
            public void run() {
                final NTRIPPreferencesModel preferences = getPreferences().getNTRIPPreferences();
                if( preferences == null ) {return;}
                // A null list is replaced with an empty one so the size check below can run.
                if( SNTRIPAppCompatActivity.getMountpointNames(SNTRIPAppCompatActivity.this) == null ) {SNTRIPAppCompatActivity.this.mountpointNames = new ArrayList<>();}
                // With no names it only shows the mount-point error dialog. The spinner keeps
                // whatever adapter it had.
                if( SNTRIPAppCompatActivity.this.mountpointNames.size() < 1 ){Dialog alert = AlertDialogController.create(AlertDialogController.EIcon.ERROR, "TPad", Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_MOUNTHPOINT, (String)null, "Ok", null);if (alert != null) {alert.show();}return;}
                // The adapter is built over the mountpointNames list object itself, the same list
                // that gets the placeholder inserted at the end of this runnable.
                ArrayAdapter spinnerAdapter = new ArrayAdapter<>(SNTRIPAppCompatActivity.this.getContext(), R.layout._1_21_9_22__spinner__item__dark, R.id.x_tvName, SNTRIPAppCompatActivity.this.mountpointNames);
                spinnerAdapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
                SNTRIPAppCompatActivity.this.mountpointSpinner.setAdapter(spinnerAdapter);
                SNTRIPAppCompatActivity.this.mountpointSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Any position is stored, including the placeholder at position 0, whose
                        // text then becomes the selected mount-point name.
                        if( SNTRIPAppCompatActivity.getMountpointNames( SNTRIPAppCompatActivity.this ) != null ){
                            preferences.setNameOfMountPointSelected((String) parent.getItemAtPosition( position ));
                        }
                        // mountpointTypes is filled only by a download in this activity. For a
                        // list loaded from preferences it is null, and the stored RTCM type is
                        // left unchanged; so it is after a download without mount points, which
                        // leaves fewer types than shown names.
                        if( SNTRIPAppCompatActivity.this.mountpointTypes != null && position < SNTRIPAppCompatActivity.this.mountpointTypes.size() ){
                            preferences.setNTRIPTypeRTCM(SNTRIPAppCompatActivity.this.mountpointTypes.get(position));
                        }
                        SNTRIPAppCompatActivity.this.putPreferences();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // The check on the first entry keeps repeated refreshes from stacking
                // placeholders. For example, ["MP1","MP2"] becomes [placeholder,"MP1","MP2"] once
                // and stays that way.
                if( !SNTRIPAppCompatActivity.this.mountpointNames.get(0).equals(Application.String.SNTRIPAPPCOMPAT_MESSAGE__SELECT)){
                    SNTRIPAppCompatActivity.this.mountpointNames.add(0,Application.String.SNTRIPAPPCOMPAT_MESSAGE__SELECT);
                }
            }
        });
    }

    /**
     * Builds internalOrExternalSpinner on the UI thread and restores its selection from
     * getIsRTKActiveOnAntenna. It also writes that flag back and shows or hides paramsLayout to
     * match.
     */
    public final void refreshAntennaSpinner(){
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                final NTRIPPreferencesModel preferences = getPreferences().getNTRIPPreferences();
                if( preferences == null ){return;}
                // The two options are created only once and reused on later calls.
                if( SNTRIPAppCompatActivity.getAntennaOptions(SNTRIPAppCompatActivity.this) == null ) {
                    SNTRIPAppCompatActivity.this.antennaOptions = new ArrayList<>();
                    SNTRIPAppCompatActivity.this.antennaOptions.add("Usa dati mobili da Antenna");
                    SNTRIPAppCompatActivity.this.antennaOptions.add("Usa dati mobili da TPad");
                }
                // The stored flag is written back and persisted in both branches before the
                // selection is restored.
                if( preferences.getIsRTKActiveOnAntenna() ){
                    preferences.setIsRTKActiveOnAntenna(true);
                    SNTRIPAppCompatActivity.this.putPreferences();
                    // view.post runs the selection after this runnable has finished. By then the
                    // new adapter and the listener below are in place, so the selection goes
                    // through that listener.
                    SNTRIPAppCompatActivity.this.internalOrExternalSpinner.post( new Runnable() {
                        @Override
                        public void run() {
                            SNTRIPAppCompatActivity.getInternalOrExternalSpinner(SNTRIPAppCompatActivity.this).setSelection(0);
                            getParamsLayout( SNTRIPAppCompatActivity.this ).setVisibility( View.VISIBLE );
                        }
                    });
                }else{
                    // Every value other than true is stored as false.
                    preferences.setIsRTKActiveOnAntenna(false);
                    SNTRIPAppCompatActivity.this.putPreferences();
                    SNTRIPAppCompatActivity.this.internalOrExternalSpinner.post( new Runnable() {
                        @Override
                        public void run() {
                            // With the flag just stored as false, the expression yields 1 here.
                            // paramsLayout is hidden to match.
                            SNTRIPAppCompatActivity.getInternalOrExternalSpinner(SNTRIPAppCompatActivity.this).setSelection(preferences.getIsRTKActiveOnAntenna() ? 0 : 1); // Seleziono l'opzione in base a dove è attivo l'RTK
                            getParamsLayout(SNTRIPAppCompatActivity.this).setVisibility(View.GONE); // Nascondo il campo paramsNTRIPLayout
                        }
                    });
                }
                // The adapter wraps the antennaOptions list, so position 0 and position 1 keep the
                // meanings used by the selection code above.
                ArrayAdapter spinnerAdapter = new ArrayAdapter(SNTRIPAppCompatActivity.this.getContext(),R.layout._1_21_9_22__spinner__item__dark ,R.id.x_tvName, SNTRIPAppCompatActivity.this.antennaOptions);
                spinnerAdapter.setDropDownViewResource( R.layout._1_21_9_22__spinner__dropdown_item__dark );
                SNTRIPAppCompatActivity.this.internalOrExternalSpinner.setAdapter( spinnerAdapter );
                SNTRIPAppCompatActivity.this.internalOrExternalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 stores true and shows paramsLayout. Position 1 stores false
                        // and hides it. The value is persisted on every selection, including the
                        // one posted above.
                        preferences.setIsRTKActiveOnAntenna( position == 0 ? true : false );
                        SNTRIPAppCompatActivity.this.putPreferences();
                       if( position == 0 ){
                           getParamsLayout( SNTRIPAppCompatActivity.this ).setVisibility( View.VISIBLE );
                       }else{
                           getParamsLayout( SNTRIPAppCompatActivity.this ).setVisibility( View.GONE );
                       }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
    }
}
