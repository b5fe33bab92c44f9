package com.belravel.residemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ResideMenuItem extends LinearLayout {

    /**
     * menu item  icon
     */
    private ImageView iv_icon;
    /**
     * menu item  title
     */
    private TextView tv_title;

    private String title;
    private int tintColor=-1;
    LinearLayout navPanelDivider;
    /**
     * header top imageback
     */
    private ImageView topLogo;

    public ResideMenuItem(Context context) {
        super(context);
        initViews(context);
    }

    public ResideMenuItem(Context context, int icon, int title) {
        super(context);
        initViews(context);
        iv_icon.setImageResource(icon);
        this.title = context.getString(title);
        tv_title.setText(title);
    }

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        initViews(context);
        iv_icon.setImageResource(icon);
        this.title = title;
        tv_title.setText(title);
    }

    /**
     * Header item that shows the image at the given url as the top logo.
     */
    public ResideMenuItem(Context context, String url ) {
        super(context);
        initViews(context);

        if (url != null && !url.isEmpty()) {
            topLogo.setOnClickListener(null);
            topLogo.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(url)
                    .into(topLogo);
        }
        this.title="";

    }

    /**
     *  Nav Menu
     *
     * */
    public ResideMenuItem(Context context, String url, String title) {
        super(context);
        initViews(context);
        if (!url.isEmpty()) {
            Picasso.get()
                    .load(url)
                    .into(iv_icon);
        }
        this.title = title;
        tv_title.setText(title);
    }
    /**
     *  Nav Menu
     *
     * */
    public ResideMenuItem(Context context, String type,String topImage, String iconUrl, String title, int tintColor) {
        super(context);
        this.tintColor = tintColor;
        initViews(context);
        this.title = title;

        if (!type.equalsIgnoreCase("divider")){
            if (!topImage.isEmpty() && iconUrl.isEmpty()){
                topLogo.setOnClickListener(null);
                topLogo.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(topImage)
                        .into(topLogo);
            }
            if (!iconUrl.isEmpty()) {
                Picasso.get()
                        .load(iconUrl)
                        .into(iv_icon);
            }
            tv_title.setText(title);
        }else{
            navPanelDivider.setVisibility(VISIBLE);
        }

    }

    private void initViews(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.residemenu_item, this);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        topLogo = (ImageView) findViewById(R.id.nav_menu_logo);
        navPanelDivider = findViewById(R.id.nav_divider);

        if (tintColor!=-1) {
            tv_title.setTextColor(tintColor);
            iv_icon.setColorFilter(tintColor);
        }
    }
    public String getTitle() {
        return title;
    }
    public void setIcon(int icon) {
        iv_icon.setImageResource(icon);
    }

    public void setTitle(int title) {
        tv_title.setText(title);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }


}
