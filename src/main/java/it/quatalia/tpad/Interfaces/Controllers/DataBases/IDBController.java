package it.quatalia.tpad.Interfaces.Controllers.DataBases;

/**
 *
 * Interfaccia che rappresenta le proprietà e metodi della generica classe DAO:
 * funzionalità offerte da un controller che accede a scritture e letture sull'omonimo layer del
 * DBMS
 *
 */
public interface IDBController {
}
