/*
 * Builds toolbar content from resource ids held in public static fields, which the button helpers
 * read, so they need assigning before those helpers run. Right-side items live in a LinearLayout
 * kept in rightFrame: setRightView inflates it on first use or refills it, and
 * setAdditionalRightView inserts a view before or after its current children. setLeftView and
 * setCenterView remove every child, including that frame, and null rightFrame, so the next right
 * view inflates a new frame. Touch handling can be switched to let events pass through the bar.
 */
package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.IconLayoutButton;

import java.util.ArrayList;

public class YinzToolbar extends Toolbar{

	/**
	 * When true, onTouchEvent reports touches as unhandled so they can reach views beneath the
	 * toolbar.
	 */
	private boolean allowClickThrough;
	public static int ATTRS;

	// Generic icon button
	public static int RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND,
            RESOURCE_ID_TITLEBAR_ICON_TINT, RESOURCE_LAYOUT_BUTTON_TEXT;

	// Icon button -- 2
	public static int RESOURCE_LAYOUT_BUTTON_ICON,
            RESOURCE_ID_BUTTON_ICON;

	// untinted icon button
	public static int RESOURCE_LAYOUT_UNTINTED_BUTTON_ICON,
            RESOURCE_ID_BUTTON_UNTINTED_ICON;

	// Text button
	public static int RESOURCE_LAYOUT_TEXT_BUTTON,
            RESOURCE_ID_VIEW_LEFT,
            RESOURCE_ID_VIEW_RIGHT,
            RESOURCE_ID_VIEW_CENTER;

	/**
	 * Null until setRightView first inflates it, and reset to null whenever setLeftView or
	 * setCenterView clears all children; removeRightView checks it to pick the parent to remove
	 * from.
	 */
	public LinearLayout rightFrame;


	public YinzToolbar(Context context) {
		super(context);
	}

	public YinzToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YinzToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Resolves the string resource and ends in the standard Toolbar title via
	 * setCenterTitle(String).
	 */
	public void setCenterTitle (int id) {
		setCenterTitle(getContext().getResources().getString(id));
	}

	public void setCenterTitle (String text) {
		setTitle(text);
	}

	public void setCenterTitle (String text, int color) {
		setCenterTitle(text);
		setTitleTextColor(color);
	}

	/**
	 * id is a layout resource whose root must be a Button; the button is added straight to the
	 * toolbar, not into rightFrame, and each call adds another one.
	 */
	public Button setRightTextButton (String text, int id, OnClickListener onClickListener) {

		Button right = (Button)inflate(getContext(), id, null);
		right.setText(text);
		right.setOnClickListener(onClickListener);

		addView(right);

		return right;
	}

	public Button setRightTextButton (String text, OnClickListener onClickListener) {

		Button right = (Button)inflate(getContext(), RESOURCE_LAYOUT_TEXT_BUTTON, null);
		right.setText(text);
		right.setOnClickListener(onClickListener);

		addView(right);

		return right;
	}

	/**
	 * layoutId is handed to setBackgroundResource, so it must name a drawable resource.
	 */
	public Button setRightTextButton (String text, OnClickListener onClickListener, int layoutId) {
		Button right = setRightTextButton(text, onClickListener);
		right.setBackgroundResource(layoutId);

		return right;
	}

	public Button setRightTextButton (String s, int id, OnClickListener onClickListener, int layoutId) {
		Button right = setRightTextButton(s, id, onClickListener);
		right.setBackgroundResource(layoutId);
		return right;
	}

	public IconButton setAdditionalRightUntintedIconButton (Context c, int iconId, OnClickListener onClickListener, int id) {
		return setAdditionalRightUntintedIconButton(c, iconId, onClickListener, id, true);
	}

	/**
	 * outside=true appends the button after existing right-side views, false places it before
	 * them; 10 px left padding separates neighbouring icons.
	 */
	public IconButton setAdditionalRightUntintedIconButton (Context c, int iconId, OnClickListener onClickListener, int id, boolean outside) {
		IconButton right = getUntintedIconLayoutButton(iconId, onClickListener);
		right.setPadding(10, 0, 0, 0);
		setAdditionalRightView(c, right, outside);
		return right;
	}

	public IconButton setAdditionalRightIconButton (Context c, int iconId, OnClickListener onClickListener, int id) {
		return setAdditionalRightIconButton(c, iconId, onClickListener, id, true);
	}

