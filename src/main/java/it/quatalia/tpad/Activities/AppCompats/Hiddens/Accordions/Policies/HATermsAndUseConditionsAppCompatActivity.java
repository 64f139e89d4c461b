/*
 * Builds a two-level list of terms-and-conditions sections on top of the accordion base activity.
 * Each section is a title plus an array of body strings. onCreate sets the layout first and then
 * calls populateItems. populateItems posts one runnable through ThreadController.runOnForeground,
 * and that runnable does all the UI work in a fixed order: set the titles, clear the list, add the
 * sections, then call initialize. isConnectorFlavor picks between two body sets that share the
 * same thirteen section titles in the same order. onBackgroundRefresh reruns the whole population,
 * so the list can be rebuilt at any time after creation.
 */
package it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.Policies;

import android.os.Bundle;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.AHAccordionAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.R;

/**
 * Holds no fields of its own; all list state lives in the accordion base class and is changed only
 * through addItem, clearItemsAndUninitialize and initialize.
 */
public class HATermsAndUseConditionsAppCompatActivity extends AHAccordionAppCompatActivity
{

    /**
     * Runs the base setup first, so that any state the accordion parent prepares exists before the
     * layout is set and items are added.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be in place before populateItems, because the posted runnable fills
        // views that belong to this content.
        this.setContentView (R.layout.app_compat_activity__hidden__accordions);

        // Population does not finish inside onCreate, since the list is filled later by the
        // runnable that populateItems posts.
        this.populateItems ();

    }

    /* inits the list of options *
     * to be displayed */
    public final void populateItems ()
    {
        // All title, clear, add and initialize calls run inside this single runnable. That keeps
        // them in one ordered batch on the foreground path, even when the call comes from
        // onBackgroundRefresh.
        ThreadController.runOnForeground
                (
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {

                                // This call takes no layout argument and uses the tablet title
                                // constant.
                                HATermsAndUseConditionsAppCompatActivity.this.setActionBarTitle (Application.String.HTERMSANDUSECONDITIONS__TITLE_ACTIVITY_TABLET);

                                // This overload pairs the smart title constant with
                                // ESLayout.NORMAL, so the two calls supply different titles for
                                // different layout cases. Their order is kept as written, since
                                // the second call is the more specific one.
                                HATermsAndUseConditionsAppCompatActivity.this.setActionBarTitle (Application.String.HTERMSANDUSECONDITIONS__TITLE_ACTIVITY_SMART, ESLayout.NORMAL);

                                // Clearing before adding lets repeated calls rebuild the list from
                                // scratch instead of adding every section a second time.
                                HATermsAndUseConditionsAppCompatActivity.this.clearItemsAndUninitialize();

                                // The flavor check is made on each population, not once. Both
                                // branches pass the same thirteen title constants in the same
                                // order, so only the bodies differ and the accordion has the same
                                // shape either way.
                                if ( !HATermsAndUseConditionsAppCompatActivity.this.isConnectorFlavor() )
                                {
                                    // Each addItem call gives one section title and the body
                                    // strings for that section. A one-element array, as here,
                                    // gives a single body entry.
                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_OBJECT , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_OBJECT_CONTENT } );

                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_SERVICE_DESCRIPTION , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_SERVICE_DESCRIPTION_CONTENT_1 , Application.String.HTERMSANDUSECONDITIONS__TITLE_SERVICE_DESCRIPTION_CONTENT_2 } );

