/*
 * Catalogues the radio options the app knows: output protocols, receiver brands and receiver
 * models, each an enum paired with a HashMap of display labels. Protocols and models are rebuilt
 * either from a stored integer, taken as a position in declared order, or from the exact constant
 * name. Both paths fall back to UNKNOWN. Brands offer only getAll. No map holds UNKNOWN, so get
 * returns null for it.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.util.HashMap;

public class DRadio {

    /**
     * Declaration order is the integer encoding read by parse(Integer), so 2 decodes to LLH.
     * Inserting or reordering constants changes what stored values mean.
     */
    public enum EProtocol {
        UNKNOWN,
        NMEA,
        LLH,
        XYZ;
        /**
         * Cached once, since each values() call returns a new copy of the array.
         */
        public static final EProtocol[] allValues = EProtocol.values();

        /**
         * Built by hand in declaration order, so a constant added to the enum but not here is
         * missing from this list.
         */
        public static EProtocol[] getAll() {
            return new EProtocol[]{
                    UNKNOWN,
                    NMEA,
                    LLH,
                    XYZ
            };
        }

        /**
         * When isValidIndex accepts val, the constant at that position is returned (for example 1
         * gives NMEA); otherwise the result is UNKNOWN.
         */
        public static EProtocol parse(Integer val) {
            return (ArrayUtils.isValidIndex(allValues, val)) ? allValues[val] : UNKNOWN;
        }

        /**
         * valueOf matches the exact, case-sensitive name, so "NMEA" gives NMEA while "nmea" throws
         * IllegalArgumentException, which is caught here and becomes UNKNOWN. Input that
         * isNullOrEmpty flags skips valueOf and stays UNKNOWN.
         */
        public static EProtocol parse(String val) {
            EProtocol protocol = UNKNOWN;
            try {
                if (!StringUtils.isNullOrEmpty(val)) {
                    protocol = EProtocol.valueOf(val);
                }
            } catch (Exception e) {
                protocol = UNKNOWN;
            }
            return protocol;
        }
    }

    /**
     * Only NMEA has a label, so get returns null for LLH and XYZ.
     */
    public static final HashMap<EProtocol, String> ProtocolsMap = new HashMap<EProtocol, String>() {{
        put(EProtocol.NMEA, "NMEA");
    }};

    //<editor-fold desc="=== Brands ===">
    public enum EBrand {
        UNKNOWN,
        EMLID,
        GEOMAX,
        KOLIDA,
        STONEX,
        TERSUS,
        NOVATEL,
        PENTAX,
        GINTEC,
        GEOSAT,
        GEODETIC,
        GEOPOS,
        ACNOVO,
        PREXISO,
        HEMISPHERE,
        SUNNAV,
        GENERIC;

        /**
         * Returns the constants in declaration order with UNKNOWN first. Unlike the other enums
         * here, EBrand has no parse methods.
         */
        public static EBrand[] getAll() {
            return new EBrand[]{
                    UNKNOWN,
                    EMLID,
                    GEOMAX,
                    KOLIDA,
                    STONEX,
                    TERSUS,
                    NOVATEL,
                    PENTAX,
                    GINTEC,
                    GEOSAT,
                    GEODETIC,
                    GEOPOS,
                    ACNOVO,
                    PREXISO,
                    HEMISPHERE,
                    SUNNAV,
                    GENERIC};
        }
    }

    /**
     * Every brand except UNKNOWN gets a label. The put order differs from the declaration (STONEX
     * before KOLIDA) without effect, since HashMap lookups don't depend on it.
     */
    public static final HashMap<EBrand, String> BrandsMap = new HashMap<EBrand, String>() {{
        put(EBrand.EMLID, "Emlid");
        put(EBrand.GEOMAX, "GeoMax");
        put(EBrand.STONEX, "Stonex");
        put(EBrand.KOLIDA, "Kolida");
        put(EBrand.TERSUS, "Tersus");
        put(EBrand.NOVATEL, "Novatel");
        put(EBrand.PENTAX, "Pentax");
        put(EBrand.GINTEC, "Gintec");
        put(EBrand.GEOSAT, "Geosat");
        put(EBrand.GEODETIC, "Geodetic");
        put(EBrand.GEOPOS, "Geopos");
        put(EBrand.ACNOVO, "Acnovo");
        put(EBrand.PREXISO, "Prexiso");
        put(EBrand.HEMISPHERE, "Hemisphere");
        put(EBrand.SUNNAV, "SunNav");
        put(EBrand.GENERIC, "Generico");
    }};
    //</editor-fold>

    //<editor-fold desc="=== Models ===">
    public enum EModel {
        /**
         * UNKNOWN sits at index 0, so parse(0) returns it. Every other model's stored integer is
         * its offset here: GEOMAX__ZENITH_10_20 is 1, and the 30 constants end with GENERIC at 29.
         */
        UNKNOWN,
        //==== Geomax
        GEOMAX__ZENITH_10_20,
        GEOMAX__ZENITH_35_35_PRO,
        //==== Pentax
        PENTAX__G6,
        //==== Gintec
        GINTEC__G9,
        //==== Geosat
        GEOSAT__ZEUS,
        //==== Geodetic
        GEODETIC__GS1,
        //==== Geopos
        GEOPOS__G9,
        //==== Acnovo
        ACNOVO__GX9,
        //==== Prexiso
        PREXISO__G4,
        PREXISO__G5,
        //==== Kolida
        KOLIDA__S680,
        KOLIDA__K96T,
        //==== Stonex
        STONEX__S8,
        STONEX__S9,
        STONEX__S10,
        /**
         * Codes follow this order, not the model numbers: S990A is 16 and S980 is 17, so swapping
         * them would change how stored integers decode.
         */
        STONEX__S990A,
        STONEX__S980,
        //==== Emlid
        EMLID__REACH_RS_PLUS,
        EMLID__REACH_RS2,
        //==== Oscar
        TERSUS__OSCAR,
        //==== Leica
        LEICA__GENERIC1,
        LEICA__GENERIC2,
        LEICA__GENERIC3,
        LEICA__GENERIC4,
        //==== Hemisphere
        HEMISPHERE__GPS_S321,
        HEMISPHERE__GPS_C321,
        //==== SunNav
        SUNNAV__G9,
        //==== Generic
        NOVATEL,
        GENERIC;

        public static final EModel[] allValues = EModel.values();

        /**
         * Hand-kept copy of the 30 constants in declaration order; a new model must be added both
         * to the enum and here to appear in this list.
         */
        public static EModel[] getAll() {
            return new EModel[]{
                    UNKNOWN,
                    //==== Geomax
                    GEOMAX__ZENITH_10_20,
                    GEOMAX__ZENITH_35_35_PRO,
                    //==== Pentax
                    PENTAX__G6,
                    //==== Gintec
                    GINTEC__G9,
                    //==== Geosat
                    GEOSAT__ZEUS,
                    //==== Geodetic
                    GEODETIC__GS1,
                    //==== Geopos
                    GEOPOS__G9,
                    //==== Acnovo
                    ACNOVO__GX9,
                    //==== Prexiso
                    PREXISO__G4,
                    PREXISO__G5,
                    //==== Kolida
                    KOLIDA__S680,
                    KOLIDA__K96T,
                    //==== Stonex
                    STONEX__S8,
                    STONEX__S9,
                    STONEX__S10,
                    STONEX__S990A,
                    STONEX__S980,
                    //==== Emlid
                    EMLID__REACH_RS_PLUS,
                    EMLID__REACH_RS2,
                    //==== Oscar
                    TERSUS__OSCAR,
                    //==== Leica
                    LEICA__GENERIC1,
                    LEICA__GENERIC2,
                    LEICA__GENERIC3,
                    LEICA__GENERIC4,
                    //==== Hemisphere
                    HEMISPHERE__GPS_S321,
                    HEMISPHERE__GPS_C321,
                    //==== SunNav
                    SUNNAV__G9,
                    //==== Generic
                    NOVATEL,
                    GENERIC};
        }

        /**
         * For example, 14 gives STONEX__S9. A rejected index also gives UNKNOWN, so callers can't
         * tell it apart from a stored 0.
         */
        public static EModel parse(Integer val) {
            return (ArrayUtils.isValidIndex(allValues, val)) ? allValues[val] : UNKNOWN;
        }

        /**
         * Expects a constant name such as "STONEX__S9", not a label like
         * "S9/S9i/S9+/S9III/S9III+". A label makes valueOf throw, and the catch turns that into
         * UNKNOWN.
         */
        public static EModel parse(String val) {
            EModel model = UNKNOWN;
            try {
                if (!StringUtils.isNullOrEmpty(val)) {
                    model = EModel.valueOf(val);
                }
            } catch (Exception e) {
                model = UNKNOWN;
            }
            return model;
        }
    }

    /**
     * Labels repeat across brands: GINTEC__G9, GEOPOS__G9 and SUNNAV__G9 all map to "G9", so a
     * label alone doesn't identify a model. UNKNOWN has no entry.
     */
    public static final HashMap<EModel, String> ModelsMap = new HashMap<EModel, String>() {{
        put(EModel.GEOMAX__ZENITH_10_20, "Zenith 10/20");
        put(EModel.GEOMAX__ZENITH_35_35_PRO, "Zenith 35/35 PRO");
        put(EModel.PENTAX__G6, "G6");
        put(EModel.GINTEC__G9, "G9");
        put(EModel.GEOSAT__ZEUS, "Zeus");
        put(EModel.GEODETIC__GS1, "GS1");
        put(EModel.GEOPOS__G9, "G9");
        put(EModel.ACNOVO__GX9, "GX9");
        put(EModel.PREXISO__G4, "G4");
        put(EModel.PREXISO__G5, "G5");
        put(EModel.KOLIDA__S680, "S680");
        put(EModel.KOLIDA__K96T, "K96-T");
        put(EModel.STONEX__S8, "S8/S8+");
        put(EModel.STONEX__S9, "S9/S9i/S9+/S9III/S9III+");
        put(EModel.STONEX__S10, "S10");
        put(EModel.STONEX__S980, "S980");
        put(EModel.STONEX__S990A, "S990A");
        put(EModel.EMLID__REACH_RS_PLUS, "Reach RS+");
        put(EModel.EMLID__REACH_RS2, "Reach RS2");
        put(EModel.TERSUS__OSCAR, "Oscar");
        put(EModel.LEICA__GENERIC1, "Generica1");
        put(EModel.LEICA__GENERIC2, "Generica2");
        put(EModel.LEICA__GENERIC3, "Generica3");
        put(EModel.LEICA__GENERIC4, "Generica4");
        put(EModel.NOVATEL, "Novatel Generico");
        put(EModel.HEMISPHERE__GPS_S321, "S321");
        put(EModel.HEMISPHERE__GPS_C321, "C321");
        put(EModel.SUNNAV__G9, "G9");
        put(EModel.GENERIC, "Generico");
    }};
    //</editor-fold>
}
