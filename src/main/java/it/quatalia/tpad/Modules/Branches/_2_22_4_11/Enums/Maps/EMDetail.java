/*
 * Lists map detail options; getAll returns a newly built array of its three constants in
 * declaration order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Maps;

public enum EMDetail {

    UNKNOWN,
    TRAFFIC,
    _3D_BUILDINGS;

    public static EMDetail[] getAll() {
        return new EMDetail[] {
                UNKNOWN,
                TRAFFIC,
                _3D_BUILDINGS
        };
    }

}
