/*
 * Builds and shows a privacy-policy screen as a list of accordion sections, each with a title and
 * one or more paragraphs. onCreate loads the accordion layout and calls loadPrivacyPolicy, and
 * onBackgroundRefresh calls the same method again. loadPrivacyPolicy queues one Runnable through
 * ThreadController.runOnForeground that sets the action-bar titles, clears the list, adds the
 * sections and then calls initialize. The sections differ by build: isConnectorFlavor picks
 * between text taken from Application.String constants and a shorter set that mixes those
 * constants with inline Italian literals. The static add wrappers all forward to addItem, with or
 * without a per-paragraph dimension array.
 */
package it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.Policies;

import android.os.Bundle;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.AHAccordionAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;

/**
 * Activity whose only state is the accordion list held by AHAccordionAppCompatActivity; this class
 * fills that list through the wrappers below and rebuilds it on each load.
 */
public class HAPrivacyPolicyAppCompatActivity extends AHAccordionAppCompatActivity
{
    //region Public Super AHAccordionAppCompatActivity Methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The AppCompat base onCreate has to run before setContentView or any other view work.
        super.onCreate(savedInstanceState);
        // Loads the shared hidden-accordion layout before any sections are queued, so the list is
        // filled inside this screen's view tree.
        setContentView(it.quatalia.tpad.R.layout.app_compat_activity__hidden__accordions);

