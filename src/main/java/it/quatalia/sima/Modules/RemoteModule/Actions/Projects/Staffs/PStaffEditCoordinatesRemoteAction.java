/*
 * Mirrors the plant coordinate action but is keyed by a project ID and a staff ID instead of a
 * single ID; every field is boxed and nullable.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Staffs;

public class PStaffEditCoordinatesRemoteAction
{
    public Double CartesianFuse;
    public Double CartesianPointX;
    public Double CartesianPointY;
    public Double CartesianPointZ;
    public Double GeographicPointAltitude;
    public Double GeographicPointLatitude;
    public Double GeographicPointLongitude;
    public Integer ProjectID;
    public Integer StaffID;
}
