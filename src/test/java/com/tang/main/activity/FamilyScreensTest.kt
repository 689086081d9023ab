package com.tang.main.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.XMLFile
import com.tang.main.utils.FileReadGpsUtil
import com.tang.res.R
import com.tang.utils.utils.phone.FileUtils
import java.io.File
import java.net.URL
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.camera.his.HisCameraStandIn
import standin.camera.mstar.MStarCameraStandIn
import standin.camera.yizhi.YizhiCameraStandIn
import standin.cloud.CloudStandIn
import xyz.doikki.videoplayer.PlayerManager

/**
 * Home -> a camera of another family on its Wi-Fi -> the screens the NVT tests drive (settings, preview, Wi-Fi,
 * album, download). Each family below gives its stand-in and what that camera holds, and tests its own GPS path.
 */
abstract class FamilyScreensTest : NvtScreenTestBase() {
    /**
     * The settings test expects this to read "setting", in any case, once the settings screen is
     * open.
     */
    abstract fun cameraMode(): String?
    /** Video resolution: shown at first, option picked, and the camera's value for it afterwards. */
    abstract val resolution: List<String>
    /**
     * Compared with resolution[2] after resolution[1] has been picked on the screen.
     */
    abstract fun cameraResolution(): String?
    abstract fun wifiPassword(): String?
    /** Names of the media files on the camera's card. */
    abstract fun cameraFiles(): List<String>
    /** The live stream address the camera's answers give the player. */
    abstract val streamUrl: String
    /** The rear camera's stream address after the preview's switch-camera button; null: not checked. */
    open val rearStreamUrl: String? = null
    /**
     * Read before and after each record tap to predict the toast and check the toggle.
     */
    abstract fun isRecording(): Boolean
    /**
     * Must grow by exactly one for each photo tap.
     */
    abstract fun photoCount(): Int
    /**
     * The content of the named file on the camera, compared byte for byte with the phone's
     * download.
     */
    abstract fun cameraFileBytes(name: String): ByteArray

    /** The preview is up: its stream is set and its loading dialog gone (its status read would else undo a tap's record state); taps within 500 ms of the last are dropped. */
    private fun previewLoaded() {
        waitUntil { PlayerManager.getPlayerInstance().path != null && ShadowDialog.getShownDialogs().none { it.isShowing } }
        // idle(600) lets the tap window pass before the caller's next tap.
        idle(600)
    }

    /** Opens the camera album once the first tab's files and thumbnails are in; returns it and that tab's video rows. */
    protected fun albumVideos(): Pair<CameraAlbumActivity<*>, List<View>> {
        val album = launch(CameraAlbumActivity::class.java)
        // orEmpty lets the wait run while the list is still null. It needs at least one content
        // row, and every row flagged isLoadThumbnail.
        waitUntil { album.getFragment(0).list.orEmpty().filter { it.isContent() }.run { isNotEmpty() && all { it.file!!.isLoadThumbnail } } }
        return album to rows(album, 0)
    }

    /** Album -> the first video selected -> download screen; returns the file being downloaded. */
    protected fun downloadFirstVideo(): XMLFile {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (album, rows) = albumVideos()
        // ivRight turns on selection and row 0 is selected; tvLoad then starts the download for a
        // result, and single() requires exactly one item.
        click(album.titleBinding.ivRight)
        click(rows[0])
        click(album.mBinding.tvLoad)
        val download = launch(FileDownloadActivity::class.java, shadowOf(album).nextStartedActivityForResult.intent)
        return download.mAdapter!!.items.single().file!!
    }

    @Test
    fun settingsRowShowsAndChangesTheVideoResolution() {
        val set = launch(CameraSetActivity::class.java)
        waitUntil { set.mBinding.videoQuality.tvRight?.text == resolution[0] }
        assertEquals("setting", cameraMode()?.lowercase())
        click(set.mBinding.videoQuality)
        pick(resolution[1])
        // The camera's stored value and the row's text may differ, e.g. MStar shows 720P@30 but
        // stores 720P30, so the two waits check each one.
        waitUntil { cameraResolution() == resolution[2] }
        waitUntil { set.mBinding.videoQuality.tvRight?.text == resolution[1] }
    }

