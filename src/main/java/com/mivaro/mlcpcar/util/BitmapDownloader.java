/*
 * Downloads an image over HTTP and decodes it into a Bitmap. The whole response body is buffered
 * in memory before decoding. The result is null when the status is not 200, when any exception
 * occurs, or when the bytes are not a decodable image.
 */
package com.mivaro.mlcpcar.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载工具类
 */
public final class BitmapDownloader {

    public static Bitmap downloadBitmap(String url) {
    	InputStream in = null;
    	ByteArrayOutputStream data = null;
    	Bitmap bitmap=null;
        try {
        	HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect step is limited, to 5 seconds.
            urlConnection.setConnectTimeout(5000);
            // Any other status code skips the download, and null is returned.
            if(urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK){
            	in = urlConnection.getInputStream();
            	data= new ByteArrayOutputStream();
            	byte[] buffer = new byte[1024];
            	int count=0;
            	while((count=in.read(buffer))!=-1){
            		data.write(buffer,0,count);
            	}
            	byte[] bytes = data.toByteArray();
        		// decodeByteArray returns null for bytes that are not an image, so null also means
        		// bad data.
        		bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }        
        } catch (final Exception e) {
        	return null;         
        } finally {
            // The finally block runs after the early return in catch as well, so both streams get
            // closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
					e.printStackTrace();
				}
            }
            if(data!=null){
            	try {
            		data.close();
                } catch (IOException e) {
					e.printStackTrace();
				}
            }        
        }
        return bitmap;
    }
}
