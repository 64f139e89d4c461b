/*
 * A single nullable ID naming the attachment that a delete action targets.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Attachments;

public class AttachmentDeleteRemoteAction
{
    public Integer ID;
}
