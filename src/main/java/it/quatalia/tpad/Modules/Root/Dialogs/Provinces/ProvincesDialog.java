package it.quatalia.tpad.Modules.Root.Dialogs.Provinces;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvincesSearchDBAction;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Provinces.ProvincesRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Provinces.ProvinceDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Provinces.ProvincesDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Databases.AItemsDBDialog;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Provinces.ProvinceDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Provinces.ProvinceModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Views.Holders.Provinces.ProvinceViewHolder;

public class ProvincesDialog extends AItemsDBDialog<
        ProvincesDialog,
        ProvincesDBController,
        ProvinceModel,
        ProvinceViewHolder,
        ProvincesRVAdapter,
        ProvincesSearchDBAction> {
    /**
     * Single-province controller used by loadSelectedProvinces, separate from the one built by
     * onNewDBController.
     */
    public ProvinceDBController provinceDBController;
    /**
     * Indica se è già stata gestita la selezione degli elementi
     */
    public boolean selectionHandled;
    /**
     * Indica se è già stato gestito il ritrovamento degli elementi
     */
    public boolean foundHandled;
    /**
     * Indica se è già stata gestita l'assenza di elementi
     */
    public boolean notFoundHandled;

    /**
     * Elementi da selezionare dopo il caricamento delle province
     */
    public ProvinceModel[] selectedProvinces;

    /**
     * Costruttore
     */
    public ProvincesDialog() {
        // Without a list, selectedProvinces stays null and loadSelectedProvinces does nothing.
        this(null);
    }

    /**
     * Costruttore
     *
     * @param selectionList Lista degli elementi da selezionare, già forniti all'oggetto Dialog
     */
    public ProvincesDialog(ProvinceModel[] selectionList) {
        super(ProvinceModel.class, selectionList);
        // .. Ottiene l'oggetto per gli accessi al DB
        provinceDBController = getSQLDBController(ProvinceDBController.class);
    }

    /**
     * Ricerca gli elementi dal database
     */
    @Override
    public ProvinceModel[] onItemsSearch() {
        return getDBController().search(getItemsSearchDBAction());
    }

    /**
     * Conta gli elementi del database
     */
    @Override
    public int onItemsCount() {
        return getDBController().count();
    }

    /**
     * Costruisce un oggetto adibito agli accessi al DB
     */
    @Override
    public ProvincesDBController onNewDBController() {
        return Module.getSQLDBController(ProvincesDBController.class);
    }

    /**
     * Costruisce l'adapter relativo all'oggetto RecyclerView
     */
    @Override
    public ProvincesRVAdapter onNewItemsRVAdapter() {
        ProvincesRVAdapter adapter = new ProvincesRVAdapter();
        adapter.setIsItemValidationEnabled(true);
        return adapter;
    }

    /**
     * Costruisce l'oggetto DBAction necessario alla ricerca
     */
    @Override
    public ProvincesSearchDBAction onNewItemsSearchDBAction() {
        // The first search asks for page 1 with 25 rows and no text.
        return new ProvincesSearchDBAction().setPageNumber(1).setRowsPerPage(25)
                .setText(null);
    }

    /**
     * Richiamato quando il contenuto del dialog è cambiato
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The hint and search infos are set only when getIsWhole returns true.
        if (!getIsWhole()) {
            return;
        }
        // .. Modifica l'hint alla ricerca
        setSearchHint("Tocca qui per ricercare una provincia ...");
        // .. Modifica le informazioni di ricerca
        setSearchInfos("La ricerca della provincia verrà effettuata considerando:\n- il " +
                "nome\n- l'acronimo");
    }

    /**
     * Verifica gli elementi selezionati
     */
    public final void loadSelectedProvinces() {
        // Nothing is selected until onItemsNotSelected has stored a non-empty list. This runs on a
        // background thread from onItemsFound or onItemsNotFound.
        if (provinceDBController == null || selectedProvinces == null ||
                selectedProvinces.length < 1) {
            return;
        }
        // .. Scorre tutte le province selezionate
        for (int i = 0; i < selectedProvinces.length; i++) {
            // .. Effettua il caricamento della relativa provincia dal DB
            ProvinceModel temp = ProvinceDBHelper.fetch(provinceDBController, ProvinceDBHelper
                    .toFetchDBAction(selectedProvinces[i]));
            // .. Aggiunge l'oggetto alla selezione
            selectItem(temp);
        }
    }

    /**
     * Richiamato dopo la ricerca delle province
     */
    @Override
    public void onItemsFound() {
        if (foundHandled) {
            return;
        }
        // The flag is set before the background work starts, so repeated searches load the
        // selection only once.
        foundHandled = true;

        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                loadSelectedProvinces();
            }
        });
    }

    /**
     * Richiamato quando non vengono trovati elementi. Scarica l'archivio dal remoto e
     * ripete la ricerca
     */
    @Override
    public void onItemsNotFound() {
        // The flag is set before the download starts, so the search repeated at the end of this
        // method can never trigger a second download, even if it again finds no provinces.
        if (notFoundHandled) {
            return;
        }
        notFoundHandled = true;

        // .. Mostra il dialog progress
        showProgress("Download archivio province ...");

        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // .. Popola la tabella usando il remoto
                Module.populateProvincesTableUsingRemoteData();
                // .. Carica le province selezionate
                loadSelectedProvinces();

                // The progress is dismissed and the search repeated on the foreground only after
                // the table is filled and the selection loaded, so the new search sees the
                // downloaded rows.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        // .. Chiude il dialog progress
                        dismissProgress();
                        // .. Ricerca gli elementi
                        searchItems();
                    }
                });
            }
        });
    }

    /**
     * Richiamato con gli elementi non ancora selezionati
     */
    @Override
    public void onItemsNotSelected(ProvinceModel[] selectionList) {
        // Only the first selection list is kept; later calls cannot replace the provinces that
        // loadSelectedProvinces will select.
        if (selectionHandled) {
            return;
        }
        selectionHandled = true;

        // .. Memorizza le province da selezionare
        this.selectedProvinces = selectionList;
    }
}
