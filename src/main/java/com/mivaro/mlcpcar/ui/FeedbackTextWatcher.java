/*
 * Enforces FeedbackActivity's maxLength on the content field and keeps the count label as
 * "length/maxLength". The text handed to beforeTextChanged is stored and measured in
 * afterTextChanged.
 */
package com.mivaro.mlcpcar.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    @Override
    public final void afterTextChanged(Editable editable) {
        selectionStart = activity.contentEditText.getSelectionStart();
        selectionEnd = activity.contentEditText.getSelectionEnd();

        // Over the limit, the character before the cursor (plus any selection) is deleted and the
        // text is set again with the cursor restored. For example, with the cursor at 51 and no
        // selection, delete(50, 51) removes one character.
        if (lastText.length() > activity.maxLength) {
            editable.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            activity.contentEditText.setText(editable);
            activity.contentEditText.setSelection(tempSelection);
        } else {
            activity.wordCountView.setText(String.valueOf(lastText.length()) + "/"
                    + String.valueOf(activity.maxLength));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
