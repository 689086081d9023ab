/*
 * Binds Banner items to the item_slider layout. The image source is picked in order: localImage
 * first, then the imageMipmap resource when image is empty, otherwise the image URL. Tapping an
 * item with link_area 2 opens its link through JumpUtil.jumpH5Activity. Any other item with a
 * non-empty link opens it with an ACTION_VIEW intent.
 */
package com.tang.main.view.banner

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.common.GlobalApplication
import com.tang.core.utils.JumpUtil
import com.tang.main.R
import com.tang.main.data_dalvalin.Banner
import com.tang.utils.utils.image.MKImageLoad
import com.tang.utils.utils.log.LogUtil

class ImageSliderAdapter() :
    BaseQuickAdapter<Banner,QuickViewHolder>(){

    val TAG = "ImageSliderAdapter"
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: Banner?,
    ) {
        val imageView = holder.getView<ImageView>(R.id.imageView)
        // A non-empty localImage wins over both other sources.
        if (!item?.localImage.isNullOrEmpty()){
            MKImageLoad.loadImage(GlobalApplication.getContext(), item?.localImage, imageView)
        }else if (item?.image.isNullOrEmpty()&&(item?.imageMipmap!=null)){
            // The bundled resource is used only when there is no remote image.
            imageView.setImageResource(item?.imageMipmap!!)
        }else{
            // This branch also runs when image is empty and imageMipmap is null.
            MKImageLoad.loadImage(GlobalApplication.getContext(), item?.image, imageView)
        }

        holder.itemView.setOnClickListener {
            if (item!=null&&item.link_area==2){
                JumpUtil.jumpH5Activity(link = item.link)
            }else if (!item?.link.isNullOrEmpty()){
                // Parsing the link or starting the activity can throw, for example when no app
                // handles the URI. The error is logged rather than left to crash the tap.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item?.link))
                    context.startActivity(intent)
                }catch (e:Exception){
                    LogUtil.e(TAG,e)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): QuickViewHolder {
       // Every item uses the same layout, whatever viewType is.
       return QuickViewHolder(R.layout.item_slider,parent)
    }
}
