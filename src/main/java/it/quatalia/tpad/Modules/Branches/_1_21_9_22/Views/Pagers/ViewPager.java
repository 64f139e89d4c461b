/*
 * Extends the AndroidX ViewPager with a single flag that can block horizontal paging. When
 * scrollingEnabled is false, canScrollHorizontally, onInterceptTouchEvent and onTouchEvent return
 * false without calling the parent, so swipes neither change the page nor get taken from child
 * views. When it is true, each defers to the parent.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Pagers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.quatalia.gsark.Utils.BooleanUtils;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    /** DATA **/
    public boolean scrollingEnabled = true;

    //----------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    //----------------------------------------------------------------------------------------------
    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //----------------------------------------------------------------------------------------------
    // HIDDEN GETTERS
    //----------------------------------------------------------------------------------------------
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returning false tells callers asking about horizontal scroll that this pager cannot move
        // in either direction while paging is blocked.
        return scrollingEnabled && super.canScrollHorizontally(direction);
    }

    //----------------------------------------------------------------------------------------------
    // HIDDEN EVENTS
    //----------------------------------------------------------------------------------------------
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Not intercepting leaves the touch to child views instead of treating it as the start of
        // a page drag.
        return scrollingEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Because of short-circuit evaluation, the parent never receives the event while blocked,
        // so no drag state builds up.
        return scrollingEnabled && super.onTouchEvent(motionEvent);
    }

    //----------------------------------------------------------------------------------------------
    // SETTERS
    //----------------------------------------------------------------------------------------------
    public ViewPager setCanScrollHorizontally(Boolean value) {
        // The value passes through BooleanUtils.parseToNotNullable before being stored, and this
        // is returned so the call can be chained.
        this.scrollingEnabled = BooleanUtils.parseToNotNullable(value);
        return this;
    }

}
