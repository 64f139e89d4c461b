/*
 * Builds the book's settings menu, with rows for base, antenna, disto and NTRIP settings. It first
 * checks isBookWhole(). It then reads the activity, the book, the book's own compat activity, the
 * CAD engine and the CAD preferences into fields. Each row's click asks that compat activity to
 * open the matching settings screen by passing a SettingsAppCompactActivites value. The base row
 * is removed when isSiMaFlavor() is true.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.Settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BSettingsFragment extends ABookFragment {

    //region LIV 1 VISTA

    public LinearLayout baseSettingsLayout;
    /**
     * The single base row sits inside baseSettingsLayout. Both are hidden together in the one
     * flavor case.
     */
    public MaterialRippleLayout baseSettingLayout;

    public MaterialRippleLayout anteaSettingLayout;
    public MaterialRippleLayout distoSettingLayout;
    public MaterialRippleLayout ntripSettingLayout;

    public BCADPreferencesModel cadPreferences;
    public Activity activity;
    public BookAppCompatActivity appCompatActivity;

    //endregion ^

    //region ATTRIBUTES

    public BookModel book;
    /**
     * Filled from the book during onCreateView and null before that, or when the book is not
     * whole.
     */
    public CADEngine cadEngine;

    //endregion

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // This return comes before any field is filled, so activity, book, appCompatActivity,
        // cadEngine and cadPreferences all stay null on this path.
        if (!isBookWhole()) return null;
        this.activity = getActivity();
        this.book = getBook();
        // The click handlers use this activity, which is obtained from the book and not from
        // getActivity().
        this.appCompatActivity = this.book.getAppCompatActivity();
        this.cadEngine = this.book.getCADEngine();
        this.cadPreferences = this.book.getPreferences().getCADPreferences();

        final View view = inflater.inflate(R.layout._2_22_4_11__fragment__book_settings, container, false);
        //LIV1
        baseSettingsLayout = (LinearLayout) view.findViewById(R.id.x_llBaseSettings);
        baseSettingLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlBaseSetting);
        anteaSettingLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlAnteaSetting);
        distoSettingLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlDistoSetting);
        ntripSettingLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlNTRIPSetting);


        // For the SiMa flavor the base row gets no click listener at all. Its container and the
        // row itself are set to GONE, so neither takes up space.
        if (!this.isSiMaFlavor()) {
            MaterialRippleLayoutUtils.setOnClickListener(baseSettingLayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   appCompatActivity.showSettingCompactAtivity(BookAppCompatActivity.SettingsAppCompactActivites.BASE_SETTING);
                }
            });
        } else {
            baseSettingsLayout.setVisibility(View.GONE);
            baseSettingLayout.setVisibility(View.GONE);
        }
        // The antenna, disto and NTRIP rows are wired the same way whatever the flavor. They
        // differ only in the enum value that selects which settings screen opens.
        MaterialRippleLayoutUtils.setOnClickListener(anteaSettingLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appCompatActivity.showSettingCompactAtivity(BookAppCompatActivity.SettingsAppCompactActivites.ANTENNA_SETTING);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(distoSettingLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appCompatActivity.showSettingCompactAtivity(BookAppCompatActivity.SettingsAppCompactActivites.DISTO_SETTING);
            }
        });

        // Every handler reads appCompatActivity when the click happens, and that field was set
        // above before any listener was attached.
        MaterialRippleLayoutUtils.setOnClickListener(ntripSettingLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appCompatActivity.showSettingCompactAtivity(BookAppCompatActivity.SettingsAppCompactActivites.NTRIP_SETTING);
            }
        });


        return view;
    }
}
