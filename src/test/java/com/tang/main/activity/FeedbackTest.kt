/*
 * Runs the feedback flow under Robolectric against a local cloud server that is created before
 * each test and stopped after it, with its system properties and a ping setting applied so the
 * app's requests reach it. Tests drive the screens with clicks and typed text, then advance the
 * main looper until the UI reaches the expected state. They read back what the server stored
 * through mine(), which lists this device's feedback by its pseudo ID. submitQuestion is the
 * shared path from the category list to a filled and submitted question screen. The other tests
 * cover the upload fallback, refused input, offline categories and the paged history list.
 */
package com.tang.main.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tang.main.MyRetrofit
import com.tang.main.data_dalvalin.FeedbackDetail
import com.tang.main.data_dalvalin.FeedbackForm
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.phone.AppUtils
import java.net.URL
import java.time.Duration
import java.util.zip.ZipInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.cloud.CloudStandIn

/** More -> Feedback against the cloud stand-in on loopback, driven through the screens like a user. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FeedbackTest {
    private lateinit var cloud: CloudStandIn
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startCloud() {
        // A new server for each test; the single() and size checks below count on it holding only
        // this test's feedback.
        cloud = CloudStandIn.start(0)
        cloud.applySystemProperties()
        System.setProperty("regtiger.ping", "ping") // the reachability check pings the stand-in's loopback host
    }

    @After
    fun stopCloud() {
        cloud.stop()
        // Cleared so the ping setting does not carry over into later tests in the same JVM.
        System.clearProperty("regtiger.ping")
    }

    /**
     * Advances Robolectric's paused main looper by ms of virtual time, running posted and delayed
     * work that falls due in that window; 100 ms by default.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Gives every wait in this class a limit of 15000 through the two-argument waitUntil.
     */
    private fun waitUntil(done: () -> Boolean): Unit = waitUntil(15000, done)

    /**
     * setup() takes the activity through create, start, resume and visible, so the returned screen
     * has laid-out views. Passing the intent taken from nextStartedActivity opens the screen the
     * app asked for, with its extras.
     */
    private fun <A : Activity> launch(cls: Class<A>, intent: Intent = Intent(app, cls)): A =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Collects the text of every visible TextView under a view, depth first. A view that is not
     * VISIBLE hides its whole subtree, so a dialog with a visible title and a GONE message yields
     * only the title.
     */
    private fun texts(view: View?): List<String> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * True when any dialog still showing has the text anywhere in its decor view; dialogs that
     * were shown and later dismissed fail isShowing and are skipped.
     */
    private fun dialogShows(text: String) =
        ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).any { t -> t.contains(text) } }

    /**
     * Joins the texts of the latest toast's view; with no toast or no view the result is an empty
     * string, so the equality checks only pass on a real toast.
     */
    private fun toast() = texts(ShadowToast.getLatestToast()?.view).joinToString()

    /**
     * Blocking read of page 1, ten per page, of this device's feedback straight from the server,
     * so the assertions check what was stored and not what a screen shows; a null list counts as
     * empty.
     */
    private fun mine(): List<FeedbackDetail> =
        MyRetrofit.createNew.getFeedbackList(1, 10, AppUtils.getUniquePseudoID(app)).blockingFirst().feedbacks.orEmpty()

    /** Feedback -> a category -> the question screen with a question and e-mail typed in, submit tapped. */
    private fun submitQuestion(question: String, email: String): FillQuestionActivity {
        val categories = launch(FeedbackActivity::class.java)
        // Four items means the server's categories have arrived; the built-in offline list has
        // seven, as localCategoriesWhenTheCloudIsDown shows.
        waitUntil { categories.mAdapter!!.items.size == 4 }
        // Lets the RecyclerView lay out the new items so that a view holder exists at position 2.
        idle()
        categories.mBinding.rvList.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // "App"
        // The click only records the intent on the shadow application; launching that intent here
        // is what creates the question screen.
        val fill = launch(FillQuestionActivity::class.java, shadowOf(app).nextStartedActivity)
        fill.mBinding.etQuestion.setText(question)
        fill.mBinding.etContactInformation.setText(email)
        fill.mBinding.tvSubmit.performClick()
        // Runs the submit's immediate work, such as a toast; the upload finishes later, so callers
        // wait for the confirmation dialog.
        idle()
        return fill
    }

    @Test
    fun questionIsSubmittedWithTheLogsZippedIntoTheObjectStore() {
        // Puts a known line into the app log so the uploaded archive has content to look for.
        LogUtil.e("Cam", "camera lost at 12:00")
        submitQuestion("The camera stops recording", "ann@example.com")
        waitUntil { dialogShows(app.getString(com.tang.res.R.string.feedback_has_been_submited)) }

        // single() fails if the question was stored twice or not at all.
        val entry = mine().single()
        assertEquals("App", entry.category_title)
        assertEquals("The camera stops recording", entry.content)
        assertEquals("ann@example.com", entry.email)
        // The link must lead into the server's object store under oss/regtiger/.
        assertTrue(entry.link!!.startsWith(cloud.baseUrl + "oss/regtiger/"))
        // Downloads the archive over loopback and checks that its first entry is a .log file
        // holding the line logged above.
        ZipInputStream(URL(entry.link).openStream()).use { zip ->
            assertTrue(zip.nextEntry!!.name.endsWith(".log"))
            assertTrue(zip.readBytes().decodeToString().contains("camera lost at 12:00"))
        }
    }

    @Test
    fun failedUploadFallsBackToTheFileUpload() {
        // With the object store refusing uploads, the app has to send the logs another way; the
        // files/ link prefix below shows which.
        cloud.setObjectStoreDown(true)
        LogUtil.e("Cam", "camera lost")
        submitQuestion("No picture", "ann@example.com")
        waitUntil { dialogShows(app.getString(com.tang.res.R.string.feedback_has_been_submited)) }

        val link = mine().single().link!!
        assertTrue(link.startsWith(cloud.baseUrl + "files/"))
        ZipInputStream(URL(link).openStream()).use { assertTrue(it.nextEntry!!.name.endsWith(".log")) }
    }

    @Test
    fun badEmailOrEmptyQuestionIsRefused() {
        // The address has no @, so it is refused with the please_email toast even though a
        // question is typed in.
        val fill = submitQuestion("No picture", "ann.example.com")
        assertEquals(app.getString(com.tang.res.R.string.please_email), toast())
        idle(600) // past the double-tap guard
        fill.mBinding.etQuestion.setText("")
        fill.mBinding.etContactInformation.setText("ann@example.com")
        fill.mBinding.tvSubmit.performClick()
        idle()
        assertEquals(app.getString(com.tang.res.R.string.please_enter_feedback_content), toast())
        // Neither refused attempt reached the server.
        assertEquals(0, mine().size)
    }

    @Test
    fun localCategoriesWhenTheCloudIsDown() {
        // With the server stopped before launch, the category request fails and the screen shows
        // its built-in list of seven, ending with the others entry.
        cloud.stop()
        val categories = launch(FeedbackActivity::class.java)
        waitUntil { categories.mAdapter!!.items.isNotEmpty() }
        assertEquals(7, categories.mAdapter!!.items.size)
        assertEquals(app.getString(com.tang.res.R.string.others), categories.mAdapter!!.items.last().title_en)
    }

    @Test
    fun pastFeedbackIsPagedRefreshedAndOpensReadOnly() {
        // Twelve entries make two pages of ten, newest first: page one runs from q12 down to q3,
        // page two holds q2 and q1.
        for (i in 1..12) MyRetrofit.createNew.postFeedbackSubmit(FeedbackForm(content = "q$i", email = "ann@example.com")).blockingFirst()
        val list = launch(FeedbackListActivity::class.java)
        val rv = list.mBinding.rvList
        waitUntil { list.mAdapter!!.items.size == 10 }
        assertEquals("q12", list.mAdapter!!.items.first().content)

        rv.scrollToPosition(rv.adapter!!.itemCount - 1) // to the end of the list: the next page loads
        waitUntil { list.mAdapter!!.items.size == 12 }

        // q13 is added while the screen is open, so only a refresh can show it.
        MyRetrofit.createNew.postFeedbackSubmit(FeedbackForm(content = "q13", email = "ann@example.com")).blockingFirst()
        rv.scrollToPosition(0)
        idle()
        pullDown(list.mBinding.srlList)
        waitUntil { list.mAdapter!!.items.first().content == "q13" }
        // A refresh reloads page one only and drops page two, so the count is 10, not 13.
        assertEquals(10, list.mAdapter!!.items.size)

        idle()
        // Tapping the newest entry opens the question screen with that entry filled in.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val old = launch(FillQuestionActivity::class.java, shadowOf(app).nextStartedActivity)
        assertEquals("q13", old.mBinding.etQuestion.text.toString())
        // A null key listener leaves the field read-only, and the submit button is gone, so past
        // feedback can be read but not changed or sent again.
        assertNull(old.mBinding.etQuestion.keyListener)
        assertEquals(View.GONE, old.mBinding.tvSubmit.visibility)
    }

    @Test
    fun comingBackToPastFeedbackShowsTheFirstPageAgain() {
        for (i in 1..12) MyRetrofit.createNew.postFeedbackSubmit(FeedbackForm(content = "q$i", email = "ann@example.com")).blockingFirst()
        // The controller is kept so that the lifecycle can be driven by hand further down.
        val screen = Robolectric.buildActivity(FeedbackListActivity::class.java).setup()
        val list = screen.get()
        val rv = list.mBinding.rvList
        waitUntil { list.mAdapter!!.items.size == 10 }
        rv.scrollToPosition(rv.adapter!!.itemCount - 1) // to the end of the list: the next page loads
        waitUntil { list.mAdapter!!.items.size == 12 }
        rv.scrollToPosition(0)
        idle()

        screen.pause().resume() // the user leaves the screen and comes back
        // Waits until the reload replaces the twelve items; the 10 and q12 checks then show that
        // the list started again at page one.
        waitUntil { list.mAdapter!!.items.size != 12 }
        assertEquals(10, list.mAdapter!!.items.size)
        assertEquals("q12", list.mAdapter!!.items.first().content)
    }

    /** The list pulled down: the pull ends in the layout's refresh listener (Robolectric runs no view animation to its end). */
    private fun pullDown(srl: SwipeRefreshLayout) {
        // Reads the private mListener field by reflection and calls it, as a finished pull would;
        // this relies on the field keeping that name.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(srl)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
