/*
 * Helpers shared by the Robolectric tests: signIn starts a StubServer and points the app's
 * preferences at it, open starts a screen, and waitFor pumps the main looper while StubServer and
 * background loaders answer on other threads. rows, shown and content turn what a screen displays
 * into strings that the tests compare.
 */
package com.rankers.schoolmanagementsystem

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.StubServer

/** Starts a fresh server stand-in and leaves the user type where the sign-in leaves it. */
fun signIn(userType: String): StubServer {
    // Port 0 lets the system choose a free port; each call loads the materials afresh, so edits
    // made under one server are not seen by the next.
    val server = StubServer(0)
    RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
        .putString("user_type", userType).putString("server_url", server.url).commit()
    return server
}

/**
 * setup() runs create, start and resume, so the first load is already under way on return.
 */
fun <T : Activity> open(screen: Class<T>, intent: Intent = Intent()): T = Robolectric.buildActivity(screen, intent).setup().get()

/** Signs in, opens a list screen on the top level and waits for its five rows. */
fun <T : Activity> listed(screen: Class<T>, userType: String) = signIn(userType).let { open(screen) }.also { waitFor { rows(it).size == 5 } }

/** Lets the main thread run until done() holds, while the server and loaders answer. */
fun waitFor(done: () -> Boolean) {
    // 300 rounds of about 20 ms allow roughly six seconds.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

fun rows(screen: Activity): List<View> {
    val list = screen.findViewById<RecyclerView>(R.id.study_material_list)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** The icons of a row, by view id. */
val icons = mapOf(R.id.download_img to "download", R.id.edit_icon to "edit", R.id.delete_icon to "delete")

/** A row as the user sees it: name, attempts, material id, and the icons that show. */
fun shown(screen: Activity) = rows(screen).map { row ->
    val text = { id: Int -> row.findViewById<TextView>(id).text }
    // An icon counts only when VISIBLE; INVISIBLE and GONE are both left out.
    val shownIcons = icons.filter { row.findViewById<View>(it.key).visibility == View.VISIBLE }.values
    "${text(R.id.folder_name)} | ${text(R.id.created_date_txt)} | ${text(R.id.material_id)} | ${shownIcons.joinToString(" ")}"
}

/** Opens the viewer that the Intent names; Robolectric's MediaPlayer plays only sources it was told of. */
fun viewer(intent: Intent): Activity {
    // The source is 1000 ms long and prepares with no delay; it is registered for every viewer so
    // that audio can prepare.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("Url_link")), ShadowMediaPlayer.MediaInfo(1000, 0))
    // Only explicit Intents work here, since the class comes from the component.
    return open(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
}

/** What a viewer shows: its title, and the video, the number of pages, the audio button or the photo's colour. */
fun content(viewer: Activity) = viewer.title.toString() + ": " + when (val view = viewer.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) {
    is VideoView -> "video " + shadowOf(view).videoURIString
    is ScrollView -> "${(view.getChildAt(0) as ViewGroup).childCount} pages"
    is Button -> "audio, " + view.text
    else -> "photo " + ((view as ImageView).drawable as? BitmapDrawable)?.bitmap?.getPixel(1, 1)?.let(Integer::toHexString)
}
