/*
 * Public boxed fields naming an attachment's ID, its file, and the ID and type of its owning
 * entity.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Attachments;

public class AttachmentAddEditRemoteAction
{
    public Integer EntityID;
    public Integer EntityType;
    public String File;
    public Integer ID;
}
