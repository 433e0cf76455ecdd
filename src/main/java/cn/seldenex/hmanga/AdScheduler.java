package cn.seldenex.hmanga;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the ad and control-hiding runnables on the main thread at a later time.
 */
class AdScheduler extends Handler {
    AdScheduler() {
        super(Looper.getMainLooper());
    }
}
