/*
 * Shows the portal login page in a WebView with JavaScript, zoom and script-opened windows
 * enabled. CustomWebViewClient keeps ordinary links inside the view and hands phone, message,
 * WhatsApp and mail links to other apps. It also records each finished page's URL in currentUrl.
 */
package com.galteren.websoftex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PortalLogin extends Activity {

    private WebView webportallogin;
    String currentUrl;
    String webmainURL;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loginportal);

        webportallogin = (WebView) findViewById(R.id.webportallogin);
        WebSettings webSettings = webportallogin.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webportallogin.getSettings().setBuiltInZoomControls(true);

        webportallogin.getSettings().setAppCacheEnabled(false);

        webportallogin.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webmainURL = getString(R.string.PortalLoginURL);
        webportallogin.loadUrl(webmainURL);
        webportallogin.setWebViewClient(new CustomWebViewClient());

    }

    @Override
    public void onBackPressed() {
        // When the WebView has history, Back opens LoginActivity and finishes this screen instead
        // of stepping back a page. With no history, Back behaves as usual.
        if(webportallogin.canGoBack())
        {
            Intent home = new Intent(this, LoginActivity.class);
            startActivity(home);
            finish();
        }
        else
            super.onBackPressed();

    }

    private void sourceReceived(String html) {
        // Shows the given page source in a dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(html);
        builder.setTitle("View Source");

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * WebViewClient subclass that hands tel:, sms:, mms:, whatsapp: and mailto:
     * links to external apps and loads all other links in the existing WebView.
     */
    private class CustomWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from handling these schemes itself. Returning false
            // lets it load every other URL in place.
            boolean linkClicked = false;
            if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:")
                    || url.startsWith("mms:") || url.startsWith("whatsapp:") || url.startsWith("mailto:") || url.startsWith("mmsto:"))
            {
                linkClicked = true;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
            if (linkClicked)
            {
                return(true);
            }
            return (false);
        }

        /**
         * currentUrl is written only here, so it is null until the first page finishes loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Remember the URL of the loaded page
            currentUrl = view.getUrl();
        }
    }

}
