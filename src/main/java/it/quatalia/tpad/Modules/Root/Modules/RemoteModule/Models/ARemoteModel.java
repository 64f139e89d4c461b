package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models;

public abstract class ARemoteModel {

    ///region properties
    public Integer ID;
    ///endregion

    ///region remote methods
    public boolean isWhole(){
        // A null, zero or negative ID makes the model incomplete.
        return ID != null && ID > 0;
    }
    ///endregion
}
