package it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models;

/**
 * Root of the model hierarchy that IDBModel and IBLModel build on.
 */
public interface IModel
{
    /**
     * To get the transient id
     * @return integer non-persistent
     */
    public int getTransientID();
}
