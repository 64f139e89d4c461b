/*
 * Stand-in for the IndicatorSeekBar widget (com.github.warkiz.widget:indicatorseekbar), which Maven
 * Central does not serve. A plain SeekBar with only the members Root/Dialogs/Maps/MConfigurationDialog
 * calls.
 */
package com.warkiz.widget;

/** The state of the bar passed to onSeeking. */
public class SeekParams {
    public final int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
