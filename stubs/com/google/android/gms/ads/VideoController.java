// Stand-in for the ad service's video controller: a served ad here has no video.
package com.google.android.gms.ads;

public class VideoController {

    public boolean b() {
        return false;
    }

    public float c() {
        return 0f;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        public void d() {
        }
    }
}
