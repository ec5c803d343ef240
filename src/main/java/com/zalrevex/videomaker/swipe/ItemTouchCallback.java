/*
 * Adapts ItemTouchHelper gestures for a RecyclerView: long-press drags are reported to an
 * OnItemMoveListener, swipes fade and slide the row, and holders implementing TouchViewHolder are
 * told when a gesture starts and ends. getMovementFlags picks directions by layout manager, onMove
 * filters by view type before notifying, and clearView undoes the alpha set during a swipe.
 */
package com.zalrevex.videomaker.swipe;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every accepted move; supplied once at construction.
     */
    private final OnItemMoveListener moveListener;

    public ItemTouchCallback(OnItemMoveListener listener) {
        moveListener = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Example: with a LinearLayoutManager the result allows left/right drag and start/end
        // swipe; a GridLayoutManager allows four-way drag and no swipe.
        int dragFlags = 0;
        int swipeFlags = 0;

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // GridLayoutManager인 경우 dragging
            // Draggingg UP, DOWN, LEFT 그리고 RIGHT 혀용
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            // Dragging LEFT 그리고 RIGHT 허용
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

            // 스와이프 START 그리고 END 허용
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }

        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Holders whose getItemViewType() values differ are never swapped, and the listener is not told about
        // them.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // 두아이템의 position을 swap
        moveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returns true whatever the listener returns, so ItemTouchHelper treats the swap as done.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // 스와이프 거리에 따라 아이템 뷰를 투명하게 하고 옆으로 이동
            float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // Example: a 400 px wide row dragged 100 px gets alpha 1 − 100/400 = 0.75, reaching 0
            // at a full-width swipe.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drags and idle drawing keep ItemTouchHelper's default translation.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                  int actionState) {
        // Only gesture start notifies the holder; on IDLE ItemTouchHelper passes a null holder,
        // and the end is reported through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof TouchViewHolder) {
                TouchViewHolder itemViewHolder = (TouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }

        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView,
                                      RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // super.clearView resets the translation, but alpha is set only by onChildDraw here, so it
        // is restored to 1 manually.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof TouchViewHolder) {
            TouchViewHolder itemViewHolder = (TouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
