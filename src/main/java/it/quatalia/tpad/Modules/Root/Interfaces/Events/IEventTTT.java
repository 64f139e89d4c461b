/*
 * Event contract whose dispatch takes three typed arguments, plus a transient ID.
 */
package it.quatalia.tpad.Modules.Root.Interfaces.Events;

public interface IEventTTT<ObjectType0, ObjectType1, ObjectType2>
{
    boolean dispatch(ObjectType0 object0, ObjectType1 object1, ObjectType2 object2);

    int getTransientID();
}
