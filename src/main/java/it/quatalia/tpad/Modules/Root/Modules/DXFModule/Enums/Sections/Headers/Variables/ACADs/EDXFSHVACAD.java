/*
 * Lists drawing releases from R10 to 2018; allVersions returns a new array in declaration order.
 * Names that begin with a digit carry a leading underscore, as Java requires.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Enums.Sections.Headers.Variables.ACADs;

public enum EDXFSHVACAD {
    R10,
    R11,
    R12,
    R13,
    R14,
    _2000,
    _2004,
    _2007,
    _2010,
    _2013,
    _2018;

    public static EDXFSHVACAD[] allVersions() {
        return new EDXFSHVACAD[]{
                R10, R11, R12, R13, R14,
                _2000, _2004, _2007, _2010, _2013, _2018
        };
    }


}
