package ml.dcxo.x.obwei.cleanup;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


/**
 * Even spacing around the cells of a grid: every cell gets half the spacing on each side, so
 * neighbours end up one full spacing apart.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int edge;

    public GridSpacingDecoration(int spacing, int edge) {
        this.spacing = spacing;
        this.edge = edge;
    }

    /** The default spacing (8 dp) and edge (4 dp). */
    public GridSpacingDecoration() {
        this(DimenUtil.dpToPx(8), DimenUtil.dpToPx(4));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving: a spacing of 9 gives 4 per side, so neighbours end up 8 apart.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        // Column is position % span, which holds only while every item spans one column; -1 during
        // removal skips the edges.
        if (manager instanceof GridLayoutManager && position >= 0) {
            int span = ((GridLayoutManager) manager).getSpanCount();
            // With span 3, positions 0, 3 and 6 get the left edge and 2, 5 and 8 the right; with
            // span 1, a cell gets both.
            if (position % span == 0) outRect.left = edge;
            if (position % span == span - 1) outRect.right = edge;
        }
    }
}
