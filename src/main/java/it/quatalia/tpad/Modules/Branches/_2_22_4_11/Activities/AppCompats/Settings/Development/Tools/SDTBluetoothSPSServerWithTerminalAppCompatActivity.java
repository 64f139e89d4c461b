/*
 * Runs a Bluetooth RFCOMM server screen that accepts one client at a time, shows each line sent
 * and received in a scrolling terminal list, and can answer incoming lines automatically. onCreate
 * asks the system to make the device discoverable and runs startServer on a background thread.
 * startServer blocks in accept, then hands the connected socket to startStreaming, whose own
 * background loop reads bytes, splits them into lines and optionally replies through sendText.
 * When streaming cannot start or its loop ends, startServer is called again, so the screen keeps
 * listening until onDestroy sets the destroyed flag and closes both sockets. Socket, stream, log
 * and flag fields are shared between the UI thread and these background threads, and list updates
 * are sent to the foreground through addTerminalLine.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Development.Tools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.Checksums.CRC8;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BytesUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Controllers.BluetoothController;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Settings.Development.Tools.Terminals.SDTTLinesRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Datas.EDOperation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Settings.Development.Tools.Terminals.SDTTLineModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SDTBluetoothSPSServerWithTerminalAppCompatActivity extends ASettingsAppCompatActivity {

    private BluetoothAdapter bluetoothAdapter;
    private MaterialRippleLayout sendCommandLayout;
    private EditText commandInput;
    private RecyclerView recyclerView;
    private SDTTLinesRVAdapter linesAdapter;
    /**
     * Set by startServer and set back to null once a client is accepted; the accept loop runs only
     * while it is non-null, and onDestroy closes it to unblock accept.
     */
    private BluetoothServerSocket serverSocket;
    /**
     * The connected client, written by the accept thread and read by sendText on the UI thread, by
     * the streaming loop and by onDestroy.
     */
    private BluetoothSocket clientSocket;

    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Wraps the client's output stream once streaming starts; sendText refuses to write while it
     * is null.
     */
    private BufferedOutputStream bufferedOutput=null;
    private GridLayout autoResponseLayout;
    private CheckBox autoResponseCheckBox;
    /**
     * Mirrors the checkbox and is read by the streaming thread before each reply.
     */
    private boolean autoResponseEnabled;
    private boolean loggingEnabled;
    /**
     * Replaced with a new builder each time the accept thread starts, so a log covers only the
     * current server cycle; writers and onPause synchronize on the instance they read.
     */
    private StringBuilder logBuilder;
    private CRC8 checksum;
    /**
     * Volatile because onDestroy sets it on the UI thread while background threads check it before
     * startServer opens a new listener.
     */
    private volatile boolean destroyed;
    // Dati ricevuti in attesa di un fine riga
    private String receivedData="";

    /**
     * Returns false without writing when there is no connected client, no output stream yet, or
     * blank text, so the caller can keep the typed command. Text not already ending in CRLF gets
     * one appended, so "PING" goes out as "PING\r\n". Bytes are US-ASCII, flushed at once, and
     * echoed to the terminal as OUTPUT only after the flush succeeds; any write error yields
     * false.
     */
    private boolean sendText(String data){
        if(clientSocket==null || !clientSocket.isConnected() ||
                bufferedOutput==null || StringUtils.isNullOrEmptyOrWhiteSpace(data)) return false;
        if(!data.endsWith("\r\n"))data=data.concat("\r\n");
        byte[] buffer= BytesUtils.parse(data, StandardCharsets.US_ASCII);
        // A null result from the encoder counts as a send failure.
        if(buffer==null)return false;
        try {
            bufferedOutput.write(buffer);
            bufferedOutput.flush();
            addTerminalLine(data,EDOperation.OUTPUT);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // Se già presente un ServerSocket, distruggerlo
    private boolean startServer() {

        // Returns true as soon as the listening thread is launched, not when a client connects.
        // The destroyed check ends the restart chain coming from startStreaming and the read loop
        // once the screen is gone.
        if(destroyed) return false;

        addTerminalLine("Creazione Socket in corso ...",EDOperation.OUTPUT);
        if(bluetoothAdapter==null){
            addTerminalLine("Impossibile creare il Socket",EDOperation.OUTPUT);
            return false;
        }

        // Any earlier listener is closed first so a new one can be opened; close errors are
        // ignored.
        if(serverSocket !=null){
            try{
                serverSocket.close();
            }catch (Exception ex){

            }
        }

        try {
            // Exceptions here are swallowed; the null check that follows reports the failure.
            serverSocket =  bluetoothAdapter.listenUsingRfcommWithServiceRecord("Servizio seriale", UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));

        } catch (Exception e) {

        }

        if(serverSocket ==null){
            addTerminalLine("Impossibile creare il Socket",EDOperation.OUTPUT);
            return false;
        }

        // Attendiamo la connessione di un client
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // A fresh log starts with each accept cycle, dropping text from the previous
                // client unless onPause already saved it.
                if(loggingEnabled) logBuilder = new StringBuilder();

                // The loop ends by break after a successful accept or by return when accept
                // throws.
                while (serverSocket != null) {
                    // Grace period...
                    try {
                        Thread.sleep(20);
                    }
                    catch (Exception e){}

                    // Drops a still-connected previous client before waiting, so the server keeps
                    // a single client.
                    if(clientSocket!=null && clientSocket.isConnected()){
                        try {
                            clientSocket.close();
                        }catch (Exception ex){

                        }
                    }

                    addTerminalLine("Socket in attesa di handshaking ...",EDOperation.OUTPUT);
                    try {
                        // accept blocks this background thread; closing the server socket from
                        // onDestroy or Bluetooth being switched off makes it throw.
                        clientSocket = serverSocket.accept();
                        if(clientSocket==null)continue;
                        try{
                            // The listener is closed after the first client, so no second client
                            // can connect until startServer runs again.
                            serverSocket.close();
                        }catch (Exception ex){

                        }
                        serverSocket =null;
                        break;
                    } catch (Exception ex) {
                        // Accept non riuscito (Bluetooth spento, socket chiuso): si smette di ascoltare
                        addTerminalLine("Impossibile creare il Socket",EDOperation.OUTPUT);
                        // Returning here does not call startServer, so listening stops for the
                        // life of this activity.
                        return;
                    }

                }

                if(clientSocket!=null) addTerminalLine("Handshaking effettuato con "+clientSocket.getRemoteDevice().getAddress(),EDOperation.OUTPUT);
                // If the streams cannot be opened, the server restarts at once to wait for another
                // client.
                if(!startStreaming()){
                    startServer();
                }

            }
        });

        return true;
    }

    /**
     * Opens both streams of the accepted client and, only if both succeed, starts the read loop on
     * another background thread and returns true. On failure it closes the client and returns
     * false, leaving the caller to listen again. The read loop calls startServer itself when it
     * ends, which is how the server returns to waiting after a disconnect.
     */
    private boolean startStreaming(){

        addTerminalLine("In attesa di inizializzare lo streaming ...",  EDOperation.OUTPUT);
        if(clientSocket==null){
            addTerminalLine("Impossibile inizializzare lo streaming",EDOperation.OUTPUT);
            return false;
        }


        try {
            inputStream = clientSocket.getInputStream();
        } catch (Exception ex) {
            inputStream = null;
        }

        try {
            outputStream = clientSocket.getOutputStream();
        } catch (Exception ex) {
            outputStream = null;
        }
        // Writes go through a buffer so each sendText call reaches the socket in one flush.
        if(outputStream!=null)this.bufferedOutput=new BufferedOutputStream(outputStream);

        if(inputStream==null || bufferedOutput==null){
            try{
                clientSocket.close();
            }catch (Exception ex){

            }
            addTerminalLine("Impossibile inizializzare lo streaming",EDOperation.OUTPUT);
            return false;
        }

        // Ora preleviamo segnale
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                addTerminalLine("Streaming iniziato",  EDOperation.OUTPUT);
                String inputData;
                int bytesAvailable;
                int bytesReaded=0;
                byte[] buffer;
                String temp = null;
                String[] tempArray;
                String outputData=null;
                String followUpData;
                String[] inputParts;

                // A dropped peer ends this loop through the read error or the -1 below.
                while (clientSocket.isConnected()){
                    // Grace period...
                    try {
                        Thread.sleep(20);
                    }
                    catch (Exception e){}

                    bytesAvailable=0;
                    try {
                        bytesAvailable=inputStream.available();
                    } catch (Exception ex) {
                        break;
                    }
                    if(bytesAvailable<0)continue;

                    // At least one byte, so with none pending read waits for the next one and
                    // returns -1 or throws once the client is gone.
                    buffer = new byte[Math.max(bytesAvailable, 1)];

                    bytesReaded =0;
                    try {
                        // read returns -1 at end of stream, which leaves the loop just like an
                        // exception.
                        bytesReaded=inputStream.read(buffer);
                    } catch (Exception ex) {
                        break;
                    }
                    if(bytesReaded<0)break;
                    if(bytesReaded<1)continue;

                    try {
                        // Bytes are decoded with the platform default charset; a chunk without a
                        // newline is only stored and the loop waits for more data.
                        temp = new String(buffer, 0, bytesReaded);
                        // Accumuliamo i dati finché non arriva un fine riga
                        if(!temp.contains("\n")) {
                            receivedData += temp;
                            continue;
                        }
                        receivedData += temp;
                    }catch (Exception ex){
                        temp=null;
                    }

                    // Se il blocco ricevuto non è vuoto, analizziamo i dati accumulati
                    if(!StringUtils.isNullOrEmpty(temp)) {

                        // Splittiamo le righe complete per token \n; il frammento finale senza fine riga resta in attesa
                        int lineEnd = receivedData.lastIndexOf("\n");
                        // Example: receivedData "AB\r\nC" gives lineEnd 3, the single line "AB\r",
                        // and leaves "C" waiting for its newline. Lines keep their trailing
                        // carriage return here.
                        tempArray = receivedData.substring(0, lineEnd).split("\n");
                        receivedData = receivedData.substring(lineEnd + 1);
                        if(tempArray==null || tempArray.length<1)continue;
                        for(String line:tempArray){

                            // Empty lines, as from consecutive newlines, are neither shown nor
                            // answered.
                            if(StringUtils.isNullOrEmpty(line))continue;

                            // Scriviamo i dati
                            addTerminalLine(line,EDOperation.INPUT);
                            if(logBuilder!=null)appendLog("\nINPUT    "+line);


                            if(autoResponseEnabled){
                                // Ci salviamo la stringa locale e analizziamo
                                inputData=line.toUpperCase().trim();

                                outputData = "";
                                followUpData = null;
                                // Ora elaboriamo risposta
                                if(inputData.startsWith("#SIC")){
                                    // Example: "#sic,1" becomes "#SIC,1" and the reply body is
                                    // "@SIC,1,OK*" before the checksum is added. Every '#' is
                                    // removed, not only the first.
                                    outputData = "@"+inputData.replace("#","")+",OK*";

                                }else if(inputData.startsWith("$PLEIQ")|| inputData.startsWith("$PLEIS")){
                                    inputParts=inputData.split(",");

                                    // A reply is built with more than four fields, or at least two
                                    // fields whose second is not INF. "$PLEIQ,INF,A,B,C" gives
                                    // "$PLEIR,ACK,INF,A,B,C,0*"; "$PLEIQ,CFG" gives
                                    // "$PLEIR,ACK,CFG,0*" plus the follow-up "$PLEIR,INF,50,0*";
                                    // "$PLEIQ,INF,1" gets no reply.
                                    if(inputParts.length>4 || (inputParts.length>1 && !inputParts[1].equals("INF"))) {
                                        outputData = inputParts[1].equals("INF")  ?
                                                "$PLEIR,ACK,"+inputParts[1]+","+inputParts[2]+","+inputParts[3]+",":"$PLEIR,ACK,"+inputParts[1]+",";
                                        outputData+=inputParts[1].equals("INF")?inputParts[4]+",0*":"0*";
                                        if(!inputParts[1].equals("INF"))followUpData="$PLEIR,INF,50,0*";
                                    }

                                }else if(inputData.startsWith("%R1Q")){
                                    inputParts=inputData.split(",");
                                    // Only codes 2008 and 5004 in the second field are answered;
                                    // any other %R1Q line leaves outputData empty and is skipped.
                                    if(inputParts.length>1 && inputParts[1].equals("2008")){
                                        outputData="%R1P,0,0:0";
                                    }else
                                    if(inputParts.length>1 && inputParts[1].equals("5004")){
                                        outputData="%R1P,0,0:0,TPad";

                                    }

                                }else {
                                    // A line matching none of the prefixes is echoed back, so
                                    // "ABC" gives "@GNSS,ABC,OK,1*".
                                    outputData = "@GNSS," + inputData + ",OK,1*";
                                }

                                // Nessuna risposta per questa riga: non si invia il solo checksum
                                if(outputData.isEmpty())continue;

                                // The checksum covers the reply body including its trailing '*'
                                // and its value is appended as text; reset clears the shared CRC8
                                // so the next reply starts fresh. The follow-up gets its own
                                // checksum the same way and is sent after the main reply.
                                checksum.update(outputData.getBytes());
                                outputData += checksum.getValue();
                                checksum.reset();

                                sendText(outputData);
                                if(followUpData!=null){
                                    checksum.update(followUpData.getBytes());
                                    sendText(followUpData + checksum.getValue());
                                    checksum.reset();
                                }

                                // Only the main reply is logged; the follow-up line is not.
                                if(logBuilder!=null)appendLog("\nOUTPUT      "+outputData+"\n");
                            }

                        }

                    }

                }

                // Reached after a disconnect or read error; this thread ends and startServer opens
                // a new listener unless the activity was destroyed.
                startServer();
            }
        });

        return true;
    }

    /**
     * Sets up the terminal list and the auto-response toggle, asks for discoverability, and starts
     * the server off the UI thread so creating the listener does not block it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Logging is on here, so each accept cycle creates a log that onPause writes to a file.
        loggingEnabled=true;

        // One CRC8 instance serves all replies; the streaming thread resets it after each use.
        checksum=new CRC8(0x07,(short)0x00);

        // Inflate the activity
        setContentView(R.layout._2_22_4_11__app_compat_activity__settings__development__tools__bluetooth_serial_port_service_server_with_terminal);
        setActionBarTitle("BSS SPS con terminale");
        setActionBarTitle("Server Bluetooth SPS con terminale dati", ESLayout.LARGE);

        // Recupertiamo stringa command e layout per invio
        sendCommandLayout =  findViewById(R.id.x_mrlSendCommand);

        // Recuperiamo la view
        recyclerView = findViewById(R.id.x_oRecyclerView);

        autoResponseLayout=findViewById(R.id.x_glAnalyzeAndSendAutoResponse);
        autoResponseCheckBox=findViewById(R.id.x_cbAnalyzeAndSendAutoResponse);
        commandInput = findViewById(R.id.x_etCommand);
        // Tapping anywhere on the row toggles the checkbox, which in turn updates
        // autoResponseEnabled through the listener below.
        autoResponseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoResponseCheckBox.setChecked(!autoResponseCheckBox.isChecked());
            }
        });
        autoResponseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoResponseEnabled=isChecked;
            }
        });
        // Set after the listener is attached so a state change here also reaches
        // autoResponseEnabled.
        autoResponseCheckBox.setChecked(true);

        // Creazione adapter
        linesAdapter = new SDTTLinesRVAdapter();

        // Definiamo i parametri del recyclerView
        recyclerView.setHasFixedSize(true);

        // Ajustiamo il layout manager del recycler
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Associamo l'adapter al recyclerView
        recyclerView.setAdapter(linesAdapter);

        bluetoothAdapter= BluetoothController.getAdapter();

        // Asks the system to make the device discoverable for 300 seconds so a client can find it;
        // the server starts whatever the user answers.
        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)
                .putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        startActivity(discoverableIntent);

        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                startServer();
            }
        });

        // Invio del comando digitato
        MaterialRippleLayoutUtils.setOnClickListener(sendCommandLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The box is cleared only when the text was sent, so a failed send leaves it in
              // place to retry.
              if(!sendText(commandInput.getText().toString()))return;
              commandInput.setText("");
            }
        });

    }

    @Override
    public void onPause() {
        // Writes the current log to a file under the external logs directory, named from the class
        // name and the current timestamp, deleting any file of that name first. The builder is not
        // cleared, so a later pause writes the accumulated text again to a new file.
        if(loggingEnabled && logBuilder!=null && logBuilder.length()>0){
            String fileName=DirectoryController.getExternal("logs")+"/"+"SDTBluetoothSPSServerWithTerminalAppCompatActivity"+ TimeStamp.getCurrent().toString()+".log";
            FileController.delete(fileName);
            StringBuilder log=logBuilder;
            String text;
            // Locks the same builder instance that appendLog locks, so the snapshot is not taken
            // mid-append.
            synchronized (log){ text=log.toString(); }
            FileController.write(fileName,text);
        }
        super.onPause();
    }

    /**
     * Setting destroyed before closing the sockets makes the accept or read failures that follow
     * end their threads without opening a new listener.
     */
    @Override
    public void onDestroy() {
        // Chiudiamo i socket, così i cicli di ascolto e lettura terminano
        destroyed=true;
        // Fields are copied to locals because background threads may reassign them at the same
        // time.
        BluetoothServerSocket server=serverSocket;
        if(server!=null){
            try{ server.close(); }catch (Exception ex){}
        }
        BluetoothSocket client=clientSocket;
        if(client!=null){
            try{ client.close(); }catch (Exception ex){}
        }
        super.onDestroy();
    }

    /**
     * Locks the builder instance it read, so a new builder assigned by the accept thread meanwhile
     * does not split the lock with onPause.
     */
    private void appendLog(String text){
        StringBuilder log=logBuilder;
        if(log==null)return;
        synchronized (log){ log.append(text); }
    }

    /**
     * Callable from any thread: the change is posted to the foreground, so adapter updates happen
     * only there. If addEditItem returns false the list is left untouched.
     */
    private void addTerminalLine(String data,EDOperation dataOperation){
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                // Dati
                if(!linesAdapter.addEditItem(new SDTTLineModel().setCommand(data).setDataOperation(dataOperation)))return;

                // The list is disabled during the full refresh and enabled again in the posted
                // task after scrolling to the newest line.
                recyclerView.setEnabled(false);
                linesAdapter.notifyDataSetChanged();
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting the scroll lets it run after the list has handled the change, so
                        // the last index is valid.
                        recyclerView.scrollToPosition(linesAdapter.getItemCount()-1);
                        recyclerView.setEnabled(true);
                    }
                });
            }
        });
    }

}
