package it.quatalia.tpad.Interfaces.Models;

/**
 *
 * Interfaccia di base per ogni oggetto tpad model che richiede il metodo:
 * getTransientID
 */
public interface IModel {

    //<editor-fold desc="Getters Area">

    int getTransientID();

    //</editor-fold>
}
