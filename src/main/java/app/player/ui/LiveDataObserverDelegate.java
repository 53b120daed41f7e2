/*
 * Observable property for the service-state LiveData. Each assignment moves the activity's
 * observer from the old LiveData to the new one, then forwards the new value to the player
 * fragment when one is present.
 */
package app.player.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

import ml.dcxo.x.obwei.ui.player.PlayerFragment;

public final class LiveDataObserverDelegate extends ObservableProperty<Object>
{
	final Object initialValue;
	final UniqueActivity activity;

	@Override
	protected void afterChange(KProperty<?> property, Object oldValue, Object newValue)
	{
		final LiveData liveData = (LiveData) newValue;
		// The fragment is found by tag, and anything under that tag that is not a PlayerFragment
		// counts as absent.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("X_FRAGMENT_PLAYER_TAG_X");

		if (!(fragment instanceof PlayerFragment)) {
			fragment = null;
		}

		final PlayerFragment playerFragment = (PlayerFragment) fragment;

		// The old value is no longer observed. A null value skips observing but is still passed to
		// updateServiceState.
		if (oldValue != null) {
			((LiveData) oldValue).removeObservers(activity);
		}
		if (liveData != null) {
			// A fresh observer from createObserver is attached each time, bound to the activity's
			// lifecycle.
			liveData.observe(activity, UniqueActivity.createObserver(activity));
		}

		if (playerFragment != null) {
			playerFragment.updateServiceState(liveData);
		}
	}

	public LiveDataObserverDelegate(Object initialValue, Object startValue, UniqueActivity activity)
	{
		super(startValue);
		this.initialValue = initialValue;
		this.activity = activity;
	}
}
