/*
 * Names the Intent extras passed between screens; BaseMakerActivity uses some of them, and sender
 * and receiver must use the same strings.
 */
package com.zalrevex.videomaker.utils;

public class IntentKeys {
    public static String mediaTypeExtra = "media_type";
    public static String savedFilePathExtra = "saved_file_path";
    public static String selectedVideoPathExtra = "selected_video_path";
    public static String effectExtra = "effect";
    public static String selectingOneImageExtra = "SelectingOneImage";
    public static String imageArrayExtra = "imageArray";
}
