/*
 * Routes taps on FeedbackActivity's picture grid. The entry whose "filePath" value is an Integer
 * opens the system image picker, and any other entry opens its stored picture in an image viewer.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mlcpcar.R;

final class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
    final FeedbackActivity activity;

    FeedbackItemClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position,
                              long id) {
        if (activity.picItems.get(position).get("filePath") instanceof Integer) {
            // Picking is allowed only while picItems holds three or fewer entries, the picker tile
            // included; at four the tip toast is shown instead.
            if (activity.picItems.size() <= 3) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Android delivers the chosen image back to the activity's onActivityResult under
                // request code 10002.
                activity.startActivityForResult(intent, 10002);
            } else {
                activity.showTextToast(activity.getString(R.string.feedback_tips1));
            }
        } else {

            String picturePath = activity.picItems.get(position)
                    .get("picturePath").toString();
            // An empty path opens nothing.
            if (!TextUtils.isEmpty(picturePath)) {
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setDataAndType(Uri.parse("file://" + picturePath), "image/*");
                activity.startActivity(it);
            }

        }
    }
}
