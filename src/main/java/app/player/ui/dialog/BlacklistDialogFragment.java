/*
 * Dialog fragment asking whether to blacklist a set of file paths. Accept blacklists them all and
 * cancel does nothing. A third button, added only for a single path, blacklists that path's whole
 * folder. The companion builds the instance and fills its fields, and the listeners read the paths
 * back through the static getter.
 */
package app.player.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.startup.R;

public final class BlacklistDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		// A detached fragment throws NullPointerException instead of building the dialog.
		if (activity == null) {
			Intrinsics.throwNpe();
			throw null;
		}
		Context context = activity;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(R.string.add_to_blacklist);
		alertDialog.setNegativeButton(R.string.cancel, CancelClickListener.INSTANCE);
		alertDialog.setPositiveButton(R.string.accept, new BlacklistAcceptListener(this));
		// The folder option is offered only for one path, since it uses that path's folder.
		if (this.filePaths.size() == 1) {
			alertDialog.setNeutralButton(R.string.add_folder, new AddFolderToBlacklistListener(this));
		}

		AlertDialog dialog = alertDialog.create();
		return dialog;
	}


	public final void setNotifyRemove(Function1<? super Integer, Unit> notifyRemove) {
		this.notifyRemove = notifyRemove;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after super.onDestroyView, so the cached view map is emptied once the view goes
		// away.
		this.clearViewCache();
	}


	public void clearViewCache() {
		if (this.viewCache != null) {
			this.viewCache.clear();
		}
	}


	/**
	 * Static accessors used by the companion and the click listeners to reach the private fields.
	 */
	public static final List getFilePaths(BlacklistDialogFragment fragment) {
		return fragment.filePaths;
	}


	public static final void setFilePaths(BlacklistDialogFragment fragment, List filePaths) {
		fragment.filePaths = filePaths;
	}


	public static final void setSelectedIndex(BlacklistDialogFragment fragment, int selectedIndex) {
		fragment.selectedIndex = selectedIndex;
	}

	public static final Companion companion = new Companion((DefaultConstructorMarker) null);
	/**
	 * Stored by newInstance for the caller and settable through setNotifyRemove.
	 */
	public Function1<? super Integer, Unit> notifyRemove;

	/**
	 * Stays -1 until newInstance sets an index.
	 */
	private int selectedIndex = -1;
	/**
	 * Starts empty, so a fragment built without newInstance is not offered the folder button.
	 */
	private List<String> filePaths = CollectionsKt.emptyList();
	private HashMap viewCache;

	public static final class Companion {
		/**
		 * These arguments live only in fields, not in the arguments Bundle: the retained instance
		 * keeps them when the screen turns, but they are lost if the process is recreated.
		 */
		public final BlacklistDialogFragment newInstance(List<String> filePaths, Function1<? super Integer, Unit> notifyRemove, int selectedIndex) {
			BlacklistDialogFragment fragment = new BlacklistDialogFragment();
			fragment.setRetainInstance(true);
			// Fields are set right after construction, before the fragment is shown, so
			// onCreateDialog sees them.
			BlacklistDialogFragment.setFilePaths(fragment, filePaths);
			fragment.setNotifyRemove(notifyRemove);
			BlacklistDialogFragment.setSelectedIndex(fragment, selectedIndex);
			return fragment;
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
