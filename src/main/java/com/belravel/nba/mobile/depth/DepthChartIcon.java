package com.belravel.nba.mobile.depth;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.nba.jazz.R;

/**
* The DepthChartIcon is the button used to display a position in  
* the field view of the DepthChartActivity. Multiple 
* DepthChartIcons are added to the field view, which listens 
* for their clicks through an OnClickListener.
*/

// note: Where appropriate, the 'id' parameter refers to the position id
// (reference the FieldView class for how it is used).

public class DepthChartIcon extends FrameLayout implements View.OnClickListener {
	
	private String text;
	private String id;
	
	private View content;
	private OnClickListener listener;
	private Context context;
	
	public DepthChartIcon(Context context, String text, String id) {
		super(context);
		this.context = context;
		this.text = text;
		this.id = id;
		populate();		
	}
	
	public String getText(){
		return this.text;
	}
	
	public String getIconId(){
		return this.id;
	}
	
	private void populate() {
		super.removeAllViews();
		TextView view = (TextView) LayoutInflater.from(this.context).inflate(R.layout.depth_chart_icon, null);
		view.setText(this.text);
		view.setOnClickListener(this);
		
		content = view;
		
		super.addView(view);
		super.postInvalidate();
	}
	
	/**
	 * Stores the listener instead of attaching it to the frame; clicks come from the inner
	 * TextView and are re-sent with this icon as the source.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}
	
	public void select() {
		content.setBackgroundResource(R.drawable.depth_button_tap);
	}
	
	public void deselect() {
		content.setBackgroundResource(R.drawable.depth_button_state);
	}	
	
	/**
	 * Hashes the label while equals compares the id, so two icons with the same id but different
	 * labels break the hash contract in hashed collections.
	 */
	@Override
	public int hashCode() {
		return this.text.hashCode();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DepthChartIcon))
			return false;
		
		return ((DepthChartIcon)other).id.equals(this.id);
	}
	
	@Override
	public void onClick(View view) {
		if (this.listener!=null)
			this.listener.onClick(DepthChartIcon.this);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measured_width = MeasureSpec.getSize(widthMeasureSpec);
		int measured_height = MeasureSpec.getSize(heightMeasureSpec);
		
		// This value is overwritten below; the icon is always a fixed 40dp square whatever size
		// the parent offers.
		int width = Math.min(measured_width, measured_height);
		
		Resources r = this.getResources();
		// For example, on a 2.0 density screen this gives 80 pixels.
		width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics());
			
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
	}
}
