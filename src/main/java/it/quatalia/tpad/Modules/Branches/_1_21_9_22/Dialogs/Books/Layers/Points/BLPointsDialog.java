/*
 * Lists the current book's KNOCKING points in a RecyclerView, loaded 25 rows per page through the
 * shared getPointsDBAction, which also holds the page number and the search text. Typing in the
 * search field resets that query to page 1 and replaces pointsAdapter through
 * invalidatePointsDBRequest. Scrolling to the last row appends the next page into the same
 * adapter. invalidate() rebuilds the title from pointsCount and pushes onItemClickEvent into
 * whatever adapter is current, so it has to run after every adapter replacement. Focus on the
 * search field moves a floating label and tints the search icon. Back first closes the keyboard,
 * then closes the dialog.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points;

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
import it.quatalia.gsark.Utils.KeyboardUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Layers.Points.BLPointsRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.R;

public class BLPointsDialog extends ABookDialog    {

    public SQLiteDBController sqlDBController;
    public BLPointsDBController pointsDBController;
    public BLPointsGetDBAction getPointsDBAction;
    public BLPointsRVAdapter pointsAdapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Counted once from the database with the initial query. Afterwards only removeBLPoint changes
     * it, and the title is built from this value rather than from the adapter's size.
     */
    public int pointsCount;
    /**
     * isLoading stops a second page load from starting while one is being applied. isBackPressed
     * is true only during onBackPressed, so the shared search listener can tell a back press from
     * a tap.
     */
    public boolean isLoading,isBackPressed;
    public AEventTModel<BLPointModel> onItemClickEvent;
    public ImageView ivSearchPoint;
    public TextView tvSearchInfos;
    public EditText etSearchPoint;
    public GridLayout gridLayout;
    public BLPointsRVAdapter pointsAdapterCopy;
    /**
     * Stays null until the first edit. invalidateInformationEditText treats null and empty alike
     * when placing the label.
     */
    public String searchText;
    public View.OnClickListener onSearchClickListener;
    //
    //  Costructor
    //
    @SuppressLint("ClickableViewAccessibility")
    public BLPointsDialog() {
        super( R.layout._1_21_9_22__dialog__book__layer__points );
        //
        //  Definisco l'accesso al database del Book Corrente
        //
        sqlDBController = getBook().getSQLDBController();
        pointsDBController = new BLPointsDBController(sqlDBController);
        //
        //  Punti dal Database
        //
        getPointsDBAction = new BLPointsGetDBAction().setType(APointTpgModel.EType.KNOCKING).setPageNumber(1).setRowsPerPage(25);
        pointsCount = IntegerUtils.parseToNotNullable(pointsDBController.count(getPointsDBAction));
        //
        //  Assegno l'adapter della Recycler View
        //
        recyclerView = findViewById( R.id.x_oRecyclerView );
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list while the search field is focused fires the IME_NULL editor
                // action, which hides the keyboard and clears focus. Returning false leaves the
                // touch to the list, so scrolling still works.
                if( etSearchPoint.hasFocus() ) etSearchPoint.onEditorAction(EditorInfo.IME_NULL);
                return false;
            }
        });
        pointsAdapter = new BLPointsRVAdapter(pointsDBController.get(getPointsDBAction));
        pointsAdapter.sortItems();
        //
        //  Layout Manager e copia dell'adapter
        //
        layoutManager = new LinearLayoutManager( getContext() );
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        pointsAdapterCopy = new BLPointsRVAdapter(pointsAdapter.getItems());
        //
        //  Assegno il Listener per il Click sul campo di ricerca
        //
        onSearchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the field has focus, only the keyboard closes; this holds for a back press
                // too, so the first back closes the keyboard and a second one closes the dialog.
                // Otherwise a back press performs the real back. A plain tap focuses the field and
                // shows the keyboard in a runnable posted 40 ms later.
                if( etSearchPoint.hasFocus() )  etSearchPoint.onEditorAction(EditorInfo.IME_NULL);
                else if( isBackPressed ) BLPointsDialog.super.onBackPressed();
                else {
                    etSearchPoint.requestFocus();
                    etSearchPoint.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.show(etSearchPoint);
                        }
                    }, 40 );
                }
            }
        };
        tvSearchInfos = findViewById( R.id.x_tvSearchInfos );
        ivSearchPoint = findViewById( R.id.x_ivSearchPoint );
        gridLayout = findViewById( R.id.x_oGridLayout );
        etSearchPoint = findViewById( R.id.x_etSearchPoint );
        //
        //  Nascondo la scritta sopra il campo di ricerca
        //
        tvSearchInfos.setVisibility( View.INVISIBLE );
        // The label's height is known only after layout, so the starting offset of minus its
        // height is set in a posted runnable. The label stays INVISIBLE until that offset is in
        // place.
        tvSearchInfos.post(new Runnable() {
            @Override
            public void run() {
                tvSearchInfos.setTranslationY(-tvSearchInfos.getHeight());
                tvSearchInfos.setVisibility( View.VISIBLE ); //  --->>  Ricordo di rivelare la scritta sopra il campo di ricerca
            }
        });
        //
        //  Filtro sulla Touch del Parent
        //
        final View ROOT = getRoot();
        if( ROOT != null )  {
            ROOT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( etSearchPoint.hasFocus() )  etSearchPoint.onEditorAction(EditorInfo.IME_NULL);
                }
            });
        }
        //
        //  Assegno il click listener alla lente di ingrandimento
        //
        ivSearchPoint.setOnClickListener( onSearchClickListener );
        //
        //  Assegna key click listener
        //
        gridLayout.setOnClickListener( onSearchClickListener );
        //
        //  Assegno il Listener per l'evento di enter
        //
        etSearchPoint.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {

                // Enter and the synthetic IME_NULL calls made elsewhere all end here. They hide
                // the keyboard and clear focus, and returning true consumes the action.
                KeyboardUtils.hide( etSearchPoint );
                etSearchPoint.clearFocus();
                return true;

            }
        });
        etSearchPoint.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private ColorStateList originalTint;
            @Override
            public void onFocusChange(View view, boolean b) {
                // The icon's own tint is captured on the first focus change, before it is
                // overridden, so it can be restored whenever focus is lost.
                if( originalTint == null ) originalTint = ivSearchPoint.getBackgroundTintList();

                invalidateInformationEditText();
                ivSearchPoint.setBackgroundTintList(b ? ColorStateList.valueOf(Application.Color.GREY__DARK__3) : originalTint);
            }
        });
        etSearchPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence string, int start, int count, int after) { /* Nothing */ }
            @Override
            public void onTextChanged(CharSequence string, int start, int count, int after) { /* Nothing */ }
            @Override
            public void afterTextChanged(Editable editable) {
                //
                //  Ricarico la lista e riassegno l'adapter
                //
                searchText = etSearchPoint.getText().toString();
                getPointsDBAction.setSearchText( searchText );
                getPointsDBAction.setPageNumber( 1 );
                invalidatePointsDBRequest();
                recyclerView.setAdapter(pointsAdapter);
                invalidate();
            }
        });
        //
        //  Assegno PointsListAdapter alla RecyclerView
        //
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager( layoutManager );
        recyclerView.setAdapter(pointsAdapter);
        //
        //  Listener per lo scroll della RecyclerView
        //
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //
                //  Se è in corso un caricamento esco
                //
                if( isLoading ) return;
                //
                //  Se ha toccato il fondo devo scaricare Punti dal Database
                //
                final int TOTAL_ROWS = pointsAdapter.getItemCount();
                // A page is loaded only when the last visible position plus one equals the item
                // count. For example, with 25 rows and last visible index 24, the check 25 == 25
                // triggers reading page 25/25+1 = 2. With 30 rows the page is 30/25+1 = 2 again,
                // so rows 26 to 30 are edited again and rows 31 to 50 are added.
                int VISIBLE_ROWS = layoutManager.findLastVisibleItemPosition() + 1;
                if( TOTAL_ROWS != VISIBLE_ROWS ) return;
                //
                //  Lista incrementale
                //
                isLoading = true;
                // The page read is the one holding the row at the current item count, so rows
                // already listed are only refreshed and no stored row is passed over.
                pointsAdapter.addEditItems(pointsDBController.get( (BLPointsGetDBAction)getPointsDBAction.setPageNumber( TOTAL_ROWS / getPointsDBAction.getRowsPerPage() + 1 ) ) );
                //
                //  Aggiorno la RecyclerView
                //
                BLPointsDialog.this.recyclerView.setEnabled( false );
                // The list is disabled during the refresh, and it is re-enabled in a posted
                // runnable that also clears isLoading. Until that runnable runs, later scroll
                // callbacks return at the isLoading check.
                pointsAdapter.notifyDataSetChanged();
                BLPointsDialog.this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        BLPointsDialog.this.recyclerView.setEnabled( true );
                        isLoading = false;
                    }
                });
            }
        });
        //
        //  Aggiorno l'interfaccia
        //
        invalidate();
    }
    //
    //  Ricarico i punti dal database
    //
    public final void invalidatePointsDBRequest()  {
        // Runs the query with the current page and search text and replaces the adapter. It does
        // not attach the result to the RecyclerView, sort it or set its click event, so callers
        // must do those steps themselves.
        pointsAdapter = new BLPointsRVAdapter(pointsDBController.get(getPointsDBAction));
    }
    //
    //  PointController Editables Method
    //
    public boolean addEditBLPoint( final BLPointModel POINT )   {
        //
        //  Interrompo temporaneamente l'utilizzo della ReyclerView
        //
        recyclerView.setEnabled( false );
        //
        //  Eseguo operazione di inserimento se non sono riuscito annullo delego
        //
        if( !pointsAdapter.addEditItem( POINT ) ) { recyclerView.setEnabled( true ); return false; }
        // On failure the list is re-enabled and nothing else changes. On success the items are
        // re-sorted before the refresh, but pointsCount is left as it was.
        pointsAdapter.sortItems();
        pointsAdapter.notifyDataSetChanged();
        //
        //  Update Invalidate in ReyclerView delay
        //
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setEnabled( true );
            }
        });
        //
        //  Update Invalidate
        //
        invalidate();
        //
        //  Return Success
        //
        return true;
    }
    public boolean removeBLPoint( final BLPointModel POINT )  {
        //
        //  Interrompo temporaneamente l'utilizzo della ReyclerView
        //
        recyclerView.setEnabled( false );
        //
        //  Eseguo operazione di rimozione se non sono riuscito annullo
        //
        if( !pointsAdapter.removeItem( POINT ) ) { recyclerView.setEnabled( true ); return false; }
        // Only a successful removal lowers the count, which keeps the title in step with
        // deletions.
        --pointsCount;
        pointsAdapter.notifyDataSetChanged();
        //
        //  Update Invalidate in ReyclerView delay
        //
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setEnabled( true );
            }
        });
        //
        //  Update Invalidate
        //
        invalidate();
        //
        //  Return Success
        //
        return true;
    }
    //
    //  Attribute Changer
    //
    public BLPointsDialog setOnItemClickEvent(final AEventTModel<BLPointModel> ON_ITEM_CLICK_EVENT )  {
        // Stored so that every later invalidate can reapply it to a replacement adapter, such as
        // the one built after a search edit.
        onItemClickEvent = ON_ITEM_CLICK_EVENT;
        invalidate();
        return this;
    }
    //
    //  Back Pressed Override
    //
    @Override
    public void onBackPressed() {

        // The flag is raised only around the synchronous call, so the listener picks its back
        // branch. The view argument is null because that listener never reads it.
        isBackPressed = true;
        onSearchClickListener.onClick(null);
        isBackPressed = false;

    }
    //
    //  Invalidate
    //
    public final void invalidate()  {

        //
        //  Titolo ed eventuale Sottotitolo
        //
        invalidateInformationEditText();

        // A count of exactly 1 uses the singular string, for example "1 " plus the singular text.
        // A count of 0 or 3 uses the plural string.
        final String TITLE = pointsCount +
                        (pointsCount == 1 ?
                                (" "+Application.String.BDLPOINTS_SET_TITLE_SINGULAR) :
                                (" "+Application.String.BDLPOINTS_SET_TITLE_PLURAL) );
        // The subtitle switches to the no-point text when the count is 0 or below.
        final String SUBTITLE = (pointsCount < 1) ?
                Application.String.BLPOINT__INVALIDATE_NO_POINT : Application.String.BLPOINT__INVALIDATE__POINTS;
        //
        //  Aggiorno impostazioni dell' ABook Dialog
        //
        setTitle( TITLE );
        setSubTitle( SUBTITLE );
        //
        //  Evento On Item Click
        //
        if( pointsAdapter == null ) return;
        pointsAdapter.setOnItemClickEvent(onItemClickEvent);
    }

    /**
     * Keeps the floating label in step with the field's focus and the search text.
     */
    public final void invalidateInformationEditText() {

        // Runs in a posted runnable so the label's height is known. Cancelling first stops any
        // running animation, so rapid focus changes end at the latest target. The label sits at 0
        // only while the field is focused and the search text is null or empty; otherwise it moves
        // up by its own height.
        tvSearchInfos.post(new Runnable() {
            @Override
            public void run() {
                tvSearchInfos.animate().cancel();
                tvSearchInfos.animate().translationY( (etSearchPoint.hasFocus() && StringUtils.isNullOrEmpty(searchText)) ? 0 : -tvSearchInfos.getHeight() );
            }
        });

    }

}
