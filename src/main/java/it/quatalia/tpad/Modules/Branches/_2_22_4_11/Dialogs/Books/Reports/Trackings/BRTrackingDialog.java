package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Reports.Trackings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntitiesGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Reports.Trackings.BRTrackingRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.Points.DBLPoint;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.R;

/**
 * Read-only report of tracked points. The list is loaded once in the constructor, and no add or
 * remove path changes it afterwards.
 */
public class BRTrackingDialog extends ABookDialog
{
    /**
     * SQLiteDBController
     */
    public SQLiteDBController sqlDbController;

    /**
     * Database point controller
     */
    public BLPointsDBController pointsDbController;


    //OBJECT

    /**
     * Recycler view listing the tracked points
     */
    public RecyclerView recyclerView;

    /**
     * Recycler view adapter
     */
    public BRTrackingRVAdapter adapter;


    //EVENTS

    /**
     * On item click event
     */
    public AEventTModel<BLPointModel>  onItemClickEvent;


    //PUBLIC CONSTRUCTOR

    /**
     * Public constructor
     */
    public BRTrackingDialog()
    {
        // The layout is given to the base constructor rather than set with setContentView, so
        // findViewById below relies on super() having inflated it.
        super(Integer.valueOf(R.layout._2_22_4_11__dialog__book__report__tracking));

        //Book model
        BookModel book = getBook();

        //Database controllers
        this.sqlDbController = book.getSQLDBController();
        this.pointsDbController = book.getSQLDBController(BLPointsDBController.class);

        //Get tracked points
        AEntitiesGetDBAction pointsAction = new BLPointsGetDBAction ()
                .setType(PointTpgModel.EType.KNOCKING)
                .setInclude (DBLPoint.Database.EInclude.TRACKER)
                .setIsTracked (Boolean.TRUE);
        // The query asks for KNOCKING points that are tracked, with tracker data included.
        // pointsAction is declared as the base type, so the cast restores BLPointsGetDBAction
        // before setPageNumber and get.
        BLPointModel[] tracedPoints = this.pointsDbController.get(((BLPointsGetDBAction) pointsAction.setRowsPerPage(Integer.valueOf(0)))
                .setPageNumber (Integer.valueOf(1)));

        //Get recycler view
        this.recyclerView = (RecyclerView) this.findViewById(R.id.x_oRecyclerView);

        //TITLE CLASSIFICATION
        this.setTitle (Application.String.BRTRACKING__TITLE_DIALOG_REPORT);
        int numPoints = tracedPoints != null ? tracedPoints.length : 0;
        // A null result counts as 0 and shows the no-points subtitle. Exactly 1 takes the singular
        // text, and any higher count the plural, e.g. "5 <traced points>". The title itself never
        // changes.
        this.setSubTitle (numPoints < 1 ? Application.String.BRTRACKING__TITLE_DIALOG_NO_POINT_TRACED_SUB : numPoints + " " + (numPoints == 1 ? Application.String.BRTRACKING__MESSAGE_TRACED_POINT : Application.String.BRTRACKING__MESSAGE_TRACED_POINTS));

        //New Adapter
        this.adapter = new BRTrackingRVAdapter (tracedPoints);
        // Sorted before the adapter is attached, so the first layout already shows the final
        // order.
        this.adapter.sortItems ();

        //Enable optimizations if all item views are of the same height and width for signficantly smoother scrolling
        this.recyclerView.setHasFixedSize(true);

        //Use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);

        //Set adapter
        this.recyclerView.setAdapter(this.adapter);

        //Invalidate
        this.invalidate ();
    }


    //PUBLIC METHODS

    /**
     * Invalidate object
     */
    public final void invalidate()
    {
        //Adapter
        if(this.adapter == null)
        {
            // invalidate() here only pushes the click event, so a missing adapter has nothing to
            // update.
            return;
        }

        //Adapter
        this.adapter.setOnItemClickEvent(this.onItemClickEvent);
    }


    //EVENTS

    /**
     * Set on item click event
     *
     * @param onItemClickEvent the event fired on item click
     * @return this dialog
     */
    public BRTrackingDialog setOnItemClickEvent(AEventTModel<BLPointModel> onItemClickEvent)
    {
        //Set event
        this.onItemClickEvent = onItemClickEvent;

        //Invalidate
        this.invalidate();

        //Ok
        return this;
    }
}
