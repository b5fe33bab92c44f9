/*
 * Builds a title bar whose only child is the layout inflated from RESOURCE_LAYOUT, which holds
 * left, center and right FrameLayouts found by the static ids. Most setters create or inflate a
 * view, attach a click listener, and hand the view to setLeftView, setRightView or setCenterView.
 * Those methods empty the frame and add the view at wrap-content size, so each call replaces what
 * the frame showed. setAdditionalRightView instead moves the right frame's current children into a
 * horizontal row together with the new view. The static resource ids and layouts must be assigned
 * before any instance is constructed, since init and the button factories read them.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * Titlebar with left, center and right frames, each holding an arbitrary view
 * such as images, labels or custom buttons.
 */
public class Titlebar extends FrameLayout{

	public static int BUTTON_ICON_TINT;
	public enum Position { LEFT, CENTER, RIGHT }
	
	
	/**
	 * Index into ATTRS passed to TypedArray.getResourceId; it is read only when ATTRS is non-null.
	 */
	public static int ATTR_BACKGROUND;
	
	public static int[] ATTRS;
	
	/* define some standard resource IDs that we depend on */
	public static int RESOURCE_LAYOUT;
	public static int RESOURCE_LAYOUT_TITLE_VIEW;
	public static int RESOURCE_LAYOUT_BUTTON_ICON;
	public static int RESOURCE_ID_BUTTON_ICON;
	public static int RESOURCE_LAYOUT_BUTTON_TEXT;
	public static int RESOURCE_LAYOUT_BUTTON_TEXT_TOGGLE;
	public static int RESOURCE_LAYOUT_TEXT_BUTTON;
	public static int RESOURCE_ID_VIEW_RIGHT;
	public static int RESOURCE_ID_VIEW_LEFT;
	public static int RESOURCE_ID_VIEW_CENTER;
	public static int RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND;
	
	public static int LABEL_WIDTH_ONE_BUTTON;
	public static int LABEL_WIDTH_TWO_BUTTONS;
	public static int LABEL_WIDTH_WIDE_BUTTON;

	
	/**
	 * Set once in init from the inflated layout; every left, right and center setter writes into
	 * these frames.
	 */
	private FrameLayout leftFrame;
	private FrameLayout rightFrame;
	private FrameLayout centerFrame;
	
	public Titlebar(Context context)
	{
		this(context, null);
	}
	
	public Titlebar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public Titlebar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	
	private void init(AttributeSet attrs, int defStyle)
	{
		//load default secondary header view
		View titlebarView = inflate(getContext(), RESOURCE_LAYOUT, null);
		// Clearing first keeps the inflated layout at child index 0, which setBackgroundResource
		// relies on.
		super.removeAllViews();
		super.addView(titlebarView);
		
		// Load attributes
        if (ATTRS != null && attrs != null)
        {
			final TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
			
			int background = a.getResourceId(ATTR_BACKGROUND, 0);
            if (background != 0)
            	titlebarView.setBackgroundResource(background);
        }
        rightFrame = (FrameLayout)titlebarView.findViewById(RESOURCE_ID_VIEW_RIGHT);
        leftFrame = (FrameLayout)titlebarView.findViewById(RESOURCE_ID_VIEW_LEFT);
        centerFrame = (FrameLayout)titlebarView.findViewById(RESOURCE_ID_VIEW_CENTER);
	}
	
	 /** Set the secondary header background */
    @Override
    public void setBackgroundResource (int resource)
    {
    	// Applies the background to the inflated layout instead of this FrameLayout; before that
    	// child exists, the call has no effect.
    	View dynamicHeaderIMG = getChildAt (0);
        if (dynamicHeaderIMG == null)
        	return;
        dynamicHeaderIMG.setBackgroundResource (resource);
    }
    
    public View setRightImageButton(int imageResourceId, View.OnClickListener clickListener){
    	ImageButton imageButton = getImageButton(imageResourceId, clickListener);
    	this.setRightView(imageButton);
    	return imageButton;
    }
    
    public View setLeftImageButton(int imageResourceId, View.OnClickListener clickListener){
    	ImageButton imageButton = getImageButton(imageResourceId, clickListener);
    	this.setLeftView(imageButton);
    	return imageButton;
    }
	
