package app.player.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ml.dcxo.x.obwei.cleanup.PlaylistHelper;

/**
 * Adds the holder's paths to the playlist id it receives, used after a new playlist is created.
 */
final class ItemPickedHandler extends Lambda implements Function1 {
	public final void selectItem(int selection) {
		PlaylistHelper.addSongsToPlaylist(holder.context, holder.paths, selection);
	}

	@Override
	public Object invoke(Object selection) {
		this.selectItem(((Number) selection).intValue());
		return Unit.INSTANCE;
	}

	ItemPickedHandler(FileOptionsListener holder) {
		super(1);
		this.holder = holder;
	}


	final FileOptionsListener holder;
}
