/*
 * Pairs each rover type with its display text: Unknown shows "Sconosciuto" and the other three
 * show their own names. Unlike the sibling enums, this EType offers no parsing.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines;

import java.util.HashMap;

public abstract class DRover {
    public static final HashMap<EType, String> TypesMap = new HashMap<EType, String>() {{
        put(EType.Unknown, "Sconosciuto");
        put(EType.L1, "L1");
        put(EType.L2, "L2");
        put(EType.L5, "L5");
    }};

    public enum EType {
        Unknown,
        L1,
        L2,
        L5;

        public static EType[] all() {
            return new EType[]{
                    Unknown,
                    L1,
                    L2,
                    L5
            };
        }
    }
}
