package com.zalrevex.videomaker;

import static com.zalrevex.videomaker.MakerJobsTest.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.zalrevex.videomaker.activity.SvVideoMakerActivity;
import com.zalrevex.videomaker.modalclass.TemplateClass;
import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.IntentKeys;
import com.zalrevex.videomaker.utils.MediaUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The ffmpeg command the maker builds from a template's config and the chosen images. */
@RunWith(RobolectricTestRunner.class)
public class FfmpegCommandRulesTest {

    /** Every part of a config, each list with placeholders; %s is where "c" or "g" and "h" go. */
    static final String CONFIG = "{'images':[{'prefix':['-p0','{sarlog}'],'postfix':['-q0'],'aspect':{'x':9,'y':16}},"
            + "{'prefix':['-p1'],'postfix':[],'aspect':{'x':4,'y':5}}],"
            + "'initial_inputs':[{'name':'frame.png','prefix':['-i'],'postfix':['-r0']}],"
            + "'a':['{system}'],'b':['B1','B2'],'d':'[{syscon}]','e':['{mapcode}','[out]'],'f':['{scancode}'],"
            + "'x':['{alphaversion}'],'y':['{dashcode}']%s}";

    /** The maker with ffmpeg's run left out: it keeps the commands it is given. */
    public static class RecordingMaker extends SvVideoMakerActivity {
        List<List<String>> commands = new ArrayList<>();

        @Override
        public void executeFFmpeg(String[] cmd) {
            commands.add(Arrays.asList(cmd));
        }
    }

    /** Template "900" with this config in its unzipped folder. */
    static TemplateClass template(int withWatermark, String config) throws Exception {
        TemplateClass template = new TemplateClass();
        template.setId("900");
        template.setData_name("900.zip");
        template.setWidth(540);
        template.setWith_watermark(withWatermark);
        File folder = new File(MediaUtils.getDataRootDir(RuntimeEnvironment.getApplication()) + "900");
        folder.mkdirs();
        Files.write(new File(folder, "phonegap_data.json").toPath(), config.getBytes("UTF-8"));
        return template;
    }

    /** Opens the maker on template "900" with this config and two images, as the chooser does. */
    static RecordingMaker maker(int withWatermark, String config) throws Exception {
        Intent intent = new Intent().putExtra(IntentKeys.effectExtra, Parcels.wrap(template(withWatermark, config)))
                .putExtra(IntentKeys.imageArrayExtra, Parcels.wrap(new ArrayList<>(Arrays.asList("/img0.jpg", "/img1.jpg"))))
                .putExtra(IntentKeys.mediaTypeExtra, Parcels.wrap(Boolean.FALSE));
        RecordingMaker maker = Robolectric.buildActivity(RecordingMaker.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView strip = maker.findViewById(R.id.rv_imageselection);
        Phone.idleUntil(() -> strip.getAdapter().getItemCount() == 2, 5000); // the config is read
        settle();
        return maker;
    }

    /** The command: the inputs of the config's images and initial inputs, middle, then the fixed end. */
    static void assertCommand(RecordingMaker maker, String... middle) {
        List<String> command = new ArrayList<>(Arrays.asList("-p0", "{sarlog}", "/img0.jpg", "-q0", "-p1", "/img1.jpg",
                "-i", MediaUtils.getDataRootDir(maker) + "900" + File.separator + "frame.png", "-r0"));
        command.addAll(Arrays.asList(middle));
        command.addAll(Arrays.asList("-flags", "+global_header", "-preset", "ultrafast"));
        List<String> made = maker.commands.get(0);
        assertEquals(command, made.subList(0, made.size() - 1));
        assertTrue(made.get(made.size() - 1).startsWith(MediaUtils.getTempDirPath(maker)));
    }

    @Test
    public void watermarkedTemplateAddsTheWatermarkInputAndC_withGAndH() throws Exception {
        RecordingMaker maker = maker(0, String.format(CONFIG, ",'c':'[{logdash}]','g':['{phonegap_z}'],'h':['{systembeta}']"));
        String root = MediaUtils.getDataRootDir(maker);
        assertCommand(maker, "-i", root + "watermark.png", "-filter_complex", "B1[overlay]", "B2[overlay]",
                "-map", "[out]", "fade", "zoom", "alphamerge", "zoompan", "-map");
        assertTrue(dialog(R.id.circleProgView).isShowing());
    }

    @Test
    public void templateWithoutWatermarkTakesD_andNoGOrH() throws Exception {
        RecordingMaker maker = maker(1, String.format(CONFIG, ""));
        assertCommand(maker, "-filter_complex", "B1[concat]", "B2[concat]", "-map", "[out]", "fade", "zoompan", "-map");
    }

    @Test
    public void missingCOnAWatermarkedTemplateRunsNothing() throws Exception {
        RecordingMaker maker = maker(0, String.format(CONFIG, ""));
        assertTrue(maker.commands.isEmpty());
        assertTrue(dialog(R.id.circleProgView) == null || !dialog(R.id.circleProgView).isShowing());
        assertEquals("Failed to create video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placeholdersMatchWithTheirBraces() throws Exception {
        RecordingMaker maker = maker(1, String.format(CONFIG, ""));
        assertEquals("filter_complex alphamerge overlay zoom fade -filter_complex alphamerge setsar zoompan fade concat"
                        + " overlay -map -map {phonegap} system",
                maker.replaceFilterPlaceholders("{phonegapcomplex} {phonegapmerge} {phonegap_overlay} {phonegap_z}"
                        + " {phonegap_f} {system} {systembeta} {sarlog} {alphaversion} {scancode} {syscon} {logdash}"
                        + " {mapcode} {dashcode} {phonegap} system"));
    }
}
