/*
 * A crop widget that stacks a zoomable image view under a border view. Both fill the layout and
 * receive the same horizontal padding, so the drawn frame matches the area that is clipped. Image
 * setters and clipping calls are passed on to the zoom view. Saving writes the clipped bitmap as a
 * quality-100 JPEG, either on the calling thread or on a new thread that reports the result back
 * on the UI thread.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelnetro.jihaipro.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片的裁剪控件
 */
public class ClipImageView extends RelativeLayout {
	/**
	 * 图片裁剪的外部边框宽度，默认值为20
	 */
	private int padding = 20;
	private ClipZoomView zoomView;
	private ClipBorderView borderView;
	
	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取自定义属性(水平内边距值)
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ClipImageView);
		try {
			// Attribute index 0 is the padding in pixels; when it is absent, the default of 20
			// stays.
			padding = a.getLayoutDimension(0, padding);
		} finally{
			a.recycle();
		}
		// 初始化两个view
		zoomView = new ClipZoomView(context);
		borderView = new ClipBorderView(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// 把两个view依次加到relativeLayout中
		this.addView(zoomView, layoutParams);
		// Added second, so the frame is drawn on top of the image.
		this.addView(borderView, layoutParams);
		zoomView.setHorizontalPadding(padding);
		borderView.setHorizontalPadding(padding);
	}
	
	/**
	 * 剪裁图片，返回剪裁后的bitmap对象
	 */
	public Bitmap getClippedBitmap() {
		return zoomView.clip();
	}
	
	/**
	 * 获取按比例处理后的剪裁图片
	 * 
	 * @param scale 比例
	 */
	public Bitmap getScaledBitmap(int scale) {
		return zoomView.clip(scale);
	}
	
	/**
	 * 保存图片
	 * 
	 * @param path 保存路径
	 * @param scale 同getScaledBitmap(int scale)
	 * @return 是否保存成功
	 */
	public boolean saveToFile(String path,int scale) {
		// The scale is passed unchanged to the zoom view's clip, which decides what it means.
		Bitmap bitmap=getScaledBitmap(scale);
		if(bitmap!=null){
			return saveBitmap(bitmap,path);
		}else{
			return false;
		}
	}
	
	
	/**
	 * 保存图片
	 * 
	 * @param bitmap  要保存的bitmap
	 * @param targetBitmapPath 保存的路径
	 */
	public static boolean saveBitmap(Bitmap bitmap,String targetBitmapPath) {
		// A null or empty path returns false without touching the file system.
		if(!TextUtils.isEmpty(targetBitmapPath)){
			File file = new File(targetBitmapPath);
		    try {
				// createNewFile just returns false when the file already exists, and the stream
				// then overwrites its contents.
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); 
                fos.close();
                fos.flush();
                return true;
			} catch (Exception e) {
				// Any failure, such as a missing parent directory, is printed and turns into a
				// false result.
				e.printStackTrace();
			}
		    
		}
		return false;
	}
	
	/**
	 * 当前图片控件中在设置显示的图片为bitmap时调用
	 * @param bm
	 */
	public void setImageBitmap(Bitmap bm){
		this.zoomView.setImageBitmap(bm);
	}
	
	/**
	 * 当前图片控件中在设置显示的图片为drawable时调用
	 * @param drawable
	 */
	public void setImageDrawable(Drawable drawable){
		this.zoomView.setImageDrawable(drawable);
	}
	
	/**
	 * 当前图片控件中在设置显示的图片为资源文件中的图片时调用
	 * @param resId
	 */
	public void setImageResource(int resId){
		this.zoomView.setImageResource(resId);
	}
	
	
	/**
	 * 回调函数，用于保存图片的异步线程执行后，将执行的结果回调到UI线程
	 *
	 */
	public interface SaveCallback{
		public void onSaveSuccess();//保存成功执行
		public void onSaveFailure();//保存失败执行
	}
	
	/**
	 * 异步保存图片
	 * 
	 * @param path 保存路径
	 * @param size 同getScaledBitmap(int scale)
	 * @param callback 回调函数，用来执行UI线程
	 */
	public void saveAsync(final String path,final int size,final SaveCallback callback){
		// Each call starts its own thread; nothing orders or limits concurrent saves.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Clipping runs on the background thread as well as the compression.
				Bitmap bitmap=getScaledBitmap(size);
				final boolean saved=bitmap!=null?saveBitmap(bitmap,path):false;
				// post hands the result to the UI thread; with a null callback the result is
				// dropped.
				post(new Runnable() {
					@Override
					public void run() {
						if(callback!=null){
							if(saved){
								callback.onSaveSuccess();
							}else{
								callback.onSaveFailure();
							}
						}
					}
				});
			}
		}).start();
	}
}
