/*
 * Lists the pair points of a roto-translation calculation in a vertical scrolling list. The array
 * given to the constructor is kept in a field and only read in onCreateView, where it feeds a new
 * adapter that is sorted before it is attached to the RecyclerView.
 */
package it.quatalia.tpad.Modules.Root.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPPCalculationResultsRVAdapter;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

public class BRSRTCRDifferencesFragment extends ABookFragment{
   
    public RecyclerView
        recyclerView;
    public BRSRTPPCalculationResultsRVAdapter
        adapter;

    public BRSRTPairPointModel[]
        pairPoints;



    /**
     * Used by the system when the fragment is recreated. The pairs are then null.
     */
    public BRSRTCRDifferencesFragment(){
        // Delegates to the array constructor, so a recreated fragment builds its adapter from a
        // null array.
        this(null);
    }

    public BRSRTCRDifferencesFragment(BRSRTPairPointModel[] pairPoints){
        super();

        this.pairPoints = pairPoints;
    }



    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment__book__reference_system__rototranslation__calculation__results__differences_points, container, false);

        this.recyclerView = view.findViewById(R.id.x_oRecyclerView);
        // A new adapter is built on every onCreateView from the stored array and sorted once
        // before it is attached, so the list shows the sorted order from its first layout.
        this.adapter = new BRSRTPPCalculationResultsRVAdapter(this.pairPoints);
        this.adapter.sortItems();
        
        // Declares that the list's own size does not depend on its content, which lets
        // RecyclerView skip measuring itself again when items change.
        this.recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        
        return view;
    }
}
