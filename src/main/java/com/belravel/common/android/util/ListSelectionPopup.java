package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import java.util.ArrayList;

public class ListSelectionPopup {

	public static interface ListSelectionPopupListener {
		/**
		 * If extra_data was specified in the call to popupList, the
		 * same extra_data object is passed into this call.  This is true
		 * regardless if items were specified in the call or not.
		 * 
		 * The user should check the type of selected_object to see
		 * if it is an object or a string so that the user can cast it and
		 * use it.  The objects which came from "items" whose size corresponds
		 * to the "labels" might be different from the labels themselves
		 * and thus the result could potentially be different from the
		 * label that the user selected (if that was intended)
		 */
		public void onPopupListItemSelected(Object selected_object, Object extra_data);
	}
	
	/**
	 * Shows a single-choice dialog. If items is given, it is indexed by the tapped position and
	 * must be at least as long as labels. Otherwise the label string itself is passed to the
	 * listener.
	 */
	public static void popupList(final Activity a, 
								final ArrayList<String> labels, 
								final ArrayList<Object> items, 
								int selected_item, 
								final ListSelectionPopupListener listener, 
								final Object extra_data)
	{
		//make it so that item can be null and labels can be used (it's simpler)
		
		final String[] label_array = labels.toArray(new String[labels.size()]);
		final Object[] item_array = (items != null) ? items.toArray() : null;
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		
		builder.setSingleChoiceItems(label_array, selected_item, new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int item) 
		    {
		    	Object selected_object = (item_array != null) ? item_array[item] : label_array[item];

		    	if(listener != null)
		    		listener.onPopupListItemSelected(selected_object, extra_data);
		        dialog.dismiss();
		    }
		});
		
		final AlertDialog.Builder final_builder = builder;
		a.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				try 
				{
					// BadTokenException is ignored, so a dialog shown after the activity has gone
					// just does not appear.
					final_builder.show();					
				}
				catch(WindowManager.BadTokenException e ) {}
			}
		});
	}
	
}
