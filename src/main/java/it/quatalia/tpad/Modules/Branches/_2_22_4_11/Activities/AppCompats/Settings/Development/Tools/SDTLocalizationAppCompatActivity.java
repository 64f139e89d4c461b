/*
 * Developer screen for localization settings: a switch for downloading languages from the server
 * and a spinner that picks the app language. onCreate reads the shared gsLocalization object,
 * fills a fixed list of language names and sorts it alphabetically, then restores both controls
 * from that object. Each later user change edits the same object and is persisted at once with
 * saveGSLocalization.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Development.Tools;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.Comparator;

public class SDTLocalizationAppCompatActivity extends ASettingsAppCompatActivity {

    // region Variables
    public SwitchCompat downloadLanguageSwitch;

    public Spinner languageSpinner;
    /**
     * Display names in spinner order. Spinner position i maps back to a language by parsing
     * languageNames.get(i).
     */
    public ArrayList<String> languageNames;

    /**
     * Obtained before the layout is set and shared with both listeners, which change it in place.
     */
    public gsLocalization localization;
    // endregion

    // region Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        localization = getGSLocalization();

        setContentView(R.layout._2_22_4_11__app_compat_activity__settings__development__tools__localization);

        setActionBarTitle("Localization");

        this.downloadLanguageSwitch = (SwitchCompat) findViewById(R.id.x_scDownloadLanguageFromServer);
        this.languageSpinner = (Spinner) findViewById(R.id.x_spnLanguage);

        this.languageNames = new ArrayList<String>();
        // The eight entries come from ELanguage.toString with fixed codes. Their insertion order
        // does not matter because the list is sorted next.
        this.languageNames.add(ELanguage.toString(4));
        this.languageNames.add(ELanguage.toString(256));
        this.languageNames.add(ELanguage.toString(8));
        this.languageNames.add(ELanguage.toString(16));
        this.languageNames.add(ELanguage.toString(64));
        this.languageNames.add(ELanguage.toString(2));
        this.languageNames.add(ELanguage.toString(128));
        this.languageNames.add(ELanguage.toString(32));
        // Sorts by String.compareTo with nulls last. compare("a", null) returns -1, so any null
        // name ends up after every real name, and two nulls compare equal.
        this.languageNames.sort(new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                if (s == null && t1 == null) return 0;
                if (s != null && t1 == null) return -1;
                if (s == null) return 1;
                return s.compareTo(t1);
            }
        });

        // The state is restored before the listener is attached, so this setChecked does not
        // trigger a save.
        this.downloadLanguageSwitch.setChecked(localization.getIsDownloadLanguageFromServerEnabled());
        this.downloadLanguageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                localization.setIsDownloadLanguageFromServerEnabled(b);
                SDTLocalizationAppCompatActivity.this.saveGSLocalization();
            }
        });

        // Each name is shown in the x_tvName view of the item layout, and a separate dark layout
        // is used for the dropdown.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                getContext(),
                R.layout._2_22_4_11__spinner__item__dark,
                R.id.x_tvName,
                this.languageNames);
        arrayAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
        this.languageSpinner.setAdapter(arrayAdapter);

        // Finds the position of the current language's name in the sorted list. If no entry
        // matches, for example when the stored language is not one of the eight listed, selection
        // falls back to index 0.
        int c = 0;
        int selectedIndex = -1;
        for (String item : this.languageNames) {
            if (item.equals(ELanguage.toString(localization.getLanguage()))) {
                selectedIndex = c;
                break;
            }
            c++;
        }
        final int initialSelection = (selectedIndex > -1) ? selectedIndex : 0;
        this.languageSpinner.setSelection(initialSelection);
        this.languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private boolean isInitialSelection = true;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first callback only reports the selection restored above, not a user choice.
                if (isInitialSelection) {
                    isInitialSelection = false;
                    // A first callback on the restored index is ignored. A first callback
                    // reporting a different index is handled like a user choice.
                    if (i == initialSelection) return;
                }
                // Positions outside languageNames are ignored.
                if (!ListUtils.isValidIndex(SDTLocalizationAppCompatActivity.this.languageNames, i)) return;
                localization.setLanguage(ELanguage.parse(SDTLocalizationAppCompatActivity.this.languageNames.get(i)));
                // The language counts as chosen automatically only when the picked one equals the
                // base language. Picking the base language again therefore sets that flag back to
                // true.
                localization.setIsLanguageChoosedAutomatically(localization.getLanguage() == localization.getBaseLanguage());
                SDTLocalizationAppCompatActivity.this.saveGSLocalization();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    // endregion
}
