/*
 * Builds a screen whose only content is an ImageView; Glide fetches the linked image off the main
 * thread, sets it once loaded and ties the request to this activity's lifecycle.
 */
package com.rankers.schoolmanagementsystem.Activity.StudyMaterial

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide

/** Shows the photo at "Url_link", titled with "Header". */
class MaterialShowActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("Header")
        val photo = ImageView(this)
        setContentView(photo)
        Glide.with(this).load(intent.getStringExtra("Url_link")).into(photo)
    }
}
