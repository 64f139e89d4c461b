/*
 * Base holder for attachment grid cells that shows a square thumbnail with a loader, an error icon
 * and a selection checkbox. Thumbnails are cached in a static map keyed by File, shared by every
 * holder. On a cache miss they come from ThumbnailController, whose callbacks store the result and
 * update the views on the foreground thread. The mode decides what a tap does: in SELECTION it
 * toggles the checkbox, whose listener reports the change; otherwise it fires the click event.
 * Setters return the holder typed as its subclass for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Attachments;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

import java.io.File;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

public abstract class AAttachmentViewHolder<VHType extends AAttachmentViewHolder, ModelType extends AttachmentModel> extends AViewHolder<AAttachmentViewHolder, ModelType>
{
    /**
     * Static, so it outlives any single holder. An entry mapped to null is drawn as the error
     * state.
     */
    public static final HashMap<File, Drawable> thumbnailCache = new HashMap<>();

    //Elementi basilari animazioni
    public FrameLayout thumbnailFrame;
    public ImageView thumbnailView;
    public GifImageView loaderView;
    public ImageView errorView;
    public CheckBox checkBox;
    public FrameLayout checkBoxFrame;
    public LinearLayout checkBoxLayout;

    /**
     * A null mode is treated like any other non-SELECTION mode.
     */
    public EMode mode;

    public AEventTTModel<VHType, Boolean> onSelectedChangeEvent;

    public AEventTModel<VHType> onClickEvent;
    public AEventTModel<VHType> onLongClickEvent;

    /**
     * Not read by any code shown here; the checkbox itself holds the selection state.
     */
    public Boolean selected = null;

    /**
     * The holder cast to its subclass type, passed as the source argument when events are
     * dispatched from the listeners below.
     */
    public VHType viewHolder;

    @Override
    public void invalidate()
    {
        // Outside selection, INVISIBLE hides both checkbox parts but keeps their space. In
        // SELECTION only the frame is shown, and the inner layout is left to the checked-state
        // listener.
        if (this.mode != EMode.SELECTION)
        {
            this.checkBoxFrame.setVisibility(View.INVISIBLE);
            this.checkBoxLayout.setVisibility(View.INVISIBLE);
        }
        else
            this.checkBoxFrame.setVisibility(View.VISIBLE);
    }

    public AAttachmentViewHolder(View itemView, Class<ModelType> modelClass)
    {
        super(itemView, modelClass);

        this.thumbnailFrame = itemView.findViewById(R.id.x_oFrameLayout);
        this.thumbnailView  = itemView.findViewById(R.id.x_ivThumbnail);
        this.loaderView     = itemView.findViewById(R.id.x_givLoader);
        this.errorView      = itemView.findViewById(R.id.x_ivError);
        this.checkBox       = itemView.findViewById(R.id.x_oCheckBox);
        this.checkBoxFrame  = itemView.findViewById(R.id.x_flCheckBox);
        this.checkBoxLayout = itemView.findViewById(R.id.x_llCheckBox);

        // The views start as GONE, so nothing checkbox- or loader-related shows until invalidate
        // or loadThumbnail runs.
        this.checkBoxFrame.setVisibility(View.GONE);
        this.loaderView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);

        this.viewHolder = (VHType) this;

        // Posted so it runs after layout, when getWidth is known. Copying the width into the
        // height makes the frame square, for example 240 by 240 when the width is 240.
        thumbnailFrame.post(new Runnable()
        {
            @Override
            public void run()
            {
                ViewGroup.LayoutParams layoutParams = getThumbnailFrame().getLayoutParams();
                layoutParams.height = thumbnailFrame.getWidth();
                thumbnailFrame.setLayoutParams(layoutParams);
                thumbnailFrame.requestLayout();
            }
        });

        // CompoundButton calls this only when the state actually changes. The event gets the new
        // state, and the inner layout is shown only while checked.
        this.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (getOnSelectedChangeEvent() != null)
                    onSelectedChangeEvent.dispatch(viewHolder, isChecked);

                checkBoxLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        thumbnailFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // In SELECTION a tap flips the checkbox, which reaches the selection event through
                // the listener above. The click event is dispatched only in other modes.
                if (getMode() == EMode.SELECTION)
                    getCheckBox().setChecked(!getCheckBox().isChecked());
                else if (onClickEvent != null)
                    onClickEvent.dispatch(viewHolder);
            }
        });

        thumbnailFrame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v)
            {
                if (getOnLongClickEvent() != null)
                    onLongClickEvent.dispatch(viewHolder);

                // The long press is always reported as consumed, even with no listener set, so it
                // never falls through to a normal click.
                return true;
            }
        });
    }

    public void loadThumbnail(final File file)
    {
        // containsKey is used instead of a null check on get, so a key deliberately mapped to null
        // is told apart from one never loaded.
        if (thumbnailCache.containsKey(file))
        {
            Drawable drawable = thumbnailCache.get(file);

            if (drawable == null)
            {
                loaderView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
            else
            {
                thumbnailView.setImageDrawable(drawable);
                loaderView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }
        }
        else
        {
            // On a miss the loader shows until one of the two callbacks below hides it.
            loaderView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);

            ThumbnailController.request(file, thumbnailView, new AEventModel()
            {
                @Override
                public boolean dispatch()
                {
                    // Callbacks may arrive off the UI thread, so view changes are sent to the
                    // foreground thread.
                    ThreadController.runOnForeground(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            getLoaderView().setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                        }
                    });

                    return true;
                }
            }, new AEventTModel<Drawable>()
            {
                @Override
                public boolean dispatch(final Drawable drawable)
                {
                    // A null result returns false without caching or changing the views.
                    if (drawable == null)
                        return false;

                    // The drawable is cached before the UI update is posted, so later holders for
                    // the same file hit the cache.
                    getThumbnailCache().put(file, drawable);

                    ThreadController.runOnForeground(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            getThumbnailView().setImageDrawable(drawable);
                            loaderView.setVisibility(View.GONE);
                            errorView.setVisibility(View.GONE);
                        }
                    });

                    return true;
                }
            });
        }
    }

    public VHType setIsSelected(Boolean selected)
    {
        // The box ends up checked only in SELECTION mode with a true value; any other mode
        // unchecks it. A change fires the selection event through the listener.
        getCheckBox().setChecked((getMode() == EMode.SELECTION) && BooleanUtils.parseToNotNullable(selected));

        return (VHType)this;
    }

    public VHType setOnLongClickEvent(AEventTModel<VHType> onLongClickEvent)
    {
        this.onLongClickEvent = onLongClickEvent;

        return (VHType)this;
    }

    public VHType setOnClickEvent(AEventTModel<VHType> onClickEvent)
    {
        this.onClickEvent = onClickEvent;

        return (VHType)this;
    }

    public VHType setOnSelectedChangeEvent(AEventTTModel<VHType, Boolean> onSelectedChangeEvent)
    {
        this.onSelectedChangeEvent = onSelectedChangeEvent;

        return (VHType)this;
    }

    /**
     * invalidate runs at once, so the checkbox visibility follows the new mode immediately.
     */
    public VHType setMode(EMode mode)
    {
        this.mode = mode;

        this.invalidate();

        return (VHType)this;
    }

    private FrameLayout getThumbnailFrame() { return this.thumbnailFrame; }

    private AEventTTModel<VHType, Boolean> getOnSelectedChangeEvent() { return this.onSelectedChangeEvent; }

    private AEventTModel<VHType> getOnLongClickEvent() { return this.onLongClickEvent; }

    private AEventTModel<VHType> getOnClickEvent() { return this.onClickEvent; }

    private CheckBox getCheckBox() { return this.checkBox; }

    private EMode getMode() { return this.mode; }

    private LinearLayout getCheckBoxLayout() { return this.checkBoxLayout; }

    private AAttachmentViewHolder getViewHolder() { return this.viewHolder; }

    private ImageView getErrorView() { return this.errorView; }

    private GifImageView getLoaderView() { return this.loaderView; }

    private ImageView getThumbnailView() { return this.thumbnailView; }

    private HashMap<File, Drawable> getThumbnailCache() { return thumbnailCache; }
}
