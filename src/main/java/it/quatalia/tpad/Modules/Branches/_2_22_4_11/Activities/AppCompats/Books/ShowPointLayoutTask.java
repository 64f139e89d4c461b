/*
 * Places the caption on the edge of a circle whose radius is half the canvas width. The x offset
 * comes from the cosine of angleX and the y offset from the sine of angleY, both in radians. The
 * radial, ripple, bubble, grid and centre marker views are hidden, and the arrow text, caption and
 * grid panel are shown.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Utils.DeviceUtils;

                    public class ShowPointLayoutTask implements Runnable {
                        public final TrackPointDispatchEvent event;
                        public final double angleX;
                        public final double angleY;
                        public ShowPointLayoutTask(TrackPointDispatchEvent event, double angleX,  double angleY) {
                            this.event = event;
                            this.angleX = angleX;
                            this.angleY = angleY;
                        }
                        @Override
                        public void run() {
                            // Under the shared animation lock, the cadContainer click fires only
                            // when the panel is toggled, the device is in portrait and the menu is
                            // closed.
                            synchronized (BookAppCompatActivity.getAnimationLockObject()) {
                                if (event.listener.activity.panelToggled && DeviceUtils.isPortraitOrientation() && !event.listener.activity.menuOpen)
                                    event.listener.activity.cadContainer.performClick();
                            }

                            double referenceSide = event.listener.activity.canvasLayout.getWidth();
                            double radius = referenceSide / 2d;

                            double nx = radius * Math.cos(angleX);
                            double ny = radius * Math.sin(angleY);

                            event.listener.activity.rippleLayout.setVisibility(View.INVISIBLE);
                            event.listener.activity.radialLayout.setVisibility(View.INVISIBLE);
                            event.listener.activity.radioPointBobbleText.setVisibility(View.INVISIBLE);

                            event.listener.activity.radioPointArrowText.setVisibility(View.VISIBLE);
                            event.listener.activity.captionView.setVisibility(View.VISIBLE);
                            event.listener.activity.gridLayout.setVisibility(View.INVISIBLE);
                            event.listener.activity.gridPanelP.setVisibility(View.VISIBLE);
                            event.listener.activity.centerMarker.setVisibility(View.INVISIBLE);
                            // Only x is negated. Example: a width of 400 gives radius 200; angleX
                            // 0 gives nx 200 and translationX -200, while angleY π/2 gives ny 200
                            // and translationY 200.
                            event.listener.activity.captionView.setTranslationX(-FloatUtils.parseToNotNullable(nx));
                            event.listener.activity.captionView.setTranslationY(FloatUtils.parseToNotNullable(ny));
                        }
                    }
