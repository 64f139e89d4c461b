/*
 * Carries the parameters of one paged search around a point: a radius in kilometres, a centre
 * latitude and longitude, a page size and a page number. The values are fixed by the constructor,
 * since the class declares no getters or setters, and toString is the only method that writes them
 * out.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.PuntiFiduciali;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public class PFModel {

    private int EmanationRadiusInKilometers;
    private double EmanationLatitude;
    private double EmanationLongitude;
    private int EntitiesPerPage;
    private int PageNumber;

    public PFModel(int EmanationRadiusInKilometers, double EmanationLatitude, double EmanationLongitude, int EntitiesPerPage, int PageNumber) {
        this.EmanationRadiusInKilometers = EmanationRadiusInKilometers;
        this.EmanationLatitude = EmanationLatitude;
        this.EmanationLongitude = EmanationLongitude;
        this.EntitiesPerPage = EntitiesPerPage;
        this.PageNumber = PageNumber;
    }

    @NonNull
    @Override
    public String toString() {
        // Produces brace-wrapped key:value text with unquoted keys in field order, for example
        // {EmanationRadiusInKilometers:5, EmanationLatitude:45.1, EmanationLongitude:9.2,
        // EntitiesPerPage:20, PageNumber:1}.
        return "{" +
                "EmanationRadiusInKilometers:" + EmanationRadiusInKilometers +
                ", EmanationLatitude:" + EmanationLatitude +
                ", EmanationLongitude:" + EmanationLongitude + "" +
                ", EntitiesPerPage:" + EntitiesPerPage + "" +
                ", PageNumber:" + PageNumber + "" +
                '}';
    }
}
