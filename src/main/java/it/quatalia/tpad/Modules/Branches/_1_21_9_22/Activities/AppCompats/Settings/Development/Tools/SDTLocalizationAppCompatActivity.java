/*
 * Developer settings for localization: a switch toggles downloading languages from the server, and
 * a spinner picks the app language. The gsLocalization object comes from the base class before the
 * layout is set. Both controls change it directly and then call saveLocalization, so each change
 * is stored at once. The spinner shows eight language names built from ELanguage codes and sorted
 * alphabetically. It preselects the current language and skips the callback caused by that
 * preselection.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Development.Tools;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gslocalization.Enums.ELanguage;
import it.quatalia.gslocalization.gsLocalization;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.Comparator;

public class SDTLocalizationAppCompatActivity extends ASettingsAppCompatActivity {

    /* --- Multi-Used Fields ---
     *
     * */
    public gsLocalization localization;

    /* --- Custom Fields ---
     *
     * */
    public SwitchCompat downloadLanguageFromServerSwitch;
    public Spinner languageSpinner;
    /**
     * Backs the spinner adapter and maps a selected position back to a language through
     * ELanguage.parse, so its order after sorting is the spinner order.
     */
    public ArrayList<String> languageNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        localization = getGSLocalization();

        setContentView(R.layout._1_21_9_22__app_compat_activity__settings__development__tools__localization);

        setActionBarTitle("Localization");

        downloadLanguageFromServerSwitch = findViewById(R.id.x_scDownloadLanguageFromServer);
        languageSpinner = findViewById(R.id.x_spnLanguage);

        // Language codes as defined by ELanguage
        languageNames = new ArrayList<>();
        // The order of these adds does not matter, because the list is sorted right after it is
        // filled.
        languageNames.add(ELanguage.toString(4));
        languageNames.add(ELanguage.toString(256));
        languageNames.add(ELanguage.toString(8));
        languageNames.add(ELanguage.toString(16));
        languageNames.add(ELanguage.toString(64));
        languageNames.add(ELanguage.toString(2));
        languageNames.add(ELanguage.toString(128));
        languageNames.add(ELanguage.toString(32));
        // Orders names alphabetically with nulls last. It returns -1 when only the second name is
        // null and 1 when only the first is, so ["b", null, "a"] becomes ["a", "b", null].
        languageNames.sort(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1 == null && o2 == null) return 0;
                if (o1 != null && o2 == null) return -1;
                if (o1 == null) return 1;

                return o1.compareTo(o2);
            }
        });

        // The stored value is applied before the listener is attached, so restoring it never
        // triggers a save.
        downloadLanguageFromServerSwitch.setChecked(localization.getIsDownloadLanguageFromServerEnabled());
        downloadLanguageFromServerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getLocalization().setIsDownloadLanguageFromServerEnabled(isChecked);
                saveLocalization();
            }
        });

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(),
                R.layout._1_21_9_22__spinner__item__dark,
                R.id.x_tvName,
                languageNames);

        arrayAdapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);

        languageSpinner.setAdapter(arrayAdapter);
        // Searches the sorted list for the current language's name. If none matches, the index
        // stays -1 and the spinner falls back to position 0. Example: if the current name is third
        // after sorting, the loop breaks with index 2.
        int actualLanguageIndex = -1;
        int index = 0;
        for (String languageName : languageNames){
            if (languageName.equals(ELanguage.toString(localization.getLanguage()))){
                actualLanguageIndex = index;
                break;
            }
            index++;
        }
        final int initialSelection = actualLanguageIndex > -1 ? actualLanguageIndex : 0;
        languageSpinner.setSelection(initialSelection);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Flag kept per listener instance, true only until the first onItemSelected call.
            private boolean isInitialSelection = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback only reports the selection restored above, not a user choice.
                if (isInitialSelection){
                    isInitialSelection = false;
                    // If the first callback reports a position other than the restored one, it is
                    // handled as a real choice and saved.
                    if (position == initialSelection){
                        return;
                    }
                }
                if (!ListUtils.isValidIndex(languageNames, position)){
                    return;
                }

                localization.setLanguage(ELanguage.parse(languageNames.get(position)));
                // The language counts as chosen automatically only when the picked one equals the
                // base language. Picking the base language by hand therefore also sets the flag
                // true.
                localization.setIsLanguageChoosedAutomatically(localization.getLanguage() == localization.getBaseLanguage());
                saveLocalization();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /* --- GET Methods ---
     *
     * */
    private gsLocalization getLocalization() {
        return localization;
    }

    /* --- SAVE Methods ---
     *
     * */
    private void saveLocalization(){
        saveGSLocalization();
    }
}
