package it.quatalia.tpad.Modules.Root.Enums.Services;

/**
 * Codici di stato per un servizio o update di stato del servizio stesso.
 *
 */
public enum ESBRStatus {

    /**
     * Sconosciuto.
     */
    UNKNOWN,

    /**
     * Avviando.
     */
    STARTING,

    /**
     * Avviato.
     */
    STARTED,

    /**
     * Fermando.
     */
    STOPPING,

    /**
     * Fermato.
     */
    STOPPED

    ;
}
