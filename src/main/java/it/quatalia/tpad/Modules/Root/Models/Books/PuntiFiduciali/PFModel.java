package it.quatalia.tpad.Modules.Root.Models.Books.PuntiFiduciali;

/**
 * Punti fiduciali model class.
 */
public class PFModel {

    /**
     * Raggio di emanazione in Km.
     */
    private int EmanationRadiusInKilometers;

    /**
     * Latitudine dell'area di ricerca in WGS84.
     */
    private double EmanationLatitude;

    /**
     * Longitudine dell'area di ricerca in WGS84.
     */
    private double EmanationLongitude;

    /**
     * Numero di entità per pagina.
     */
    private int EntitiesPerPage;
    private int PageNumber;

    /**
     * Values are stored as given: there is no check on the radius, page size or page number for
     * zero or negative values, and none on the coordinate ranges. Latitude comes before longitude
     * here, the opposite of PFDataModel's constructor.
     */
    public PFModel(int emanationRadiusInKilometers, double emanationLatitude, double emanationLongitude, int entitiesPerPage, int pageNumber) {
        EmanationRadiusInKilometers = emanationRadiusInKilometers;
        EmanationLatitude = emanationLatitude;
        EmanationLongitude = emanationLongitude;
        EntitiesPerPage = entitiesPerPage;
        PageNumber = pageNumber;
    }

    @Override
    public String toString() {
        return "{" +
                "EmanationRadiusInKilometers:" + EmanationRadiusInKilometers +
                ", EmanationLatitude:" + EmanationLatitude +
                ", EmanationLongitude:" + EmanationLongitude +
                ", EntitiesPerPage:" + EntitiesPerPage +
                ", PageNumber:" + PageNumber +
                '}';
    }


}
