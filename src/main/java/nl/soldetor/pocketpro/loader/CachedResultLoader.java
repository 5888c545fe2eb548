/*
 * Base loader that keeps the last delivered result and hands it back at once when the loader
 * starts again. It starts a fresh background load only when nothing is cached or the content has
 * changed. Subclasses may override releaseResult to free a result's resources; it is called on
 * cancel, reset and delivery.
 */
package nl.soldetor.pocketpro.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class CachedResultLoader<D> extends AsyncTaskLoader<D> {

    private D result;

    public CachedResultLoader(Context context) {
        super(context);
    }

    protected void releaseResult(D result) {
        // Subclasses can override to clean up any resources
    }

    @Override
    public void deliverResult(D data) {
        if (isReset()) {
            if (data != null) {
                releaseResult(data);
            }
        }
        // The result is stored even while the loader is stopped, so the next onStartLoading can
        // deliver it.
        result = data;

        if (isStarted())
            super.deliverResult(data);

        if(data!=null)
            releaseResult(data);
    }

    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);
        releaseResult(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any running load before the cached result is released and dropped.
        onStopLoading();
        if(result!=null)
        releaseResult(result);
        result = null;
    }

    @Override
    protected void onStartLoading() {
        if (result != null)
            deliverResult(result);

        // takeContentChanged also clears the pending-change flag, so one change leads to one
        // reload.
        if (takeContentChanged() || result == null)
            forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

}
