/*
 * Enumerates the release identifiers a drawing header can carry, from R10 up to the 2018 release
 * in ascending order.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Enums.Sections.Headers.Variables.ACADs;

public enum EDXFSHVACAD
{
    R10,
    R11,
    R12,
    R13,
    R14,
    _2000, // AutoCAD 2000
    _2004, // AutoCAD 2004
    _2007, // AutoCAD 2007
    _2010, // AutoCAD 2010
    _2013, // AutoCAD 2013
    _2018, // AutoCAD 2018

    ;

    public static EDXFSHVACAD[] getAll()
    {
        // Written out by hand, so a newly added constant must also be listed here or getAll will
        // omit it.
        EDXFSHVACAD[] aAll = new EDXFSHVACAD[]
        {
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
                _2018
        };

        return aAll;
    }
}
