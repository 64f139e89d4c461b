/*
 * Runs a single WebSocket client connection: it builds the connection URI from a base address plus
 * query parameters, connects, and blocks the caller by polling a shared status field until the
 * open or close finishes or times out. Callbacks on the client's own threads move that status,
 * answer server packets with acknowledgement or blink packets, drop repeated packets by last
 * message ID and by content hash, and pass messages on to the listener. Optional background tasks
 * reopen the connection on an interval and close it once idle. The lock objects are static, so
 * every instance of this class synchronises on the same monitors.
 */
package it.quatalia.gsark.Modules.TransportModules.WebSocketsModule;

import android.util.Log;

import it.quatalia.gsark.Controllers.Networks.NetworkController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.HashingModule.SmartHash;
import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Enums.EWSStatus;
import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Enums.Packets.EWSPOperation;
import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Listeners.IWSCListener;
import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Models.Packets.Messages.WSPMessageModel;
import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Models.Packets.WSPacketModel;
import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Utils.Packets.WSPOperationUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.URLUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketClientController
  {
    /**
     * Kept across opens: each open also writes TimeStamp, and LastPMessageID once a message ID is
     * known, into this map, so they stay in it for later opens.
     */
    private final Map<String, String> queryParams = new HashMap<String, String>();
    /**
     * Single state value read and written by caller threads, client callback threads and the
     * background tasks; the wait loops in openConnection and closeAndWait poll it.
     */
    private EWSStatus status                      = EWSStatus.Unknown;
    /**
     * Milliseconds the open and close wait loops may run; values below 1 are replaced by 60000.
     */
    private int openingTimeout, closureTimeout;
    private String uri;
    private IWSCListener listener;
    private WebSocketClient client;
    /**
     * Intervals in milliseconds for the reopen loop and the idle check; 0 or less disables the
     * feature.
     */
    private int autoOpeningTime, autoClosureTime;
    private Integer autoOpeningTask, autoClosureTask;
    /**
     * Last time a message arrived, or the start of the auto-closure task; compared with
     * autoClosureTime to detect idleness.
     */
    private long lastActivityTime;
    /**
     * hashCode of the current client; callbacks carrying a different value come from an earlier
     * client.
     */
    private int clientId;
    private final SmartHash digest;
    /**
     * Keys of delivered packets (raw text, or its digest once the digest is initialised); entries
     * are only ever added.
     */
    private final HashSet<String> receivedHashes;
    /**
     * ID of the last message in the last accepted packet; sent as LastPMessageID on the next open.
     */
    private Integer lastMessageID;

    //Locks and blink packet:
    private static final Object sendLock     = new Object();
    private static final Object openedLock   = new Object();
    private static final Object listenerLock = new Object();
    private static final Object messageLock  = new Object();
    private static final Object openLock     = new Object();
    /**
     * Sent through send(Object) after an open succeeds and in reply to packets that are empty,
     * unparseable, of unknown operation or carry no messages.
     */
    private static final Object blinkPacket  = new Object();


    /**
     * Both timeouts start at 0, so the apply calls set each to 60000.
     */
    public WebSocketClientController()
      {
        this.applyDefaultOpeningTimeout();
        this.applyDefaultClosureTimeout();
        digest = new SmartHash();
        receivedHashes = new HashSet<>();
      }
    private boolean isClientNullOrClosed(){ return client == null || client.isClosed(); }
    public boolean isClosingOrClosed(){ return isClosing() || isClosed(); }
    public boolean isOpeningOrOpened(){ return isOpening() || isOpened(); }
    /**
     * Acts only when Opened; otherwise it returns whether the status is already Closed, so a call
     * while Opening or Closing returns false without doing anything.
     */
    public boolean close()
      {
        if(isOpened()){ return this.closeAndWait(); }
        return isClosed();
      }
    /**
     * Closing is set first so openConnection and the reopen loop leave the connection alone during
     * shutdown; the auto-closure task is interrupted before the socket close is requested.
     */
    private boolean closeAndWait()
      {
        status = EWSStatus.Closing;

        Log.d("WSCController", "private__close()");

        interruptAutoClosure();

        // Null client or an exception from close() ends as ClosingError without waiting.
        if(this.closeQuietly(client) == false)
          {
            status = EWSStatus.ClosingError;
            return false;
          }

        // Polls every 20 ms until onClose sets Closed: with the 60000 default the loop runs at
        // most 3001 times, ends with timer 60020 and sets ClosingTimeout.
        int timer = 0;

        while (this.isClosing() && timer <= closureTimeout)
          {
            ThreadController.sleep(20);
            timer += 20;
          }

        if(isClosed())
          {
            status = EWSStatus.Closed;
            return true;
          }
        else if(timer > closureTimeout){ status = EWSStatus.ClosingTimeout; }
        else{ status = EWSStatus.ClosingError; }

        return false;
      }
    /**
     * Swallows any exception; true means close() returned normally, not that the socket has
     * reached Closed.
     */
    private boolean closeQuietly(final WebSocketClient client)
      {
        Log.d("WSCController", "private__close()");
        if(client == null){ return false; }
        try
          {
            client.close();
            return true;
          }
        catch (Exception e)
          {
            //Do nothing.
          }
        return false;
      }
    private boolean isClientOpen(){ return client != null && client.isOpen(); }
    /**
     * Runs entirely under openLock, so the caller and the reopen loop cannot start two connects
     * together. Returns null for a missing or invalid URI, false for connect failures and
     * timeouts, true once Opened.
     */
    private Boolean openConnection()
      {
        synchronized (openLock)
          {
            // Already opening, opened or closing: nothing is started and the result only reports
            // whether the status is Opened.
            if(this.isOpeningOrOpened() || this.isClosing()){ return isOpened(); }

            Log.d("WSCController", "open()");

            status = EWSStatus.Opening;

            // A null or empty URI sets OpeningError and returns null, not false.
            if(StringUtils.isNullOrEmpty(uri)){ status = EWSStatus.OpeningError; return null; }

            // Only the scheme is lowercased, so the scheme check ignores case.
            int schemeEnd = uri.indexOf("://");
            String fullURI = schemeEnd < 0 ? uri : uri.substring(0, schemeEnd).toLowerCase() + uri.substring(schemeEnd);

            if(fullURI.startsWith("ws://") == false && fullURI.startsWith("wss://") == false){ status = EWSStatus.OpeningError; return null; }

            int paramIndex = fullURI.indexOf("?");
            if(paramIndex > 0)
              {
                fullURI = fullURI.substring(0, paramIndex);
              }
            if(fullURI.endsWith("/") == false)
              {
                fullURI += "/";
              }

            StringBuilder sb = new StringBuilder();
            sb.append(fullURI);
            sb.append("?");

            if(lastMessageID != null){ queryParams.put("LastPMessageID", "" + lastMessageID); }
            // TimeStamp is refreshed on every open, so the map is never empty and the loop always
            // leaves a trailing "&" for the substring below to strip.
            queryParams.put("TimeStamp", "" + TimeStamp.getCurrent().toLong());

            // Values are URL-encoded but keys are appended as given.
            for (Map.Entry<String, String> queryParam : queryParams.entrySet())
              {
                sb.append(queryParam.getKey());
                sb.append("=");
                sb.append(URLUtils.encode(queryParam.getValue()));
                sb.append("&");
              }

            URI uri;
            // URI.create throws IllegalArgumentException on malformed input; that case is turned
            // into OpeningError with a null result.
            try{ uri = URI.create(sb.substring(0, sb.length() - 1)); } catch (IllegalArgumentException e){ uri = null; }

            if(uri == null){ status = EWSStatus.OpeningError; return null; }

            try
              {
                client = new WebSocketClient(uri)
                      {
                        //Callbacks from a client that is no longer the current one are ignored.
                        final int ownerId = hashCode();
                        @Override
                        public void onOpen(ServerHandshake handshakedata)
                          {
                            if(matchesClientId(ownerId) == false){ closeQuietly(this); return; }

                            // openedLock is also held by the final check in openConnection, so
                            // either Opened is set before that check or the check's OpeningTimeout
                            // is seen here and the late open is rejected.
                            synchronized (openedLock)
                              {
                                Log.d("WSCController", "onOpen()");
                                short iResponseCode = 0;
                                String sResponseText = null;

                                if(handshakedata != null)
                                  {
                                    iResponseCode = handshakedata.getHttpStatus();
                                    sResponseText = handshakedata.getHttpStatusMessage();
                                  }

                                // Accepts the open only while still Opening, with HTTP status 101
                                // (Switching Protocols), no timeout recorded and the socket
                                // reporting open; a missing handshake leaves code 0 and is
                                // rejected.
                                if(isOpeningOrOpened() == false || isClosingOrClosed() || iResponseCode != 101 || status == EWSStatus.OpeningTimeout || isClientOpen() == false)
                                  {
                                    Log.d("WSCController", "onOpen():Error");
                                    closeQuietly(this);
                                    return;
                                  }

                                status = EWSStatus.Opened;

                                Log.d("WSCController", "onOpen():Opened");

                                // The blink can go out only after Opened is set, because send
                                // refuses while not Opened.
                                sendBlink();

                                synchronized (listenerLock)
                                  {
                                    if(listener != null)
                                      {
                                        // Listener exceptions are swallowed so a failing listener
                                        // cannot break the callback thread.
                                        try{ listener.onOpen(iResponseCode, sResponseText); } catch (Exception e){ }
                                      }
                                  }
                              }
                          }
                        @Override
                        public void onMessage(String message)
                          {
                            if(matchesClientId(ownerId) == false){ closeQuietly(this); return; }
                            // Packets arriving while not Opened, e.g. during Closing, are dropped
                            // without reply.
                            if(isOpened() == false){ return; }

                            // Any packet, even an empty one, counts as activity and postpones
                            // auto-closure.
                            lastActivityTime = System.currentTimeMillis();

                            if(StringUtils.isNullOrEmpty(message)){ sendBlink(); return; }

                            WSPacketModel model = JSONUtils.decode(message, WSPacketModel.class);

                            if(model == null){ sendBlink(); return; }

                            EWSPOperation operation = WSPOperationUtils.Integer2Enum(model.Operation);

                            if(operation == EWSPOperation.Unknown){ Log.d("WSCController", "onMessage():Unknown"); sendBlink(); return; }

                            // Closure requested by the server runs on a background thread, so this
                            // callback thread stays free to deliver onClose.
                            if(operation == EWSPOperation.DoClosure)
                              {
                                Log.d("WSCController", "onMessage():Closure");
                                ThreadController.runOnBackground(new Runnable(){ @Override public void run(){ WebSocketClientController.this.closeAndWait(); } });
                                return;
                              }

                            if(model.Messages == null || model.Messages.length < 1)
                              {
                                sendBlink();
                                return;
                              }

                            // The acknowledgement goes out before the duplicate checks, so
                            // repeated packets are still acknowledged.
                            sendAcknowledgement();

                            Log.d("WSCController", "onMessage():ReadMessage");

                            // messageLock serialises updates to lastMessageID and receivedHashes
                            // between concurrent onMessage calls.
                            synchronized (messageLock)
                              {
                                WSPMessageModel lastMessage = model.Messages[model.Messages.length - 1];

                                if(lastMessage != null)
                                  {
                                    // A packet whose last message ID equals the stored one is
                                    // dropped whole; only the last message of each packet is
                                    // compared.
                                    if(lastMessage.ID.equals(lastMessageID))
                                      {
                                        Log.d("WSCController", "onMessage():ReadMessageSkippedOnLastPMessageID");
                                        return;
                                      }

                                    // The ID is stored and reported to the listener before the
                                    // hash check, so a packet later dropped by hash still moves
                                    // lastMessageID.
                                    lastMessageID = lastMessage.ID;
                                    synchronized (listenerLock)
                                      {
                                        if(listener != null)
                                          {
                                            try
                                              { listener.onLastMessageIDReceived(lastMessageID); }
                                            catch (Exception e)
                                              { }
                                          }
                                      }
                                  }

                                // With an initialised digest the stored key is the digest of the
                                // raw text; otherwise the raw text itself is stored.
                                if(digest.isInitialized()){ message = digest.digest(message); }
                                if(receivedHashes.contains(message))
                                  {
                                    Log.d("WSCController", "onMessage():ReadMessageSkippedOnHash");
                                    return;
                                  }

                                receivedHashes.add(message);

                                synchronized (listenerLock)
                                  { if(listener != null) { try{ listener.onMessagesReceived(model.Messages); } catch (Exception e){ } } }
                              }
                          }

                        @Override
                        public void onClose(int code, String reason, boolean remote)
                          {
                            if(matchesClientId(ownerId) == false){ closeQuietly(this); return; }

                            synchronized (listenerLock)
                              {
                                // The listener runs before Closed is set, so a closeAndWait in
                                // progress keeps waiting until the listener returns.
                                if(listener != null) { try{ listener.onClose(code, reason, remote); } catch(Exception e){ } }
                              }

                            status = EWSStatus.Closed;
                          }
                        @Override
                        public void onError(Exception ex)
                          {
                            if(matchesClientId(ownerId) == false){ closeQuietly(this); return; }

                            synchronized (listenerLock)
                              {
                                // After notifying, the client is closed; the status moves to
                                // Closed only when onClose follows.
                                if(listener != null) { try{ listener.onError(ex); } catch(Exception e){ } }
                              }

                            closeQuietly(this);
                          }
                      };
                // Set before connect(), so the first callbacks already find a matching ID.
                clientId = client.hashCode();
                client.connect();
              }
            catch (Exception e)
              {
                // Construction or connect failures leave client null, giving OpeningError and
                // false.
                client = null;
              }

            if(client == null)
              {
                status = EWSStatus.OpeningError;
                return false;
              }

            int timer = 0;

            // Same 20 ms polling as closeAndWait: with the 60000 default the wait ends at timer
            // 60020.
            while (this.isOpening()  && timer <= openingTimeout)
              {
                ThreadController.sleep(20);
                timer += 20;
              }

            synchronized (openedLock)
            {
              if(isOpened())
              {
                // Auto-closure starts only after a successful open.
                startAutoClosure();
                return true;
              }
              else if(timer > openingTimeout){ status = EWSStatus.OpeningTimeout; closeQuietly(client); }
              else{ status = EWSStatus.OpeningError; }

              return false;
            }
          }
      }
    public boolean isClosed(){ return status == EWSStatus.Closed; }
    public boolean isClosing(){ return status == EWSStatus.Closing; }
    public boolean isOpened(){ return status == EWSStatus.Opened; }
    public boolean isOpening(){ return status == EWSStatus.Opening; }
    /**
     * With auto-opening enabled this starts the reopen loop and returns whether that task is
     * running, not whether the connection is open; otherwise it opens synchronously.
     */
    public Boolean open()
      {
        if(this.isAutoOpeningEnabled())
          {
            this.startAutoOpening();
            return isAutoOpeningWorking();
          }
        return this.openConnection();
      }
    /**
     * Values below 1 are replaced by 60 seconds, 60000 ms.
     */
    private void applyDefaultClosureTimeout(){ if(closureTimeout < 1){ closureTimeout = (int) TimeUnit.SECONDS.toMillis(60); } }
    private void applyDefaultOpeningTimeout(){ if(openingTimeout < 1){ openingTimeout = (int)TimeUnit.SECONDS.toMillis(60); } }
    public int getClosureTimeout(){ return closureTimeout; }
    public int getOpeningTimeout(){ return openingTimeout; }
    private boolean matchesClientId(int clientId){ return this.clientId == clientId; }
    /**
     * Null or empty keys are ignored; values may be null and are stored as given.
     */
    public WebSocketClientController putQueryParam(String key, String value)
      {
        if(StringUtils.isNullOrEmpty(key) == false){ queryParams.put(key, value); }
        return WebSocketClientController.this;
      }
    /**
     * A null map is ignored and null entries are skipped; every other entry goes through
     * putQueryParam's key check.
     */
    public WebSocketClientController putQueryParams(Map<String, String> queryParams)
      {
        if(queryParams != null)
          for (Map.Entry<String, String> param : queryParams.entrySet())
            {
              if(param == null){ continue; }
              putQueryParam(param.getKey(), param.getValue());
            }
        return WebSocketClientController.this;
      }
    public WebSocketClientController removeQueryParam(String key)
      {
        if(StringUtils.isNullOrEmpty(key) == false){ queryParams.remove(key); }
        return WebSocketClientController.this;
      }
    public boolean send(Object packet){ return this.send(JSONUtils.encode(packet)); }
    /**
     * Refused while not Opened or for an empty message; sends are serialised on the static
     * sendLock, and any exception from the client becomes false.
     */
    public boolean send(String message)
      {
        if(this.isOpened() == false || StringUtils.isNullOrEmpty(message)){ return false; }

        synchronized (sendLock)
          {
            Log.d("WSCController", "send():" + message);
            try
              {
                client.send(message);
              }
            catch (Exception e)
              {
                return false;
              }
            return true;
          }
      }
    private boolean sendBlink()
      {
        Log.d("WSCController", "sendBlink()");
        return this.send(blinkPacket);
      }
    /**
     * Built fresh each time with the acknowledgement operation code and the current time in
     * milliseconds.
     */
    private boolean sendAcknowledgement()
      {
        WSPacketModel model = new WSPacketModel();
        model.Operation = WSPOperationUtils.Enum2Integer(EWSPOperation.AcknowledgedMessage);
        model.CreationTime = System.currentTimeMillis();
        Log.d("WSCController", "sendAcknoledgedPacket()");
        return this.send(model);
      }
    /**
     * The Integer is auto-unboxed, so null throws NullPointerException; 0 or less disables
     * auto-closure for later opens.
     */
    public WebSocketClientController setAutoClosureTime(Integer milliseconds)
      {
        autoClosureTime = milliseconds;
        return WebSocketClientController.this;
      }
    /**
     * Auto-unboxed like setAutoClosureTime; 0 or less disables the reopen loop, checked when
     * open() and startAutoOpening run.
     */
    public WebSocketClientController setAutoOpeningTime(Integer milleseconds)
      {
        autoOpeningTime = milleseconds;
        return WebSocketClientController.this;
      }
    /**
     * Null goes through parseToNotNullable; any result below 1 falls back to 60000.
     */
    public WebSocketClientController setClosureTimeout(Integer milliseconds)
      {
        closureTimeout = IntegerUtils.parseToNotNullable(milliseconds);
        this.applyDefaultClosureTimeout();
        return WebSocketClientController.this;
      }
    public WebSocketClientController setListener(IWSCListener listener)
      {
        // listenerLock is held by every callback while it calls the listener, so the swap waits
        // for a call in progress to finish.
        synchronized (listenerLock){ this.listener = listener; }
        return WebSocketClientController.this;
      }
    public WebSocketClientController setOpeningTimeout(Integer milliseconds)
      {
        openingTimeout = IntegerUtils.parseToNotNullable(milliseconds);
        this.applyDefaultOpeningTimeout();
        return WebSocketClientController.this;
      }
    /**
     * Only stored here; it is checked and rebuilt on each openConnection call.
     */
    public WebSocketClientController setURI(String uri)
      {
        this.uri = StringUtils.parseToNotNullable(uri);
        return WebSocketClientController.this;
      }
    public boolean isAutoOpeningWorking(){ return ThreadController.isBackgroundRunning(autoOpeningTask); }
    private boolean isAutoOpeningEnabled(){ return autoOpeningTime > 0; }
    public void stopAutoOpening()
      {
        this.interruptAutoOpening();
      }
    /**
     * Starts at most one loop while the task is running. Each pass opens when the client is
     * neither opening, opened nor closing, then sleeps autoOpeningTime. A failed open blocks up to
     * openingTimeout first, so the gap between tries is that wait plus the interval.
     */
    private void startAutoOpening()
      {
        if(this.isAutoOpeningEnabled() == false || this.isAutoOpeningWorking()){ return; }

        autoOpeningTask = ThreadController.runOnBackground(new Runnable()
            {
              @Override
              public void run()
                {
                  while (ThreadController.isBackgroundInterruptRequested(autoOpeningTask) == false)
                  {
                    if(WebSocketClientController.this.isOpeningOrOpened() == false && WebSocketClientController.this.isClosing() == false)
                      {
                        WebSocketClientController.this.openConnection();
                      }
                    ThreadController.sleep(autoOpeningTime);
                  }
                }
            });
      }
    /**
     * Idle when more than autoClosureTime ms have passed since the last activity, e.g. 31000 ms
     * elapsed against 30000 is idle, while exactly 30000 is not.
     */
    private boolean isAutoClosureTimeElapsed(){ long lapsedTime = System.currentTimeMillis() - lastActivityTime; return lapsedTime > autoClosureTime; }
    private void interruptAutoOpening(){ ThreadController.interruptBackground(autoOpeningTask); }
    private void interruptAutoClosure(){ ThreadController.interruptBackground(autoClosureTask); }
    /**
     * Starts nothing when a task is already running or autoClosureTime is 0 or less.
     */
    private void startAutoClosure()
      {
        if(ThreadController.isBackgroundRunning(autoClosureTask) == false)
          {
            if(autoClosureTime > 0)
              {
                autoClosureTask = ThreadController.runOnBackground(new Runnable()
                  {
                    @Override
                    public void run()
                      {
                        lastActivityTime = System.currentTimeMillis();
                        // Checks only once per full autoClosureTime sleep. With 30000 and no
                        // traffic, the check at 30 s sees 30000 (not over), so closing happens
                        // near 60 s; a message at 29 s delays it to the 60 s check, which sees
                        // 31000.
                        while (NetworkController.isConnected() && isOpened() && isAutoClosureTimeElapsed() == false && ThreadController.isBackgroundInterruptRequested(Thread.currentThread()) == false)
                          {
                            ThreadController.sleep(autoClosureTime);
                          }
                        // A loop exit while still opened closes the connection: network lost,
                        // idle, or an interrupt request.
                        if(isOpened()){ WebSocketClientController.this.closeAndWait(); }
                      }
                  });
              }
          }
      }
  }
