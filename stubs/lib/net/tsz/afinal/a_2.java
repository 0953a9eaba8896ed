/*
 * Stand-in for the afinal image loader (FinalBitmap) under its obfuscated name: a(context)
 * creates it, a(view, url) fetches the image over HTTP and shows it in the view, keeping it in
 * memory for the next call.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class a_2 {

	private final Context context;
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private a_2(Context context) {
		this.context = context.getApplicationContext();
	}

	public static a_2 a(Context context) {
		return new a_2(context);
	}

	/** A configuration call of the original; this stand-in has nothing to configure. */
	public void a() {
	}

	/** A configuration call of the original; this stand-in has nothing to configure. */
	public void b() {
	}

	public void a(final View view, final String url) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			show(view, cached);
			return;
		}
		File file = new File(context.getCacheDir(), "image-" + Integer.toHexString(url.hashCode()));
		new HttpHandler(url, null, file, new AjaxCallBack<File>() {
			@Override
			public void onSuccess(File image) {
				Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
				if (bitmap != null) {
					cache.put(url, bitmap);
					show(view, bitmap);
				}
			}
		});
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
