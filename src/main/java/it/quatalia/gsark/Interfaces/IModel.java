/*
 * Requires implementers to expose an int transient ID through one getter.
 */
package it.quatalia.gsark.Interfaces;

public interface IModel
{
    int getTransientID();
}
