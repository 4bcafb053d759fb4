/*
 * Tests the four list screens against StubServer through the helpers in Screens.kt: each test
 * signs in as type 4 (treated here as a student) or 1 (staff), waits for the rows, acts through
 * views and dialogs, and checks the rows again once the server's reply and the reload have landed.
 */
package com.rankers.schoolmanagementsystem

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.FolderNameActivity
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.StudyMaterialActivity
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.SubFolderActivity
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.SubSubFolderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StudyMaterialListTest {
    @Test
    fun listsTheFolderWithTheUserTypesIcons() {
        // Type 4 sees only download icons, and none on Lab safety; the second column is the
        // attempts text shown.
        val student = listed(StudyMaterialActivity::class.java, "4")
        assertEquals(listOf(
            "Plant cell | Attempt Left : Unlimited | 1 | download",
            "Algebra notes | Attempt Left : 2 | 2 | download",
            "Poem recital | Attempt Left : 0 | 3 | download",
            "Lab safety | Attempt Left : Unlimited | 4 | ",
            "Volcano lesson | Attempt Left : Unlimited | 5 | download"), shown(student))
        // signIn again starts a new server and rewrites the prefs before the staff screen opens on
        // folder 1, which holds two rows.
        signIn("1")
        val staff = open(SubFolderActivity::class.java, Intent().putExtra("folder_id", "1"))
        waitFor { rows(staff).size == 2 }
        assertEquals(listOf("Map of rivers | Attempt Left : 2 | 6 | edit delete",
            "Fractions video | Attempt Left : Unlimited | 7 | edit delete"), shown(staff))
    }

    @Test
    fun filtersByTypeFromTheTextField() {
        val screen = listed(FolderNameActivity::class.java, "4")
        // The test expects matching to ignore case and go by type: "VID" keeps the video and the
        // video link, ids 4 and 5.
        screen.search.setText("VID")
        waitFor { rows(screen).size == 2 }
        assertEquals(listOf("4", "5"), shown(screen).map { it.split(" | ")[2] })
        // Clearing the text brings all five back from the rows already loaded.
        screen.search.setText("")
        waitFor { rows(screen).size == 5 }
    }

    @Test
    fun studentDownloadsThroughDownloadManager() {
        val screen = listed(SubSubFolderActivity::class.java, "4")
        rows(screen)[1].findViewById<View>(R.id.download_img).performClick()
        val request = shadowOf(shadowOf(screen.getSystemService(DownloadManager::class.java)).getRequest(0))
        assertEquals("Algebra notes", request.title)
        // Only the path is compared, since host and port change with each StubServer.
        assertEquals("/files/notes.pdf", request.uri.path)
    }

    @Test
    fun studentOpensWithinTheAttemptsLeft() {
        val screen = listed(StudyMaterialActivity::class.java, "4")
        // Row 2 has no attempts left, so the tap shows a toast at once and starts nothing.
        rows(screen)[2].performClick()
        assertEquals("No attempts left for this material", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)
        // Row 1 asks the server first; only after the count is accepted does the PDF screen start
        // and the reload show 1 left.
        rows(screen)[1].performClick()
        waitFor { shown(screen)[1] == "Algebra notes | Attempt Left : 1 | 2 | download" }
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals("OpenPDFFileActivity", opened.component!!.className.substringAfterLast('.'))
        assertEquals("Algebra notes", opened.getStringExtra("Header"))
        // Two taps on the last attempt: the server counts one and refuses the other, which opens nothing.
        repeat(2) { rows(screen)[1].performClick() }
        // Two toasts in all: the no-attempts one from row 2 and the refusal.
        waitFor { ShadowToast.shownToastCount() == 2 && shown(screen)[1].contains(": 0 |") }
        assertEquals("The server refused or could not be reached", ShadowToast.getTextOfLatestToast())
        // nextStartedActivity pops one Intent per call: first the accepted tap's viewer, then
        // nothing.
        assertNotNull(shadowOf(screen).nextStartedActivity)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun staffOpensEachTypeInItsScreen() {
        val screen = listed(FolderNameActivity::class.java, "1")
        // Staff taps open at once without a server call, so the Intent is there right after the
        // click.
        val opened = rows(screen).map {
            it.performClick()
            val intent = shadowOf(screen).nextStartedActivity
            (intent.component?.className?.substringAfterLast('.') ?: intent.action) + " " + (intent.data ?: intent.getStringExtra("Url_link"))!!.toString().substringAfterLast('/')
        }
        assertEquals(listOf("MaterialShowActivity photo.png", "OpenPDFFileActivity notes.pdf", "URLMediaPlayerActivity recital.wav",
            "PlayerActivity lesson.mp4", Intent.ACTION_VIEW + " lesson.mp4"), opened)
    }

    @Test
    fun staffDeletesOnlyOnYes() {
        val screen = listed(SubFolderActivity::class.java, "1")
        rows(screen)[0].findViewById<View>(R.id.delete_icon).performClick()
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(screen.getString(R.string.lbl_delete_mes), shadowOf(dialog).message)
        // After No nothing is deleted, which the four remaining ids, 2 to 5, confirm once Yes is
        // pressed.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        rows(screen)[0].findViewById<View>(R.id.delete_icon).performClick()
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { rows(screen).size == 4 }
        assertEquals(listOf("2", "3", "4", "5"), shown(screen).map { it.split(" | ")[2] })
    }

    @Test
    fun staffRenamesTheTappedRowOfAFilteredList() {
        val screen = listed(SubSubFolderActivity::class.java, "1")
        // One row remains, so position 0 must reach Poem recital rather than the folder's first
        // material.
        screen.search.setText("audio")
        waitFor { rows(screen).size == 1 }
        rows(screen)[0].findViewById<View>(R.id.edit_icon).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val name = shadowOf(dialog).view as EditText
        assertEquals("Poem recital", name.text.toString())
        name.setText("Poem read aloud")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The reload reapplies the filter, so the renamed row is still the only one.
        waitFor { shown(screen) == listOf("Poem read aloud | Attempt Left : 0 | 3 | edit delete") }
    }
}
