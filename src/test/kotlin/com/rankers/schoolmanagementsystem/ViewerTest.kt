/*
 * Opens each viewer straight on a file that StubServer serves, as the list screens would, and
 * checks the string that content() builds: the title "Material", then what the screen shows.
 */
package com.rankers.schoolmanagementsystem

import android.content.Intent
import android.view.ViewGroup
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.OpenPDFFileActivity
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.PlayerActivity
import com.rankers.schoolmanagementsystem.Activity.URLMediaPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    /** Opens a viewer with the extras that the adapter puts, on a file that the stand-in serves. */
    private fun view(screen: Class<*>, file: String) = viewer(Intent(RuntimeEnvironment.getApplication(), screen)
        .putExtra("Url_link", signIn("1").url + "files/" + file).putExtra("Header", "Material").putExtra("Page_type", "server"))

    @Test
    fun playerPlaysTheVideo() {
        // VideoView takes the URI in onCreate, so no wait is needed.
        val player = view(PlayerActivity::class.java, "lesson.mp4")
        assertEquals("Material: video " + player.intent.getStringExtra("Url_link"), content(player))
    }

    @Test
    fun pdfScreenShowsEveryPage() {
        val pdf = view(OpenPDFFileActivity::class.java, "notes.pdf")
        // Waits for the download thread and the rendering; two pages are what ShadowPdfProcessor
        // counts in notes.pdf.
        waitFor { content(pdf) == "Material: 2 pages" }
    }

    @Test
    fun audioPlaysAndPauses() {
        val audio = view(URLMediaPlayerActivity::class.java, "recital.wav")
        // Preparation completes through the media info that viewer() registered, and the prepared
        // callback starts playback.
        waitFor { content(audio) == "Material: audio, Pause" }
        audio.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        assertEquals("Material: audio, Play", content(audio))
    }

    @Test
    fun photoScreenShowsThePhoto() {
        val photo = view(MaterialShowActivity::class.java, "photo.png")
        // Glide loads asynchronously, so the pixel is polled until the bitmap arrives.
        waitFor { content(photo) == "Material: photo ff009696" }
    }
}
