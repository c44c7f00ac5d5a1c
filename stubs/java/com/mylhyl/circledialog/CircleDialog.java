// Stand-in for CircleDialog: a builder for a title / subtitle / text dialog with negative and positive buttons.
package com.mylhyl.circledialog;

import android.support.v4.app.FragmentManager;
import android.view.View;

public final class CircleDialog {

    private CircleDialog() {
    }

    public static class Builder {
        private final BaseCircleDialog dialog = new BaseCircleDialog();

        /** The dialog's greatest height as a fraction of the screen's (0..1). */
        public Builder setMaxHeight(float maxHeight) {
            dialog.maxHeight = maxHeight;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialog.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            dialog.subTitle = subTitle;
            return this;
        }

        public Builder setText(String text) {
            dialog.text = text;
            return this;
        }

        /** The button closes the dialog after calling listener (which may be null). */
        public Builder setNegative(String text, View.OnClickListener listener) {
            dialog.negativeText = text;
            dialog.negativeListener = listener;
            return this;
        }

        /** The button closes the dialog after calling listener (which may be null). */
        public Builder setPositive(String text, View.OnClickListener listener) {
            dialog.positiveText = text;
            dialog.positiveListener = listener;
            return this;
        }

        public BaseCircleDialog show(FragmentManager manager) {
            dialog.show(manager, "circleDialog");
            return dialog;
        }
    }
}
