/*
 * Nine plain constants, UNKNOWN first at ordinal zero, with no behaviour.
 */
package it.quatalia.tpad.Modules.Root.Enums.Maps.Cadastre;

public enum EMCDetailType {

    UNKNOWN,
    PROVINCES,
    SHEETS,
    STREETS,
    WATERS,
    PARTICLES,
    BUILDINGS,
    DRESSES,
    TRUST_POINTS,
    ;

}
