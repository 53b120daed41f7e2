/*
 * Base fragment that inflates the layout named by getLayoutId, passes the inflated root to
 * initViews, and acts as a coroutine scope on the main dispatcher tied to a per-instance job that
 * onDestroy cancels. It resolves the host activity as a UniqueActivity, or null for any other
 * host, and reaches its PlaybackControl through it. Views found through getViewById are cached in
 * a map that onDestroyView empties, so no cached view outlives the hierarchy it came from.
 */
package ml.dcxo.x.obwei.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import app.music.service.PlaybackControl;
import app.player.ui.UniqueActivity;

/**
 * Fragment whose coroutines run on the context built from a job created with the fragment plus the
 * main dispatcher.
 */
public abstract class BaseCoroutineFragment extends androidx.fragment.app.Fragment implements CoroutineScope, HostFragment {
    /**
     * Created lazily on the first getViewById call, so clearViewCache has to allow for it still
     * being null.
     */
    private HashMap viewCache;
    /**
     * One job per fragment instance, combined into the context returned by getCoroutineContext().
     */
    private final Job job = JobKt.Job((Job) null);
    /**
     * Built once at construction; getCoroutineContext returns this same instance, so every
     * coroutine launched from the fragment shares the one job.
     */
    private final kotlin.coroutines.CoroutineContext coroutineContext = Dispatchers.getMain().plus((kotlin.coroutines.CoroutineContext) job);

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Not attached to the container here; the fragment framework adds the returned root
        // itself.
        View view = inflater.inflate(getLayoutId(), viewGroup, false);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) view, "v");
        initViews(view);

        return view;
    }

    @Override
    public kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    public final UniqueActivity getUniqueActivity() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        // Any other host activity, or none, gives null, so callers must handle a null result.
        if (!(activity instanceof UniqueActivity)) {
            activity = null;
        }
        return (UniqueActivity) activity;
    }

    public final PlaybackControl getMusicService() {
        UniqueActivity activity = getUniqueActivity();
        return activity != null ? activity.getPlaybackControl() : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops references to views of the destroyed hierarchy; a recreated view
        // fills the cache again from scratch.
        clearViewCache();
    }

    @Override
    public void onDestroy() {
        // The fragment's coroutines end with it.
        job.cancel((java.util.concurrent.CancellationException) null);
        super.onDestroy();
    }

    protected void initViews(View view) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Looks a view up once and keeps it until the cache is cleared.
     */
    @Override
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // With no view yet, or after it is gone, the result is null and nothing is cached; an id
        // that is not found is stored as null, so the next call searches again.
        if (view == null && getView() != null) {
            view = getView().findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
