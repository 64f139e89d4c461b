/*
 * Base for controllers that read and write through a shared SharedPreferencesController. It
 * provides the readiness checks and the scope:name key format that their actions use.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.SharedPreferences;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Interfaces.Controllers.SharedPreferences.ISPController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Actions.SharedPreferences.ISPAction;

public abstract class ASPController implements ISPController
{
    protected SharedPreferencesController _oSPController = null;

    public ASPController (SharedPreferencesController oSPController)
    {
        this._oSPController = oSPController;
    }

    /**
     * True only when a preferences controller was supplied and reports itself initialized;
     * subclasses check this before touching _oSPController.
     */
    public boolean canExecuteAction ()
    {
        return this._oSPController != null && this._oSPController.isInitialized();
    }

    public boolean canExecuteAction (ISPAction oSPAction)
    {
        return this.canExecuteAction() && oSPAction != null;
    }

    @Nullable
    public String getSetting (String strScope, String strNaming)
    {
        // Joins scope and name with a colon, for example CODE_DESCRIPTION and AB1 give
        // CODE_DESCRIPTION:AB1; a null or empty part gives null.
        if (StringUtils.isNullOrEmpty(strScope) || StringUtils.isNullOrEmpty(strNaming)) return null;

        // !---------------------------------------------------------------------------- Split Chars for this Application

        String strSetting = strScope + ":" + strNaming;

        // !---------------------------------------------------------------------------------------------------- Return

        return strSetting;
    }
}
