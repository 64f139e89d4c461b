/*
 * Switches the tracking view to an information state for one point. It hides the ripple, radial,
 * caption, arrow, bubble, grid, grid panel and centre marker views, and tints the shared
 * background drawable dark blue. It also clears the translations left by the radial and point
 * layout tasks, shows the point name in the top left label and redraws.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Utils.DeviceUtils;

                    public class ShowPointInfoTask  implements Runnable {
                        public final TrackPointDispatchEvent event;
                        public final PointTpgModel model;
                        public ShowPointInfoTask(TrackPointDispatchEvent event, PointTpgModel model) {
                            this.event = event;
                            this.model = model;
                        }
                        @Override
                        public void run() {
                            BookAppCompatActivity.getRippleLayout(event.listener.activity).setVisibility(View.GONE);
                            event.listener.activity.radialLayout.setVisibility(View.INVISIBLE);
                            event.listener.activity.captionView.setVisibility(View.INVISIBLE);
                            event.listener.activity.radioPointArrowText.setVisibility(View.INVISIBLE);
                            event.listener.activity.radioPointBobbleText.setVisibility(View.INVISIBLE);
                            event.listener.activity.gridLayout.setVisibility(View.INVISIBLE);
                            event.listener.activity.gridPanelP.setVisibility(View.INVISIBLE);
                            // The bubble text gets the shared background drawable before the
                            // filter is set, so it shows the same drawable that ResetLayoutTask
                            // tints dark green.
                            event.listener.activity.radioPointBobbleText.setBackground(event.listener.activity.backgroundDrawable);
                            DrawableUtils.setColorFilter(event.listener.activity.backgroundDrawable, Application.Color.BLUE__DARK__2);
                            event.listener.activity.centerMarker.setVisibility(View.INVISIBLE);
                            // Zeroing these translations undoes the offsets ShowRadialLayoutTask
                            // puts on the bubble text and ShowPointLayoutTask puts on the caption.
                            event.listener.activity.centerMarker.setTranslationX(0);
                            event.listener.activity.centerMarker.setTranslationY(0);
                            event.listener.activity.captionView.setTranslationX(0);
                            event.listener.activity.captionView.setTranslationY(0);
                            event.listener.activity.radioPointBobbleText.setTranslationX(0);
                            event.listener.activity.radioPointBobbleText.setTranslationY(0);

                            event.listener.activity.topLeftLabel.setText(model.getName());

                            event.listener.activity.invalidateUI();

                            // The cadContainer click happens only in landscape while the panel is
                            // not toggled; menuOpen is not checked here.
                            if (!event.listener.activity.panelToggled && !DeviceUtils.isPortraitOrientation())
                                event.listener.activity.cadContainer.performClick();
                        }
                    }