    @Test
    fun previewPlaysTheCamerasStream() {
        // The player instance is shared, so clearing its path first makes the wait see this
        // preview's stream and not one left by an earlier test.
        PlayerManager.getPlayerInstance().path = null
        val preview = launch(PreviewActivity::class.java)
        waitUntil { PlayerManager.getPlayerInstance().path != null }
        // startsWith accepts a stream address that carries extra text after the expected one.
        assertTrue(PlayerManager.getPlayerInstance().path!!.startsWith(streamUrl))
        rearStreamUrl?.let { rear ->
            click(preview.mBinding.ivPreviewSwitchCamera)
            waitUntil { PlayerManager.getPlayerInstance().path == rear }
        }
    }

    @Test
    fun previewRecordsOnAndOffAndTakesAPhoto() {
        PlayerManager.getPlayerInstance().path = null
        val preview = launch(PreviewActivity::class.java)
        // From whatever state the camera is in, the first tap toggles recording and the second
        // toggles it back. Each toast must name the new state: paused if it was recording, started
        // if not.
        repeat(2) {
            previewLoaded()
            val recording = isRecording()
            click(preview.mBinding.tvVideoOut)
            waitUntil { toast() == app.getString(if (recording) R.string.recording_paused else R.string.recording_start) }
            assertEquals(!recording, isRecording())
        }
        previewLoaded()
        val photos = photoCount()
        click(preview.mBinding.tvPhotoOut)
        waitUntil { photoCount() == photos + 1 }
    }

    @Test
    fun albumDownloadsASelectedVideoToThePhoneAlbum() {
        val file = downloadFirstVideo()
        waitUntil { file.downloadStatus == 2 }
        val phone = File(file.localPath!!)
        // The phone's camera folder holds only this file, and its bytes equal the camera's copy.
        assertEquals(listOf(phone), FileUtils.getCameraPath().listFiles()!!.toList())
        assertTrue(phone.readBytes().contentEquals(cameraFileBytes(file.name!!)))
    }

    @Test
    fun wifiPasswordIsChanged() {
        val screen = launch(ChangeSsidPassActivity::class.java)
        screen.mBinding.etPass.setText("garage2024")
        screen.mBinding.etPass2.setText("garage2024")
        idle(1100)
        click(screen.mBinding.tvConfirm)
        confirm()
        waitUntil { wifiPassword() == "garage2024" }
    }

    @Test
    fun albumListsTheCameraFilesWithThumbnailsAndDeletesOne() {
        val count = cameraFiles().size
        val (album, rows) = albumVideos()
        // The lambda reads all three tabs again on each call, so every wait sees fresh lists.
        val files = { (0..2).flatMap { t -> album.getFragment(t).list.orEmpty().filter { it.isContent() }.map { it.file!! } } }
        waitUntil { files().size == count && files().all { it.isLoadThumbnail } }
        // Files of type 1 are left out; every other file must have a local thumbnail.
        assertTrue(files().filter { it.type != 1 }.all { it.localThumbnail != null })
        val video = album.getFragment(0).list!!.first { it.isContent() }.file!!.name
        click(album.titleBinding.ivRight)
        click(rows[0])
        click(album.mBinding.tvDelete)
        confirm()
        // The camera and the album must both drop to one file fewer.
        waitUntil { cameraFiles().size == count - 1 && files().size == count - 1 }
        assertTrue(video !in cameraFiles())
    }
}

class MStarScreensTest : FamilyScreensTest() {
    lateinit var cam: MStarCameraStandIn

    override fun connect() = connectAsHome("MSTAR_STANDIN_0001", "02:11:22:33:44:01", 0) {
        cam = MStarCameraStandIn.start().apply { applySystemProperties() }
    }

    override fun stop() = disconnectAsHome { cam.stop() }

