/*
 * Stand-in for the phone's media store (the system's MediaStore provider, authority "media"), which this host does not
 * have. Its rows are the image and video files really on the phone's external storage, read at each query (a row's _id
 * is the file's place among them, by path): _id, _data and date_added, for the selections "_data like ?" and "_data=?".
 * A delete request (MediaStore.createDeleteRequest) is the phone asking the user: it names the files in [asked] and
 * answers the pending intent of the question; the files go once the user allows it. The start runner and the tests
 * register it with Robolectric.setupContentProvider(PhoneMediaStore::class.java, MediaStore.AUTHORITY).
 */
package standin.media

import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore.MediaColumns
import java.io.File
import java.net.URLConnection

class PhoneMediaStore : ContentProvider() {
    override fun onCreate() = true

    private fun kind(f: File) = URLConnection.guessContentTypeFromName(f.name)?.substringBefore('/')

    private fun files() = Environment.getExternalStorageDirectory().walk()
        .filter { it.isFile && kind(it) in setOf("image", "video") }.sortedBy { it.path }.toList()

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val kind = if ("video" in uri.pathSegments) "video" else "image"
        val rows = files().withIndex().filter { (_, f) ->
            kind(f) == kind && when {
                selection == null -> true
                selection.contains(" like ", true) -> Regex(args!![0].split('%').joinToString(".*") { Regex.escape(it) }).matches(f.path)
                else -> args!![0] == f.path
            }
        }.sortedBy { if (sort == null) 0 else it.value.lastModified() / 1000 }
        val columns = projection ?: arrayOf(MediaColumns._ID, MediaColumns.DATA, MediaColumns.DATE_ADDED)
        return MatrixCursor(columns).apply {
            rows.forEach { (i, f) ->
                addRow(columns.map { c -> when (c) { MediaColumns._ID -> i.toLong(); MediaColumns.DATA -> f.path; else -> f.lastModified() / 1000 } })
            }
        }
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val clip = extras!!.keySet().map { extras.get(it) }.filterIsInstance<ClipData>().single()
        val files = files()
        asked = (0 until clip.itemCount).map { files[ContentUris.parseId(clip.getItemAt(it).uri).toInt()] }
        val question = PendingIntent.getActivity(context, 0, Intent("delete"), PendingIntent.FLAG_IMMUTABLE)
        return Bundle().apply { putParcelable("result", question) }
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, v: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

    companion object {
        /** The files of the last delete request. */
        var asked: List<File> = emptyList()
    }
}
