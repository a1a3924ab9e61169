package com.beltatix.core.webconfigurator;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads house-ad images from the configuration server: the image of package P is P.png beside
 * the configuration document.
 */
public class AdLoader {
    /**
     * Downloads off the UI thread to a local file and calls the listener on the UI thread.
     */
    public static void loadSingleAd(final String packageId, final AdLoaderListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HouseAd ad = null;
                String error = null;
                try (InputStream in = new URL(WebConfigurator.documentUrl, packageId + ".png").openStream()) {
                    File file = File.createTempFile(packageId, ".png");
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    ad = new HouseAd(packageId, file.getAbsolutePath());
                } catch (Exception e) {
                    error = e.toString();
                }
                final HouseAd loadedAd = ad;
                final String msg = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadedAd != null) listener.onSingleAdLoaded(loadedAd);
                        else listener.onLoadFailed(msg);
                    }
                });
            }
        }).start();
    }
}
