/*
 * Declares the Retrofit calls of the list screens: a GET that lists one folder, parsed by Gson
 * into materials, and form-encoded POSTs that count a view, delete or rename one material by id,
 * whose replies come back as raw bodies.
 */
package com.rankers.schoolmanagementsystem.Network

import com.rankers.schoolmanagementsystem.Network.model.StudyMaterial.StudyMaterialList
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The school's server calls of the study material screens. */
interface StudyMaterialApi {
    @GET("study_material")
    fun list(@Query("folder_id") folderId: String): Call<List<StudyMaterialList>>

    /** Counts one attempt; the server refuses when a limit is set and none are left. */
    @FormUrlEncoded @POST("study_material/view")
    fun view(@Field("id") id: String?): Call<ResponseBody>

    @FormUrlEncoded @POST("study_material/delete")
    fun delete(@Field("id") id: String?): Call<ResponseBody>

    @FormUrlEncoded @POST("study_material/rename")
    fun rename(@Field("id") id: String?, @Field("name") name: String): Call<ResponseBody>

    companion object {
        // Retrofit rejects a base URL whose path does not end in '/'; each call builds a new
        // client.
        fun create(baseUrl: String): StudyMaterialApi = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create()).build().create(StudyMaterialApi::class.java)
    }
}
