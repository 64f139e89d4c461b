/*
 * Pairs a bitmap with a destination rectangle for drawing. The rectangle is created empty in the
 * constructor and has no setter, so callers change it in place through getDestinationRect.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Bitmaps;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.Nullable;

public class Bitmap2DrawModel
{
	private Bitmap _oBitmap;
	private Rect _oDestinationRect;
	
	public Bitmap2DrawModel() { _oDestinationRect = new Rect(); }
	
	@Nullable
	public Bitmap getBitmap() { return _oBitmap; }
	
	public Rect getDestinationRect() { return _oDestinationRect; }
	
	public Bitmap2DrawModel setBitmap(Bitmap oBitmap) { _oBitmap = oBitmap; return this; }	
}
