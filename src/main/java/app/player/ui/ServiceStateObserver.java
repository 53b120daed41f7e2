/*
 * Reacts to each service-state update. It records a changed playback state on the activity and
 * shows the song title. It then loads album art through Glide into an AlbumArtTarget unless
 * playback is STATE_NONE, and finally passes the state to the activity.
 */
package app.player.ui;

import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.RequestBuilder;

import kotlin.jvm.internal.Intrinsics;

import app.startup.AlbumResult;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.cleanup.ImageLoader;
import app.music.service.MusicService;

final class ServiceStateObserver implements Observer<MusicService.ServiceState>
{
	@Override
	public final void onChanged(MusicService.ServiceState serviceState)
	{
		final PlaybackStateCompat compat = serviceState.getPlaybackState();
		final MusicService.ServiceState state = activity.getServiceState();

		// Compares against the activity's stored state. With none stored, the comparison is
		// against null, so a non-null playback state is set on the first update.
		if(!Intrinsics.areEqual(compat, state != null ? state.getPlaybackState() : null))
			UniqueActivity.setPlaybackState(activity, serviceState.getPlaybackState());

		TextView songTitle = (TextView) activity.findView(ViewIds.songTitle);
		songTitle.setText(serviceState.getSong().getTitle());

		// STATE_NONE skips the image request and shows the default album art instead.
		if (serviceState.getPlaybackState().getState() != PlaybackStateCompat.STATE_NONE) {
			final RequestBuilder requestBuilder = ImageLoader.with(activity)
					.asAlbumArtPair()
					.load(serviceState.getSong()
							.getAlbumArtUri());

			AlbumArtTarget target = new AlbumArtTarget(this, activity.findView(ViewIds.root));
			requestBuilder.into(target);

		}
		else UniqueActivity.setAlbumArt(activity, AlbumResult.Companion.getDefault());

		activity.updateServiceState(serviceState);
	}

	ServiceStateObserver(UniqueActivity activity)
	{
		this.activity = activity;
	}

	final UniqueActivity activity;
}
