/*
 * Base for dialog fragments that share a title, subtitle, close button and optional confirm
 * button, each found by a fixed view id. The constructor checks the application's preference
 * singletons and the radio controller and stores the content layout id. onCreateView inflates that
 * layout, onViewCreated keeps the Dialog, and onStart looks up the shared views, wires the close
 * button, applies the stored title, subtitle and confirm settings and sizes the window from the
 * root view's layout params. Setters store a value and call the matching update method, which does
 * nothing until onStart has found the views, so subclasses may configure the dialog before it is
 * shown.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Fragments;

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
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

abstract public class ADialogFragment extends DialogFragment
{
	/**
	 * False by default, so the confirm button stays hidden until setIsConfirmButtonVisible(true)
	 * is called.
	 */
	public boolean							 confirmButtonVisible;
	public DialogInterface.OnDismissListener dismissListener;
	/**
	 * Layout resource to inflate; null makes onCreateView close the dialog.
	 */
	public Integer							 contentViewId;
	public TextView						 titleView, subTitleView;
	public Float							 titleTextSize, subTitleTextSize;
	/**
	 * First child of the dialog's content frame, set in onStart; its layout params decide the
	 * window size.
	 */
	public View							 root;
	public Dialog							 dialog;
	public String							 subTitle, title;
	public SharedPreferencesController		 spController;
	public View.OnClickListener			 confirmButtonClickListener;
	public String							 confirmButtonText;
	public RadioController					 radioController;
	public Button closeButton;
	public Button						 	 confirmButton;
	public PreferencesModel				 preferences;
	public MaterialRippleLayout			 confirmButtonLayout;
	
	
	

	/**
	 * Hiding also clears the layout's click listener; showing installs the stored listener only
	 * when one is set, so a later null listener leaves the previous one in place.
	 */
	public final void updateConfirmButton()
	{
		if (this.confirmButtonLayout != null)
		{
			if (this.confirmButtonVisible == false)
			{
				this.confirmButtonLayout.setVisibility(View.GONE);
				this.confirmButtonLayout.setOnClickListener(null);
			}
			else
			{
				this.confirmButtonLayout.setVisibility(View.VISIBLE);
				
				if (this.confirmButtonClickListener != null)
				{
					MaterialRippleLayoutUtils.setOnClickListener(this.confirmButtonLayout, this.confirmButtonClickListener);
				}
			}
		}
		
		// The button text is written whether or not the button is visible.
		if (this.confirmButton != null)
		{
			this.confirmButton.setText(this.confirmButtonText);
		}
	}

	public final void updateSubTitle()
	{
		if (this.subTitleView == null)
			return;
		
	
		// A null, empty or whitespace-only subtitle makes the view GONE, so it takes no space.
		final int visibilityVal = StringUtils.isNullOrEmptyOrWhiteSpace(this.subTitle) ? View.GONE : View.VISIBLE;

		
		this.subTitleView.setVisibility(visibilityVal);
		this.subTitleView.setText(this.subTitle);
		
		// Sizes are raw pixels (COMPLEX_UNIT_PX), not sp; a null size keeps the size from the
		// layout.
		if (this.subTitleTextSize != null)
			this.subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.subTitleTextSize);
	}
	
	public final void updateTitle()
	{
		if (this.titleView == null)
			return;
		
	
		final int visibilityVal = StringUtils.isNullOrEmptyOrWhiteSpace(this.title) ? View.GONE : View.VISIBLE;

		
		this.titleView.setVisibility(visibilityVal);
		this.titleView.setText(this.title);
		
		if (this.titleTextSize != null)
			this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
	}
	
	
	
	/*
	 *
	 *  CONSTRUCTOR
	 *
	 */

	public ADialogFragment()
	{
		this(null);
	}
	
	/**
	 * If the preference singletons are incomplete or there is no radio controller, the constructor
	 * returns before the content id is stored, so onCreateView later closes the dialog.
	 */
	public ADialogFragment(Integer contentViewId)
	{
		if (Application.isSPControllerWhole() == false ||
			Application.isPreferencesWhole() == false)
		{
			dismiss();
			return;
		}

		
		this.radioController	= Module.getRadioController();
		
		if (this.radioController == null)
		{
			dismiss();
			return;
		}
		
		
		// Empty defaults, so the title and subtitle stay hidden by updateTitle and updateSubTitle
		// until a setter gives them text.
		this.confirmButtonText	= "";
		this.subTitle			= "";
		this.title				= "";
		
		
		
		this.spController		= Application.getSPController();
		this.preferences		= Application.getPreferences();
		
		// Only stored here. onCreateView inflates it, so it must be set before the fragment is
		// shown; without it the fragment closes there.
		setContentView(contentViewId);
	}
	
	

	/*
	 *
	 *  LIFE CYCLE
	 *
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// No content: construction stopped early, or the framework made the fragment again with
		// the no-argument constructor. The dialog closes instead.
		if (this.contentViewId == null)
		{
			dismiss();
			return null;
		}
		
		return inflater.inflate(this.contentViewId, container);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle layoutId)
	{
		super.onViewCreated(view, layoutId);
		
		
		// Kept so that onStart works on this Dialog; onStart returns early while it is null.
		this.dialog = getDialog();
	}

	@Override
    public void onStart()
	{
		super.onStart();

		
		
		final Dialog dialog_ = this.dialog;
		
		if (dialog_ == null)
			return;

		
		
		ViewGroup content	= null;
		// The framework's content frame; its first child is taken below as the inflated root.
		content	= (ViewGroup)dialog_.findViewById(android.R.id.content);
		
		// Each lookup gives null when the layout lacks that id; every later use checks for null.
		this.subTitleView		= (TextView)dialog_.findViewById(R.id.x_tvSubTitle); 
		this.titleView			= (TextView)dialog_.findViewById(R.id.x_tvTitle); 
		this.confirmButtonLayout	= (MaterialRippleLayout)dialog_.findViewById(R.id.x_mrlConfirmButton); 
		
		this.closeButton	= (Button)dialog_.findViewById(R.id.x_bttClose); 
		this.confirmButton	= (Button)dialog_.findViewById(R.id.x_bttConfirm); 
		
		
		if (content != null)
			this.root	= content.getChildAt(0);
		
		
		if (this.closeButton != null)
			this.closeButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dismiss();
						}
					}
			);
		
		
		// Applies values set before the views existed, e.g. titles set in a subclass constructor
		// or in onViewCreated.
		updateTitle();
		updateSubTitle();
		updateConfirmButton();		
		
		final View root = this.root;
		
		if (root == null)
			return;
		
		
		final ViewGroup.LayoutParams rootParams = root.getLayoutParams();
		
		if (rootParams == null)
			return;
		
		
		final Window dialogWindow = dialog_.getWindow();
		
		if (dialogWindow == null)
			return;

		
		final int w	 = rootParams.width;
		final int h	 = rootParams.height;

		
		// With both params MATCH_PARENT the dialog fills the screen and ignores outside touches;
		// width alone gives full width with wrapped height; height alone gives the reverse; any
		// other pair leaves the window size as it is.
		if (w == ViewGroup.LayoutParams.MATCH_PARENT && 
			h == ViewGroup.LayoutParams.MATCH_PARENT)
		{
			dialog_.setCanceledOnTouchOutside(false);
			dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		else if (w == ViewGroup.LayoutParams.MATCH_PARENT)
		{
			dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		else if (h == ViewGroup.LayoutParams.MATCH_PARENT)
		{
			dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
    }

	@Override
	public void onDismiss(final DialogInterface dialog_)
	{
		// The caller's listener runs before the framework's own dismissal handling.
		final DialogInterface.OnDismissListener dismissListener_ = this.dismissListener;

		if (dismissListener_ != null)
			dismissListener_.onDismiss(dialog_);

		super.onDismiss(dialog_);
	}

	@Override
	public void dismiss()
	{
		// A constructor that stops early calls this before the fragment has a manager, which has
		// nothing to remove yet; onCreateView closes it once shown.
		if (getFragmentManager() != null)
			super.dismiss();
	}
	
	

	/*
	 *
	 * CONTENT VIEW
	 *
	 */

	public void setContentView(Integer contentViewId)
	{
		this.contentViewId = contentViewId;
	}
	
	
	
	/*
	 *
	 * IMPOSTAZIONI
	 *
	 */

	public ADialogFragment setTitle(String title)
	{
		// Stores the text and applies it at once if the views already exist; like the other
		// setters it returns this so that calls can be chained.
		this.title	= StringUtils.parseToNotNullable(title);
		
		updateTitle();

		return this;
	}

	public ADialogFragment setSubTitle(String title)
	{
		this.subTitle	= StringUtils.parseToNotNullable(title);

		updateSubTitle();
		
		return this;
	}

	public ADialogFragment setTitleTextSize(Float textSize)
	{
		this.titleTextSize	= textSize;
		
		updateTitle();
		
		return this;
	}
	
	public ADialogFragment setSubTitleTextSize(Float textSize)
	{
		this.subTitleTextSize	= textSize;
		
		updateSubTitle();
		
		return this;
	}
	
	
	public ADialogFragment setConfirmButtonText(String text)
	{
		this.confirmButtonText	= StringUtils.parseToNotNullable(text);
		
		updateConfirmButton();
		
		return this;
	}
	
	/**
	 * The field is a primitive boolean, so the Boolean goes through
	 * BooleanUtils.parseToNotNullable instead of being unboxed directly, which throws on null.
	 */
	public ADialogFragment setIsConfirmButtonVisible(Boolean visible)
	{
		this.confirmButtonVisible	= BooleanUtils.parseToNotNullable(visible);
		
		updateConfirmButton();

		return this;
	}
	
	/**
	 * Only takes effect while the button is visible, since updateConfirmButton installs it only
	 * then.
	 */
	public ADialogFragment setOnConfirmButtonClickListener(View.OnClickListener listener)
	{
		this.confirmButtonClickListener	= listener;
		
		updateConfirmButton();
		
		return this;
	}
	

	/**
	 * Only stored; onDismiss calls it.
	 */
	public ADialogFragment setOnDismissListener(final DialogInterface.OnDismissListener listener)
	{
		this.dismissListener = listener;

		return this;
	}
	
	
	
	/*
	 * 
	 * GETTERS
	 * 
	 */
	
	public RadioController getRadioController()
	{
		return this.radioController;
	}
	
	public SharedPreferencesController getSPController()
	{
		return this.spController;
	}
	
	public PreferencesModel getPreferences()
	{
		return this.preferences;
	}
	
	/**
	 * Null until onStart has run, or when the content frame has no child.
	 */
	@Nullable
	public View getRoot()
	{
		return this.root;
	}
	
	public String getSubTitle()
	{
		return this.subTitle;
	}
	
	public String getTitle()
	{
		return this.title;
	}
	

	
	/*
	 *
	 * SHOW
	 *
	 */

	public void show(FragmentManager fragmentManager)
	{
		// A null manager is ignored; otherwise the dialog is shown with no tag.
		if (fragmentManager == null)
			return;

	
		show(fragmentManager, null);
	}
}
