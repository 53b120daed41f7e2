package ml.dcxo.x.obwei.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import kotlinx.coroutines.H;
import kotlinx.coroutines.X;
import kotlinx.coroutines.ma;
import kotlinx.coroutines.qa;
import app.music.service.PlaybackController;
import app.player.ui.UniqueActivity;

/**
 * Fragment whose coroutines run on the context built from a job created with the fragment plus the
 * dispatcher returned by X.c().
 */
public abstract class BaseCoroutineFragment extends androidx.fragment.app.g_2 implements H {
    private HashMap viewCache;
    /**
     * One job per fragment instance, combined into the context returned by c().
     */
    private final ma job = qa.a((ma) null, 1, (Object) null);
    private final d.b.g_2 coroutineContext = X.c().plus((d.b.g_2) job);

    public abstract int getLayoutId();

    @Override
    public View a(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        d.e.b.j.b(inflater, "inflater");
        // initViews receives the inflated view before it is returned, so subclasses can wire it up
        // first.
        View view = inflater.inflate(getLayoutId(), viewGroup, false);
        d.e.b.j.a((Object) view, "v");
        initViews(view);

        return view;
    }

    @Override
    public d.b.g_2 c() {
        return this.coroutineContext;
    }

    public final UniqueActivity getUniqueActivity() {
        androidx.fragment.app.j activity = e();
        if (!(activity instanceof UniqueActivity)) {
            activity = null;
        }
        return (UniqueActivity) activity;
    }

    public final PlaybackController getMusicService() {
        UniqueActivity activity = getUniqueActivity();
        // Null when the host is not UniqueActivity.
        return activity != null ? activity.getPlaybackController() : null;
    }

    @Override
    public void P() {
        super.P();
        // Cached views are dropped only after the base teardown.
        clearViewCache();
    }

    protected void initViews(View view) {
        d.e.b.j.b(view, "view");
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
