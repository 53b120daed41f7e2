/*
 * ViewPager transformer that lowers the album-art card's elevation as a page slides away from the
 * centre. Elevation falls linearly from 8dp at offset 0 to 0dp at offset ±1, and stays at 0dp
 * beyond that.
 */
package ml.dcxo.x.obwei.ui.player;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.cleanup.DimenUtil;

final class CardPageTransformer implements ViewPager.PageTransformer {
    /**
     * Holds no state, so one shared instance serves every pager.
     */
    public static final CardPageTransformer INSTANCE = new CardPageTransformer();

    CardPageTransformer() {
    }

    @Override
    public final void transformPage(View page, float offset) {
        Intrinsics.checkParameterIsNotNull(page, "page");
        // Every page must contain a cardAlbumArt view; a missing one fails this null check.
        CardView cardView = (CardView) page.findViewById(ViewIds.cardAlbumArt);
        Intrinsics.checkExpressionValueIsNotNull((Object) cardView, "page.cardAlbumArt");
        // For example, at offset 0.5 and 2x density: 16 + 0.5 × -16 = 8px. Offsets beyond ±1 count
        // as ±1.
        cardView.setCardElevation(DimenUtil.dpToPx(8) + (Math.min(Math.abs(offset), 1f) * DimenUtil.dpToPx(-8)));
    }
}
