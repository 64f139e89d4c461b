/*
 * Places the bubble text inside the radial view at a position scaled by distance. The full radius
 * is half the canvas width, and it is shrunk by distance relative to the tracking preferences' max
 * precision position. The task shows the ripple, radial, bubble, grid, grid panel and centre
 * marker, hides the caption and arrow text, and tints the background dark blue.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Application;

                    public class ShowRadialLayoutTask  implements Runnable {
                        public final TrackPointDispatchEvent event;
                        public final Double distance;
                        public final double angle;
                        public ShowRadialLayoutTask(TrackPointDispatchEvent event,  Double distance, double angle) {
                            this.event = event;
                            this.distance = distance;
                            this.angle = angle;
                        }
                        @Override
                        public void run() {
                            // Under the shared animation lock, cadContainer is clicked only when
                            // the panel is not toggled and the menu is closed.
                            synchronized (BookAppCompatActivity.getAnimationLockObject()) {
                                if (!event.listener.activity.panelToggled && !event.listener.activity.menuOpen)
                                    event.listener.activity.cadContainer.performClick();
                            }

                            double referenceSide = event.listener.activity.canvasLayout.getWidth();
                            double radius = referenceSide / 2d;

                            // distance is unboxed here, so a null value throws
                            // NullPointerException. Example: a width of 400 gives radius 200, and
                            // a distance of 0.5 over a max of 1.0 gives ratio 0.5 and scaledRadius
                            // 100.
                            double ratio = distance / event.listener.activity.trackingPreferences.getMaxPrecisionPosition();
                            double scaledRadius = radius * ratio;

                            double nx = scaledRadius * Math.cos(angle);
                            double ny = scaledRadius * Math.sin(angle);

                            event.listener.activity.rippleLayout.setVisibility(View.VISIBLE);
                            event.listener.activity.captionView.setVisibility(View.INVISIBLE);
                            event.listener.activity.radioPointArrowText.setVisibility(View.INVISIBLE);
                            event.listener.activity.radialLayout.setVisibility(View.VISIBLE);
                            event.listener.activity.radioPointBobbleText.setVisibility(View.VISIBLE);
                            event.listener.activity.gridLayout.setVisibility(View.VISIBLE);
                            event.listener.activity.gridPanelP.setVisibility(View.VISIBLE);
                            event.listener.activity.centerMarker.setVisibility(View.VISIBLE);
                            // Both offsets are negated: with scaledRadius 100 and angle 0, nx is
                            // 100 and ny is 0, so the bubble moves 100 to the left and not
                            // vertically.
                            event.listener.activity.radioPointBobbleText.setTranslationX(-FloatUtils.parseToNotNullable(nx));
                            event.listener.activity.radioPointBobbleText.setTranslationY(-FloatUtils.parseToNotNullable(ny));
                            DrawableUtils.setColorFilter(event.listener.activity.backgroundDrawable, Application.Color.BLUE__DARK__2);
                        }
                    }
