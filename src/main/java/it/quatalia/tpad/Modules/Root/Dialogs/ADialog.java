/*
 * Base dialog for this module's dialogs, built on the application-wide ADialog. Every constructor
 * calls the matching super constructor and then bindRadioController. That method fetches the
 * shared RadioController from Module; when none is available, it marks the dialog as not whole and
 * dismisses it. Subclasses therefore check getIsWhole right after super() before touching views,
 * as LauncherSortMenuDialog does. getSQLDBController simply delegates to Module.
 */
package it.quatalia.tpad.Modules.Root.Dialogs;

import android.content.Context;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Interfaces.Controllers.DataBases.IDBController;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers.RadioController;

/**
 * The parent class has the same simple name, hence the fully qualified reference.
 */
public abstract class ADialog extends it.quatalia.tpad.Dialogs.ADialog
{

    // ----------------------------------------------------------------------------------------
    // Fields -
    // ----------------------------------------------------------------------------------------

    public RadioController radioController = null;

    // --------------------------------------------------------------------------------------------
    // Constructors -
    // --------------------------------------------------------------------------------------------

    public ADialog()
    {
        // The no-context constructors fall back to the application context rather than an activity
        // context.
        super(Application.getContext());

        bindRadioController();
    }

    public ADialog(Integer themeResId)
    {
        super(Application.getContext(), themeResId);

        bindRadioController();
    }

    public ADialog(Context context)
    {
        super(context);

        bindRadioController();
    }

    public ADialog(Context context, Integer themeResId)
    {
        super(context, themeResId);

        bindRadioController();
    }

    // --------------------------------------------------------------------------------------------
    // Getters -
    // --------------------------------------------------------------------------------------------

    public RadioController getRadioController()
    {
        return radioController;
    }

    // --------------------------------------------------------------------------------------------
    // Methods -
    // --------------------------------------------------------------------------------------------

    public final void bindRadioController()
    {

        // If the parent has already flagged the dialog as not whole, nothing is fetched and
        // radioController stays null.
        if (!getIsWhole())
        {
            return;
        }
        radioController = Module.getRadioController();

        // Without a controller the dialog is flagged and dismissed during construction, so
        // getRadioController returns null for such an instance.
        if (radioController == null)
        {
            isNotWhole();
            dismiss();
        }

    }

    /**
     * The type parameter ties the returned controller's type to the class passed in, so callers
     * need no cast.
     */
    public <DBControllerType extends IDBController> DBControllerType getSQLDBController(Class<DBControllerType> TClass)
    {
        return Module.getSQLDBController(TClass);
    }

    /**
     * Left empty so subclasses override it only when they need work on show.
     */
    @Override
    public void onShow()
    {

    }

}
