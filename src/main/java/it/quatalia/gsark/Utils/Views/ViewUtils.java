/*
 * Static helpers for common View chores: replacing a ViewGroup's content with an inflated layout,
 * and reading or writing width and height via view.post. They also tint backgrounds, run a fade-in
 * and compute a view's position relative to the root by summing offsets up the parent chain. The
 * width and height pairs are thin wrappers around dispatchViewSize and applyLayoutSize, selected
 * by EVProperty. Every boolean-returning method reports false for a null view instead of throwing.
 */
package it.quatalia.gsark.Utils.Views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Enums.Views.EVAnimation;
import it.quatalia.gsark.Enums.Views.EVProperty;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.gsark.Utils.ServiceUtils;
import it.quatalia.gsark.gsArk;

public abstract class ViewUtils
{
    /**
     * Sostituisce il contenuto del ViewGroup con il layout indicato
     */
    public static boolean inflate(ViewGroup view, Integer resource)
    {
        // Inflates with the context returned by gsArk.getContext() rather than one supplied by the
        // caller.
        return ViewUtils.inflate(gsArk.getContext(), view, resource);
    }
    /**
     * Sostituisce il contenuto del ViewGroup con il layout indicato
     */
    public static boolean inflate(Context context, ViewGroup parent, Integer resource)
    {
        if(parent == null)
            return false;

        if(resource == null)
            return false;

        LayoutInflater inflater = ServiceUtils.<LayoutInflater>getFromSystem(context, Context.LAYOUT_INFLATER_SERVICE);
        if(inflater == null)
            return false;

        try{
            // Existing children are removed before inflating, so if inflation then fails the group
            // is left empty and false is returned.
            parent.removeAllViews();
        } catch(Exception e){ /* LOG THIS */ }

        View inflated = null;

        try {
            // attachToRoot is false, so the parent only supplies layout params and the call
            // returns the inflated root, which is then added explicitly below.
            inflated = inflater.inflate(resource, parent, false);
        } catch (Exception e) { /* LOG THIS */ }

        if(inflated == null)
            return false;

        try {
            parent.addView(inflated);
        } catch (Exception e) { /* LOG THIS */ return false; }

        return true;
    }

    public static boolean setWidth(View view, final Integer width)
    {
        return applyLayoutSize(view, EVProperty.WIDTH, width);
    }
    public static boolean setHeight(View view, final Integer height)
    {
        return applyLayoutSize(view, EVProperty.HEIGHT, height);
    }

    public static boolean getWidth(View view, final AEventTModel<Integer> listener)
    {
        return dispatchViewSize(view, EVProperty.WIDTH, listener);
    }
    public static boolean getHeight(View view, final AEventTModel<Integer> listener)
    {
        return dispatchViewSize(view, EVProperty.HEIGHT, listener);
    }

    public static boolean setBackgroundTintColor(View view, Integer color)
    {
        if(view == null)
            return false;

        if(color == null)
            return false;

        // Replaces the background tint with a ColorStateList holding this single color for every
        // state.
        view.setBackgroundTintList(ColorStateList.valueOf(color));

        return true;
    }

    public static boolean animate(View target, EVAnimation anim)
    {
        return ViewUtils.animate(target, null, anim);
    }
    public static boolean animate(View target, Integer duration, EVAnimation anim)
    {
        if(target == null)
            return false;

        // Only FADE_IN is handled; any other value changes nothing and still returns true.
        switch(anim)
        {
            case FADE_IN:
            {
                // Alpha is reset to 0 and the view made visible first, so the fade always starts
                // from transparent even if an earlier fade was partway through; cancel() stops
                // that earlier animation.
                target.setAlpha(0);
                target.setVisibility(View.VISIBLE);

                target.animate().cancel();
                // A null, zero or negative duration uses 300 ms; for example, animate(v, 0,
                // FADE_IN) fades over 300 ms.
                target.animate()
                    .setDuration(duration != null && duration > 0 ? duration : 300l)
                    .alpha(1);
                    
                break;
            }
        }

        return true;
    }

