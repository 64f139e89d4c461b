/*
 * Shows a book's reference-system menu as three tappable rows that open the planimetry, altimetry
 * and roto-translation settings screens. onCreateView binds and labels the rows, caches the host
 * activity with the book's activity and CAD engine, and wires each row to launchActivityForResult.
 * That method starts the screen through ActivityController with a listener from
 * createResultListener. When a screen reports RESULT_OK, the listener calls goBackAndReload, which
 * goes back and then reloads the CAD data on a background thread. The fields set in onCreateView
 * are the shared state that these later callbacks read.
 */
package it.quatalia.tpad.Modules.Root.Fragments.Books.ReferenceSystems;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.Altimetry.BSRSAltimetryAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.Planimetry.BSRSPlanimetryAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations.BSRSRotoTranslationAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BReferenceSystemsFragment extends ABookFragment {
     
    public TextView
        titleView, 
        planView, planSubView,
        altView, altSubView,
        rotView, rotSubView;

    /**
     * The three tappable rows, each given its click listener through MaterialRippleLayoutUtils in
     * onCreateView.
     */
    public MaterialRippleLayout
        planimetryLayout,
        altimetryLayout,
        rotoTranslationLayout;

    
    /**
     * Host activity from getActivity, captured in onCreateView; goBackAndReload calls
     * onBackPressed on it, so it has to be set before any settings screen returns a result.
     */
    public Activity 
        activity; 
    public Integer 
        requestCode;

    /**
     * Both this and cadEngine come from the current book in onCreateView and stay null when there
     * is no book; goBackAndReload skips the reload unless both are present.
     */
    public BookAppCompatActivity
        bookActivity; 
    public CADEngine
        cadEngine;



    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);

        // When the book is not whole, no view is created and none of the fields below are set, so
        // no rows or listeners exist.
        if(!isBookWhole()){
            return null;
        }

        View view = inflater.inflate(R.layout.fragment__book__reference_systems, container, false);

        planimetryLayout = view.findViewById(R.id.x_mrlPlanimetry);
        altimetryLayout = view.findViewById(R.id.x_mrlAltimetry);
        rotoTranslationLayout = view.findViewById(R.id.x_mrlRotoTranslation);

        this.titleView = view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__TITLE);
        this.titleView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__TITLE);
        
        this.planView = view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN);
        this.planView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN);
        this.planSubView = view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN_SUB);
        this.planSubView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN_SUB);

        this.altView = view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT);
        this.altView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT);
        this.altSubView = view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT_SUB);
        this.altSubView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT_SUB);

        this.rotView = view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT);
        this.rotView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT);
        this.rotSubView = view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT_SUB);
        this.rotSubView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT_SUB);

        this.activity = this.getActivity();

        BookModel book = this.getBook();

        if(book != null){
            this.bookActivity = book.getAppCompatActivity();
            this.cadEngine = book.getCADEngine();
        }

        // Prefers the book's activity over the host one as the launcher for the settings screens;
        // it is final so the anonymous listeners below can capture it.
        final Activity activity = this.bookActivity == null? this.activity : this.bookActivity;

        MaterialRippleLayoutUtils.setOnClickListener(planimetryLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BReferenceSystemsFragment.this.launchActivityForResult(
                    activity, 
                    BSRSPlanimetryAppCompatActivity.class
                );
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(altimetryLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BReferenceSystemsFragment.this.launchActivityForResult(
                    activity, 
                    BSRSAltimetryAppCompatActivity.class
                );
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(rotoTranslationLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BReferenceSystemsFragment.this.launchActivityForResult(
                    activity, 
                    BSRSRotoTranslationAppCompatActivity.class
                );
            }
        });

        return view;
    }

    

    public final boolean launchActivityForResult(Activity activity, Class<?> activityClass){

        // Returns false without launching when either argument is null, for example when
        // onCreateView found neither a book activity nor a host activity.
        if(activity == null || activityClass == null){
            return false;
        }

        // CLEAR_TOP with SINGLE_TOP means that if the settings screen is already in the task, the
        // screens above it are closed and the existing instance receives this intent instead of a
        // new one being stacked.
        Intent intent = new Intent(activity, activityClass)
            .addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP)
        ;

        // A fresh listener is made for each launch and handed over with the intent; true is
        // returned as soon as the launch is handed over, not when the screen finishes.
        ActivityController.startForResult(activity, intent, this.createResultListener());

        return true;
    }

    public final void goBackAndReload(){
        // Goes back first, on the host activity, whatever the book state; the reload below runs
        // only when a book supplied both its activity and CAD engine.
        this.activity.onBackPressed();

        if(this.bookActivity == null || this.cadEngine == null){
            return;
        }

        // The load runs before the resize inside the same background task, so the resize sees the
        // entities just read from the database and the UI thread is not held up by either.
        ThreadController.runOnBackground(new Runnable(){

            @Override
            public void run(){
                BReferenceSystemsFragment.this.bookActivity.loadCADEngineEntitiesFromDB();
                BReferenceSystemsFragment.this.cadEngine.resizeRealBoundsUsingEntities(null);
            }
        });
    }



    public final AEventTTTModel<Integer, Integer, Intent>
        createResultListener(){
        return new AEventTTTModel<Integer, Integer, Intent>(){

            @Override
            public boolean dispatch(Integer requestCode, Integer resultCode, Intent data){
                // The null check has to come first: comparing a null Integer with RESULT_OK would
                // unbox it and throw a NullPointerException. Any other code, such as
                // RESULT_CANCELED (0) against RESULT_OK (-1), returns false and leaves the screen
                // and the CAD data as they are.
                if(resultCode == null || resultCode != Activity.RESULT_OK){
                    return false;
                }

                BReferenceSystemsFragment.this.goBackAndReload();
                
                return true;
            }
        };
    }
}
