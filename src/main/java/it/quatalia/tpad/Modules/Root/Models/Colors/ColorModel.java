/*
 * Pairs a colour index with an RGB integer; both setters take boxed values and return the instance
 * for chaining.
 */
package it.quatalia.tpad.Modules.Root.Models.Colors;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;

public class ColorModel extends AModel {

	private int _iIndex = 0, _iRGB = 0;

	public int getIndex() { return _iIndex; }
	public int getRGB() { return _iRGB; }

	public ColorModel setIndex(Integer value) { _iIndex = IntegerUtils.parseToNotNullable(value); return this; }
	public ColorModel setRGB(Integer value) { _iRGB = IntegerUtils.parseToNotNullable(value); return this; }

}
