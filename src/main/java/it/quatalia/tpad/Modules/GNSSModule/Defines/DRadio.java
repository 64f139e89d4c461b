/*
 * Catalogs GNSS receiver brands, models and output protocols, each with a display label. Three
 * static maps give the label for each enum constant. UNKNOWN in every enum and LLH and XYZ in
 * EProtocol have no entry, so a lookup for them returns null. EModel and EProtocol each have parse
 * overloads that restore a constant from its ordinal or its exact name and return UNKNOWN on any
 * miss. A stored value therefore restores the same constant only while declaration order and names
 * stay unchanged.
 */
package it.quatalia.tpad.Modules.GNSSModule.Defines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;

import java.util.HashMap;

public class DRadio
{
    /**
     * Only NMEA has a label; a lookup for LLH, XYZ or UNKNOWN returns null.
     */
    public static final HashMap<EProtocol, String> ProtocolsMap = new HashMap<EProtocol, String>() {{
        put(EProtocol.NMEA, "NMEA");
    }};
    public static final HashMap<EBrand, String> BrandsMap = new HashMap<EBrand, String>() {{
        put(EBrand.EMLID, "Emlid");
        put(EBrand.FJDYNAMICS, "FJDynamics");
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
        put(EBrand.GENERIC, Application.String.GENERIC);
    }};
    /**
     * Labels are not unique: GINTEC__G9, GEOPOS__G9 and SUNNAV__G9 all map to "G9", so a model
     * label alone cannot identify the constant and is read together with the brand label.
     */
    public static final HashMap<EModel, String> ModelsMap = new HashMap<EModel, String>() {{
        put(EModel.GEOMAX__ZENITH_10_20, "Zenith 10/20");
        put(EModel.GEOMAX__ZENITH_35_35_PRO, "Zenith 35/35 PRO");
        put(EModel.GEOMAX__ZGP800A, "ZGP800A");
        put(EModel.PENTAX__G6, "G6");
        put(EModel.GINTEC__G9, "G9");
        put(EModel.GEOSAT__ZEUS, "Zeus");
        put(EModel.GEODETIC__GS1, "GS1");
        put(EModel.GEOPOS__G9, "G9");
        put(EModel.ACNOVO__GX9, "GX9");
        put(EModel.PREXISO__G4, "G4");
        put(EModel.PREXISO__G5, "G5");
        put(EModel.KOLIDA__S680, "S680");
        put(EModel.KOLIDA__K5, "K5/K5 IMU");
        put(EModel.KOLIDA__K96T, "K96-T");
        put(EModel.KOLIDA__GENERIC, Application.String.GENERIC);
        put(EModel.KOLIDA__GENERIC_INERTIAL, "IMU generico");
        put(EModel.KOLIDA__GENERIC_PSIC, "PSIC generico");
        put(EModel.STONEX__S8, "S8/S8+");
        put(EModel.STONEX__S9, "S9/S9i/S9+/S9III/S9III+");
        put(EModel.STONEX__S10, "S10");
        put(EModel.STONEX__S980, "S980");
        put(EModel.STONEX__S990A, "S990A");
        put(EModel.EMLID__REACH_RS_PLUS, "Reach RS+");
        put(EModel.EMLID__REACH_RS2, "Reach RS2");
        put(EModel.EMLID__REACH_M2, "Reach M2");
        put(EModel.EMLID__REACH_RS3, "Reach RS3");
        put(EModel.EMLID__REACH_RX, "Reach RX");
        put(EModel.EMLID__REACH_RS4, "Reach RS4");
        put(EModel.EMLID__REACH_RS4_PRO, "Reach RS4 Pro");
        put(EModel.EMLID__REACH_RX2, "Reach RX2");
        put(EModel.FJDYNAMICS__TRION_V4E, "Trion V4E");
        put(EModel.FJDYNAMICS__TRION_V4E_PRO, "Trion V4E Pro");
        put(EModel.TERSUS__OSCAR, "Oscar");
        put(EModel.LEICA__GENERIC1, "Generica1");
        put(EModel.LEICA__GENERIC2, "Generica2");
        put(EModel.LEICA__GENERIC3, "Generica3");
        put(EModel.LEICA__GENERIC4, "Generica4");
        put(EModel.NOVATEL, "Novatel Generico");
        put(EModel.HEMISPHERE__GPS_S321, "S321");
        put(EModel.HEMISPHERE__GPS_C321, "C321");
        put(EModel.SUNNAV__G9, "G9");
        put(EModel.GENERIC, Application.String.GENERIC);
    }};

