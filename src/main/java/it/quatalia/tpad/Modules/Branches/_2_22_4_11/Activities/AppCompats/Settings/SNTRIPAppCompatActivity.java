package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings;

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
 * Settings screen for the NTRIP client. Each field edit is written to NTRIPPreferencesModel and
 * saved immediately with putPreferences. The download button fetches the server's sourcetable to
 * fill the mountpoint spinner. If no NTRIP model is available, onCreate returns before setting
 * field values, attaching listeners or calling updateLabels.
 */
public class SNTRIPAppCompatActivity
extends ASettingsAppCompatActivity {

    // ATTRIBUTI
    /**
     * Oggetto usato per impostare lo username del client NTRIP.
     */
    public EditText usernameField;
    /**
     * Oggetto usato per impostare la password del client NTRIP.
     */
    public EditText passwordField;
    /** 
     * Oggetto usato per impostare l'indirizzo IP del client NTRIP.
     */
    public EditText ipField;
    /**
     * Oggetto usato per impostare la porta del client NTRIP.
     */
    public EditText portField;
    /** 
     * Oggetto usato per impostare l'APN del dispositivo cellulare.
     */
    public EditText apnField;
    /**
     * Oggetto usato per impostare lo username dell'APN del dispositivo cellulare.
     */
    public EditText apnUserField;
    /**
     * Oggetto usato per impostare la password dell'APN del dispositivo cellulare.
     */
    public EditText apnPasswordField;
    /**
     * Oggetto usato per abilitare/disabilitare il client NTRIP.
     */
    public SwitchCompat ntripSwitch;
    /** 
     * Oggetto usato per scegliere un mountpoint per il client NTRIP.
     */
    public Spinner mountpointSpinner;
    /**
     * Lista di stringhe contenente l'elenco dei mountpoint disponibili.
     */
    public ArrayList<String> mountpoints;
    /** 
     * Lista contenente i tipi di correzione RTCM dei mountpoint scaricati.
     */
    public ArrayList<String> rtcmTypes;
    /** 
     * Oggetto usato per scegliere da dove usare i dati mobili per la
     * correzione RTK, cioè dall'antenna oppure dal TPad.
     */
    public Spinner rtkSpinner;
    /** 
     * Lista di stringhe contenente l'elenco dei tipi servizio RTK disponibili.
     */
    public ArrayList<String> rtkOptions;
    /** 
     * Layout contenente i parametri NTRIP mostrati quando i dati mobili sono usati dall'antenna.
     */
    public GridLayout rtkParamsLayout;
    /** 
     * Dialog di progresso che segnala che il download dei mountpoint è in corso.
     */
    public ProgressDialog progressDialog;
    /**
     * Oggetto usato per avviare il download dei mountpoint del server NTRIP.
     */
    public Button downloadButton;
    /**
     * Oggetto contenente il titolo del gruppo di impostazioni dell'NTRIP.
     */
    public TextView serviceLabel;
    /**
     * Oggetto contenente il titolo del flag di attivazione/disattivazione dell'NTRIP.
     */
    public TextView activeLabel;
    /**
     * Oggetto contenente il titolo del flag dell'username del client NTRIP.
     */
    public TextView usernameLabel;
    /**
     * Oggetto contenente il titolo del flag della password del client NTRIP.
     */
    public TextView passwordLabel;
    /**
     * Oggetto contenente il titolo del flag dell'indirizzo IP del client NTRIP.
     */
    public TextView ipLabel;
    /**
     * Oggetto contenente il sottotitolo del flag dell'indirizzo IP del client NTRIP.
     */
    public TextView ipSubLabel;
    /**
     * Oggetto contenente il titolo del flag della porta del client NTRIP.
     */
    public TextView portLabel;
    /**
     * Oggetto contenente il sottotitolo del flag della porta del client NTRIP.
     */
    public TextView portSubLabel;
    /**
     * Oggetto contenente il titolo del flag del mountpoint del client NTRIP.
     */
    public TextView mountpointTitleLabel;
    /**
     * Oggetto contenente il sottotitolo del flag del mountpoint del client NTRIP.
     */
    public TextView mountpointSubLabel;
    /**
     * Oggetto contente il titolo del flag di correzione del client NTRIP.
     */
    public TextView rtkCorrectionLabel;

    /**
     * Gruppo di oggetti usati per impostare i parametri del client NTRIP.
     */
    public GridLayout ntripLayout;

    /**
     * Metodo usato per verificare che un nome host (DNS) abbia
     * un formato corretto per il client NTRIP.
     * 
     * @param pIP Nome host da controllare.
     * 
     * @return true -> nome host valido, 
     *         false -> nome host non corretto.
     */
    public static boolean validDNSIP(String pIP) {
        String m_positionPattern = "^([a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?\\.)+[a-z]{2,63}$";
        return Pattern.compile(m_positionPattern).matcher(pIP).matches();
    }
    /**
     * Metodo usato per verificare l'indirizzo IP di un server
     * per il client NTRIP.
     * 
     * @param pIP Indirizzo IP da controllare.
     * 
     * @return true -> indirizzo IP valido, 
     *         false -> indirizzo IP non corretto.
     */
    public static boolean validIP(String pIP) {
        // Null and empty input return false before splitting; only NumberFormatException is
        // caught.
        try {
            if (pIP == null || pIP.isEmpty()) {
                return false;
            }

            // split drops trailing empty strings, so "10.0.0.1." still yields four parts and
            // passes the loop; the endsWith check below is what rejects it. An empty inner part,
            // as in "10..0.1", makes parseInt throw and returns false through the catch.
            String[] parts = pIP.split("\\.");
            if (parts.length != 4) {
                return false;
            }

            for (String s : parts) {
                int i = Integer.parseInt(s);
                if ((i < 0) || (i > 255)) {
                    return false;
                }
            }
            if (pIP.endsWith(".")) {
                return false;
            }

            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    // METODI OVERRIDE
    /**
     * Metodo usato per assegnare la risorsa .xml del layout dell'activity per
     * la gestione delle impostazioni del Client NTRIP.
     * 
     * @param savedInstanceState Istanza da inizializzare.
     * 
     * @return <i>nessun valore di ritorno</i>
     */
    @Override
    public void onCreate(
        Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        // Imposta il layout da utilizzare per questa activity
        setContentView( R.layout._2_22_4_11__app_compat_activity__settings_ntrip );
        // Imposta il titolo principale dell'activity corrente
        setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_SMART);
        // The title is set for the default layout and again for ESLayout.LARGE; updateLabels
        // repeats both calls.
        setActionBarTitle(Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE, ESLayout.LARGE);
        // Associa l'elemento grafico di inserimento dello username del client NTRIP corrente.
        usernameField = (EditText)findViewById(R.id.x_etUsernameNTRIP);
        // Associa l'elemento grafico di inserimento della password del client NTRIP corrente.
        passwordField = (EditText)findViewById(R.id.x_etPasswordNTRIP);
        // Associa l'elemento grafico di inserimento dell'indirizzo IP del client NTRIP corrente.
        ipField = (EditText)findViewById(R.id.x_etIPNTRIP);
        // Associa l'elemento grafico di inserimento della porta del client NTRIP corrente.
        portField = (EditText)findViewById(R.id.x_etPortaNTRIP);
        // Associa l'elemento grafico di inserimento dell'APN del client NTRIP corrente.
        apnField = (EditText)findViewById(R.id.x_etAPN);
        // Associa l'elemento grafico di inserimento dello username dell'APN del client NTRIP corrente.
        apnUserField = (EditText)findViewById(R.id.x_etAPNUser);
        // Associa l'elemento grafico di inserimento della password dell'APN del client NTRIP corrente.
        apnPasswordField = (EditText)findViewById(R.id.x_etAPNPass);
        // Associa l'elemento grafico di inserimento dello switch per l'accensione del client NTRIP corrente.
        ntripSwitch = (SwitchCompat)findViewById(R.id.x_activeNTRIPService);
        // Associa l'elemento grafico di scelta del Mountpoint del client NTRIP corrente.
        mountpointSpinner = (Spinner)findViewById(R.id.x_oSpinnerMounthpoint);
        // Associa l'elemento grafico di scelta del servizio RTK da usare.
        rtkSpinner = (Spinner)findViewById(R.id.x_oSpinnerInternalOrExternalNtrip);
        // Aggiunge la voce predefinita alla lista delle stazioni per la correzione NTRIP.
        if(this.mountpoints == null)
            this.mountpoints = new ArrayList<>();
        // This entry makes the list non-empty, so updateMountpointSpinner does not show its
        // no-mountpoint alert when no names are stored. The stored names further down are copied
        // into a new list. Because of that copy, the header updateMountpointSpinner inserts does
        // not go into the list returned by getAllNamesOfMounthpoints.
        this.mountpoints.add("Seleziona...");
        // Aggiorna la scelta delle stazioni per la correzione NTRIP.
        this.updateMountpointSpinner();
        // Associa il layout dei parametri NTRIP legati all'uso dei dati mobili dall'antenna.
        this.rtkParamsLayout = (GridLayout)findViewById(R.id.paramsNTRIPLayout);
        // Associa il l'elemento grafico che contiene i controlli di impostazione dell'NTRIP.
        this.ntripLayout = (GridLayout)findViewById(R.id.layoutNTRIP);
        // Associa l'elemento grafico di scelta del tipo di servizio RTK da usare.
        rtkSpinner = (Spinner)findViewById(R.id.x_oSpinnerInternalOrExternalNtrip);
        // Associa il layout dei parametri NTRIP legati all'uso dei dati mobili dall'antenna.
        rtkParamsLayout = (GridLayout)findViewById(R.id.paramsNTRIPLayout);
        // Associa l'elemento grafico bottone per il download dei mountpoint.
        downloadButton = (Button)findViewById(R.id.buttonMounthPointDownload);
        // Associa l'elemento grafico di testo per mostrare il titolo "Servizio NTRIP Master".
        this.serviceLabel = (TextView)findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_SERVICE);
        // Associa l'elemento grafico di testo per mostrare il titolo "Attivazione/Disattivazione servizio NTRIP".
        this.activeLabel = (TextView)findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_ACTIVE_DEACTIVE);
        // Associa l'elemento grafico di testo per mostrare il titolo "Username".
        this.usernameLabel = (TextView)findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_USERNAME);
        // Associa l'elemento grafico di testo per mostrare il titolo "Password".
        this.passwordLabel = (TextView)findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_PASSWORD);
        // Associa l'elemento grafico di testo per mostrare il titolo "Indirizzo IP NTRIP".
        this.ipLabel = (TextView)findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP);
        // Associa l'elemento grafico di testo per mostrare il sotto-titolo "Indirizzo IP NTRIP".
        this.ipSubLabel = (TextView)findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP_SUB);
        // Associa l'elemento grafico di testo per mostrare il titolo "Porta di comunicazione NTRIP".
        this.portLabel = (TextView)findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR);
        // Associa l'elemento grafico di testo per mostrare il sotto-titolo "Porta di comunicazione NTRIP".
        this.portSubLabel = (TextView)findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR_SUB);
        // Associa l'elemento grafico di testo per mostrare il titolo "Scelta Mountpoint".
        this.mountpointTitleLabel = (TextView)findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_MOUNTHPOINT);
        // Associa l'elemento grafico di testo per mostrare il titolo "Scelta RTK".
        this.rtkCorrectionLabel = (TextView)findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_RTK_CORRECTION);
        // Associa l'elemento grafico di testo per mostrare il sotto-titolo "Scelta Mountpoint".
        this.mountpointSubLabel = (TextView)findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_MOUNTHPOINT_SUB);
        // Aggiorna la lista della correzione RTK
        this.updateRtkSpinner();
        // Forza il testo in minuscolo per l'indirizzo IP del client NTRIP.
        ipField.setFilters(
            new InputFilter[] {
                new InputFilter.AllCaps() {
                    @Override
                    public CharSequence filter(
                        final CharSequence source, 
                        final int                start,
                        final int                end, 
                        final Spanned            dest, 
                        final int                dstart,
                        final int                dend
                    ) {
                        // Every inserted chunk, typed or pasted, comes back lowercased and
                        // replaces the source. validDNSIP accepts only lowercase letters, so
                        // without this an uppercase hostname would stay red and never be stored.
                        // Filters also run on setText, so a stored address is displayed
                        // lowercased. The stored value itself changes only after the next edit,
                        // because the watcher is attached later.
                        return String.valueOf(source).toLowerCase();
                    }
                }
            }
        );
        // Recupera il riferimento all'oggetto di opzioni relativo
        // alle impostazioni del Service NTRIP.
        final NTRIPPreferencesModel pref = this.getPreferences().getNTRIPPreferences();
        // Se il riferimento è nullo abbandona la procedura corrente.
        if(pref == null)
            return;
        // Imposta le informazioni generali per l'accesso
        // ad un client NTRIP.
        usernameField.setText(
            pref.getUsernameNTRIP()
        );
        // These setText calls run before any TextWatcher is attached further down, so loading
        // stored values does not write them back. Attaching the watchers first would save every
        // field once at start.
        passwordField.setText(
            pref.getPasswordNTRIP()
        );
        ipField.setText(
            pref.getIPAddressNTRIP()
        );
        portField.setText(
            pref.getPortaNTRIP()
        );
        apnField.setText(
            pref.getApn()
        );
        apnUserField.setText(
            pref.getApnUser()
        );
        apnPasswordField.setText(
            pref.getAPNPassword()
        );
        // Imposta l'ascoltatore dei cambiamento dello switch di accensione del client NTRIP,
        // impostando la visibilità degli oggetti della lista di impostazioni dell'NTRIP.
        ntripSwitch.setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
                // The listener is attached before the switch is set from the stored flag.
                // setChecked fires it only when the state actually changes, so a stored true saves
                // the preferences once, while a stored false may never reach it.
                @Override
                public void onCheckedChanged(
                    final CompoundButton buttonView,
                    final boolean        isChecked
                ) {
                    // Modifica il valore di visibilità relativo agli oggetti relativi
                    // alle impostazioni del servizio NTRIP.
                    if(isChecked)
                        ntripLayout.setVisibility(View.VISIBLE);
                    else
                        ntripLayout.setVisibility(View.GONE);
                    // Modifica l'attivazione del servizio NTRIP.
                    pref.setNTRIPActive(isChecked);
                    // Salva i valori di inizializzazione del servizio NTRIP.
                    putPreferences();
                }
            }
        );
        // Recupera lo stato dell'impostazione per verificare se l'NTRIP
        // deve essere abilitato o meno.
        if(pref.getNTRIPActive()) {
            // Attiva lo switch corrispondente ed imposta la visibilità del
            // layout corrispondente.
            ntripSwitch.setChecked(true);
            // Visibility is set here as well because the listener does not run when setChecked
            // leaves the switch unchanged.
            ntripLayout.setVisibility(View.VISIBLE);
        }
        else {
            // Disattiva lo switch corrispondente e nasconde il layout relativo all'NTRIP.
            ntripSwitch.setChecked(false);
            ntripLayout.setVisibility(View.GONE);
        }
        // Se esiste lista dei nomi dei mountpoint disponibili.
        if(pref.getAllNamesOfMounthpoints() != null) {
            // Recupera la lista dei nomi dei mountpoint disponibili.
            mountpoints = new ArrayList<>(
                pref.getAllNamesOfMounthpoints()
            );
            // Aggiorna la scelta del nome del mountpoint.
            updateMountpointSpinner();
            // Se esiste un nome di mountpoint precedentemente selezionate.
            if(pref.getNameOfMountPointSelected() != null) {
                // Seleziona il nome precedentemente selezionato.
                mountpointSpinner.setSelection(
                    findSpinnerIndex(
                        mountpointSpinner, 
                        pref.getNameOfMountPointSelected()
                    )
                );
            }
        }
        // Imposta l'ascoltatore dei cambiamenti dello username di accesso al client NTRIP azionale,
        // aggiornandone il nome nell'oggetto di impostazione dedicato.
        usernameField.addTextChangedListener(
            new TextWatcher() {
                @Override
                public void beforeTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          count, 
                    final int          after
                ) {
                    // Implementazione non richiesta
                }
                // Like the other watchers except the IP one, this stores and saves on every
                // change, empty text included.
                @Override
                public void onTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          before, 
                    final int          count
                ) {
                    // Modifica lo username del client NTRIP
                    pref.setUsernameNTRIP(s.toString());
                    // Salva i valori di inizializzazione del servizio NTRIP.
                    putPreferences();
                }
                @Override
                public void afterTextChanged(
                    final Editable s
                ) {
                    // Implementazione non richiesta
                }
            }
        );
        // Imposta l'ascoltatore dei cambiamenti della password di accesso al client NTRIP azionale,
        // aggiornandone il valore nell'oggetto di impostazione dedicato.
        passwordField.addTextChangedListener(
            new TextWatcher() {
                @Override
                public void beforeTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          count, 
                    final int          after
                ) {
                    // Implementazione non richiesta
                }
                @Override
                public void onTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          before, 
                    final int          count
                ) {
                    // Modifica la password del client NTRIP
                    pref.setPasswordNTRIP(s.toString());
                    // Salva i valori di inizializzazione del servizio NTRIP.
                    putPreferences();
                }
                @Override
                public void afterTextChanged(
                    final Editable s
                ) {
                    // Implementazione non richiesta
                }
            }
        );
        // Imposta l'ascoltatore dei cambiamenti dell'indirizzo IP del client NTRIP azionale,
        // aggiornandone il valore nell'oggetto di impostazione dedicato.
        ipField.addTextChangedListener(
            new TextWatcher() {
                @Override
                public void beforeTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          count, 
                    final int          after
                ) {
                    // Implementazione non richiesta
                }
                // Only text that passes validIP or validDNSIP is stored. Invalid text turns red
                // and leaves the previously stored address in place, and that stored address is
                // what the download button connects to. Empty text fails both checks, so the
                // separate branch below is what clears the stored address.
                @Override
                public void onTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          before, 
                    final int          count
                ) {
                    // Se non si tratta di un indirizzo valido.
                    if(!validIP(s.toString()) && !validDNSIP(s.toString())) {
                        // Modifica il colore del testo nel campo relativo all'indirizzo IP
                        // del client autonomo.
                        ipField.setTextColor(Application.Color.RED__0.intValue());
                    }
                    else {
                        // Modifica il colore del testo nel campo relativo all'indirizzo IP
                        // del client autonomo.
                        ipField.setTextColor(Application.Color.GREEN__0.intValue());
                        // Modifica come indirizzo IP il testo inserito
                        // nel campo dedicato della remota.
                        pref.setIPAddressNTRIP( s.toString() );
                        // Salva i valori di inizializzazione del servizio NTRIP.
                        putPreferences();
                    }
                    // Se la stringa di ingresso è vuota.
                    if(s.toString().length()<=0) {
                        // Modifica l'indirizzo IP del client NTRIP corrente.
                        pref.setIPAddressNTRIP( s.toString() );
                        // Salva i valori di inizializzazione del servizio NTRIP.
                        putPreferences();
                    }
                }
                @Override
                public void afterTextChanged(
                    final Editable s
                ) {
                    // Implementazione non richiesta
                }
            }
        );
        // Imposta l'ascoltatore dei cambiamenti della porta del client NTRIP azionale,
        // aggiornandone il valore nell'oggetto di impostazione dedicato.
        portField.addTextChangedListener(
            new TextWatcher() {
                @Override
                public void beforeTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          count, 
                    final int          after
                ) {
                    // Implementazione non richiesta
                }
                // The port is stored as raw text without any check. It is parsed only when the
                // download connects.
                @Override
                public void onTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          before, 
                    final int          count
                ) {
                    // Modifica la porta del client NTRIP e salva la relativa impostazione.
                    pref.setPortaNTRIP(s.toString());
                    // Salva i valori di inizializzazione del servizio NTRIP.
                    putPreferences();
                }
                @Override
                public void afterTextChanged(
                    final Editable s
                ) {
                    // Implementazione non richiesta
                }
            }
        );
        // Imposta l'ascoltatore dei cambiamenti dell'APN del client NTRIP azionale,
        // aggiornandone il valore nell'oggetto di impostazione dedicato.
        apnField.addTextChangedListener(
            new TextWatcher() {
                @Override
                public void beforeTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          count, 
                    final int          after
                ) {
                    // Implementazione non richiesta
                }
                @Override
                public void onTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          before, 
                    final int          count
                ) {
                    // Modifica l'APN del client NTRIP e salva la relativa impostazione.
                    pref.setApn(s.toString());
                    // Salva i valori di inizializzazione del servizio NTRIP.
                    putPreferences();
                }
                @Override
                public void afterTextChanged(
                    final Editable s
                ) {
                    // Implementazione non richiesta
                }
            }
        );
        // Imposta l'ascoltatore dei cambiamenti dello username dell'APN del client NTRIP azionale,
        // aggiornandone il valore nell'oggetto di impostazione dedicato.
        apnUserField.addTextChangedListener(
            new TextWatcher() {
                @Override
                public void beforeTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          count, 
                    final int          after
                ) {
                    // Implementazione non richiesta
                }
                @Override
                public void onTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          before, 
                    final int          count
                ) {
                    // Modifica lo username dell'APN del client NTRIP e salva la relativa impostazione.
                    pref.setAPNUsername(s.toString());
                    // Salva i valori di inizializzazione del servizio NTRIP.
                    putPreferences();
                }
                @Override
                public void afterTextChanged(
                    final Editable s
                ) {
                    // Implementazione non richiesta
                }
            }
        );
        // Imposta l'ascoltatore dei cambiamenti della password dell'APN del client NTRIP azionale,
        // aggiornandone il valore nell'oggetto di impostazione dedicato.
        apnPasswordField.addTextChangedListener(
            new TextWatcher() {
                @Override
                public void beforeTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          count, 
                    final int          after
                ) {
                    // Implementazione non richiesta
                }
                @Override
                public void onTextChanged(
                    final CharSequence s, 
                    final int          start, 
                    final int          before, 
                    final int          count
                ) {
                    // Modifica la password dell'APN del client NTRIP e salva la relativa impostazione.
                    pref.setAPNPassword(s.toString());
                    // Salva i valori di inizializzazione del servizio NTRIP.
                    putPreferences();
                }
                @Override
                public void afterTextChanged(
                    final Editable s
                ) {
                    // Implementazione non richiesta
                }
            }
        );
        // Imposta il bottone per fare partire 
        // la procedura di download dall'NTRIP master Server.
        downloadButton.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(
                    final View v
                ) {
                    // Any earlier progress dialog is dismissed first, because the field is
                    // overwritten below and an old dialog would otherwise stay on screen.
                    if(progressDialog != null)
                        progressDialog.dismiss();
                    // The fields are only checked for content. The connection uses the address and
                    // port stored in the preferences, and the IP watcher updates the address only
                    // with valid text. So the last valid address is used even while the field
                    // shows red text.
                    if(!EditTextUtils.isEmpty(ipField) && !EditTextUtils.isEmpty(portField)) {
                        // Genera un Dialog di progresso
                        progressDialog = ProgressDialogController.create(
                            Application.String.SNTRIPAPPCOMPAT_MESSAGE__DOWNLOAD_
                        );
                        // Se il riferimento al progress dialog è ben definito.
                        if(progressDialog != null)
                            // Visualizza il progress dialog.
                            progressDialog.show();
                        // Connecting and reading run off the main thread, where Android does not
                        // allow network access. Every UI change from this runnable goes back
                        // through runOnForeground or updateMountpointSpinner.
                        ThreadController.runOnBackground(
                            new Runnable() {
                                @Override
                                public void run() 
                                {
                                    Socket m_socket = null;
                                    try
                                    {
                                        m_socket = new Socket();
                                        // The 4000 ms timeout limits each read, not connect(),
                                        // which is called without a timeout of its own. If the
                                        // server keeps the connection open after the sourcetable,
                                        // the read loop ends after 4 s of silence as a failed
                                        // download.
                                        m_socket.setSoTimeout(4000);
                                        // Buffer sizes are hints to the system; 4096 matches the
                                        // reader buffer and the read chunk below.
                                        m_socket.setReceiveBufferSize(4096);
                                        m_socket.setTcpNoDelay(true);
                                        m_socket.setKeepAlive(false);
                                        m_socket.setSendBufferSize(4096);
                                        // The stored port is parsed here. A non-numeric port
                                        // throws NumberFormatException. A port outside 0..65535
                                        // makes InetSocketAddress throw IllegalArgumentException.
                                        // Both end in the generic download-error branch. A
                                        // hostname that does not resolve makes connect() throw
                                        // UnknownHostException.
                                        m_socket.connect(
                                            new InetSocketAddress(
                                                pref.getIPAddressNTRIP(), 
                                                Integer.parseInt(pref.getPortaNTRIP())
                                            )
                                        );
                                    }
                                    catch (final Exception e) 
                                    {
                                        // Dialogs must be created on the main thread, so the
                                        // exception is handed over there. It is final so the inner
                                        // runnable can read it.
                                        ThreadController.runOnForeground(
                                            new Runnable() 
                                            {
                                                @Override   
                                                public void run() 
                                                {   
                                                    // Se  l'errore ricevuto è riferito alla tipologia specifica (Tempo di connessione scaduto).
                                                    if(e instanceof ConnectException)
                                                    {
                                                        if(progressDialog!=null)
                                                            progressDialog.dismiss();
                                                        
                                                        final Dialog dialog = AlertDialogController.create(
                                                            AlertDialogController.EIcon.ERROR,
                                                            "TPad",
                                                            Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_TIMEOUT,
                                                            null, 
                                                            "Ok", 
                                                            null
                                                        );

                                                        if(dialog != null)
                                                            dialog.show();
                                                    }
                                                    else if(e instanceof UnknownHostException)
                                                    {
                                                        if(progressDialog!=null)
                                                            progressDialog.dismiss();
                                                        
                                                        final Dialog dialog = AlertDialogController.create(
                                                            AlertDialogController.EIcon.ERROR,
                                                            "TPad",
                                                            Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_INFO,
                                                            null, 
                                                            "Ok", 
                                                            null
                                                        );

                                                        // The UnknownHostException branch and the generic
                                                        // branch return once their dialog is shown. Only the
                                                        // ConnectException branch, or a branch whose dialog
                                                        // could not be created, goes on to clear the list
                                                        // below.
                                                        if(dialog != null) {
                                                            dialog.show();
                                                            return;
                                                        }
                                                    }
                                                    else
                                                    {
                                                        if(progressDialog!=null)
                                                            progressDialog.dismiss();
                                                        
                                                        final Dialog dialog = AlertDialogController.create(
                                                            AlertDialogController.EIcon.ERROR,
                                                            "TPad",
                                                            Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_DOWNLOAD,
                                                            null, 
                                                            "Ok", 
                                                            null
                                                        );

                                                        if(dialog != null) {
                                                            dialog.show();
                                                            return;
                                                        }
                                                    }

                                                    // Clearing the list makes updateMountpointSpinner
                                                    // recreate it empty and show its own no-mountpoint
                                                    // alert. On a ConnectException the user therefore
                                                    // gets two alerts, and the spinner keeps its
                                                    // previous adapter.
                                                    mountpoints = null;
                                                    
                                                    updateMountpointSpinner();
                                                }   
                                            }
                                        );
                                        // A null socket makes the check below skip the request
                                        // after any connect failure.
                                        if (m_socket != null) { try { m_socket.close(); } catch (final Exception e2) { } }
                                        m_socket = null;
                                    }
    
                                    if (m_socket != null && m_socket.isConnected()) 
                                    {
                                        OutputStream m_outputStream = null;
                                        try { m_outputStream = m_socket.getOutputStream(); } catch (final Exception e) { }
                    
                                        if (m_outputStream == null) 
                                        {
                                            try { m_socket.close(); } catch (final Exception e) { }
                                            // Returns without dismissing the progress dialog or
                                            // touching the spinner; the same holds for the two
                                            // returns below.
                                            return;
                                        }
                    
                                        // The sourcetable is requested with a plain GET of "/".
                                        // "Connection: close" makes the server close the stream
                                        // after the response, which is what ends the read loop
                                        // with -1. A failed write is reported as a failed
                                        // download and the stored list is kept.
                                        try { m_outputStream.write("GET / HTTP/1.0\r\nUser-Agent: ExampleVendor NTRIP Client\r\nConnection: close\r\n\r\n".getBytes()); } catch (final Exception e) { try { m_socket.close(); } catch (final Exception e2) { } showDownloadError(); return; }

        
                                        InputStream m_inputStream = null;
                                        try { m_inputStream = m_socket.getInputStream(); } catch (final Exception e) { }        
                                        if (m_inputStream == null) 
                                        {
                                            try { m_socket.close(); } catch (final Exception e) { }
                                            return;
                                        }
    
                                        BufferedReader m_inputStreamReader = null;
                                        // InputStreamReader without a charset uses the platform
                                        // default, which is UTF-8 on Android.
                                        try { m_inputStreamReader = new BufferedReader(new InputStreamReader(m_inputStream), 4096); } catch (final Exception e) { }
                    
                                        if (m_inputStreamReader == null) 
                                        {
                                            try { m_socket.close(); } catch (final Exception e) { }
                                            return;
                                        }
                    
                                        StringBuilder m_contentBuilder = new StringBuilder();
                                        char[] m_read = new char[4096];
                                        try {
                                            // Reads until end of stream in chunks of up to 4096
                                            // chars. Any exception, the read timeout included, is
                                            // reported as a failed download and the stored list
                                            // is kept.
                                            for (int i; (i = m_inputStreamReader.read(m_read, 0, 4096)) != -1; m_contentBuilder.append(m_read, 0, i));
                                        } catch (final Exception e) { try { m_socket.close(); } catch (final Exception e2) { } showDownloadError(); return; }
                    
                                        try { m_socket.close(); } catch (final Exception e) { }
                    
                                        // Splitting on "\n" only leaves a trailing "\r" on lines
                                        // of a CRLF response. That touches only the last ";"
                                        // field, not the name or format read below. Status lines,
                                        // headers and the closing line of the table do not start
                                        // with "STR" and are skipped.
                                        final String[] m_content = m_contentBuilder.toString().split("\n");
                                        
                                        ArrayList<String> m_mountpointsList_Tmp = new ArrayList<>();
                                        
                                        rtcmTypes = new ArrayList<>();
                                        // rtcmTypes gets a header entry at index 0 to match the
                                        // header that updateMountpointSpinner inserts at index 0
                                        // of mountpoints, so one spinner position indexes both
                                        // lists. Example: if the first usable record is
                                        // "STR;ABC1;Town;RTCM 3.2;...", "ABC1" appears at spinner
                                        // position 1 and "RTCM 3.2" sits at rtcmTypes index 1.
                                        rtcmTypes.add("Seleziona...");
                                        
                                        // Estrae nome e tipo RTCM da ogni riga "STR" della sourcetable.
                                        for (final String ln : m_content) {
                                            if (ln.startsWith("STR")) 
                                            {
                                                // In a sourcetable STR record, field 1 is the
                                                // mountpoint name and field 3 its data format.
                                                // Example: "STR;ABC1;Town;RTCM 3.2;..." yields name
                                                // "ABC1" and type "RTCM 3.2".
                                                final String[] m_data = ln.split(";");
                                                
                                                // Index 3 needs at least four fields. Shorter
                                                // records are skipped for both lists, so names and
                                                // types stay paired.
                                                if (m_data.length < 4)
                                                    continue;
                                                
                                                // Both lists grow in the same step, so an index in
                                                // one always refers to the same record in the other,
                                                // offset only by the header in rtcmTypes.
                                                m_mountpointsList_Tmp.add(m_data[1]);  rtcmTypes.add(m_data[3]);
                                            }
                                        }
                                        
                                        // A response without any STR record stores an empty list
                                        // here, and updateMountpointSpinner then shows the
                                        // no-mountpoint alert.
                                        pref.setAllNamesOfMounthpoints(m_mountpointsList_Tmp);
                                        
                                        // The same list object passed to setAllNamesOfMounthpoints
                                        // is kept here. updateMountpointSpinner later inserts the
                                        // header into it on the main thread.
                                        mountpoints = m_mountpointsList_Tmp;
                                        updateMountpointSpinner();
                                        
                                        ThreadController.runOnForeground(
                                            new Runnable() 
                                            {
                                                @Override
                                                public void run() 
                                                {             
                                                    // The success path dismisses the dialog here; the
                                                    // failure paths dismiss it in the catch block.
                                                    if(progressDialog!=null)
                                                        progressDialog.dismiss();                       
                                                }
                                            }
                                        );
                                    }
                                }
                            }
                        );
                    }
                    else 
                    {
                        final Dialog dialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            "TPad",
                            Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR,
                            null, 
                            "Ok", 
                            null
                        );

                        if(dialog != null)
                            dialog.show();

                        // Clears the list without refreshing the spinner, so the spinner keeps its
                        // entries. The next updateMountpointSpinner call starts from an empty list
                        // and shows the no-mountpoint alert.
                        mountpoints = null;
                    }
                }
            }
        );
        // Mostra le label applicative allineate alle variazioni
        // che hanno interessato l'utente corrente.
        updateLabels();
    }
    /**
     * Metodo usato per trovare all'interno di uno spinner un elemento
     * testuale e ritornarne la posizione (0 se non trovato).
     * 
     * @param pSpinner Spinner da verificare.
     * 
     * @return Posizione dell'elemento da selezionare nello spinner.
     */
    public final
     int findSpinnerIndex(
        final Spinner pSpinner, 
        final String  pTextToSearch
    ) {
        // Comparison ignores case and the first match wins. The spinner's current adapter is
        // searched. A name that is not found, or null, gives 0, the header position, so a stored
        // mountpoint missing from the list falls back to the header instead of failing.
        for(int i = 0; i < pSpinner.getCount(); i++) {
            if(pSpinner.getItemAtPosition(i).toString().equalsIgnoreCase(pTextToSearch)) {
                return i;
            } 
        }
        return 0;
    }
    /**
     * Metodo usato per aggiornare le differenti label applicative
     * secondo le variazioni avvenute nell'utente corrente.
     * 
     * @return <i>nessun valore di ritorno</i>
     */
     public final
     void updateLabels() {
        // Imposta il titolo dell'activity
        setActionBarTitle(
            Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_SMART
        );
        // Imposta il titolo specifico per la categoria
        // di impostazioni riferite all'NTRIP.
        setActionBarTitle(
            Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE,
            ESLayout.LARGE
        );
        // Imposta il titolo del servizio gestito per l'NTRIP
        this.serviceLabel.setText(
            Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_SERVICE
        );
        // Imposta il titolo che permette di abilitare/disabilitare l'NTRIP
        this.activeLabel.setText(
            Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_ACTIVE_DEACTIVE
        );
        // Imposta il titolo dell'impostazione di username.
        this.usernameLabel.setText(
            Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_USERNAME_SUB
        );
        // Imposta il titolo dell'impostazione di password.
        this.passwordLabel.setText(
            Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_PASSWORD_SUB
        );
        // Imposta il titolo dell'impostazione di IP.
        this.ipLabel.setText(
            Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP
        );
        // Imposta il sottotitolo dell'impostazione di IP.
        this.ipSubLabel.setText(
            Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_IP_SUB
        );
        // Imposta il titolo dell'impostazione di porta.
        this.portLabel.setText(
            Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR
        );
        // Imposta il sottotitolo dell'impostazione di porta.
        this.portSubLabel.setText(
            Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_DOOR_SUB
        );
        // Imposta il titolo dell'impostazione di Mountpoint.
        this.mountpointTitleLabel.setText(
            Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_TITLE_MOUNTHPOINT
        );
        // Imposta il sottotitolo dell'impostazione di Mountpoint.
        this.mountpointSubLabel.setText(
            Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_GENERAL_MOUNTHPOINT_SUB
        );
        // Imposta il titolo della scelta della correzione RTK.
        this.rtkCorrectionLabel.setText(
            Application.String.APP_COMPACT_ACTIVITY_SETTING__NTRIP_RTK_CORRECTION
        );
    }
    /**
     * Metodo usato per aggiornare le label del client.
     * 
     * @return <i>nessun valore di ritorno</i>
     */
    @Override
    public
     void onBackgroundRefresh() {
        // Mostra le label applicative allineate alle variazioni
        // che hanno interessato l'utente corrente.
        updateLabels();
    }
    private void showDownloadError() {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                if(progressDialog!=null)
                    progressDialog.dismiss();
                final Dialog dialog = AlertDialogController.create(
                    AlertDialogController.EIcon.ERROR,
                    "TPad",
                    Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_DOWNLOAD,
                    null,
                    "Ok",
                    null
                );
                if(dialog != null)
                    dialog.show();
            }
        });
    }
    /**
     * Metodo usato per aggiornare il controllo spinner per 
     * la gestione dei mountpoints correnti.
     * 
     * @return <i>nessun valore di ritorno</i>
     */
    public final
     void updateMountpointSpinner() {
        // All work is posted to the main thread because this method is also called from the
        // download thread. The size check runs before the header is inserted. An empty list shows
        // the no-mountpoint alert and keeps the spinner's previous adapter. A list holding only a
        // header counts as non-empty.
        ThreadController.runOnForeground(
            new Runnable() {
                // The adapter wraps the mountpoints list itself, so the header inserted at index 0
                // after setAdapter becomes the first spinner entry. It is inserted only when the
                // first entry differs from SNTRIPAPPCOMPAT_MESSAGE__SELECT, so repeated calls
                // never stack it. Example: ["A","B"] becomes [header,"A","B"] and stays that way
                // on the next call.
                @Override
                public void run() {
                    // Recupera il riferimento all'oggetto di opzioni relativo
                    // alle impostazioni del Service NTRIP.
                    final NTRIPPreferencesModel pref = getPreferences().getNTRIPPreferences();
                    // Se il riferimento è nullo abbandona la procedura corrente.
                    if(pref == null)
                        return;
                    // Verifica che la lista sia stata creata prima di iniziare a lavorare.
                    if(mountpoints == null)
                        // Instanzia la lista dei mountpoints correnti.
                        mountpoints = new ArrayList<>();
                    // Se non si ha alcun MountPoint disponibile.
                    if(mountpoints.size() < 1) {
                        // Genera un alert dialog per segnalare che non è stato possibile scaricare
                        // dal server principale l'elenco completo.
                        final Dialog dialog = AlertDialogController.create(
                            AlertDialogController.EIcon.ERROR,
                            "TPad",
                            Application.String.SNTRIPAPPCOMPAT_MESSAGE__ERROR_MOUNTHPOINT,
                            null, 
                            "Ok", 
                            null
                        );

                        if(dialog != null)
                            dialog.show();
                    }
                    else {
                        // Define un adapter utilizzato per mostrare
                        // i dati relativi all'elenco di stazioni per la corretta posizione.
                        final ArrayAdapter adapter = new ArrayAdapter(
                            getContext(), 
                            R.layout._2_22_4_11__spinner__item__dark, 
                            R.id.x_tvName, 
                            mountpoints
                        );
                        // Assegna all'adapter utilizzato la risorsa per la formattazione 
                        // nella modalità di details view.
                        adapter.setDropDownViewResource(
                            R.layout._2_22_4_11__spinner__dropdown_item__dark
                        );
                        // Assegna l'adapter al gruppo di impostazioni relativo al Mountpoint.
                        mountpointSpinner.setAdapter(adapter);
                        // Assegna l'ascoltatore per la selezione del Mountpoint dell'utente corrente.
                        mountpointSpinner.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                // position indexes both mountpoints and rtcmTypes, which both
                                // carry a header at index 0. Choosing position 0 therefore stores
                                // the header text as the selected name and type. rtcmTypes is
                                // filled only by a download. When the activity starts from stored
                                // names, only the name is updated. The null checks cover the paths
                                // that set mountpoints to null.
                                public  void onItemSelected(
                                    final AdapterView<?> parent, 
                                    final View           view,
                                    final int            position, 
                                    final long           id
                                ) {
                                    if(mountpoints!=null)
                                        // Modifica il Mountpoint correntemente selezionato
                                        pref.setNameOfMountPointSelected(
                                            (String) parent.getItemAtPosition(position)
                                        );
                                    // After a download without mount points rtcmTypes holds
                                    // fewer types than the shown names.
                                    if(rtcmTypes!=null && position < rtcmTypes.size())
                                        // Modifica il tipo RTCM del Mountpoint selezionato
                                        pref.setNTRIPTypeRTCM(
                                            rtcmTypes.get(position)
                                        );
                                    // Saves after every selection. This includes the selection the
                                    // spinner reports by itself after an adapter is set.
                                    putPreferences();
                                }
                                public  void onNothingSelected(
                                    final AdapterView<?> adapterView
                                ) {
                                    // Implementazione non richiesta
                                }
                            }
                        );
                        // Se il primo elemento non è quello relativo alla selezione predefinita.
                        if(!mountpoints.get(0).equals(Application.String.SNTRIPAPPCOMPAT_MESSAGE__SELECT)) {
                            // Aggiunge all'inizio della lista di Mountpoints
                            // un valore relativo alla selezione predefinita.
                            mountpoints.add(0, Application.String.SNTRIPAPPCOMPAT_MESSAGE__SELECT);
                        }
                    }
                }
            }
        );
    }
    /**
     * Metodo usato per aggiornare lo spinner relativo al tipo 
     * di servizio RTK da usare.
     * 
     * @return <i>nessun valore di ritorno</i>
     */
    public final
     void updateRtkSpinner() {
        ThreadController.runOnForeground(
            new Runnable() {
                @Override
                public void run() {
                    // Recupera il riferimento all'oggetto di opzioni relativo
                    // alle impostazioni del Service NTRIP.
                    final NTRIPPreferencesModel pref = getPreferences().getNTRIPPreferences();
                    // Se il riferimento è nullo abbandona la procedura corrente.
                    if(pref == null)
                        return;
                    // Se gli oggetti descrittivi del servizio RTK sono nulli.
                    if(rtkOptions == null) {
                        // Instanzia l'elenco delle sorgenti possibili dei dati mobili.
                        rtkOptions = new ArrayList<>();
                        // Definisce le diverse opzioni per la gestione della correzione RTK
                        rtkOptions.add("Usa dati mobili da Antenna");
                        // This order is the mapping every position check relies on: index 0 takes
                        // RTK data from the antenna, index 1 from the TPad.
                        rtkOptions.add("Usa dati mobili da TPad");
                    }
                    // Controlla il servizio RTK interno se attivo.
                    if( pref.getIsRTKActiveOnAntenna() ) {
                        // Modifica il flag che segnala il servizio RTK
                        pref.setIsRTKActiveOnAntenna(true);
                        // Salva i valori di inizializzazione del servizio NTRIP.
                        putPreferences();
                        // Modifica la scelta del servizio RTK.
                        rtkSpinner.post(
                            new Runnable() {
                                // Posting to the spinner's queue makes setSelection run after
                                // setAdapter further down in this same runnable. Otherwise the
                                // selection would be made before the adapter exists.
                                @Override
                                public void run() {
                                    rtkSpinner.setSelection(0);
                                    rtkParamsLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        );
                    }
                    else {
                        // Modifica il flag che segnala il servizio RTK
                        pref.setIsRTKActiveOnAntenna(false);
                        // Salva i valori di inizializzazione del servizio NTRIP.
                        putPreferences();
                        // Modifica la scelta del servizio RTK.
                        rtkSpinner.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The flag was set to false just above, so this always selects
                                    // 1.
                                    rtkSpinner.setSelection(
                                        pref.getIsRTKActiveOnAntenna()? 0 : 1
                                    );
                                    rtkParamsLayout.setVisibility(View.GONE);
                                }
                            }
                        );
                    }
                    // Definisce un adapter utilizzato per mostrare
                    // le opzioni relative alla sorgente dei dati mobili.
                    final ArrayAdapter adapter = new ArrayAdapter(
                        getContext(), 
                        R.layout._2_22_4_11__spinner__item__dark, 
                        R.id.x_tvName, 
                        rtkOptions
                    );
                    // Assegna all'adapter utilizzato la risorsa per la formattazione 
                    // nella modalità di details view.
                    adapter.setDropDownViewResource(
                        R.layout._2_22_4_11__spinner__dropdown_item__dark
                    );
                    // Assegna l'adapter al gruppo di impostazioni relativo allo spinner.
                    rtkSpinner.setAdapter(adapter);
                    // Assegna l'ascoltatore per la selezione della sorgente dei dati mobili
                    // (antenna o TPad).
                    rtkSpinner.setOnItemSelectedListener(
                        new AdapterView.OnItemSelectedListener() {
                            // The spinner also reports its initial and posted selections here. So
                            // at start this writes the flag and the layout visibility again, with
                            // the values already set above.
                            public  void onItemSelected(
                                final AdapterView<?> parent, 
                                final View           view,
                                final int            position, 
                                final long           id
                            ) {
                                // Modifica la scelta del servizio RTK.
                                pref.setIsRTKActiveOnAntenna(
                                    position==0
                                );
                                // Salva i valori di inizializzazione del servizio NTRIP.
                                putPreferences();
                                // Se il servizio RTK risiede nell'antenna.
                                if(position == 0)
                                    // Mostra i parametri RTK.
                                    rtkParamsLayout.setVisibility(View.VISIBLE);
                                else
                                    // Altrimenti nasconde i parametri RTK.
                                    rtkParamsLayout.setVisibility(View.GONE);
                            }
                            public  void onNothingSelected(
                                final AdapterView<?> adapterView
                            ) {
                                // Implementazione non richiesta
                            }
                        }
                    );
                }
            }
        );
    }
}
