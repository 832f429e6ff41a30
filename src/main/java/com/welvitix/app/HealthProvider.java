/*
 * Starts the self-test from ContentProvider.onCreate, which Android calls while the app process
 * starts, and saves the resulting report. All data methods return null or 0, so the provider
 * serves no content.
 */
package com.welvitix.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

// Runs and saves the self-test on a background thread as soon as the provider is created.
public final class HealthProvider extends ContentProvider {

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        Context ctx = getContext();
        Context appCtx = ctx != null ? ctx.getApplicationContext() : null;
        // Without a context there is nothing to test, yet true is still returned so the provider
        // counts as loaded.
        if (appCtx == null) {
            return true;
        }
        try {
            // Run and save happen on a new thread, so onCreate returns at once. Any exception
            // inside the thread is swallowed, so a failing self-test cannot end the process
            // through an uncaught exception.
            new Thread(() -> {
                try {
                    Health.INSTANCE.save(appCtx, Health.INSTANCE.run(appCtx));
                } catch (Throwable e) {
                }
            }).start();
        } catch (Throwable e) {
        }
        // Returns true even if the thread could not be started.
        return true;
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.checkNotNullParameter(uri, "u");
        return null;
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "u");
        return null;
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues values) {
        Intrinsics.checkNotNullParameter(uri, "u");
        return null;
    }

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "u");
        return 0;
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "u");
        return 0;
    }
}
