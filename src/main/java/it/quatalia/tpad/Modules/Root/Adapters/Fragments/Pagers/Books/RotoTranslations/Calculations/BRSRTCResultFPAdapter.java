/*
 * Pager for the results of a roto-translation calculation, showing a differences page and a values
 * page built from the same BRSRTCalculationModel. The model sits in a public field and is read
 * each time getItem builds a fragment, so replacing it affects only pages created afterwards.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Fragments.Pagers.Books.RotoTranslations.Calculations;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import it.quatalia.tpad.Modules.Root.Adapters.Fragments.Pagers.AFPAdapter;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results.BRSRTCRDifferencesFragment;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results.BRSRTCRValuesFragment;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;

public class BRSRTCResultFPAdapter extends AFPAdapter {

    // region Properties

    public BRSRTCalculationModel calculationModel;

    // endregion

    // region Constructors

    public BRSRTCResultFPAdapter(BRSRTCalculationModel calculationModel, TabLayout tabLayout, FragmentManager fragmentManager) {
        super(tabLayout, fragmentManager);
        this.calculationModel = calculationModel;
    }

    // endregion

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            // Position 1 gets the result of calculationModel.resolve(); position 0 and every other
            // index get applyDifferences2Points(). A null model passes null to either fragment
            // instead of failing.
            case 1: return new BRSRTCRValuesFragment(calculationModel != null ? calculationModel.resolve() : null);
            default: return new BRSRTCRDifferencesFragment(calculationModel != null ? calculationModel.applyDifferences2Points() : null);
        }
    }
}
