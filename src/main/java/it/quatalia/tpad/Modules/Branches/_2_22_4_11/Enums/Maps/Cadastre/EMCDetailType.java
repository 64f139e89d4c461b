/*
 * Lists cadastre map detail kinds with UNKNOWN first; getAll builds a new array of all nine
 * constants in declaration order on each call, so a caller may change its copy without affecting
 * others.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Maps.Cadastre;

public enum EMCDetailType {

    UNKNOWN,
    PROVINCES,
    SHEETS,
    STREETS,
    WATERS,
    PARTICLES,
    BUILDINGS,
    DRESSES,
    TRUST_POINTS;

    public static EMCDetailType[] getAll() {
        return new EMCDetailType[] {
                UNKNOWN,
                PROVINCES,
                SHEETS,
                STREETS,
                WATERS,
                PARTICLES,
                BUILDINGS,
                DRESSES,
                TRUST_POINTS,
        };
    }

}
