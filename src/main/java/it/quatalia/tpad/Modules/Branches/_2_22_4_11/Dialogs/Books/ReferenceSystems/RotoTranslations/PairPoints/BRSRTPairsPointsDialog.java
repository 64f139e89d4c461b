package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairsPointsRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairsPointsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * Lists the point pairs of the book's roto-translation. pointCount must move in step with the
 * adapter's rows, because invalidate() builds the title from it and not from the adapter.
 */
public class BRSRTPairsPointsDialog extends ABookDialog
{
    /**
     * SQLiteDBController
     */
    public SQLiteDBController sqlDbController;

    /**
     * Database point coordinate pairs controller
     */
    public BRSRTPairsPointsDBController pairsPointsDbController;

    /**
     * Database point coordinate pair controller
     */
    public BRSRTPairPointDBController pairPointDbController;

    /**
     * The number of point pairs
     */
    public int pointCount;


    //OBJECT

    /**
     * Recycler view listing the point pairs
     */
    public RecyclerView recyclerView;

    /**
     * Add a new row layout
     */
    public MaterialRippleLayout addPointLayout;

    /**
     * Add a new row layout button
     */
    public Button addPointButton;

    /**
     * Recycler view adapter
     */
    public BRSRTPairsPointsRVAdapter adapter;

    //EVENTS

    /**
     * On item click event
     */
    public AEventTModel<BRSRTPairPointModel>  onItemClickEvent;


    //PUBLIC CONSTRUCTOR

    /**
     * Public constructor
     */
    public BRSRTPairsPointsDialog()
    {
        // getBook() is read right after super(), so the book must already be reachable here. Every
        // controller and query below depends on it.
        super();

        //Book model
        BookModel book = getBook();

        //Database controllers
        this.sqlDbController = book.getSQLDBController();
        this.pairsPointsDbController = book.getSQLDBController(BRSRTPairsPointsDBController.class);
        this.pairPointDbController = book.getSQLDBController(BRSRTPairPointDBController.class);

        //Get coordinate pairs
        BRSRTPairPointModel[] pairsCollection = this.pairsPointsDbController.get();

        //Set point count
        this.pointCount = pairsCollection != null ? pairsCollection.length : 0;

        //Set layout
        this.setContentView(R.layout._2_22_4_11__dialog__book__reference_system__rototranslation__pairs_points);

        //Set title text size
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);

        //Set subtitle
        this.setSubTitle(Application.String.BRSRTPAIRSPOINT__TITLE_DIALOG_SUB);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

        //Get recycler view
        this.recyclerView = (RecyclerView) this.findViewById(R.id.x_oRecyclerView);

        //BUTTON

        //Get rippler layout add point
        this.addPointLayout = (MaterialRippleLayout) this.findViewById(R.id.x_mrlAddPairPoint);

