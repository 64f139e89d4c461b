/*
 * Declares an empty class with no fields or methods.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines;

public class DJob {
}
