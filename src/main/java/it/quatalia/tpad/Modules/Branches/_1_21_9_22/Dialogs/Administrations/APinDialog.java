/*
 * Empty public class with no fields, constructors or methods of its own.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Administrations;

public class APinDialog
{
}
