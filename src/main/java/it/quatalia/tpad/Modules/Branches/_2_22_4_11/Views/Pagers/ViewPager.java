package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Pagers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.quatalia.gsark.Utils.BooleanUtils;

/**
 * ViewPager whose horizontal paging can be switched off through scrollEnabled. All three touch and
 * scroll hooks check the same flag.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    // region Fields

    public boolean scrollEnabled = true;

    // endregion Fields

    // region Constructors

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // endregion Constructors

    // region Overrides

    @Override
    public boolean canScrollHorizontally(int direction) {

        // Reporting no horizontal scroll tells callers that ask this view that the pager has
        // nothing to scroll sideways.
        if(!scrollEnabled) {
            return false;
        }

        return super.canScrollHorizontally(direction);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // In questo caso, evitando la chiamata generica posso inibire anche il movimento
        // tra le varie voci del ViewPager, qualora lo desideri.
        if(!scrollEnabled) {
            // Returning false here means the pager never takes over a gesture from its children
            // while scrolling is disabled.
            return false;
        }

        // Chiamo il metodo originale
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Non so se ha lo stesso effetto del precedente metodo, ma alla fine è
        // una sorta di gestore touch dell'evento(anche se molto oscuro).
        if(!scrollEnabled) {
            // Returning false here means the pager does not consume touches itself, so a swipe
            // cannot change the page.
            return false;
        }

        return super.onTouchEvent(ev);

    }

    // endregion Overrides

    // region Public Methods

    /**
     * Inserisce il flag per abilitare lo scrolling orizzontale.
     */
    public ViewPager setCanScrollHorizontally(Boolean enabled) {
        // Returns this for chaining.
        this.scrollEnabled = BooleanUtils.parseToNotNullable(enabled);
        return this;
    }

    // endregion Public Methods


}
