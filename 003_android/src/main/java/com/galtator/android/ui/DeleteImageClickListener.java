/*
 * Dialog button handler that removes one shared image. It deletes the provider row whose url
 * column matches, then deletes the cached JPEG whose file name is the hash of that same URL.
 */
package com.galtator.android.ui;

import android.content.DialogInterface;

import com.galtator.android.MyProvider;
import com.galtator.android.utils.HashUtils;

import java.io.File;

final class DeleteImageClickListener implements DialogInterface.OnClickListener {
    final Image image;
    private final String url;

    DeleteImageClickListener(Image image, String url) {
        this.image = image;
        this.url = url;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // Token 4 comes back with this delete's completion, so the query handler can tell it apart
        // from its other operations.
        this.image.queryHandler.startDelete(4, null, MyProvider.shareImgUri, "url=?", new String[] { this.url });
        File imgFile = new File(this.image.getCacheDir().getAbsolutePath() + "/images/" + HashUtils.hash(this.url) + ".jpg");
        imgFile.delete();
    }
}
