/*
 * Planar Cartesian system kinds (UTM or LOCAL), decoded from ordinals or names, with UNKNOWN
 * returned for any input that fails to match.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum ERSPCartesian {
    UNKNOWN,
    UTM,
    LOCAL,
    ;

    public static final ERSPCartesian[] valueArray = ERSPCartesian.values();

    public static ERSPCartesian[] allValues(){
        return new ERSPCartesian[]{
                UNKNOWN,
                UTM,
                LOCAL,
        };
    }

    /**
     * parse(1) yields UTM; because the argument is the ordinal, reordering the constants changes
     * what stored positions decode to.
     */
    public static ERSPCartesian parse(Integer position){
        ERSPCartesian[] values = valueArray;
        return (ArrayUtils.isValidIndex(values, position))
                ? values[position]
                : UNKNOWN
                ;
    }
    /**
     * parse("LOCAL") gives LOCAL, while "Local", "" and null all end as UNKNOWN, since any
     * exception from valueOf is caught.
     */
    public static ERSPCartesian parse(String name){
        if(!StringUtils.isNullOrEmpty(name)){
            try{
                return valueOf(name);
            } catch (Exception ignore){}
        }

        return UNKNOWN;
    }
}
