/*
 * Supplies the activity's MusicViewModel on demand. The ViewModel is scoped to the activity, so
 * repeated calls for one activity return the same instance.
 */
package app.player.ui;

import androidx.lifecycle.ViewModelProviders;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ml.dcxo.x.obwei.model.MusicViewModel;

final class LazyViewModelInitializer extends Lambda<MusicViewModel> implements Function0<MusicViewModel>
{
	@Override
	public final MusicViewModel invoke()
	{
		return ViewModelProviders.of(activity).get(MusicViewModel.class);
	}

	LazyViewModelInitializer(UniqueActivity activity)
	{
		// Arity 0, matching Function0.
		super(0);
		this.activity = activity;
	}

	final UniqueActivity activity;
}
