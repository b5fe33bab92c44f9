package com.belravel.common.android.ui.menu;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.DFPCustomParametersProvider;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.model.DynamicTitleBarData;
import com.belravel.common.android.radio.PulseRadioButtonListener;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.DynamicTitlebarInflater;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import java.util.ArrayList;

public abstract class YinzMenuActivity extends YinzActivity implements NavigationMenu.NavigationMenuListener, View.OnClickListener, YinzNodeListener, YinzBottomTabBar.BottomTabListener, ModeManager.OnModeSwitchListener, DFPCustomParametersProvider {

    public static int RESOURCE_ID_ARROW_DOWN = 0;

    /* use the pulse animation for the titlebar radio button */
    public static boolean RADIO_ANIM_PULSE = false;

    /* show titlebar avatar icon (with link to settings page) */
    public static int RESOURCE_ID_TITLEBAR_AVATAR_ICON;
    public boolean showAvatarIconInTitleBar = false;

    private ImageView titlebarImageView;
    private ImageView arrow;

    protected ImageView radioLogoView;

    private boolean lowLevelFeature;

    /* * * * * * * * * * * * * * TITLEBAR * * * * * * * * * * * * * * * */

    /* titlebar resource ID */
    public static int RESOURCE_ID_TITLEBAR_BACKROUND_ROOT;

    /* titlebar resource ID */
    public static int RESOURCE_ID_TITLEBAR_DEFAULT_LOGO;

    /* titlebar color (in lieu of titlebar assets, use plain color) */
    public int titlebarColor;

    /* enables separate titlebar themes per section */
    public static boolean MULTIPLE_THEMES;

    /* optional image and URL to include in (right side) of titlebar */
    public static int RESOURCE_ID_TITLEBAR_SPONSOR_ICON;
    public static int RESOURCE_ID_TITLEBAR_SPONSOR_URL;

    /* include radio button on titlebar */
    public static boolean has_titlebar_radio;

    private ImageView radioTitlebarPlay;
    private ImageView radioTitlebarStop;
    private ImageView radioTitlebarBuffer;
    private TextView radioTitlebarLabel;
    protected View radioTitlebarButton;
    protected Resources resources;
    private RadioButtonListener radioTitlebarListener;

    /* uses only one stream for titlebar radio */
    private static Stream currentRadioStream;

    /* resources for radio button objects on titlebar */
    public static int RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON;
    public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY;
    public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP;
    public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER;
    public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL;
    public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LOGO;
    public static int RESOURCE_STRING_RADIO_BRANDING_LOGO_URL = 0;

    /* * * * * * * * * * * * * * TITLEBAR * * * * * * * * * * * * * * * */

    private ArrayList<RadioButtonListener> radioButtonListeners = new ArrayList<RadioButtonListener>();

    public YinzToolbar titlebar;
    private String mTitle = "";

