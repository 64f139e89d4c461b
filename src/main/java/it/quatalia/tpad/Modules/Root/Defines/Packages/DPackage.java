/*
 * Collects Android application package names as public final string constants in an abstract
 * holder. It has no behaviour and no state beyond these compile-time constants.
 */
package it.quatalia.tpad.Modules.Root.Defines.Packages;

public abstract class DPackage
{

    // -----------------------------------------------------------------------------------------
    // Attributes -
    // -----------------------------------------------------------------------------------------

    public static final String SUPPORTO_GEC                 = "it.quatalia";
    /**
     * This and the following values are full dotted package names, while SUPPORTO_GEC above holds
     * only a two-segment prefix, so it cannot be compared against a full package name in the same
     * way.
     */
    public static final String ANY_DESK_CUSTOM              = "com.anydesk.anydeskandroid.custom";
    public static final String TEAM_VIEWER__QUICK_SUPPORT   = "com.teamviewer.quicksupport.market";
    public static final String GOOGLE_EARTH                 = "com.google.earth";
    public static final String GOOGLE_MAPS                  = "com.google.android.apps.maps";

    // -----------------------------------------------------------------------------------------
    // Constructors -
    // -----------------------------------------------------------------------------------------

    public DPackage()
    {

    }

}
