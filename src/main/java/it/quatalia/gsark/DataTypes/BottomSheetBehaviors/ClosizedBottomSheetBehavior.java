/*
 * Collapses the sheet when a finger press lands outside it while it is expanded, then hands the
 * same event to the base behavior.
 */
package it.quatalia.gsark.DataTypes.BottomSheetBehaviors;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet that collapses when touched outside while expanded
 */
public class ClosizedBottomSheetBehavior<ViewType extends View> extends BottomSheetBehavior<ViewType> {
    public ClosizedBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, ViewType child, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && getState() == STATE_EXPANDED) {
            // Raw event coordinates are screen-based, so the sheet's bounds are read as a global
            // visible rectangle to compare in the same space.
            Rect r = new Rect();
            child.getGlobalVisibleRect(r);
            if (!r.contains((int) event.getRawX(), (int) event.getRawY())) {
                setState(STATE_COLLAPSED);
            }
        }

        // Collapsing does not consume the press; the base behavior still decides whether to
        // intercept it.
        return super.onInterceptTouchEvent(parent, child, event);
    }
}
