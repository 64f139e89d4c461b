/*
 * Coordinate transformation kinds, where NONE is a real choice distinct from the UNKNOWN fallback
 * that both parse overloads return on unmatched input.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Transformations;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum ERSTransformation {
    UNKNOWN,
    NONE,
    ROTO_TRASLATION,
    ;

    public static final ERSTransformation[] valueArray = ERSTransformation.values();

    public static ERSTransformation[] allValues(){
        return new ERSTransformation[]{
                UNKNOWN,
                NONE,
                ROTO_TRASLATION,
        };
    }

    /**
     * Decodes an ordinal, so parse(2) gives ROTO_TRASLATION; an index that ArrayUtils.isValidIndex
     * refuses gives UNKNOWN rather than an exception.
     */
    public static ERSTransformation parse(Integer position){
        ERSTransformation[] values = valueArray;
        return (ArrayUtils.isValidIndex(values, position))
                ? values[position]
                : UNKNOWN
                ;
    }
    /**
     * Any exception from valueOf, such as one for a lowercase or unknown name, is swallowed, so
     * the caller always receives a constant.
     */
    public static ERSTransformation parse(String name){
        if(!StringUtils.isNullOrEmpty(name)){
            try{
                return valueOf(name);
            } catch (Exception ignore){}
        }

        return UNKNOWN;
    }
}
