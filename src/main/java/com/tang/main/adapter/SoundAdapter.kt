/*
 * Shows sound choices as rows of an icon and a name, and for the selected row also plays that
 * sound in a loop and spins its icon. A single MediaPlayer and a single RotateAnimation are held
 * by the adapter and shared by every row. Binding a selected row calls musicStart and anim, which
 * create these objects lazily and reuse them on later binds. onPause releases the player and drops
 * the animation, so the next bind of a selected row builds both again.
 */
package com.tang.main.adapter

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.media.MediaPlayer
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.core.data_cam.SoundBean
import com.tang.main.R
import com.tang.utils.utils.ui.UIUtils

import java.io.IOException

class SoundAdapter: BaseQuickAdapter<SoundBean, QuickViewHolder>() {
    /**
     * Created in musicStart and reused by stop/reset for each new track; released and set to null
     * only in onPause.
     */
    private var musicPlayer: MediaPlayer? = null
    /**
     * Raw resource id of the last track that started. It is set only after start() returns, so a
     * failed load keeps the previous id.
     */
    private var currentMusic: Int? = null
    /**
     * Built once and reused for every selected icon until onPause cancels it and clears this
     * field.
     */
    var rotateAnimation: RotateAnimation? = null

    private fun anim(imageView: ImageView) {
        if (rotateAnimation == null) {
            rotateAnimation = RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f).apply {
                // The pivot is the view's centre (0.5 of its own width and height), and one full
                // turn takes 8000 ms.
                duration = 8000
            }
            rotateAnimation?.repeatCount = RotateAnimation.INFINITE
        }
        imageView.startAnimation(rotateAnimation)
    }

    /**
     * A null id pauses playback but keeps the player. The same id while already playing returns
     * early, so rebinding the selected row does not restart the track.
     */
    private fun musicStart(music: Int?, resources: Resources) {
        if (music == null) {
            musicPlayer?.pause()
            return
        }
        if (music == currentMusic && musicPlayer?.isPlaying == true) {
            return
        }
        if (musicPlayer == null) {
            musicPlayer = MediaPlayer().apply {
                isLooping = true
            }
        } else {
            // Stop then reset puts the player back in the idle state, which setDataSource needs
            // before a new source can be loaded.
            musicPlayer?.stop()
            musicPlayer?.reset()
        }
        try {
            // A raw resource is packed inside the APK, so the player needs the descriptor's offset
            // and length as well as the descriptor itself.
            val afd: AssetFileDescriptor = resources.openRawResourceFd(music)
            musicPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            // prepare() blocks until the track is ready, so start() can follow at once.
            musicPlayer?.prepare()
            musicPlayer?.start()
            currentMusic = music
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun onPause() {
        musicPlayer?.stop()
        musicPlayer?.release()
        musicPlayer = null
        rotateAnimation?.cancel()
        rotateAnimation = null
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: SoundBean?) {
        item?.let {
            holder.setImageResource(R.id.iv_img, it.img)
        }
        holder.getView<TextView>(R.id.tv_name).text = item?.text
        if (item?.isSelect == true) {
            holder.getView<TextView>(R.id.tv_name).setTextColor(
                UIUtils.getColor(context,
                com.tang.res.R.color.color_999999))
            // This runs on every bind of a selected row; musicStart's early return keeps the
            // running track going.
            musicStart(item.music, context.resources)
        } else {
            holder.getView<TextView>(R.id.tv_name).setTextColor(
                UIUtils.getColor(context,
                com.tang.res.R.color.white))
        }
        if (item?.isSelect == true) {
            // The selected icon rotates, except for the first item
            if (holder.adapterPosition == 0) {
                holder.getView<ImageView>(R.id.iv_img).clearAnimation()
            } else {
                anim(holder.getView(R.id.iv_img))
            }
        } else {
            holder.getView<ImageView>(R.id.iv_img).clearAnimation()
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_sound, parent)
    }
}
