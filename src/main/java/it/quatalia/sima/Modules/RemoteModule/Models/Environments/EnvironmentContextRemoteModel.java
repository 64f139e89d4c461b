/*
 * Wraps the optional web-socket settings of an environment; isWebSocketContextWhole reports
 * whether they are present by a null test alone.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Environments;

import it.quatalia.sima.Modules.RemoteModule.Models.Environments.WebSockets.Contexts.EWebSocketContextRemoteModel;

public class EnvironmentContextRemoteModel {
    public EWebSocketContextRemoteModel WebSocketContext;


    public boolean isWebSocketContextWhole(){
        return  WebSocketContext != null;
    }

}
