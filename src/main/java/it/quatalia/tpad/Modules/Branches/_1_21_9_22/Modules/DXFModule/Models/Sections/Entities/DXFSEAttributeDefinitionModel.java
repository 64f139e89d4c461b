/*
 * Holds an attribute definition (value, tag name, visibility flag and one 3D point) and writes it
 * out in toString as alternating group-code and value lines, each ending in a newline. Setters
 * return this so calls can be chained. String setters store the result of
 * StringUtils.parseToNotNullable and the boolean setter stores the result of
 * BooleanUtils.parseToNotNullable. toString places the lines from super.toString() between the
 * entity type marker and the subclass markers, so the base class's output lands in the shared
 * entity block.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class DXFSEAttributeDefinitionModel extends ADXFSEntityModel<DXFSEAttributeDefinitionModel>
{
    // region - VARIABLES
    private String _sValue = "";
    /**
     * Written under group 2 as stored, without the newline replacement applied to the value.
     */
    private String _sName = "";
    /**
     * With the default false, toString writes 1 under group 70 until setIsVisible(true) is called.
     */
    private boolean _bIsVisible = false;

    /**
     * One point supplies both the group 10/20/30 and the group 11/21/31 coordinates, so both
     * points are always written equal.
     */
    private Point3DGmtModel _mPoint = new Point3DGmtModel();
    // endregion - VARIABLES

    // region - OVERRIDE METHODS
    @NonNull
    @Override
    public String toString()
    {
        // The order is fixed: the "0"/"ATTDEF" pair opens the entity, the base lines follow, then
        // AcDbText with value, points and a constant height of 0.5 under group 40, then
        // AcDbAttributeDefinition with an empty group 3, the name and the flags.
        return (
                "0" + "\n" +
                "ATTDEF" + "\n" +
                super.toString() +
                "100" + "\n" +
                "AcDbText" + "\n" +
                "1" + "\n" +
                _sValue.replace('\n', ' ').trim() + "\n" +
                "10" + "\n" +
                _mPoint.getX() + "\n" +
                "20" + "\n" +
                _mPoint.getY() + "\n" +
                "30" + "\n" +
                _mPoint.getZ() + "\n" +
                "11" + "\n" +
                _mPoint.getX() + "\n" +
                "21" + "\n" +
                _mPoint.getY() + "\n" +
                "31" + "\n" +
                _mPoint.getZ() + "\n" +
                "40" + "\n" +
                "0.5" + "\n" +
                "100" + "\n" +
                "AcDbAttributeDefinition" + "\n" +
                "3" + "\n" +
                "" + "\n" +
                "2" + "\n" +
                _sName + "\n" +
                "70" + "\n" +
                // attribute flags: 1 = invisible
                (_bIsVisible ? "0" : "1") + "\n"
        );
    }
    // endregion - OVERRIDE METHODS

    // region - GETTERS AND SETTERS
    public boolean getIsVisible()
    {
        return _bIsVisible;
    }

    public String getName()
    {
        return _sName;
    }

    public String getValue()
    {
        return _sValue;
    }

    public double getX()
    {
        return _mPoint.getX();
    }

    public double getY()
    {
        return _mPoint.getY();
    }

    public double getZ()
    {
        return _mPoint.getZ();
    }

    /**
     * Takes a boxed Boolean so callers may pass null; whatever BooleanUtils.parseToNotNullable
     * returns for it is stored.
     */
    public DXFSEAttributeDefinitionModel setIsVisible(Boolean isVisible)
    {
        _bIsVisible = BooleanUtils.parseToNotNullable(isVisible);
        return this;
    }

    public DXFSEAttributeDefinitionModel setName(String name)
    {
        _sName = StringUtils.parseToNotNullable(name);
        return this;
    }

    public DXFSEAttributeDefinitionModel setValue(String value)
    {
        _sValue = StringUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Takes a boxed Double and forwards it to the point; the same setter moves both written
     * points.
     */
    public DXFSEAttributeDefinitionModel setX(Double x)
    {
        _mPoint.setX(x);
        return this;
    }

    public DXFSEAttributeDefinitionModel setY(Double y)
    {
        _mPoint.setY(y);
        return this;
    }

    public DXFSEAttributeDefinitionModel setZ(Double z)
    {
        _mPoint.setZ(z);
        return this;
    }
    // endregion - GETTERS AND SETTERS
}
