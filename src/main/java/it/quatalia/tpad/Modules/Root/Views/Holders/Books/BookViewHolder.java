/*
 * Binds a BookModel to a card with text views and two screenshot thumbnails. invalidate branches
 * on the app flavor and the style: history rows show title, software, icon and time, while other
 * 2.0 rows show the name and creation time and then size the screenshot grid. A relayout posts
 * GridHeightRunnable, whose GridLayoutChangeListener fires layoutChangedEvent, calls
 * loadScreenShots and sets layoutReady. loadScreenShots either reuses drawables cached in
 * BMCacheModel or starts BookHelper.loadThumbnails. showPlaceholderEvent and showScreenShotsEvent
 * update the views on the foreground thread.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Books;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Enums.Views.EVAnimation;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.ScreenUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.Views.ImageViewUtils;
import it.quatalia.gsark.Utils.Views.ViewUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Enums.Styles.EStyle;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Metas.Caches.BMCacheModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.HumanTimeUtils;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * Cella responsabile della visualizzazione di un BookModel.
 *
 */
public class BookViewHolder
       extends AViewHolder<BookViewHolder, BookModel> {

    // Costanti
    //--------------------------------------------------------------------------------
    public static final int RIPPLE_DURATION = 300;

    // Eventi
    //--------------------------------------------------------------------------------
    public AEventTModel<BookModel> layoutChangedEvent;

    // Dati e variabili di stato
    //--------------------------------------------------------------------------------
    public EStyle                    style;
    /**
     * Screen width and height at the last relayout, null until the first one. invalidate compares
     * them with the current screen size to decide whether the grid must be resized again.
     */
    public Integer                   lastWidth;
    public Integer                   lastHeight;
    /**
     * False from the start of a relayout until GridLayoutChangeListener has handled the grid's
     * next layout change. While false, loadScreenShots never takes the cached path.
     */
    public boolean                   layoutReady         =   false;
    /**
     * Assigned in loadScreenShots only for books that have screenshots. showScreenShotsEvent
     * dereferences it, and loadScreenShots reaches that event only after this assignment.
     */
    public BMCacheModel              cache;

    // Riferimenti alla grafica
    //================================================================================

    // Tessera
    public MaterialRippleLayout      itemRippleLayout;
    public TextView                  nameView;
    public TextView                  titleView;
    public TextView                  softwareView;
    public TextView                  updatingTimeView;
    public TextView                  creationTimeView;
    public ImageView                 iconView;
    public ImageView                 menuView;

    // Screeshots
    public FrameLayout               frame;
    /**
     * GridHeightRunnable sets its height to three quarters of its width.
     */
    public GridLayout                grid;
    public ImageView                 gmThumbnail;
    public ImageView                 ceThumbnail;

    // Utils e widgets di supporto
    public ProgressBar               progressBar;
    public ImageView                 errorIcon;


    // Eventi
    //--------------------------------------------------------------------------------
    public AEventModel showPlaceholderEvent = new AEventModel() {

        // Used directly for books without screenshots and passed to BookHelper.loadThumbnails. It
        // hides the progress bar and both thumbnails and fades in the error icon, all on the
        // foreground thread.
        @Override
        public boolean dispatch() {

            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.INVISIBLE);
                    ViewUtils.animate(errorIcon, EVAnimation.FADE_IN);

                    gmThumbnail.setVisibility(View.INVISIBLE);
                    ceThumbnail.setVisibility(View.INVISIBLE);
                }
            });

            return true;
        }
    };
    public AEventModel showScreenShotsEvent = new AEventModel() {

        // Copies the drawables now in the two image views back into the cache before fading them
        // in. A later bind with an unchanged layout can then reuse them without loading again. The
        // background color comes from the preferences only when the cache holds them whole.
        @Override
        public boolean dispatch() {

            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {

                    // Imposta il colore di sfondo
                    if (cache.isPreferencesWhole()) {
                        frame.setBackgroundColor(cache.getPreferences().getCADPreferences().getStyle().getBackgroundColor());
                    }
                    progressBar .setVisibility  (View.INVISIBLE);
                    errorIcon   .setVisibility  (View.INVISIBLE);

                    cache.setCEScreenShot(ceThumbnail.getDrawable());
                    cache.setGMScreenShot(gmThumbnail.getDrawable());

                    ViewUtils.animate(ceThumbnail, EVAnimation.FADE_IN);
                    ViewUtils.animate(gmThumbnail, EVAnimation.FADE_IN);
                }
            });

            return true;
        }
    };

    // Costruttori
    //--------------------------------------------------------------------------------
    public BookViewHolder(View view) {
        super(view, BookModel.class);

        // The ripple layout is null-checked here, like menuView in setOnMenuClickListener. The
        // other views below are used unchecked in the shown branches.
        itemRippleLayout = (MaterialRippleLayout)view.findViewById(R.id.x_oMaterialRippleLayout);

        if (itemRippleLayout!=null) {
            itemRippleLayout.setRippleDuration     (RIPPLE_DURATION);
            itemRippleLayout.setClickable          (true           );
        }
        nameView        =   (TextView)      view.findViewById(R.id.x_tvName         );
        titleView       =   (TextView)      view.findViewById(R.id.x_tvTitle        );
        softwareView    =   (TextView)      view.findViewById(R.id.x_tvSoftware     );
        updatingTimeView=   (TextView)      view.findViewById(R.id.x_tvUpdatingTime );
        creationTimeView=   (TextView)      view.findViewById(R.id.x_tvCreationTime );
        menuView        =   (ImageView)     view.findViewById(R.id.x_ivMenu         );
        iconView        =   (ImageView)     view.findViewById(R.id.x_ivIcon         );
        frame           =   (FrameLayout)   view.findViewById(R.id.x_oFrameLayout   );
        grid            =   (GridLayout)    view.findViewById(R.id.x_oGridLayout    );
        gmThumbnail     =   (ImageView)     view.findViewById(R.id.x_ivGMThumbnail  );
        ceThumbnail     =   (ImageView)     view.findViewById(R.id.x_ivCEThumbnail  );
        errorIcon       =   (ImageView)     view.findViewById(R.id.x_ivError        );
        progressBar     =   (ProgressBar)   view.findViewById(R.id.x_oProgressBar   );
    }

    public final void loadScreenShots(BookModel book) {

        // A book without screenshots never touches the cache: the placeholder is queued for the
        // foreground and the frame gets the grey background right away.
        boolean need = !book.haveScreenShots();

        if(need) {

            showPlaceholderEvent.dispatch();
            frame.setBackgroundColor(Application.Color.GREY__LIGHT__2);

            return;
        }

        cache = book.getMetas().getCache();
        // A reload is needed only when both cached screenshots are missing. With the CE one whole
        // and the GM one not, need is false and the cached path sets both views from whatever the
        // cache holds.
        need = !cache.isCEScreenShotWhole() && !cache.isGMScreenShotWhole();

        // !layoutReady forces a reload even with a full cache. GridLayoutChangeListener sets
        // layoutReady only after its loadScreenShots call returns, so the first load after every
        // relayout goes through BookHelper.
        if (need || !layoutReady) {
            // Se nessuno dei due è disponibile o il layout non è pronto, ricarica

            progressBar .setVisibility  (View.VISIBLE);
            errorIcon   .setVisibility  (View.INVISIBLE);
            gmThumbnail .setVisibility  (View.INVISIBLE);
            ceThumbnail .setVisibility  (View.INVISIBLE);

            // Applica colore spente
            frame.setBackgroundColor(Application.Color.GREY__LIGHT__2);

            // Both events are passed, so the helper can end the load in either the placeholder
            // state or the screenshot state.
            BookHelper.loadThumbnails(book, gmThumbnail, ceThumbnail, showPlaceholderEvent, showScreenShotsEvent);

        } else {

            // Imposta il colore di sfondo
            if (cache.isPreferencesWhole()) {
                frame.setBackgroundColor(cache.getPreferences().getCADPreferences().getStyle().getBackgroundColor());
            }

            // Imposta le immagini
            ImageViewUtils.setDrawable(ceThumbnail, cache.getCEScreenShot());
            ImageViewUtils.setDrawable(gmThumbnail, cache.getGMScreenShot());

            // Mostra le miniature
            showScreenShotsEvent.dispatch();
        }
    }


    // Override dei metodi
    //--------------------------------------------------------------------------------
    @Override
    public void invalidate() {
        BookModel book = asModel();

        // In the SI/MA flavor the style is not checked for null or UNKNOWN. Any non-HISTORY style,
        // null included, takes the name branch, which never sizes the grid or loads screenshots.
        if (Application.isSiMaFlavor()) {

            // |------------------|
            // |     SI/MA        |
            // |------------------|
            if (style == EStyle.HISTORY) {

                String title = BookHelper.getHistoryTitle(book);
                String software = BookHelper.getHistorySoftware(book);

                // When title or software is missing, the views are cleared, so a recycled row keeps
                // nothing of its previous binding.
                if(!StringUtils.isNullOrEmpty(title) && !StringUtils.isNullOrEmpty(software)) {

                    titleView.setText(title);
                    softwareView.setText(Application.String.BOOKVIEWHOLDER_CREATE_ + " " + software);

                    // Only the title is lowercased before the search, so the match ignores the
                    // title's case. A match selects the autosave icon, and any other title the
                    // import icon.
                    boolean autoSave = title.toLowerCase().contains(Application.String.BOOKVIEWHOLDER_AUTOSAVE);

                    iconView.setImageDrawable(autoSave ? Application.Image.AUTOSAVE__000000 : Application.Image.IMPORT__000000);

                    updatingTimeView.setText(HumanTimeUtils.parse(BookHelper.getHistoryCreationTime(book)));
                } else {
                    titleView.setText("");
                    softwareView.setText("");
                    iconView.setImageDrawable(null);
                    updatingTimeView.setText("");
                }

            } else {
                // This branch fills nameView, while the 2.0 branch puts the name in titleView.
                nameView.setText(book.getName());
                updatingTimeView.setText(HumanTimeUtils.parse(book.getUpdatingTime()));

            }

        } else if (style != null && style != EStyle.UNKNOWN) {

            // |------------------|
            // |        2.0       |
            // |------------------|

            if (style == EStyle.HISTORY) {

                // Ottiene titolo e software
                String title = BookHelper.getHistoryTitle(book);
                String software = BookHelper.getHistorySoftware(book);

                // Same rule as the SI/MA history branch: both strings must be non-empty, or all
                // four views are cleared.
                if(!StringUtils.isNullOrEmpty(title) && !StringUtils.isNullOrEmpty(software)) {

                    titleView.setText(title);
                    softwareView.setText(Application.String.BOOKVIEWHOLDER_CREATE_ + " " + software);

                    boolean autoSave = title.toLowerCase().contains(Application.String.BOOKVIEWHOLDER_AUTOSAVE);

                    iconView.setImageDrawable(autoSave ? Application.Image.AUTOSAVE__000000 : Application.Image.IMPORT__000000);

                    updatingTimeView.setText(HumanTimeUtils.parse(BookHelper.getHistoryCreationTime(book)));
                } else {
                    titleView.setText("");
                    softwareView.setText("");
                    iconView.setImageDrawable(null);
                    updatingTimeView.setText("");
                }

            } else {

                titleView.setText(book.getName());

                // A creation time of 0 replaces this text with "-", so an unknown time is never
                // shown as a parsed zero timestamp.
                String creation = "Creato " + HumanTimeUtils.parse(book.getMetas().getCreationTimeAsTimeStamp());

                // Se la data di creazione non è misurabile
                if (book.getMetas().getCreationTime()==0)
                    creation = "-";

                creationTimeView.setText(creation);


                boolean reLayout = true;


                // Controllo necessità di rilayout

                // A livello di dimesioni dello schermo
                int width = ScreenUtils.getWidth();
                int height = ScreenUtils.getHeight();

                // Comparing Integer with int unboxes, so values are compared. On the first bind
                // lastWidth is null; after a rotation from 1080 to 1920 wide the widths differ; in
                // both cases reLayout stays true.
                if (lastWidth!=null && lastWidth == width) {
                    if (lastHeight != null && lastHeight == height) {

                        // Ma carica nuovo contenuto, se disponibile
                        if (layoutReady) {
                            // Same screen size and a finished layout: the grid keeps its height
                            // and only the screenshots are (re)loaded.
                            reLayout = false;
                            loadScreenShots(book);
                        }
                    }
                }

                // layoutReady is cleared and the new size stored before posting. The post runs
                // after the current layout pass, so the runnable reads a measured grid width.
                if (reLayout) {
                    layoutReady = false;
                    lastWidth = width;
                    lastHeight = height;
                    grid.post(new GridHeightRunnable(this, book));
                }

            }
        }

    }

    /**
     * The menu icon is optional; without it the listener is ignored and the holder is still
     * returned for chaining.
     */
    public BookViewHolder setOnMenuClickListener(View.OnClickListener onClick) {
        if (menuView != null)
            menuView.setOnClickListener(onClick);
        return this;
    }

    // Accessori
    //--------------------------------------------------------------------------------
    public static ProgressBar getProgressBar(BookViewHolder holder) {
        return holder.progressBar;
    }

    public static ImageView getErrorIcon(BookViewHolder holder) {
        return holder.errorIcon;
    }

    public static ImageView getGmThumbnail(BookViewHolder holder) {
        return holder.gmThumbnail;
    }

    public static ImageView getCeThumbnail(BookViewHolder holder) {
        return holder.ceThumbnail;
    }

    public static BMCacheModel getCache(BookViewHolder holder) {
        return holder.cache;
    }

    public static FrameLayout getFrame(BookViewHolder holder) {
        return holder.frame;
    }

    public static GridLayout getGrid(BookViewHolder holder) {
        return holder.grid;
    }

    public static AEventTModel getLayoutChangedEvent(BookViewHolder holder) {
        return holder.layoutChangedEvent;
    }

    /**
     * Entry points GridLayoutChangeListener uses to finish a relayout. setLayoutReady returns the
     * value it stored.
     */
    public static void loadScreenShotsOf(BookViewHolder holder, BookModel book) {
        holder.loadScreenShots(book);
    }

    public static boolean setLayoutReady(BookViewHolder holder, boolean layoutReady) {
        holder.layoutReady = layoutReady;
        return layoutReady;
    }

    public void setOnClickListener(View.OnClickListener onClick) {
        MaterialRippleLayoutUtils.setOnClickListener(itemRippleLayout, onClick);
    }

    public BookViewHolder setOnLayoutChangedEvent(AEventTModel<BookModel> layoutChangedEvent) {
        this.layoutChangedEvent = layoutChangedEvent;
        return this;
    }

    /**
     * invalidate runs immediately, so changing the style redoes the texts and may start a grid
     * relayout.
     */
    public BookViewHolder setStyle(EStyle style) {
        this.style = style;
        invalidate();
        return this;
    }

}
