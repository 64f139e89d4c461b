package it.quatalia.tpad.Interfaces.Services.Notifized;

/**
 * Interfaccia comune a tutte le eventuali azioni previste per un'unica parte
 * o di tutti i SNotifyModel che estendano questa implementazione
 */
public interface ISNAction {
}
