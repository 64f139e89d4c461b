/*
 * Declares an empty abstract base type with no members or behavior.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases;

public abstract class ADBHelper {

}
