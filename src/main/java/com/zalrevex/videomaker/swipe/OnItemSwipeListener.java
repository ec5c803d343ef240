/*
 * Callback that takes the view holder of a swiped item.
 */
package com.zalrevex.videomaker.swipe;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemSwipeListener {
    void onItemSwiped(RecyclerView.ViewHolder itemViewHolder);
}