    /**
     * Sums getTop() up the parent chain until the parent is the root view, giving the top in root
     * coordinates. For example, a view at top 20 inside a container at top 100 that sits directly
     * under the root gives 120. Scroll offsets of the ancestors are not subtracted.
     */
    @Nullable
    public static Integer getRelativeTop(View view)
    {
        if(view == null)
            return null;

        ViewParent parentNodeStructure = view.getParent();
        View rootView = view.getRootView();
        int relativeTop = view.getTop();

        if(parentNodeStructure == null || rootView == null || parentNodeStructure == rootView)
            return relativeTop;

        // Every non-root parent is cast to View. The recursion stops below the root, so the root's
        // own offset is never added.
        Integer absoluteAncestor = ViewUtils.getRelativeTop((View) parentNodeStructure);
        if(absoluteAncestor == null)
            return relativeTop;

        return absoluteAncestor + relativeTop;
    }
    /**
     * Same walk as getRelativeTop, summing getLeft() on the horizontal axis.
     */
    @Nullable
    public static Integer getRelativeLeft(View view)
    {
        if(view == null)
            return null;

        ViewParent parentNodeStructure = view.getParent();
        View rootView = view.getRootView();
        int relativeLeft = view.getLeft();

        if(parentNodeStructure == null || rootView == null || parentNodeStructure == rootView)
            return relativeLeft;

        Integer absoluteAncestor = ViewUtils.getRelativeLeft((View) parentNodeStructure);
        if(absoluteAncestor == null)
            return relativeLeft;

        return absoluteAncestor + relativeLeft;
    }
    @Nullable
    public static Integer getRelativeRight(View view)
    {
        if(view == null)
            return null;

        // Same walk as getRelativeTop, using getRight() for the view and getLeft() for ancestors.
        ViewParent parentNodeStructure = view.getParent();
        View rootView = view.getRootView();
        int relativeRight = view.getRight();

        if(parentNodeStructure == null || rootView == null || parentNodeStructure == rootView)
            return relativeRight;

        Integer absoluteAncestor = ViewUtils.getRelativeLeft((View) parentNodeStructure);
        if(absoluteAncestor == null)
            return relativeRight;

        return absoluteAncestor + relativeRight;
    }

    /**
     * Starts from the drawing rect, which is in local coordinates and includes scroll, and maps it
     * into the direct parent's coordinates only, not the root's. A missing parent, or one that is
     * not a ViewGroup, leaves the rect in the view's own coordinates.
     */
    @Nullable
    public static Rect getRelativeBounds(View view)
    {
        if(view == null)
            return null;

        Rect result = new Rect();
        view.getDrawingRect(result);

        ViewGroup parentNodeStructure = null;
        try{
            parentNodeStructure = (ViewGroup) view.getParent();
        } catch(Exception e) { /* LOG THIS */ }

        if(parentNodeStructure == null)
            return result;

        parentNodeStructure.offsetDescendantRectToMyCoords(view, result);

        return result;
    }

    /**
     * Legge la dimensione indicata dopo il layout della View e la notifica al listener
     */
    public static <T> boolean dispatchViewSize(View view, final EVProperty property, final AEventTModel<T> listener)
    {
        if(view == null) return false;
        if(property == null) return false;
        if(property == EVProperty.UNKNOWN) return false;

        // Posting to the view's message queue runs the read later on the UI thread, after work
        // already queued there such as a pending layout pass.
        view.post(new Runnable()
        {
            @Override
            public void run()
            {
                int value;
                switch(property)
                {
                    case HEIGHT:
                        value = view.getHeight();
                        break;
                    case WIDTH:
                        value = view.getWidth();
                        break;
                    default:
                        value = 0;
                        break;
                }
                // The int is cast to T for the listener, and the width and height wrappers use T =
                // Integer. With a null listener the runnable still runs but delivers nothing.
                if(listener != null)
                    listener.dispatch(ObjectUtils.<T>cast(value));
            }
        });

        // true only means the read was posted; the value reaches the listener later.
        return true;
    }

    public static boolean applyLayoutSize(View view, final EVProperty property, final Integer size)
    {
        if(view == null) return false;
        if(property == null) return false;
        if(property == EVProperty.UNKNOWN) return false;

        if(size == null)
            return false;

        // The write is posted as in dispatchViewSize, so it runs on the UI thread after work
        // already queued, and true only means it was scheduled.
        view.post(new Runnable()
        {
            @Override
            public void run()
            {
                ViewGroup.LayoutParams lp = view.getLayoutParams();

                // size is in pixels or a LayoutParams constant such as MATCH_PARENT; for example,
                // setWidth(v, 200) sets lp.width to 200. requestLayout makes the change take
                // effect.
                switch(property)
                {
                    case HEIGHT:
                        lp.height = size;
                        break;
                    case WIDTH:
                        lp.width = size;
                        break;
                }

                view.requestLayout();
            }
        });

        return true;
    }
}
