/*
 * Stand-in for the native side of Android's PdfRenderer, which Robolectric lacks (it is no
 * renderer): the page count and the size come from the file itself, and pages are left blank.
 */
package stubs

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.LoadParams
import android.graphics.pdf.RenderParams
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "android.graphics.pdf.PdfProcessor", minSdk = 35, isInAndroidSdk = false)
class ShadowPdfProcessor {
    private var pages = 0
    private var width = 0
    private var height = 0

    @Implementation
    fun create(fd: ParcelFileDescriptor, params: LoadParams?) {
        val text = FileInputStream(fd.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
        pages = Regex("/Type\\s*/Page(?!s)").findAll(text).count()
        if (pages == 0) throw IOException("not a PDF")
        val box = Regex("/MediaBox\\s*\\[\\s*0 0 (\\d+) (\\d+)").find(text)!!.groupValues
        width = box[1].toInt()
        height = box[2].toInt()
    }

    @Implementation fun getNumPages() = pages
    /**
     * Every page gets the size of the first MediaBox, and the index is ignored, unlike Android's
     * renderer, which reports each page's own size.
     */
    @Implementation fun getPageWidth(i: Int) = width
    @Implementation fun getPageHeight(i: Int) = height
    @Implementation fun retainPage(i: Int) {}
    @Implementation fun releasePage(i: Int) {}
    @Implementation fun renderPage(i: Int, b: Bitmap, c: Rect?, m: Matrix?, p: RenderParams, x: Boolean) {}
}
