package it.quatalia.tpad.Interfaces.Services.Notifized;

/**
 * Interfaccia comune a tutte le eventuali enumerazioni specifiche per le
 * notifiche che implementano almeno il seguente metodo a necessario
 * all'individuazione o il response all'azione
 */
public interface ISNPayLoad {

    /**
     * SLSNotifies also compares payloads with equals, so implementations need value equality
     * there.
     */
    boolean isWhole();

}
