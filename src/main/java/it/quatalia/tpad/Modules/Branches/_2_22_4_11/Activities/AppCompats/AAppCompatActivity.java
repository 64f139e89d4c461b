/*
 * Branch-level activity base that refreshes two values on both create and resume: a radio
 * controller taken from the branch module and, in the SiMa flavor, the remote contexts. It closes
 * the activity when those contexts are not complete. Both values are kept in public fields and are
 * also exposed through getters.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats;

import android.os.Bundle;

import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Controllers.RadioController;

abstract public class AAppCompatActivity
        extends it.quatalia.tpad.Activities.AppCompats.AAppCompatActivity
{


    public RadioController moduleRadioController;
    public ContextsRemoteModel siMaContexts;

    /**
     * Runs after the superclass hook each time, so the fields follow the module's current objects
     * rather than those seen at first creation.
     */
    private void invalidateReferences_2()
    {
        moduleRadioController = it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.getRadioController();

        if (isSiMaFlavor())
        {
            siMaContexts = it.quatalia.sima.Module.getContexts();
            // Both the context-level flag and the staff context itself must report whole.
            // Otherwise finish() is called, but this method still returns normally and onCreate or
            // onResume carries on to its end.
            if (siMaContexts.isStaffContextWhole()
                    && siMaContexts.StaffContext.isWhole())
            {
                // OK
            }
            else
            {
                finish();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        invalidateReferences_2();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        invalidateReferences_2();
    }


    public RadioController getRadioController()
    {
        return moduleRadioController;
    }


    public ContextsRemoteModel getSiMaContexts()
    {
        return siMaContexts;
    }
}
