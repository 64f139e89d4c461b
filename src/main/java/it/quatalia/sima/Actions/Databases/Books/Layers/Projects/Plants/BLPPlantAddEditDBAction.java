/*
 * Collects what is needed to write one plant. The plant's own fields go straight into the
 * inherited model, while holder, signal and attachment actions are gathered in lists alongside two
 * remote sync skip flags held on the action. Each holder or signal added also feeds its visual
 * state into the plant's, so the plant carries the worst state seen so far: INEXISTENT, then
 * NOT_GOOD, then GOOD, then UNKNOWN. Setters return this for chaining, and the list getters hand
 * the lists back as typed arrays.
 */
package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHolderAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalAddEditDBAction;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;

import java.util.ArrayList;
import java.util.List;

public class BLPPlantAddEditDBAction extends ABLPPlantDBAction {

    // Global variables:
    public boolean hasGoodState = false;
    /**
     * These three flags record every state seen from added holders and signals; nothing in this
     * class clears them, so they hold the combined history of the action.
     */
    public boolean hasInexistentState = false;
    public boolean hasNotGoodState = false;
    /**
     * The lists are final and start empty, so callers add through the add methods rather than
     * replacing them.
     */
    public final List<BAttachmentAddEditDBAction> attachments = new ArrayList<>();
    public final List<BPPHolderAddEditDBAction> holders = new ArrayList<>();
    public final List<BPPSignalAddEditDBAction> signals = new ArrayList<>();

    /**
     * Kept on the action, not in the model, so they travel with this write but are not plant
     * fields.
     */
    public boolean skipInRemoteSynchronization;
    public boolean skipOutRemoteSynchronization;

    // Public methods:
    public BLPPlantAddEditDBAction addBPPHolderAddEditDBAction(BPPHolderAddEditDBAction oAction) {
        // The action is stored even if null; only the state update below skips null.
        holders.add(oAction);
        // Recomputes the plant state at once, so the model always matches the holders and signals
        // added so far.
        updateVisualStateFromHolder(oAction);
        return this;
    }

    public BLPPlantAddEditDBAction addBPPSignalAddEditDBAction(BPPSignalAddEditDBAction oAction) {
        // Same pattern as for holders: store first, then merge the signal's state.
        signals.add(oAction);
        updateVisualStateFromSignal(oAction);
        return this;
    }

    public BLPPlantAddEditDBAction addBAttachmentAddEditDBAction(BAttachmentAddEditDBAction oAction) {
        // Attachments are stored only and never change the visual state.
        attachments.add(oAction);
        return this;
    }

    // Visual state helpers:
    public final void updateVisualState(EVisualState enVisualState) {
        // Switching on null would throw a NullPointerException, so a missing state is treated as
        // UNKNOWN, which sets no flag.
        if (enVisualState == null) enVisualState = EVisualState.UNKNOWN;
        // Only GOOD, INEXISTENT and NOT_GOOD set a flag; any other value leaves the flags as they
        // were.
        switch (enVisualState) {
            case GOOD:
                hasGoodState = true;
                break;

            case INEXISTENT:
                hasInexistentState = true;
                break;

            case NOT_GOOD:
                hasNotGoodState = true;
                break;
        }

        // Worst state wins. Example: a holder with GOOD gives GOOD, then a signal with NOT_GOOD
        // gives NOT_GOOD, and a later GOOD still leaves NOT_GOOD because hasNotGoodState stays
        // true; any INEXISTENT overrides both.
        if (hasInexistentState) {
            setVisualState(EVisualState.INEXISTENT);
        } else if (hasNotGoodState) {
            setVisualState(EVisualState.NOT_GOOD);
        } else if (hasGoodState) {
            setVisualState(EVisualState.GOOD);
        } else {
            // Reached while nothing has been seen except UNKNOWN or null, so the model is set to
            // UNKNOWN, replacing any state set by hand before.
            setVisualState(EVisualState.UNKNOWN);
        }
    }

    public final void updateVisualStateFromHolder(BPPHolderAddEditDBAction oHolderAction) {
        if (oHolderAction == null) return;
        updateVisualState(oHolderAction.getVisualState());
    }

    public final void updateVisualStateFromSignal(BPPSignalAddEditDBAction oSignalAction) {
        if (oSignalAction == null) return;
        updateVisualState(oSignalAction.getVisualState());
    }

    // Setter & Getter:

    public BAttachmentAddEditDBAction[] getBAttachmentsAddDBAction() {
        // Returns the collected attachments in a typed array built by ArrayUtils.from.
        return ArrayUtils.from(attachments,BAttachmentAddEditDBAction.class);
    }

    public BLPointModel getBLPoint() {
        return _oModel.getBLPoint();
    }

    public int getBLPointID() {
        return _oModel.getBLPointID();
    }

    public BPPHolderAddEditDBAction[] getBPPHoldersAddEditDBActions() {
        return ArrayUtils.from(holders,BPPHolderAddEditDBAction.class);
    }

    public BPPSignalAddEditDBAction[] getBPPSignalsAddEditDBActions() {
        return ArrayUtils.from(signals, BPPSignalAddEditDBAction.class);
    }

    public int getID() {
        return _oModel.getID();
    }

    public boolean getIsConform() {
        return _oModel.getIsConform();
    }

    public String getName() {
        return _oModel.getName();
    }

    public String getNote() {
        return _oModel.getNote();
    }

    public int getRemoteID() {
        return _oModel.getRemoteID();
    }

    public boolean getSkipInRemoteSynchronization() {
        return skipInRemoteSynchronization;
    }

    public boolean getSkipOutRemoteSynchronization() {
        return skipOutRemoteSynchronization;
    }

    public EVisualState getVisualState() {
        return _oModel.getVisualState();
    }

    public BLPPlantAddEditDBAction setBLPoint(BLPointModel value) {
        _oModel.setBLPoint(value);
        return this;
    }

    /**
     * Setters take boxed values while the getters return primitives; turning the value into a
     * stored field is left to the model's setter.
     */
    public BLPPlantAddEditDBAction setBLPointID(Integer value) {
        _oModel.setBLPointID(value);
        return this;
    }

    public BLPPlantAddEditDBAction setID(Integer value) {
        _oModel.setID(value);
        return this;
    }

    public BLPPlantAddEditDBAction setIsConform(Boolean value) {
        _oModel.setIsConform(value);
        return this;
    }

    public BLPPlantAddEditDBAction setName(String value) {
        _oModel.setName(value);
        return this;
    }

    public BLPPlantAddEditDBAction setNote(String value) {
        _oModel.setNote(value);
        return this;
    }

    public BLPPlantAddEditDBAction setRemoteID(Integer value) {
        _oModel.setRemoteID(value);
        return this;
    }

    public BLPPlantAddEditDBAction setSkipInRemoteSynchronization(Boolean value) {
        // Turned into a plain boolean through BooleanUtils, since the field is primitive.
        skipInRemoteSynchronization = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    public BLPPlantAddEditDBAction setSkipOutRemoteSynchronization(Boolean value) {
        skipOutRemoteSynchronization = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * A value set here is replaced by the next holder or signal added, because updateVisualState
     * rewrites the model state from the flags.
     */
    public BLPPlantAddEditDBAction setVisualState(EVisualState value) {
        _oModel.setVisualState(value);
        return this;
    }
}
