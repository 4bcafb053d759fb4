/*
 * Streams audio with one MediaPlayer held for the screen's lifetime: onCreate sets the source and
 * prepares it asynchronously, the prepared callback enables the button and starts playing, and
 * onDestroy releases the player.
 */
package com.rankers.schoolmanagementsystem.Activity

import android.media.MediaPlayer
import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.FragmentActivity

/** Plays the audio at "Url_link", titled with "Header", with a play/pause button. */
class URLMediaPlayerActivity : FragmentActivity() {
    val player = MediaPlayer()
    lateinit var play: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("Header")
        play = Button(this)
        play.text = "Play"
        // Disabled until prepared, since start() on an unprepared MediaPlayer is an error.
        play.isEnabled = false
        play.setOnClickListener { toggle() }
        setContentView(play)
        player.setDataSource(intent.getStringExtra("Url_link"))
        player.setOnPreparedListener {
            play.isEnabled = true
            toggle()
        }
        player.prepareAsync()
    }

    private fun toggle() {
        if (player.isPlaying) player.pause() else player.start()
        play.text = if (player.isPlaying) "Pause" else "Play"
    }

    override fun onDestroy() {
        // After release the player cannot be used again.
        player.release()
        super.onDestroy()
    }
}
