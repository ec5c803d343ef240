/*
 * Receives adapter positions of a dragged item and its drop target.
 */
package com.zalrevex.videomaker.swipe;

public interface OnItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);
}
