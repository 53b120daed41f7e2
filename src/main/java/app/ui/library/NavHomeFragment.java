/*
 * Builds the home screen that lists playlists. initViews sets up a vertical playlist list with
 * click and long-click handlers, pads the header by the status bar height, and wires the settings,
 * empty-state and add buttons. onActivityCreated subscribes a PlaylistsObserver to the host's
 * playlist LiveData, but only when the host is a UniqueActivity whose view model and LiveData are
 * non-null. The static updateEditBlacklistButton lets classes in this package reapply the settings
 * button's dimming and listener after initViews has run.
 */
package app.ui.library;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import app.startup.R;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.adapter.PlaylistsAdapter;
import ml.dcxo.x.obwei.cleanup.DimenUtil;
import ml.dcxo.x.obwei.cleanup.SettingsStore;
import ml.dcxo.x.obwei.menu.BaseCoroutineFragment;
import ml.dcxo.x.obwei.menu.DiffListAdapter;
import ml.dcxo.x.obwei.model.MusicViewModel;
import ml.dcxo.x.obwei.model.Playlist;
import app.player.ui.UniqueActivity;

/**
 * Home screen listing playlists, with a header button for the blacklist and buttons that open the
 * create-playlist dialog. The view cache is only ever cleared here, never filled.
 */
public final class NavHomeFragment extends BaseCoroutineFragment {
    private HashMap viewCache;
    private final int layoutId = R.layout.fragment_nav_home;

    // Lets the listeners of this package refresh the edit-blacklist button.
    public static final void updateEditBlacklistButton(NavHomeFragment fragment) {
        fragment.updateEditBlacklistButton();
    }

    /**
     * Safe to call at any time: every view lookup is null-checked, so it does nothing when the
     * view is gone. It sets the click listener of initViews anew.
     */
    private final void updateEditBlacklistButton() {
        ImageView settings;
        View view = getView();
        if (view != null && (settings = view.findViewById(ViewIds.settings)) != null) {
            // The alpha depends on the blacklist in SettingsStore: an empty blacklist gives 0.1, a
            // faint button, and any entry gives 0.618. This rule is duplicated in initViews, so
            // the two must change together.
            settings.setAlpha(SettingsStore.companion.getInstanceFor(getContext()).getBlacklist().isEmpty() ? 0.1f : 0.618f);
        }
        // The root view is fetched again, so this step does its own null checks independently of
        // the alpha step above.
        view = getView();
        if (view != null) {
            settings = view.findViewById(ViewIds.settings);
            if (settings != null) {
                // A fresh listener replaces the one set in initViews on every call.
                settings.setOnClickListener(new EditBlacklistClickListener(this));
            }
        }
    }

    @Override
    protected void initViews(View view) {
        // Unlike updateEditBlacklistButton, this assumes every looked-up view exists. A missing id throws
        // from the checks or from the unchecked casts below.
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.initViews(view);
        RecyclerView recyclerView = view.findViewById(ViewIds.recyclerNav);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "view.recyclerNav");
        // The single-argument LinearLayoutManager lays items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        DiffListAdapter<Playlist, PlaylistsAdapter.PlaylistVH> adapter = new PlaylistsAdapter();
        adapter.setClickListener(new PlaylistDetailsOpener(this));
        adapter.setLongClickListener(new PlaylistTrackMenuHandler(this));
        recyclerView.setAdapter(adapter);
        ConstraintLayout constraintLayout = view.findViewById(ViewIds.headerNav);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "view.headerNav");
        int statusBarHeight = DimenUtil.getStatusBarHeight();
        // Only the top padding changes, to the status bar height, so the header's content sits
        // below the status bar. The left, right and bottom padding are kept.
        constraintLayout.setPadding(constraintLayout.getPaddingLeft(), statusBarHeight, constraintLayout.getPaddingRight(), constraintLayout.getPaddingBottom());
        ImageView imageView = view.findViewById(ViewIds.settings);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "view.settings");
        imageView.setAlpha(SettingsStore.companion.getInstanceFor(getContext()).getBlacklist().isEmpty() ? 0.1f : 0.618f);
        view.findViewById(ViewIds.settings).setOnClickListener(new EditBlacklistClickListener(this));
        // The empty-state image and the add-playlist button each get their own
        // InfoDialogClickListener, built from the same fragment and root view.
        view.findViewById(ViewIds.noContentImage).setOnClickListener(new InfoDialogClickListener(this, view));
        view.findViewById(ViewIds.addPlaylist).setOnClickListener(new InfoDialogClickListener(this, view));
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        LiveData<ArrayList<Playlist>> playlists;
        super.onActivityCreated(bundle);
        FragmentActivity activity = getActivity();
        // Any host other than UniqueActivity is treated as null, so no observer is registered.
        if (!(activity instanceof UniqueActivity)) {
            activity = null;
        }
        UniqueActivity uniqueActivity = (UniqueActivity) activity;
        if (uniqueActivity != null) {
            MusicViewModel viewModel = uniqueActivity.getMusicViewModel();
            if (!(viewModel == null || (playlists = viewModel.getPlaylists(false)) == null)) {
                // Because the fragment is passed as the LifecycleOwner, LiveData removes this
                // observer once the fragment is destroyed.
                playlists.observe(this, new PlaylistsObserver(this));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the base class tears down the view.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
