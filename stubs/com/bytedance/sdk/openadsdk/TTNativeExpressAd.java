// Stand-in for Pangle's express banner: rendering answers later on the main thread with a plain
// view of the slot's size.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike Pangle's, this render always succeeds with an empty View sized from the slot's dp
     * size, and never reports a render failure or a show.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            View view = new View(context);
            float density = context.getResources().getDisplayMetrics().density;
            view.setMinimumWidth((int) (adSlot.width * density));
            view.setMinimumHeight((int) (adSlot.height * density));
            listener.onRenderSuccess(view, adSlot.width, adSlot.height);
        }, 300);
    }
}
