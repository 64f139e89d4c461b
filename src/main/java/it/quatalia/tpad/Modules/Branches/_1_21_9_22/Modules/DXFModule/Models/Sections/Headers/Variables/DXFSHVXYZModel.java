/*
 * Header variable holding a 3D point: it reuses the 2D output and appends group code 30 with the Z
 * value, narrowing the setter return types for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

public class DXFSHVXYZModel extends DXFSHVXYModel {

    //region LOG

    @NonNull
    @Override
    public String toString() {
        // Appending after super keeps the order 10, 20, 30 as the parent writes X and Y first.
        return super.toString() + "30\n" + getZ() + "\n";
    }

    //endregion LOG

    //region FLAGS

    @Override
    public DXFSHVXYZModel setX(Double value) {
        // The cast holds because the parent setter returns this, which is always a DXFSHVXYZModel
        // here.
        return (DXFSHVXYZModel)super.setX(value);
    }

    @Override
    public DXFSHVXYZModel setY(Double value) {
        return (DXFSHVXYZModel)super.setY(value);
    }

    @Override
    public DXFSHVXYZModel setZ(Double value) {
        return (DXFSHVXYZModel)super.setZ(value);
    }

    //endregion FLAGS

    //region CTOR

    public DXFSHVXYZModel(String name) {
        super(name);
    }

    //endregion CTOR
}
