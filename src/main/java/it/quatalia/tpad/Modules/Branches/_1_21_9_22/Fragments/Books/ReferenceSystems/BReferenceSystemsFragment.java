/*
 * Shows a page of three tappable rows, each opening its own settings activity for the book's
 * reference systems: planimetry, altimetry and roto-translation. onCreateView finds the rows and
 * labels, fills the labels from Application.String, picks the activity to launch from, and wires
 * each row to launchActivity. launchActivity starts the target through ActivityController with a
 * result event from createActivityResultEvent. When that event gets RESULT_OK it calls
 * reloadCadEntities, which goes back and then reloads the book's CAD entities on a background
 * thread, using the bookActivity and cadEngine fields that onCreateView set.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ReferenceSystems;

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
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.Altimetry.BSRSAltimetryAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.Planimetry.BSRSPlanimetryAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations.BSRSRotoTranslationAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BReferenceSystemsFragment extends ABookFragment {

    public TextView planimetryTitleText;
    public TextView planimetrySubtitleText;
    public TextView planimetryDescriptionText;

    public TextView altimetryTitleText;
    public TextView altimetryDescriptionText;

    public TextView rotoTranslationTitleText;
    public TextView rotoTranslationDescriptionText;

    public MaterialRippleLayout planimetryButton;
    public MaterialRippleLayout altimetryButton;
    public MaterialRippleLayout rotoTranslationButton;

    /**
     * Taken from the book in onCreateView together with bookActivity; both stay null when there is
     * no book, and reloadCadEntities then skips the reload.
     */
    public CADEngine cadEngine;
    /**
     * Host activity from getActivity() at view creation; reloadCadEntities calls onBackPressed on
     * it.
     */
    public Activity activity;
    public BookAppCompatActivity bookActivity;

    public Integer requestCode;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout._1_21_9_22__fragment__book__reference_systems, container, false);

        planimetryButton = (MaterialRippleLayout) view.findViewById(R.id.x_mrlPlanimetry);
        altimetryButton = (MaterialRippleLayout) view.findViewById(R.id.x_mrlAltimetry);
        rotoTranslationButton = (MaterialRippleLayout) view.findViewById(R.id.x_mrlRotoTranslation);
        planimetryTitleText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__TITLE);
        // Label texts come from Application.String, so any text written in the layout file is
        // replaced here.
        planimetryTitleText.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__TITLE);

        planimetrySubtitleText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN);
        planimetrySubtitleText.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN);
        planimetryDescriptionText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN_SUB);
        planimetryDescriptionText.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN_SUB);

        altimetryTitleText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT);
        altimetryTitleText.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT);
        altimetryDescriptionText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT_SUB);
        altimetryDescriptionText.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT_SUB);

        rotoTranslationTitleText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT);
        rotoTranslationTitleText.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT);
        rotoTranslationDescriptionText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT_SUB);
        rotoTranslationDescriptionText.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT_SUB);

        activity = getActivity();
        BookModel book = getBook();
        // With no book, bookActivity and cadEngine keep their previous values, which are null on a
        // first creation.
        if(null != book){
            bookActivity = book.getAppCompatActivity();
            cadEngine = book.getCADEngine();
        }
        // Launch source is the book's activity when there is one, otherwise the host; e.g. with no
        // book, bookActivity is null and getActivity() is used. It is captured once here, so later
        // clicks use this activity even if the fields change afterwards.
        Activity _activity = (bookActivity == null) ? activity : bookActivity;

        MaterialRippleLayoutUtils.setOnClickListener(planimetryButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(_activity, BSRSPlanimetryAppCompatActivity.class);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(altimetryButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(_activity, BSRSAltimetryAppCompatActivity.class);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(rotoTranslationButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(_activity, BSRSRotoTranslationAppCompatActivity.class);
            }
        });




        return view;
    }

    /**
     * Returns false without launching when either argument is null, e.g. a click in a fragment
     * that had neither a book activity nor a host activity; otherwise returns true once the start
     * is handed to ActivityController.
     */
    public final boolean launchActivity(Activity source, Class<?> destination){
        if(source == null || destination == null)
            return false;

        // CLEAR_TOP with SINGLE_TOP makes Android reuse an instance of the destination already in
        // the task, closing the activities above it, instead of stacking a second copy.
        Intent i = new Intent(source, destination)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Each launch gets a fresh result event, so the RESULT_OK handling runs for whichever of
        // the three settings screens returns.
        ActivityController.startForResult(source, i, createActivityResultEvent());
        return true;
    }

    /**
     * Runs on RESULT_OK: it first backs out of the current screen, then refreshes the CAD data
     * only if the book provided both an activity and an engine.
     */
    public final void reloadCadEntities(){
        activity.onBackPressed();

        if(bookActivity != null && cadEngine != null){
            // The load and the resize run in one Runnable off the calling thread, the load first
            // so the resize works on the freshly loaded entities; this method returns before they
            // finish.
            ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    bookActivity.loadCADEngineEntitiesFromDB();
                    cadEngine.resizeRealBoundsUsingEntities(5d);
                }
            });
        }
    }

    /**
     * Builds the listener that ActivityController calls with the request code, result code and
     * returned intent; the request code and intent are not examined.
     */
    public final AEventTTTModel<Integer, Integer, Intent> createActivityResultEvent(){
        return new AEventTTTModel<Integer, Integer, Intent>() {
            @Override
            public boolean dispatch(Integer requestCode, Integer resultCode, Intent intent) {
                // The null check comes first because comparing a null Integer with == to an int
                // would unbox it and throw; any other code, such as a cancelled screen, returns
                // false and reloads nothing.
                if(resultCode != null && resultCode == Activity.RESULT_OK) {
                    reloadCadEntities();//torno alla pagina principale
                    return true;
                }
                return false;
            }
        };
    }
}
