/*
 * Three-argument event contract: a transient ID plus a typed dispatch that returns its outcome.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Events;

public interface IEventTTT<ObjectType0, ObjectType1, ObjectType2> {

    int getTransientID();
    boolean dispatch (ObjectType0 oData0, ObjectType1 oData1, ObjectType2 oData2);
}
