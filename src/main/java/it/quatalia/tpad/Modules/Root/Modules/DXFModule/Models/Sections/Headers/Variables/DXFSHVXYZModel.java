/*
 * Extends the 2D point variable by appending group code 30 with Z after the X and Y lines.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

public class DXFSHVXYZModel extends DXFSHVXYModel {
    public DXFSHVXYZModel(String sName) {
        super(sName);
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + "30\n" + getZ() + "\n";
    }

    /**
     * The casts hold because the parent setters return this, which is this subclass instance, so
     * chained calls keep the subclass type.
     */
    @Override
    public DXFSHVXYZModel setX(Double lfValue) {return (DXFSHVXYZModel) super.setX(lfValue);}

    @Override
    public DXFSHVXYZModel setY(Double lfValue) {return (DXFSHVXYZModel) super.setY(lfValue);}

    @Override
    public DXFSHVXYZModel setZ(Double lfValue) {return (DXFSHVXYZModel) super.setZ(lfValue);}
}
