/*
 * Declares an empty class with no fields or methods.
 */
package it.quatalia.tpad.Modules.Root.Models.Databases;

public class DBAddActionsResultModel {}
