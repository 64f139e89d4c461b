/*
 * Empty subclass that gives this package its own name for the shared root dialog.
 */
package it.quatalia.sima.Dialogs;

public class ADialog extends it.quatalia.tpad.Modules.Root.Dialogs.ADialog {
}
