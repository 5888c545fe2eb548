/*
 * Adds content-change watching to the caching loader. On the first start it registers an observer
 * on the given URI, and the observer's callback marks the content as changed. This reloads the
 * loader at once if it is started, or on its next start otherwise. Reset unregisters the observer.
 */
package nl.soldetor.pocketpro.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import nl.soldetor.pocketpro.f.UriResultListener;

public abstract class ContentObservingLoader <D> extends CachedResultLoader<D> implements UriResultListener {

    private Uri uri;
    private ContentChangeObserver observer;

    public ContentObservingLoader(Context context, Uri uri) {
        super(context);
        this.uri = uri;
    }

    @Override
    public void onResult(boolean selfChange, Uri uri) {
        onContentChanged();
    }

    @Override
    protected void onReset() {
        super.onReset();
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // With a null uri no observer is registered, and a later start keeps the one it has.
        if (uri != null && observer == null) {
            observer = new ContentChangeObserver(new Handler());
            observer.setListener(this);
            // Passing true also reports changes to URIs below this one.
            getContext().getContentResolver().registerContentObserver(uri,
                    true, observer);
        }
    }

}
