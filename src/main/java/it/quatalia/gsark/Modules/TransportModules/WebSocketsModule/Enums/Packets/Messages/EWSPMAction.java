/*
 * Message actions; WSPMActionUtils maps them to 1, 2, 4, and Unknown to 0.
 */
package it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Enums.Packets.Messages;

public enum EWSPMAction {
    Unknown,
    Add,
    Edit,
    Delete;

    EWSPMAction() {
    }
}
