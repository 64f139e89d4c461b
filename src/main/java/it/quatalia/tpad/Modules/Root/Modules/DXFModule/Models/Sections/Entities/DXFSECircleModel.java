/*
 * Writes a circle as a DXF CIRCLE entity, reading the center and radius from the wrapped
 * CircleGmtModel at the moment toString runs.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class DXFSECircleModel extends ADXFSEntityModel<DXFSECircleModel> {
    
    //Attributi
    private CircleGmtModel _oCircle3DGmt = new CircleGmtModel();
    
    public DXFSECircleModel() {
        super();
    }
    
    @Override
    @NonNull
    public String toString() {
        // The center goes in groups 10/20/30 and the radius in group 40, after the inherited
        // common fields and the AcDbCircle marker.
        PointGmtModel p = this._oCircle3DGmt.getCenterPoint();
        return "0\nCIRCLE\n" + super.toString() + "100\nAcDbCircle\n10\n" + p.getX() + "\n20\n" + p.getY() + "\n30\n" + p.getZ() + "\n40\n" + this._oCircle3DGmt.getRadius() + "\n";
    }
    
    //Geters&Setters
    public PointGmtModel getCenterPoint() {
        return _oCircle3DGmt.getCenterPoint();
    }
    
    public double getRadius() {
        return _oCircle3DGmt.getRadius();
    }
    
    /**
     * Delegates to the wrapped circle; this class has no setter for the center, which is reached
     * only through getCenterPoint.
     */
    public DXFSECircleModel setRadius(Double pRadius) {
        _oCircle3DGmt.setRadius(pRadius);
        return this;
    }
    
}
