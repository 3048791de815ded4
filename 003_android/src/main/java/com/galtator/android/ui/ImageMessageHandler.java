/*
 * Drives the image screen's slideshow overlay on the handler's thread. It shows the user and
 * timeline galleries when a push arrives, hides overlays, steps the cursor to the next image, and
 * starts loading an image described by an ImageInfo. Loading sets the view's tag to the URL before
 * starting the load thread, and ImageLoadThread shows its result only if the tag still matches.
 */
package com.galtator.android.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galtator.android.MyProvider;
import com.galtator.android.R;
import com.galtator.android.utils.LogUtils;

final class ImageMessageHandler  extends Handler {
    final Image image;

    ImageMessageHandler(Image image) {
        this.image = image;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 1://WHAT_NEXT
                this.image.noImageView.setVisibility(View.GONE);

                if (this.image.timelineGallery.isShown()) {
                    this.image.queryTimeline();
                }
                this.image.playPushSound();

                this.image.queryUsers();
                // An already visible user gallery is left alone, so the appear animation runs only
                // when the gallery goes from hidden to shown.
                if (this.image.userGallery.isShown()) break;
                this.image.userGallery.setVisibility(View.VISIBLE);
                this.image.userGallery.startAnimation(this.image.footAppear);
                this.image.userGallery.requestFocus();
                break;
            case 2://WHAT_CLOSE
                this.image.timelineGallery.setVisibility(View.GONE);
                this.image.userGallery.setVisibility(View.GONE);
                this.image.bottomRow.setVisibility(View.GONE);
                this.image.topRow.setVisibility(View.GONE);
                this.image.imageView.requestFocus();
                break;
            case 3://WHAT_PLAY
                // Other queued play messages are dropped, so only one advance is pending at a
                // time.
                removeMessages(3);
                // Autoplay does nothing while keyPressed is set or before any cursor exists.
                if ((this.image.keyPressed) || (this.image.cursor == null)) return;
                if (!this.image.cursor.isLast()) {
                    this.image.cursor.moveToNext();
                    this.image.showCursorImage(this.image.cursor);
                } else {
                    this.image.queryUsers();
                    if ((this.image.userGallery.isShown()) || (this.image.userGallery.getCount() <= 1)) return;
                    this.image.userGallery.setVisibility(View.VISIBLE);
                    this.image.userGallery.startAnimation(this.image.footAppear);
                    this.image.userGallery.requestFocus();
                }
                break;
            case 4://WHAT_LOADIMG
                LogUtils.d("MyImage", "deal with WHAT_LOADIMG");
                ImageInfo imgInfo = (ImageInfo)msg.obj;
                String userName = imgInfo.user;
                String shareDate = imgInfo.cdate;
                String url = imgInfo.url;
                String cdnPath = imgInfo.cdnPath;
                String protocol = imgInfo.protocol;
                int rotation = imgInfo.rotation;

                this.image.shareUserView.setVisibility(View.VISIBLE);
                this.image.progressIndicator.setVisibility(View.VISIBLE);
                this.image.noImageView.setVisibility(View.GONE);

                this.image.topRow.setVisibility(View.VISIBLE);
                this.image.bottomRow.setVisibility(View.VISIBLE);
                this.image.textMessage.setText(R.string.loading_pic);
                // A null or blank user is stored as anonymous, so the nickname tag and the user
                // lookup always get a value.
                if ((userName == null) || (userName.trim().length() == 0)) {
                    userName = "anonymous";
                }
                this.image.nickname.setTag(userName);
                LogUtils.d("MyImage", "deal with WHAT_LOADIMG2 " + userName);
                // Token 5 marks this nickname and headimg lookup by user id when its result comes
                // back.
                this.image.queryHandler.startQuery(5, null, MyProvider.wxUserUri, new String[] { "nickname", "headimg" }, "userid = ?", new String[] { userName }, null);
                // Only the part before the first space is shown, so a value made of a day and a
                // time separated by a space shows only the day.
                shareDate = shareDate.split(" ")[0];
                this.image.timeText.setText(shareDate);

                // The tag must be set before the thread starts, because ImageLoadThread compares
                // it with its own URL to decide whether to show the result.
                this.image.imageView.setTag(url);

                this.image.startLoadThread(url, userName, rotation, cdnPath, protocol);

                // StatTask receives the URL and the protocol, in that order.
                new StatTask(this.image).execute(new String[] { url, protocol });
                break;
            case 5://WHAT_HIDE_SHAREUSER
                if (!this.image.shareUserView.isShown()) return;
                this.image.shareUserView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

}
