/*
 * Event contract with no-argument dispatch that returns a boolean and has a transient integer ID.
 */
package it.quatalia.tpad.Modules.Root.Interfaces.Events;

public interface IEvent
{
    boolean dispatch();

    int getTransientID();
}
