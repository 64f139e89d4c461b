package it.quatalia.tpad.Modules.Root.Controllers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;

/**
 * Helpers for colours in the palette loaded by ColorsController.
 */
public abstract class ColorController{


	///////////////////////////////////////////////////
	// PUBLIC STATIC METHODS //////////////////////////
	///////////////////////////////////////////////////
	@Nullable
	public static Integer findClosestIndex(Integer colour){
		if (colour == null) return null;

		Integer colours[] = ColorsController.get();
		if ((colours == null) || (colours.length < 1)) return null;

		int r1 = Color.red(colour);
		int g1 = Color.green(colour);
		int b1 = Color.blue(colour);

		int index = -1; //ritornato se nessun risultato.
		// 195075 is 3 × 255², the squared distance between black and white. It is the starting
		// bound for the search.
		int diff=195075;

		// Every palette entry is scanned, index 0 included.
		for (int i=0; i<colours.length; i++){
			if (colours[i] == null) continue;
			int r2 = Color.red(colours[i]);
			int g2 = Color.green(colours[i]);
			int b2 = Color.blue(colours[i]);

			//calculate the squared Euclidean distance:
			Double colourDistance = Math.pow(r1-r2, 2.0) + Math.pow(g1-g2, 2.0) +  Math.pow(b1-b2, 2.0);

			int colourDistanceInt = IntegerUtils.parseToNotNullable(colourDistance);

			//exact match:
			if (colourDistanceInt == 0) return i;

			// The first colour is always taken, even at the largest distance; the strict
			// less-than keeps the lowest index when distances tie.
			if (index == -1 || colourDistanceInt < diff){
				diff = colourDistanceInt;
				index = i;
			}
		}
		// -1 becomes null when the palette holds no colour.
		return (index > -1)?(index):null;
	}

	@Nullable
	public static Integer calcInverse(Integer colour) {
		if (colour == null) return null;
		// (10, 200, 255) gives (245, 55, 0). Color.rgb makes the result fully opaque, so the
		// original alpha is dropped.
		return Color.rgb(255-Color.red(colour), 255-Color.green(colour), 255-Color.blue(colour));
	}

	public static @Nullable Integer getFromResources(Integer id){
		Context context = Application.getContext();
		return getFromResources(context, id);
	}

	public static @Nullable Integer getFromResources(Context context, Integer id){
		if (context == null) return null;
		//noinspection ConstantConditions
		return getFromResources(context.getResources(), id);
	}

	public static @Nullable Integer getFromResources(Resources resources, Integer id){
		// A missing resource id gives null instead of an exception.
		if ((resources == null) || (id == null)) return null;
		Integer color = null;
		try {
			//may be: Resources$NotFoundException
			//noinspection deprecation
			color = resources.getColor(id);
		} catch (Exception ignored){}
		return color;
	}


	@Nullable
	public static Integer getUsingIndex(Integer index){
		if ((index == null) || (index < 0)) return null;
		Integer[] colors = ColorsController.get();
		// A negative or out-of-range index gives null.
		return ((colors != null) && (colors.length >= 1) && (ArrayUtils.isValidIndex(colors, index)))?(colors[index]):(null);
	}
}
