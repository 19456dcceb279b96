/*
 * Retrofit service for the content server; each method returns a Call that callers run with
 * enqueue, and paths starting with "/" resolve against the Retrofit base URL.
 */
package com.solrovex.addons.all.pe.glgl;

import com.solrovex.addons.all.pe.glgl.mod.Mod;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RetrofitApi {

    @GET
    Call<String> getAllAddons(@Url String url);

    @POST("/pageCat")
    Call<Mod> getPage(@Body Mod mod);

    @GET("/modsCat")
    Call<List<Mod>> getAllAddons(@Query("sort")String sort,@Query("category")String category,@Query("page")int page);

    /**
     * SearchActivity sends offset 0 for page 1 and item count plus one when appending.
     */
    @GET("/search")
    Call<List<Mod>> getSearch(@Query("s")String s,@Query("page")int page,@Query("offset")int offset);

    @GET("/modsCatTop")
    Call<List<Mod>> getTopAddons(@Query("title")String title);
}
