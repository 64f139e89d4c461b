/*
 * Null-tolerant helpers for ImageView: tinting an image through a PorterDuff color filter, and
 * setting a Drawable while reporting success as a boolean instead of throwing.
 */
package it.quatalia.gsark.Utils.Views;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class ImageViewUtils
{
    /**
     * La modalità di default è 'SRC_IN' (viene quindi sostituito il colore dell'immagine)
     */
    public static void setColorFilter(ImageView destinationImageView, Integer newColor)
    {
        setColorFilter(destinationImageView, newColor, PorterDuff.Mode.SRC_IN);
    }
    public static void setColorFilter(ImageView destinationImageView, Integer newColor, PorterDuff.Mode mode)
    {
        // A null view or color leaves the view untouched, while a null mode falls back to SRC_IN,
        // the same mode the two-argument overload passes.
        if(destinationImageView == null)
            return;
        if(newColor == null)
            return;
        if(mode == null)
            mode = PorterDuff.Mode.SRC_IN;

        destinationImageView.setColorFilter(newColor, mode);
    }

    /**
     * Imposta un Drawable come immagine all'interno dell'ImageView
     */
    public static boolean setDrawable(ImageView imageview, Drawable drawable)
    {
        // An exception from setImageDrawable is caught and reported as false, the same result as a
        // null view or drawable.
        try
        {
            if(imageview == null)
                return false;
            if(drawable == null)
                return false;
            imageview.setImageDrawable(drawable);
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
}
