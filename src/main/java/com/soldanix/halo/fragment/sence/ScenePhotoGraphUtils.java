/*
 * Turns the Intent returned by an image picker or a camera into a Bitmap. map looks up the picked
 * image's file path through the content resolver and decodes that file. camara takes the Bitmap in
 * the camera's "data" extra, writes it as a JPEG named after the current time under the DCIM
 * camera folder, and returns it. The stored Context is used only for the content resolver query.
 */
package com.soldanix.halo.fragment.sence;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class ScenePhotoGraphUtils {
	private Context context;
	public ScenePhotoGraphUtils(Context context){
		this.context = context;
	}
	/**
	 * Returns null when the query gives no cursor, has no rows, or lacks the DATA column;
	 * otherwise the result is whatever decodeFile makes of the path, which is also null for an
	 * unreadable file.
	 */
	public Bitmap map(Intent intent ){
		// 获得图片的uri 
		Uri originalUri = intent.getData();
		// 需要查询的文件路径列 
		String[] filePathColumn = { MediaStore.Images.Media.DATA }; 
		// 查询我们需要的数据 
		Cursor cursor = context.getContentResolver().query(originalUri, filePathColumn, null, null,
				null); 
		if (cursor == null) {
			return null;
		}
		String picturePath = null;
		// Only the first row is read; getColumnIndex returns -1 when the provider does not expose
		// the column, which the next check catches.
		if (cursor.moveToFirst()) { int columnIndex = cursor.getColumnIndex(filePathColumn[0]); 
			if (columnIndex >= 0) {
				picturePath = cursor.getString(columnIndex); 
			}
		}
		cursor.close();
		if (picturePath == null) {
			return null;
		}
		Log.d("picturePath", picturePath);

		// 将图片文件解码为Bitmap对象 
		return BitmapFactory.decodeFile(picturePath);
	}

	/**
	 * Returns null only when external storage is not mounted; otherwise it returns the extra's
	 * Bitmap, even if writing the file failed, since FileNotFoundException is only logged.
	 */
	public Bitmap camara (Intent intent){
		Bitmap photo = null; 
		String sdStatus = Environment.getExternalStorageState(); 
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { 
			// 检测sd是否可用 
			Log.i("TestFile", "SD card is not avaiable/writeable right now."); 
			return photo; } 


		DateFormat df = new DateFormat();
		// Eight date digits, an underscore, six digits of 24-hour time, then ".jpg".
		String name = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";// 照片命名
		Bundle bundle = intent.getExtras(); 
		// 获取相机返回的数据，并转换为Bitmap图片格式 
		Bitmap bitmap = (Bitmap) bundle.get("data");
		FileOutputStream b = null; 
		File file = new File("sdcard/DCIM/Camera/");
		// Creates any missing parent folders too; does nothing when the folder already exists.
		file.mkdirs();// 创建文件夹 
		//照片的命名，目标文件夹下，以当前时间数字串为名称。 
		String fileName = "sdcard/DCIM/Camera/" + name; 
		try { 
			b = new FileOutputStream(fileName); 
			// Quality 100 is the top of JPEG's 0-100 scale, so this is the least lossy encoding.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件 
		} catch (FileNotFoundException e) {
		e.printStackTrace(); 
		} finally { 
			try { 
				// b stays null when the file could not be opened, so only a stream that was
				// actually opened gets flushed and closed.
				if (b != null) {
					b.flush(); 
					b.close(); 
				}
			} catch (IOException e) { 
				e.printStackTrace(); 
			} 
		} 
		photo = bitmap; 
		return photo;
	}

}
