/*
 * Shows three entries of a book's reference system settings (planimetry, altimetry and
 * roto-translation), each opening its own settings activity when tapped. onCreateView builds the
 * screen, fetches the book's activity and CAD engine, and wires each entry to
 * startSettingsActivity. That method launches the activity with an event from createResultEvent.
 * When the event sees RESULT_OK it calls backAndReloadCad, which goes back on the host activity
 * and reloads the CAD engine entities. The fields activity, bookActivity and cadEngine are set in
 * onCreateView and read later by the click and result paths, so those paths assume the view has
 * been created.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ReferenceSystems;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.Settings.ReferenceSystems.Altimetry.BSRSAltimetryAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.Settings.ReferenceSystems.Planimetry.BSRSPlanimetryAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations.BSRSRotoTranslationAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BReferenceSystemsFragment extends ABookFragment {

    //Activity per effettuare la lancio di sotto-activity
    public Activity activity;

    public Integer code;

    //Viste
    public TextView titleView;

    public TextView planTitleView;
    public TextView planSubtitleView;

    public TextView altTitleView;
    public TextView altSubtitleView;

    public TextView rotTitleView;
    public TextView rotSubtitleView;

    /**
     * Tappable rows, one per settings activity, wired to their listeners at the end of
     * onCreateView.
     */
    public MaterialRippleLayout planimetryLayout;
    public MaterialRippleLayout altimetryLayout;
    public MaterialRippleLayout rotoTranslationLayout;

    //Utilità
    public BookAppCompatActivity bookActivity;
    /**
     * Both stay null when getBook returns null; backAndReloadCad then skips the reload, and
     * launches fall back to the host activity.
     */
    public CADEngine cadEngine;

    //***************
    //Metodi su eventi
    //**************

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After the base setup, a book that fails isBookWhole makes this return null, so the
        // fragment gets no view and none of the fields below are assigned.
        super.onCreateView(inflater, container, savedInstanceState);

        //Controlla la validazione di default
        if (!this.isBookWhole())
            return null;

        //Carico la view del fragment
        final View view = inflater.inflate(R.layout._2_22_4_11__fragment__book__reference_systems, container, false);

        planimetryLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlPlanimetry);
        altimetryLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlAltimetry);
        rotoTranslationLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlRotoTranslation);

        //Comodita viste traduzione
        titleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__TITLE);
        // Labels are set from Application.String at runtime, replacing the layout's text; every
        // title and subtitle follows the same find-then-set pattern.
        titleView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__TITLE);

        planTitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN);
        planTitleView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN);
        planSubtitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN_SUB);
        planSubtitleView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__PLAN_SUB);

        altTitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT);
        altTitleView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT);
        altSubtitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT_SUB);
        altSubtitleView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__ALT_SUB);

        rotTitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT);
        rotTitleView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT);
        rotSubtitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT_SUB);
        rotSubtitleView.setText(Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__ROT_SUB);

        // Kept in a field because backAndReloadCad needs the host activity after this method
        // returns.
        activity = getActivity();

        //Carico la book activity
        final BookModel book = this.getBook();
        if (book != null) {
            bookActivity = book.getAppCompatActivity();
            cadEngine = book.getCADEngine();
        }
        // The launching activity is chosen once here: the book's activity if present, otherwise
        // the host activity. Being final, it is captured by all three listeners, so a later change
        // to bookActivity does not reach them.
        final Activity p = bookActivity == null ? activity : bookActivity;

        //Planimetria
        MaterialRippleLayoutUtils.setOnClickListener(planimetryLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSettingsActivity(p, BSRSPlanimetryAppCompatActivity.class);
            }
        });
        //Altimetria
        MaterialRippleLayoutUtils.setOnClickListener(altimetryLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSettingsActivity(p, BSRSAltimetryAppCompatActivity.class);
            }
        });
        //Rototraslazione
        MaterialRippleLayoutUtils.setOnClickListener(rotoTranslationLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSettingsActivity(p, BSRSRotoTranslationAppCompatActivity.class);
            }
        });

        return view;
    }

    //***************
    //Metodi operazionali
    //**************

    /**
     * Esegue il back del settings ed effettua il reload del cadEngine
     */
    public final void backAndReloadCad() {
        // Goes back on the host activity first; with a null book only this step happens. activity
        // is assigned only in onCreateView, so a call before that dereferences null.
        activity.onBackPressed();

        //Chiamo il metodo dell'activity per fare ricaricare l'engine
        if (bookActivity != null && cadEngine != null)
            ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    // Entities are reloaded from the database before the bounds are resized from
                    // them, so the resize works on the fresh set; both run inside the Runnable
                    // handed to ThreadController.runOnBackground.
                    bookActivity.loadCADEngineEntitiesFromDB();
                    cadEngine.resizeRealBoundsUsingEntities(null);
                }
            });
    }

    //***************
    //Metodi per activity
    //**************

    /**
     * Launcha la activity settings
     *
     * @param parent        Activity parent
     * @param activityClass Class activity da lanciare
     * @return boolean
     */
    public final boolean startSettingsActivity(Activity parent, Class<?> activityClass) {
        // Returns false without launching when either argument is null. CLEAR_TOP with SINGLE_TOP
        // makes Android reuse an instance of the target already in the task, dropping the
        // activities above it, instead of stacking a new copy.
        if (parent == null || activityClass == null)
            return false;

        //Lancio l'activity
        ActivityController.startForResult(
                parent,
                new Intent(parent, activityClass).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                ),
                createResultEvent()
        );

        return true;
    }

    /**
     * Segue l'esito ok dell'activity settings
     *
     * @return AEventTTTModel
     */
    public final AEventTTTModel<Integer, Integer, Intent> createResultEvent() {
        // Each call builds a new event that ignores requestCode and data and reacts only to the
        // result code.
        return new AEventTTTModel<Integer, Integer, Intent>() {
            @Override
            public boolean dispatch(Integer requestCode, Integer resultCode, Intent data) {
                //Controllo il resultCode
                if (resultCode != null && resultCode == Activity.RESULT_OK) {
                    // The null check comes first because comparing a null Integer with RESULT_OK
                    // would unbox it and throw. On RESULT_OK the screen goes back, the CAD data is
                    // reloaded and true is returned.
                    backAndReloadCad();
                    return true;
                }

                // Any other code, e.g. RESULT_CANCELED (0), leaves the screen and engine untouched
                // and yields false.
                return false;
            }
        };
    }
}
