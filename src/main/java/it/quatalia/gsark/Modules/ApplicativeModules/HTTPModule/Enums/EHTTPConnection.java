/*
 * Two options for connection handling: keep the connection alive or close it.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums;

public enum EHTTPConnection {
    KEEP_ALIVE, CLOSE
}
