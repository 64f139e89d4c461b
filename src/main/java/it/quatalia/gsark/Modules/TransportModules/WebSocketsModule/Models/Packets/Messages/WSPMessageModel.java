/*
 * Public-field holder for one message: token, ID, context, payload with its integrity, updated
 * properties and type, insertion time and an integer Action code.
 */
package it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Models.Packets.Messages;

public class WSPMessageModel {
    public String InitializeToken;
    public Integer ID;
    public String Context;
    public String PayLoad;
    public Integer PayLoadIntegrity;
    public String PayLoadIntegrityAsString;
    public String PayLoadUpdatedProperties;
    public String PayLoadType;
    public Long InsertionTime;
    public Integer Action;
    public String ActionAsString;
}
