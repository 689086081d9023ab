package com.tang.main.activity

import android.Manifest
import android.view.View
import com.tang.core.utils.CoreUtils
import com.tang.res.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.tang.main.dialog.PhotoViewDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf

/** Preview's album entry -> the files of an NVT camera with built-in storage and a card: tabs, thumbnails, select, delete, download, copy. */
class CameraAlbumTest : NvtScreenTestBase(builtInStorage = true) {

    /**
     * Set by open, which every test calls before touching the album, either directly or through
     * downloadTwoVideos.
     */
    private lateinit var album: CameraAlbumActivity<*>

    private fun open(intent: android.content.Intent = android.content.Intent(app, CameraAlbumActivity::class.java)) {
        album = launch(CameraAlbumActivity::class.java, intent)
        // Content on tab 2 is waited for first. The second wait then needs every content row on
        // tabs 0 to 2 to carry a localThumbnail.
        waitUntil { album.getFragment(2).list?.any { it.isContent() } == true }
        waitUntil { (0..2).all { t -> album.getFragment(t).list!!.filter { it.isContent() }.all { it.file?.localThumbnail != null } } }
    }

    private fun rows(tab: Int) = rows(album, tab)

    private fun select(vararg rows: View) {
        // ivRight turns on selection mode; without it, a row tap opens the detail screen, as the
        // detail tests below rely on.
        click(album.titleBinding.ivRight)
        rows.forEach { click(it) }
    }

    @Test
    fun listsSelectsAndDeletesTheCameraFiles() {
        open()
        assertEquals("2/0", nvt.mode)
        // The three tabs hold 3, 2 and 2 content rows.
        assertEquals(listOf(3, 2, 2), (0..2).map { rows(it).size })
        val videos = album.getFragment(0).list!!.filter { it.isContent() }.map { it.file!!.fpath!! }
        val rows = rows(0)
        select(rows[0], rows[1])
        assertEquals(2, album.selectList.size)
        click(album.mBinding.tvDelete)
        confirm()
        waitUntil { rows(0).size == 1 }
        assertEquals(listOf(videos[2]), nvt.filePaths.filter { it.contains("\\MOVIE\\") })
    }

    /** The first two videos selected -> download; returns the download screen. */
    private fun downloadTwoVideos(): FileDownloadActivity<*> {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open()
        val rows = rows(0)
        select(rows[0], rows[1])
        click(album.mBinding.tvLoad)
        // The album starts the download screen for a result, and launch builds that screen from
        // the same intent.
        return launch(FileDownloadActivity::class.java, shadowOf(album).nextStartedActivityForResult.intent)
    }

    @Test
    fun downloadsSelectedFilesToThePhoneAlbum() {
        val download = downloadTwoVideos()
        val files = download.mAdapter!!.items.map { it.file!! }
        waitUntil { files.all { it.downloadStatus == 2 } }
        val list = download.mBinding.rvList
        // Measuring and laying the list out by hand (1000 by 2000) makes both rows exist, so their
        // status texts can be read.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals(List(2) { app.getString(R.string.completed) }, (0..1).flatMap { texts(list.getChildAt(it).findViewById(com.tang.main.R.id.tv_status)) })
        // The phone's camera folder must hold exactly the downloaded files, each keyed by path
        // with its length, as text, equal to the listed size.
        val album = com.tang.utils.utils.phone.FileUtils.getCameraPath().listFiles()!!.associate { it.path to it.length().toString() }
        assertEquals(files.associate { it.localPath to it.size }, album)
    }

    @Test
    fun copiesSelectedBuiltInFilesToTheCard() {
        val preview = launch(PreviewActivity::class.java)
        waitUntil { nvt.mode == "1/1" }
        click(preview.mBinding.llAlbum)
        pick(app.getString(R.string.built_in_storage))
        // Choosing built-in storage makes Preview start the album for a result; open then builds
        // the album from that intent.
        waitUntil { shadowOf(preview).peekNextStartedActivityForResult() != null }
        open(shadowOf(preview).nextStartedActivityForResult.intent)
        val rows = rows(0)
        select(rows[0], rows[1])
        click(album.mBinding.tvCopy)
        waitUntil { shadowOf(album).peekNextStartedActivityForResult() != null }
        val copy = launch(FileCopyActivity::class.java, shadowOf(album).nextStartedActivityForResult.intent)
        waitUntil { shadowOf(copy).resultCode == android.app.Activity.RESULT_OK }
        assertEquals(album.getFragment(0).list!!.filter { it.isContent() }.take(2).map { it.file!!.fpath }.toSet(), nvt.copiedToCard.toSet())
    }

