package it.quatalia.tpad.Utils;

import android.view.View;

public abstract class MaterialRippleLayoutUtils
{
    /**
     * A null layout is skipped. MaterialRippleLayout hands the listener to its child, so the click
     * fires after the ripple.
     */
    public static void setOnClickListener(View rippleLayout, View.OnClickListener listener)
    {
        if (rippleLayout != null)
            rippleLayout.setOnClickListener(listener);
    }
}
