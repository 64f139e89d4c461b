/*
 * Base dialog fragment that holds a layout id, a title, a subtitle and confirm-button settings,
 * and applies them once the dialog's views exist. The constructor checks the app-wide preference
 * controller, the preferences and the radio controller, and stores the layout id only if all are
 * available. onCreateView inflates that layout or closes the fragment, onViewCreated keeps the
 * Dialog, and onStart looks up the header and button views, pushes the stored values into them and
 * sizes the window from the root layout's params. Setters may be called before or after showing:
 * before onStart they only store values, afterwards they also refresh the views.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public abstract class ADialogFragment extends DialogFragment {

    //##########ATTRIBUTI##########
    private RadioController oRadioController = null;

    protected SharedPreferencesController oSPController = null;
    protected PreferencesModel oPreferences = null;

    /**
     * Read in onCreateView; null makes the fragment close instead of showing.
     */
    private Integer vLayoutId = null;

    /**
     * Set in onViewCreated; while it is null, onStart skips all view setup.
     */
    private Dialog oDialog = null;
    /**
     * The ripple wrapper carries the confirm button's visibility and click listener; the inner
     * Button only receives the text.
     */
    private MaterialRippleLayout oMRLConfirm = null;
    private Button oBConfirm = null;
    private View.OnClickListener oConfirmBClick = null;

    private View vRootView = null;
    private TextView oTvTitle = null, oTvSubTitle = null;
    private Button oBClose = null;

    /**
     * Null after an early constructor exit; on full construction they start as empty strings, and
     * the setters store non-null values via parseToNotNullable.
     */
    private String vTitle = null, vSubTitle = null, vConfirmBText = null;
    private Float vSubTitleTextSize = null, vTitleTextSize = null;

    private boolean vConfirmButtonVisible = false;
    private DialogInterface.OnDismissListener oDismissListener = null;
    //############################

    //##########COSTRUTTORI##########
    public ADialogFragment(){
        this(null);
    }//public ADialogFragment
    public ADialogFragment(Integer vLayoutId){
        // If the app-wide controller or preferences are not whole, construction stops here. The
        // radio controller, preferences and layout id stay null and the texts stay null. An
        // unattached fragment can't be dismissed yet, so onCreateView closes it when it is shown.
        if(!Application.isSPControllerWhole() || !Application.isPreferencesWhole()){
            setContentView(null);
            return;
        }//if((!isSPControllerWhole))

        // A missing radio controller aborts construction the same way as missing preferences, so
        // the fragment closes when shown.
        this.oRadioController = it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.getRadioController();
        if(this.oRadioController == null){
            setContentView(null);
            return;
        }//if((this.oRadioController == null))

        this.vConfirmBText = "";
        this.vSubTitle = "";
        this.vTitle = "";

        this.oSPController = Application.getSPController();
        this.oPreferences = Application.getPreferences();

        setContentView(vLayoutId);
    }//public ADialogFragment

    //##########GETTERS##########
    public PreferencesModel getPreferences(){
        return this.oPreferences;
    }//public PreferencesModel getPreferences
    public RadioController getRadioController(){
        return this.oRadioController;
    }//public RadioController getRadioController
    @Nullable
    public View getRoot(){
        // Null until onStart finds the first child of the window's content view.
        return this.vRootView;
    }//public View getRoot
    public SharedPreferencesController getSPController(){
        return this.oSPController;
    }//getSPController
    public String getSubTitle(){
        return this.vSubTitle;
    }//public String getSubTitle
    public String getTitle(){
        return this.vTitle;
    }//public String getTitle
    //###########################

    //##########PRIVATE FUNCTIONS##########
    private void updateTitleView(){
        // Views are looked up in onStart, so a call before then only keeps the value in the field
        // and onStart applies it.
        if(this.oTvTitle == null){
            return;
        }//if(this.oTvTitle)

        // A null, empty or whitespace-only title hides the view entirely, so no blank row takes
        // space.
        this.oTvTitle.setVisibility(
                StringUtils.isNullOrEmptyOrWhiteSpace(this.vTitle) ? View.GONE: View.VISIBLE);
        this.oTvTitle.setText(this.vTitle);
        if(this.vTitleTextSize != null){
            // The size is applied as raw pixels, not scaled units; a null size leaves the layout's
            // own size.
            this.oTvTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.vTitleTextSize);
        }//if(this.vTitleTextSize)

    }//private void updateTitleView
    private void updateSubTitleView(){
        if(this.oTvSubTitle == null){
            return;
        }//if(this.oTvSubTitle)

        this.oTvSubTitle.setVisibility(
                StringUtils.isNullOrEmptyOrWhiteSpace(this.vSubTitle) ? View.GONE: View.VISIBLE);
        this.oTvSubTitle.setText(this.vSubTitle);
        if(this.vSubTitleTextSize != null){
            this.oTvSubTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.vSubTitleTextSize);
        }//if(this.vSubTitleTextSize)

    }//private void updateSubTitleView
    private void updateConfirmButton(){
        // Each refresh re-attaches the stored listener while the button is visible; hiding it also
        // clears the click listener, and showing it again attaches the stored one back.
        if(this.oMRLConfirm != null){
            if(this.vConfirmButtonVisible){
                this.oMRLConfirm.setVisibility(View.VISIBLE);
                if(this.oConfirmBClick != null){
                    MaterialRippleLayoutUtils.setOnClickListener(
                            this.oMRLConfirm,
                            this.oConfirmBClick);
                }//if(this.oConfirmBClick)
            }
            else{
                this.oMRLConfirm.setVisibility(View.GONE);
                this.oMRLConfirm.setOnClickListener(null);
            }//if(this.vConfirmButtonVisible)

        }//if(this.oMRLConfirm)

        if(this.oBConfirm != null){
            // The text is applied whether or not the button is visible.
            this.oBConfirm.setText(this.vConfirmBText);
        }//if(this.oBConfirm)

    }//private void updateConfirmButton
    //####################################

    //##########SETTERS##########
    public void setContentView(Integer vLayoutId){
        // Only records the id; it takes effect in onCreateView, so it must be set before the view
        // is created. A null id makes the fragment close when shown.
        this.vLayoutId = vLayoutId;
    }//public void setContentView
    /**
     * The setters return this so calls can be chained.
     */
    public ADialogFragment setConfirmButtonText(String vValue){
        this.vConfirmBText = StringUtils.parseToNotNullable(vValue);
        updateConfirmButton();
        return this;
    }//public ADialogFragment setConfirmButtonText
    public ADialogFragment setIsConfirmButtonVisible(Boolean vValue){
        this.vConfirmButtonVisible = BooleanUtils.parseToNotNullable(vValue);
        updateConfirmButton();
        return this;
    }//public ADialogFragment setIsConfirmButtonVisible
    public ADialogFragment setOnConfirmButtonClickListener(View.OnClickListener oValue){
        this.oConfirmBClick = oValue;
        updateConfirmButton();
        return this;
    }//public ADialogFragment setOnConfirmButtonClickListener
    /**
     * Invoked from onDismiss, before the DialogFragment's own dismiss handling.
     */
    public ADialogFragment setOnDismissListener(DialogInterface.OnDismissListener oValue){
        this.oDismissListener = oValue;
        return this;
    }//public ADialogFragment setOnDismissListener
    public ADialogFragment setSubTitle(String vValue){
        this.vSubTitle = StringUtils.parseToNotNullable(vValue);
        updateSubTitleView();
        return this;
    }//public ADialogFragment setSubTitle
    public ADialogFragment setSubTitleTextSize(Float vValue){
        this.vSubTitleTextSize = vValue;
        updateSubTitleView();
        return this;
    }//public ADialogFragment setSubTitleTextSize
    public ADialogFragment setTitle(String vValue){
        this.vTitle = StringUtils.parseToNotNullable(vValue);
        updateTitleView();
        return this;
    }//public ADialogFragment setTitle
    public ADialogFragment setTitleTextSize(Float vValue){
        this.vTitleTextSize = vValue;
        updateTitleView();
        return this;
    }//public ADialogFragment setTitleTextSize
    //###########################

    //##########FUNCTIONS##########
    public void show(FragmentManager oFragmentManager){
        // A null manager is ignored; otherwise the fragment is shown with no tag.
        if(oFragmentManager == null){
            return;
        }//if(oFragmentManager)

        show(oFragmentManager, null);
    }//public void show
    //#############################

    //##########OVERRIDE##########
    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // A null vLayoutId means construction stopped early (or the framework recreated the
        // fragment), so the fragment closes instead of unboxing it.
        if(this.vLayoutId == null){
            dismiss();
            return null;
        }//if(this.vLayoutId == null)
        return inflater.inflate(this.vLayoutId, container);
    }//public View onCreateView

    @Override
    public void onDismiss(DialogInterface oDialog) {
        if(this.oDismissListener != null){
            this.oDismissListener.onDismiss(oDialog);
        }//if(this.oDismissListener)

        super.onDismiss(oDialog);
    }//public void onDismiss

    @Override
    public void onStart() {
        super.onStart();

        // oDialog is set in onViewCreated, which the framework calls only when onCreateView
        // returned a view, so a fragment that closed itself stops here.
        if(this.oDialog == null){
            return;
        }//if(this.oDialog)

        ViewGroup oContentView = this.oDialog.findViewById(android.R.id.content);
        this.oTvTitle = this.oDialog.findViewById(R.id.x_tvTitle);
        this.oTvSubTitle = this.oDialog.findViewById(R.id.x_tvSubTitle);
        this.oBClose = this.oDialog.findViewById(R.id.x_bttClose);
        this.oMRLConfirm = this.oDialog.findViewById(R.id.x_mrlConfirmButton);
        this.oBConfirm = this.oDialog.findViewById(R.id.x_bttConfirm);

        if(oContentView != null){
            // The first child of the content view is the root of the inflated layout, and its
            // layout params choose the window size below.
            this.vRootView = oContentView.getChildAt(0);
        }//if(oContentView)
        if(this.oBClose != null){
            this.oBClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }//onClick
            });
        }//if(oBClose)

        // These calls apply values that were set before the views existed.
        updateTitleView();
        updateSubTitleView();
        updateConfirmButton();

        if(this.vRootView == null){
            return;
        }//if(this.vRootView)

        ViewGroup.LayoutParams oParams = this.vRootView.getLayoutParams();
        if(oParams == null){
            return;
        }//if(oParams)

        Window oWindow = this.oDialog.getWindow();
        if(oWindow == null){
            return;
        }//if(oWindow)

        // When both dimensions are MATCH_PARENT, the dialog is full-screen and a touch outside
        // can't close it. With one MATCH_PARENT dimension, only that side stretches and the other
        // wraps. Otherwise the window keeps its default size.
        if(oParams.width == ViewGroup.LayoutParams.MATCH_PARENT &&
                oParams.height == ViewGroup.LayoutParams.MATCH_PARENT){
            this.oDialog.setCanceledOnTouchOutside(false);
            oWindow.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        else if(oParams.width == ViewGroup.LayoutParams.MATCH_PARENT){
            oWindow.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else if(oParams.height == ViewGroup.LayoutParams.MATCH_PARENT){
            oWindow.setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }//if(oParams.with)

    }//public void onStart

    @Override
    public void onViewCreated(View oRootView, @Nullable Bundle oSavedInstanceState) {
        super.onViewCreated(oRootView, oSavedInstanceState);
        // Subclasses overriding this must call super first, or oDialog stays null and onStart does
        // nothing.
        this.oDialog = getDialog();
    }//onViewCreated
    //#############################

}//ADialogFragment
