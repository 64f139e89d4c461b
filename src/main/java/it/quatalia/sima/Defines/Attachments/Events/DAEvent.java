/*
 * Three string constants, each prefixed with the class name, identifying add, edit and delete
 * events.
 */
package it.quatalia.sima.Defines.Attachments.Events;

public abstract class DAEvent
{
    public final static String OnAdd    = "DAEvent.OnAdd";
    public final static String OnEdit   = "DAEvent.OnEdit";
    public final static String OnDelete = "DAEvent.OnDelete";
}
