/*
 * Stands in for the SDK's asset cache: keeps downloaded files in the app's cache folder, one file
 * per URL. getAssetEntity answers from the folder when the file is there, otherwise downloads it off
 * the main thread and reports back on the main thread.
 */
package com.instabug.library.internal.storage.cache;

import android.content.Context;

import com.instabug.library.model.AssetEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AssetsCacheManager {

    public interface OnDownloadFinished {
        void onSuccess(AssetEntity result);

        void onFailed(Throwable err);
    }

    public static AssetEntity createEmptyEntity(Context context, String url, AssetEntity.AssetType type) {
        File folder = new File(context.getCacheDir(), "assets");
        folder.mkdirs();
        String name = Integer.toHexString(String.valueOf(url).hashCode());
        return new AssetEntity(url, type, new File(folder, type.name().toLowerCase() + "_" + name));
    }

    public static void getAssetEntity(Context context, final AssetEntity entity, final OnDownloadFinished listener) {
        if (entity.getFile().exists()) {
            listener.onSuccess(entity);
            return;
        }
        Observable.fromCallable(() -> {
            File part = new File(entity.getFile().getPath() + ".part");
            try (InputStream in = new URL(entity.getUrl()).openStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(entity.getFile());
            return entity;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, listener::onFailed);
    }
}
