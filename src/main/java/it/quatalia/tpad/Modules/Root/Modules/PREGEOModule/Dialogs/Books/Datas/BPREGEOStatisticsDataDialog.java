/*
 * Drives a dialog where the user fills in statistics data through five spinners that unlock one
 * another in a cascade: version, then book type, then update type, then linear and angular
 * precision together. Every selection handler writes its choice into the single copyModel and then
 * calls invalidate, which works out how far the cascade is filled, shows or hides the dependent
 * grids, and shows the confirm button only when the model reports itself whole. Values already
 * stored in the model become pending spinner indices in the constructor and are applied only once
 * their parent level turns valid, each pending index being cleared after use. The update-type list
 * is built from the chosen book type, and saveData hands the edited model to the preferences.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Datas;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridLayout;
import android.widget.Spinner;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.PREGEO.BPREGEOPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DBook;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DPrecision;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DUpdate;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.StatisticsDataModel;

/**
 * BPREGEOStatisticsDataDialog
 *
 * Al completameneto di tutti i dati di questa pagina attiva il tasto di conferma!
 *
 */
public class BPREGEOStatisticsDataDialog extends APREGEODataDialog<StatisticsDataModel> {

    /**
     * Field initializers run after super(...) returns, so this is fetched once the base class is
     * set up; every handler mutates this same instance and invalidate reads it.
     */
    private final StatisticsDataModel copyModel = getCopyModel();

    /**
     * Rows of the dependent spinners, switched between GONE and VISIBLE by updateGridVisibility;
     * the code here never hides the version spinner.
     */
    private GridLayout glBookType;
    private GridLayout glUpdateType;
    private GridLayout glLinearPrecision;
    private GridLayout glAngularPrecision;

    private Spinner spnVersion;
    private Spinner spnBookType;
    private Spinner spnUpdateType;
    private Spinner spnLinearPrecision;
    private Spinner spnAngularPrecision;

    /**
     * Each spinner below has a label array and a value array sharing indices, an adapter, a flag
     * that makes its handler ignore calls while it is already running, and a nullable pending
     * index used to restore a model value later.
     */
    private String[] versions;
    private ArrayAdapter<String> versionAdapter;
    private boolean versionUpdating;
    private Integer pendingVersionIndex;

    private String[] bookTypeLabels;
    private DBook.EType[] bookTypes;
    private ArrayAdapter<String> bookTypeAdapter;
    private boolean bookTypeUpdating;
    private Integer pendingBookTypeIndex;

    private String[] updateTypeLabels;
    private DUpdate.EType[] updateTypes;
    private ArrayAdapter<String> updateTypeAdapter;
    /**
     * Set on the first build of the update-type list, so the model's stored update type is turned
     * into a pending index only once; later book-type changes do not look it up again.
     */
    private boolean updateTypesInitialized;
    private Integer pendingUpdateTypeIndex;
    private boolean updateTypeUpdating;

    private String[] linearPrecisionLabels;
    private DPrecision.ELinear[] linearPrecisions;
    private boolean linearPrecisionUpdating;
    private ArrayAdapter<String> linearPrecisionAdapter;
    private Integer pendingLinearPrecisionIndex;

    private String[] angularPrecisionLabels;
    private DPrecision.EAngular[] angularPrecisions;
    private ArrayAdapter<String> angularPrecisionAdapter;
    private Integer pendingAngularPrecisionIndex;
    private boolean angularPrecisionUpdating;

    /**
     * Book type the update-type list was last built for, null until a known book type is first
     * chosen; lets refreshUpdateTypes skip a rebuild when the same type is selected again.
     */
    private DBook.EType lastBookType;

