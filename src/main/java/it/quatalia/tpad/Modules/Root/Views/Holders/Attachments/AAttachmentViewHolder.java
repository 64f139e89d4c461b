/*
 * Binds a square attachment cell. The constructor finds the views and hides the check box frame,
 * the loader and the error icon. It makes the container as tall as it is wide once the container
 * has been laid out. It also wires tap, long tap and check listeners that forward to the optional
 * event fields, passing the holder itself (self). setMode stores the mode and calls invalidate,
 * which shows or hides the check box area, and setIsSelected then drives the check box, whose
 * listener raises selectedChangeEvent. loadThumbnail shows the loader, asks ThumbnailController
 * for the image, and ends on the foreground thread with either the thumbnail or the error icon.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Attachments;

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
import it.quatalia.tpad.Modules.Root.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

/**
 * Vista responsabile della vista di un allegato.
 *
 * @param <VHType>
 *            Tipo del ViewHolder.
 * @param <ModelType>
 *            Tipo del model.
 *
 */
public abstract class AAttachmentViewHolder<VHType extends AAttachmentViewHolder,
                                            ModelType extends AttachmentModel>
       extends AViewHolder<VHType, ModelType> {

    // Eventi
    //--------------------------------------------------------------------------------
    public AEventTModel<VHType>                  attachmentClickEvent;
    /**
     * Like attachmentClickEvent, these stay null until assigned, and every listener tests for null
     * before dispatching, so an unset event silently drops the gesture.
     */
    public AEventTModel<VHType>                  longClickEvent;
    /**
     * Receives the holder and the new checked value whenever the check state actually changes,
     * whether from a tap or from setIsSelected, since setChecked does not notify when the state is
     * already equal.
     */
    public AEventTTModel<VHType,Boolean>         selectedChangeEvent;

    // Dati e variabili di stato
    //--------------------------------------------------------------------------------
    public EMode                         mode;
    /**
     * The holder cast to its subclass type in the constructor, so the anonymous listeners can hand
     * events the VHType they are typed on.
     */
    public VHType                        self;
    public Boolean                       checkedState        =    null;

    // Interfaccia utente
    //--------------------------------------------------------------------------------
    public FrameLayout container;
    public ImageView thumbnail;
    public CheckBox attachmentCheckBox;
    public FrameLayout checkBoxFrame;
    public LinearLayout checkBoxLayout;
    public GifImageView loader;
    public ImageView errorIcon;


    // Costruttori
    //--------------------------------------------------------------------------------
    @SuppressWarnings("unchecked") // Tipo generico non accessibile a runtime
    public AAttachmentViewHolder(View view, Class<ModelType> modelClass) {

        super(view, modelClass);

        // Every id looked up here must exist in the inflated layout: the constructor and the
        // listeners use these views without null checks, so a missing one throws
        // NullPointerException.
        container           =   (FrameLayout)   view.findViewById(R.id.x_oFrameLayout);
        thumbnail           =   (ImageView)     view.findViewById(R.id.x_ivThumbnail);
        loader              =   (GifImageView)  view.findViewById(R.id.x_givLoader);
        errorIcon           =   (ImageView)     view.findViewById(R.id.x_ivError);
        attachmentCheckBox          =   (CheckBox)       view.findViewById(R.id.x_oCheckBox);
        checkBoxFrame       =   (FrameLayout)   view.findViewById(R.id.x_flCheckBox);
        checkBoxLayout      =   (LinearLayout)  view.findViewById(R.id.x_llCheckBox);

        // Nasconde il checkBox
        checkBoxFrame.setVisibility(View.GONE);
        // The loader stays hidden until loadThumbnail starts a request. The check box frame starts
        // GONE, but invalidate only switches it between VISIBLE and INVISIBLE, so after the first
        // invalidate it keeps its space even outside selection mode.
        loader          .setVisibility(View.GONE);
        errorIcon       .setVisibility(View.GONE);

        // The unchecked cast holds only if each subclass passes itself as VHType, as
        // AMediaViewHolder does with AMediaViewHolder.
        this.self = (VHType)this;

        // Posting defers the work until the container has been measured; read in the constructor,
        // getWidth would still be 0. Setting the height to the width makes the cell square, so a
        // 240 px wide cell becomes 240 px tall.
        container.post(new Runnable() {

            @Override
            public void run() {

                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.height = container.getWidth();
                container.setLayoutParams(layoutParams);
                container.requestLayout();
            }
        });

        // Listener check box
        //--------------------------------------------------------------------------------
        attachmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The event is dispatched before the check layout is updated, so a handler still
                // sees the old layout visibility.
                if (selectedChangeEvent!=null)
                    selectedChangeEvent.dispatch(self, isChecked);

                // INVISIBLE rather than GONE keeps the layout's space, so toggling the check does
                // not shift the cell's content.
                checkBoxLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });


        // Listener click / long click
        //--------------------------------------------------------------------------------
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v0)
            {
                // In selection mode a tap only toggles the check box, which in turn dispatches
                // selectedChangeEvent, and attachmentClickEvent is not dispatched. A null mode counts as
                // not selecting.
                if(mode==EMode.SELECTION)
                    attachmentCheckBox.setChecked(!attachmentCheckBox.isChecked());
                else if (attachmentClickEvent !=null)
                    attachmentClickEvent.dispatch(self);
            }
        });
        // The long click is always consumed, even with no event set, so Android does not also
        // deliver a normal click (and a selection toggle) when the finger lifts.
        container.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v0) {

                if (longClickEvent!=null)
                    longClickEvent.dispatch(self);

                return true;
            }
        });

    }

    @Override
    public void invalidate() {
        // Any mode other than SELECTION, null included, hides both the frame and the check layout.
        // In SELECTION only the frame is shown, and the check layout keeps whatever the check
        // listener last set.
        if (mode != EMode.SELECTION) {
            // Nasconde i check box
            checkBoxFrame.setVisibility(View.INVISIBLE);
            checkBoxLayout.setVisibility(View.INVISIBLE);
        } else {
            checkBoxFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the loader and the error icon directly on the calling thread. Both callbacks below
     * switch to the foreground thread before touching views, so they work on whatever thread
     * ThumbnailController invokes them.
     */
    public void loadThumbnail(File file) {

        // Imposta le visibilità
        loader.setVisibility(View.VISIBLE);
        errorIcon.setVisibility(View.GONE);

        // This one event serves two failure paths: ThumbnailController gets it as its error
        // callback, and the success callback reuses it for a null drawable. Both therefore end in
        // the same state, with the loader hidden and the error icon shown.
        final AEventModel errorEvent = new AEventModel() {
            @Override
            public boolean dispatch() {

                // Nasconde il loader e mostra l'immagine di errore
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


        // Richiesta miniatura
        //--------------------------------------------------------------------------------
        ThumbnailController.request(file, thumbnail, errorEvent, new AEventTModel<Drawable>() {
            @Override
            public boolean dispatch(final Drawable drawable) {

                // A null drawable counts as a failure: the error state is shown and false is
                // returned instead of true.
                if (drawable==null) {
                    errorEvent.dispatch();
                    return false;
                }

                // Nasconde il loader e l'immagine di errore
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.GONE);
                        errorIcon.setVisibility(View.GONE);

                        // The drawable is assigned inside the same foreground runnable that hides
                        // the loader, so the image and the visibility change appear together.
                        thumbnail.setImageDrawable(drawable);

                    }
                });
                return true;
            }
        });
    }

    /**
     * The mode must be set before setIsSelected, which reads it. The immediate invalidate makes
     * the check box visibility follow at once, and the holder is returned for chaining.
     */
    public VHType setMode(EMode mode) {
        this.mode = mode;
        invalidate();
        return (VHType)this;
    }

    /**
     * The check box is this holder's own (attachmentCheckBox is the base class's checkBox), so the state is
     * set with its listener in place and the check layout follows it. Outside selection mode it is
     * cleared. Call setMode first.
     */
    @Override
    public VHType setIsSelected(Boolean isSelected) {
        // Selection survives only in SELECTION mode: SELECTION with TRUE gives true, while any
        // other mode gives false whatever is passed.
        selected = mode == EMode.SELECTION && BooleanUtils.parseToNotNullable(isSelected);
        // If this changes the check state, the listener fires, dispatching selectedChangeEvent and
        // showing or hiding checkBoxLayout to match.
        attachmentCheckBox.setChecked(selected);
        return (VHType)this;
    }

    // Accessori
    //--------------------------------------------------------------------------------
    public static FrameLayout getContainer(AAttachmentViewHolder item) {
        // These static accessors return the holder's field as is, with no checks. They take the
        // raw AAttachmentViewHolder type, so the event getters return raw event types.
        return item.container;
    }
    public static AEventTTModel getSelectedChangeEvent(AAttachmentViewHolder item) {
        return item.selectedChangeEvent;
    }
    public static GifImageView getLoader(AAttachmentViewHolder item) {
        return item.loader;
    }
    public static ImageView getErrorIcon(AAttachmentViewHolder item) {
        return item.errorIcon;
    }
    public static ImageView getThumbnail(AAttachmentViewHolder item) {
        return item.thumbnail;
    }
    public static AAttachmentViewHolder getSelf(AAttachmentViewHolder item) {
        return item.self;
    }
    public static LinearLayout getCheckBoxLayout(AAttachmentViewHolder item) {
        return item.checkBoxLayout;
    }
    public static EMode getMode(AAttachmentViewHolder item) {
        return item.mode;
    }
    public static CheckBox getCheckBox(AAttachmentViewHolder item) {
        return item.attachmentCheckBox;
    }
    public static AEventTModel getClickEvent(AAttachmentViewHolder item) {
        return item.attachmentClickEvent;
    }
    public static AEventTModel getLongClickEvent(AAttachmentViewHolder item) {
        return item.longClickEvent;
    }

    /**
     * Passing null detaches the gesture, since each listener tests the field for null. Both
     * setters return the holder for chaining.
     */
    public VHType setOnLongClickEvent(AEventTModel<VHType> longClickEvent) {
        this.longClickEvent = longClickEvent;
        return (VHType)this;
    }
    public VHType setOnSelectedChangeEvent(AEventTTModel<VHType,Boolean> selectedChangeEvent) {
        this.selectedChangeEvent = selectedChangeEvent;
        return (VHType)this;
    }

}
