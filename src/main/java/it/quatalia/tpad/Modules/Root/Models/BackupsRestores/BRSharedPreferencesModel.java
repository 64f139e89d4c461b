/*
 * Bundles the block categories, the code-description entries and the preferences model into one
 * object with public, mutable fields. It adds no behaviour to the AModel base.
 */
package it.quatalia.tpad.Modules.Root.Models.BackupsRestores;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Blocks.Categories.BCategoryModel;
import it.quatalia.tpad.Modules.Root.Models.CodesDescriptions.CodeDescriptionModel;

public class BRSharedPreferencesModel extends AModel {
    public BCategoryModel[] BCategories;
    public CodeDescriptionModel[] CodesDescriptions;
    public PreferencesModel Preferences;

}
