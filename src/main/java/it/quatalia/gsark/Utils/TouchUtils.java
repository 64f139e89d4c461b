/*
 * Enlarges a view's touch area by installing a TouchDelegate on its parent. The overloads narrow
 * to the Rect version: one size fills all four sides, horizontal and vertical fill left/right and
 * top/bottom, and any null value returns false.
 */
package it.quatalia.gsark.Utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;

public abstract class TouchUtils {

    public static boolean setDelegate(final View view, Integer size) {
        return (size != null) && setDelegate(view, size, size);
    }
    public static boolean setDelegate(final View view, Integer horizontal, Integer vertical) {
        return (vertical != null) && (horizontal != null) && setDelegate(view, horizontal, vertical, horizontal, vertical);
    }
    public static boolean setDelegate(final View view, Integer paddingLeft, Integer paddingTop, Integer paddingRight, Integer paddingBottom) {
        return (paddingLeft != null) && (paddingTop != null)
                && (paddingRight != null) && (paddingBottom != null)
                && setDelegate(view, new Rect(paddingLeft, paddingTop, paddingRight, paddingBottom));
    }
    public static boolean setDelegate(final View view, final Rect padding) {
        if (view == null || padding == null) return false;
        ViewParent parenter = view.getParent();
        if (!(parenter instanceof View)) return false;
        final View parentView = (View)parenter;
        // The hit rect is read in a posted task so it reflects the parent's pending layout; true
        // means only that the task was queued. A parent holds one TouchDelegate, so another
        // child's call replaces it.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.top -= padding.top;
                rect.left -= padding.left;
                rect.bottom += padding.bottom;
                rect.right += padding.right;
                parentView.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
        return true;
    }

}
