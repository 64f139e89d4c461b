/*
 * Loads the colour palette from the raw resource R.raw.colors and caches it in a static array for
 * later calls. Each non-empty line is split on semicolons, and fields 1 to 3 become red, green and
 * blue for Color.rgb, while field 0 is ignored. Lines with fewer than four fields are skipped. A
 * null context, an unopenable resource or a read failure returns null.
 */
package it.quatalia.tpad.Modules.Root.Controllers;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class ColorsController{

	///////////////////////////////////////////////////
	// VARIABLES //////////////////////////////////////
	///////////////////////////////////////////////////
	public static Integer cachedColors[] = null;




	///////////////////////////////////////////////////
	// PUBLIC STATIC METHODS //////////////////////////
	///////////////////////////////////////////////////
	@Nullable
	public static Integer[] get(){
		Context context = Application.getContext();
		return get(context);
	}

	@Nullable
	public static Integer[] get(Context context){
		// The context check comes before the cache check, so a null context returns null even
		// after a successful load.
		if (context == null) return null;
		// The cached array is returned as the same object each time, so changes made by a caller
		// show in later calls.
		if (cachedColors != null) return cachedColors;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.colors)), 8192);
		} catch (Exception ignored){}
		if (reader == null) return null;
		ArrayList<Integer> colours = new ArrayList<Integer>();
		try {
			String mLine;
			while ((mLine = reader.readLine()) != null) {
				if (mLine.length() < 1) continue;
				// A line such as "x;255;0;0" yields Color.rgb(255, 0, 0).
				String splitted[] = mLine.split("\\;");
				if ((splitted == null) || (splitted.length < 4)) continue;
				try {
					// If building one colour throws, only that line is skipped and the rest still
					// load.
					colours.add(Color.rgb(
							IntegerUtils.parseToNotNullable(splitted[1]),
							IntegerUtils.parseToNotNullable(splitted[2]),
							IntegerUtils.parseToNotNullable(splitted[3])));
				} catch (Exception ignored){}
			}
		} catch (Exception ignored){ //can't load all colours.
			// A read error discards the partly built list, so nothing is cached and the next call
			// tries the resource again.
			colours = null;
		} finally {
			try {
				reader.close();
			} catch (Exception ignored){}
		}
		if (colours != null){
			// The cache is sized to the parsed list, so its indexes match the order of the usable
			// lines in the file.
			cachedColors = new Integer[colours.size()];
			for (int i=0; i<colours.size(); i++){
				if (colours.get(i) == null) continue;
				cachedColors[i] = colours.get(i);
			}
		}
		return cachedColors;
	}
}
