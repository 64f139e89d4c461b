/*
 * Event contract whose dispatch takes two typed arguments and returns a boolean.
 */
package it.quatalia.tpad.Modules.Root.Interfaces.Events;

public interface IEventTT<ObjectType0, ObjectType1>
{
    boolean dispatch(ObjectType0 object0, ObjectType1 object1);

    int getTransientID();
}
