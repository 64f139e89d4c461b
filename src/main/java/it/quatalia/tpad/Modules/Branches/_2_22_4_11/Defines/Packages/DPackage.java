/*
 * Holds Android package-name strings of other applications as constants, each a fully qualified
 * reverse-domain identifier.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Packages;

abstract public class DPackage {

    static public final String ANY_DESK_CUSTOM = "com.anydesk.anydeskandroid.custom";
    static public final String TEAM_VIEWER__QUICK_SUPPORT = "com.teamviewer.quicksupport.market";
    static public final String GOOGLE_MAPS = "com.google.android.apps.maps";
    static public final String GOOGLE_EARTH = "com.google.earth";

}