        // First fill of the list; onBackgroundRefresh later repeats this same call.
        loadPrivacyPolicy();
    }
    //endregion

    //region Public Methods
    public final void loadPrivacyPolicy()
    {
        // The whole rebuild runs as one Runnable, so the clear, the adds and initialize run in
        // that order as a single sequence, whichever caller started it.
        ThreadController.runOnForeground(new Runnable()
        {
            @Override
            public void run()
            {
                // The one-argument overload sets the TABLET text; the next call passes the SMART
                // text for ESLayout.NORMAL, so two title texts are set, one of them tied to a
                // layout.
                setActionBarTitle(Application.String.HPRIVACYPOLICY__PRIVACY_INFORMATION_TABLET);
                setActionBarTitle(Application.String.HPRIVACYPOLICY__PRIVACY_INFORMATION_SMART,
                        ESLayout.NORMAL);

                // Runs before any add so that a second load, such as the one from
                // onBackgroundRefresh, does not add the sections again after the old ones; it also
                // uninitializes the list, which is why initialize() is needed at the end.
                clearItems(HAPrivacyPolicyAppCompatActivity.this);

                // Chooses which version of the policy is built; the rights section and the last
                // section are the same in both branches.
                if(!isConnectorFlavor())
                {
                    // Introduction section with a single paragraph taken from a string constant.
                    addPlainItemA(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_INTRODUCTION,
                            new String[]
                                    {
                                            Application.String.HPRIVACYPOLICY__PRIVACY_INTRODUCTION_CONTENT
                                    });
                    // The String and Integer arrays here both have 22 entries and pair up by
                    // index: entry 0 (the "#"-prefixed CONTENT_2) and entry 1 (CONTENT_3) get
                    // null, entries 2 to 6 (CONTENT_4 to CONTENT_8) get 16dp, and from CONTENT_9
                    // onward null and 16dp alternate. Every "#"-prefixed entry sits on a null
                    // slot; addItem receives the "#" as part of the text.
                    addDimensionItemE(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION,
                            new String[]
                                    {
                                            "#" + Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_2,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_3,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_4,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_5,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_6,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_7,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_8,
                                            "#" + Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_9,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_10,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_11,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_12,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_13,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_14,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_15,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_16,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_17,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_18,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_19,
                                            "#" + Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_20,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_21,
                                            "#" + Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_22,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_23
                                    },
                            new Integer[]
                                    {
                                            null,
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP),
                                            Integer.valueOf(Application.Dimension._16DP),
                                            Integer.valueOf(Application.Dimension._16DP),
                                            Integer.valueOf(Application.Dimension._16DP),
                                            Integer.valueOf(Application.Dimension._16DP),
                                            null,
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP),
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP),
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP),
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP),
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP),
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP),
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP)
                                    });
                    // Four saved-data paragraphs go to the three-argument addItem; the dimension
                    // array starts with null and then holds 16dp values.
                    addDimensionItemO(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_SAVED_DATA,
                            new String[]
                                    {
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_SAVED_DATA_CONTENT_1,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_SAVED_DATA_CONTENT_2,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_SAVED_DATA_CONTENT_3,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_SAVED_DATA_CONTENT_4
                                    },
                            new Integer[]
                                    {
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP),
                                            Integer.valueOf(Application.Dimension._16DP)
                                    });
                    // The USED_DATA_1 constant is used as the section title here; USED_DATA_2 and
                    // USED_DATA_3 are its two paragraphs.
                    addPlainItemD(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_USED_DATA_1,
                            new String[]
                                    {
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_USED_DATA_2,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_USED_DATA_3
                                    });
                    // Shared-data section, one paragraph with no dimension array.
                    addPlainItemM(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_SHARED_DATA,
                            new String[]
                                    {
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_SHARED_DATA_CONTENT
                                    });
                    // Transfer-data section with two paragraphs, passed through the plain
                    // two-argument addItem.
                    addPlainItemN(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_TRANSFER_DATA,
                            new String[]
                                    {
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_TRANSFER_DATA_CONTENT_1,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_TRANSFER_DATA_CONTENT_2
                                    });
                    // Retention section, single paragraph; the connector branch swaps its text for
                    // a one-line literal.
                    addPlainItemP(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_TRANSFER_DATA_DURATION,
                            new String[]
                                    {
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_TRANSFER_DATA_DURATION_CONTENT
                                    });
                    // Rights section, which uses the same constant in both branches.
                    addPlainItemQ(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_RIGHTS,
                            new String[]
                                    {
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_RIGHTS_CONTENT
                                    });
                    // Last section, built with the same title, contents and dimension array as in
                    // the connector branch; if one copy changes, the other must be changed to
                    // match.
                    addDimensionItemV(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN,
                            new String[]
                                    {
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_1,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_2,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_3,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_4,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_5,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_6
                                    },
                            new Integer[]
                                    {
                                            null,
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP),
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP)
                                    });
                }
                else
                {
                    // Connector-flavor introduction: the title is the shared constant, but the
                    // paragraph is an inline literal that uses <br> tags to split lines inside one
                    // content string.
                    addPlainItemA(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_INTRODUCTION,
                            new String[]
                                    {
                                            "In questa informativa sulla privacy, che integra quella generale, ti spieghiamo in che modo trattiamo, raccogliamo e proteggiamo i tuoi dati quando utilizzi TPad Connector.<br>L'informativa generale è presente sul sito www.azienda-esempio.example nella sezione Privacy Policy.<br>Il titolare dei dati è la Azienda Esempio Srl, con sede legale in Via Esempio, 1 -00000, Città Esempio (XX). <br>Contatti: info@azienda-esempio.example, tel.: 0000/0000000, www.azienda-esempio.example"
                                    });
                    // Nine paragraphs with nine dimension slots, paired by index: the "#"-prefixed
                    // CONTENT_9, CONTENT_20 and CONTENT_22 sit at 0, 5 and 7 with null, as do
                    // CONTENT_10 at 1 and CONTENT_14 at 3. The two inline literals at 2 and 4 and
                    // CONTENT_21 and CONTENT_23 at 6 and 8 get 16dp.
                    addDimensionItemE(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION,
                            new String[]
                                    {
                                            "#" + Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_9,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_10,
                                            "Spazio di archiviazione (es. salvataggio del file di configurazione, salvataggio delle impostazioni generiche)",
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_14,
                                            "Obbligatoria per la connettività Bluetooth/WiFi (es. la ricerca dei dispositivi Bluetooth, la ricerca dei dispositivi WiFi, la connessione ai dispositivi Bluetooth, la connessione ai dispositivi WiFi, servizi di localizzazione in background)",
                                            "#" + Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_20,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_21,
                                            "#" + Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_22,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_INFORMATION_CONTENT_23
                                    },
                            new Integer[]
                                    {
                                            null,
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP),
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP),
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP),
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP)
                                    });
                    // This branch builds the saved-data section with the plain addPlainItemC and
                    // no dimensions, while the other branch uses addDimensionItemO; it keeps only
                    // CONTENT_4 from the constant set.
                    addPlainItemC(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_SAVED_DATA,
                            new String[]
                                    {
                                            "In TPad Connector salviamo esclusivamente le impostazioni e i settaggi necessari al suo utilizzo",
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_SAVED_DATA_CONTENT_4
                                    });
                    // The title constant is the same as in the other branch, but the two-paragraph
                    // body becomes one inline sentence.
                    addPlainItemD(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_USED_DATA_1,
                            new String[]
                                    {
                                            "Non utilizziamo i tuoi dati"
                                    });
                    // Shared-data section with one inline sentence in place of the constant.
                    addPlainItemM(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_SHARED_DATA,
                            new String[]
                                    {
                                            "Non condividiamo i tuoi dati"
                                    });
                    // Transfer-data section with one inline sentence in place of the two constant
                    // paragraphs.
                    addPlainItemN(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_TRANSFER_DATA,
                            new String[]
                                    {
                                            "Non trasferiamo i tuoi dati"
                                    });
                    // Retention section with one inline literal.
                    addPlainItemP(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_TRANSFER_DATA_DURATION,
                            new String[]
                                    {
                                            "Non conserviamo i tuoi dati"
                                    });
                    // Same rights section as in the non-connector branch.
                    addPlainItemQ(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_RIGHTS,
                            new String[]
                                    {
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_RIGHTS_CONTENT
                                    });
                    // This copy of the last section must match the one in the other branch.
                    addDimensionItemV(HAPrivacyPolicyAppCompatActivity.this,
                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN,
                            new String[]
                                    {
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_1,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_2,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_3,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_4,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_5,
                                            Application.String.HPRIVACYPOLICY__PRIVACY_CLIENT_OWN_CONTENT_6
                                    },
                            new Integer[]
                                    {
                                            null,
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP),
                                            null,
                                            Integer.valueOf(Application.Dimension._16DP)
                                    });
                }

                // Runs after the last add, because clearItems left the list uninitialized; without
                // this call the newly added sections are not initialized.
                initialize();
            }
        });
    }
    //endregion

    //region Public Concrete AHAccordionAppCompatActivity Methods
    @Override
    public void onBackgroundRefresh()
    {
        // A background refresh rebuilds the whole screen; the clear inside loadPrivacyPolicy keeps
        // the sections from appearing twice.
        loadPrivacyPolicy();
    }
    //endregion

    //region Public Static Wrapper Methods
    public static boolean addPlainItemA(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents)
    {
        // Returns addItem's boolean unchanged; loadPrivacyPolicy ignores the result of every
        // wrapper it calls.
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents);
    }

    /**
     * Same two-argument forwarding as addPlainItemA; loadPrivacyPolicy does not call it.
     */
    public static boolean addPlainItemB(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents)
    {
        // Forwards title and contents as given, with no null check of its own.
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents);
    }

    /**
     * Called only from the connector branch, for the saved-data section.
     */
    public static boolean addPlainItemC(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents)
    {
        // Two-argument addItem, so this section gets no per-paragraph dimensions.
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents);
    }

    /**
     * Called from both branches for the used-data section.
     */
    public static boolean addPlainItemD(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents)
    {
        // Same forwarding as every other plain wrapper.
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents);
    }

    /**
     * Dimension variant used for the information section in both branches; the Integer array is
     * passed straight to the three-argument addItem.
     */
    public static boolean addDimensionItemE(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents, Integer[] iDimensions)
    {
        // Nothing is checked here, such as whether the two arrays have the same length; any such
        // handling belongs to addItem.
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents, iDimensions);
    }

    /**
     * Calls the same initialize() that loadPrivacyPolicy calls directly after its adds.
     */
    public static void initializeActivity(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity)
    {
        // Should run only after the sections are added, following the same clear, add, initialize
        // order.
        hAPrivacyPolicyAppCompatActivity.initialize();
    }

    /**
     * Opens each rebuild; the name says clear, but the call also uninitializes, so initialize must
     * follow the adds.
     */
    public static boolean clearItems(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity)
    {
        // Returns the base method's boolean, which loadPrivacyPolicy ignores.
        return hAPrivacyPolicyAppCompatActivity.clearItemsAndUninitialize();
    }

    /**
     * Used for the shared-data section in both branches.
     */
    public static boolean addPlainItemM(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents)
    {
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents);
    }

    /**
     * Used for the transfer-data section in both branches.
     */
    public static boolean addPlainItemN(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents)
    {
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents);
    }

    /**
     * Called only from the non-connector branch, for the saved-data section with dimensions.
     */
    public static boolean addDimensionItemO(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents, Integer[] iDimensions)
    {
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents, iDimensions);
    }

    /**
     * Used for the retention section in both branches.
     */
    public static boolean addPlainItemP(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents)
    {
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents);
    }

    /**
     * Used for the rights section in both branches.
     */
    public static boolean addPlainItemQ(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents)
    {
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents);
    }

    /**
     * Plain forwarding wrapper, not called from loadPrivacyPolicy.
     */
    public static boolean addPlainItemR(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents)
    {
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents);
    }

    /**
     * Plain forwarding wrapper, not called from loadPrivacyPolicy.
     */
    public static boolean addPlainItemS(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents)
    {
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents);
    }

    /**
     * Plain forwarding wrapper, not called from loadPrivacyPolicy.
     */
    public static boolean addPlainItemT(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents)
    {
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents);
    }

    /**
     * Plain forwarding wrapper, not called from loadPrivacyPolicy.
     */
    public static boolean addPlainItemU(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents)
    {
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents);
    }

    /**
     * Dimension variant used for the last section in both branches, with identical arguments each
     * time.
     */
    public static boolean addDimensionItemV(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents, Integer[] iDimensions)
    {
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents, iDimensions);
    }

    /**
     * Same three-argument forwarding as addDimensionItemE, not called from loadPrivacyPolicy.
     */
    public static boolean addDimensionItemX(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents, Integer[] iDimensions)
    {
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents, iDimensions);
    }

    /**
     * Same three-argument forwarding, not called from loadPrivacyPolicy.
     */
    public static boolean addDimensionItemY(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents, Integer[] iDimensions)
    {
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents, iDimensions);
    }

    /**
     * Plain two-argument forwarding, not called from loadPrivacyPolicy.
     */
    public static boolean addPlainItemZ(HAPrivacyPolicyAppCompatActivity hAPrivacyPolicyAppCompatActivity, String sTitle, String[] sContents)
    {
        return hAPrivacyPolicyAppCompatActivity.addItem(sTitle, sContents);
    }
    //endregion
}
