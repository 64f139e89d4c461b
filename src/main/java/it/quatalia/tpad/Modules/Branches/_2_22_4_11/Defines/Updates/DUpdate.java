/*
 * Nests one string key under Intent.Key, and its value spells out its own qualified path.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Updates;

abstract public class DUpdate {

    static public class Intent {

        static public class Key {

            static public final String OBJECT = "DUpdate.Intent.Key.OBJECT";

        }

    }

}