	//add an arbitrary number of buttons
	public IconButton[] setIconButtonSet(Context c, int[] iconResIds, View.OnClickListener clickListeners[], Position position){
		
		// A length mismatch throws before any view is built, so no frame is changed; otherwise
		// buttons are returned in the order of iconResIds.
		if(iconResIds.length != clickListeners.length){
			throw new IllegalArgumentException("Illegal Argument Exception thrown in Titlebar.setRightIconButtonSet(): array lengths do not match");
		}
		
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		IconButton buttons[] = new IconButton[iconResIds.length];
		
		for(int b = 0; b < iconResIds.length; ++b){
			// getIconButton builds each button without a parent, so the following addView can
			// put it into the row. The last step replaces the right frame's content only
			// when the position is RIGHT.
			IconButton sidebarButton = getIconButton(iconResIds[b], clickListeners[b]);
			ll.addView(sidebarButton);
			buttons[b] = sidebarButton;
		}
		
		// The whole row replaces the chosen frame's content, so views set earlier in that frame
		// are removed.
		switch(position){
			case RIGHT:
				this.setRightView(ll);
				break;
			case LEFT:
				this.setLeftView(ll);
				break;
			case CENTER:
				this.setCenterView(ll);
				break;
		}
		
		return buttons;
		
	}
    
	/* add an icon button to the right side */
    public IconButton setRightIconButton(int buttonResource, View.OnClickListener onClickListener){
    	IconButton iconButton = getIconButton(buttonResource, onClickListener);
    	this.setRightView(iconButton);
    	return iconButton;
    }
    
    /**
     * res_version 0 gives a plain IconButton with the titlebar background; any other value gives
     * an IconLayoutButton built from RESOURCE_LAYOUT_BUTTON_ICON, returned through its IconButton
     * type.
     */
    public IconButton setRightIconButton(int imageResourceId, View.OnClickListener onClickListener, int res_version) {
		if(res_version == 0){
			return setRightIconButton(imageResourceId, onClickListener);	
		}
		IconLayoutButton iconLayoutButton = this.getIconLayoutButton(imageResourceId, onClickListener);
		this.setRightView(iconLayoutButton);
		return iconLayoutButton;
		
	}
    
/**
 * The listener goes on the inflated root, not on the image. image_view_id must name an ImageView
 * inside layout_id, or the cast throws or the null lookup result fails at setImageResource.
 */
public View setRightIconButton(int drawable_id, int layout_id, int image_view_id, View.OnClickListener onClickListener, int res_version) {
    	
		View v = inflate(getContext(), layout_id, null);
		ImageView view = (ImageView)v.findViewById(image_view_id);
		view.setImageResource(drawable_id);
		v.setOnClickListener(onClickListener);
		this.setRightView(v);
		return v;
		
	}

    /* add an icon button to the left side */
    public IconButton setLeftIconButton(int imageResourceId, View.OnClickListener onClickListener, int res_version) {
		// Same choice as the right-side version: 0 delegates to the two-argument overload, and
		// other values build an IconLayoutButton.
		if(res_version == 0){
			return setLeftIconButton(imageResourceId, onClickListener);	
		}
		IconLayoutButton iconLayoutButton = this.getIconLayoutButton(imageResourceId, onClickListener);
		this.setLeftView(iconLayoutButton);
		return iconLayoutButton;
		
	}
    
    public IconButton setLeftIconButton(int buttonResource, View.OnClickListener onClickListener){
    	IconButton iconButton = getIconButton(buttonResource, onClickListener);
    	this.setLeftView(iconButton);
    	return iconButton;
    }

    public IconButton setAdditionalRightIconButton(Context c, int imageResourceId, View.OnClickListener onClickListener, int res_version){
    	return setAdditionalRightIconButton(c, imageResourceId, onClickListener, res_version, true);
    }
    
    /**
     * Both branches add 10 raw pixels of left padding, not scaled by density, before passing the
     * button to setAdditionalRightView. The shorter overload passes set_outside as true, which
     * places the button after the existing right views.
     */
    public IconButton setAdditionalRightIconButton(Context c, int imageResourceId, View.OnClickListener onClickListener, int res_version, boolean set_outside){
    	if(res_version == 0){
        	IconButton iconButton = getIconButton(imageResourceId, onClickListener);
        	iconButton.setPadding(10, 0, 0, 0);  
        	this.setAdditionalRightView(c, iconButton, set_outside);
			return iconButton;
		}
		IconLayoutButton iconLayoutButton = this.getIconLayoutButton(imageResourceId, onClickListener);
		iconLayoutButton.setPadding(10, 0, 0, 0);  
		this.setAdditionalRightView(c, iconLayoutButton, set_outside);
		return iconLayoutButton;
    }
	
