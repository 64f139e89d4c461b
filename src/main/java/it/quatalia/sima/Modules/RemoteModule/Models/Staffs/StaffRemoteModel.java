/*
 * Represents a staff member as exchanged with the remote side: identity, contact and note fields,
 * an optional image, a role reference, and optional geographic and Cartesian positions. The
 * position getters wrap the raw nullable coordinates into the CAD point models, and getFullName
 * joins the name parts. Each instance takes a transient ID from gsArk when it is created.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Staffs;

import androidx.annotation.Nullable;

import it.quatalia.gsark.gsArk;
import it.quatalia.sima.Modules.RemoteModule.Models.Attachments.AttachmentRemoteModel;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

public class StaffRemoteModel extends ARemoteModel implements IModel {

    @Nullable
    public Integer ImageID;

    @Nullable
    public AttachmentRemoteModel Image;

    @Nullable
    public Integer RoleID;


    @Nullable
    public String FirstName;
    @Nullable
    public String LastName;

    @Nullable
    public String Mail;
    @Nullable
    public String MobilePhone;

    @Nullable
    public String Note;

    @Nullable
    public Double GeographicPointLatitude;
    @Nullable
    public Double GeographicPointLongitude;
    @Nullable
    public Double GeographicPointAltitude;

    /**
     * True only when latitude, longitude and altitude are all set; callers can test it before
     * asking for the geographic point.
     */
    public boolean isGeographicPointWhole(){
        return GeographicPointLatitude != null && GeographicPointLongitude != null && GeographicPointAltitude != null;
    }

    /**
     * Builds a new point from the current fields on every call. It does not check
     * isGeographicPointWhole, so the fields reach the setters exactly as they are.
     */
    public PointGgrModel getGeographicPointAsPointGgrModel(){
        PointGgrModel lo_Point = new PointGgrModel()
                .setLatitude(new DDAngleModel().setDecimalDegrees(GeographicPointLatitude))
                .setLongitude(new DDAngleModel().setDecimalDegrees(GeographicPointLongitude))
                .setAltitude(GeographicPointAltitude);

        return lo_Point;
    }

    @Nullable
    public Double CartesianPointX;
    @Nullable
    public Double CartesianPointY;
    @Nullable
    public Double CartesianPointZ;

    @Nullable
    public Double CartesianFuse;

    /**
     * Likewise builds a fresh point from X, Y and Z without checking them first. CartesianFuse is
     * not carried into the result.
     */
    public PointGmtModel getCartesianPointAsPointGmtModel(){
        PointGmtModel lo_Point = new PointGmtModel()
                .setX(CartesianPointX)
                .setY(CartesianPointY)
                .setZ(CartesianPointZ);

        return lo_Point;
    }

    /**
     * Assigned once at construction and never reassigned here, so an instance reports the same
     * transient ID for its whole life.
     */
    private Integer _iTransientID = gsArk.newTransientID();
    @Override
    public int getTransientID() {
        return this._iTransientID;
    }

    /**
     * Returns null when both parts are null and the one present part when only one is set;
     * otherwise it joins them with a space, so "X" and "Y" give "X Y". Empty strings are not
     * treated as missing.
     */
    public String getFullName(){
        String lo_Return;

        if(this.FirstName == null && this.LastName == null){
            lo_Return = null;

        }else if(this.FirstName == null){
            lo_Return = this.LastName;

        }else if(this.LastName == null){
            lo_Return = this.FirstName;

        }else{
            lo_Return = this.FirstName + " " + this.LastName;
        }

        return lo_Return;
    }
}
