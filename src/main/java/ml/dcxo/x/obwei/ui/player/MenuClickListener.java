/*
 * Handles the player toolbar menu. One item clears the playback queue. Another opens a song
 * metadata editor for the song in the fragment's last known service state. A third launches the
 * system audio-effect control panel for the host activity's audio session. Each branch skips its
 * work when an object it needs is null.
 */
package ml.dcxo.x.obwei.ui.player;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.startup.R;
import ml.dcxo.x.obwei.model.Song;
import app.music.service.MusicService;
import app.music.service.PlaybackControl;
import app.player.ui.UniqueActivity;
import ml.dcxo.x.obwei.ui.album.SongMetadataFragment;

final class MenuClickListener implements Toolbar.OnMenuItemClickListener {
    final PlayerFragment fragment;

    MenuClickListener(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.removeOption) {
            PlaybackControl playbackControl = this.fragment.getMusicService();
            if (playbackControl != null) {
                playbackControl.clearQueue();
            }
        } else if (itemId == R.id.editMetadataOption) {
            // The song comes from the most recent service state the fragment kept, so the editor
            // does not open before a state with a song exists.
            MusicService.ServiceState serviceState = PlayerFragment.accessGetLastState(this.fragment);
            if (serviceState != null) {
                Song song = serviceState.getSong();
                if (song != null) {
                    androidx.fragment.app.FragmentManager fragmentManager = this.fragment.getFragmentManager();
                    if (fragmentManager != null) {
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        if (transaction != null) {
                            SongMetadataFragment songMetadataFragment = new SongMetadataFragment();
                            songMetadataFragment.setItem(song);
                            // The editor is added, not replaced, into the metadataEditorContainer
                            // view under a fixed tag; a second click adds another instance.
                            transaction.add(R.id.metadataEditorContainer, songMetadataFragment, "X_FRAGMENT_METADATA_EDITOR_X");
                            transaction.commit();
                        }
                    }
                }
            }
        } else if (itemId == R.id.eqOption) {
            FragmentActivity activity = this.fragment.getActivity();
            if (!(activity instanceof UniqueActivity)) {
                activity = null;
            }
            UniqueActivity uniqueActivity = (UniqueActivity) activity;
            // Falls back to session id 0 when the host activity is missing or is not a
            // UniqueActivity.
            int audioSessionId = uniqueActivity != null ? uniqueActivity.getAudioSessionId() : 0;
            Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId);
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
            FragmentActivity hostActivity = this.fragment.getActivity();
            if (hostActivity != null) {
                hostActivity.startActivityForResult(intent, 0);
            }
        }
        // Returning true reports every item as handled, including ids matched by no branch.
        return true;
    }
}