	/**
	 * Each call makes a new button without a parent, so the result can be added to exactly one
	 * frame or row.
	 */
	private IconButton getIconButton(int buttonResource, View.OnClickListener onClickListener) {
		IconButton b = new IconButton(getContext());
		b.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
		b.setImageResource(buttonResource);
		b.setOnClickListener(onClickListener);
		return b;
	}
	
	private IconLayoutButton getIconLayoutButton(int layoutResource, View.OnClickListener onClickListener) {
		IconLayoutButton b = new IconLayoutButton(getContext());
		// The button's layout comes from the static icon layout and image id, and the passed id is
		// set as the image resource.
		b.setLayout(RESOURCE_LAYOUT_BUTTON_ICON, RESOURCE_ID_BUTTON_ICON);
		b.setImageResource(layoutResource);
		b.setOnClickListener(onClickListener);
		return b;
	}
	
	private ImageButton getImageButton(int imageResource, View.OnClickListener onClickListener){
		ImageButton imageButton = new ImageButton(getContext());
		imageButton.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
		imageButton.setImageResource(imageResource);
		imageButton.setOnClickListener(onClickListener);
		// Unlike getIconButton, this clears the padding after the background is set.
		imageButton.setPadding(0, 0, 0, 0);
		return imageButton;
	}
	
	public void setLeftView(View v){
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Removing first leaves v as the frame's only child; v itself must have no parent yet, or
		// addView throws IllegalStateException.
		this.leftFrame.removeAllViews();
		this.leftFrame.addView(v, p);
	}
	
	/* hide every view in the left frame */
	public void hideAllLeftViews(){
		View subview;
		// Children stay in the frame with visibility GONE; setLeftView removes them when it is
		// next called.
		for(int i = 0; i < this.leftFrame.getChildCount(); ++i){
			subview = this.leftFrame.getChildAt(i);
			subview.setVisibility(View.GONE);
		}
	}
	
	
	/*
     * Set an arbitrary view to be at the right of the titlebar
     * will replace any other existing view
     */
	public void setRightView(View v){
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.rightFrame.removeAllViews();
		this.rightFrame.addView(v, p);
	}
	
	/*
     * Add a view to the existing secondary header view
     * sets it to be outside of the existing view
     */
	public void setAdditionalRightView(Context c, View v){
		setAdditionalRightView(c, v, true);
	}
	
	public void setAdditionalRightView(Context c, View v, boolean set_outside){
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll_params.gravity = Gravity.CENTER_VERTICAL;
		ll.setLayoutParams(ll_params);
		
		// With set_outside false the new view leads the row; with true it follows the moved
		// children. Example: if the right frame holds A, adding B with true yields a row [A, B],
		// and with false it yields [B, A].
		if(!set_outside){
			ll.addView(v);
		}
		
		for(int i = 0; i < this.rightFrame.getChildCount(); ++i){
			View childView = rightFrame.getChildAt(i);
			// Each child is detached before being added to the row, because a view can have only
			// one parent.
			rightFrame.removeView(childView);
			ll.addView(childView);
		}
		
		if(set_outside){
			ll.addView(v);
		}
		
		// The row is added with its own LinearLayout params rather than the wrap-content
		// FrameLayout params the other setters build.
		this.rightFrame.addView(ll);
	}
	
	/*
	 * Remove the specified view
	 */
	public void removeRightView(View v){
		// Only a direct child of the right frame is removed; a view moved into the row built by
		// setAdditionalRightView sits one level down and stays.
		rightFrame.removeView(v);
	}
	
	/*
     * Set an arbitrary view to be at the center of the titlebar
     * e.g. a text label
     */
	public void setCenterView(View v){
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.centerFrame.removeAllViews();
		this.centerFrame.addView(v, p);
	}
	
	/*
     * Set an arbitrary view to be at the center of the titlebar
     * e.g. a text label
     */
	public void setCenterView(View v, ViewGroup.LayoutParams p){
		// The caller's params are used as given, unlike the one-argument overload, which builds
		// wrap-content params.
		this.centerFrame.removeAllViews();
		this.centerFrame.addView(v, p);
	}
	
