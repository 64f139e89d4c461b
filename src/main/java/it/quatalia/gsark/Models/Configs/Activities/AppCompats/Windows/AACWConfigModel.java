/*
 * Keeps window settings as lists of flags and requested features, which the getters convert to int
 * arrays. It also holds a decor entry and optional bar colors. The add methods append without
 * checking for duplicates and return this. The colors are Integer, so they can stay null.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Windows;

import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Windows.Decors.AACWDConfigModel;
import it.quatalia.gsark.Utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class AACWConfigModel {
    public AACWConfigModel()
    {
        this.requestedFeatures = new ArrayList<Integer>();
        this.flags = new ArrayList<Integer>();
        this.Decor = new AACWDConfigModel();
    }
    public AACWConfigModel addFlags(int value)
    {
        this.flags.add(value);
        return this;
    }
    public AACWConfigModel addRequestedFeature(int value)
    {
        this.requestedFeatures.add(value);
        return this;
    }
    public final List<Integer> requestedFeatures, flags;
    public int[] getFlags() { return ArrayUtils.from(this.flags); }
    public int[] getRequestedFeatures() { return ArrayUtils.from(this.requestedFeatures); }
    public final AACWDConfigModel Decor;
    public Integer NavigationBarColor, StatusBarColor;
}
