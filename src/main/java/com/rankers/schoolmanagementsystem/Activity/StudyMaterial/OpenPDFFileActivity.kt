/*
 * Copies the PDF at the link into one cache file on a background thread, then, back on the main
 * thread, renders every page into its own bitmap and stacks the pages as ImageViews in a scrolling
 * column. pages is set in onCreate before the thread starts, and show() runs only after the copy
 * succeeds.
 */
package com.rankers.schoolmanagementsystem.Activity.StudyMaterial

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.io.IOException
import java.net.URL

/** Fetches the PDF at "Url_link" and shows its pages, titled with "Header". */
class OpenPDFFileActivity : FragmentActivity() {
    lateinit var pages: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("Header")
        pages = LinearLayout(this)
        pages.orientation = LinearLayout.VERTICAL
        val scroll = ScrollView(this)
        scroll.addView(pages)
        setContentView(scroll)
        val url = intent.getStringExtra("Url_link")
        // The name is fixed, so each opening overwrites the previous copy.
        val file = File(cacheDir, "study_material.pdf")
        Thread {
            try {
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                // Views may be added only on the main thread, so rendering is handed back there.
                runOnUiThread { show(file) }
            } catch (e: IOException) {
                // Any IOException, a malformed link included, ends here, and no page is shown.
                runOnUiThread { Toast.makeText(this, "Could not open the file", Toast.LENGTH_LONG).show() }
            }
        }.start()
    }

    private fun show(file: File) {
        PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
            for (i in 0 until renderer.pageCount) renderer.openPage(i).use { page ->
                val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                // Filled white first so that transparent areas of the page show as white.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                val image = ImageView(this)
                image.adjustViewBounds = true
                image.setImageBitmap(bitmap)
                pages.addView(image)
            }
        }
    }
}
