/*
 * Robolectric tests that feed lists longer than the server's through the list cache and check at
 * which positions each adapter puts its ad slots and how wide they are. items builds the JSON for
 * n entries, adSlots collects the positions whose view type is 0, and shown waits for a list and
 * then returns it. Caching with 1 keeps the data fresh, so the screens show it in place of the
 * server's shorter lists.
 */
package com.zalrevex.videomaker.lists;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.activity.SvAllCategoryActivity;
import com.zalrevex.videomaker.activity.SvVideoStatusListActivity;
import com.zalrevex.videomaker.fragments.VideoTemplateListFragment;
import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where the lists put their ad slots, fed longer lists than the server has through the cache. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotRulesTest {

    /** A JSON array of n items {"id":"<i>","<name>":"Item <i>"}. */
    static String items(int n, String name) {
        // For example, items(2, "name") gives [{"id":"1","name":"Item 1"},{"id":"2","name":"Item
        // 2"}]; n = 0 gives "[]".
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= n; i++) {
            json.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"")
                    .append(name).append("\":\"Item ").append(i).append("\"}");
        }
        return json.append("]").toString();
    }

    /** The positions whose view type is 0, the ad slot, in every adapter here. */
    static List<Integer> adSlots(RecyclerView list) {
        List<Integer> slots = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // View type 0 is the ad slot in all three lists here.
            if (list.getAdapter().getItemViewType(position) == 0) {
                slots.add(position);
            }
        }
        return slots;
    }

    static RecyclerView shown(Activity activity, int id) throws Exception {
        ListJobsTest.waitForList(activity, id);
        return activity.findViewById(id);
    }

    @Test
    public void templatesGetAFullWidthSlotAfterEverySixth() throws Exception {
        Phone.startServer();
        Lists.cache("cat_videomaker.json", "cat_videomaker", "[{\"id\":\"1\",\"name\":\"Love\"}]", 1);
        Lists.cache("1.json", "1", items(13, "name"), 1);
        final FragmentActivity tabs = (FragmentActivity) Phone.start(CacheRulesTest.tabsOf(Constants.videoMakerType));
        final RecyclerView[] grid = new RecyclerView[1];
        // Fragments of the tab pager appear asynchronously, so the loop polls for the one for
        // category 1 that has a view and an adapter.
        Phone.idleUntil(() -> {
            for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof VideoTemplateListFragment && fragment.getView() != null
                        && "1".equals(fragment.getArguments().getString("CATEGORY_ID"))) {
                    grid[0] = fragment.getView().findViewById(R.id.rvListing);
                }
            }
            return grid[0] != null && grid[0].getAdapter() != null;
        }, 10000);
        // 13 templates plus 2 slots make 15. Positions 0–5 hold templates, 6 is a slot, 7–12 hold
        // templates, 13 is a slot and 14 holds the 13th template.
        assertEquals(15, grid[0].getAdapter().getItemCount());
        assertEquals("[6, 13]", adSlots(grid[0]).toString());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid[0].getLayoutManager()).getSpanSizeLookup();
        for (int position = 0; position < 15; position++) {
            // Slots span 2 and templates span 1.
            assertEquals(position == 6 || position == 13 ? 2 : 1, spans.getSpanSize(position));
        }
    }

    @Test
    public void statusCategoriesGetASlotBeforeTheFourthThenEveryTenth() throws Exception {
        Phone.startServer();
        Lists.cache("cat_videostatus.json", "cat_videostatus", items(14, "name"), 1);
        RecyclerView list = shown(Phone.start(new Intent(Lists.ctx(), SvAllCategoryActivity.class)
                .putExtra("type", Constants.videoStatusType)), R.id.recyclerViewCategories);
        // 14 categories plus 2 slots make 16. Positions 0–2 hold categories, 3 is a slot, 4–13
        // hold ten categories, 14 is a slot and 15 holds the last category.
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals("[3, 14]", adSlots(list).toString());
    }

    @Test
    public void statusesGetASlotBeforeTheThirdThenEveryTenth() throws Exception {
        Phone.startServer();
        Lists.cache("3.json", "3", items(13, "title"), 1);
        RecyclerView list = shown(Phone.start(new Intent(Lists.ctx(), SvVideoStatusListActivity.class)
                .putExtra("type", Constants.videoStatusType).putExtra("catid", "3")), R.id.rvListing);
        // 13 statuses plus 2 slots make 15. Positions 0–1 hold statuses, 2 is a slot, 3–12 hold
        // ten statuses, 13 is a slot and 14 holds the last status.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("[2, 13]", adSlots(list).toString());
    }
}
