package app.player.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ml.dcxo.x.obwei.cleanup.PlaylistHelper;

/**
 * Adds the holder's songs to the playlist id it receives, used after a new playlist is created.
 */
final class ItemPickedHandler extends Lambda implements Function1 {
	public final void addToPlaylist(int playlistId) {
		PlaylistHelper.addSongsToPlaylist(holder.context, holder.songs, playlistId);
	}

	@Override
	public Object invoke(Object playlistId) {
		this.addToPlaylist(((Number) playlistId).intValue());
		return Unit.INSTANCE;
	}

	ItemPickedHandler(FileOptionsListener holder) {
		super(1);
		this.holder = holder;
	}


	final FileOptionsListener holder;
}
