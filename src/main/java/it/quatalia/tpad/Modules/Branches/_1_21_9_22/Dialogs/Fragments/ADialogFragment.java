/*
 * Base for dialog fragments that share a header with a title and subtitle, a close button and an
 * optional confirm button. The constructor checks application state and stores the content layout
 * id, which onCreateView inflates; a null id makes the fragment dismiss itself instead. Setters
 * store their values and call the update methods, which do nothing while the views are still null,
 * so values set before the dialog is shown are applied in onStart once it has looked the views up.
 * onStart also sizes the dialog window from the root layout's parameters.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Fragments;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Module;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public abstract class ADialogFragment extends DialogFragment
{
	//<editor-fold desc="Variables">
	public Dialog dialog;
	/**
	 * Layout inflated by onCreateView; null means the fragment closes when shown.
	 */
	public Integer contentLayoutId;
	
	public DialogInterface.OnDismissListener dismissListener;
	public RadioController radioController;
	public SharedPreferencesController spController;
	public PreferencesModel preferences;

	public String title;
	public String subTitle;
    public String confirmButtonText;
    public Float titleTextSize;
    public Float subTitleTextSize;

    public Button closeButton;
    public Button confirmButton;
    public MaterialRippleLayout confirmButtonLayout;
    /**
     * Defaults to false, so the confirm button stays hidden until setIsConfirmButtonVisible(true)
     * is called.
     */
    public boolean confirmButtonVisible;
    public View.OnClickListener confirmClickListener;
    public TextView titleView;
    public TextView subTitleView;
    public View root;
	//</editor-fold>

	//<editor-fold desc="Update Methods">
    public final void updateConfirmButton() {
        // Before onStart has found the layout this does nothing; the text and visibility stay in
        // fields and are applied then.
        if (this.confirmButtonLayout != null) {
            if (this.confirmButtonVisible) {
                this.confirmButtonLayout.setVisibility(View.VISIBLE);
                // When shown with no listener set yet, the layout gets no handler; when hidden,
                // any handler is removed so a gone button keeps no click action.
                if (this.confirmClickListener != null)
                    MaterialRippleLayoutUtils.setOnClickListener(this.confirmButtonLayout, this.confirmClickListener);
            }
            else {
                this.confirmButtonLayout.setVisibility(View.GONE);
                this.confirmButtonLayout.setOnClickListener(null);
            }
        }
        if (this.confirmButton != null)
            this.confirmButton.setText(this.confirmButtonText);
    }
    public final void updateSubTitle() {
        if(this.subTitleView == null)
            return;
        // A null, empty or blank subtitle hides the view instead of leaving an empty line.
        this.subTitleView.setVisibility(StringUtils.isNullOrEmptyOrWhiteSpace(this.subTitle) ? View.GONE : View.VISIBLE);
        this.subTitleView.setText(this.subTitle);
        // Sizes are taken as raw pixels; null keeps the layout's own size.
        if (this.subTitleTextSize != null)
            this.subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.subTitleTextSize);
    }
    public final void updateTitle() {
        if(this.titleView == null)
            return;
        this.titleView.setVisibility(StringUtils.isNullOrEmptyOrWhiteSpace(this.title) ? View.GONE : View.VISIBLE);
        this.titleView.setText(this.title);
        if (this.titleTextSize != null)
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
    }
    //</editor-fold>

	//<editor-fold desc="Constructors">
	public ADialogFragment() {
		this(null);
	}
	/**
	 * The fragment closes itself when shared preferences, preferences or the radio controller are
	 * unavailable. Any fields set after that point then stay null. An unattached fragment can't be
	 * dismissed yet, so the layout id is left null and onCreateView closes it when it is shown.
	 */
	public ADialogFragment(Integer contentLayoutId) {
        if(!Application.isSPControllerWhole()
        || !Application.isPreferencesWhole()) {
            setContentView(null);
            return;
        }

        this.radioController = Module.getRadioController();
        if(this.radioController == null) {
            this.setContentView(null);
            return;
        }

        // Header texts start empty, which updateTitle and updateSubTitle treat as hidden.
        this.confirmButtonText = "";
        this.subTitle = "";
        this.title = "";

        this.spController = Application.getSPController();
        this.preferences = Application.getPreferences();

        this.setContentView(contentLayoutId);
	}
	//</editor-fold>

	//<editor-fold desc="Lifecycle Methods">
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentLayoutId must be set before the view is created. A null id means construction
        // stopped early (or the framework recreated the fragment), so the fragment closes.
        if(this.contentLayoutId == null) {
            dismiss();
            return null;
        }
        return inflater.inflate(this.contentLayoutId, container);
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The caller's listener runs before the framework's own dismiss handling.
        if(this.dismissListener != null)
            this.dismissListener.onDismiss(dialog);
        super.onDismiss(dialog);
    }
    @Override
    public void onStart() {
        super.onStart();
        // dialog is set in onViewCreated, which the framework skips when onCreateView returned no
        // view, so a fragment closing itself stops here.
        if(this.dialog == null)
            return;
        // The views are looked up on the dialog, so any missing id leaves its field null and the
        // matching update step is skipped.
        ViewGroup contentGroup = this.dialog.findViewById(android.R.id.content);
        this.titleView = this.dialog.findViewById(R.id.x_tvTitle);
        this.subTitleView = this.dialog.findViewById(R.id.x_tvSubTitle);
        this.closeButton = this.dialog.findViewById(R.id.x_bttClose);
        this.confirmButtonLayout = this.dialog.findViewById(R.id.x_mrlConfirmButton);
        this.confirmButton = this.dialog.findViewById(R.id.x_bttConfirm);
        if (contentGroup != null)
            this.root = contentGroup.getChildAt(0);
        if(this.closeButton != null) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Applies whatever title, subtitle and confirm settings were stored before the views
        // existed.
        this.updateTitle();
        this.updateSubTitle();
        this.updateConfirmButton();

        if(this.root == null)
            return;
        ViewGroup.LayoutParams layoutParams = this.root.getLayoutParams();

        if(layoutParams == null)
            return;
        Window window = this.dialog.getWindow();
        if(window == null)
            return;

        // Window sizing by the root's width and height: both MATCH_PARENT gives a full-screen
        // dialog that a touch outside no longer closes; width only gives full width with wrapped
        // height; height only gives wrapped width with full height; otherwise the window keeps its
        // default size.
        if(layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT
        && layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            this.dialog.setCanceledOnTouchOutside(false);
            window.setLayout(layoutParams.width, layoutParams.height);
        }
        else if(layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else if(layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT)
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Caches the framework dialog for onStart; reached only when onCreateView returned a view.
        this.dialog = this.getDialog();
    }
	//</editor-fold>

	//<editor-fold desc="Public Methods">
    public ADialogFragment setConfirmButtonText(String buttonText) {
        // Null becomes a non-null string through parseToNotNullable; the update applies it now if
        // the views exist, otherwise onStart does.
        this.confirmButtonText = StringUtils.parseToNotNullable(buttonText);
        this.updateConfirmButton();
        return this;
    }
    public ADialogFragment setIsConfirmButtonVisible(Boolean isVisible) {
        // A null Boolean is turned into a plain boolean by parseToNotNullable before it is stored.
        this.confirmButtonVisible = BooleanUtils.parseToNotNullable(isVisible);
        this.updateConfirmButton();
        return this;
    }
    public ADialogFragment setOnConfirmButtonClickListener(View.OnClickListener clickListener) {
        // Takes effect only while the confirm button is set visible; passing null leaves any
        // handler already attached in place.
        this.confirmClickListener = clickListener;
        this.updateConfirmButton();
        return this;
    }
    public ADialogFragment setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }
    public ADialogFragment setSubTitle(String subTitle) {
        this.subTitle = StringUtils.parseToNotNullable(subTitle);
        this.updateSubTitle();
        return this;
    }
    public ADialogFragment setSubTitleTextSize(Float size) {
        this.subTitleTextSize = size;
        this.updateSubTitle();
        return this;
    }
    public ADialogFragment setTitle(String title) {
        this.title = StringUtils.parseToNotNullable(title);
        this.updateTitle();
        return this;
    }
    public ADialogFragment setTitleTextSize(Float size) {
        this.titleTextSize = size;
        this.updateTitle();
        return this;
    }

	public RadioController getRadioController() {
		return this.radioController;
	}
	public SharedPreferencesController getSPController() {
		return this.spController;
	}
	public PreferencesModel getPreferences() {
		return this.preferences;
	}
	public String getTitle() {
	    return this.title;
	}
    public String getSubTitle() {
        return this.subTitle;
    }
	@Nullable
	public View getRoot() {
    	// Null until onStart has run, and stays null if the content area had no child.
    	return this.root;
	}

	public void setContentView(@Nullable Integer contentLayoutId) {
        // Only stores the id; it has an effect only if called before onCreateView runs.
        this.contentLayoutId = contentLayoutId;
	}

	public void show(FragmentManager fManager) {
        // A null manager is ignored; the fragment is shown with no tag.
        if(fManager == null)
            return;
        show(fManager, null);
    }
	//</editor-fold>
}
