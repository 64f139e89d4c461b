/*
 * Wraps the AndroidX ViewPager with a switch that turns off swiping. While scrollEnabled is false,
 * horizontal scroll queries, touch interception and touch handling all return false without
 * calling the parent.
 */
package it.quatalia.tpad.Modules.Root.Views.Pagers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.quatalia.gsark.Utils.BooleanUtils;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public boolean scrollEnabled = true;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return scrollEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    // Methods
    public ViewPager setCanScrollHorizontally(Boolean value) {
        // The Boolean is converted by parseToNotNullable before it is stored in the primitive
        // field.
        this.scrollEnabled = BooleanUtils.parseToNotNullable(value);
        return this;
    }

}
