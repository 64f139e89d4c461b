/*
 * Shows a searchable, paged list of stored points of the knocking type, read from the book's
 * database 25 rows at a time, with a title that reports how many points there are. A single query
 * action object holds the filter state (type, search text, page number). It is reused for the
 * first load, for every search and for every further page. Typing rebuilds the adapter from page
 * 1, and scrolling to the last row appends the next page. The search bar slides an info strip in
 * and out with focus, and while the search box has focus the back key only closes it. Callers keep
 * the list in step with edits through addEditBLPoint and removeBLPoint.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.KeyboardUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Layers.Points.BLPointsRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.R;

/**
 * <h1>BLPointsDialog</h1>
 * <p>
 *     La classe {@link BLPointsDialog} è un dialogo che permette di analizzare una lista lineare di punti.
 * </p>
 *
 * @see ABookDialog
 */
public class BLPointsDialog extends ABookDialog
{
    /**
     * Variabili globali.
     */
    public EditText searchEditText;
    public ImageView searchIconView;
    public TextView searchInfosView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public BLPointsRVAdapter adapter, copyAdapter;
    public GridLayout searchGridLayout;

    /**
     * pageLoading blocks further page requests while one is being applied. backPressed is true
     * only for the duration of onBackPressed, so the shared search click handler can tell a back
     * press from a tap.
     */
    public boolean pageLoading, backPressed;
    public View.OnClickListener searchClickListener;
    public String searchText;
    public int pointCount;
    public AEventTModel<BLPointModel> itemClickEvent;

    /**
     * Field initializers run after the parent constructor, so the book and its controllers are
     * taken from a dialog already set up by ABookDialog.
     */
    public SQLiteDBController sqlDbController = this.getBook().getSQLDBController();
    public BLPointsDBController pointsDbController = this.getBook().getSQLDBController(BLPointsDBController.class);
    public BLPointsGetDBAction pointsAction;

