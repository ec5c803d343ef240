/*
 * Robolectric tests of what a template's JSON config controls: how many images the chooser asks
 * for, and the aspect each pick is cropped to. The first test walks the chooser through one crop
 * per slot and checks that the maker starts only after the last one. The second test taps a slot
 * in the maker and checks the extras it sends back to the chooser. The photos, templates, crops
 * and maker come from FfmpegCommandRulesTest and MakerJobsTest through static imports.
 */
package com.zalrevex.videomaker;

import static com.zalrevex.videomaker.FfmpegCommandRulesTest.*;
import static com.zalrevex.videomaker.MakerJobsTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zalrevex.videomaker.activity.SvChooseImageActivity;
import com.zalrevex.videomaker.activity.SvVideoMakerActivity;
import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.IntentKeys;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** What the chooser and the maker read from a template's config: the count of images, each one's aspect. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateConfigRulesTest {

    /** An entry with no "aspect" is no slot; the n-th pick is cropped to the n-th aspect. */
    @Test
    public void chooserCountsTheEntriesWithAnAspect() throws Exception {
        // There are three entries but the middle one has no aspect, so the chooser counts 2 slots:
        // 16:9 and then 4:5.
        String config = "{'images':[{'aspect':{'x':16,'y':9},'t':2},{'t':1},{'aspect':{'x':4,'y':5},'t':2}]}";
        addPhoto("DCIM/", "a.jpg", RED);
        Activity chooser = Phone.start(new Intent(RuntimeEnvironment.getApplication(), SvChooseImageActivity.class)
                .putExtra(IntentKeys.effectExtra, Parcels.wrap(template(1, config))));
        TextView count = chooser.findViewById(R.id.tv_selected_image_count);
        // The label is updated asynchronously, so the test polls until it shows 0 of 2.
        Phone.idleUntil(() -> count.getText().toString().equals("Selected images : (0/2)"), 5000);
        RecyclerView grid = chooser.findViewById(R.id.rv_image_list);
        for (float[] aspect : new float[][] {{16, 9}, {4, 5}}) {
            // Before each pick the maker has not started, including after the first crop.
            assertNull(Phone.next(chooser, SvVideoMakerActivity.class));
            // The single photo added above is the only grid item.
            Phone.idleUntil(() -> grid.getChildCount() == 1, 5000);
            grid.getChildAt(0).findViewById(R.id.iv_selected).performClick();
            Intent crop = Phone.next(chooser, UCropActivity.class);
            // A delta of 0 means the crop aspect has to be exactly the slot's aspect.
            assertArrayEquals(aspect, new float[] {crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                    crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0)}, 0);
            crop(chooser, crop, RED);
            settle();
        }
        // Once the second slot is filled, the maker starts.
        assertNotNull(Phone.next(chooser, SvVideoMakerActivity.class));
    }

    /** The slot tapped in the maker is chosen again with that slot's aspect. */
    @Test
    public void makerChoosesATappedSlotWithItsAspect() throws Exception {
        RecordingMaker maker = maker(1, String.format(CONFIG, ""));
        RecyclerView strip = maker.findViewById(R.id.rv_imageselection);
        // Position 1 is the second slot, expected to have the 4:5 aspect.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_image_select).performClick();
        Intent choose = Phone.next(maker, SvChooseImageActivity.class);
        // The chooser is asked for one image with the tapped slot's aspect.
        assertEquals(Arrays.asList(4, 5, true), Arrays.asList(choose.getIntExtra("aspectX", 0),
                choose.getIntExtra("aspectY", 0), choose.getBooleanExtra(IntentKeys.selectingOneImageExtra, false)));
    }
}
