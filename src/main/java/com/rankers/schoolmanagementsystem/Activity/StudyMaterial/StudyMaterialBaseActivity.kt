/*
 * Every list screen runs this one flow: onCreate reads the saved user type and address, builds the
 * API, attaches the adapter and calls load(). The public methods take the row actions, and each
 * change the server accepts is followed by load(), which refetches the whole folder. All server
 * calls go through then(), so a refusal or a network error ends in one toast and leaves the list
 * as it was.
 */
package com.rankers.schoolmanagementsystem.Activity.StudyMaterial

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevia.logisticbookingapp.Adpater.StudyMaterialItemAdapter
import com.rankers.schoolmanagementsystem.Activity.URLMediaPlayerActivity
import com.rankers.schoolmanagementsystem.Network.StudyMaterialApi
import com.rankers.schoolmanagementsystem.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * What the four list screens share: each lists the materials of one folder (the Intent's
 * "folder_id", "0" for the top level). The signed-in user's type and the server's address are
 * read from the app's SharedPreferences "app" ("user_type", "server_url").
 */
abstract class StudyMaterialBaseActivity : FragmentActivity() {
    val adapter = StudyMaterialItemAdapter()
    lateinit var api: StudyMaterialApi
    lateinit var search: EditText
    var user_type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_material)
        val prefs = getSharedPreferences("app", MODE_PRIVATE)
        user_type = prefs.getString("user_type", "")!!
        // The saved address wins over the string resource; either must end in '/' for Retrofit.
        api = StudyMaterialApi.create(prefs.getString("server_url", getString(R.string.server_url))!!)
        val list = findViewById<RecyclerView>(R.id.study_material_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        search = findViewById(R.id.search_edt)
        search.doAfterTextChanged { adapter.filter(it.toString()) }
        load()
    }

    /**
     * A missing folder_id means the top level, "0". The search text is reapplied to each new list,
     * so a reload after a view, delete or rename keeps the filter: after a rename under "audio",
     * one row still shows.
     */
    fun load() = api.list(intent.getStringExtra("folder_id") ?: "0").then {
        adapter.setData(user_type, it, this)
        adapter.filter(search.text.toString())
    }

    fun download(file: String?, type: String?, name: String?) {
        val request = DownloadManager.Request(Uri.parse(file)).setTitle(name).setDescription(type)
        (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        Toast.makeText(this, "Downloading $name", Toast.LENGTH_SHORT).show()
    }

    /**
     * The attempt is counted before anything opens: only a successful reply opens the material and
     * reloads, which turns "Attempt Left : 2" into 1. A refused count, such as a 403 when none are
     * left, has a null body and ends in failed(), opening nothing.
     */
    fun api_calling_for_view_study_material(id: String?, file: String?, type: String?, name: String?) =
        api.view(id).then {
            open(file, type, name)
            load()
        }

    fun mes() = Toast.makeText(this, "No attempts left for this material", Toast.LENGTH_LONG).show()

    fun move_next_page(file: String?, type: String?, name: String?) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(file)))

    fun delete_app_dilogbox(message: String, id: String?) {
        AlertDialog.Builder(this).setMessage(message)
            .setPositiveButton("Yes") { _, _ -> api.delete(id).then { load() } }
            .setNegativeButton("No", null).show()
    }

    /**
     * position indexes the adapter's current rows, so under a filter it is the position among the
     * rows shown.
     */
    fun edit_study_material(position: Int) {
        val material = adapter.arrayList[position]
        val name = EditText(this)
        name.setText(material.getStudyMaterialName())
        AlertDialog.Builder(this).setTitle("Edit study material").setView(name)
            .setPositiveButton("Save") { _, _ -> api.rename(material.getStudyMaterialId(), name.text.toString()).then { load() } }
            .setNegativeButton("Cancel", null).show()
    }

    /** Opens a material the way the adapter opens each type for staff. */
    private fun open(file: String?, type: String?, name: String?) {
        // Only a "video link" leaves the app; any type not listed falls to the photo screen.
        if (type == "video link") return move_next_page(file, type, name)
        val screen = when (type) {
            "video" -> PlayerActivity::class.java
            "file" -> OpenPDFFileActivity::class.java
            "audio" -> URLMediaPlayerActivity::class.java
            else -> MaterialShowActivity::class.java
        }
        // With a null name, "" + name gives the title "null".
        val intent = Intent(this, screen).putExtra("Url_link", file).putExtra("File_Type", type).putExtra("Header", "" + name)
        if (type == "file" || type == "audio") intent.putExtra("Page_type", "server")
        startActivity(intent)
    }

    /** Runs done with the body of a successful answer; otherwise tells the user. */
    private fun <T> Call<T>.then(done: (T) -> Unit) = enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            if (body != null) done(body) else failed()
        }
        override fun onFailure(call: Call<T>, t: Throwable) = failed()
    })

    private fun failed() = Toast.makeText(this, "The server refused or could not be reached", Toast.LENGTH_LONG).show()
}
