/*
 * Dialog that lets the user pick a signal by typing a search text and/or choosing a category, with
 * paged results shown in a RecyclerView. The constructor wires everything: it fills the category
 * spinner, builds one shared search action (25 rows per page, ordered by name ascending), and
 * attaches the listeners. A text change or a spinner selection resets the action to page 1 and
 * reloads, while scrolling to the end of a full page loads the next page. Tapping a signal with a
 * positive ID stores it and calls dismiss(), and the caller then reads it through
 * getChoosedSignal().
 */
package it.quatalia.sima.Dialogs.Signals;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.KeyboardUtils;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Actions.Databases.Signals.SignalsSearchDBAction;
import it.quatalia.sima.Adapters.Recyclers.Views.Signals.SignalsRVAdapter;
import it.quatalia.sima.Controllers.Databases.Signals.Categories.SCategoriesDBController;
import it.quatalia.sima.Controllers.Databases.Signals.SignalsDBController;
import it.quatalia.sima.Defines.Signals.DSignal;
import it.quatalia.sima.Models.Signals.Categories.SCategoryModel;
import it.quatalia.sima.Models.Signals.SignalModel;
import it.quatalia.sima.Module;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Orders.EDBOrderMode;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SChooseDialog extends ADialog{

    // Category
    public SCategoriesDBController categoriesDBController;
    public SCategoryModel[] categories;
    /**
     * Maps each spinner label to its category; the placeholder label maps to null. If two
     * categories share a name, the map keeps the later one while categoryNames lists the name
     * twice.
     */
    public HashMap<String, SCategoryModel> categoryByName;
    /**
     * Spinner labels in display order: names sorted alphabetically, with the placeholder inserted
     * at index 0.
     */
    public List<String> categoryNames;

    // Signals
    public SignalsDBController signalsDBController;
    /**
     * Stays null until an item with an ID of at least 1 is tapped.
     */
    public SignalModel choosedSignal;

    // Layouts
    public GridLayout searchGrid;
    public EditText searchText;
    public ImageView searchIcon;
    public TextView searchInfos, howToSearchText;
    public Spinner categoriesSpinner;

    // ListView
    public SignalsRVAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    // Booleans
    public boolean loading, loadingMore, backPressed = false;

    // Events
    public View.OnClickListener searchClickListener;

    // Data
    public SignalsSearchDBAction searchAction;

    public SChooseDialog() {
        super(R.layout.sima__dialog__signal__choose);

        // Database controllers
        categoriesDBController = Module.getSQLDBController(SCategoriesDBController.class);
        signalsDBController = Module.getSQLDBController(SignalsDBController.class);

        // Finish
        if(categoriesDBController == null || signalsDBController == null){
            dismiss();
            return;
        }

        // Event
        searchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the field focused, a click ends editing. When reached from onBackPressed,
                // it closes the dialog. Otherwise it focuses the field and opens the keyboard.
                if(searchText.hasFocus()){
                    searchText.onEditorAction(0);
                } else if (backPressed){
                    SChooseDialog.super.onBackPressed();
                } else {
                    searchText.requestFocus();
                    // The keyboard is shown 40 ms after the focus request rather than in the same
                    // step.
                    searchText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.show(searchText);
                        }
                    }, 40);
                }
            }
        };
        categoriesSpinner = findViewById(R.id.x_spnCNames);

        // Title
        setTitle("Segnaletica");
        setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        setSubTitle(null);

        // Populate Category Spinner
        categoryByName = new HashMap<>();
        categoryNames = new ArrayList<>();
        categories = categoriesDBController.get();
        // If the controller returns null, the list stays empty with no placeholder, and the
        // spinner shows nothing.
        if(categories != null){
            for(int pos = 0; pos < categories.length; pos++)
                if(categories[pos] != null){
                    categoryByName.put(categories[pos].getName(), categories[pos]);
                    categoryNames.add(categories[pos].getName());
                }

            // Sorting happens before the placeholder is added, so the placeholder always stays
            // first.
            Collections.sort(categoryNames);

            categoryByName.put("Seleziona ...", null);
            categoryNames.add(0, "Seleziona ...");
        }

        // Search Action
        searchAction = new SignalsSearchDBAction()
                .setInclude(DSignal.Database.EInclude.CATEGORY)
                .setRowsPerPage(25)
                .setOrderBy(DSignal.Database.EOrderBy.NAME)
                .setOrderMode(EDBOrderMode.ASC);

        // Search layout
        searchIcon = findViewById(R.id.x_ivSearchText);
        searchGrid = findViewById(R.id.x_oGridLayout);
        searchText = findViewById(R.id.x_etSearchText);
        howToSearchText = findViewById(R.id.x_tvHow2Search);
        searchInfos = findViewById(R.id.x_tvSearchInfos);
        // The bar stays hidden until layout gives it a height. It is then moved up by that height,
        // out of view, and made visible, so updateInfoBar can slide it in and out.
        searchInfos.setVisibility(View.INVISIBLE);
        searchInfos.post(new Runnable() {
            @Override
            public void run() {
                searchInfos.setTranslationY(- searchInfos.getHeight());
                searchInfos.setVisibility(View.VISIBLE);
            }
        });

        View root = getRoot();
        if(root != null){
            // A tap on the dialog background ends editing in the same way as the keyboard action.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(searchText.hasFocus())
                        searchText.onEditorAction(0);
                }
            });
        }

        // Events
        searchIcon.setOnClickListener(searchClickListener);
        searchGrid.setOnClickListener(searchClickListener);

        // Layout manager
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // ListView
        recyclerView = findViewById(R.id.x_oRecyclerView);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SignalsRVAdapter();
        recyclerView.setAdapter(adapter);

        // ListView loadMore event
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy)
            {
                // Prevent multiple execution
                if(loadingMore) return;
                loadingMore = true;

                // Others
                int searchPage = searchAction.getPageNumber();

                // Check if i need to load rows
                if(searchPage * searchAction.getRowsPerPage() != (layoutManager.findLastVisibleItemPosition() + 1)){
                    loadingMore = false;
                    return;
                }

                // Load more
                loadSignals(false);

                // Event ended
                loadingMore = false;
            }
        });

        // ListView click event
        adapter.setOnItemClickEvent(new AEventTModel<SignalModel>() {
            @Override
            public boolean dispatch(SignalModel model) {
                // Null models and IDs below 1 are ignored, and the dialog stays open.
                if(model == null || model.getID() < 1)
                    return false;

                choosedSignal = model;
                dismiss();
                return true;
            }
        });

        // Events
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action hides the keyboard and clears focus, which also triggers the
                // focus listener below.
                KeyboardUtils.hide(searchText);
                searchText.clearFocus();
                return true;
            }
        });

        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            private ColorStateList defaultTintList;
            private boolean defaultTintCaptured;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The icon's default tint is captured once, on the first focus change, so it can
                // be restored each time focus is lost.
                if(!defaultTintCaptured){
                    defaultTintList = searchIcon.getBackgroundTintList();
                    defaultTintCaptured = true;
                }

                updateInfoBar();
                searchIcon.setBackgroundTintList(hasFocus ? ColorStateList.valueOf(Application.Color.GREY__DARK__3) : defaultTintList);
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable e) {
                // Search action filter
                searchAction
                        .setText(searchText.getText().toString())
                        .setPageNumber(1);

                // Signals reload
                loadSignals(true);
                invalidate();
            }
        });

        // Spinner population
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner__item__dark,
                R.id.x_tvName,
                categoryNames
        );
        arrayAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        categoriesSpinner.setAdapter(arrayAdapter);

        categoriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions outside categoryNames.
                if(!ListUtils.isValidIndex(categoryNames, position))
                    return;

                // Get category
                SCategoryModel category = categoryByName.get(categoryNames.get(position));
                // The placeholder has no model and becomes ID 0, which invalidate treats as no
                // category filter.
                int categoryID = (category != null ? category.getID() : 0);

                // Search action filter
                searchAction
                        .setCategoryID(categoryID)
                        .setPageNumber(1);

                // Signals reload
                loadSignals(true);
                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * With reload set, the adapter is cleared and the page number is left as the caller set it
     * (page 1). Otherwise the page is advanced before searching. In both cases the results are
     * appended. The loading flag stays set until the posted runnable runs after the list update,
     * so calls made in between return without searching.
     */
    public final void loadSignals(boolean reload){
        if(loading) return;
        loading = true;

        // Reload
        if(reload)
            adapter.removeItems();
        else
            searchAction.setPageNumber(searchAction.getPageNumber() + 1);

        // Load / reload
        adapter.addEditItems(signalsDBController.search(searchAction));

        // Finish
        recyclerView.setEnabled(false);
        adapter.notifyDataSetChanged();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setEnabled(true);
                loading = false;
            }
        });
    }

    public final void invalidate(){
        updateInfoBar();

        // If there is neither text nor a category, a prompt is shown. If there are filters but no
        // rows, a "nothing found" message is shown. Otherwise the list is shown.
        if(StringUtils.isNullOrEmpty(searchAction.getText()) && searchAction.getCategoryID() < 1) {
            howToSearchText.setText("Per visualizzare la lista dei segnali, effettua una ricerca o seleziona una categoria");
            howToSearchText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
        else if(adapter.getItemCount() < 1){
            howToSearchText.setText("Nessun segnale trovato con le informazioni fornite");
            howToSearchText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
        else {
            howToSearchText.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null if the dialog closed without a valid signal being tapped.
     */
    public SignalModel getChoosedSignal() {
        return choosedSignal;
    }

    @Override
    public void onBackPressed() {
        // Hide keyboard, or close the dialog if the search has no focus
        backPressed = true;
        // The shared listener runs with backPressed set. A focused field only loses focus and the
        // keyboard, and only an unfocused field lets the dialog close. The flag is cleared right
        // after, so ordinary clicks behave normally.
        searchClickListener.onClick(null);
        backPressed = false;
    }

    public final void updateInfoBar(){
        searchInfos.post(new Runnable() {
            @Override
            public void run() {
                // Cancels any running slide so the new target replaces it instead of finishing
                // first.
                searchInfos.animate().cancel();

                // Search informations
                if(searchText.hasFocus() && StringUtils.isNullOrEmpty(searchAction.getText())){
                    categoriesSpinner.setEnabled(false);
                    searchInfos.animate().translationY(0);
                } else {
                    categoriesSpinner.setEnabled(true);
                    searchInfos.animate().translationY(- searchInfos.getHeight());
                }
            }
        });
    }
}
