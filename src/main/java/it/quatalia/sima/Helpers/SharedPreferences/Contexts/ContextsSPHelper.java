/*
 * Keeps one contexts model in shared preferences under a single fixed key. A null controller makes
 * get return null. It makes put return false, and so does a null model.
 */
package it.quatalia.sima.Helpers.SharedPreferences.Contexts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;

abstract public class ContextsSPHelper
{
    /**
     * Both get and put use this key, so changing it leaves earlier stored contexts unreadable.
     */
    @NonNull private final static String _sKEY = "DApplication.SharedPreference.Key.CONTEXTS";

    @Nullable public static ContextsRemoteModel get(final SharedPreferencesController param_sharedPreferences)
    {
        return param_sharedPreferences == null ? null : param_sharedPreferences.getObject(_sKEY, ContextsRemoteModel.class);
    }

    public static boolean put(final SharedPreferencesController param_sharedPreferences, final ContextsRemoteModel param_mContexts)
    {
        // Nothing is written when either argument is null. Otherwise the result of putObject is
        // returned.
        return param_sharedPreferences != null && param_mContexts != null && param_sharedPreferences.putObject(_sKEY, param_mContexts);
    }
}