    /**
     * Costruttore con cui inizializzare un dialog {@link BLPointsDialog}.
     */
    @SuppressLint("ClickableViewAccessibility")
    public BLPointsDialog()
    {
        super(Integer.valueOf(R.layout._2_22_4_11__dialog__book__layer__points));

        /** Inizializzo i dati e l'adapter */
        pointsAction = new BLPointsGetDBAction()
                .setType(PointTpgModel.EType.KNOCKING)
                .setPageNumber(1)
                .setRowsPerPage(25);
        // The total comes from the controller's count for the same action and feeds the title
        // built in invalidate.
        pointCount = (IntegerUtils.parseToNotNullable(pointsDbController.count(pointsAction)));
        recyclerView = (RecyclerView) findViewById(R.id.x_oRecyclerView);
        recyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Touching the list sends a synthetic editor action, which the editor listener
                // turns into hiding the keyboard and dropping focus. Returning false leaves the
                // touch to the list, so scrolling still works.
                if (searchEditText.hasFocus()) searchEditText.onEditorAction(EditorInfo.IME_NULL);
                return false;
            }
        });
        // The first page is read with page number 1 and sorted before the list shows it.
        adapter = new BLPointsRVAdapter(pointsDbController.get(pointsAction));
        adapter.sortItems();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        copyAdapter = new BLPointsRVAdapter(adapter.getItems());

        /** Inizializzo la search bar */
        searchClickListener  = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // There are three cases. With the box focused, a tap just closes the search. When
                // called from onBackPressed with no focus, it runs the parent's back handling.
                // Otherwise it focuses the box and opens the keyboard 40 ms later, once focus has
                // been taken.
                if (searchEditText.hasFocus()) searchEditText.onEditorAction(EditorInfo.IME_NULL);
                else if (backPressed) BLPointsDialog.super.onBackPressed();
                else
                {
                    searchEditText.requestFocus();
                    searchEditText.postDelayed(new Runnable()
                    {
                        @Override
                        public void run() { KeyboardUtils.show(searchEditText); }
                    }, 40);
                }
            }
        };
        searchInfosView = (TextView) findViewById(R.id.x_tvSearchInfos);
        searchIconView = (ImageView) findViewById(R.id.x_ivSearchPoint);
        searchGridLayout = (GridLayout) findViewById(R.id.x_oGridLayout);
        searchEditText = (EditText) findViewById(R.id.x_etSearchPoint);

        searchInfosView.setVisibility(View.INVISIBLE);
        searchInfosView.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The height is known only after layout, so a posted task moves the strip up by
                // its own height before making it visible; this avoids a frame where it shows in
                // place.
                searchInfosView.setTranslationY(-BLPointsDialog.this.searchInfosView.getHeight());
                searchInfosView.setVisibility(View.VISIBLE);
            }
        });

        /** Imposto il root listener */
        View root = this.getRoot();
        if (root != null) root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (searchEditText.hasFocus()) searchEditText.onEditorAction(EditorInfo.IME_NULL);
            }
        });

        /** Setto gli ascoltatori */
        searchIconView.setOnClickListener(searchClickListener);
        searchGridLayout.setOnClickListener(searchClickListener);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Handles every action id, including the IME_NULL sent by the other handlers, and
                // consumes it.
                KeyboardUtils.hide(searchEditText);
                searchEditText.clearFocus();
                return true;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            /** Tinta originale dell'icona di ricerca. */
            private ColorStateList unfocusedTintList;

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // The original tint is captured on the first focus change, before it is
                // overwritten, so that losing focus can restore it.
                if (unfocusedTintList == null) unfocusedTintList = searchIconView.getBackgroundTintList();

                animateSearchInfos();

                searchIconView.setBackgroundTintList(hasFocus ? ColorStateList.valueOf(Application.Color.GREY__DARK__3) : unfocusedTintList);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Each edit restarts from page 1 with the new filter. reloadAdapter builds a fresh
                // adapter, which then has to be attached to the list, and invalidate passes the
                // item click event to that new adapter.
                searchText = BLPointsDialog.this.searchEditText.getText().toString();
                BLPointsDialog.this.pointsAction.setSearchText(searchText);
                BLPointsDialog.this.pointsAction.setPageNumber(1);
                BLPointsDialog.this.reloadAdapter();
                recyclerView.setAdapter(BLPointsDialog.this.adapter);
                invalidate();
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                // Scroll events are ignored until the task posted below clears the flag.
                if (pageLoading) return;

                int itemCount = BLPointsDialog.this.adapter.getItemCount();
                // The next page is requested only when the last visible row is the last listed
                // row. For example, with 50 rows listed, position 49 being visible loads more.
                if (itemCount == (layoutManager.findLastVisibleItemPosition() + 1))
                {
                    BLPointsDialog.this.pageLoading = true;

                    /** Aggiungo le nuovi righe */
                    // The page read is the one holding the row at the current item count, so rows
                    // already listed are only refreshed and no stored row is passed over.
                    BLPointsDialog.this.adapter.addEditItems(pointsDbController.get((BLPointsGetDBAction) pointsAction.setPageNumber(itemCount / pointsAction.getRowsPerPage() + 1)));
                    // The list is disabled while the data set changes and is re-enabled in a task
                    // posted to the list, which is also where pageLoading is cleared.
                    BLPointsDialog.this.recyclerView.setEnabled(false);
                    BLPointsDialog.this.adapter.notifyDataSetChanged();
                    BLPointsDialog.this.recyclerView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            BLPointsDialog.this.recyclerView.setEnabled(true);
                            pageLoading = false;
                        }
                    });
                }
            }
        });

        this.invalidate();
    }

    /**
     * Metodo per aggiungere ai punti locali tale punto.
     * @param pointModel {@link BLPointModel} punto da aggiungere.
     * @return True in caso di successo dell'operazione.
     */
    public boolean addEditBLPoint(BLPointModel pointModel)
    {
        // The list stays disabled while the adapter changes. It is re-enabled in a posted task on
        // success, or straight away when addEditItem reports no change.
        this.recyclerView.setEnabled(false);

        /** Aggiorno il modello */
        if (this.adapter.addEditItem(pointModel))
        {
            /** Aggiorno il viewing dialog */
            this.adapter.sortItems();
            this.adapter.notifyDataSetChanged();
            recyclerView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    BLPointsDialog.this.recyclerView.setEnabled(true);
                }
            });
            this.invalidate();

            return true;
        }
        this.recyclerView.setEnabled(true);
        return false;
    }

    /**
     * Metodo per rimuovere dalla lista lineare dei punti.
     * @param pointModel {@link BLPointModel} punto da agire.
     * @return True in caso di successo dell'operazione.
     */
    public boolean removeBLPoint(BLPointModel pointModel)
    {
        this.recyclerView.setEnabled(false);

        if (this.adapter.removeItem(pointModel))
        {
            // A removal lowers the stored total, so the title shown by invalidate drops by one.
            this.pointCount--;
            this.adapter.notifyDataSetChanged();
            recyclerView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    BLPointsDialog.this.recyclerView.setEnabled(true);
                }
            });
            this.invalidate();

            return true;
        }
        this.recyclerView.setEnabled(true);
        return false;
    }

    /**
     * Metodo per invalidare il dialogo.
     */
    public final void invalidate()
    {
        this.animateSearchInfos();
        // A count of exactly one gives the singular label and any other count, zero included, the
        // plural one; the subtitle switches to the no-point text only below 1.
        this.setTitle(pointCount + (pointCount == 1 ? (" " + Application.String.BDLPOINTS_SET_TITLE_SINGULAR) : (" " + Application.String.BDLPOINTS_SET_TITLE_PLURAL)));
        this.setSubTitle(pointCount < 1 ? Application.String.BLPOINT__INVALIDATE_NO_POINT : Application.String.BLPOINT__INVALIDATE__POINTS);
        if (this.adapter == null) return;
        // The adapter is replaced on every search, so the click event is reapplied here each time
        // rather than set once.
        this.adapter.setOnItemClickEvent(itemClickEvent);
    }

    /**
     * Metodo per settare il click event sull'item.
     * @param itemClickEvent {@link AEventTModel} di notifica.
     * @return Istanza di {@link BLPointsDialog} per aggiunte al builder.
     * @see AEventTModel
     * @see BLPointModel
     */
    public BLPointsDialog setOnItemClickEvent(AEventTModel<BLPointModel> itemClickEvent)
    {
        this.itemClickEvent = itemClickEvent;
        this.invalidate();
        return this;
    }

    /**
     * Metodo per ricaricare l'adapter.
     */
    public final void reloadAdapter()
    {
        // Uses the action's current search text and page number, so after a search the adapter
        // holds only the first page of matches.
        this.adapter = new BLPointsRVAdapter(this.pointsDbController.get(this.pointsAction));
    }

    /**
     * Metodo per animare le info di ricerca.
     */
    public final void animateSearchInfos()
    {
        this.searchInfosView.post(new Runnable()
        {
            @Override
            public void run()
            {
                BLPointsDialog.this.searchInfosView.animate().cancel();
                // The strip slides down into view only while the box has focus and no search text
                // is typed; otherwise it moves up by its own height. Cancelling first lets the
                // latest target replace an animation that is still running.
                BLPointsDialog.this.searchInfosView.animate().translationY((searchEditText.hasFocus() && StringUtils.isNullOrEmpty(searchText)) ? 0 : -BLPointsDialog.this.searchInfosView.getHeight());
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // The flag is set only around the call, so the shared handler either closes a focused
        // search box or, with no focus, falls through to the parent's back handling.
        backPressed = true;
        searchClickListener.onClick(null);
        backPressed = false;
    }
}