    @Test
    fun opensAPhotoZoomsAndDeletesItFromDetail() {
        open()
        val photo = album.getFragment(1).list!!.first { it.isContent() }.file!!.fpath!!
        click(rows(1)[0])
        val detail = launch(FileDetailActivity::class.java, shadowOf(album).nextStartedActivity)
        click(detail.mBinding.frameLayout.getChildAt(0))
        val zoom = ShadowDialog.getLatestDialog() as PhotoViewDialog
        assertTrue(zoom.isShowing)
        waitUntil { zoom.photoView!!.drawable != null }
        val t = android.os.SystemClock.uptimeMillis()
        // Actions 0 and 1 are ACTION_DOWN and ACTION_UP, at 0, 50, 150 and 200 ms, so PhotoView
        // sees a double tap and switches to MATRIX scaling to zoom.
        for ((at, action) in listOf(0L to 0, 50L to 1, 150L to 0, 200L to 1)) { // a double tap
            zoom.photoView!!.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + at, action, 10f, 10f, 0))
        }
        assertEquals(android.widget.ImageView.ScaleType.MATRIX, zoom.photoView!!.scaleType)
        // The zoom dialog is closed before Delete is used on the detail screen.
        click(zoom.mView.findViewById(com.tang.main.R.id.iv_back))
        click(detail.mBinding.tvDelete)
        confirm()
        waitUntil { photo !in nvt.filePaths }
    }

    @Test
    fun playsAVideoWithItsTrackInDetailAndDeletesItOnTheCameraOnceDownloaded() {
        open()
        val video = album.getFragment(0).list!!.first { it.isContent() }.file!!.fpath!!
        click(rows(0)[0])
        val detail = launch(FileDetailActivity::class.java, shadowOf(album).nextStartedActivity)
        var map: com.google.android.gms.maps.GoogleMap? = null
        (detail.mBinding.frameMap.getChildAt(0) as com.google.android.gms.maps.MapView).getMapAsync { map = it }
        val player = detail.mVideoView!!
        waitUntil { player.isPlaying && map?.markers?.isNotEmpty() == true } // the GPS of the camera's clip
        assertEquals(48.8566, map!!.markers[0].position.latitude, 0.0001)
        assertTrue(detail.mBinding.tvSpeed.text.contains(" 36 ")) // km/h, the camera's unit
        click(player.findViewById(xyz.doikki.videocontroller.R.id.iv_play))
        assertTrue(!player.isPlaying)
        // Pauses, seeks to 500 ms while paused, then plays again, so playback must resume at or
        // after 500 ms.
        player.seekTo(500)
        click(player.findViewById(xyz.doikki.videocontroller.R.id.iv_play))
        waitUntil { player.isPlaying && player.currentPosition >= 500 }

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(detail.mBinding.tvDownload)
        val download = launch(FileDownloadActivity::class.java, shadowOf(detail).nextStartedActivity)
        // The single file from the detail screen is fully downloaded before the same detail screen
        // deletes it on the camera.
        waitUntil { download.mAdapter!!.items.single().file!!.downloadStatus == 2 }
        click(detail.mBinding.tvDelete)
        confirm()
        waitUntil { video !in nvt.filePaths }
    }

    @Test
    fun aFileThePhoneCannotStoreIsMarkedFailedAndTheNextStillLoads() {
        // The 1.5 s delay per download keeps the first file busy long enough for the blocking
        // folders to exist before it is written.
        nvt.downloadDelayMs = 1500
        val download = downloadTwoVideos()
        val files = download.mAdapter!!.items.map { it.file!! }
        val phone = com.tang.utils.utils.phone.FileUtils.getCameraPath()
        for (name in listOf(files[0].name!!, CoreUtils.insertBeforeLastDot(files[0].name!!))) {
            File(phone, "$name/held").mkdirs() // folders hold both names the copy may take: it fails
        }
        waitUntil { files[1].downloadStatus == 2 }
        // The failed file ends with status 3 and no local path, and the second file still lands as
        // a regular file.
        assertEquals(3 to null, files[0].downloadStatus to files[0].localPath)
        assertTrue(File(files[1].localPath!!).isFile)
    }

    @Test
    fun cancelsAWaitingDownloadAndLoadsItOnASecondTry() {
        nvt.downloadDelayMs = 1500
        val download = downloadTwoVideos()
        val files = download.mAdapter!!.items.map { it.file!! }
        val list = download.mBinding.rvList
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        Thread.sleep(300) // the first is loading (1.5 s); its status may read 0: the screen's own thread resets them as it starts
        // Row 1 is cancelled while it is still waiting behind row 0.
        click(list.getChildAt(1).findViewById(com.tang.main.R.id.iv_cancel))
        waitUntil { files[0].downloadStatus == 2 }
        idle()
        list.layout(0, 0, 1000, 2000)
        // After a new layout, row 1 shows canceled, and the phone folder holds only the first
        // file.
        assertEquals(listOf(app.getString(R.string.canceled)), texts(list.getChildAt(1).findViewById(com.tang.main.R.id.tv_status)))
        val phone = com.tang.utils.utils.phone.FileUtils.getCameraPath()
        assertEquals(listOf(files[0].localPath), phone.listFiles()!!.map { it.path })
        click(download.findViewById(com.tang.main.R.id.back))
        click(album.mBinding.tvLoad) // the second try: the one not yet loaded
        val again = launch(FileDownloadActivity::class.java, shadowOf(album).nextStartedActivityForResult.intent)
        // single() requires the second download screen to list one file, and the asserts below
        // make it the one that was cancelled.
        val file = again.mAdapter!!.items.single().file!!
        waitUntil { file.downloadStatus == 2 }
        assertEquals(setOf(files[0].localPath, file.localPath), phone.listFiles()!!.map { it.path }.toSet())
        assertEquals(files[1].fpath, file.fpath)
    }
}