	/**
	 * A zero id gives a plain IconButton with the titlebar background; any other value gives an
	 * IconLayoutButton built from RESOURCE_LAYOUT_BUTTON_ICON. Both get the same padding and go
	 * through setAdditionalRightView.
	 */
	public IconButton setAdditionalRightIconButton (Context c, int iconId, OnClickListener onClickListener, int id, boolean outside) {

		if(id == 0){
			IconButton right = getIconButton(iconId, onClickListener);
			right.setPadding(10, 0, 0, 0);

			setAdditionalRightView(c, right, outside);
			return right;
		}
		else {
			IconLayoutButton right = getIconLayoutButton(iconId, onClickListener);
			right.setPadding(10, 0, 0, 0);

			setAdditionalRightView(c, right, outside);

			return right;
		}
	}

	/**
	 * Standalone icon button: titlebar background, the drawable given by id, and the tint from
	 * RESOURCE_ID_TITLEBAR_ICON_TINT.
	 */
	private IconButton getIconButton (int id, OnClickListener onClickListener) {

		IconButton iv = new IconButton(getContext());

		iv.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
		iv.setImageResource(id);
		iv.setColorFilter(RESOURCE_ID_TITLEBAR_ICON_TINT);

		iv.setOnClickListener(onClickListener);

		return iv;
	}

	private IconLayoutButton getIconLayoutButton (int id, OnClickListener onClickListener) {

		IconLayoutButton ilb = new IconLayoutButton(getContext());

		ilb.setLayout(RESOURCE_LAYOUT_BUTTON_ICON, RESOURCE_ID_BUTTON_ICON);
		ilb.setImageResource(id);
		ilb.setColorFilter(RESOURCE_ID_TITLEBAR_ICON_TINT);
		ilb.setOnClickListener(onClickListener);

		return ilb;
	}

	/**
	 * Same as getIconLayoutButton but with the untinted layout pair and no color filter applied.
	 */
	private IconLayoutButton getUntintedIconLayoutButton (int id, OnClickListener onClickListener) {

		IconLayoutButton ilb = new IconLayoutButton(getContext());

		ilb.setLayout(RESOURCE_LAYOUT_UNTINTED_BUTTON_ICON, RESOURCE_ID_BUTTON_UNTINTED_ICON);
		ilb.setImageResource(id);
		ilb.setOnClickListener(onClickListener);

		return ilb;
	}

	private ImageButton getImageButton(int id, OnClickListener onClickListener){

		ImageButton ib = new ImageButton(getContext());
		ib.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
		ib.setImageResource(id);

		ib.setOnClickListener(onClickListener);
		ib.setPadding(0, 0, 0, 0);

		return ib;
	}

	/**
	 * Clears every child, so right-side buttons and the right frame disappear too.
	 */
	public void setLeftView (View view) {

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		removeAllViews();
		rightFrame = null;

		addView(view, param);
	}
	
	/**
	 * Pulls all children out and re-adds them with the new view first or last. Example: children
	 * A, B; outside=false gives view, A, B; outside=true gives A, B, view.
	 */
	public void setAdditionalLeftView (View view, boolean outside) {
		
		ArrayList <View> views = new ArrayList <View> ();
		
		if(!outside)
			views.add(view);
		
		// always take the first child, since removing shifts the rest down
		while(getChildCount() > 0){
			View check = getChildAt(0);
			removeView(check);
			
			views.add(check);
		}
		
		if(outside)
			views.add(view);
		
		for(View v : views)
			addView(v);
	}

	/**
	 * Hides every direct child, which includes rightFrame when it exists.
	 */
	public void hideAllLeftViews () {
		for(int i=0; i<getChildCount(); i++){
			getChildAt(i).setVisibility(View.GONE);
		}
	}

	/**
	 * Hides children at index and after; an index at or past getChildCount() changes nothing.
	 */
	public void hideChildrenFromIndex (int index) {
		 for(int i=index; i<getChildCount(); i++){
		 	getChildAt(i).setVisibility(View.GONE);
		 }
	}

	public void showAllLeftViews () {
		for(int i=0; i<getChildCount(); i++){
			getChildAt(i).setVisibility(View.VISIBLE);
		}
	}

    /*
	 * Populates the right side area of the toolbar with layout. To add on to this right
	 * view frame, call setAdditionalRightView
	 */
	public void setRightView (View right)
	{
		// Only used on the first call, when the frame is created and added.
		FrameLayout.LayoutParams param =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		if(rightFrame == null){
			// RESOURCE_ID_VIEW_RIGHT is inflated as a layout, so its root must be a LinearLayout.
			rightFrame = (LinearLayout)inflate(getContext(), RESOURCE_ID_VIEW_RIGHT, null);
			rightFrame.addView(right);
			// addView converts param into Toolbar.LayoutParams, which makes the cast on the next
			// line valid; RIGHT gravity pins the frame to the end of the bar.
			addView(rightFrame, param);
			((Toolbar.LayoutParams)rightFrame.getLayoutParams()).gravity = Gravity.RIGHT;
		}
		else{
			// Later calls keep the frame in place and replace only its content.
			rightFrame.removeAllViews();
			rightFrame.addView(right);
		}
	}

