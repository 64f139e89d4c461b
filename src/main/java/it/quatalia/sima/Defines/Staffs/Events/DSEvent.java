/*
 * Holds four string constants, each prefixed with the class name, naming delete, edit, add and
 * coordinate-edit events.
 */
package it.quatalia.sima.Defines.Staffs.Events;

abstract public class DSEvent {

    public static final String OnDelete = "DSEvent.OnDelete";
    public static final String OnEdit = "DSEvent.OnEdit";
    public static final String OnAdd = "DSEvent.OnAdd";
    public static final String OnEditCoordinates = "DSEvent.OnEditCoordinates";

    public DSEvent() {
    }
}
