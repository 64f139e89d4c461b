/*
 * Runnable scheduled by ArrowCompletedEvent through ThreadController.runOnBackground. It saves the
 * prepared point model through BookAppCompatActivity.savePointFromModel, using the activity held
 * by the event's listener.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

                    public class SavePointTask implements Runnable {
                        public final ArrowCompletedEvent event;
                        public final PointTpgModel model;
                        public SavePointTask(ArrowCompletedEvent event, PointTpgModel model) {
                            this.event = event;
                            this.model = model;
                        }
                        @Override
                        public void run() {
                            // The model already carries the generated name and the last used code
                            // and description set before scheduling.
                            BookAppCompatActivity.savePointFromModel(event.listener.activity, model);
                        }
                    }
