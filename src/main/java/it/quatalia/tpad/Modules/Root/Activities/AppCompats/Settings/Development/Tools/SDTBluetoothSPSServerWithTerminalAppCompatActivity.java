/*
 * Runs a Bluetooth RFCOMM server that serves one client at a time, shows the traffic as terminal
 * lines and can answer each received line automatically. onCreate wires the views, asks the system
 * to make the device discoverable and calls startListening on a background thread. startListening
 * opens the server socket and starts a thread that accepts a client, closes the server socket and
 * calls startStreaming. startStreaming opens the streams and starts a reader thread that splits
 * incoming data into lines, shows and logs them, and can reply through sendLine with a CRC8
 * appended. When the reader stops, it calls startListening again; onDestroy sets destroyed and
 * closes the sockets, so the next startListening returns early and the cycle ends.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Development.Tools;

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
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.BluetoothController;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Settings.Development.Tools.Terminals.SDTTLinesRVAdapter;
import it.quatalia.tpad.Modules.Root.Enums.Datas.EDOperation;
import it.quatalia.tpad.Modules.Root.Models.Settings.Development.Tools.Terminals.SDTTLineModel;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SDTBluetoothSPSServerWithTerminalAppCompatActivity extends ASettingsAppCompatActivity {
    /**
     * Set to true in onCreate; while true, each listener thread creates a new logBuilder, and
     * onPause writes its content to a file.
     */
    public boolean loggingEnabled;
    /**
     * Mirrors the check box through its change listener; the reader thread reads it once for each
     * received line.
     */
    public boolean autoResponseEnabled;

    public CheckBox autoResponseCheckBox;
    public GridLayout autoResponseLayout;
    public EditText commandInput;

    public MaterialRippleLayout sendCommandRipple;
    public RecyclerView linesRecyclerView;
    public SDTTLinesRVAdapter linesAdapter;

    /**
     * Null until a listener thread starts, then replaced on every new listening cycle; appendLog
     * and onPause lock on the instance they read, because the reader thread appends while the UI
     * thread copies.
     */
    public StringBuilder logBuilder;

    public BluetoothAdapter bluetoothAdapter;
    public BluetoothServerSocket serverSocket;
    /**
     * Set by accept() on the listener thread and read by the reader thread, by sendLine and by
     * onDestroy.
     */
    public BluetoothSocket clientSocket;

    public InputStream  inputStream;
    public OutputStream outputStream;
    public BufferedOutputStream bufferedOutput = null;

    /**
     * Holds received text after the last newline, so a line split across two reads is joined
     * before it is processed.
     */
    public String  receivedBuffer = "";

    /**
     * Shared checksum object; it is reset after each response so that each value covers only one
     * response.
     */
    public CRC8 crc8;

    /**
     * Volatile because onDestroy writes it on the UI thread and background threads read it in
     * startListening.
     */
    private volatile boolean destroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loggingEnabled = true;
        this.crc8 = new CRC8(7,(short) 0);

        setContentView(R.layout.app_compat_activity__settings__development__tools__bluetooth_serial_port_service_server_with_terminal);
        setActionBarTitle(Application.String.SDTANTENNAAPPCOMPATACTIVITY_BSS_SPS_CON_TERMINALE);
        setActionBarTitle(Application.String.SDTANTENNAAPPCOMPATACTIVITY_SERVER_BLUETOOTH, ESLayout.LARGE);

        this.sendCommandRipple = findViewById(R.id.x_mrlSendCommand);
        this.linesRecyclerView = findViewById(R.id.x_oRecyclerView);
        this.autoResponseLayout = findViewById(R.id.x_glAnalyzeAndSendAutoResponse);
        this.autoResponseCheckBox = findViewById(R.id.x_cbAnalyzeAndSendAutoResponse);
        this.commandInput = findViewById(R.id.x_etCommand);

        // Tapping anywhere on the row toggles the box, so the change listener below also runs and
        // updates autoResponseEnabled.
        this.autoResponseLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                autoResponseCheckBox.setChecked(!autoResponseCheckBox.isChecked());
            }
        });

        this.autoResponseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.autoResponseEnabled = checked;
            }
        });

        // Called after the listener is installed so that autoResponseEnabled also becomes true;
        // auto-response is on by default.
        this.autoResponseCheckBox.setChecked(true);

        this.linesAdapter = new SDTTLinesRVAdapter();
        this.linesRecyclerView.setHasFixedSize( true );

        LinearLayoutManager oLayoutManager = new LinearLayoutManager(this);
        oLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        this.linesRecyclerView.setLayoutManager( oLayoutManager );
        this.linesRecyclerView.setAdapter( this.linesAdapter );

        this.bluetoothAdapter = BluetoothController.getAdapter();
        
        // Asks the system to make the device discoverable for 300 seconds so clients can find it;
        // startActivity does not wait for the user's answer.
        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE).putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        this.startActivity(discoverableIntent);

        // Listening starts off the UI thread; the terminal lines it writes reach the UI through
        // addTerminalLine.
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.startListening();
            }
        });


        MaterialRippleLayoutUtils.setOnClickListener(this.sendCommandRipple, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is cleared only when sendLine reports success, so text that failed to
                // send stays in the field.
                if( !sendLine(commandInput.getText().toString()) )
                    return;

                commandInput.setText("");
            }
        });

    }

    @Override
    public void onPause(){

        // A log is written only when there is content; the file name includes the current
        // timestamp, so each pause makes its own file, and any file with the same name is deleted
        // first.
        if( this.loggingEnabled && this.logBuilder!=null && this.logBuilder.length()>0 ){
            String sFileFullName = DirectoryController.getExternal("logs")+"/"+"SDTBluetoothSPSServerWithTerminalAppCompatActivity"+ TimeStamp.getCurrent().toString()+".log";
            FileController.delete(sFileFullName);
            StringBuilder oLog = this.logBuilder;
            String sLog;
            // The reader thread may still be appending, so the text is copied under the same lock
            // that appendLog uses.
            synchronized (oLog){ sLog = oLog.toString(); }
            FileController.write(sFileFullName, sLog);
        }

        super.onPause();

    }

    @Override
    public void onDestroy(){
        // Set before the sockets are closed: closing makes a blocked accept() or read() throw, and
        // the threads that wake up then reach startListening, which returns at once.
        this.destroyed = true;
        BluetoothServerSocket oServerSocket = this.serverSocket;
        if( oServerSocket!=null ){
            // Errors are ignored, since the activity is being torn down either way.
            try { oServerSocket.close(); }catch (Exception oEx){}
        }
        BluetoothSocket oClientSocket = this.clientSocket;
        if( oClientSocket!=null ){
            try { oClientSocket.close(); }catch (Exception oEx){}
        }
        super.onDestroy();
    }

    /**
     * The field is read once, so the lock and the append use the same instance even if a new
     * listening cycle replaces logBuilder; null means logging has not started.
     */
    private void appendLog(String text){
        StringBuilder oLog = this.logBuilder;
        if( oLog==null )
            return;
        synchronized (oLog){ oLog.append(text); }
    }

    /**
     * Can be called from any thread; the list update always runs on the foreground thread.
     */
    public final void addTerminalLine(final String command, final EDOperation operation){
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                // When addEditItem reports false, nothing was added, so the refresh and scroll are
                // skipped.
                if( !linesAdapter.addEditItem(new SDTTLineModel().setCommand(command).setDataOperation(operation)) )
                    return;

                // The list stays disabled while it refreshes and is enabled again only in the
                // posted runnable, after the scroll.
                linesRecyclerView.setEnabled(false);

                linesAdapter.notifyDataSetChanged();

                linesRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so it runs after the new item is laid out; with 5 items it
                        // scrolls to position 4, the newest line.
                        linesRecyclerView.scrollToPosition(linesAdapter.getItemCount()-1);
                        linesRecyclerView.setEnabled(true);
                    }
                });

            }
        });
    }

    /**
     * Returns true once a server socket is open and the accept thread has started; returns false
     * when the activity is destroyed, there is no adapter, or listening failed.
     */
    public final boolean startListening(){

        if( this.destroyed )
            return false;

        this.addTerminalLine(Application.String.SDTANTENNAAPPCOMPATACTIVITY_CREAZIONE_SOCKET, EDOperation.OUTPUT);
        if(this.bluetoothAdapter == null ){
            this.addTerminalLine(Application.String.SDTANTENNAAPPCOMPATACTIVITY_IMPOSSIBILE_CREARE_SOCKET, EDOperation.OUTPUT);
            return false;
        }

        // An earlier server socket is closed first, so a restart does not leave an older listener
        // behind.
        if( this.serverSocket!=null ){
            try {
                this.serverSocket.close();
            }catch (Exception oEx){}
        }

        try {
            // Registers a service record under the given name with the Serial Port Profile UUID;
            // any exception is ignored and handled by the null check below.
            this.serverSocket = this.bluetoothAdapter.listenUsingRfcommWithServiceRecord(
                    Application.String.SDTANTENNAAPPCOMPATACTIVITY_SERIAL_SERVICE,
                    UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        }catch (Exception oEx){}

        // Without a server socket nothing is listening, so the failure is reported and no accept
        // thread is started.
        if( this.serverSocket == null ){
            this.addTerminalLine(Application.String.SDTANTENNAAPPCOMPATACTIVITY_IMPOSSIBILE_CREARE_SOCKET, EDOperation.OUTPUT);
            return false;
        }

        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {

                // Each listening cycle starts a fresh log, so onPause saves only the traffic since
                // the last (re)listen.
                if( SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.loggingEnabled)
                    SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.logBuilder = new StringBuilder();

                // Wait for a client; the server socket is closed as soon as one connects
                while(SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.serverSocket!= null){
                    try{Thread.sleep(20);}catch (Exception oEx){}

                    // A client still connected from an earlier cycle is closed before a new one is
                    // accepted, so only one client is served at a time.
                    if( SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.clientSocket !=null && SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.clientSocket.isConnected() ) {
                        try {
                            SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.clientSocket.close();
                        } catch (Exception oEx) { }
                    }

                    SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.addTerminalLine(Application.String.SDTANTENNAAPPCOMPATACTIVITY_HANDSHAKING, EDOperation.OUTPUT);
                    try {
                        // accept() blocks until a client connects. After an exception the
                        // listener stops.
                        SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.clientSocket = SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.serverSocket.accept();
                    }catch (Exception oEx){
                        SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.addTerminalLine(Application.String.SDTANTENNAAPPCOMPATACTIVITY_IMPOSSIBILE_CREARE_SOCKET, EDOperation.OUTPUT);
                        return;
                    }

                    // A null result simply retries the accept.
                    if( SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.clientSocket == null )
                        continue;


                    // Once a client has connected the server socket is closed, so no other client
                    // can connect while streaming; setting the field to null ends the loop.
                    try {
                        SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.serverSocket.close();
                    }catch (Exception oEx){}

                    serverSocket = null;
                    break;
                }

                // Shows the remote device's Bluetooth address in the terminal.
                if(SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.clientSocket!=null )
                    SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.addTerminalLine(Application.String.SDTANTENNAAPPCOMPATACTIVITY_HANDSHAKING_EFFETTUATO+SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.clientSocket.getRemoteDevice().getAddress(), EDOperation.OUTPUT);

                // If streaming cannot start, this thread goes back to listening through a
                // recursive call; startStreaming has already closed the client socket.
                if( !SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.startStreaming() )
                    SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.startListening();

            }
        });

        return true;
    }

    /**
     * Runs on the listener thread; returns true once the reader thread has started, or false after
     * closing the client socket when either stream is unavailable.
     */
    public final boolean startStreaming(){
        this.addTerminalLine(Application.String.SDTANTENNAAPPCOMPATACTIVITY_IN_ATTESA_STRAMING, EDOperation.OUTPUT);
        if( SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.clientSocket==null ){
            this.addTerminalLine(Application.String.SDTANTENNAAPPCOMPATACTIVITY_IMPOSSIBILE_INIZIALIZZARE_STREAMING, EDOperation.OUTPUT);
            return false;
        }

        // Set to null first, so that when a getter throws, the field is null rather than the
        // stream of an earlier connection.
        SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.inputStream = null;
        try {
            SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.inputStream = SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.clientSocket.getInputStream();
        }catch (Exception oExIos){}

        SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.outputStream = null;
        try {
            SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.outputStream = SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.clientSocket.getOutputStream();
        }catch (Exception oExIos){}

        if(SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.outputStream!=null )
            SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.bufferedOutput = new BufferedOutputStream(SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.outputStream);

        if( SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.inputStream!=null && SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.bufferedOutput!=null ) {
            ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.addTerminalLine(Application.String.SDTANTENNAAPPCOMPATACTIVITY_STREAM_INIZIATO, EDOperation.OUTPUT);
                    // Polls every 20 ms for as long as the socket reports a connection.
                    while(SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.clientSocket.isConnected()){

                        try {
                            Thread.sleep(20);
                        } catch (Exception ex) {}

                        // If available() or read() throws, streaming ends; the array holds at
                        // least one byte, so with none pending read() waits for the next one and
                        // returns -1 or throws once the client is gone.
                        int ios = 0;
                        try{ios = inputStream.available();}catch(Exception exIos){ break; }
                        if( ios < 0 )
                            continue;

                        // With 12 bytes pending the array holds 12; with 0 it holds 1, so read()
                        // waits for the next byte.
                        final byte[] readedBytes = new byte[Math.max(ios, 1)];
                        int readedBytesCount = 0;
                        try {
                            readedBytesCount = inputStream.read(readedBytes);
                        }catch (Exception eb ){ break; }

                        // A result of -1 means the stream has ended, so the reader leaves the loop
                        // and goes back to listening.
                        if( readedBytesCount < 0 )
                            break;

                        if( readedBytesCount <1 )
                            continue;

                        // Accumulate data until at least one full line has been received
                        String str = null;
                        try{
                            // The bytes are decoded with the platform default charset; text
                            // without a newline is only added to the buffer until a later read
                            // completes a line.
                            str = new String(readedBytes,0,readedBytesCount);
                            if( !str.contains("\n") ){
                                receivedBuffer+=str;
                                continue;
                            }
                            receivedBuffer+=str;

                        }catch(Exception uee){
                            str = null;
                        }

                        // str is null only when decoding threw, and then nothing is processed.
                        if( StringUtils.isNullOrEmpty(str) )
                            continue;

                        // Process only complete lines and keep the trailing partial line for the next read
                        int lastNewLine = receivedBuffer.lastIndexOf('\n');
                        String completeLines = receivedBuffer.substring(0, lastNewLine);
                        receivedBuffer = receivedBuffer.substring(lastNewLine + 1);

                        // When the peer ends lines with \r\n, the \r stays on each line here; only
                        // the auto-response path trims it.
                        String[] lines = completeLines.split("\n");

                        if( lines == null || lines.length < 1 )
                            continue;

                        for(String line : lines){
                            // Empty entries, such as those produced by "\n\n", are skipped.
                            if(StringUtils.isNullOrEmpty(line))
                                continue;

                            SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.addTerminalLine(line, EDOperation.INPUT);

                            if( SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.logBuilder!=null )
                                SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.appendLog("\nINPUT    "+line);

                            if( SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.autoResponseEnabled ){
                                // Build an automatic acknowledgement for the received command, followed by its CRC8
                                String sResponse = "";
                                String sResponseLast = null;
                                // Matching uses the upper-cased, trimmed line, and responses echo
                                // that normalized form.
                                line = line.toUpperCase().trim();
                                if( line.startsWith("#SIC") ){

                                    // Example: "#SIC,1" gives "@SIC,1,OK*".
                                    sResponse = "@"+line.replace("#","")+",OK*";


                                }else if( line.startsWith("$PLEIQ") || line.startsWith("$PLEIS") ){

                                    // Lines that are too short get no reply, because continue
                                    // moves on to the next received line. Example:
                                    // "$PLEIQ,INF,A,B,C" gives "$PLEIR,ACK,INF,A,B,C,0*", while
                                    // "$PLEIS,XYZ" gives "$PLEIR,ACK,XYZ,0*" followed by a second
                                    // line, "$PLEIR,INF,50,0*".
                                    String[] parts = line.split(",");
                                    if( parts.length < 2 )
                                        continue;
                                    if( parts[1].equals("INF") ){
                                        if( parts.length < 5 )
                                            continue;
                                        sResponse = "$PLEIR,ACK,"+parts[1]+","+parts[2]+","+parts[3]+","+parts[4]+",0*";

                                    }else {
                                        sResponse = "$PLEIR,ACK,"+parts[1]+",0*";
                                        sResponseLast = "$PLEIR,INF,50,0*";
                                    }

                                }else if( line.startsWith("%R1Q") ){

                                    String[] parts = line.split(",");
                                    if( parts.length < 2 )
                                        continue;
                                    // Only the codes 2008 and 5004 get an answer; any other %R1Q
                                    // code is skipped without a reply.
                                    if( parts[1].equals("2008") ){
                                        sResponse = "%R1P,0,0:0";

                                    }else if( parts[1].equals("5004") ){
                                        sResponse = "%R1P,0,0:0,TPad";

                                    }else
                                        continue;
                                }else
                                    sResponse = "@GNSS,"+line+",OK,1*";

                                // The checksum is computed over the response bytes in the platform
                                // default charset, and the text form of getValue() is appended;
                                // for example, the checksum of "@SIC,1,OK*" follows directly after
                                // the asterisk.
                                crc8.update(sResponse.getBytes());
                                sResponse +=crc8.getValue();
                                crc8.reset();
                                SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.sendLine(sResponse);
                                // The second response gets its own checksum from the freshly reset
                                // object and is sent after the first one.
                                if( sResponseLast !=null ){
                                    crc8.update(sResponseLast.getBytes());
                                    String sResponseLastWithCrc = sResponseLast +crc8.getValue();
                                    SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.sendLine(sResponseLastWithCrc);
                                    crc8.reset();
                                }

                                if( SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.logBuilder!=null ){
                                    SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.appendLog("\nOUTPUT      "+sResponse+"\n");
                                }

                            }


                        }


                    }

                    // Reached when the client disconnects, a read fails or the stream ends; the
                    // thread goes back to listening, unless the activity has been destroyed.
                    SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.startListening();

                }

            });
            return  true;
        }

        // Stream setup failed, so the client is closed before the caller goes back to listening.
        try {
            SDTBluetoothSPSServerWithTerminalAppCompatActivity.this.clientSocket.close();
        }catch (Exception oEx){}

        this.addTerminalLine(Application.String.SDTANTENNAAPPCOMPATACTIVITY_IMPOSSIBILE_INIZIALIZZARE_STREAMING, EDOperation.OUTPUT);

        return false;
    }

    /**
     * Called from the send button on the UI thread and from the reader thread. Returns true only
     * when the bytes were written and flushed; a missing or disconnected client, no output stream,
     * a blank command, a failed encoding or a write error all give false.
     */
    public final boolean sendLine(String command){

        if( this.clientSocket!=null && this.clientSocket.isConnected() && this.bufferedOutput!=null && !StringUtils.isNullOrEmptyOrWhiteSpace(command) ){

            // Example: "PING" becomes "PING\r\n", while "PING\n" becomes "PING\n\r\n".
            if( !command.endsWith("\r\n") )
                command += "\r\n";

            // Encoded as US-ASCII; a null result counts as a failed send.
            byte[] commandBytes = BytesUtils.parse(command, StandardCharsets.US_ASCII );

            if( commandBytes == null )
                return false;

            try {
                this.bufferedOutput.write(commandBytes);
                // Flushed after every line so that it goes out at once instead of waiting for the
                // buffer to fill.
                this.bufferedOutput.flush();

                // The terminal line shows the command as sent, including the appended \r\n.
                this.addTerminalLine(command, EDOperation.OUTPUT);

                return true;
            } catch (Exception e) {
            }

        }

        return false;
    }
}