        //Get button add point
        this.addPointButton = (Button) this.findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINTS__ADD_POINT_BUTTON);

        //Set text
        this.addPointButton.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINTS__ADD_POINT_BUTTON);

        //LIST

        //New Adapter
        this.adapter = new BRSRTPairsPointsRVAdapter(pairsPointsDbController.get());
        // The adapter is filled by a second get() call, separate from the one pointCount came
        // from. Both reads must return the same rows, or the title count will not match the list.
        // Sorting before setAdapter means the first layout already shows the sorted order.
        this.adapter.sortItems ();

        //Enable optimizations if all item views are of the same height and width for signficantly smoother scrolling
        this.recyclerView.setHasFixedSize(true);

        //Use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);

        //Set adapter
        this.recyclerView.setAdapter(adapter);

        //Add point click
        MaterialRippleLayoutUtils.setOnClickListener(this.addPointLayout, new View.OnClickListener ()
        {
            // Each click builds a fresh add dialog, so no values carry over from an earlier add.
            @Override
            public void onClick(View view)
            {
                //Add dialog
                final BRSRTPPAddDialog addDialog = new BRSRTPPAddDialog ();

                //Set on dismiss event
                addDialog.setOnDismissListener(new DialogInterface.OnDismissListener ()
                {
                    // Dismiss fires however the add dialog closes, so these values are read every
                    // time. They are copied into locals here, on the UI thread, so the background
                    // insert does not touch the dialog. Only a returned pair with an ID of at
                    // least 1 reaches the list.
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        //Get cartesian points
                        PointGmtModel point1 = addDialog. getAbsoluteCartesianPoint ();
                        PointGmtModel point2 = addDialog. getRelativeCartesianPoint ();

                        //Get cartesian points names
                        String name1 = addDialog. getAbsoluteCartesianPointName ();
                        String name2 = addDialog.  getRelativeCartesianPointName ();

                        //Get entity IDs
                        Integer id1 = addDialog. getAbsoluteEntityID ();
                        Integer id2 = addDialog.   getRelativeEntityID ();

                        //Get entity type
                        EBLEntityType type1 = addDialog. getAbsoluteEntityType ();
                        EBLEntityType type2 = addDialog.   getRelativeEntityType ();

                        //Run on background
                        ThreadController.runOnBackground (new Runnable ()
                        {
                            // The database insert runs off the UI thread. Anything that touches
                            // the adapter or views must go back through runOnForeground.
                            @Override
                            public void run()
                            {
                                //Insert on database
                                final BRSRTPairPointModel pair = BRSRTPairPointDBHelper.add(BRSRTPairsPointsDialog.this.pairPointDbController,
                                point1,
                                name1,
                                id1,
                                type1,
                                point2,
                                name2,
                                id2,
                                type2);

                                //Add new item
                                if(pair != null && pair.getID () >= 1)
                                {
                                    //Run on foreground
                                    ThreadController.runOnForeground (new Runnable ()
                                    {
                                        // Adapter and view changes happen only here, on the
                                        // foreground thread.
                                        @Override
                                        public void run()
                                        {
                                            //New item
                                            if(!BRSRTPairsPointsDialog.this.adapter.addEditItem (pair))
                                            {
                                                // When addEditItem reports false, the count, sort
                                                // order and title are left unchanged.
                                                return;
                                            }

                                            //Point count
                                            BRSRTPairsPointsDialog.this.pointCount++;

                                            //Sort items
                                            BRSRTPairsPointsDialog. this.adapter.sortItems ();

                                            //Disable recycler view
                                            BRSRTPairsPointsDialog. this.recyclerView.setEnabled (false);

                                            //Refresh views
                                            BRSRTPairsPointsDialog.this.adapter.notifyDataSetChanged ();

                                            //Enable recycler view
                                            BRSRTPairsPointsDialog.this.recyclerView.post (new Runnable ()
                                            {
                                                // Posted so it runs after the refresh queued by
                                                // notifyDataSetChanged, keeping taps off the list
                                                // while rows rebind. invalidate() then shows the new
                                                // count; for example, 2 pairs plus one add gives a
                                                // title starting with "3".
                                                @Override
                                                public void run()
                                                {
                                                    //Enable recycler view
                                                    BRSRTPairsPointsDialog.this.recyclerView.setEnabled (true);

                                                    //Refresh dialog
                                                    BRSRTPairsPointsDialog.this.invalidate();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                addDialog.show();
            }
        });

        //Invalidate
        this.invalidate ();
    }


    //PUBLIC METHODS

    /**
     * Invalidate object
     */
    public final void invalidate()
    {
        //Set title
        String title =  this.pointCount + " " + (this.pointCount == 1 ? Application.String.POINT_LOWERCASE : Application.String.POINTS_LOWERCASE) + " " + Application.String.BRSRTPAIRSPOINT__TITLE_CLASSIFICATION;
        // The singular word is used only for exactly 1, so 0 and 2 both take the plural: "0
        // <points>", "1 <point>", "2 <points>".
        this.setTitle(title);

        //Adapter
        if(this.adapter == null)
        {
            // The title is updated even when the adapter is missing. The click event is re-applied
            // on every call, so setting it before or after the adapter exists still reaches the
            // adapter.
            return;
        }

        //Adapter
        this.adapter.setOnItemClickEvent (this.onItemClickEvent);
    }

    /**
     * Remove coordinate pair from list
     *
     * @param coordinatePair the pair to remove
     * @return true if the pair was removed
     */
    public boolean removeBRSRTPairPoint(BRSRTPairPointModel coordinatePair)
    {
        //Remove item
        if(!this.adapter.removeItem (coordinatePair))
        {
            // A pair the adapter does not hold leaves pointCount untouched. The method changes
            // only the list and the count; no database call is made here.
            return false;
        }

        //Point count
        this.pointCount--;

        //Disable recycler view
        this.recyclerView.setEnabled (false);

        //Refresh views
        this.adapter.notifyDataSetChanged ();

        //Enable recycler view
        this.recyclerView.post (new Runnable ()
        {
            // Re-enabled after the refresh pass, the same way as after an add.
            @Override
            public void run()
            {
                //Enable recycler view
                BRSRTPairsPointsDialog. this.recyclerView.setEnabled (true);
            }
        });

        //Invalidate
        this.invalidate();

        //Ok
        return true;
    }


    //EVENTS

    /**
     * Set on item click event
     *
     * @param onItemClickEvent the event fired on item click
     * @return this dialog
     */
    public BRSRTPairsPointsDialog setOnItemClickEvent(AEventTModel<BRSRTPairPointModel> onItemClickEvent)
    {
        //Set event
        this.onItemClickEvent = onItemClickEvent;

        //Invalidate
        this.invalidate();

        //Ok
        return this;
    }
}
