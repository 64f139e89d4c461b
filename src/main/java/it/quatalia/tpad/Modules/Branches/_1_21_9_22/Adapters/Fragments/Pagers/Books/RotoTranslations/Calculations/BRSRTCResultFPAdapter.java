/*
 * Builds the result pages for a calculation, passing the tab layout and fragment manager to
 * AFPAdapter and choosing a page fragment by position. Both pages read one shared calculation
 * model, and each page's data is computed from that model when its fragment is created.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Fragments.Pagers.Books.RotoTranslations.Calculations;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Fragments.Pagers.AFPAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results.BRSRTCRDifferencesFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results.BRSRTCRValuesFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

public class BRSRTCResultFPAdapter extends AFPAdapter {
    /**
     * Read on every getItem call, so replacing it changes what pages created later show. A null
     * model is allowed and gives pages built with null data.
     */
    public BRSRTCalculationModel calculationModel;

    public BRSRTCResultFPAdapter(BRSRTCalculationModel calculationModel, @NonNull TabLayout tabLayout, @NonNull FragmentManager fragmentManager) {
        super(tabLayout, fragmentManager);
        this.calculationModel = calculationModel;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 1 is the values page. Position 0 and any other value fall through to the
        // differences page.
        switch (position) {
            case 1:
                return new BRSRTCRValuesFragment(calculationModel != null ? calculationModel.resolve() : null);
            default:  {
                BRSRTPairPointModel[] values = null;
                if (calculationModel != null) values = calculationModel.applyDifferences2Points();
                return new BRSRTCRDifferencesFragment(values);
            }
        }
    }
}
