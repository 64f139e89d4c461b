/*
 * Stand-in for the IndicatorSeekBar widget (com.github.warkiz.widget:indicatorseekbar), which Maven
 * Central does not serve. A plain SeekBar with only the members Root/Dialogs/Maps/MConfigurationDialog
 * calls.
 */
package com.warkiz.widget;

/** Told while the bar moves and when a drag starts and ends. */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
