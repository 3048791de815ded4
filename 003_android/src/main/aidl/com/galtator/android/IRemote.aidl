package com.galtator.android;

// The binder API that other apps (a live-TV player or launcher) call
interface IRemote {
    String getEpgByChannel(String key);
    String getVideoByChannel(String channel);
}
