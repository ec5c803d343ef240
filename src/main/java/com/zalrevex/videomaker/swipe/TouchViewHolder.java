/*
 * Holders implementing this are notified when a drag or swipe begins and ends.
 */
package com.zalrevex.videomaker.swipe;

public interface TouchViewHolder {

    void onItemSelected();

    void onItemClear();

}
