/*
 * Declares an abstract class with no members.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases;

public abstract class DBHelper {

}
