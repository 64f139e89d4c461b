/*
 * Packet operations; WSPOperationUtils maps them to 1, 2, 4, and Unknown to 0.
 */
package it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Enums.Packets;

public enum EWSPOperation {
    Unknown,
    DoClosure,
    ReadMessage,
    AcknowledgedMessage;

    EWSPOperation() {
    }
}