    public BPREGEOStatisticsDataDialog(StatisticsDataModel dataModel) {
        super(dataModel, StatisticsDataModel.class);

        // Must come before the findViewById lookups, which search the views of this layout.
        setContentView(R.layout.dialog__book__export_data__pregeo__statistics_data);

        glBookType = (GridLayout)findViewById(R.id.x_glBookType);
        glUpdateType = (GridLayout)findViewById(R.id.x_glUpdateType);
        glLinearPrecision = (GridLayout)findViewById(R.id.x_glLinearPrecision);
        glAngularPrecision = (GridLayout)findViewById(R.id.x_glAngularPrecision);

        spnVersion = (Spinner)findViewById(R.id.x_spnVersion);
        spnBookType = (Spinner)findViewById(R.id.x_spnBookType);
        spnUpdateType = (Spinner)findViewById(R.id.x_spnUpdateType);
        spnAngularPrecision = (Spinner)findViewById(R.id.x_spnAngularPrecision);
        spnLinearPrecision = (Spinner)findViewById(R.id.x_spnLinearPrecision);

        // preparo le versioni, senza valore iniziali
        versions = new String[]{
                "Sconosciuto",
                "PREGEO 10.00-G,APAG 2.12",
                "PREGEO 10.60-G,APAG 2.12",
                "PREGEO 10.60-G,APAG 2.15"
        };
        versionAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, versions);
        versionAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        // Matches by exact string equality; a null or unmatched model version leaves the pending
        // index null and the constructor later falls back to the last entry. For example a model
        // holding "PREGEO 10.60-G,APAG 2.12" gives index 2.
        for (int i=0;i<versions.length;i++) {
            if (versions[i].equals(copyModel.getVersion())) {
                pendingVersionIndex = i;
                break;
            }
        }

