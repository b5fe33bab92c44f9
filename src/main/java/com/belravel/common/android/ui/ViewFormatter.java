/*
 * Helper methods that find a view by id in an Activity or a parent View and fill it with text, an
 * image, a background color, a text size or a visibility, then return the view so callers can keep
 * or chain it. Most overloads only look up and cast the view and then hand it to one of a few core
 * methods that take the view itself. Those core methods do nothing when the view is null. When
 * BaseConfig.IS_GINGERBREAD is set, the bitmap path reports bitmaps going into and out of an
 * ImageView to ThumbnailCache.
 */
package com.belravel.common.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.BaseConfig;

public class ViewFormatter {	
	public ViewFormatter(){
	};
	
	public TextView formatTextView(Activity parent, int txtId, String txt){
		TextView text_view = (TextView)parent.findViewById(txtId);
		return formatTextView(text_view, txt);
	}
	
	public TextView formatTextView(Activity parent, int txtId, String txt, boolean gone_if_blank){
		TextView text_view = (TextView)parent.findViewById(txtId);
		return formatTextView(text_view, txt, gone_if_blank);
	}
	
	public TextView formatTextView(TextView text_view, String txt){
		return formatTextView(text_view, txt, false);
	}
	
	/**
	 * With gone_if_blank false, the text is set even when it is null or empty, and visibility is
	 * left alone. With it true, a null or empty string sets GONE and any other string sets the
	 * text and forces VISIBLE, so a reused view that an earlier call hid is shown again. Example:
	 * ("", true) gives GONE, while ("", false) gives an empty, still visible view.
	 */
	public TextView formatTextView(TextView text_view, String txt, boolean gone_if_blank){
		if(text_view != null){
			if(!gone_if_blank || (txt != null && txt.length() != 0)){
				text_view.setText(txt);
				
				if(gone_if_blank)
					text_view.setVisibility(View.VISIBLE);
			}else{
				if(gone_if_blank){
					text_view.setVisibility(View.GONE);
				}
			}
		}
		
		return text_view;
	}
	
	public TextView formatTextView(View parent, int txtId, String txt){
		return formatTextView(parent, txtId, txt, false);
	}
	
	public TextView formatTextView(View parent, int txtId, String txt, int hex_color){
		return formatTextView(parent, txtId, txt, false, hex_color);
	}
	
	/**
	 * hex_color is an ARGB int for setBackgroundColor and is applied before the text step, so the
	 * background changes even when gone_if_blank then hides the view.
	 */
	public TextView formatTextView(View parent, int txtId, String txt, boolean gone_if_blank, int hex_color){
		TextView text_view =  (TextView)parent.findViewById(txtId);
		text_view.setBackgroundColor(hex_color);
		return formatTextView(text_view, txt, gone_if_blank);
	}
	
	public TextView formatTextView(View parent, int txtId, String txt, boolean gone_if_blank){
		TextView text_view =  (TextView)parent.findViewById(txtId);
		return formatTextView(text_view, txt, gone_if_blank);
	}
	
	/**
	 * A text resource id of 0 leaves the current text in place.
	 */
	public TextView formatTextView(View parent, int txtId, int text_id){
		TextView tv =  (TextView)parent.findViewById(txtId);
		
		if(tv != null && text_id != 0){
			tv.setText(text_id);
		}
		
		return tv;
	}
	

	/**
	 * The size is read in dip units, so 14 becomes 14 dp scaled by the screen density.
	 */
	public TextView formatTextView(TextView tv, int text_size){
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
		
		return tv;
	}
	
	/**
	 * A null label keeps whatever text the button already shows.
	 */
	public Button formatButton(View parent, int buttonId, String text){
		Button button = (Button)parent.findViewById(buttonId);
		
		if(text != null && button != null){
			button.setText(text);
		}
		
		return button;
	}
	
	public ImageView formatImageView(ImageView image_view, Bitmap b){
		return formatImageView(image_view, b, false);
	}
	
	/**
	 * A null bitmap sets the view to GONE. Otherwise the old drawable is read before
	 * setImageBitmap replaces it, because after that its bitmap can no longer be reached from the
	 * view to hand to ThumbnailCache.removeReference. The new bitmap is registered only after it
	 * is set.
	 */
	public ImageView formatImageView(ImageView image_view, Bitmap b, boolean hide_if_null){
		if(image_view != null){
			if(b != null){

				if (BaseConfig.IS_GINGERBREAD) {
					if (image_view.getDrawable() != null && image_view.getDrawable() instanceof BitmapDrawable) {
						ThumbnailCache.removeReference(((BitmapDrawable) image_view.getDrawable()).getBitmap(), image_view);
					}
				}

				image_view.setVisibility(View.VISIBLE);
				
				image_view.setImageBitmap(b);

				if (BaseConfig.IS_GINGERBREAD) {
					ThumbnailCache.addReference(b, image_view);
				}
				
			}else{
				image_view.setVisibility(View.GONE);
			}
		}
		return image_view;
	}
	
	public ImageView formatImageView(View parent, int imageViewId, Bitmap b){
		return formatImageView(parent, imageViewId, b, false);
	}
	
	public ImageView formatImageView(View parent, int imageViewId, Bitmap b, boolean hide_if_null){
		ImageView image_view = (ImageView)parent.findViewById(imageViewId);
		return formatImageView(image_view, b, hide_if_null);
	}
	
	public ImageView formatImageView(Activity parent, int imageViewId, Bitmap b){
		return formatImageView(parent, imageViewId, b, false);
	}
	
	public ImageView formatImageView(Activity parent, int imageViewId, Bitmap b, boolean hide_if_null){
		ImageView image_view = (ImageView)parent.findViewById(imageViewId);		
		return formatImageView(image_view, b);
	}
	
	/**
	 * A resource id of 0 skips the update and keeps the current image.
	 */
	public ImageView formatImageView(ImageView image_view, int image_id){
		if(image_view != null && image_id != 0){
			image_view.setImageResource(image_id);
		}
		
		return image_view;
	}
	
	public ImageView formatImageView(ImageView image_view, String image_uri){
		// A null or empty image_uri is skipped and never goes to
		// Uri.parse.
		if(image_view != null && image_uri != null && !"".equals(image_uri)){
			image_view.setImageURI(Uri.parse(image_uri));
		}
		
		return image_view;
	}
	
	public ImageView formatImageView(Activity parent, int imageViewId, int image_res_id){
		ImageView image_view = (ImageView)parent.findViewById(imageViewId);
		return formatImageView(image_view, image_res_id);
	}
	
	public ImageView formatImageView(View parent, int imageViewId, int image_res_id){
		ImageView image_view = (ImageView)parent.findViewById(imageViewId);
		return formatImageView(image_view, image_res_id);
	}
	
	public ImageView formatImageView(View parent, int imageViewId, String image_uri){
		ImageView image_view = (ImageView)parent.findViewById(imageViewId);
		return formatImageView(image_view, image_uri);
	}
	
	/**
	 * visibility takes View.VISIBLE, View.INVISIBLE or View.GONE. A null view, for example from a
	 * failed findViewById, is returned without change.
	 */
	public View setViewVisibility(View view, int visibility){
		if(view != null){
			view.setVisibility(visibility);
		}
		
		return view;
	}
	
	public View setViewVisibility(Activity parent, int id, int visibility){
		View view = parent.findViewById(id);
		return setViewVisibility(view, visibility);
	}
	
	public View setViewVisibility(View parent, int id, int visibility){
		View view = parent.findViewById(id);
		return setViewVisibility(view, visibility);
	}

}
