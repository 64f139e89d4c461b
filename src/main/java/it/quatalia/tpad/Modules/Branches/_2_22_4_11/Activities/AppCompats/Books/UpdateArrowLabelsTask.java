/*
 * Refreshes the direction arrows and distance labels. The horizontal arrow follows the sign of x
 * and the vertical one the sign of y. Four text views get the radial distance, y, x and z through
 * UnitTextSetter with unit "m", each call passing 3 as its first argument.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.widget.TextView;

import unnamed.UnitTextSetter;

                    public class UpdateArrowLabelsTask  implements Runnable {
                        public final TrackPointDispatchEvent event;
                        public final double x;
                        public final double y;
                        public final Double radialDistance;
                        public final double z;

                        public UpdateArrowLabelsTask(TrackPointDispatchEvent event, double x, double y, Double radialDistance, double z) {
                            this.event = event;
                            this.x = x;
                            this.y = y;
                            this.radialDistance = radialDistance;
                            this.z = z;
                        }

                        /**
                         * A zero x shows the left arrow, since only a strictly positive x shows
                         * the right one; likewise a zero y shows the up arrow, since only a
                         * strictly negative y shows the down one.
                         */
                        @Override
                        public void run() {
                            // update arrows
                            if (x > 0)
                                BookAppCompatActivity.getArrowImageView(event.listener.activity).setImageDrawable(event.listener.activity.arrowRightIcon);
                            else
                                BookAppCompatActivity.getArrowImageView(event.listener.activity).setImageDrawable(event.listener.activity.arrowLeftIcon);

                            if (y < 0)
                                BookAppCompatActivity.getArrowVerticalView(event.listener.activity).setImageDrawable(event.listener.activity.arrowDownIcon);
                            else
                                BookAppCompatActivity.getArrowVerticalView(event.listener.activity).setImageDrawable(event.listener.activity.arrowUpIcon);

                            String unit = "m";
                            TextView radialDistanceText = BookAppCompatActivity.getRadialDistanceText(event.listener.activity);
                            // The radial distance, y and x are shown as magnitudes with the arrows
                            // carrying the direction, while z keeps its sign. For example, x -2.5
                            // and y 1.2 show left and up arrows with 2.5 and 1.2 in the labels. A
                            // null radialDistance throws NullPointerException when unboxed.
                            UnitTextSetter.setValueWithUnit(3, Math.abs(radialDistance.doubleValue()), unit, radialDistanceText);
                            UnitTextSetter.setValueWithUnit(3, Math.abs(y), unit, event.listener.activity.pointsYDistanceText);
                            UnitTextSetter.setValueWithUnit(3, Math.abs(x), unit, event.listener.activity.pointsXDistanceText);
                            UnitTextSetter.setValueWithUnit(3, z, unit, event.listener.activity.pointsZDistanceText);
                        }
                    }
