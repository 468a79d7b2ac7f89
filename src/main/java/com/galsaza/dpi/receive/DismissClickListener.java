package com.galsaza.dpi.receive;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
    final JpushMessageReceiver receiver;

DismissClickListener(JpushMessageReceiver receiver){
    this.receiver = receiver;
}

    @Override
    public void onClick(View v) {
        receiver.dialog.dismiss();
    }
}
