package it.quatalia.tpad.Filters;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

/**
 * Filter Low-pass Sensor Object
 * */
public class LowPassFilter {

    /**
     * Share of the gap to the new sample covered per call. With 0.1, each step moves 10% of the
     * way toward the input.
     */
    public static final float         ALPHA 		= 0.1f;	// if ALPHA = 1, no filter applies.

    /**
     * Apply a low-pass filtering for sensors
     * @param input The values we wish to be filter
     * @param output The output value already previously filtered
     * @return the new filtered value
     */
    public static float filter(final Float input, final Float output){
        Float _input = FloatUtils.parseToNotNullable(input); final float _output = FloatUtils.parseToNotNullable(output);

        // Example: previous output 10, input 20 gives 10 + 0.1 × 10 = 11.
        return _output + ALPHA * (_input - _output);
    }
    public static int filter(final Integer input, final Integer output){
        final float _input = IntegerUtils.parseToNotNullable(input); final float _output = FloatUtils.parseToNotNullable(output);

        return IntegerUtils.parseToNotNullable(_output + ALPHA * (_input - _output));
    }
    public static double filter(final Double input, final Double output){
        Double _input = DoubleUtils.parseToNotNullable(input); final double _output = DoubleUtils.parseToNotNullable(output);

        return _output + ALPHA * (_input - _output);
    }
    /**
     * Returns null when input is null or the lengths differ. A null output returns the input array
     * itself.
     */
    public static float[] filter(final float[] input, final float[] output) {
        if ( input  == null ) return null;      // No input
        if ( output == null ) return input;     // No output, so return the input parameter

        if ( input.length != output.length) return null;

        for ( int i=0; i<input.length; i++ ) {
            // Writes into the caller's output array in place, so the returned array is that same
            // array.
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }

}
