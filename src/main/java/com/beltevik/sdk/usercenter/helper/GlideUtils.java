/*
 * Static helpers that start Glide image loads into an ImageView, each chaining options onto
 * Glide.with(context).load(...) and ending with into(view), which runs the request asynchronously
 * and ties it to that view. The helpers differ only in the options they add: center cropping, a
 * fixed decode size, a placeholder and error drawable from the common resources, a forced Bitmap
 * decode, or a crop followed by GlideRoundTransform. Every one uses DiskCacheStrategy.SOURCE, so
 * the fetched source data is what goes into the disk cache, and no state is kept between calls.
 */
package com.beltevik.sdk.usercenter.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.widget.GlideRoundTransform;

public class GlideUtils {

    /**
     * 图片加载工具类，带占位图
     */
    public static void LoadImage(Context mContext, String path, ImageView imageview, int defaultImgid) {
        // defaultImgid is taken as a drawable resource id and shown while the load runs; the
        // loaded image is center-cropped to the view's bounds.
        Glide.with(mContext)
                .load(path)
                .centerCrop()
                .placeholder(defaultImgid)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageview);
    }

    /**
     * 设置图片尺寸，并加载进
     */
    public static void LoadImageWithSize(Context mContext, String path, int Width, int Height, ImageView imageview) {
        // override makes Glide decode at Width by Height pixels instead of the view's measured
        // size; no crop or placeholder is applied here.
        Glide.with(mContext)
                .load(path)
                .override(Width, Height)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageview);
    }


    /**
     * 仅是本地图片的加载
     */
    public static void LoadImageWithLocation(Context mContext, Integer path, ImageView imageview) {
        // Glide treats an Integer model as a resource id, so path here names a drawable or raw
        // resource rather than a file path.
        Glide.with(mContext)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageview);
    }

    /**
     * 仅是网络图片的加载
     */
    public static void LoadImageWithInternet(Context mContext, String path, ImageView imageview) {
        // Same chain as LoadImageWithLocation, but with a String model, which Glide resolves as a
        // URL, file path or URI string.
        Glide.with(mContext)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageview);
    }


    /**
     * 默认的意见反馈图片加载，带默认占位图和错误图
     */
    public static void LoadDefaultOpinionImage(Context mContext, String path, ImageView imageview) {
        Glide.with(mContext)
                .load(path)
                .centerCrop()
                .placeholder(R.drawable.ilong_center_default_img)
                .error(R.drawable.ilong_center_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageview);
    }


    /**
     * 默认的意见反馈圆角图片加载
     */
    public static void LoadDefaultOpinionCircleCornerImage(Context mContext, String path, ImageView imageview) {
        // Transforms run in array order: CenterCrop first fills the target size, then
        // GlideRoundTransform works on that cropped bitmap. Swapping the two would round the
        // uncropped image before cropping.
        Glide.with(mContext)
                .load(path)
                .placeholder(R.drawable.ilong_center_default_img)
                .error(R.drawable.ilong_center_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, 10)})
                .into(imageview);
    }

    /**
     * 默认的意见反馈图片加载，以Bitmap方式加载
     */
    public static void LoadDefaultOpinionLocalImage(Context mContext, String path, ImageView imageview) {
        // asBitmap() decodes to a static Bitmap, so an animated GIF source shows only one frame.
        Glide.with(mContext)
                .load(path)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ilong_center_default_img)
                .error(R.drawable.ilong_center_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageview);
    }

    /**
     * 默认的意见反馈圆角图片加载，以Bitmap方式加载
     */
    public static void LoadDefaultOpinionLocalCircleCornerImage(Context mContext, String path, ImageView imageview) {
        // Same crop-then-round order as LoadDefaultOpinionCircleCornerImage, applied on the Bitmap
        // decode path.
        Glide.with(mContext)
                .load(path)
                .asBitmap()
                .placeholder(R.drawable.ilong_center_default_img)
                .error(R.drawable.ilong_center_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, 10)})
                .into(imageview);
    }


}
