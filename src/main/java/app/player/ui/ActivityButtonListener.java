/*
 * Click listener whose every tap opens the queue of the UniqueActivity it was built with.
 */
package app.player.ui;

import android.view.View;

final class ActivityButtonListener implements View.OnClickListener
{
	@Override
	public final void onClick(View view)
	{
		activity.openQueue();
	}

	ActivityButtonListener(UniqueActivity activity)
	{
		this.activity = activity;
	}

	final UniqueActivity activity;
}
