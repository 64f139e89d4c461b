package it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.KeyboardUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Layers.Points.BLPointsRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.R;

/**
 * The lint suppression covers the list touch listener, which returns false without calling
 * performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class OldBLPointsDialog extends ABookDialog
{
    //region DECLARATIONS

    public SQLiteDBController sqlDBController;
    public BLPointsDBController pointsDBController;

    public BLPointsSearchDBAction searchAction;
    public BLPointsRVAdapter adapter;
    public LinearLayoutManager layoutManager;

    public EditText searchEditText;
    public ImageView searchIconView;
    public GridLayout searchGridLayout;
    public TextView searchInfosView;
    public RecyclerView recyclerView;

    public String searchText;

    public boolean loadingMore,
            backPressed;
    /**
     * Counted once in the constructor. Afterwards only removeBLPoint changes it, so typing a
     * search or adding a point does not update the title count.
     */
    public int pointsCount;

    public View.OnClickListener searchClickListener;

    public AEventTModel<BLPointModel> itemClickEvent;

    //endregion

    //region CONSTRUCTORS

    public OldBLPointsDialog() {
        super(R.layout.dialog__book__layer__points);

        //Istanzio il DataBaseAdapter
        this.sqlDBController = this.getBook().getSQLDBController();
        this.pointsDBController = this.getBook().getSQLDBController(BLPointsDBController.class);

        //Definisco il searchAction che mi permetterà di effettuare la ricerca del punto
        this.searchAction = new BLPointsSearchDBAction()
                .setType(PointTpgModel.EType.KNOCKING)
                .setPageNumber(1)
                .setRowsPerPage(25);

        //Conto i tutti punti topografici definendo la ricerca
        this.pointsCount = IntegerUtils.parseToNotNullable(
                this.pointsDBController.count(this.searchAction));

        //Inizializzo la vista
        this.recyclerView = this.findViewById(R.id.x_oRecyclerView);

        //Definisco l'evento per disattivare la tastiera quando clicco sulla lista
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //Se ho la tastiera disattivo la tastiera
                if(searchEditText.hasFocus())
                    searchEditText.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);

                // Returning false leaves the touch to the RecyclerView, so scrolling and item taps
                // still work. This listener only closes the keyboard.
                return false;
            }
        });

        //Istanzio l'adapter
        this.adapter = new BLPointsRVAdapter(this.pointsDBController.search(this.searchAction));
        // The first page is sorted before it is shown. Later pages are appended without
        // re-sorting.
        this.adapter.sortItems();

        //Definizione del LayoutManager
        this.layoutManager = new LinearLayoutManager(this.getContext());
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        //Evento click
        this.searchClickListener = new View.OnClickListener() {
            // Cases are checked in order. If the field is focused, close the keyboard. If we came
            // from back, do the normal back handling. Otherwise, focus the field and open the
            // keyboard. Because of this order, back while typing only closes the keyboard.
            @Override
            public void onClick(View v) {
                //Se ho il focus, ripristino il dialogo
                if(searchEditText.hasFocus())
                    searchEditText.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
                else if(backPressed)
                    OldBLPointsDialog.super.onBackPressed();
                else {
                    //Definisco l'azione per il dialogo
                    searchEditText.requestFocus();

                    //Definisco un thread per visualizzare la tastiera
                    searchEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The keyboard is requested 40 ms after focus is requested, not in the
                            // same call.
                            KeyboardUtils.show(searchEditText);
                        }
                    }, 40);
                }
            }
        };

        //Inizializzo la vista
        this.searchInfosView = this.findViewById(R.id.x_tvSearchInfos);
        this.searchIconView = this.findViewById(R.id.x_ivSearchPoint);
        this.searchGridLayout = this.findViewById(R.id.x_oGridLayout);
        this.searchEditText = this.findViewById(R.id.x_etSearchPoint);

        //Imposto la searchInfos a non visibile e imposto una traslazione del -> height
        //E la visibilità a VISIBLE, in questo modo risulta invisibile e può essere animata, a sua volta
        //Utilizzata per segnalare la presenza di informazioni sulla ricerca
        this.searchInfosView.setVisibility(View.INVISIBLE);
        // The view's height is known only after layout, so the upward offset is applied in a
        // posted runnable. Staying INVISIBLE until then keeps it from showing at its resting
        // position.
        this.searchInfosView.post(new Runnable() {
            @Override
            public void run() {
                //Definisco la traslazione
                searchInfosView.setTranslationY(-searchInfosView.getHeight());

                //Definisco la visibilità a VISIBLE
                searchInfosView.setVisibility(View.VISIBLE);
            }
        });


        //Imposto il listener della view principale per disattivare la tastiera
        View rootView = this.getRoot();
        if(rootView != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Se ho il focus, disattivo la tastiera
                    if(searchEditText.hasFocus())
                        searchEditText.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
                }
            });
        }

        this.searchIconView.setOnClickListener(this.searchClickListener);
        this.searchGridLayout.setOnClickListener(this.searchClickListener);

        //Imposto il listener per il searchEditText
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //Disattivo la tastiera
                KeyboardUtils.hide(searchEditText);

                //Rimuovo il focus
                searchEditText.clearFocus();

                //Ritorno true
                return true;
            }
        });
        this.searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Captured on the first focus change, before the grey tint is ever applied, so losing
            // focus restores the tint the icon started with.
            private ColorStateList originalTintList;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //Imposto la colorOriginale
                if(this.originalTintList == null)
                    this.originalTintList = searchIconView.getBackgroundTintList();

                //Animo la visibilità delle info sulla ricerca
                animateSearchInfos();

                //Cambio il colore dell'icona della searchView
                searchIconView.setBackgroundTintList(hasFocus ?
                        ColorStateList.valueOf(Application.Color.GREY__DARK__3) :
                        this.originalTintList);
            }
        });
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {} //Nothing
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {} //Nothing

            @Override
            public void afterTextChanged(Editable s) {

                //Imposto searchText
                searchText = searchEditText.getText().toString();

                //Ripristino l'adapter
                searchAction.setText(searchText);
                // Any text change restarts paging from page 1. reloadAdapter only replaces the
                // field, so the new adapter must be attached here, and invalidate below re-binds
                // the item click event to it.
                searchAction.setPageNumber(1);
                reloadAdapter();
                recyclerView.setAdapter(adapter);

                //Lo invalido
                invalidate();
            }
        });

        //Imposto la view con altezza fissa
        this.recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        this.recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        this.recyclerView.setAdapter(adapter);

        //Imposto lo scrollListener per gestire il caricamento automatico
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            // The next page loads when the last visible position plus one equals pages loaded
            // times rows per page. For example, page 2 at 25 rows triggers at position 49. The
            // check is equality, so a short final page never triggers another load. While
            // loadingMore is set and the list is disabled, further scroll events are ignored until
            // the posted runnable clears them.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                //Se aggiunge esco
                if(loadingMore)
                    return;

                //Altrimenti, se ho raggiunto l'ultimo elemento disponibile
                if( adapter.getItemsSize() <= layoutManager.findLastVisibleItemPosition() + 1 ) {

                    //Imposto il caricamento di un nuovo blocco
                    loadingMore = true;

                    //Leggo la pagina che contiene la riga al numero di elementi
                    adapter.addEditItems(
                            pointsDBController.search(
                                    searchAction.setPageNumber(adapter.getItemsSize() / searchAction.getRowsPerPage() + 1)));

                    //Invalido la view
                    recyclerView.setEnabled(false);
                    // The list is re-enabled and loadingMore cleared only in a post after this
                    // refresh.
                    adapter.notifyDataSetChanged();

                    //Riattivo al post
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            //Riattivo la view
                            recyclerView.setEnabled(true);

                            //Elimino il loadingMore
                            loadingMore = false;
                        }
                    });
                }
            }
        });

        //Invalido inizialmente
        this.invalidate();
    }

    //endregion

    // region METHODS

    public boolean addEditBLPoint(BLPointModel item) {
        // The list stays disabled while the adapter changes and is re-enabled in a post after the
        // refresh.
        this.recyclerView.setEnabled(false);

        //Aggiungo l'elemento ed effettuo il riordino
        if(!this.adapter.addEditItem(item)) {
            this.recyclerView.setEnabled(true);
            return false;
        }
        // Each add or edit re-sorts the list so the item lands in order. pointsCount is not
        // incremented here.
        this.adapter.sortItems();

        //Invalido
        this.adapter.notifyDataSetChanged();
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setEnabled(true);
            }
        });

        //Invalido la vista
        this.invalidate();
        return true;
    }

    public boolean removeBLPoint(BLPointModel item) {
        // A successful removal decrements pointsCount, so the title from invalidate follows the
        // list.
        this.recyclerView.setEnabled(false);

        //Elimino il punto dall'elenco
        if(!this.adapter.removeItem(item)) {
            this.recyclerView.setEnabled(true);
            return false;
        }

        //Decremento il numero di punti
        this.pointsCount--;

        //Invalido
        this.adapter.notifyDataSetChanged();
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setEnabled(true);
            }
        });

        //Invalido la vista
        this.invalidate();
        return true;
    }

    /**
     * The title uses the singular text only when the count is exactly 1. The subtitle switches to
     * the no-point text when the count is below 1. The null check guards only the event binding,
     * because searchEditText and searchInfosView are used before it.
     */
    public final void invalidate()
    {
        //Animo le info sulla ricerca
        this.animateSearchInfos();

        //Applico l'hint per la ricerca
        this.searchEditText.setHint(Application.String.dialog__book__layer__points__x_etSearchPoint);

        //Imposto il testo della searchInfos
        this.searchInfosView.setText(Application.String.dialog__book__layer__points__x_tvSearchInfos);

        //Applico il nuovo titolo
        this.setTitle(this.pointsCount + " " + (this.pointsCount == 1 ?
                Application.String.BDLPOINTS_SET_TITLE_SINGULAR : Application.String.BDLPOINTS_SET_TITLE_PLURAL));

        //Applico il nuovo sottotitolo
        this.setSubTitle(this.pointsCount < 1 ?
                Application.String.BLPOINT__INVALIDATE_NO_POINT : Application.String.BLPOINT__INVALIDATE__POINTS);

        //Definisco l'evento
        if(this.adapter == null)
            return;
        this.adapter.setOnItemClickEvent(this.itemClickEvent);
    }

    /**
     * The new adapter is not attached to the RecyclerView and has no click event yet. The caller
     * must call setAdapter and invalidate.
     */
    public final void reloadAdapter() {
        //Definisco il nuovo adapter
        this.adapter = new BLPointsRVAdapter(
                this.pointsDBController.search(this.searchAction));
    }

    /**
     * The info panel slides down to rest only while the field is focused and the search text is
     * empty. Otherwise it moves up by its own height. The work is posted so the height is
     * measured, and running animations are cancelled first so they do not stack.
     */
    public final void animateSearchInfos() {
        //Animo il layout
        this.searchInfosView.post(new Runnable() {
            @Override
            public void run() {
                //Annullo le animazioni in atto
                searchInfosView.animate().cancel();

                //Animo la vista
                searchInfosView.animate()
                        .translationY(searchEditText.hasFocus() && StringUtils.isNullOrEmpty(searchText) ?
                                0 : -searchInfosView.getHeight());
            }
        });
    }

    //endregion

    //region OVERRIDE METHODS

    @Override
    public void onBackPressed() {
        //Se non ho il focus, chiudo il dialogo
        this.backPressed = true;
        // backPressed is true only around this call, which sends the shared handler into its back
        // branch when the field is unfocused. The null view is passed because the handler never
        // reads it.
        this.searchClickListener.onClick(null);
        this.backPressed = false;
    }

    //endregion

    //region SETTERS

    public OldBLPointsDialog setOnItemClickEvent(AEventTModel<BLPointModel> event) {
        // Applied to the current adapter at once through invalidate. Adapters built later get it
        // on the next invalidate.
        this.itemClickEvent = event;
        this.invalidate();
        return this;
    }

    //endregion
}
