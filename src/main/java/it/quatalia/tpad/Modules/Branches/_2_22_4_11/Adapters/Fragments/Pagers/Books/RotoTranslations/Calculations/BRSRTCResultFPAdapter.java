/*
 * Supplies the pages of a tab pager that shows the results of one calculation model. Each page is
 * a new fragment built from the model given to the constructor. Position 1 gets the resolved
 * values. Position 0 and every other position get the points with the differences applied.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Fragments.Pagers.Books.RotoTranslations.Calculations;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Fragments.Pagers.AFPAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results.BRSRTCRDifferencesFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results.BRSRTCRValuesFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;

public class BRSRTCResultFPAdapter extends AFPAdapter {
	
	
	//region FIELDS
	
	public BRSRTCalculationModel calculationModel;
	
	
	//endregion FIELDS
	
	
	//region CONSTRUCTORS
	
	public BRSRTCResultFPAdapter(BRSRTCalculationModel calculationModel, TabLayout tabLayout, FragmentManager supportFragmentManager) { super(tabLayout, supportFragmentManager);
		// The model is stored as given and may be null. getItem checks it each time a page is
		// built.
		this.calculationModel = calculationModel; }
	
	
	//endregion CONSTRUCTORS
	
	
	//region METHODS
	
	// Page 1 shows the resolved values, every other page the point differences
	@NonNull @Override public Fragment getItem(int position) { switch (position) {
		// resolve() runs each time the pager asks for this page, so the fragment gets the model's
		// current values. A null model hands the fragment null.
		case 1: return new BRSRTCRValuesFragment(calculationModel != null ? calculationModel.resolve() : null);
		case 0:
		// Position 0 falls through to default, so any position other than 1 lands here.
		// applyDifferences2Points() runs only when the model is not null.
		default: return new BRSRTCRDifferencesFragment(calculationModel != null ? calculationModel.applyDifferences2Points() : null);
	}}
	
	
	//endregion METHODS
}// end class
