/*
 * Stand-in for the afinal image loader (FinalBitmap): create(context) makes it, display(view, url)
 * fetches the image over HTTP and shows it in the view, keeping it in memory for the next call.
 * a() and b() are two setup calls that the app makes once after create; they do nothing here.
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

public class FinalBitmap {

	private final Context context;
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** A configuration call of the original; this stand-in has nothing to configure. */
	public void a() {
	}

	/** A configuration call of the original; this stand-in has nothing to configure. */
	public void b() {
	}

	public void display(final View view, final String url) {
		// An unbounded memory map; afinal's loader keeps a size-limited memory cache and a disk
		// cache.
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
