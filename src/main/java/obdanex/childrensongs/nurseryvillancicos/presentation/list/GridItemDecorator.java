/*
 * Gives every grid card the same inset on all four sides, so two neighbours together leave one
 * full spacing and the list's outer edge leaves a half.
 */
package obdanex.childrensongs.nurseryvillancicos.presentation.list;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import obdanex.childrensongs.nurseryvillancicos.R;

/**
 * Spaces the grid's cards: half the spacing on each side of every card.
 */
public class GridItemDecorator extends RecyclerView.ItemDecoration {

	private final int mHalfSpacing;

	public GridItemDecorator(Context context) {
		// Integer division drops an odd pixel: a 9 px spacing gives 4 px per side and 8 px between
		// cards.
		mHalfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(mHalfSpacing, mHalfSpacing, mHalfSpacing, mHalfSpacing);
	}
}
