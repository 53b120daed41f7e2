/*
 * Observable property holding the queue LiveData. Each assignment passes the new value to the
 * player fragment's updateQueue, and nothing else happens when no PlayerFragment carries the
 * player tag. It attaches no observer itself.
 */
package app.player.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

import ml.dcxo.x.obwei.ui.player.PlayerFragment;

public final class PlayerQueueDelegate extends ObservableProperty<Object>
{

	@Override
	protected void afterChange(KProperty<?> property, Object oldValue, Object newValue)
	{
		final LiveData liveData = (LiveData) newValue;

		// Same tag lookup as the other delegates, where a result that is not a PlayerFragment is
		// treated as no fragment.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("X_FRAGMENT_PLAYER_TAG_X");
		if (!(fragment instanceof PlayerFragment)) {
			fragment = null;
		}

		final PlayerFragment playerFragment = (PlayerFragment) fragment;

		if (playerFragment != null) {
			playerFragment.updateQueue(liveData);
		}
	}

	final Object initialValue;
	final UniqueActivity activity;

	public PlayerQueueDelegate(Object initialValue, Object startValue, UniqueActivity activity)
	{
		super(startValue);
		this.initialValue = initialValue;
		this.activity = activity;
	}
}
