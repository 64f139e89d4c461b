/*
 * Holds the signal categories and signals received together from the remote side, with checks that
 * tell whether each array has at least one element.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Signals.Contexts;

import it.quatalia.sima.Modules.RemoteModule.Models.Signals.Categories.SCategoryRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Signals.SignalRemoteModel;

public class SignalsContextRemoteModel {

    public SCategoryRemoteModel[] SCategories;
    /**
     * Both a null array and an empty array count as not whole.
     */
    public boolean isSCategoriesWhole(){
        return SCategories != null && SCategories.length > 0;
    }

    public SignalRemoteModel[] Signals;
    public boolean isSignalsWhole(){
        return Signals != null && Signals.length > 0;
    }
}
