/*
 * Holds three web-socket timing values as Integer, so each may be null.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Environments.WebSockets.Contexts;

public class EWebSocketContextRemoteModel {
    public Integer AutoBlinkTime;
    public Integer AutoClosureTimeOut;
    public Integer AutoOpeningTime;
}
