/*
 * A ContentObserver that passes each change it is told about to a replaceable UriResultListener.
 * The one-argument onChange calls the two-argument form with a null uri, so the listener sees both
 * forms through one call.
 */
package nl.soldetor.pocketpro.loader;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import nl.soldetor.pocketpro.f.UriResultListener;

/**
 * Forwards every content change to its listener, if one is set.
 */
public class ContentChangeObserver extends ContentObserver {

    private UriResultListener listener;

    public ContentChangeObserver(Handler handler) {
        super(handler);
    }

    public void setListener(UriResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Forwards with a null uri, so the listener has to accept a null uri.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Changes that arrive while no listener is set are dropped, not queued.
        if (listener != null) {
            listener.onResult(selfChange, uri);
        }
    }
}