    public enum EBrand {
        UNKNOWN,
        EMLID,
        FJDYNAMICS,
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

        GENERIC
    }

    /**
     * parse(Integer) depends on this declaration order, not on the order in ModelsMap: here
     * STONEX__S990A comes before STONEX__S980 and KOLIDA__GENERIC comes after the two other Kolida
     * generics.
     */
    public enum EModel {
        UNKNOWN,
        GEOMAX__ZENITH_10_20,
        GEOMAX__ZENITH_35_35_PRO,
        GEOMAX__ZGP800A,
        PENTAX__G6,
        GINTEC__G9,
        GEOSAT__ZEUS,
        GEODETIC__GS1,
        GEOPOS__G9,
        ACNOVO__GX9,
        PREXISO__G4,
        PREXISO__G5,
        KOLIDA__S680,
        KOLIDA__K5,
        KOLIDA__K96T,
        KOLIDA__GENERIC_INERTIAL,
        KOLIDA__GENERIC_PSIC,
        KOLIDA__GENERIC,
        STONEX__S8,
        STONEX__S9,
        STONEX__S10,
        STONEX__S990A,
        STONEX__S980,
        EMLID__REACH_RS_PLUS,
        EMLID__REACH_RS2,
        EMLID__REACH_M2,
        EMLID__REACH_RX,
        EMLID__REACH_RS3,
        EMLID__REACH_RS4,
        EMLID__REACH_RS4_PRO,
        EMLID__REACH_RX2,
        FJDYNAMICS__TRION_V4E,
        FJDYNAMICS__TRION_V4E_PRO,
        TERSUS__OSCAR,
        LEICA__GENERIC1,
        LEICA__GENERIC2,
        LEICA__GENERIC3,
        LEICA__GENERIC4,
        HEMISPHERE__GPS_S321,
        HEMISPHERE__GPS_C321,
        SUNNAV__G9,
        NOVATEL,

        GENERIC;

        /**
         * values() builds a new array on each call, so it is read once here and shared by parse.
         */
        public static final EModel[] ALL = values();

        /**
         * With 43 constants the valid indexes run from 0 (UNKNOWN) through 1
         * (GEOMAX__ZENITH_10_20) up to 42 (GENERIC). Any index that ArrayUtils.isValidIndex
         * rejects, such as 43, gives UNKNOWN. Adding a constant before GENERIC shifts GENERIC to
         * 43, so stored ordinals would restore different models.
         */
        public static EModel parse(Integer idx) {
            if(ArrayUtils.isValidIndex(ALL, idx)) {
                return ALL[idx];
            }
            // Default
            return UNKNOWN;
        }

        public static EModel parse(@Nullable String val) {
            // Check parameter
            if(StringUtils.isNullOrEmpty(val)) {
                return UNKNOWN;
            }

            // Try parse
            try{
                // Only the exact constant name matches: "EMLID__REACH_RS2" parses, but the label
                // "Reach RS2" or a lowercase name throws IllegalArgumentException, which is caught
                // and gives UNKNOWN.
                return EModel.valueOf(val);
            }catch (Exception ex) {
                // Nothing to do
            }

            // Default
            return UNKNOWN;
        }
    }

    public enum EProtocol {
        UNKNOWN,
        NMEA,
        LLH,
        XYZ;

        public static final EProtocol[] ALL = values();

        /**
         * Indexes are 0 UNKNOWN, 1 NMEA, 2 LLH and 3 XYZ, so parse(2) gives LLH and any index
         * outside that range gives UNKNOWN.
         */
        public static EProtocol parse(Integer idx) {
            if(ArrayUtils.isValidIndex(ALL, idx)) {
                return ALL[idx];
            }
            // Default
            return UNKNOWN;
        }

        public static EProtocol parse(@Nullable String val) {
            // Check parameter
            if(StringUtils.isNullOrEmpty(val)) {
                return UNKNOWN;
            }

            // Try parse
            try{
                // The match is case-sensitive, so "nmea" throws inside valueOf and ends as
                // UNKNOWN, while "NMEA" gives NMEA.
                return EProtocol.valueOf(val);
            }catch (Exception ex) {
                // Nothing to do
            }

            // Default
            return UNKNOWN;
        }
    }
}
