package it.quatalia.sima.Modules.RemoteModule.Models.Signals;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

/**
 * Points to its category only by SCategoryID; the category holds the Signals list.
 */
public class SignalRemoteModel extends ARemoteModel {

    public String Article;
    public String Description;

    public String ImageSlug;

    public String Name;

    // with this Category the signal is related to its one
    public Integer SCategoryID;
}
