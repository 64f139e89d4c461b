/*
 * Callbacks for connection events: open with an initial delay, close with code, reason and a local
 * flag, errors, batches of received messages and the latest message ID.
 */
package it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Listeners;

import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Models.Packets.Messages.WSPMessageModel;

@SuppressWarnings("JavadocLinkAsPlainText")
public interface IWSCListener
{
    void onClose(int code, String reason, boolean _local) ;
    void onError(Exception exception) ;
    void onMessagesReceived(WSPMessageModel[] messageList) ;
    void onLastMessageIDReceived(Integer lastMessageID) ;
    void onOpen(int initialDelay, String message) ;
}
