/*
 * Builds a book's settings menu as a list of rows. Each row opens one settings screen through the
 * book's BookAppCompatActivity: base, antenna (the radio row), disto or NTRIP. After the
 * isBookWhole() check, onCreateView caches the activity, book, CAD engine and CAD preferences,
 * then inflates the layout, finds the views, wires the clicks and fills every label from
 * Application.String. When isSiMaFlavor() is true, the general row is hidden instead of wired.
 */
package it.quatalia.tpad.Modules.Root.Fragments.Books.Settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BSettingsFragment extends ABookFragment {

    /**
     * These are filled from getActivity() and getBook() in onCreateView. They stay null when
     * isBookWhole() fails, because the method returns before reaching them.
     */
    public BookModel book;
    public Activity activity;
    public BookAppCompatActivity appCompatActivity;
    public CADEngine cadEngine;
    public BCADPreferencesModel cadPreferences;

    /**
     * These are the row containers. generalSettingsLayout is hidden together with its ripple when
     * isSiMaFlavor() is true.
     */
    public LinearLayout generalSettingsLayout;
    public LinearLayout radioSettingsLayout;

    /**
     * These are the clickable rows. Each gets its listener through MaterialRippleLayoutUtils and
     * opens one SettingsAppCompactActivites value.
     */
    public MaterialRippleLayout generalSettingsRipple;
    public MaterialRippleLayout radioSettingsRipple;
    public MaterialRippleLayout distoSettingsRipple;
    public MaterialRippleLayout ntripSettingsRipple;
    public TextView baseTitle;
    public TextView baseSubtitle;
    public TextView antennaTitle;
    public TextView antennaSubtitle;
    public TextView distoTitle;
    public TextView distoSubtitle;
    public TextView ntripTitle;
    public TextView ntripSubtitle;
    public TextView settingsTitle;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returning null here skips every lookup below, so the book-derived fields are read only
        // for a whole book.
        if (!isBookWhole()) return null;
        activity = getActivity();
        book = getBook();
        // The click lambdas below call showSettingCompactAtivity on the activity stored here at
        // creation time.
        appCompatActivity = book.getAppCompatActivity();
        cadEngine = book.getCADEngine();
        cadPreferences = book.getPreferences().getCADPreferences();
        View view = inflater.inflate(R.layout.fragment__book__settings, container, false);

        generalSettingsLayout = view.findViewById(R.id.x_llGeneralSettings);

        generalSettingsRipple = view.findViewById(R.id.x_mrlGeneralSettings);
        radioSettingsRipple = view.findViewById(R.id.x_mrlRadioSettings);
        distoSettingsRipple = view.findViewById(R.id.x_mrlDistoSettings);
        ntripSettingsRipple = view.findViewById(R.id.x_mrlNTRIPSettings);

        generalSettingsLayout = view.findViewById(R.id.x_llGeneralSettings);
        radioSettingsLayout = view.findViewById(R.id.x_llRadioSettings);
        settingsTitle = view.findViewById(R.id.FRAGMENT_BOOK_SETTINGS__TITLE);
        baseTitle = view.findViewById(R.id.ACTIVITY_SETTING_APP__BASE);
        baseSubtitle = view.findViewById(R.id.ACTIVITY_SETTING_APP__BASE_SUB);
        antennaTitle = view.findViewById(R.id.ACTIVITY_SETTING_APP__ANTENNA);
        antennaSubtitle = view.findViewById(R.id.ACTIVITY_SETTING_APP__ANTENNA_SUB);
        distoTitle = view.findViewById(R.id.ACTIVITY_SETTING_APP__DISTO);
        distoSubtitle = view.findViewById(R.id.ACTIVITY_SETTING_APP__DISTO_SUB);
        ntripTitle = view.findViewById(R.id.ACTIVITY_SETTING_APP__NTRIP);
        ntripSubtitle = view.findViewById(R.id.ACTIVITY_SETTING_APP__NTRIP_SUB);

        // If isSiMaFlavor() is false, a tap on the general row opens BASE_SETTING. If it is true,
        // the outer layout and the ripple are both set to GONE and no listener is attached, so
        // BASE_SETTING cannot be opened from this screen.
        if (!isSiMaFlavor()) {
            MaterialRippleLayoutUtils.setOnClickListener(generalSettingsRipple, v -> appCompatActivity.showSettingCompactAtivity(BookAppCompatActivity.SettingsAppCompactActivites.BASE_SETTING));
        } else {
            generalSettingsLayout.setVisibility(View.GONE);
            generalSettingsRipple.setVisibility(View.GONE);
        }
        // The radio, disto and NTRIP rows are wired whatever the flavor. Note that the radio row
        // opens ANTENNA_SETTING.
        MaterialRippleLayoutUtils.setOnClickListener(radioSettingsRipple, v -> appCompatActivity.showSettingCompactAtivity(BookAppCompatActivity.SettingsAppCompactActivites.ANTENNA_SETTING));
        MaterialRippleLayoutUtils.setOnClickListener(distoSettingsRipple, v -> appCompatActivity.showSettingCompactAtivity(BookAppCompatActivity.SettingsAppCompactActivites.DISTO_SETTING));
        MaterialRippleLayoutUtils.setOnClickListener(ntripSettingsRipple, v -> appCompatActivity.showSettingCompactAtivity(BookAppCompatActivity.SettingsAppCompactActivites.NTRIP_SETTING));
        // The label texts come from Application.String and are set in code after inflation, so
        // they replace whatever text the layout holds.
        settingsTitle.setText(Application.String.FRAGMENT_BOOK_SETTINGS__TITLE);
        baseTitle.setText(Application.String.ACTIVITY_SETTING_APP__BASE);
        baseSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__BASE_SUB);
        antennaTitle.setText(Application.String.ACTIVITY_SETTING_APP__ANTENNA);
        antennaSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__ANTENNA_SUB);
        distoTitle.setText(Application.String.ACTIVITY_SETTING_APP__DISTO);
        distoSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__DISTO_SUB);
        ntripTitle.setText(Application.String.ACTIVITY_SETTING_APP__NTRIP);
        ntripSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__NTRIP_SUB);


        return view;
    }

}