                                    // This section alone passes a third argument, an Integer array
                                    // of fourteen entries: two nulls, then seven pairs of _16DP
                                    // and _32DP. The string array has eighteen entries. The "#"
                                    // prefix is added by concatenation to entries 1 and 15 only,
                                    // at the time the runnable runs.
                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION , new String[]{ "#" + Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_1 ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_2 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_3  , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_4 ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_5 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_6 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_7  ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_8 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_9 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_10 ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_11 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_12 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_13 ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_14 , "#" + Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_15 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_16 ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_17 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_18 } , new Integer[]{ null,null, Application.Dimension._16DP , Application.Dimension._32DP, Application.Dimension._16DP , Application.Dimension._32DP, Application.Dimension._16DP,
                                            Application.Dimension._32DP , Application.Dimension._16DP , Application.Dimension._32DP , Application.Dimension._16DP , Application.Dimension._32DP , Application.Dimension._16DP , Application.Dimension._32DP } );

                                    // The ten function entries are passed with no dimension array,
                                    // in numeric order from CONTENT_1 to CONTENT_10.
                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_1 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_2 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_3 ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_4 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_5 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_6 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_7  ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_8 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_9 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION_CONTENT_10 } );

                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_DATA , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_DATA_CONTENT_1 } );

                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_PRIVACY_POLICY , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_PRIVACY_POLICY_CONTENT } );

                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_RESPONSABILITY , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_RESPONSABILITY_CONTENT_1 } );

                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_SERVICES , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_SERVICES_CONTENT_1 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_SERVICES_CONTENT_2 } );

                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONTENT_1 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONTENT_2 ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONTENT_3 } );

                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_RIGHT , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_RIGHT_CONTENT } );

                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_DURATION , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_DURATION_CONTENT } );

                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_TERMINATION , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_TERMINATION_CONTENT_1 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_TERMINATION_CONTENT_2 } );

                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONDICTION , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONDICTION_CONTENT_1 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONDICTION_CONTENT_2 } );
                                }
                                else
                                {
                                    // In the connector branch, some bodies are Italian literals
                                    // written inline, while others reuse the shared
                                    // Application.String constants. The literals carry "<br>"
                                    // markup inside the text, and that markup reaches addItem
                                    // unchanged.
                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_OBJECT ,
                                            new String[]{ "L'applicazione \"TPad Connector\" è di proprietà della Esempio Digitale S.p.A. con sede legale " +
                                                    "a Borgo Esempio (XX), Via delle Prove, 1. " +
                                                    "<br>Si riportano di seguito le condizioni generali di contratto che si applicheranno " +
                                                    "ai clienti utilizzatori dell'applicazione." +
                                                    "<br>Per l'utilizzo è richiesta accettazione espressa delle condizioni qui riportate." } );

                                    // This inline description ends with a newline character, which
                                    // none of the other literals in this branch have.
                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_SERVICE_DESCRIPTION ,
                                            new String[]{ "TPad Connector è un'applicazione che consente di mascherare la reale posizione del device " +
                                                    "utilizzando la posizione di un GNSS esterno (es. Emlid Reach). " +
                                                    "Questa funzionalità viene chiamata \"posizione fittizia\". " +
                                                    "Utilizzando l'App o qualsiasi sua funzionalità su qualsiasi smartphone, tablet o altro dispositivo, " +
                                                    "l'utente conferma di aver attentamente letto e accettato il presente documento recante Termini e Condizioni d'uso dell'App TPad Connector.\n" } );

                                    // The restriction list here is shorter than in the other
                                    // branch, at sixteen entries. An inline literal replaces
                                    // CONTENT_2, entries 15 and 16 are left out, and the "#"
                                    // prefix moves from entry 15 to entry 17. The Integer array is
                                    // the same fourteen-entry sequence as in the other branch.
                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION , new String[]{ "#" + Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_1 ,
                                            "A seguire sono elencati i requisiti funzionali minimi che il dispositivo" +
                                                    "<br>dovrà avere per poter consentire l'installazione " +
                                                    "e l'ottimale funzionamento dell'App TPad Connector." +
                                                    "<br>" , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_3  , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_4 ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_5 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_6 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_7  ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_8 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_9 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_10 ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_11 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_12 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_13 ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_14 , "#" + Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_17 , Application.String.HTERMSANDUSECONDITIONS__TITLE_USER_RESTRICTION_CONTENT_18 } , new Integer[]{ null,null, Application.Dimension._16DP , Application.Dimension._32DP, Application.Dimension._16DP , Application.Dimension._32DP, Application.Dimension._16DP,
                                            Application.Dimension._32DP , Application.Dimension._16DP , Application.Dimension._32DP , Application.Dimension._16DP , Application.Dimension._32DP , Application.Dimension._16DP , Application.Dimension._32DP } );

                                    // The function list drops to two inline numbered labels, in
                                    // place of the ten shared constants.
                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_FUNCTION , new String[]{ "1. Scelta GNSS esterno" , "2. Mascheramento posizione" } );

                                    // The data section has a single inline sentence, in place of
                                    // the shared APP_DATA constant.
                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_DATA , new String[]{ "Non salviamo alcun dato" } );

                                    // The privacy text is built from several string pieces joined
                                    // with "<br>" into one body entry, not split into separate
                                    // array elements.
                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_PRIVACY_POLICY ,
                                            new String[]{ "Dati personali e altre informazioni relative all'utente saranno utilizzati" +
                                                    "<br>solo in conformità con la normativa sulla privacy. Si prega di leggere attentamente" +
                                                    "<br>l'informativa allegata prima di continuare. Scaricando l'App si acconsente all'uso" +
                                                    "<br>di tali informazioni in accordo con la normativa sulla privacy, espressa tramite" +
                                                    "<br>l'Informativa allegata, che è parte integrante del presente documento" +
                                                    "<br>Termini e Condizioni d'uso dell'App TPad." } );

                                    // From here the responsibility, services, edit and right
                                    // sections reuse the same constants as the other branch. Text
                                    // changed in those constants therefore shows up in both
                                    // flavors.
                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_RESPONSABILITY , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_RESPONSABILITY_CONTENT_1 } );

                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_SERVICES , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_SERVICES_CONTENT_1 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_SERVICES_CONTENT_2 } );

                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONTENT_1 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONTENT_2 ,
                                            Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONTENT_3 } );

                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_RIGHT , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_RIGHT_CONTENT } );

                                    // The duration section uses an inline sentence, while the
                                    // other branch uses the shared duration constant.
                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_DURATION , new String[]{ "TPad Connector è gratuita e non necessita di alcuna licenza per essere attivata" } );

                                    // The termination text is one concatenated entry, while the
                                    // other branch uses two separate constant entries.
                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_TERMINATION ,
                                            new String[]{ "Esempio Digitale S.p.A. si riserva il diritto, a sua esclusiva discrezione, di sospendere" +
                                                    "<br>e⁄o di impedire – anche in parte – l'accesso all'App o a qualsiasi" +
                                                    "<br>funzionalità della stessa in presenza di un presunto utilizzo anomalo e/o in violazione dei" +
                                                    "<br>presenti Termini e condizioni d'uso, senza preavviso e senza alcuna responsabilità nei confronti dell'utente." } );

                                    // This section is the same in both branches and is the last
                                    // one added, so it appears at the end of the list in either
                                    // flavor.
                                    HATermsAndUseConditionsAppCompatActivity.this.addItem ( Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONDICTION , new String[]{ Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONDICTION_CONTENT_1 , Application.String.HTERMSANDUSECONDITIONS__TITLE_APP_EDIT_CONDICTION_CONTENT_2 } );
                                }

                                // initialize is called only after every addItem call in the chosen
                                // branch. Calling it earlier would set up the accordion with only
                                // part of the sections.
                                HATermsAndUseConditionsAppCompatActivity.this.initialize();
                            }
                        }
                );
    }

    /**
     * This override of the base refresh hook does no work of its own and hands everything to
     * populateItems.
     */
    @Override
    public void onBackgroundRefresh() {
        // Reusing populateItems means a refresh goes through the same clear, add and initialize
        // sequence, and rechecks the flavor, rather than changing the existing items in place.
        this.populateItems();
    }

}
