/*
 * Glide target that receives a decoded album-art pair for the root view and passes it on to the
 * activity. A ready result starts ApplyAlbumArtTask as a coroutine. A failed load sets the default
 * album art instead.
 */
package app.player.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;


import app.startup.AlbumResult;
import ml.dcxo.x.obwei.cleanup.AlbumArtPair;

public final class AlbumArtTarget extends CustomViewTarget<View, AlbumArtPair> {

	@Override
	public void onResourceReady(AlbumArtPair resource, Transition<? super AlbumArtPair> transition) {
		// Launched on the activity, so the task runs in the activity's coroutine scope rather than
		// on this target.
		kotlinx.coroutines.BuildersKt.launch(owner.activity, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ApplyAlbumArtTask(this, resource, null));
	}

	@Override
	public void onLoadFailed(Drawable errorDrawable) {
		UniqueActivity.setAlbumArt(owner.activity, AlbumResult.Companion.getDefault());
	}

	@Override
	protected void onResourceCleared(Drawable placeholder) {

	}

	AlbumArtTarget(ServiceStateObserver owner, View view) {
		super(view);
		this.owner = owner;
	}

	final ServiceStateObserver owner;
}
