package com.tang.main.activity

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tang.res.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Preview's album entry -> the NVT camera's files: tabs, thumbnails, select, delete, download. */
class CameraAlbumTest : NvtScreenTestBase() {

    private lateinit var album: CameraAlbumActivity<*>

    private fun open() {
        album = launch(CameraAlbumActivity::class.java)
        waitUntil { album.getFragment(2).list?.any { it.isContent() } == true }
        waitUntil { (0..2).all { t -> album.getFragment(t).list!!.filter { it.isContent() }.all { it.file?.localThumbnail != null } } }
    }

    /** Opens the tab and returns its file rows. */
    private fun rows(tab: Int): List<View> {
        album.mBinding.tabLayout.getTabAt(tab)!!.select()
        idle(500)
        val list = album.getFragment(tab).mBinding.rvList
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(com.tang.main.R.id.iv_img) != null }
    }

    private fun select(vararg rows: View) {
        click(album.titleBinding.ivRight)
        rows.forEach { click(it) }
    }

    @Test
    fun listsSelectsAndDeletesTheCameraFiles() {
        open()
        assertEquals("2/0", nvt.mode)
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

    @Test
    fun downloadsSelectedFilesToThePhoneAlbum() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open()
        select(rows(1)[0])
        click(album.mBinding.tvLoad)
        val download = launch(FileDownloadActivity::class.java, shadowOf(album).nextStartedActivityForResult.intent)
        val item = download.mAdapter!!.items[0].file!!
        waitUntil { item.downloadStatus == 2 }
        assertTrue(java.io.File(item.localPath!!).length() > 0)
    }
}