    override fun cameraMode(): String? = cam.mode
    /**
     * Shown 1080P@30, picked 720P@30, stored by the camera as 720P30.
     */
    override val resolution = listOf("1080P@30", "720P@30", "720P30")
    override fun cameraResolution(): String? = cam.get("Camera.Menu.VideoRes")
    override fun wifiPassword(): String? = cam.get(MStarCameraStandIn.WIFI_PASS)
    /**
     * Only the name after the last '/' of each camera path is kept.
     */
    override fun cameraFiles() = cam.filePaths.map { it.substringAfterLast('/') }
    override val streamUrl = "rtsp://127.0.0.1/liveRTSP/av1"
    override val rearStreamUrl = "rtsp://127.0.0.1/liveRTSP/av1?source=rear"
    override fun isRecording() = cam.isRecording
    override fun photoCount() = cam.filePaths.count { it.contains("/Photo/") }
    override fun cameraFileBytes(name: String) = URL("http://${cam.host}" + cam.filePaths.first { it.endsWith("/$name") }).readBytes()

    @Test
    fun downloadedVideoBringsItsGpsSideFile() {
        val file = downloadFirstVideo()
        // Waits for the download to also save the GPS side file, which fileNMEAToGpsInfo then
        // parses.
        waitUntil { file.localGpsPath != null }
        val track = FileReadGpsUtil.fileNMEAToGpsInfo(File(file.localGpsPath!!))!!
        assertEquals(5, track.size) // the camera's side file: a fix each second of the video
        assertTrue(track.all { it.latitude!! > 22f && it.longitude!! > 113f })
    }

    @Test
    fun storageRowShowsTheCardsFreeAndTotal() {
        val set = launch(CameraSetActivity::class.java)
        // The card's free and total sizes, 31.0G and 32.0G, are formatted into the storage string
        // resource.
        waitUntil { set.mBinding.deviceFormatCard.tvRight?.text == app.getString(R.string.comm_lable_sdcard_space_all, "31.0G", "32.0G") }
    }

    @Test
    fun albumPhotoTileShowsThePhoto() {
        val tile = rows(albumVideos().first, 1)[0].findViewById<ImageView>(com.tang.main.R.id.iv_img)
        // Constant states are compared to check that the tile shows a loaded image and not the
        // placeholder's drawable.
        waitUntil { tile.drawable != null && tile.drawable.constantState != app.getDrawable(R.mipmap.file_placehold)!!.constantState }
    }

    @Test
    fun wifiNameIsChanged() {
        val screen = launch(ChangeSsidActivity::class.java)
        screen.mBinding.etSsid.setText("DASHCAM-GARAGE")
        click(screen.mBinding.tvConfirm)
        waitUntil { cam.get(MStarCameraStandIn.SSID) == "DASHCAM-GARAGE" }
    }
}

class HisScreensTest : FamilyScreensTest() {
    lateinit var cam: HisCameraStandIn

    override fun connect() = connectAsHome("HX1_STANDIN", "02:11:22:33:44:04", 0) {
        cam = HisCameraStandIn.start().apply { applySystemProperties() }
    }

    override fun stop() = disconnectAsHome { cam.stop() }

    /**
     * Collects the files of four folders and leaves out .THM files, so counts and names cover only
     * media.
     */
    private fun card() = listOf("normal", "emergency", "parking", "photo").flatMap { cam.files(it) }
        .filter { !it.fileName.toString().endsWith(".THM") }

    override fun cameraMode(): String? = cam.workMode
    /**
     * This family shows and stores the same value for the picked resolution.
     */
    override val resolution = listOf("1920x1080P30", "2560x1440P30", "2560x1440P30")
    override fun cameraResolution(): String? = cam.getParam("MEDIAMODE")
    override fun wifiPassword(): String? = cam.wifiKey
    override fun cameraFiles() = card().map { it.fileName.toString() }
    override val streamUrl = "rtsp://127.0.0.1:554/livestream/1"
    override fun isRecording() = cam.isRecording
    override fun photoCount() = cam.files("photo").size
    override fun cameraFileBytes(name: String) = card().first { it.fileName.toString() == name }.toFile().readBytes()

