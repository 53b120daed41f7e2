/*
 * Turns page swipes in the player's ViewPager into queue jumps on the playback service; of the
 * three callbacks, only onPageSelected does anything. A skip happens only when the new page
 * differs from the last known service position and the fragment's queue-expanded flag, set by
 * QueueTransitionListener, is true.
 */
package ml.dcxo.x.obwei.ui.player;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.startup.ViewIds;
import ml.dcxo.x.obwei.model.Song;
import app.music.service.MusicService;
import app.music.service.PlaybackControl;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PlayerFragment fragment;

    PageChangeListener(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        View view = this.fragment.getView();
        if (view != null) {
            ViewPager viewPager = (ViewPager) view.findViewById(ViewIds.viewPager);
            if (viewPager != null) {
                viewPager.getCurrentItem();
            }
        }
        MusicService.ServiceState serviceState = PlayerFragment.accessGetLastState(this.fragment);
        // Selecting the page that already matches the service position does not call skipTo again;
        // with no state yet, any page counts as a change.
        if (serviceState == null || position != serviceState.getPosition()) {
            if (PlayerFragment.isQueueExpanded(this.fragment)) {
                PlaybackControl playbackControl = this.fragment.getMusicService();
                if (playbackControl != null) {
                    LiveData<ArrayList<Song>> songs = this.fragment.getQueue();
                    ArrayList<Song> queue;
                    if (songs == null || (queue = songs.getValue()) == null) {
                        queue = new ArrayList<>();
                    }
                    // The modulo folds the page index into the queue length; for example, page 7
                    // with a 5-song queue skips to song 2.
                    playbackControl.skipTo(position % queue.size());
                }
            }
        }
    }
}
