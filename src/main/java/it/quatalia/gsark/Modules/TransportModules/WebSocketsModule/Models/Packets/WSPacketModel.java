/*
 * Public-field packet holder: an integer operation code, its text form, a creation time and an
 * array of message models.
 */
package it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Models.Packets;

import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Models.Packets.Messages.WSPMessageModel;

public class WSPacketModel {
    public Integer Operation;
    public String OperationAsString;
    public Long CreationTime;
    public WSPMessageModel[] Messages;
}
