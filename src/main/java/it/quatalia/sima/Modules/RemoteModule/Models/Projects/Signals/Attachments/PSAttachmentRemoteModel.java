/*
 * Describes an attachment of a project signal by base URI, extension and name, linked through
 * PSignalID.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Projects.Signals.Attachments;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

public class PSAttachmentRemoteModel extends ARemoteModel {

    public String BaseURI;
    public String Extension;
    public String Name;
    public Integer PSignalID;
}
