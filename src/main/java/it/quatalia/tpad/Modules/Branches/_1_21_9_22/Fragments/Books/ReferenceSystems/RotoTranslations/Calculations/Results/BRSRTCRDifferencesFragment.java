/*
 * Shows the pairs of points used in a roto-translation calculation as a sorted vertical list,
 * handing the array given to the constructor to a BRSRTPPCalculationResultsRVAdapter when the view
 * is created.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPPCalculationResultsRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.R;

public class BRSRTCRDifferencesFragment extends ABookFragment {

    public RecyclerView recyclerView;
    public BRSRTPPCalculationResultsRVAdapter adapter;
    /**
     * Kept as given by the constructor and read only in onCreateView; null when the system
     * recreated the fragment through the no-argument constructor, and then passed to the adapter
     * as null.
     */
    public BRSRTPairPointModel[] pairPoints;

    /**
     * Used by the system when the fragment is recreated. The pairs are then null.
     */
    public BRSRTCRDifferencesFragment(){
        this(null);
    }

    /**
     * Costruttore costruisce il fragment che contiene i parametri
     * calcolati
     * @param pairPoints Punti utilizzati per il calcolo
     */
    public BRSRTCRDifferencesFragment(BRSRTPairPointModel[] pairPoints){
        super();
        this.pairPoints = pairPoints;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout._1_21_9_22__fragment__book__reference_system__rototranslation__calculation__results__differences_points, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.x_oRecyclerView);
        // The adapter is built and sorted before it is attached to the RecyclerView, so the first
        // layout already shows the sorted order.
        adapter = new BRSRTPPCalculationResultsRVAdapter(pairPoints);
        adapter.sortItems();
        // use a linear layout manager
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }
}
