/*
 * Shows the point pairs of a roto-translation calculation as a vertical list. The pairs go to
 * BRSRTPPCalculationResultsRVAdapter, which sorts them before the RecyclerView receives it.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPPCalculationResultsRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.R;

public class BRSRTCRDifferencesFragment extends ABookFragment {

    //Dati
    public BRSRTPairPointModel[] pairPoints;
    public BRSRTPPCalculationResultsRVAdapter adapter;

    //Viste
    public RecyclerView recyclerView;

    /**
     * Used by the system when the fragment is recreated. The pairs are then null.
     */
    public BRSRTCRDifferencesFragment() {
        this(null);
    }

    public BRSRTCRDifferencesFragment(BRSRTPairPointModel[] pairPoints) {
        this.pairPoints = pairPoints;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout._2_22_4_11__fragment__book__reference_system__rototranslation__calculation__results__differences_points, container, false);

        // The adapter is built from pairPoints as they stand when the view is created, so a later
        // assignment to the field does not reach the list. Sorting happens before setAdapter, so
        // the first layout already shows the sorted order.
        recyclerView = (RecyclerView) view.findViewById(R.id.x_oRecyclerView);

        //Carico l'adapter
        adapter = new BRSRTPPCalculationResultsRVAdapter(pairPoints);

        //Ordino
        adapter.sortItems();

        //Preparo la lista
        recyclerView.setHasFixedSize(true);
        // setHasFixedSize(true), set just above, tells RecyclerView that its own size does not
        // depend on the adapter contents, so item changes need no full relayout; the vertical
        // LinearLayoutManager stacks items top to bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        //Passo l'adapter alla lista
        recyclerView.setAdapter(adapter);

        return view;
    }
}
