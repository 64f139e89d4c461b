/*
 * Second import step: lists the pieces at index 0 of the result model through a recycler adapter,
 * where a spinner per piece assigns a data type, and writes those types into the model on confirm.
 * Every spinner change copies the adapter's map of column index to type into columnTypes and
 * re-runs invalidate, which decides whether the confirm button shows. Confirm writes each entry
 * into the model and closes the dialog, or shows an error dialog and stays open when a type is
 * UNKNOWN or the model rejects it.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.GenericASCII;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Imports.Datas.GenericASCII.BIDGASCIIRVAdapter;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.R;

import java.util.HashMap;
import java.util.Map;

public class BIDGenericASCII2Dialog
		extends
			ABookDialog
{
	@Nullable
	private BIDGenericASCIIResultModel		resultModel;
	private RecyclerView					recyclerView;
	private BIDGASCIIRVAdapter				adapter;
	/**
	 * Null until the first spinner selection, which keeps the confirm button hidden until then;
	 * keys are column indexes.
	 */
	private HashMap<Integer, DData.EType>	columnTypes;

	public BIDGenericASCII2Dialog(@Nullable BIDGenericASCIIResultModel pBIDGenericASCIIResultModel)
	{
		super();

		if (pBIDGenericASCIIResultModel == null)
		{
			this.dismiss();
			return;
		}

		this.resultModel = pBIDGenericASCIIResultModel;

		String[] lFCLPieces = pBIDGenericASCIIResultModel.getFCLPieces(0);
		// With no pieces there is nothing to type, so the dialog closes; resultModel is already
		// set, so getResult still returns the model unchanged.
		if (lFCLPieces == null || lFCLPieces.length < 1)
		{
			this.dismiss();
			return;
		}

		this.setContentView(R.layout.dialog__book__import_data__generic_ascii__2);
			this.recyclerView = this.findViewById(R.id.x_oRecyclerView);

		this.adapter = new BIDGASCIIRVAdapter(this.getContext(), lFCLPieces, pBIDGenericASCIIResultModel.getCoordinateType());
		this.adapter.setOnItemSpinnerItemSelectedEvent(new AEventTModel<Integer>()
		{
			@Override
			public boolean dispatch(Integer content)
			{
				columnTypes = adapter.getCIndexes2CDatasTypes();
				BIDGenericASCII2Dialog.this.invalidate();
				return true;
			}
		});

		this.recyclerView.setHasFixedSize(true);
		LinearLayoutManager lRecyclerLayoutManager = new LinearLayoutManager(this.getContext());
		lRecyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		this.recyclerView.setLayoutManager(lRecyclerLayoutManager);
		this.recyclerView.setAdapter(this.adapter);

		this.setOnConfirmButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				boolean lThereWasAnError = false;

				if (columnTypes != null)
				{
					for (Map.Entry<Integer, DData.EType> lCFD : columnTypes.entrySet())
					{
						if (
							lCFD == null ||
							lCFD.getKey() == null || lCFD.getKey() < 0 ||
							lCFD.getValue() == null
						)
						{
							continue;
						}

						// Entries are written as they are read, so when a later entry fails the
						// earlier ones are already in the model; an UNKNOWN type or a rejected put
						// stops the loop.
						if (lCFD.getValue() == DData.EType.UNKNOWN || resultModel.putCIndex2CDataType(lCFD.getKey(), lCFD.getValue()) == false)
						{
							lThereWasAnError = true;
							break;
						}
					}
				}

				if (lThereWasAnError)
				{
					Dialog lErrorEditText = AlertDialogController.createError(BIDGenericASCII2Dialog.this.getTitle(), Application.String.BIDGENERIC_ASCII_GENERAL_ERROR, null);
					if (lErrorEditText != null)
					{
						lErrorEditText.show();
					}

					// Returning keeps the dialog open so the user can change the types and confirm
					// again.
					return;
				}

				// Dismissing lets the first dialog read getResult and decide whether to show
				// itself again.
				BIDGenericASCII2Dialog.this.dismiss();
			}
		});

		this.invalidate();
		this.invalidateString();
	}

	public final void invalidate()
	{
		// Visible only when there are columns and none of the valid ones is still unknown
		boolean lIsConfirmButtonVisible = false;
		if (this.columnTypes != null)
		{
			for (Map.Entry<Integer, DData.EType> lCFD : columnTypes.entrySet())
			{
				// With {0: a known type, 1: UNKNOWN} the result is false in any iteration order;
				// an empty map never enters the loop and stays false; an entry with a negative key
				// is not checked and sets true.
				if (
					lCFD != null &&
						lCFD.getKey() != null && lCFD.getKey() >= 0 &&
						lCFD.getValue() != null && lCFD.getValue() == DData.EType.UNKNOWN
					)
				{
					lIsConfirmButtonVisible = false;
					break;
				}
				lIsConfirmButtonVisible = true;
			}
		}

		this.setIsConfirmButtonVisible(lIsConfirmButtonVisible);
	}

	public void invalidateString()
	{
		this.setTitle(Application.String.BIDGENERIC_ASCII_TITLE_2);

		this.setSubTitle(Application.String.BIDGENERIC_ASCII_SUB_TITLE_2);
		this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

		this.setConfirmButtonText(Application.String.CONFERMA);
	}

	@Nullable
	public BIDGenericASCIIResultModel getResult()
	{
		return this.resultModel;
	}
}