	/*
     * gets the center view;
     */
	public View getCenterView() {
		// Returns the first child, which setCenterView leaves as the only one, or null when the
		// frame is empty.
		if (centerFrame.getChildCount() == 0) {
			return null;
		}
		return centerFrame.getChildAt(0);
	}
    
	/*
     * Set an image to be at the center of the titlebar
     */
    public void setCenterImage(int resID){
    	ImageView v = new ImageView(getContext());
    	v.setImageResource(resID);
    	this.setCenterView(v);
    }
    
    /*
     * Set a label to be at the center of the titlebar,
     * using the given string resource ID;
     */
    public void setCenterTitle(int stringResourceID){
    	Resources resources = getContext().getResources();
    	String title = resources.getString(stringResourceID);
    	this.setCenterTitle(title);
    }
    
   /*
    * Set a text label to be at the center of the titlebar
    */
    public void setCenterTitle(String title){
    	// RESOURCE_LAYOUT_TITLE_VIEW must have a TextView as its root, since the inflated view is
    	// cast directly.
    	TextView centerTitle = (TextView) LayoutInflater.from(getContext()).inflate(RESOURCE_LAYOUT_TITLE_VIEW, null);
    	centerTitle.setText(title);
    	this.setCenterView(centerTitle);
    }
    
    public void setCenterTitleAndWidth(String title, int maxWidth) {
    	TextView centerTitle = (TextView) LayoutInflater.from(getContext()).inflate(RESOURCE_LAYOUT_TITLE_VIEW, null);
    	ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	centerTitle.setLayoutParams(layoutParams);
    	// maxWidth is in pixels; the same wrap-content params are set on the view and also passed
    	// to setCenterView.
    	centerTitle.setMaxWidth(maxWidth);
    	centerTitle.setText(title);
    	this.setCenterView(centerTitle, layoutParams);
    	
    }
    
   /*
    * Set a text label to be at the center of the titlebar
    */
    public void setCenterTitle(String title, int color){
    	TextView centerTitle = (TextView) LayoutInflater.from(getContext()).inflate(RESOURCE_LAYOUT_TITLE_VIEW, null);
    	centerTitle.setText(title);
    	
    	centerTitle.setTextColor(color);
    	this.setCenterView(centerTitle);
    }
    
    public Button setRightTextButton(String title, int resourceId, View.OnClickListener onClickListener) {
    	// resourceId must be a layout whose root is a Button, or the cast throws.
    	Button right = (Button) inflate(getContext(), resourceId, null);
    	right.setText(title);
    	right.setOnClickListener(onClickListener);
    	setRightView(right);
    	return right;
    }
    
   /**
    * Adds a text button to the right side, inflated from the given layout.
    */
    public View setRightTextButton(String buttonText, int layout_id, int text_view_id, View.OnClickListener onClickListener, int res_version) {
    	
    	View v = inflate(getContext(), layout_id, null);
    	TextView view = (TextView)v.findViewById(text_view_id);
		view.setText(buttonText);
		// As in the image variant, the listener is set on the inflated root rather than on the
		// text view.
		v.setOnClickListener(onClickListener);
		this.setRightView(v);
		return v;
		
	}
    
    
   /**
    * Adds a text button to the right side.
    */
    public Button setRightTextButton(String buttonText, View.OnClickListener onClickListener){
    	Button unfavoriteButton = (Button) inflate(getContext(), RESOURCE_LAYOUT_TEXT_BUTTON, null);
    	unfavoriteButton.setText(buttonText);
    	unfavoriteButton.setOnClickListener(onClickListener);
    	this.setRightView(unfavoriteButton);
    	return unfavoriteButton;
    }
    
   /**
    * Adds a text button to the right side with the given background.
    */
    public Button setRightTextButton(String buttonText, View.OnClickListener onClickListener, int backgroundId){
    	Button button = setRightTextButton(buttonText, onClickListener);
    	// The background is set after inflation, so it replaces the one from the layout.
    	button.setBackgroundResource(backgroundId);
    	return button;
    }
    
    public Button setRightTextButton(String buttonText, View.OnClickListener onClickListener, int buttonLayout, int backgroundId){
    	// The argument order differs from the called overload, where the layout id comes second.
    	Button button = setRightTextButton(buttonText, buttonLayout, onClickListener);
    	button.setBackgroundResource(backgroundId);
    	return button;
    }
}
