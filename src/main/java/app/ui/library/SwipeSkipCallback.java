/*
 * An ItemTouchHelper callback for the song rows; SongsFragment configures it with no drag and a
 * right swipe only. A completed swipe hands the row's song to the playback service to play next,
 * then rebinds the row so it returns to its place instead of being removed. While swiping,
 * onChildDraw caps the row's travel at a panel wide enough for a centred 32dp icon plus a 4dp
 * divider, and getSwipeThreshold uses the same width. Both methods cast holders to
 * SongsAdapter.SongViewHolder, so the callback only works with that adapter.
 */
package app.ui.library;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.startup.R;
import ml.dcxo.x.obwei.adapter.SongsAdapter;
import ml.dcxo.x.obwei.cleanup.DimenUtil;
import ml.dcxo.x.obwei.model.Song;
import app.music.service.PlaybackControl;

public final class SwipeSkipCallback extends ItemTouchHelper.SimpleCallback {
    final SongsFragment fragment;

    SwipeSkipCallback(SongsFragment songsFragment, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.fragment = songsFragment;
    }

    // Queues the swiped song to play next and refreshes its row.
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        SongsAdapter.SongViewHolder holder = (SongsAdapter.SongViewHolder) viewHolder;
        // This builds a one-element list holding only the swiped song.
        ArrayList songs = CollectionsKt.arrayListOf(new Song[]{holder.getSong()});
        PlaybackControl controller = this.fragment.getMusicService();
        if (controller != null) {
            ArrayList<Song> queue = this.fragment.getItemsLiveData().getValue();
            if (queue != null) {
                // The service receives the one-song list, the fragment's whole current list and
                // the row's adapter position. If a service exists but the list has no value, an
                // IllegalStateException follows.
                controller.playNext(songs, queue, holder.getAdapterPosition());
            } else {
                throw new IllegalStateException();
            }
        }
        View rootView = this.fragment.getView();
        if (rootView != null) {
            RecyclerView.Adapter songsAdapter = this.fragment.adapterOf(rootView);
            if (songsAdapter != null) {
                // The row is marked changed rather than removed, so it is rebound in place and
                // stays in the list.
                songsAdapter.notifyItemChanged(holder.getAdapterPosition());
            }
        }
    }

    // Fraction of the row width covered by the revealed skip-next area.
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        View view = ((SongsAdapter.SongViewHolder) viewHolder).itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "(viewHolder as SongsAdap\u2026.SongViewHolder).itemView");
        int iconSize = DimenUtil.dpToPx(32);
        // top is the gap above a 32dp icon centred vertically in the row. For example, a 72px row
        // with a 32px icon gives top = 20.
        int top = ((view.getBottom() - view.getTop()) - iconSize) / 2;
        // This is (2*top + icon + 4dp) / row width. With top 20, icon 32, 4dp = 4 and width 400,
        // the threshold is 76 / 400 = 0.19.
        return ((((float) top) * 2.0f) + ((float) iconSize) + ((float) DimenUtil.dpToPx(4))) / ((float) view.getWidth());
    }

    // Draws the colored background, divider and skip-next icon behind the swiped row.
    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkParameterIsNotNull(canvas, "c");
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        SongsAdapter.SongViewHolder holder = (SongsAdapter.SongViewHolder) viewHolder;
        View view = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "(viewHolder as SongsAdap\u2026.SongViewHolder).itemView");
        int iconSize = DimenUtil.dpToPx(32);
        int top = ((view.getBottom() - view.getTop()) - iconSize) / 2;
        // The horizontal margins around the icon equal the vertical gap, so in the example the
        // panel is 20 + 32 + 20 = 72px wide.
        float backgroundWidth = (((float) top) * 2.0f) + ((float) iconSize);
        // The revealed edge follows the finger but stops at panel plus divider, which is 76px in
        // the example.
        float edge = Math.min(dX, ((float) DimenUtil.dpToPx(4)) + backgroundWidth);
        RectF clip = new RectF(0.0f, (float) view.getTop(), edge, (float) view.getBottom());
        // Clipping confines the background colour to the revealed strip from the row's left edge
        // to edge.
        canvas.clipRect(clip);
        canvas.drawColor(holder.getColors().getBackgroundColor());
        // The white rounded divider spans edge - 4dp to edge + 4dp, but the current clip hides
        // everything past edge.
        RectF divider = new RectF(edge - ((float) DimenUtil.dpToPx(4)), (float) view.getTop(), ((float) DimenUtil.dpToPx(4)) + edge, (float) view.getBottom());
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(divider, (float) DimenUtil.dpToPx(4), (float) DimenUtil.dpToPx(4), paint);
        // The clip is narrowed by 4dp so the icon cannot paint over the divider.
        clip.right -= (float) DimenUtil.dpToPx(4);
        canvas.clipRect(clip);
        Drawable drawable = this.fragment.getResources().getDrawable(R.drawable.icon_skip_next, null);
        // The icon's left inset equals top, giving equal margins; in the example it spans x 20 to
        // 52 and y row top + 20 to + 52.
        Rect rect = new Rect(top, view.getTop() + top, top + iconSize, view.getTop() + top + iconSize);
        drawable.setTint(holder.getColors().getTextColor());
        Intrinsics.checkExpressionValueIsNotNull(drawable, "drawable");
        drawable.setBounds(rect);
        drawable.draw(canvas);
        // The base class receives the same capped dX, so the row itself never slides further than
        // the panel plus divider.
        super.onChildDraw(canvas, recyclerView, viewHolder, Math.min(dX, backgroundWidth + ((float) DimenUtil.dpToPx(4))), dY, actionState, isCurrentlyActive);
    }

    // Rows are never moved.
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        Intrinsics.checkParameterIsNotNull(target, "target");
        return false;
    }
}
