/*
 * Base holder for an attachment tile: a square thumbnail area with a loading spinner, an error
 * icon and a selection checkbox overlay. The constructor looks up these views, hides the checkbox,
 * spinner and error icon, and wires listeners that turn taps, long taps and checkbox changes into
 * the events set through the chained setters. mode decides the behaviour: in SELECTION a tap
 * toggles the checkbox, and otherwise it dispatches clickEvent. loadThumbnail asks
 * ThumbnailController for the image, then swaps the spinner for either the image or the error icon
 * on the foreground thread.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Attachments;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Controllers.ThumbnailController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

@SuppressWarnings({"UnusedReturnValue"})
public abstract class AAttachmentViewHolder<VHType extends AAttachmentViewHolder, ModelType extends AttachmentModel> extends AViewHolder<AAttachmentViewHolder, ModelType> {

    //<editor-fold desc="Variables">
    public VHType self;                                                             // (RO) Se stesso
    public FrameLayout thumbnailContainer;                                          // (RO) a cui applicare il thumbnail.
    public ImageView thumbnail;                                                     // (RO) a cui applicare il thumbnail.
    public GifImageView loader;                                                     // (RO) loader
    public ImageView errorIcon;                                                     // (RO) to show when the file has not been found.
    public FrameLayout checkBoxContainer;                                           // (RO)
    public LinearLayout checkBoxLayout;                                             // (RO)
    public CheckBox checkBox;                                                       // (RO)
    public EMode mode;                                                              // (WO)
    public AEventTModel<VHType> clickEvent;                                         // (WO)
    public AEventTModel<VHType> longClickEvent;                                     // (WO)
    public AEventTTModel<VHType, Boolean> selectedChangeEvent;                      // (WO)
    public Boolean selected = null;                                                 // (WO)    // TODO La gestione della selezione dovrebbe essere delegagta.
    //</editor-fold>
    //<editor-fold desc="Internals">
    /**
     * Init custom visual effects.
     */
    private void init() {
        // Posted so it runs after layout, when getWidth returns the measured width; setting the
        // height equal to the width keeps the thumbnail square.
        thumbnailContainer.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = thumbnailContainer.getLayoutParams();
                params.height = thumbnailContainer.getWidth();
                thumbnailContainer.setLayoutParams(params);
                thumbnailContainer.requestLayout();
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every checked change, including those made by a tap in selection mode
                // and by setIsSelected, and shows the checkbox overlay only while the box is
                // checked.
                if (selectedChangeEvent != null)
                    selectedChangeEvent.dispatch(self, isChecked);
                checkBoxLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });
        thumbnailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the checkbox routes the tap through the checked-change listener above,
                // so selection taps reach selectedChangeEvent rather than clickEvent.
                if (mode == EMode.SELECTION) {
                    checkBox.setChecked(!checkBox.isChecked());
                } else if(clickEvent != null)
                    clickEvent.dispatch(self);
            }
        });
        thumbnailContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickEvent != null)
                    longClickEvent.dispatch(self);
                // Consumes the long press even when no listener is set, so it does not also
                // trigger a click.
                return true;
            }
        });
    }
    //</editor-fold>
    //<editor-fold desc="Construction">
    public AAttachmentViewHolder(View itemView, Class<ModelType> type) {
        super(itemView, type);
        this.thumbnailContainer = itemView.findViewById(R.id.x_oFrameLayout);
        this.thumbnail = itemView.findViewById(R.id.x_ivThumbnail);
        this.loader = itemView.findViewById(R.id.x_givLoader);
        this.errorIcon = itemView.findViewById(R.id.x_ivError);
        this.checkBox = itemView.findViewById(R.id.x_oCheckBox);
        this.checkBoxContainer = itemView.findViewById(R.id.x_flCheckBox);
        this.checkBoxLayout = itemView.findViewById(R.id.x_llCheckBox);

        // These start hidden: the checkbox container stays gone until invalidate runs, and the
        // spinner and error icon stay hidden until loadThumbnail runs.
        checkBoxContainer.setVisibility(View.GONE);
        loader.setVisibility(View.GONE);
        errorIcon.setVisibility(View.GONE);

        //noinspection unchecked
        this.self = (VHType) this;
        this.init();
    }
    //</editor-fold>
    //<editor-fold desc="Methods">
    @Override
    public void invalidate() {
        // A null mode counts as not selecting, and INVISIBLE rather than GONE keeps the overlay's
        // space in the layout.
        if (mode != EMode.SELECTION) {
            checkBoxContainer.setVisibility(View.INVISIBLE);
            checkBoxLayout.setVisibility(View.INVISIBLE);
        }
        else
            checkBoxContainer.setVisibility(View.VISIBLE);
    }
    public void loadThumbnail(File target) {
        // Each request resets the tile to the spinner state, which clears any earlier error.
        loader.setVisibility(View.VISIBLE);
        errorIcon.setVisibility(View.GONE);
        // Shared failure path, passed to ThumbnailController and also called by the success
        // callback; its view changes are posted to the foreground thread.
        final AEventModel errorEvent = new AEventModel() {
            @Override
            public boolean dispatch() {
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.GONE);
                        errorIcon.setVisibility(View.VISIBLE);
                    }
                });
                return true;
            }
        };
        ThumbnailController.request(target, thumbnail, errorEvent, new AEventTModel<Drawable>() {
            @Override
            public boolean dispatch(final Drawable data) {
                // A null drawable is treated as a failure and reported through errorEvent, and the
                // callback returns false.
                if(data == null) {
                    errorEvent.dispatch();
                    return false;
                }
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.GONE);
                        errorIcon.setVisibility(View.GONE);
                        thumbnail.setImageDrawable(data);
                    }
                });
                return true;
            }
        });
    }
    //</editor-fold>
    //<editor-fold desc="Properties">
    public VHType setOnClickEvent(AEventTModel<VHType> value) { clickEvent = value; return self; }
    public VHType setOnLongClickEvent(AEventTModel<VHType> value) { longClickEvent = value; return self; }
    public VHType setOnSelectedChangeEvent(AEventTTModel<VHType, Boolean> value) { selectedChangeEvent = value; return self; }
    // Outside SELECTION mode the box is always unchecked; any resulting change fires the checked
    // listener and therefore selectedChangeEvent.
    public VHType setIsSelected(Boolean value) { checkBox.setChecked(mode == EMode.SELECTION && BooleanUtils.parseToNotNullable(value)); return self; }
    // Calls invalidate, so subclasses that reload content there, such as AMediaViewHolder, reload
    // it on every mode change.
    public VHType setMode(EMode mode) { this.mode = mode; invalidate(); return self; }
    //</editor-fold>

}
