package it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Events;

/**
 * Ogni evento presente nel programma dovrebbe presentare queste due caratteristiche:
 *
 *    -> un ID transitorio, che serve al dispatcher per identificare la categoria di eventi
 *        cui l'oggetto appartiene;
 *    -> un metodo di esecuzione che si occupa di ritornare true/false in base all'esito
 *        logico del dispatch.
 *
 */
public interface IEvent {
    int getTransientID();
    boolean dispatch();
}
