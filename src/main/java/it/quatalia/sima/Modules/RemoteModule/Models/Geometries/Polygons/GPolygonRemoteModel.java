/*
 * Holds a polygon as a type string plus coordinates nested three array levels deep.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Geometries.Polygons;

public class GPolygonRemoteModel {
    public String type;
    public double[][][] coordinates;
}
