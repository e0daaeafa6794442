/*
 * Reward page that shows a URL in a WebView. create stores the URL, uses it as the title and can
 * ask for the title bar to be hidden. onViewCreated then adds a full-size WebView to the list
 * container and loads the URL.
 */
package app.main.web.page;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import net.caltano.hwxny.a.R;

import app.game.ui.page.BaseRewardPage;

public class WebPage extends BaseRewardPage {
    public String url;
    public boolean hideTitle;
    public WebView webView;

    public static WebPage create(String url) {
        return create(url, false);
    }

    public static WebPage create(String url, boolean hideTitle) {
        WebPage page = new WebPage();
        page.url = url;
        page.title = url;
        page.hideTitle = hideTitle;
        return page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the base view is built, so the title view must already exist in the
        // inflated layout.
        if (hideTitle) view.findViewById(R.id.title).setVisibility(View.GONE);
        // The WebView is built in code, so a new one is made each time the view is created.
        webView = new WebView(getActivity());
        ((LinearLayout) view.findViewById(R.id.list)).addView(webView, -1, -1);
        // -1 for both width and height is MATCH_PARENT, so the page fills the list container.
        webView.loadUrl(url);
    }
}
