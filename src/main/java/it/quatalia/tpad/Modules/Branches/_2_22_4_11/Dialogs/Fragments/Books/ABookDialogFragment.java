package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Fragments.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Fragments.ADialogFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;

/**
 * Dialog base that requires the module's book with a whole SQL connection. getBook returns that
 * book.
 */
public class ABookDialogFragment extends ADialogFragment {

    //##########ATTRIBUTI##########
    private static final Object LOCK_BOOK = new Object();
    private BookModel oBook = null;
    //############################

    //##########COSTRUTTORI##########
    public ABookDialogFragment(){
        this(null);
    }//public ABookDialogFragment
    public ABookDialogFragment(Integer vLayoutId){
        super(vLayoutId);
        validateBook();
    }//public ABookDialogFragment
    //###############################

    //##########PRIVATE FUNCTION##########
    private void validateBook(){
        // The book must be reported whole before getBook's result is dereferenced below. This runs
        // in the constructor, before the fragment is attached, so the layout id is cleared and
        // onCreateView closes it.
        if(!Module.isBookWhole()){
            setContentView(null);
            return;
        }//if(!Module.isBookWhole())

        this.oBook = Module.getBook();
        if(!this.oBook.isSQLDBConnectionWhole()){
            setContentView(null);
            return;
        }//if(!this.oBook.isSQLDBConnectionWhole())
    }//private void validateBook
    //#####################################

    //##########FUNCTIONS##########
    public void editBPreferences(){
        // Preferences are written off the UI thread. The static lock serialises these writes
        // across every instance.
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                synchronized(LOCK_BOOK){
                    ABookDialogFragment.this.oBook.editPreferences();
                }//synchronized
            }//run
        });
    }//public void editBPreferences
    //#############################

    //##########GETTERS##########
    public BookModel getBook(){
        return this.oBook;
    }//public BookModel getBook
    //###########################

}//ABookDialogFragment
