/*
 * Adjusts Material NavigationView internals in two ways. setHeight reaches the header container
 * through reflection on the private presenter and headerLayout fields. The scroll helpers instead
 * give the menu's RecyclerView a ScrollsLinearLayoutManager that carries per-axis scroll flags.
 * The reflected Field objects are cached in static fields shared by all calls and resolved under
 * lock, while the reads and the height write happen outside it.
 */
package it.quatalia.gsark.Utils.Views;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.NavigationMenuPresenter;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import it.quatalia.gsark.LayoutManagers.ScrollsLinearLayoutManager;

import java.lang.reflect.Field;

public abstract class NavigationViewUtils
{
    /**
     * Cached reflective handle to NavigationView's private presenter field; it stays null until a
     * setHeight call resolves it.
     */
    public static Field presenterField;
    /**
     * Cached handle to NavigationMenuPresenter's private headerLayout field; it is only resolved
     * once presenterField is available.
     */
    public static Field headerContainerField;
    /**
     * Guards the lazy lookup and setAccessible calls on both Field caches, so concurrent setHeight
     * calls do not race on them.
     */
    public static final Object lock = new Object();

    /**
     * Imposta l'altezza del contenitore dell'header, letto via reflection dai campi interni
     * della NavigationView e del suo presenter
     */
    public static boolean setHeight(NavigationView navigationview, int height)
    {
        if(navigationview == null) return false;

        synchronized (lock)
        {
            // If the field is not declared, getDeclaredField throws NoSuchFieldException; the
            // cache stays null, so every later call retries the lookup and returns false.
            if(presenterField == null)
            {
                try{
                    presenterField = NavigationView.class.getDeclaredField("presenter");
                }
                catch(Exception e) {
                    presenterField = null;
                }
                if(presenterField == null)
                    return false;
            }
            if(!presenterField.isAccessible())
            {
                try{
                    presenterField.setAccessible(true);
                }
                catch(Exception e) {
                    return false;
                }
            }

            if(headerContainerField == null)
            {
                try{
                    headerContainerField = NavigationMenuPresenter.class.getDeclaredField("headerLayout");
                }
                catch(Exception e) {
                    headerContainerField = null;
                }
                if(headerContainerField == null)
                    return false;
            }
            if(!headerContainerField.isAccessible())
            {
                try {
                    headerContainerField.setAccessible(true);
                }
                catch(Exception e) {
                    return false;
                }
            }
        }

        NavigationMenuPresenter presenter = null;
        LinearLayout container = null;
        RecyclerView.LayoutParams params = null;

        try{
            // The casts expect the presenter's header to be a LinearLayout laid out by a
            // RecyclerView. A failed reflective read, a failed cast or a null container ends with
            // false before any height is written.
            presenter = (NavigationMenuPresenter) presenterField.get(navigationview);
            container = (LinearLayout) headerContainerField.get(presenter);
            params = (RecyclerView.LayoutParams) container.getLayoutParams();
        }
        catch(Exception e) {
            return false;
        }

        params.height = height;
        // Changing params.height alone does not trigger a new measure pass, so requestLayout is
        // needed for the new height to show.
        container.requestLayout();

        return true;
    }

    /**
     * Imposta la possibilità di scorrere orizzontalmente
     */
    public static void setHorizontalScrollBarEnabled(NavigationView navigationView, boolean enabled)
    {
        applyScrollSettings(navigationView, enabled, null);
    }

    /**
     * Imposta la possibilità di scorrere verticalmente
     */
    public static void setVerticalScrollBarEnabled(NavigationView navigationView, boolean enabled)
    {
        applyScrollSettings(navigationView, null, enabled);
    }

    /**
     * Imposta la possibilità di scorrere sia in orizzontale che in verticale
     */
    public static void setScrollBarsEnabled(NavigationView navigationView, boolean enabled)
    {
        applyScrollSettings(navigationView, enabled, enabled);
    }

    /**
     * A null argument leaves that axis as it is on a reused manager, or at its default on a new
     * one. true or false sets both the manager's scroll permission and the scrollbar visibility;
     * for example, setVerticalScrollBarEnabled(nv, false) passes (null, false), so only the
     * vertical axis changes.
     */
    public static void applyScrollSettings(NavigationView navigationView, Boolean canHorizontal, Boolean canVertical)
    {
        if(navigationView == null)
            return;

        // The menu RecyclerView is taken to be the first child; with no children, getChildAt
        // returns null and nothing is changed.
        NavigationMenuView navMenuView = (NavigationMenuView) navigationView.getChildAt(0);
        if(navMenuView == null)
            return;
            
        RecyclerView.LayoutManager layoutManager = navMenuView.getLayoutManager();
        // An existing ScrollsLinearLayoutManager is reused, so flags set by earlier calls survive.
        // Any other manager is replaced by a new one built from the menu's context.
        if(layoutManager != null && layoutManager instanceof ScrollsLinearLayoutManager)
            layoutManager = (ScrollsLinearLayoutManager) layoutManager;
        else
            layoutManager = new ScrollsLinearLayoutManager(navMenuView.getContext());

        if(canHorizontal != null)
        {
            ((ScrollsLinearLayoutManager)layoutManager).setCanScrollHorizontally(canHorizontal);
            navMenuView.setHorizontalScrollBarEnabled(canHorizontal);
        }

        if(canVertical != null)
        {
            ((ScrollsLinearLayoutManager)layoutManager).setCanScrollVertically(canVertical);
            navMenuView.setVerticalScrollBarEnabled(canVertical);
        }
            
        // Attaching the manager is what makes a newly created one take effect on the menu.
        navMenuView.setLayoutManager(layoutManager);
    }
}
