/*
 * Base remote model whose record counts as whole only when its ID is positive.
 */
package it.quatalia.sima.Modules.RemoteModule.Models;

public abstract class ARemoteModel {

    public Integer ID;

    public boolean isWhole() {
        return ID != null && ID > 0;
    }

}
