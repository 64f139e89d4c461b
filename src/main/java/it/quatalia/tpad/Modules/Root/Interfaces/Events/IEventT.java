/*
 * Event contract whose dispatch takes one typed argument and returns a boolean.
 */
package it.quatalia.tpad.Modules.Root.Interfaces.Events;

public interface IEventT<ObjectType>
{
    boolean dispatch(ObjectType obj);

    int getTransientID();
}
