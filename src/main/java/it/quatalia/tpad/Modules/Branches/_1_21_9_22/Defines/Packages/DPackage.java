/*
 * Android application package names for third-party remote-support and map apps, kept as constants
 * so every reference shares one spelling.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Packages;

public abstract class DPackage {

    public static final String ANY_DESK_CUSTOM = "com.anydesk.anydeskandroid.custom";

    public static final String GOOGLE_EARTH = "com.google.earth";

    public static final String GOOGLE_MAPS = "com.google.android.apps.maps";

    public static final String TEAM_VIEWER__QUICK_SUPPORT = "com.teamviewer.quicksupport.market";

}
