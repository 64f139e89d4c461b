/*
 * Holds a multi-polygon as a type string plus coordinates nested four array levels deep.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Geometries.Polygons;

public class GMultiPolygonRemoteModel {
    public String type;
    public double[][][][] coordinates;
}
