/*
 * Developer screen that edits the app's gsLocalization state: a switch toggles downloading the
 * language from the server, and a spinner picks the active language from eight fixed entries
 * sorted by name. onCreate builds the list, preselects the current language and then attaches the
 * listeners. Each change is written to the localization object and saved through
 * saveGSLocalization.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Development.Tools;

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
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.Comparator;

public class SDTLocalizationAppCompatActivity extends ASettingsAppCompatActivity
{
    public gsLocalization localization;

    public SwitchCompat downloadLanguageSwitch;
    public Spinner languageSpinner;

    /**
     * Display names of the selectable languages; after sorting, a spinner position is an index
     * into this list and is turned back into a language with ELanguage.parse.
     */
    public ArrayList<String> languages;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        localization = getGSLocalization();

        setContentView(R.layout.app_compat_activity__settings__development__tools__localization);
        setActionBarTitle("Localization");

        downloadLanguageSwitch = (SwitchCompat) findViewById(R.id.x_scDownloadLanguageFromServer);

        languageSpinner = (Spinner) findViewById(R.id.x_spnLanguage);

        languages = new ArrayList<>();
        languages.add(ELanguage.toString(4));
        languages.add(ELanguage.toString(256));
        languages.add(ELanguage.toString(8));
        languages.add(ELanguage.toString(16));
        languages.add(ELanguage.toString(64));
        languages.add(ELanguage.toString(2));
        languages.add(ELanguage.toString(128));
        languages.add(ELanguage.toString(32));

        // Nulls sort after every non-null entry, and the rest use String.compareTo, which is
        // case-sensitive; for example b, null, a becomes a, b, null.
        languages.sort(new Comparator<String>()
        {
            @Override public int compare(String s1, String s2)
            {
                if(s1 == null && s2 == null)
                    return 0;
                else if(s1 != null && s2 == null)
                    return -1;
                else if(s1 == null)
                    return 1;

                return s1.compareTo(s2);
            }
        });

        // The stored value is applied before the listener exists, so this setChecked does not
        // trigger a save.
        downloadLanguageSwitch.setChecked(localization.getIsDownloadLanguageFromServerEnabled());
        downloadLanguageSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                getLocalization(SDTLocalizationAppCompatActivity.this).setIsDownloadLanguageFromServerEnabled(isChecked);
                saveLocalizationState(SDTLocalizationAppCompatActivity.this);
            }
        });

        // Each row inflates spinner__item__dark and writes the name into its x_tvName text view;
        // the open list uses the dropdown layout instead.
        ArrayAdapter<String> languageSpinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, languages);
        languageSpinnerAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        languageSpinner.setAdapter(languageSpinnerAdapter);

        // Linear search for the current language's name; when nothing matches, languageSelected
        // stays 0 and the first sorted entry is shown.
        int languageSelected = 0;
        int index = 0;
        for(String language : languages)
            if(language.equals(ELanguage.toString(localization.getLanguage())))
            {
                languageSelected = index;
                break;
            }
            else
                ++index;

        final int initialSelection = languageSelected > -1 ? languageSelected : 0;
        languageSpinner.setSelection(initialSelection);
        // The listener is attached after setSelection, but a Spinner can still report its initial
        // selection once laid out; that first report is not a user choice and saves nothing.
        languageSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
        {
            // Only the very first callback is checked: if it reports a position other than
            // initialSelection, it is treated as a real choice and saved.
            private boolean isInitialSelection = true;

            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if(isInitialSelection)
                {
                    isInitialSelection = false;
                    if(position == initialSelection)
                        return;
                }
                // Positions outside the list are ignored, leaving the localization unchanged.
                if(!ListUtils.isValidIndex(getLanguages(SDTLocalizationAppCompatActivity.this), position))
                    return;

                getLocalization(SDTLocalizationAppCompatActivity.this).setLanguage(ELanguage.parse(languages.get(position)));
                // The automatic flag is true only when the chosen language equals the base
                // language; picking any other entry sets it to false.
                localization.setIsLanguageChoosedAutomatically(localization.getLanguage() == localization.getBaseLanguage());

                saveLocalizationChoice(SDTLocalizationAppCompatActivity.this);
            }

            @Override public void onNothingSelected(AdapterView<?> parent)
            { }
        });
    }

    public static gsLocalization getLocalization(SDTLocalizationAppCompatActivity activity)
    {
        return activity.localization;
    }

    public static void saveLocalizationState(SDTLocalizationAppCompatActivity activity)
    {
        activity.saveGSLocalization();
    }

    public static ArrayList<String> getLanguages(SDTLocalizationAppCompatActivity activity)
    {
        return activity.languages;
    }

    /**
     * Same effect as saveLocalizationState: both persist the whole localization object through
     * saveGSLocalization.
     */
    public static void saveLocalizationChoice(SDTLocalizationAppCompatActivity activity)
    {
        activity.saveGSLocalization();
    }
}
