/*
 * Returns the tracking view to its plain radial state. Visibilities match the ones
 * ShowRadialLayoutTask sets, but the bubble text goes back to the centre and the background filter
 * becomes dark green instead of dark blue. It reads and writes only fields of the activity reached
 * through the event's listener.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.tpad.Application;

                    public class ResetLayoutTask  implements Runnable {
                        public final TrackPointDispatchEvent event;
                        public ResetLayoutTask( TrackPointDispatchEvent event) {
                            this.event = event;
                        }
                        @Override
                        public void run() {
                            // The check of panelToggled and menuOpen and the click on cadContainer
                            // run together under the shared animation lock, so they do not
                            // interleave with the other tasks that take that lock. The click
                            // happens only when the panel is not toggled and the menu is not open.
                            synchronized (BookAppCompatActivity.getAnimationLockObject()) {
                                if (!event.listener.activity.panelToggled && !event.listener.activity.menuOpen)
                                    event.listener.activity.cadContainer.performClick();
                            }

                            event.listener.activity.rippleLayout.setVisibility(View.VISIBLE);
                            event.listener.activity.captionView.setVisibility(View.INVISIBLE);
                            event.listener.activity.radioPointArrowText.setVisibility(View.INVISIBLE);
                            event.listener.activity.radialLayout.setVisibility(View.VISIBLE);
                            event.listener.activity.radioPointBobbleText.setVisibility(View.VISIBLE);
                            event.listener.activity.gridLayout.setVisibility(View.VISIBLE);
                            event.listener.activity.gridPanelP.setVisibility(View.VISIBLE);
                            event.listener.activity.centerMarker.setVisibility(View.VISIBLE);
                            event.listener.activity.radioPointBobbleText.setTranslationX(0);
                            event.listener.activity.radioPointBobbleText.setTranslationY(0);
                            DrawableUtils.setColorFilter(event.listener.activity.backgroundDrawable, Application.Color.GREEN__DARK__0);
                        }
                    }
