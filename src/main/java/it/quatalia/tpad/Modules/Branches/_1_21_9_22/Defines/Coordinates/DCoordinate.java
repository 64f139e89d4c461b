package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Coordinates;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;

import java.util.HashMap;

/**
 * Struct for a coordinate grouping
 */
public class DCoordinate {

    public enum EType{
        
        UNKNOWN,//IMPORTANT: ALWAYS KEEP THIS FIRST (ALSO PARSER WILL VALUE IT LIKE DEFAULT VALUE)
        GEOGRAPHIC,
        GEOCENTRIC,
        CARTESIAN;

        /**
         * Returns a new array, while VALUES is one shared array that parse(Integer) reads. Writing
         * into VALUES would change what parse returns.
         */
        public static EType[] allValues() {

            return new EType[]{

                    UNKNOWN,
                    GEOGRAPHIC,
                    GEOCENTRIC,
                    CARTESIAN

            };//Values close

        }//Method close

        //Costants ---------------------------------------------------------------------------------

        public static final EType[] VALUES = EType.values();

        //Methods (Parser) -------------------------------------------------------------------------

        public static EType parse(Integer mValue) {

            // Numbers map back to constants by ordinal, so reordering or inserting constants
            // changes what stored numbers mean. For example, 3 gives CARTESIAN and 7 gives
            // UNKNOWN.
            final EType[] __VALUES = VALUES;
            return (ArrayUtils.isValidIndex(__VALUES,mValue)) ?
                    (__VALUES[mValue]) :
                    (EType.UNKNOWN);

        }//Method close

        /**
         * Matching is exact and case-sensitive: "CARTESIAN" parses, "cartesian" gives UNKNOWN.
         * Null or empty input also gives UNKNOWN, without throwing.
         */
        public static EType parse(String mValue) {

            if(!(StringUtils.isNullOrEmpty(mValue))) {
                try {
                    return EType.valueOf(mValue);
                } catch (Exception ex) {
                    return EType.UNKNOWN;
                }//Close try/catch
            }//Close if

            return EType.UNKNOWN;

        }//Method close

    }//Enum close

    //Constants (Types Map) ------------------------------------------------------------------------

    public static final HashMap<EType, String> TypesMap = new HashMap<EType,String>(){{
        // UNKNOWN has no entry, so TypesMap.get(EType.UNKNOWN) returns null.
        put(EType.GEOGRAPHIC, Application.String.DCOORDINATE_GEOGRAFICHE_COORDINATE);
        put(EType.GEOCENTRIC, Application.String.DCOORDINATE_GEOCENTRICHE_COORDINATE);
        put(EType.CARTESIAN, Application.String.DCOORDINATE_CARTESIANE_COORDINATE);
    }};//Constant close
    
}//Class close
