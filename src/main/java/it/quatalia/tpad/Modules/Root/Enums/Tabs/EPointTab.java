/*
 * Five constants, UNKNOWN first at ordinal zero, with no behaviour attached.
 */
package it.quatalia.tpad.Modules.Root.Enums.Tabs;

public enum EPointTab {


    UNKNOWN,
    DETAILS,
    COORDINATE,
    IMAGES,
    VIDEOS;
}
