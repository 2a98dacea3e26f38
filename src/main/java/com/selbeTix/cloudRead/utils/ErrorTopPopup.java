/*
 * A PopupWindow subclass holding an error message, created through the nested Builder, which
 * collects a context and message and hands them to a new instance. The constructor is private, so
 * outside code gets instances only through Builder.create.
 */
package com.selbeTix.cloudRead.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbeTix.cloudRead.R;

public class ErrorTopPopup extends PopupWindow {

    private Context mContext;
    private String errMag;
    private ErrorTopPopup(Context context) {
    }

    private void init(Context context) {
        // Inflated with a null root, so no parent layout params are applied to the view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_error_top_popup, null);
        TextView tv = contentView.findViewById(R.id.error_top_tv);
    }
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }
    public void setErrMag(String errMag) {
        this.errMag = errMag;
    }

    public static class Builder {
        private Context mContext;
        /**
         * Both fields stay null until their setters run; create passes on whatever is set, null
         * included.
         */
        private String errMsg;
        public Builder() {
        }
        public Builder setContext(Context mContext) {
            this.mContext = mContext;
            return this;
        }
        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }
        /**
         * Only mContext is passed to the constructor; the message is handed on after.
         */
        public ErrorTopPopup create() {
            ErrorTopPopup errorTopPopup = new ErrorTopPopup(mContext);
            errorTopPopup.setErrMag(errMsg);
            return errorTopPopup;
        }
    }
}