    /*
     * Same as setRightView, but adds on to the existing right frame instead of replacing its content.
     */
	public void setAdditionalRightView(Context c, View right){
		setAdditionalRightView(c, right, true);
	}

	/**
	 * Without a frame the view becomes its sole content whatever outside says. Otherwise the
	 * children are reordered as in setAdditionalLeftView, and each one gets fresh wrap-content
	 * params centered vertically, replacing any params it had.
	 */
	public void setAdditionalRightView(Context c, View right, boolean outside){

		if(rightFrame == null)
			setRightView(right);
		else{
			ArrayList <View> views = new ArrayList <View> ();
			
			if(!outside)
				views.add(right);
			
			// always take the first child, since removing shifts the rest down
			while(rightFrame.getChildCount() > 0){
				View check = rightFrame.getChildAt(0);
				rightFrame.removeView(check);

				views.add(check);
			}
						
			if(outside)
				views.add(right);
			
			for(View v : views){
				rightFrame.addView(v);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				v.setLayoutParams(params);
			}
		}
	}

	/**
	 * Views added straight to the toolbar (setRightTextButton with a Button layout) are only found
	 * here when no right frame exists.
	 */
	public void removeRightView(View view){
		if (rightFrame != null)
			rightFrame.removeView(view);
		else
			removeView(view);
	}

	/**
	 * id is the layout to inflate, text the TextView id inside it that shows res; the click
	 * listener sits on the whole inflated view, which replaces the right frame's content.
	 */
	public View setRightTextButton(String res, int id, int text, OnClickListener onClickListener, int layoutId){

		View right = inflate(getContext(), id, null);
		TextView control = (TextView)right.findViewById(text);
		control.setText(res);
		right.setOnClickListener(onClickListener);
		setRightView(right);

		return right;
	}

	public IconButton setRightIconButton (int id, OnClickListener onClickListener) {
		IconButton iv = getIconButton(id, onClickListener);
		setRightView(iv);
		return iv;
	}

	/**
	 * layoutId only acts as a switch: zero falls back to a plain IconButton, any other value
	 * selects an IconLayoutButton.
	 */
	public IconButton setRightIconButton (int id, OnClickListener onClickListener, int layoutId) {

		if(layoutId == 0)
			return setRightIconButton(id, onClickListener);

		IconLayoutButton ilb = getIconLayoutButton(id, onClickListener);
		setRightView(ilb);

		return ilb;
	}

	/**
	 * id is the layout, image the ImageView id inside it that receives drawable res; the result
	 * replaces the right frame's content.
	 */
	public View setRightIconButton (int res, int id, int image, OnClickListener onClickListener, int layoutId) {

		View right = inflate(getContext(), id, null);
		ImageView control = (ImageView)right.findViewById(image);
		control.setImageResource(res);
		right.setOnClickListener(onClickListener);

		setRightView(right);

		return right;
	}

	/**
	 * Both left-icon helpers go through setLeftView, so they wipe all other toolbar children as
	 * well.
	 */
	public IconButton setLeftIconButton(int id, OnClickListener onClickListener, int layoutId){

		if(layoutId == 0)
			return setLeftIconButton(id, onClickListener);

		IconLayoutButton ilb = getIconLayoutButton(id, onClickListener);
		setLeftView(ilb);

		return ilb;
	}

	public IconButton setLeftIconButton(int id, OnClickListener onClickListener){

		IconButton ib = getIconButton(id, onClickListener);
		setLeftView(ib);

		return ib;
	}

	public void setCenterView (View center) {

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		removeAllViews();
		rightFrame = null;

		addView(center, param);
	}

	/**
	 * Like setCenterView(View) but with caller-supplied layout params, which addView converts to
	 * Toolbar params if needed.
	 */
	public void setCenterView (View center, ViewGroup.LayoutParams param) {

		removeAllViews();
		rightFrame = null;

		addView(center, param);
	}

	//Set allowClickThrough to true if you want to click through the toolbar
	@Override
	public boolean onTouchEvent(MotionEvent ev){

		// Toolbar normally consumes touches; returning false marks the event unhandled so the
		// parent can deliver it to views underneath.
		if(allowClickThrough){
			return false;
		}
		else{
			return super.onTouchEvent(ev);
		}
	}

	public boolean isAllowClickThrough() {
		return allowClickThrough;
	}

	public void setAllowClickThrough(boolean allowClickThrough) {
		this.allowClickThrough = allowClickThrough;
	}
}
