/*
 * Observable property whose every assignment forwards the new LiveData to the player fragment's
 * updateProgress. When no PlayerFragment is found under the player tag, the value is only stored.
 * No observer is attached here.
 */
package app.player.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

import ml.dcxo.x.obwei.ui.player.PlayerFragment;

public final class PlayerStateDelegate extends ObservableProperty<Object>
{

	@Override
	protected void afterChange(KProperty<?> property, Object oldValue, Object newValue)
	{
		final LiveData liveData = (LiveData) newValue;

		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("X_FRAGMENT_PLAYER_TAG_X");
		if (!(fragment instanceof PlayerFragment)) {
			fragment = null;
		}
		final PlayerFragment playerFragment = (PlayerFragment) fragment;

		if (playerFragment != null) {
			// A null value is forwarded unchanged.
			playerFragment.updateProgress(liveData);
		}
	}

	final Object initialValue;
	final UniqueActivity activity;

	public PlayerStateDelegate(Object initialValue, Object startValue, UniqueActivity activity)
	{
		// The superclass holds startValue as the current value, and later assignments trigger
		// afterChange.
		super(startValue);
		this.initialValue = initialValue;
		this.activity = activity;
	}
}
