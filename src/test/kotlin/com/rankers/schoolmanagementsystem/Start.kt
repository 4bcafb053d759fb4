/*
 * Runs the list screen once, steered by system properties: type picks the user type (default 4),
 * filter fills the search field, tap gives a row index, icon names one of download, edit or delete
 * (otherwise the row itself is tapped), name gives a new name for the edit dialog, and answer "no"
 * picks the negative button. It prints the rows, then any dialog, toast, download and started
 * screen with its viewer's content, then the rows again.
 */
package com.rankers.schoolmanagementsystem

import android.app.AlertDialog
import android.app.DownloadManager
import android.widget.EditText
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.StudyMaterialActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The README's start: the server stand-in and StudyMaterialActivity under Robolectric, with the options that it names. */
@RunWith(RobolectricTestRunner::class)
class Start {
    /**
     * waitFor { true } returns after one idle, so this pumps the looper 100 times about 20 ms
     * apart.
     */
    private fun settle() = repeat(100) {
        waitFor { true }
        Thread.sleep(20)
    }

    @Test
    fun start() {
        signIn(System.getProperty("type", "4"))
        val screen = open(StudyMaterialActivity::class.java)
        waitFor { rows(screen).isNotEmpty() }
        System.getProperty("filter")?.let { screen.search.setText(it) }
        settle()
        shown(screen).forEach(::println)
        // Without tap, the run ends after the first printout.
        val row = rows(screen)[(System.getProperty("tap") ?: return).toInt()]
        val icon = icons.entries.find { it.value == System.getProperty("icon") }?.key
        (if (icon == null) row else row.findViewById(icon)).performClick()
        ShadowAlertDialog.getLatestAlertDialog()?.let {
            val name = shadowOf(it).view as? EditText
            println("dialog: ${shadowOf(it).message}${name?.text ?: ""}")
            System.getProperty("name")?.let { new -> name?.setText(new) }
            it.getButton(if (System.getProperty("answer") == "no") AlertDialog.BUTTON_NEGATIVE else AlertDialog.BUTTON_POSITIVE).performClick()
        }
        settle()
        ShadowToast.getTextOfLatestToast()?.let { println("message: $it") }
        shadowOf(screen.getSystemService(DownloadManager::class.java)).getRequest(0)?.let { println("download: ${shadowOf(it).title} ${shadowOf(it).uri}") }
        shadowOf(screen).nextStartedActivity?.let {
            println("opens: ${it.component?.className ?: it.action} ${it.data ?: it.getStringExtra("Url_link")}")
            if (it.component != null) viewer(it).let { v -> settle(); println(content(v)) }
        }
        shown(screen).forEach(::println)
    }
}
