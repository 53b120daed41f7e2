/*
 * Dialog fragment confirming that songs be deleted from disk. Accept hands the stored songs to
 * RemoveFromDiskListener. When the delete call returns true, that listener reports the stored
 * index through the removal callback. Cancel does nothing. The companion fills the fields, and
 * static accessors let the listener read them.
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
import ml.dcxo.x.obwei.model.Song;

public final class RemoveFromDiskDialogFragment extends DialogFragment {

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
		alertDialog.setTitle(R.string.remove_from_disk);
		alertDialog.setNegativeButton(R.string.cancel, RemoveCancelListener.INSTANCE);
		alertDialog.setPositiveButton(R.string.accept, new RemoveFromDiskListener(this));
		AlertDialog dialog = alertDialog.create();
		return dialog;
	}

	public void clearViewCache() {
		if (this.viewCache != null) {
			this.viewCache.clear();
		}
	}

	/**
	 * Reads the callback as non-null: an unset callback throws
	 * UninitializedPropertyAccessException, so the listener checks the field before calling this.
	 */
	public final Function1<Integer, Unit> getNotifyRemove() {
		Function1<? super Integer, Unit> notifyRemove = this.notifyRemove;
		if (notifyRemove == null) {
			Intrinsics.throwUninitializedPropertyAccessException("notifyRemove");
			throw null;
		} else {
			// The cast narrows "? super Integer" to Integer, and invoking it with an Integer stays
			// valid.
			return (Function1<Integer, Unit>) notifyRemove;
		}
	}


	/**
	 * Static accessors give the listener and companion access to the private fields.
	 */
	public static final List getSongs(RemoveFromDiskDialogFragment fragment) {
		return fragment.songs;
	}


	public static final void setSongs(RemoveFromDiskDialogFragment fragment, List songs) {
		fragment.songs = songs;
	}

	public static final Companion companion = new Companion((DefaultConstructorMarker) null);

	public static final int getSelectedIndex(RemoveFromDiskDialogFragment fragment) {
		return fragment.selectedIndex;
	}


	public static final void setSelectedIndex(RemoveFromDiskDialogFragment fragment, int selectedIndex) {
		fragment.selectedIndex = selectedIndex;
	}

	/**
	 * Stays -1 until newInstance sets it; it is the value the callback receives.
	 */
	private int selectedIndex = -1;
	/**
	 * Starts empty until newInstance supplies the songs.
	 */
	private List<Song> songs = CollectionsKt.emptyList();
	public Function1<? super Integer, Unit> notifyRemove;
	private HashMap viewCache;

	public final void setNotifyRemove(Function1<? super Integer, Unit> notifyRemove) {
		this.notifyRemove = notifyRemove;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Empties the view cache after the view is torn down.
		this.clearViewCache();
	}

	public static final class Companion {
		/**
		 * The state is kept only in fields: the retained instance keeps it when the screen turns,
		 * but it does not survive the process being recreated.
		 */
		public final RemoveFromDiskDialogFragment newInstance(List<Song> songs, Function1<? super Integer, Unit> notifyRemove, int selectedIndex) {
			RemoveFromDiskDialogFragment fragment = new RemoveFromDiskDialogFragment();
			fragment.setRetainInstance(true);
			// All fields are set before the fragment is shown, so the accept listener sees them.
			RemoveFromDiskDialogFragment.setSongs(fragment, songs);
			RemoveFromDiskDialogFragment.setSelectedIndex(fragment, selectedIndex);
			fragment.setNotifyRemove(notifyRemove);
			return fragment;
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
