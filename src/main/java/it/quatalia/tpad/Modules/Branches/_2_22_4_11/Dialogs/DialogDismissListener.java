/*
 * Declares an empty class with no members or behaviour.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs;

public class DialogDismissListener {

}
