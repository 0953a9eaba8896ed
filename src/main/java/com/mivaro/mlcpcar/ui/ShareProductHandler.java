/*
 * Returns the products the page chose to share. A null or empty list only shows a no-product
 * toast. Otherwise the list goes into a Bundle under "data", and the activity finishes with result
 * code 285212674.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.productArr.ProductArr;
import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.ShareProductListener;

import java.io.Serializable;
import java.util.List;

final class ShareProductHandler implements ShareProductListener {
    final MyWebViewActivity activity;

    ShareProductHandler(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
    }

    @Override
    public final void shareProduct(List<ProductArr> list) {
        if (list == null) {
            this.activity.showToast(R.string.not_select_product_data);
        } else if (list.isEmpty()) {
            this.activity.showToast(R.string.not_select_product_data);
        } else {
            Bundle bundle = new Bundle();
            // The list must be Serializable; any other List implementation makes this cast throw
            // ClassCastException.
            bundle.putSerializable("data", (Serializable) list);
            this.activity.finishWithResult(bundle, 285212674);
        }
    }
}
