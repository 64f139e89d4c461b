/*
 * Holds five values fixed at construction: a radius in whole kilometres, a latitude, a longitude,
 * an entities-per-page count and a page number. There are no getters or setters, so toString,
 * which prints them as brace-delimited key:value pairs, is the only member that reads them after
 * construction.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.PuntiFiduciali;

public class PFModel
{
    @Override
    public String toString()
    {
        return "{EmanationRadiusInKilometers:" + EmanationRadiusInKilometers + ", EmanationLatitude:" + EmanationLatitude + ", EmanationLongitude:" + EmanationLongitude + ", EntitiesPerPage:" + EntitiesPerPage + ", PageNumber:" + PageNumber + "}";
    }

    public PFModel(
        int emanationRadiusInKilometers,
        double emanationLatitude,
        double emanationLongitude,
        int entitiesPerPage,
        int pageNumber)
    {
        EmanationRadiusInKilometers = emanationRadiusInKilometers;
        EmanationLatitude = emanationLatitude;
        EmanationLongitude = emanationLongitude;
        EntitiesPerPage = entitiesPerPage;
        PageNumber = pageNumber;
    }

    private int EmanationRadiusInKilometers;
    private double EmanationLatitude;
    private double EmanationLongitude;

    private int EntitiesPerPage;
    private int PageNumber;
}
