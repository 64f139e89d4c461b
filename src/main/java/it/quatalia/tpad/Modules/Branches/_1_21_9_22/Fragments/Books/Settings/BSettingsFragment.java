/*
 * Builds the book's settings menu of four tappable rows. Before inflating, it caches the book from
 * getBook() along with the book's activity, CAD engine and CAD preferences. Each row's click
 * listener asks the book's BookAppCompatActivity to open one settings screen, picked by a
 * SettingsAppCompactActivites constant: base, antenna, disto or NTRIP. The listeners read the
 * appCompatActivity field when tapped, not when they are created.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.Settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BSettingsFragment extends ABookFragment
{
    public BookAppCompatActivity appCompatActivity;
    public Activity activity;
    public BookModel book;
    public CADEngine cadEngine;
    public BCADPreferencesModel cadPreferences;

    public MaterialRippleLayout baseSettingLayout;
    public MaterialRippleLayout anteaSettingLayout;
    public MaterialRippleLayout distoSettingLayout;
    public MaterialRippleLayout ntripSettingLayout;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view returned by the base class is ignored; the layout inflated below is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);

        this.activity = getActivity();
        // getBook() must return a book here, and getPreferences() a preferences object, because
        // their results are dereferenced without checks; a null throws during view creation.
        this.book = getBook();
        this.appCompatActivity = this.book.getAppCompatActivity();
        this.cadEngine = this.book.getCADEngine();
        this.cadPreferences = this.book.getPreferences().getCADPreferences();

        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout._1_21_9_22__fragment__book_settings, container, false);
        this.baseSettingLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlBaseSetting);
        this.anteaSettingLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlAnteaSetting);
        this.distoSettingLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlDistoSetting);
        this.ntripSettingLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlNTRIPSetting);

        // The four rows differ only in the constant they pass, so adding a row takes a layout id,
        // a field and a new constant.
        MaterialRippleLayoutUtils.setOnClickListener(this.baseSettingLayout, new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // appCompatActivity here is the outer field, so it must be set, as above, before
                // any tap.
                appCompatActivity.showSettingCompactAtivity(BookAppCompatActivity.SettingsAppCompactActivites.BASE_SETTING);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.anteaSettingLayout, new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                appCompatActivity.showSettingCompactAtivity(BookAppCompatActivity.SettingsAppCompactActivites.ANTENNA_SETTING);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.distoSettingLayout, new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                appCompatActivity.showSettingCompactAtivity(BookAppCompatActivity.SettingsAppCompactActivites.DISTO_SETTING);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.ntripSettingLayout, new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                appCompatActivity.showSettingCompactAtivity(BookAppCompatActivity.SettingsAppCompactActivites.NTRIP_SETTING);
            }
        });

        return view;
    }
}