    protected void populateTitlebar()
    {
        if (MULTIPLE_THEMES) {
            // Only in multi-theme mode: the background drawable name is the root string from
            // RESOURCE_ID_TITLEBAR_BACKROUND_ROOT with BaseConfig.getCurrentResourceId() appended,
            // looked up by name through ResourceCache, so each section needs a drawable named that
            // way.
            DLog.v("Retrieving titlebar resource: "+"CURRENT_URL_ID"+BaseConfig.CURRENT_URL_ID+" getCurrentResourceId(): "+BaseConfig.getCurrentResourceId());
            String temp = resources.getString(RESOURCE_ID_TITLEBAR_BACKROUND_ROOT) + BaseConfig.getCurrentResourceId();
            DLog.v("Setting titlebar resource: " + temp);
            int resid = ResourceCache.retrieveDrawableResourceId(this, temp);
            titlebar.setBackgroundResource(resid);
        }

        if (has_titlebar_radio) {
            DLog.v("Found has titlebar radio");
            if (childScreenTitlebarRadioEnabled()) {
            	DLog.v("Found child titlebar radio enabled");
                // The radio button is built only when the class-wide has_titlebar_radio flag and
                // this screen's childScreenTitlebarRadioEnabled() both hold; otherwise
                // radioTitlebarButton keeps whatever it held before.
                radioTitlebarButton = inflate.inflate(RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON, null);
                radioTitlebarBuffer = (ImageView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER);
                radioTitlebarPlay = (ImageView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY);
                radioTitlebarStop = (ImageView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP);
                radioTitlebarLabel = (TextView)radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL);
                radioTitlebarButton.setOnClickListener(this);

                // The button starts hidden; updateRadioButtonStates() at the end of this block is
                // what can make it visible, so it must stay after the listener is wired.
                radioTitlebarButton.setVisibility(View.GONE);
                titlebar.setAdditionalRightView(this, radioTitlebarButton,true);

                // One listener is kept per activity: the first call creates it and adds it to
                // radioButtonListeners, and later calls only rebind it to the freshly inflated
                // views, so repeated titlebar builds never add duplicates to the list.
                if (this.radioTitlebarListener == null) {
                    if (RADIO_ANIM_PULSE) {
                        radioTitlebarListener = new PulseRadioButtonListener(this, radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, currentRadioStream);
                    } else {
                        radioTitlebarListener = new RadioButtonListener(this, radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, currentRadioStream);
                    }
                    radioButtonListeners.add(radioTitlebarListener);
                }
                else {
                    radioTitlebarListener.setButtonData(this, radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, currentRadioStream);
                }

                // A zero resource ID means "not configured"; the logo is loaded only when both the
                // URL string and the logo view ID are set.
                if (RESOURCE_STRING_RADIO_BRANDING_LOGO_URL != 0 && RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LOGO != 0) {
                    radioLogoView = radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LOGO);
                    String url = getResources().getString(RESOURCE_STRING_RADIO_BRANDING_LOGO_URL);
                    Picasso.get()
                            .load(url)
                            .into(radioLogoView);
                    radioLogoView.setVisibility(View.VISIBLE);
                }

                updateRadioButtonStates();
            }
        }

        // getSupportActionBar() is dereferenced here before the null check on the next statement,
        // so a support action bar must already be set when this runs.
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // A titlebarColor of 0 means no plain color was chosen, and the action bar keeps its
        // existing background.
        if (getSupportActionBar() != null && titlebarColor != 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(titlebarColor));
        }

        // The sponsor icon needs both a nonzero icon resource and showTitlebarSponsorIcon(); on
        // click, an empty sponsor URL string opens nothing.
        if (RESOURCE_ID_TITLEBAR_SPONSOR_ICON != 0 && showTitlebarSponsorIcon()) {
            titlebar.setAdditionalRightUntintedIconButton(this, RESOURCE_ID_TITLEBAR_SPONSOR_ICON, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String sponsor_url = getResources().getString(RESOURCE_ID_TITLEBAR_SPONSOR_URL);
                    if ( !sponsor_url.isEmpty()) {
                        // DO_NOT_LAUNCH lets the resolver return an Intent that this activity then
                        // starts itself.
                        Intent i = BaseApplication.urlResolver.intentForUrl(sponsor_url, YinzMenuActivity.this, URLResolver.LaunchType.DO_NOT_LAUNCH);
                        startActivity(i);
                    }
                }
            }, 1);
        }

        // The mode logo and the down arrow share one set of layout params, so both are centered
        // horizontally in the toolbar; with an empty logo URL the image view is still added but
        // left empty.
        if (hasModeSwitcher()) {
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                    Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT
            );
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            titlebarImageView = new ImageView(this);
            if(!TextUtils.isEmpty(ModeManager.getCurrentMode().getTitlebarLogoUrl())){
                Picasso.get()
                        .load(ModeManager.getCurrentMode().getTitlebarLogoUrl())
                        .into(titlebarImageView);
            }
            titlebar.addView(titlebarImageView, layoutParams);

            arrow = new ImageView(this);
            Drawable arrowImg = ContextCompat.getDrawable(this,RESOURCE_ID_ARROW_DOWN);
            arrow.setImageDrawable(arrowImg);
            titlebar.addView(arrow, layoutParams);
        }

        // The avatar button is tinted white and fixed at 30x30 dp with 10 dp margins on each side,
        // leading to the settings feature when tapped.
        if (showAvatarIconInTitleBar) {
            IconButton iconButton = titlebar.setAdditionalRightIconButton(this, RESOURCE_ID_TITLEBAR_AVATAR_ICON, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = BaseApplication.urlResolver.intentForUrl("yc://feature/SETTINGS", YinzMenuActivity.this, URLResolver.LaunchType.DO_NOT_LAUNCH);
                    startActivity(i);
                }
            }, 1);
            iconButton.setColorFilter(Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiUtils.dpToPixels(30), UiUtils.dpToPixels(30));
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.rightMargin = UiUtils.dpToPixels(10);
            lp.leftMargin = UiUtils.dpToPixels(10);
            iconButton.setLayoutParams(lp);
        }
    }

    /**
     * Builds the radio button for a dynamic titlebar and returns it so the caller can place it.
     * This returns null when the titlebar radio is off. When radio is on but this screen disables
     * it, it returns whatever radioTitlebarButton already held, which may be null or an earlier
     * button.
     */
    public View setUpRadioButtonInDynamicTitleBar() {
        if (has_titlebar_radio) {
            DLog.v("Found has titlebar radio");
            if (childScreenTitlebarRadioEnabled()) {
                Log.d("DynamicTitlebar", "Found child titlebar radio enabled");
                radioTitlebarButton = inflate.inflate(RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON, null);
                radioTitlebarBuffer = (ImageView) radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER);
                radioTitlebarPlay = (ImageView) radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY);
                radioTitlebarStop = (ImageView) radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP);
                radioTitlebarLabel = (TextView) radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL);

                radioTitlebarButton.setOnClickListener(this);
                // The button is not attached here, unlike in populateTitlebar(); the caller adds
                // the returned view.
                radioTitlebarButton.setVisibility(View.GONE);

                if (this.radioTitlebarListener == null) {
                    if (RADIO_ANIM_PULSE) {
                        radioTitlebarListener = new PulseRadioButtonListener(this, radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, currentRadioStream);
                    } else {
                        radioTitlebarListener = new RadioButtonListener(this, radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, currentRadioStream);
                    }
                    radioButtonListeners.add(radioTitlebarListener);
                } else {
                    radioTitlebarListener.setButtonData(this, radioTitlebarButton, radioTitlebarPlay, radioTitlebarStop, radioTitlebarBuffer, currentRadioStream);
                }

                if (RESOURCE_STRING_RADIO_BRANDING_LOGO_URL != 0 && RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LOGO != 0) {
                    radioLogoView = radioTitlebarButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LOGO);
                    String url = getResources().getString(RESOURCE_STRING_RADIO_BRANDING_LOGO_URL);
                    // A cached thumbnail is shown at once; otherwise it is fetched on mainHandler,
                    // and the logo stays hidden if the fetch returns a null bitmap.
                    if (ThumbnailCache.containsImageForUrl(url)) {
                        radioLogoView.setImageBitmap(ThumbnailCache.cachedImageForUrl(url));
                        radioLogoView.setVisibility(View.VISIBLE);
                    }
                    else {
                        ThumbnailCache.retreiveImage(mainHandler, url, new ImageCache.ImageCacheListener() {
                            @Override
                            public void onImageRetreived(String huri, Bitmap bitmap, Object object) {
                                if (bitmap != null) {
                                    radioLogoView.setImageBitmap(bitmap);
                                    radioLogoView.setVisibility(View.VISIBLE);
                                }
                            }
                        }, null);
                    }
                }

                updateRadioButtonStates();
            }
            return radioTitlebarButton;
        }

        return null;
    }

    public void showTitlebar()
    {
        titlebar.setVisibility(View.VISIBLE);
    }

    public void hideTitlebar()
    {
        // Unlike showTitlebar(), this tolerates a titlebar that has not been created yet.
        if( titlebar != null )
            titlebar.setVisibility(View.GONE);
    }

    /* Applies background and text colors to the titlebar and, when titlebar data is given,
    * rebuilds the titlebar content from it. */
    public void applyTitlebarStyling( int backgroundColor, int textColor, DynamicTitleBarData titleBarData ){
        titlebar.setBackgroundColor(backgroundColor);
        titlebar.setTitleTextColor(textColor);
        if(titleBarData != null){
            // All existing toolbar children are removed first, including any mode switcher,
            // sponsor or avatar views added by populateTitlebar(), and they are replaced by the
            // inflated dynamic titlebar. setUpRadioButtonInDynamicTitleBar() runs after this
            // removal, so the new radio button is not cleared along with them.
            titlebar.removeAllViews();
            DynamicTitlebarInflater titlebarInflater = new DynamicTitlebarInflater(this, titleBarData);
            View topTitleBar = titlebarInflater.constructTitlebar(titlebar, mTitle , textColor, backgroundColor, RESOURCE_ID_TITLEBAR_DEFAULT_LOGO, setUpRadioButtonInDynamicTitleBar());
            // constructTitlebar() may return null, in which case the toolbar is left empty apart
            // from the colors set above.
            if(topTitleBar != null){
                titlebar.addView(topTitleBar);
            }
        }
    }

    /**
     * Reports the lowLevelFeature flag. No shown code sets it, so it stays false unless something
     * else assigns it.
     */
    protected boolean lowLevelFeature() {
        return lowLevelFeature;
    }

}
