/*
 * Streams the video straight from its link in a full-screen VideoView with the platform
 * MediaController for play, pause and seeking; calling start() right after setting the URI lets
 * playback begin once the stream is prepared.
 */
package com.rankers.schoolmanagementsystem.Activity.StudyMaterial

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity

/** Plays the uploaded video at "Url_link", titled with "Header". */
class PlayerActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("Header")
        val video = VideoView(this)
        setContentView(video)
        video.setMediaController(MediaController(this))
        video.setVideoURI(Uri.parse(intent.getStringExtra("Url_link")))
        video.start()
    }
}
