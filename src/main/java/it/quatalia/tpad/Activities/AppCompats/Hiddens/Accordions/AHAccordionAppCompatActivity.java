/*
 * Builds an accordion list inside a hidden-screen activity: each item is inflated from a layout,
 * titled, given an optional status label, and filled with one text view per description line.
 * Items go into a GridLayout in a ScrollView, and only one is meant to be open at a time; tapping
 * a header closes the item tracked in openedItem, toggles the tapped one and scrolls to it.
 * setItemExpanded switches the body's visibility and, once initialize() has run, also animates the
 * arrow icon. The order of calls is onCreate, then setContentView, then addItem; each addItem call
 * returns false until the container and scroll view have been found.
 */
package it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.AHiddenAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class AHAccordionAppCompatActivity extends AHiddenAppCompatActivity {
    /**
     * Parent of every item view, found in setContentView; a null value makes addItem and
     * clearItemsAndUninitialize return false.
     */
    public GridLayout itemsContainer;
    public LayoutInflater layoutInflater;
    /**
     * Items in the order they were added, kept in step with the children of itemsContainer;
     * created in onCreate.
     */
    public List<View> items;
    public ScrollView scrollView;
    /**
     * The item that was tapped last, open or closed; it stays null until the first tap.
     */
    public View openedItem;
    /**
     * When false, setItemExpanded changes visibility without turning the icon; set only by
     * initialize() and cleared by clearItemsAndUninitialize().
     */
    public boolean initialized;

    //**********************************************************************************************
    // Public

    @SuppressWarnings( "UnusedReturnValue" )
    public boolean addItem( final String titleAndDescription, final String[] lines ){
        // No margins and a null status flag, so the status label is hidden.
        return addItem(titleAndDescription, lines, null, null);
    }

    @SuppressWarnings( "UnusedReturnValue" )
    public boolean clearItemsAndUninitialize(){
        // The container is null until setContentView has run, so nothing is cleared before then.
        if( this.itemsContainer == null )
            return false;

        // Clear items
        this.items.clear();
        this.itemsContainer.removeAllViews();

        // Uninitialize
        this.initialized = false;
        // Expand and collapse calls after this stop animating the icon until initialize() is
        // called again.
        return true;
    }

    /**
     * Returns false only for a null item; the item must come from the accordion item layout,
     * because its outer container and icon are looked up inside it.
     */
    public final boolean setItemExpanded( final View item, final Boolean expand ){
        if( item == null )
            return false;

        // Safety
        Boolean adExpand = BooleanUtils.parseToNotNullable(expand);

        // Variables
        GridLayout outerContainer = item.findViewById(R.id.x_glOuterContainer);
        ImageView icon = item.findViewById(R.id.x_ivIcon);

        // Set icon rotation
        if( initialized ){
            // Already animating?
            icon.animate().cancel();

            // Duration
            icon.animate().setDuration(600L);
            // The arrow turns to 180 degrees when opening and back to 0 when closing, over 600 ms,
            // starting from wherever the cancelled animation left it.
            icon.animate().rotation(adExpand ? 180 : 0);

            // Visibile in order to calc the height
            outerContainer.setVisibility( View.VISIBLE );
        }//End if
        // This is the state the item ends in; before initialize() only this line takes effect, so
        // items change state with no icon movement.
        outerContainer.setVisibility(!adExpand ? View.GONE : View.VISIBLE );

        return true;
    }

    @CallSuper
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // The inflater must exist before any addItem call, which otherwise returns false.
        this.layoutInflater = (LayoutInflater) ServiceController.getFromSystem( Context.LAYOUT_INFLATER_SERVICE );
        // Created here, so clearItemsAndUninitialize and addItem depend on onCreate having run
        // first.
        this.items = new ArrayList<>();
    }//End onCreate( Bundle savedInstanceState )

    @Override
    public void setContentView( int layoutResID ) {
        super.setContentView(layoutResID);

        // Assign now
        this.itemsContainer = findViewById( R.id.x_glItems );
        // Both views are found right after the layout is set; a layout without these ids leaves
        // them null and makes addItem fail.
        this.scrollView = findViewById( R.id.x_oScrollView );
    }//End  setContentView ( int layoutResID )

    @SuppressWarnings( "UnusedReturnValue" )
    public boolean addItem( final String titleAndDescription, final String[] lines, final Boolean notRead ){
        // No per-line margins; notRead picks the status label.
        return addItem(titleAndDescription, lines, null, notRead);
    }

    public boolean addItem( final String titleAndDescription, final String[] lines, final Integer[] margins ){
        // Margins are used but the status label is hidden.
        return addItem(titleAndDescription, lines, margins, null);
    }

    @SuppressWarnings( "UnusedReturnValue" )
    public boolean addItem( final String titleAndDescription, final String[] lines, final Integer[] margins, final Boolean notRead ){
        // Inflater Service
        if( this.layoutInflater == null || this.itemsContainer == null || this.scrollView == null )
            return false;

        // Get Layout from XML
        final View item = this.layoutInflater.inflate( R.layout.fragment__hidden__policy__item, null );
        // The view has no parent yet, so its layout params are built by hand below.
        if( item == null )
            return false;

        // Get Variables
        TextView tvTitle = item.findViewById( R.id.x_tvTitle );
        TextView tvStatus = item.findViewById( R.id.x_tvStatus );
        GridLayout innerContainer = item.findViewById( R.id.x_glInnerContainer );
        MaterialRippleLayout mrlOpenClose = item.findViewById( R.id.x_mrlOpenClose );

        // Set Title
        tvTitle.setText( StringUtils.parseToNotNullable(titleAndDescription) );

        // null hides the label, true shows the "new" text and false shows the other one.
        if( notRead == null )
            tvStatus.setVisibility( View.GONE );
        else
            tvStatus.setText( notRead ? Application.String.AHACCORDIONAPPCOMPATACTIVITY_NEW : Application.String.AHACCORDIONAPPCOMPATACTIVITY_MIGLIORAMENTO );

        // Check description
        if( lines != null ){
            for( int i = 0; i < lines.length; i++ ){
                // '#' marks a bold line
                String line = lines[i];
                // Null or empty lines are skipped, but i still advances, so margins stay matched
                // to positions in lines: with lines {"a", "", "b"} and margins {0, 4, 16}, "b"
                // gets a start margin of 16.
                if( StringUtils.isNullOrEmpty(line) )
                    continue;
                // A '#' anywhere marks the line as bold, and every '#' is removed: "#Intro" shows
                // as a bold "Intro", and "a#b" as a bold "ab".
                boolean isBlod = line.contains("#");
                line = line.replace("#", "");

                // Create TEXT View and add in the inner container
                TextView textView = new TextView( this );
                MarginLayoutParams layoutParams = new MarginLayoutParams( MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT );
                // When the margins array is null or shorter than lines, or holds a null entry,
                // that line keeps a start margin of zero.
                if( ArrayUtils.isValidIndex(margins, i ) && margins[ i ] != null )
                    layoutParams.setMarginStart( margins[ i ] );
                textView.setLayoutParams( layoutParams );
                textView.setText(line);
                textView.setTextColor( Application.Color.GREY__0 );
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1 );
                textView.setTypeface( isBlod ? Application.Font.ARTIFAKT_ELEMENT_BOLD : Application.Font.ARTIFAKT_ELEMENT_REGULAR );
                innerContainer.addView( textView );
            }//End for( int i = 0; i < lines.length; i++ )
        }//End if( lines != null )

        // Margins
        item.setLayoutParams( new MarginLayoutParams( MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT ) );
        MarginLayoutParams layoutParams = (MarginLayoutParams) item.getLayoutParams();
        // Only items after the first get a top margin, so the first item sits at the top edge
        // while each item has an 8dp bottom margin.
        if( this.itemsContainer.getChildCount() > 0 )
            layoutParams.topMargin = Application.Dimension._8DP;
        layoutParams.bottomMargin = Application.Dimension._8DP;

        // Listener
        MaterialRippleLayoutUtils.setOnClickListener( mrlOpenClose, new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // First close the old opened
                if( item != openedItem )
                    setItemExpanded( openedItem, false );

                // Expand us
                boolean expand = ((GridLayout)item.findViewById( R.id.x_glOuterContainer )).getVisibility() == View.VISIBLE;
                // expand really holds whether the body is visible now, so !expand flips it: an
                // item that is open closes, and one that is closed opens.
                setItemExpanded( item, !expand );
                // The scroll is posted so it runs later on the UI thread, after the expanded item
                // has been laid out and item.getTop() is current.
                if( !expand ){
                    // Scroll to me
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, item.getTop());
                        }//End run()
                    });//End scrollView.post(...)
                }//End if

                // Updated even when the item was just closed; a later tap on another item then
                // calls setItemExpanded on it again, which keeps it closed.
                openedItem = item;
            }//End onClick( View v )
        } );

        // Close as default
        setItemExpanded( item, false );

        // Add to the list, then to the container
        items.add( item );
        // The list and the container receive the item in the same order, so both reflect the order
        // in which addItem was called.
        itemsContainer.addView( item );
        return true;
    }//End addItem( String titleAndDescription, String[] lines, Integer[] margins, Boolean notRead )

    //**********************************************************************************************
    // Initialize

    public void initialize(){
        // Only enables the icon animation in setItemExpanded; items added earlier keep their
        // current state.
        this.initialized = true;
    }//End initialize()

}//End AHAccordionAppCompatActivity
