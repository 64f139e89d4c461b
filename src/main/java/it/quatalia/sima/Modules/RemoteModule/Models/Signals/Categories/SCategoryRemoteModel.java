/*
 * Describes a signal category by name and slug and lists its signals, each of which carries its
 * own SCategoryID field.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Signals.Categories;

import it.quatalia.sima.Modules.RemoteModule.Models.Signals.SignalRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

import java.util.List;

public class SCategoryRemoteModel extends ARemoteModel {

    public String Name;
    public List<SignalRemoteModel> Signals;
    public String Slug;
}
