/*
 * Click listener that toggles play and pause through the activity's playback control.
 */
package app.player.ui;

import android.view.View;

import app.music.service.PlaybackControl;

final class ServiceControlClickListener implements View.OnClickListener
{
	@Override
	public final void onClick(View view) {
		final PlaybackControl control = activity.getPlaybackControl();
		// The control may be absent, and then the tap does nothing.
		if (control != null)
			control.playPause();
	}

	ServiceControlClickListener(UniqueActivity activity)
	{
		this.activity = activity;
	}

	final UniqueActivity activity;
}
