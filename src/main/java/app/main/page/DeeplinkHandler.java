/*
 * Implemented by pages that accept command URIs; PopupShower.currentHandler returns the top page's
 * handler.
 */
package app.main.page;

import android.net.Uri;

public interface DeeplinkHandler {
    void onDeeplink(Uri uri, String search);
}
