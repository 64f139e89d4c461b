package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces;

/**
 * Interfaccia base di un punto.
 */
public interface IPoint {
}
