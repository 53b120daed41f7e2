/*
 * Follows the MotionLayout transition that opens and closes the queue panel. While it runs, two
 * image views turn with the progress. When it settles, it records the expanded state on the
 * fragment; PageChangeListener reads that flag before it skips songs. On expanding, it also
 * scrolls the queue list to the current song.
 */
package ml.dcxo.x.obwei.ui.player;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.startup.R;
import app.startup.ViewIds;
import app.music.service.MusicService;

public final class QueueTransitionListener implements MotionLayout.TransitionListener {
    final PlayerFragment fragment;

    QueueTransitionListener(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
        ImageView imageView = (ImageView) this.fragment.getViewById(ViewIds.imageView);
        // MotionLayout progress runs from 0 to 1, so both images turn through 0 to 180 degrees; at
        // 0.5 they sit at 90.
        float rotation = progress * 180;
        imageView.setRotation(rotation);
        imageView = (ImageView) this.fragment.getViewById(ViewIds.imageView2);
        imageView.setRotation(rotation);
    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
        // Reaching queueStart counts as expanded and queueEnd as collapsed; any other end state
        // leaves the flag unchanged.
        if (currentId == R.id.queueStart) {
            PlayerFragment.setQueueExpanded(this.fragment, true);
            View view = this.fragment.getView();
            if (view != null) {
                RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.queueRv);
                if (recyclerView != null) {
                    PlayerFragment playerFragment = this.fragment;
                    MusicService.ServiceState serviceState = PlayerFragment.accessGetLastState(playerFragment);
                    // Scrolls to the last known song position, or to item 0 when no service state
                    // has arrived yet.
                    PlayerFragment.scrollQueue(playerFragment, recyclerView, serviceState != null ? serviceState.getPosition() : 0);
                }
            }
        } else if (currentId == R.id.queueEnd) {
            PlayerFragment.setQueueExpanded(this.fragment, false);
        }
    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }
}
