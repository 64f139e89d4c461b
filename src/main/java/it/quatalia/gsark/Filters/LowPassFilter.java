/*
 * Smooths values with a first-order low-pass step that moves the previous output toward each new
 * input by a single alpha weight. The double scalar overload holds the formula. The float and int
 * overloads widen to double and convert back, and the array overloads apply the scalar step
 * element by element.
 */
package it.quatalia.gsark.Filters;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public class LowPassFilter
{
    /**
     * Starts at 0.0, which makes every cutoff return the previous output unchanged; direct writes
     * here skip the clamp in setAlpha.
     */
    public double alpha = 0.0;

    public LowPassFilter()
    {

    }

    /**
     * Computes prev + alpha * (new - prev); e.g. prev 10, new 20, alpha 0.25 gives 12.5, and alpha
     * 1 returns the new input.
     */
    public double cutoff(double newInputValue, double previousOutputValue)
    {
        return  previousOutputValue
                +
                this.alpha * (newInputValue - previousOutputValue);
    }

    public float cutoff(float newInputValue, float previousOutputValue)
    {
        // Widens both arguments to double, runs the double formula, then narrows the result
        // through FloatUtils.parseToNotNullable.
        return FloatUtils.parseToNotNullable(this.cutoff((double)newInputValue, previousOutputValue));
    }

    public int cutoff(int newInputValue, int previousOutputValue)
    {
        // Follows the same path as the float overload, narrowing the double result through
        // IntegerUtils.parseToNotNullable.
        return IntegerUtils.parseToNotNullable(this.cutoff((double)newInputValue, previousOutputValue));
    }

    public double[] cutoff(double[] newInputValues, double[] previousOutputValues)
    {
        // Null input yields null, a null previous array returns the input array itself, and
        // unequal lengths also yield null.
        double[] vResult = null;
        if(newInputValues != null)
        {
            if(previousOutputValues == null)
            {
                // No copy is made here, so later writes to the result change the caller's input
                // array.
                vResult = newInputValues;
            }
            else
            {
                if(newInputValues.length == previousOutputValues.length)
                {
                    vResult = new double[newInputValues.length];

                    for(int i = 0; i < newInputValues.length; i++)
                    {
                        vResult[i] = this.cutoff(newInputValues[i], previousOutputValues[i]);
                    }
                }

            }
        }

        return vResult;
    }

    public float[] cutoff(float[] newInputValues, float[] previousOutputValues)
    {
        // Follows the same null, passthrough and length rules as the double[] overload.
        float[] vResult = null;
        if(newInputValues != null)
        {
            if(previousOutputValues == null)
            {
                vResult = newInputValues;
            }
            else
            {
                if(newInputValues.length == previousOutputValues.length)
                {
                    vResult = new float[newInputValues.length];

                    for(int i = 0; i < newInputValues.length; i++)
                    {
                        vResult[i] = this.cutoff(newInputValues[i], previousOutputValues[i]);
                    }
                }

            }
        }

        return vResult;
    }

    public int[] cutoff(int[] newInputValues, int[] previousOutputValues)
    {
        int[] vResult = null;
        if(newInputValues != null)
        {
            if(previousOutputValues == null)
            {
                vResult = newInputValues;
            }
            else
            {
                if(newInputValues.length == previousOutputValues.length)
                {
                    vResult = new int[newInputValues.length];

                    for(int i = 0; i < newInputValues.length; i++)
                    {
                        vResult[i] = this.cutoff(newInputValues[i], previousOutputValues[i]);
                    }
                }

            }
        }

        return vResult;
    }

//<editor-fold desc="Get/Set Methods">
    public double getAlpha()
    {
        return this.alpha;
    }

    /**
     *
     * @param alpha values from 0 to 1
     */
    public LowPassFilter setAlpha(double alpha)
    {
        // Returns this for chaining; e.g. 1.5 stores 1.0 and -0.2 stores 0.0.
        this.alpha = Math.min(1.0, Math.max(alpha, 0.0));//clamped to 0..1

        return this;
    }

//</editor-fold>
}
