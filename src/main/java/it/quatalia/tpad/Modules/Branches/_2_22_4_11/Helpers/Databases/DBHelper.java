/*
 * Declares an empty abstract class with no fields or methods.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases;

public abstract class DBHelper {
}
