/*
 * A plant ID plus a Cartesian point with its fuse and a geographic latitude, longitude and
 * altitude, each boxed so any may be left null.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants;

public class PPlantEditCoordinatesRemoteAction
{
    public Double CartesianFuse;
    public Double CartesianPointX;
    public Double CartesianPointY;
    public Double CartesianPointZ;
    public Double GeographicPointAltitude;
    public Double GeographicPointLatitude;
    public Double GeographicPointLongitude;
    public Integer ID;
}
