/*
 * Declares an empty ABookDialog subclass with no members of its own.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;

public class BRSRTPairsPointsDialog_BAK extends ABookDialog {

}
