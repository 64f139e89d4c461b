/*
 * Runs a single-client Bluetooth RFCOMM server on the Serial Port Profile UUID and shows the
 * traffic as lines in a scrolling terminal list. onCreate builds the views, asks the user to make
 * the device discoverable and calls startServer on a background thread. startServer opens the
 * listening socket and waits for one client on another background thread, then hands off to
 * startStreaming, whose read loop splits incoming bytes into lines and can answer each line
 * through sendLine with a checksum appended. When streaming ends or cannot start, listening starts
 * again until onDestroy closes the sockets. The socket, streams, receivedText and logBuilder are
 * shared by these threads, and UI updates go through addTerminalLine, which posts them to the
 * foreground thread.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Development.Tools;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Settings.Development.Tools.Terminals.SDTTLinesRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Datas.EDOperation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Settings.Development.Tools.Terminals.SDTTLineModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import unnamed.DXFFlagAppender;
import unnamed.KmlDocumentJoiner;

public class SDTBluetoothSPSServerWithTerminalAppCompatActivity extends ASettingsAppCompatActivity
{
    /**
     * Taken from BluetoothController in onCreate; startServer reports failure and stops when it is
     * null.
     */
    public BluetoothAdapter bluetoothAdapter;
    
    public MaterialRippleLayout sendCommandRippleLayout;

    public EditText commandEditText;

    public RecyclerView linesRecyclerView;
    public SDTTLinesRVAdapter linesAdapter;

    /**
     * Listening socket; after one client is accepted it is closed and set to null, which ends the
     * accept loop.
     */
    public BluetoothServerSocket serverSocket;

    /**
     * Connected client; the read loop and sendLine check isConnected before using it.
     */
    public BluetoothSocket socket;

    public InputStream inputStream;

    public OutputStream outputStream;
    /**
     * Wraps outputStream once startStreaming has it; sendLine refuses to write while this is null
     * and flushes after each write so a line is not held in the buffer.
     */
    public BufferedOutputStream bufferedOutputStream = null;

    public GridLayout autoResponseGridLayout;
    public CheckBox autoResponseCheckBox;

    /**
     * Kept equal to autoResponseCheckBox by its change listener, and read by the streaming thread
     * for each incoming line.
     */
    public boolean autoResponseEnabled;

    public boolean logEnabled;

    /**
     * Null until the listener thread of startServer creates it, so appendLog and onPause skip
     * logging before then; reads and appends are synchronized on the builder itself.
     */
    public StringBuilder logBuilder;

    /**
     * One instance is reused for every reply, so it is reset after each checksum to keep the bytes
     * of one reply out of the next.
     */
    public CRC8 crc8;

    /**
     * Written by onDestroy on the UI thread and volatile so a background restart of startServer
     * sees it and stops.
     */
    private volatile boolean destroyed;

    // Received data not yet split into complete lines
    public String receivedText = "";

    /**
     * Wires the terminal and the auto-response toggle, then starts listening; the send button
     * works only once a client is connected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        logEnabled = true;

        crc8 = new CRC8(7, (short) 0);

        setContentView(R.layout._1_21_9_22__app_compat_activity__settings__development__tools__bluetooth_serial_port_service_server_with_terminal);

        setActionBarTitle("BSS SPS con terminale");
        setActionBarTitle("Server Bluetooth SPS con terminale dati", ESLayout.LARGE);

        sendCommandRippleLayout = findViewById(R.id.x_mrlSendCommand);

        linesRecyclerView = findViewById(R.id.x_oRecyclerView);

        autoResponseGridLayout = findViewById(R.id.x_glAnalyzeAndSendAutoResponse);

        autoResponseCheckBox = findViewById(R.id.x_cbAnalyzeAndSendAutoResponse);

        commandEditText = findViewById(R.id.x_etCommand);

        // A tap anywhere on the grid flips the checkbox, and its change listener then updates
        // autoResponseEnabled.
        autoResponseGridLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                autoResponseCheckBox.setChecked(!autoResponseCheckBox.isChecked());
            }
        });

        autoResponseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                autoResponseEnabled = b;
            }
        });

        // Called after the listener is attached, so autoResponseEnabled becomes true as well.
        autoResponseCheckBox.setChecked(true);

        linesAdapter = new SDTTLinesRVAdapter();
        linesRecyclerView.setHasFixedSize(true);

        LinearLayoutManager oLinearLayoutManager = new LinearLayoutManager(this);
        oLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linesRecyclerView.setLayoutManager(oLinearLayoutManager);

        linesRecyclerView.setAdapter(linesAdapter);

        bluetoothAdapter = BluetoothController.getAdapter();

        // Asks the system to make the device discoverable, with the extra giving the duration in
        // seconds (300), so a client can find the server.
        startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)
            .putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300));

        // Run off the UI thread; startServer posts its own terminal lines back to the foreground.
        ThreadController.runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                startServer();
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener
        (
            sendCommandRippleLayout, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The field is cleared only after a successful write; when sendLine returns
                    // false (no client, blank text, failed write) the typed text stays for another
                    // try.
                    if(!sendLine(commandEditText.getText().toString()))
                        return;

                    commandEditText.setText("");
                }
            }
        );
    }

    /**
     * The path is the external logs directory plus the class name and the current timestamp, so
     * each pause writes a new file. The builder is not cleared, so each file holds everything
     * logged in the current session so far.
     */
    @Override
    public void onPause()
    {
        if(logEnabled && logBuilder != null && logBuilder.length() > 0)
        {
            String oLogText = DirectoryController.getExternal("logs");

            oLogText += "/SDTBluetoothSPSServerWithTerminalAppCompatActivity";
            oLogText += TimeStamp.getCurrent().toString() + ".log";

            FileController.delete(oLogText);
            StringBuilder oLog = logBuilder;
            String sLog;
            // Copied under the builder's lock so the streaming thread can keep appending while the
            // file is written.
            synchronized (oLog)
            {
                sLog = oLog.toString();
            }
            FileController.write(oLogText, sLog);
        }

        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // The sockets are closed so the accept and read loops end and the channel is released.
        destroyed = true;

        // Read into a local once, so a background thread setting the field to null between the
        // check and the close cannot cause a NullPointerException.
        BluetoothServerSocket oServerSocket = serverSocket;
        if(oServerSocket != null)
            try
            {
                oServerSocket.close();
            }
            catch (Exception oEx)
            {

            }

        BluetoothSocket oSocket = socket;
        if(oSocket != null)
            try
            {
                oSocket.close();
            }
            catch (Exception oEx)
            {

            }

        super.onDestroy();
    }

    /**
     * Appends under the builder's lock, matching the read in onPause; text is dropped when logging
     * has not started.
     */
    private void appendLog(String text)
    {
        StringBuilder oLog = logBuilder;
        if(oLog == null)
            return;

        synchronized (oLog)
        {
            oLog.append(text);
        }
    }

    /**
     * Callable from any thread, because the work is posted to the foreground. If addEditItem
     * returns false the list is left unchanged.
     */
    public final void addTerminalLine(String oCommand, EDOperation oEDOperation)
    {
        ThreadController.runOnForeground(new Runnable()
        {
            @Override
            public void run()
            {
                if(!linesAdapter.addEditItem(new SDTTLineModel().setCommand(oCommand).setDataOperation(oEDOperation)))
                    return;

                linesRecyclerView.setEnabled(false);

                linesAdapter.notifyDataSetChanged();

                // Scrolling is posted so it runs after the list has laid out the new item; the
                // list stays disabled until then.
                linesRecyclerView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The last row is at index count minus one, e.g. 5 items scroll to
                        // position 4.
                        linesRecyclerView.scrollToPosition(linesAdapter.getItemCount() - 1);
                        linesRecyclerView.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Returns true once the accept thread is started, and false when the activity is destroyed,
     * there is no adapter or no listening socket was obtained. The accept thread later hands off
     * to startStreaming, and it calls startServer again when streaming cannot start, so each
     * session begins on a new background thread.
     */
    public final boolean startServer()
    {
        if(destroyed)
            return false;

        addTerminalLine("Creazione Socket in corso ...", EDOperation.OUTPUT);

        if(bluetoothAdapter == null)
        {
            addTerminalLine("Impossibile creare il Socket", EDOperation.OUTPUT);

            return false;
        }

        // Any earlier listener is closed before a new one is opened, so this activity holds at
        // most one listening socket.
        if(serverSocket != null)
            try
            {
                serverSocket.close();
            }
            catch (Exception oEx)
            {

            }

        // Serial Port Profile service UUID
        try
        {
            serverSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord("Servizio seriale", UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        }
        catch (Exception oEx)
        {

        }

        if(serverSocket == null)
        {
            addTerminalLine("Impossibile creare il Socket", EDOperation.OUTPUT);

            return false;
        }

        ThreadController.runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                // Each listening session starts a new log builder, replacing the previous one.
                if(logEnabled)
                    logBuilder = new StringBuilder();

                while (serverSocket != null)
                {
                    try
                    {
                        Thread.sleep(20);
                    }
                    catch (Exception oEx)
                    {

                    }

                    // A client left connected from an earlier session is closed before waiting for
                    // the next one.
                    if(socket != null && socket.isConnected())
                        try
                        {
                            socket.close();
                        }
                        catch (Exception oEx)
                        {

                        }

                    addTerminalLine("Socket in attesa di handshaking ...", EDOperation.OUTPUT);

                    // A failed accept (Bluetooth off, socket closed) stops the listener.
                    try
                    {
                        // Blocks until a client connects or the listening socket is closed, for
                        // example by onDestroy.
                        socket = serverSocket.accept();
                    }
                    catch (Exception oEx)
                    {
                        addTerminalLine("Impossibile creare il Socket", EDOperation.OUTPUT);

                        return;
                    }

                    // A null result is treated as no client, and the loop waits again.
                    if(socket == null)
                        continue;

                    // After one accept the listening socket is closed and cleared, so only a
                    // single client is served and the loop ends.
                    try
                    {
                        serverSocket.close();
                    }
                    catch (Exception oEx)
                    {

                    }

                    serverSocket = null;

                    break;
                }

                // Shows the client's Bluetooth hardware address.
                if(socket != null)
                    addTerminalLine("Handshaking effettuato con " + socket.getRemoteDevice().getAddress(), EDOperation.OUTPUT);

                // startServer checks the destroyed flag itself, so this restart stops once the
                // activity is gone.
                if(!startStreaming())
                    startServer();
            }
        });

        return true;
    }

    /**
     * Returns false, after closing the socket, when either stream cannot be obtained; otherwise it
     * starts the read loop and returns true. The loop runs until the client disconnects or a read
     * fails, then calls startServer to listen again.
     */
    public final boolean startStreaming()
    {
        addTerminalLine("In attesa di inizializzare lo streaming ...", EDOperation.OUTPUT);

        if(socket == null)
        {
            addTerminalLine("Impossibile inizializzare lo streaming", EDOperation.OUTPUT);

            return false;
        }

        try
        {
            inputStream = socket.getInputStream();
        }
        catch (Exception oEx)
        {
            inputStream = null;
        }

        try
        {
            outputStream = socket.getOutputStream();
        }
        catch (Exception oEx)
        {
            outputStream = null;
        }

        if(outputStream != null)
            bufferedOutputStream = new BufferedOutputStream(outputStream);

        if(inputStream == null || bufferedOutputStream == null)
        {
            if(socket != null)
                try
                {
                    socket.close();
                }
                catch (Exception oEx)
                {

                }

            addTerminalLine("Impossibile inizializzare lo streaming", EDOperation.OUTPUT);

            return false;
        }

        ThreadController.runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                addTerminalLine("Streaming iniziato", EDOperation.OUTPUT);

                // The 20 ms sleep keeps this loop from spinning while no data is pending.
                while (socket.isConnected())
                {
                    try
                    {
                        Thread.sleep(20);
                    }
                    catch (Exception oEx)
                    {

                    }

                    int iBytes = 0;

                    // A stream error ends streaming, and listening starts over.
                    try
                    {
                        iBytes = inputStream.available();
                    }
                    catch (Exception oEx)
                    {
                        break;
                    }

                    if(iBytes < 0)
                        continue;

                    // The buffer is sized from available(), at least one byte: with none pending,
                    // read waits for the next byte, and returns -1 or throws once the client is gone.
                    byte[] oBuffer = new byte[Math.max(iBytes, 1)];
                    iBytes = 0;

                    try
                    {
                        iBytes = inputStream.read(oBuffer);
                    }
                    catch (Exception oEx)
                    {
                        break;
                    }

                    if(iBytes < 0)
                        break;

                    if(iBytes < 1)
                        continue;

                    String line = null;

                    try
                    {
                        // Decoded with the platform default charset; both branches append the
                        // chunk, and only a chunk with a newline goes on to line splitting.
                        line = new String(oBuffer, 0, iBytes);

                        if(!line.contains("\n"))
                        {
                            receivedText += line;

                            continue;
                        }
                        else
                            receivedText += line;
                    }
                    catch (Exception oEx)
                    {
                        line = null;
                    }

                    if(StringUtils.isNullOrEmpty(line))
                        continue;

                    // Only complete lines are handled; an unterminated tail stays buffered
                    int iLastBreak = receivedText.lastIndexOf('\n');
                    // Example: receivedText "A\nB\nC" gives iLastBreak 3, so "A\nB" splits into
                    // "A" and "B" and receivedText keeps "C" for the next read. With "A\n\nB\n"
                    // the middle empty string is skipped by the loop below.
                    String[] oLines = receivedText.substring(0, iLastBreak).split("\n");
                    receivedText = receivedText.substring(iLastBreak + 1);

                    if(oLines == null || oLines.length < 1)
                        continue;

                    for (String oLine : oLines)
                    {
                        if(StringUtils.isNullOrEmpty(oLine))
                            continue;

                        addTerminalLine(oLine, EDOperation.INPUT);

                        if(logBuilder != null)
                            appendLog("\nINPUT    " + oLine);

                        if(autoResponseEnabled)
                        {
                            // Only sResponse is required; sResponseLast is an optional second line
                            // sent after it.
                            String sResponse = "";
                            String sResponseLast = null;

                            // Upper-casing and trimming make the prefix matching case-insensitive
                            // and remove a trailing carriage return left by CRLF input.
                            String oNormalizedLine = oLine.toUpperCase().trim();

                            // Example: "#sic,1" becomes "#SIC,1", every '#' is removed, and the
                            // reply is "@SIC,1,OK*" before the checksum is appended.
                            if(oNormalizedLine.startsWith("#SIC"))
                                sResponse = "@" + oNormalizedLine.replace("#", "") + ",OK*";
                            else if(oNormalizedLine.startsWith("$PLEIQ") || oNormalizedLine.startsWith("$PLEIS"))
                            {
                                // The second comma field is the command. A command other than INF
                                // gets an ACK plus the follow-up INF line. INF with at least five
                                // fields gets an ACK that echoes fields 2 to 4. INF with fewer
                                // fields, or a line with no comma, leaves sResponse empty.
                                String[] oFields = oNormalizedLine.split(",");

                                if(oFields.length > 1)
                                {
                                    String command = oFields[1];

                                    if(!command.equals("INF"))
                                    {
                                        sResponse = DXFFlagAppender.append(new StringBuilder("$PLEIR,ACK,"), command, ",0*");

                                        sResponseLast = "$PLEIR,INF,50,0*";
                                    }
                                    else if(oFields.length > 4)
                                        sResponse = DXFFlagAppender.append(new StringBuilder("$PLEIR,ACK,").append(command).append(",")
                                                .append(oFields[2]).append(",").append(oFields[3]).append(","), oFields[4], ",0*");
                                }
                            }
                            else if(oNormalizedLine.startsWith("%R1Q"))
                            {
                                String[] oR1Ms = oNormalizedLine.split(",");

                                if(oR1Ms.length > 1)
                                {
                                    // Only these two codes get a reply; any other code leaves sResponse
                                    // empty, and nothing is sent.
                                    if(oR1Ms[1].equals("2008"))
                                        sResponse = "%R1P,0,0:0";
                                    else if(oR1Ms[1].equals("5004"))
                                        sResponse = "%R1P,0,0:0,TPad";
                                }
                            }
                            else
                                sResponse = KmlDocumentJoiner.join("@GNSS,", oNormalizedLine, ",OK,1*");

                            // No reply was built for this line, so no bare checksum is sent.
                            if(sResponse.isEmpty())
                                continue;

                            // The checksum covers the reply text including its final '*', and its
                            // value is appended as text. The reset gives the next reply a fresh
                            // start.
                            crc8.update(sResponse.getBytes());
                            sResponse +=  crc8.getValue();
                            crc8.reset();

                            sendLine(sResponse);

                            // The follow-up line gets its own checksum, computed the same way, and
                            // is sent after the main reply.
                            if(sResponseLast != null)
                            {
                                crc8.update(sResponseLast.getBytes());
                                sResponseLast +=  crc8.getValue();

                                sendLine(sResponseLast);
                                crc8.reset();
                            }

                            // Only the main reply is written to the log; the terminal shows both
                            // lines, since sendLine adds them.
                            if(logBuilder != null)
                                appendLog("\nOUTPUT      " + sResponse + "\n");
                        }
                    }
                }

                // Reached when the client disconnects or a stream call fails, so the server
                // listens again for a new client.
                startServer();
            }
        });

        return true;
    }

    /**
     * Used by the send button on the UI thread and by auto-responses on the streaming thread. It
     * returns false when there is no connected client or output stream, when the text is blank,
     * when encoding fails or when the write throws. CRLF is added unless present, so "ABC" is sent
     * as "ABC\r\n", five bytes.
     */
    public final boolean sendLine(String oText)
    {
        if(socket == null || !socket.isConnected() || bufferedOutputStream == null || StringUtils.isNullOrEmptyOrWhiteSpace(oText))
            return false;

        if(!oText.endsWith("\r\n"))
            oText += "\r\n";

        // Encoded as US-ASCII; a null result stops the send before anything is written.
        byte[] oBuffer = BytesUtils.parse(oText, StandardCharsets.US_ASCII);
        if(oBuffer == null)
            return false;

        try
        {
            bufferedOutputStream.write(oBuffer);
            bufferedOutputStream.flush();

            // The terminal line includes the added CRLF, matching the bytes actually sent.
            addTerminalLine(oText, EDOperation.OUTPUT);

            return true;
        }
        catch (Exception oEx)
        {

        }

        return false;
    }
}
