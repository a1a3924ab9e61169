/*
 * Keeps a static list of downloaded house ads and shows them one at a time, in turn, as a
 * full-screen dialog. loadAll starts one AdLoader download per package. Each image joins the list
 * when its callback arrives on the UI thread, so isReady becomes true with the first arrival, not
 * when all have arrived. One listener, set beforehand through setAdListener, is told of a click or
 * a close.
 */
package com.beltatix.core.webconfigurator;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.beltatix.core.app.ActivityUtils;
import com.beltatix.racer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen house ads. Loaded ads are shown in turn.
 */
public class HouseInterstitialAd {
    private static final List<HouseAd> loadedAds = new ArrayList<HouseAd>();
    /**
     * Counts every show ever made, and show takes it modulo the current list size. With 3 ads,
     * calls 0, 1, 2 and 3 pick ads 0, 1, 2 and 0.
     */
    private static int next = 0;
    private static HouseInterstitialAdListener listener;

    public static void setAdListener(HouseInterstitialAdListener adListener) {
        listener = adListener;
    }

    /**
     * Replaces the loaded ads with those of these packages, as their images arrive.
     */
    public static void loadAll(String[] packages) {
        // A failed download adds no entry, so the list can end shorter than packages, or empty.
        loadedAds.clear();
        for (String packageId : packages) {
            AdLoader.loadSingleAd(packageId, new AdLoaderListener() {
                @Override
                public void onSingleAdLoaded(HouseAd loadedAd) {
                    loadedAds.add(loadedAd);
                }

                @Override
                public void onLoadFailed(String msg) {
                }
            });
        }
    }

    public static boolean isReady() {
        return !loadedAds.isEmpty();
    }

    /**
     * Tapping the image opens the store page of its package; Close just closes.
     */
    public static void show(final Activity activity) {
        // Precondition: isReady. On an empty list the modulo divides by zero and throws
        // ArithmeticException.
        final HouseAd ad = loadedAds.get(next++ % loadedAds.size());
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.house_interstitial);
        // Not cancellable, so Back does not close it; only the image or the Close button ends it.
        dialog.setCancelable(false);

        ImageView image = dialog.findViewById(R.id.house_ad_image);
        image.setImageBitmap(BitmapFactory.decodeFile(ad.adImagePath));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ActivityUtils.goToUrl(activity, PromoUrlBuilder.buildUrl(activity, ad.packageId, "nullappInterstitialAd"));
                // Both handlers call the listener without a null check, so setAdListener must come
                // before show.
                listener.onAdClicked();
            }
        });
        dialog.findViewById(R.id.house_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onClosed();
            }
        });
        dialog.show();
    }
}
