/*
 * Abstract class with no members; it defines nothing callable.
 */
package it.quatalia.gsark.Utils;

public abstract class EnumUtils {
}
