/*
 * Holds geometry strings in one public array field, GEOMETRIA, with no checks.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Geometries.Polygons;

public class GeometriesRemoteModel {
    public String[] GEOMETRIA;
}
