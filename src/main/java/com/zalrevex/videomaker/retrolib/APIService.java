/*
 * Declares the Retrofit endpoints the app calls, which RetrofitClient or RetrofitFactory turn into
 * a working implementation. Each method returns a Call that runs only once it is executed or
 * enqueued. Gson converts response bodies into the model classes, except for the ResponseBody
 * methods, which hand back the raw bytes for the caller to read.
 */
package com.zalrevex.videomaker.retrolib;

import androidx.annotation.Keep;

import com.zalrevex.videomaker.modalclass.TemplateResponse;
import com.zalrevex.videomaker.models.CampaignResponse;
import com.zalrevex.videomaker.models.CategoryResponse;
import com.zalrevex.videomaker.models.MoreAppItem;
import com.zalrevex.videomaker.models.VideoStatusResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.ArrayList;

@Keep
public interface APIService {

    /**
     * The type parameter is appended after the fixed action query, so both reach the server.
     */
    @GET("AppSetting/apis/imagesapp.php?action=getAllStatusCategoryList")
    Call<CategoryResponse> getCategoryStatus(@Query("type") String type);

    /**
     * The type value here is the same as Constants.videoMakerType, and the three parameters are
     * added after it.
     */
    @GET("AppSetting/apis/imagesapp.php?type=videomaker&action=getVideoMakerList")
    Call<TemplateResponse> getVideoMakerList(@Query("cat_id") String cat_id, @Query("tags") String tags, @Query("lang_id") String lang_id);

    @GET("AppSetting/apis/imagesapp.php?type=videostatus&action=getVideoStatusList")
    Call<VideoStatusResponse> getVideoStatusList(@Query("cat_id") String cat_id);

    /**
     * A leading slash resolves the path against the host root instead of any path in the base URL.
     */
    @GET("/AppSetting/apis/app.php?action=getCampaignList")
    Call<CampaignResponse> getCampaignList();

    @GET("/AppSetting/apis/app.php?action=getAppSetting")
    Call<ResponseBody> getAppSetting();

    /**
     * The full URL given replaces the base URL. Streaming lets the caller read the body as it
     * arrives instead of having it buffered in memory first.
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFileByUrl(@Url String str);

    @GET("/AppSetting/apis/app.php?action=getMoreApp")
    Call<ArrayList<MoreAppItem>> getMoreApps();
}
