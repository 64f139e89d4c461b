/*
 * Builds a change-log screen as a list of titled entries, each with text lines and a flag for a
 * red title. Both onCreate and onBackgroundRefresh call populateChangeLog, whose runnable is
 * handed to ThreadController.runOnForeground. The runnable picks the action bar title from whether
 * the software handler reports the current fake releases as correspondent. It then clears the
 * list, adds four fixed entries in display order and finally calls initialize. The static helpers
 * take the activity explicitly and forward to its instance methods.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Hiddens.Accordions.ChangesLogs;

import android.os.Bundle;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.AHAccordionAppCompatActivity;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.R;

public class HAChangeLogAppCompatActivity extends AHAccordionAppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the first populate, so the list is built on top of the
        // accordion layout.
        setContentView(R.layout.app_compat_activity__hidden__accordions);
        populateChangeLog();
    }

    /**
     * Returns whatever clearItemsAndUninitialize reports for the given activity.
     */
    public static boolean clearChangeLog(HAChangeLogAppCompatActivity activity) {
        return activity.clearItemsAndUninitialize();
    }

    /**
     * This helper and the three below are identical pass-throughs to addItem, each returning its
     * boolean result.
     */
    public static boolean addChangeLogItem(HAChangeLogAppCompatActivity activity, String title,
                                           String[] textLines, Boolean titleIsRed) {
        return activity.addItem(title, textLines, titleIsRed);
    }

    public static boolean addChangeLogEntry(HAChangeLogAppCompatActivity activity, String title,
                                            String[] textLines, Boolean titleIsRed) {
        return activity.addItem(title, textLines, titleIsRed);
    }

    public static boolean addChangeLogNote(HAChangeLogAppCompatActivity activity, String title,
                                           String[] textLines, Boolean titleIsRed) {
        return activity.addItem(title, textLines, titleIsRed);
    }

    public static boolean addChangeLogDetail(HAChangeLogAppCompatActivity activity, String title,
                                             String[] textLines, Boolean titleIsRed) {
        return activity.addItem(title, textLines, titleIsRed);
    }

    /**
     * Called last, after every item has been added, so the accordion is set up with the complete
     * list.
     */
    public static void initializeChangeLog(HAChangeLogAppCompatActivity activity) {
        activity.initialize();
    }

    @Override
    public void onBackgroundRefresh() {
        populateChangeLog();
    }

    public final void populateChangeLog() {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                //Se la versione pubblicata è quella corrente allora varia il titolo
                boolean isPublished = getGSSoftwareHandler().getData()
                        .areCurrentFakeReleasesCorrespondent();
                // Each branch sets two titles: a full one, and a shorter one for ESLayout.NORMAL.
                if (isPublished) {
                    setActionBarTitle("Riepilogo aggiornamento");
                    setActionBarTitle("Riepilogo agg.", ESLayout.NORMAL);
                } else {
                    setActionBarTitle("Nuovo aggiornamento");
                    setActionBarTitle("Nuovo agg.", ESLayout.NORMAL);
                }

                // Clearing before adding means each background refresh rebuilds the list rather
                // than appending to it.
                HAChangeLogAppCompatActivity.clearChangeLog(HAChangeLogAppCompatActivity.this);

                // Only this entry passes true, so only its title is marked red.
                addItem("GNSS Emlid Reach RX2: possilità di utilizzo dell'IMU",
                        new String[]{
                                "TPad può leggere i dati di compensazione dell'IMU, attivabile da Emlid Flow\n"
                        }, true);

                // An empty array gives an entry with a title but no text lines.
                addItem("GNSS FJD V4E Pro: ottimizzazione della gestione del tilt",
                        new String[]{
                        }, false);

                addItem("Visualizzazione mappe WMS",
                        new String[]{
                                "Risoluzione della mancata visualizzazione delle mappe catastali su dispositivi con versioni di Android 14 o superiori",
                        }, false);

                addItem("Ottimizzazioni e miglioramenti vari",
                        new String[]{
                        }, false);


                HAChangeLogAppCompatActivity.initializeChangeLog(HAChangeLogAppCompatActivity.this);
            }
        });
    }
}
