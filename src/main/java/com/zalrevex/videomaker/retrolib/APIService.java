package com.zalrevex.videomaker.retrolib;

import androidx.annotation.Keep;

import com.zalrevex.videomaker.modalclass.TemplateResponse;
import com.zalrevex.videomaker.models.CampaignResponse;
import com.zalrevex.videomaker.models.CategoryResponse;
import com.zalrevex.videomaker.models.MoreAppItem;
import com.zalrevex.videomaker.models.VideoStatusResponse;

import e.d0;

import i.q.d_2;
import i.q.p;
import i.q.s;
import i.q.t;

import java.util.ArrayList;

@Keep
public interface APIService {

    @d_2("AppSetting/apis/imagesapp.php?action=getAllStatusCategoryList")
    i.b_2<CategoryResponse> getCategoryStatus(@p("type") String type);

    /**
     * The type in this path must match Constants.videoMakerType.
     */
    @d_2("AppSetting/apis/imagesapp.php?type=videomaker&action=getVideoMakerList")
    i.b_2<TemplateResponse> getVideoMakerList(@p("cat_id") String cat_id, @p("tags") String tags, @p("lang_id") String lang_id);

    /**
     * The type in this path must match Constants.videoStatusType.
     */
    @d_2("AppSetting/apis/imagesapp.php?type=videostatus&action=getVideoStatusList")
    i.b_2<VideoStatusResponse> getVideoStatusList(@p("cat_id") String cat_id);

    @d_2("/AppSetting/apis/app.php?action=getCampaignList")
    i.b_2<CampaignResponse> getCampaignList();

    @d_2("/AppSetting/apis/app.php?action=getAppSetting")
    i.b_2<d0> getAppSetting();

    @d_2
    @s
    i.b_2<d0> downloadFileByUrl(@t String str);

    /**
     * The body is a bare array, so no wrapper class is used.
     */
    @d_2("/AppSetting/apis/app.php?action=getMoreApp")
    i.b_2<ArrayList<MoreAppItem>> getMoreApps();
}
