/*
 * Shows a web page in an embedded WebView and routes certain link schemes outside it. newInstance
 * stores the URL. onCreateView configures the view with a wide viewport fitted to the screen,
 * pinch zoom without on-screen buttons, JavaScript and DOM storage, then loads the URL.
 * HomeWebViewClient intercepts navigation: schemes containing "yc" go to YCUrlResolver, "tel"
 * opens the dialer, and "mailto" or "smsto" open a send-to intent. All other URLs load normally in
 * the WebView.
 */
package com.belravel.nba.mobile.home.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

public class HomeWebsiteFragment extends YinzSupportFragment {

    private final static String URL = "website_fragment_url";

    public static HomeWebsiteFragment newInstance(String url){
        HomeWebsiteFragment hwf = new HomeWebsiteFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        hwf.setArguments(args);
        return hwf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_website, container, false);

        WebView webView = v.findViewById(R.id.web_view);
        webView.getSettings().setLoadWithOverviewMode( true );
        webView.getSettings().setUseWideViewPort( true );
        webView.getSettings().setBuiltInZoomControls( true );
        webView.getSettings().setDisplayZoomControls( false );
        webView.getSettings().setJavaScriptEnabled( true );
        webView.setVerticalScrollBarEnabled( true );
        webView.setHorizontalScrollBarEnabled( true );

        webView.getSettings().setDomStorageEnabled( true );

        webView.setWebViewClient( new HomeWebViewClient());

        // Without arguments the view is returned with nothing loaded.
        if(getArguments() != null) {
            webView.loadUrl( getArguments().getString( URL ) );
        }

        return v;
    }

    private class HomeWebViewClient extends WebViewClient {
        // A link no installed app handles opens nothing.
        private void startIfHandled(Intent intent) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app handles this intent; nothing to open.
            }
        }

        /**
         * This String overload serves older WebView versions. From API 24 the WebResourceRequest
         * overload below is called instead, and it applies the same rules.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // The checks use contains and run in order, so any scheme that includes "yc" reaches
            // the resolver before the "tel" test. Returning true keeps the WebView from loading
            // the URL itself.
            if(uri.getScheme() != null && uri.getScheme().contains("yc")) {
                YCUrlResolver.get().resolveUrl(uri.toString(), HomeWebsiteFragment.this.getContext());
                return true;
            } else if(uri.getScheme() != null && uri.getScheme().contains("tel")){
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startIfHandled(intent);
                return true;
            } else if(uri.getScheme() != null && (uri.getScheme().contains("mailto") || uri.getScheme().contains("smsto"))){
                Intent intent = new Intent( Intent.ACTION_SENDTO, uri);
                startIfHandled(intent);
                return true;
            }else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading( WebView view, WebResourceRequest request ) {
            Uri uri = request.getUrl();
            if(uri.getScheme() != null && uri.getScheme().contains("yc")) {
                YCUrlResolver.get().resolveUrl(uri.toString(), HomeWebsiteFragment.this.getContext());
                return true;
            } else if(uri.getScheme() != null && uri.getScheme().contains("tel")){
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startIfHandled(intent);
                return true;
            } else if(uri.getScheme() != null && (uri.getScheme().contains("mailto") || uri.getScheme().contains("smsto"))){
                Intent intent = new Intent( Intent.ACTION_SENDTO, uri);
                startIfHandled(intent);
                return true;
            }else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }


}