    @Test
    fun gSensorRowShowsTheValueJustSet() {
        val set = launch(CameraSetActivity::class.java)
        // The collision row starts at low, and after high is picked it shows high.
        waitUntil { set.mBinding.collisionSensing.tvRight?.text == app.getString(R.string.low) }
        click(set.mBinding.collisionSensing)
        pick(app.getString(R.string.high))
        waitUntil { set.mBinding.collisionSensing.tvRight?.text == app.getString(R.string.high) }
    }

    @Test
    fun videoDetailShowsTheCamerasGpsTrack() {
        val (album, rows) = albumVideos()
        click(rows[0])
        val detail = launch(FileDetailActivity::class.java, shadowOf(album).nextStartedActivity)
        // The bottom panel becoming visible is waited for before the presenter's track is read.
        waitUntil { detail.mBinding.clBottom.visibility == View.VISIBLE }
        val track = detail.mPresenter.listGpsInfo!!
        assertEquals(5, track.size)
        assertEquals(48.8566f, track[0].latitude!!, 1e-4f)
        // Consecutive fixes are 1000 ms apart.
        assertEquals(1000L, track[1].time!! - track[0].time!!)
    }
}

class YizhiScreensTest : FamilyScreensTest() {
    lateinit var cam: YizhiCameraStandIn

    override fun connect() = connectAsHome("YZ1_STANDIN", "02:11:22:33:44:03", 0x0100007F) { // gateway 127.0.0.1
        cam = YizhiCameraStandIn.start().apply { applySystemProperties() }
    }

    override fun stop() = disconnectAsHome { cam.stop() }

    private fun card() = listOf("loop", "event", "park").flatMap { cam.files(it) }

    override fun cameraMode(): String? = cam.mode
    /**
     * 1080P is shown at first; picking 2K makes the camera store "1".
     */
    override val resolution = listOf("1080P", "2K", "1")
    override fun cameraResolution(): String? = cam.getParam("rec_resolution")
    override fun wifiPassword(): String? = cam.wifiPassword
    override fun cameraFiles() = card().map { it.fileName.toString() }
    override val streamUrl = "rtsp://127.0.0.1/live/0"
    override fun isRecording() = cam.isRecording
    /**
     * Photos are the .JPG files of the loop folder.
     */
    override fun photoCount() = cam.files("loop").count { it.toString().endsWith(".JPG") }
    override fun cameraFileBytes(name: String) = card().first { it.fileName.toString() == name }.toFile().readBytes()

    @Test
    fun otaUploadsTheDownloadedFirmwareToTheCamera() {
        val cloud = CloudStandIn.start(0).apply { applySystemProperties() }
        System.setProperty("regtiger.ping", "ping") // the host's ping for the phone's (PingUtils)
        try {
            // The third element that addFirmware returns is the expected MD5 of the firmware.
            val md5 = cloud.state.addFirmware("YZ1", "2.0.0")[2]
            val ota = launch(OTAActivity::class.java, Intent(app, OTAActivity::class.java)
                .putExtra("cameraInfo", DeviceManege.cameraInfo)) // as Home's device sheet
            waitUntil { ota.step == 1 }
            // tvNext moves the screen through its steps, with a confirm after the first tap.
            click(ota.mBinding.tvNext)
            confirm()
            waitUntil { ota.step == 4 }
            click(ota.mBinding.tvNext)
            waitUntil { ota.step == 7 }
            val got = MessageDigest.getInstance("MD5").digest(cam.firmware).joinToString("") { "%02x".format(it) }
            assertEquals(md5, got)
        } finally {
            cloud.stop()
        }
    }

    @Test
    fun previewFollowsTheCamerasLiveGps() {
        val preview = launch(PreviewActivity::class.java)
        var map: GoogleMap? = null
        (preview.mBinding.frameMap.getChildAt(0) as MapView).getMapAsync { map = it }
        waitUntil { map?.markers?.isNotEmpty() == true }
        val first = map!!.markers[0].position
        assertEquals(48.86, first.latitude, 0.01) // where the camera is (it moves north 0.0001° a second)
        // The marker must then move away from its first position.
        waitUntil { map!!.markers[0].position != first }
        assertTrue(preview.mBinding.tvSpeed.text.startsWith(app.getString(R.string.speed)))
    }
}
