/*
 * Extends the two-dimensional point variable with its Z coordinate: it writes group code 30 after
 * the 10 and 20 lines and narrows the setter return types.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

/**
 * Class to define Variable with values in $point form
 */

public class DXFSHVXYZModel extends DXFSHVXYModel {

    public DXFSHVXYZModel(String sName) {
        super(sName);
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() +
                "30\n" +
                this.getZ() +
                "\n";
    }

    @Override
    public DXFSHVXYZModel setX(Double x) {
        // The cast always succeeds because the parent setter returns this, which is this subclass,
        // so chained calls keep the three-dimensional type.
        return (DXFSHVXYZModel) super.setX(x);
    }

    @Override
    public DXFSHVXYZModel setY(Double y) {
        return (DXFSHVXYZModel) super.setY(y);
    }

    @Override
    public DXFSHVXYZModel setZ(Double z) {
        return (DXFSHVXYZModel) super.setZ(z);
    }
}
