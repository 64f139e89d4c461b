/*
 * Pairs a list of found signal categories with a separate TotalSCategories count, unchecked
 * against each other.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Results;

import it.quatalia.sima.Modules.RemoteModule.Models.Signals.Categories.SCategoryRemoteModel;

import java.util.List;

public class SCategoriesSearchResultRemoteModel {
    public List<SCategoryRemoteModel> SCategories;
    public Integer TotalSCategories;
}