        // preparo i tipi libretto, inizializzazioni impostate
        bookTypeLabels = new String[3];
        // Label i must describe bookTypes[i], since the handler reads both arrays with the same
        // spinner position.
        bookTypeLabels[0] = DBook.TypesMap.get(DBook.EType.Unknown);
        bookTypeLabels[1] = DBook.TypesMap.get(DBook.EType.Standard);
        bookTypeLabels[2] = DBook.TypesMap.get(DBook.EType.Special);
        bookTypes = new DBook.EType[]{
                DBook.EType.Unknown,
                DBook.EType.Standard,
                DBook.EType.Special
        };
        bookTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, bookTypeLabels);
        bookTypeAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        // Enum identity comparison; a model holding Unknown yields pending index 0.
        for (int i=0;i<bookTypes.length;i++) {
            if (bookTypes[i] == copyModel.getBookType()) {
                pendingBookTypeIndex = i;
                break;
            }
        }

        // preparo le precisioni lineari
        linearPrecisionLabels = new String[3];
        // Same index pairing as for book types: label i belongs to linearPrecisions[i].
        linearPrecisionLabels[0] = DPrecision.getLinearKeyValueMap(DPrecision.ELinear.Unknown);
        linearPrecisionLabels[1] = DPrecision.getLinearKeyValueMap(DPrecision.ELinear.Distancemeter);
        linearPrecisionLabels[2] = DPrecision.getLinearKeyValueMap(DPrecision.ELinear.Stadia);
        linearPrecisions = new DPrecision.ELinear[]{
                DPrecision.ELinear.Unknown,
                DPrecision.ELinear.Distancemeter,
                DPrecision.ELinear.Stadia};
        linearPrecisionAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, linearPrecisionLabels);
        linearPrecisionAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        for (int i=0; i<linearPrecisions.length; i++) {
            if (linearPrecisions[i] == copyModel.getLinearPrecision()) {
                pendingLinearPrecisionIndex = i;
                break;
            }
        }

        // preparo le precisioni angolari
        angularPrecisionLabels = new String[3];
        // Label i belongs to angularPrecisions[i]; the handler checks both arrays before reading
        // either.
        angularPrecisionLabels[0] = DPrecision.getAngularKeyValueMap(DPrecision.EAngular.Unknown);
        angularPrecisionLabels[1] = DPrecision.getAngularKeyValueMap(DPrecision.EAngular.Theodolite);
        angularPrecisionLabels[2] = DPrecision.getAngularKeyValueMap(DPrecision.EAngular.Tacheometer);
        angularPrecisions = new DPrecision.EAngular[]{
                DPrecision.EAngular.Unknown,
                DPrecision.EAngular.Theodolite,
                DPrecision.EAngular.Tacheometer};
        angularPrecisionAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, angularPrecisionLabels);
        angularPrecisionAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        for (int i=0; i<angularPrecisions.length; i++) {
            if (angularPrecisions[i] == copyModel.getAngularPrecision()) {
                pendingAngularPrecisionIndex = i;
                break;
            }
        }

        // associo i dati agli spinner
        spnVersion.setAdapter(versionAdapter);
        // The update-type spinner is given no adapter here; refreshUpdateTypes assigns one only
        // after a known book type is chosen, so until then it holds no items.
        spnBookType.setAdapter(bookTypeAdapter);
        spnLinearPrecision.setAdapter(linearPrecisionAdapter);
        spnAngularPrecision.setAdapter(angularPrecisionAdapter);

        // listeners
        spnVersion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The flag stays raised for the whole body and is lowered at the end, so a
                // selection event reaching this handler while it runs is dropped.
                if (versionUpdating) return;
                // Position 0, the unknown entry, and any out-of-range position store a null
                // version, which makes invalidate fall back to level 0 and keeps
                // restoreBookTypeSelection from acting.
                versionUpdating = true;

                // recupero la versione solo se valida poichè non posizionabile tramite indice
                String version = position > 0 && ArrayUtils.isValidIndex(versions, position)
                        ? versions[position]
                        : null;

                // aggiorno la versione nel modello della copia
                copyModel.setVersion(version);

                // imposto l'eventuale tipo di libretto pendente se la versione è valida
                restoreBookTypeSelection();

                // invalido
                invalidate();

                versionUpdating = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spnBookType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position outside either array stores Unknown, which keeps the cascade at level
                // 1 and makes refreshUpdateTypes return without rebuilding.
                if (bookTypeUpdating) return;
                bookTypeUpdating = true;

                // recupero il tipo di registro
                if (ArrayUtils.isValidIndex(bookTypes, position) && ArrayUtils.isValidIndex(bookTypeLabels, position)) {
                    // aggiorno il tipo di libretto nel modello della copia
                    copyModel.setBookType(bookTypes[position]);
                } else {
                    // aggiorno il tipo di libretto nel modello della copia a sconosciuto
                    copyModel.setBookType(DBook.EType.Unknown);
                }

                // rigenero la lista degli aggiornamenti
                refreshUpdateTypes();

                // invalido
                invalidate();

                bookTypeUpdating = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnUpdateType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (updateTypeUpdating) return;
                updateTypeUpdating = true;

                // aggiorno il tipo di aggiornamento con quello scelto
                if (ArrayUtils.isValidIndex(updateTypes, position) && ArrayUtils.isValidIndex(updateTypeLabels, position)) {
                    // A known update type raises the level to 3 and lets restorePrecisionSelection
                    // apply the pending precisions.
                    copyModel.setUpdateType(updateTypes[position]);
                } else {
                    // Unknown keeps the precision rows hidden and blocks the pending precisions
                    // from being applied.
                    copyModel.setUpdateType(DUpdate.EType.Unknown);
                }

                // imposto le eventuali precisioni pendenti se il tipo di aggiornamento è valido
                restorePrecisionSelection();

                // invalido
                invalidate();

                updateTypeUpdating = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnLinearPrecision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (linearPrecisionUpdating) return;
                linearPrecisionUpdating = true;

                // recupero la precisione lineare scelta
                if (ArrayUtils.isValidIndex(linearPrecisions, position) && ArrayUtils.isValidIndex(linearPrecisionLabels, position)) {
                    // Precision choices do not change the level; they only affect whether the
                    // model is whole and so whether confirm shows.
                    copyModel.setLinearPrecision(linearPrecisions[position]);
                } else {
                    copyModel.setLinearPrecision(DPrecision.ELinear.Unknown);
                }

                // invalido
                invalidate();

                linearPrecisionUpdating = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnAngularPrecision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (angularPrecisionUpdating) return;
                angularPrecisionUpdating = true;

                // recupero la precisione angolare scelta
                if (ArrayUtils.isValidIndex(angularPrecisionLabels, position) && ArrayUtils.isValidIndex(angularPrecisions, position)) {
                    // Fallback to Unknown mirrors the linear handler, so an invalid position never
                    // leaves a stale precision in the model.
                    copyModel.setAngularPrecision(angularPrecisions[position]);
                } else {
                    copyModel.setAngularPrecision(DPrecision.EAngular.Unknown);
                }

                // invalido
                invalidate();

                angularPrecisionUpdating = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // imposto la versione specificata indirettamente tramite hydration precedente, oppure imposto l'ultima versione
        if (pendingVersionIndex != null) {
            // The resulting selection event reaches the version handler, which in turn applies the
            // pending book type; the index is cleared so it is used only once.
            spnVersion.setSelection(pendingVersionIndex);
            pendingVersionIndex = null;
        } else {
            // With no matching version the newest one, the last entry at index 3, is preselected.
            spnVersion.setSelection(versions.length - 1);
        }

        // Sets the rows for the initial model state at once, before any selection event arrives.
        invalidate();
    }

    /**
     * Gli step di post hydration sono 4:
     * 1) versione del pregeo/apag "se non valido, zero",
     * 2) tipo libro "se non valido, zero" (dipendente dalla versione PREGEO/APAG che non abbia specificato "zero": se zero non ha intazione),
     * 3) tipo aggiornamento (dipendente dal tipo di libro che deve essere specificato!)
     * 4) precisione lineare e precisione angolare (dipendenti dal tipo di aggiornamento)
     */
    private void invalidate() {
        // Level 0 means no version, 1 a version without book type, 2 a book type without update
        // type, 3 all three known. Example: version set, book type Standard, update type Unknown
        // gives level 2, showing book and update rows but no precisions.
        int hydratedLevel;
        if (StringUtils.isNullOrEmpty(copyModel.getVersion())) {
            hydratedLevel = 0;
        } else {
            // Later levels are only checked when the earlier ones are filled, so an unknown book
            // type yields 1 even if the model holds a known update type.
            hydratedLevel = copyModel.getBookType() == DBook.EType.Unknown ? 1 : copyModel.getUpdateType() == DUpdate.EType.Unknown ? 2 : 3;
        }
        updateGridVisibility(hydratedLevel);
        // Completeness is decided by the model's own isWhole check, independent of the level
        // computed above.
        setIsConfirmButtonVisible(copyModel.isWhole());
    }


    private void updateGridVisibility(int hydratedLevel) {
        // Each threshold reveals one more row: level 1 the book type, level 2 the update type,
        // level 3 both precision rows together.
        if (hydratedLevel < 1) {
            glBookType.setVisibility(View.GONE);
        } else {
            glBookType.setVisibility(View.VISIBLE);
        }

        if (hydratedLevel < 2) {
            glUpdateType.setVisibility(View.GONE);
        } else {
            glUpdateType.setVisibility(View.VISIBLE);
        }

        if (hydratedLevel < 3) {
            glLinearPrecision.setVisibility(View.GONE);
            glAngularPrecision.setVisibility(View.GONE);
        } else {
            glLinearPrecision.setVisibility(View.VISIBLE);
            glAngularPrecision.setVisibility(View.VISIBLE);
        }
    }

    private void restoreBookTypeSelection() {
        // Without a version the book-type row is hidden, so the stored book type stays pending
        // until a real version is chosen.
        if (StringUtils.isNullOrEmpty(copyModel.getVersion())) return;

        // libero imposta l'eventuale valore pendente, quindi con modello "corretto" (se non ancora selezionato)
        if (pendingBookTypeIndex != null) {
            // Cleared after the first use, so switching version later does not overwrite the book
            // type the user picked.
            spnBookType.setSelection(pendingBookTypeIndex);
            pendingBookTypeIndex = null;
        }
    }

    private void restorePrecisionSelection() {
        // An unknown update type keeps both precision rows hidden, so the stored precisions stay
        // pending until a known type is chosen.
        if (copyModel.getUpdateType() == DUpdate.EType.Unknown) return;

        // libero imposta l'eventuale valore pendente, quindi con modello "corretto" (se non ancora selezionato)
        if (pendingAngularPrecisionIndex != null) {
            // Each pending index is applied on its own; either may already be null when the model
            // value matched no entry or was applied earlier.
            spnAngularPrecision.setSelection(pendingAngularPrecisionIndex);
            pendingAngularPrecisionIndex = null;
        }
        if (pendingLinearPrecisionIndex != null) {
            spnLinearPrecision.setSelection(pendingLinearPrecisionIndex);
            pendingLinearPrecisionIndex = null;
        }
    }

    private void refreshUpdateTypes() {
        // imposto/rigenero i dati per l'update type se il tipo attuale non è invalido
        DBook.EType bookType = copyModel.getBookType();
        // Unknown returns early and keeps the previous list and adapter; the same type as the last
        // build also returns early, avoiding a rebuild of an unchanged list.
        if (bookType == DBook.EType.Unknown || lastBookType == bookType) {
            return;
        } else {
            lastBookType = bookType;
        }

        // Standard gets seven entries and any other known book type, Special in this dialog, gets
        // four; index 0 is Unknown in both lists.
        if (bookType == DBook.EType.Standard) {
            updateTypeLabels = new String[7];
            updateTypeLabels[0] = DUpdate.getTypeKeyValueMap(DUpdate.EType.Unknown);
            updateTypeLabels[1] = DUpdate.getTypeKeyValueMap(DUpdate.EType.Fractionament);
            updateTypeLabels[2] = DUpdate.getTypeKeyValueMap(DUpdate.EType.CadastralMapForNewConstruction);
            updateTypeLabels[3] = DUpdate.getTypeKeyValueMap(DUpdate.EType.CadastralMapForVariation);
            updateTypeLabels[4] = DUpdate.getTypeKeyValueMap(DUpdate.EType.MapCompliance);
            updateTypeLabels[5] = DUpdate.getTypeKeyValueMap(DUpdate.EType.CadastralMapForExcerptOfCourt);
            updateTypeLabels[6] = DUpdate.getTypeKeyValueMap(DUpdate.EType.FractionamentWithCadastralMap);
            updateTypes = new DUpdate.EType[]{
                    DUpdate.EType.Unknown,
                    DUpdate.EType.Fractionament,
                    DUpdate.EType.CadastralMapForNewConstruction,
                    DUpdate.EType.CadastralMapForVariation,
                    DUpdate.EType.MapCompliance,
                    DUpdate.EType.CadastralMapForExcerptOfCourt,
                    DUpdate.EType.FractionamentWithCadastralMap};
        } else {
            updateTypeLabels = new String[4];
            updateTypeLabels[0] = DUpdate.getTypeKeyValueMap(DUpdate.EType.Unknown);
            updateTypeLabels[1] = DUpdate.getTypeKeyValueMap(DUpdate.EType.Particles);
            updateTypeLabels[2] = DUpdate.getTypeKeyValueMap(DUpdate.EType.Rectification);
            updateTypeLabels[3] = DUpdate.getTypeKeyValueMap(DUpdate.EType.ReportOfTopographicPeculiarities);
            updateTypes = new DUpdate.EType[]{
                    DUpdate.EType.Unknown,
                    DUpdate.EType.Particles,
                    DUpdate.EType.Rectification,
                    DUpdate.EType.ReportOfTopographicPeculiarities};
        }

        // A new adapter is built on every accepted book-type change because the label array has
        // been replaced.
        updateTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, updateTypeLabels);
        updateTypeAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        // Only on the first build is the model's update type searched, and only in the list for
        // the current book type; a type absent from that list leaves no pending index.
        if (!updateTypesInitialized) {
            updateTypesInitialized = true;
            for (int i=0;i<updateTypes.length;i++) {
                if (updateTypes[i] == copyModel.getUpdateType()) {
                    pendingUpdateTypeIndex = i;
                    break;
                }
            }
        }

        // imposto l'adapter e le opzioni selezionate in sospeso (riassegnate qui e non nel post hydration)
        spnUpdateType.setAdapter(updateTypeAdapter);
        // Applied after setAdapter because the index refers to items of the new adapter.
        if (pendingUpdateTypeIndex != null) {
            spnUpdateType.setSelection(pendingUpdateTypeIndex);
            pendingUpdateTypeIndex = null;
        }
    }

    @Override
    public void saveData(BPREGEOPreferencesModel preferencesModel, StatisticsDataModel dataModel) {
        // Puts the given data model into the preferences model as its statistics data.
        preferencesModel.setStatisticsData(dataModel);
    }

}
