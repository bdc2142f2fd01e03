package com.zhihu.matisse;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Matisse image picker (com.zhihu.matisse). from(fragment).choose(...)...forResult(n)
 * asks the system for images (ACTION_GET_CONTENT, image/*); obtainPathResult() turns the result
 * into local file paths: the String list under EXTRA_RESULT_SELECTION_PATH if the result has one,
 * else the picked URIs (file: URIs give their path, content: URIs are copied into the app's cache).
 */
public final class Matisse {

    /** Result extra: ArrayList<String> of local paths of the picked images. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /** Request extra: how many images may be picked (int). */
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";

    /** The application, kept by forResult(), to copy picked content into its cache. */
    private static Context appContext;

    private final WeakReference<Fragment> fragment;

    private Matisse(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Fragment getFragment() {
        return fragment.get();
    }

    static void keepContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Local paths of the images in a picker result, in pick order (empty for no result).
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        ArrayList<String> selected = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (selected != null) {
            return selected;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    paths.add(toPath(uri, i));
                }
            }
        } else if (data.getData() != null) {
            paths.add(toPath(data.getData(), 0));
        }
        return paths;
    }

    private static String toPath(Uri uri, int index) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) && appContext != null) {
            try {
                return copyToCache(uri, index);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uri.toString();
    }

    /**
     * Copies picked content into cache/matisse/ and returns the copy's path.
     */
    private static String copyToCache(Uri uri, int index) throws IOException {
        ContentResolver resolver = appContext.getContentResolver();
        String type = null;
        try {
            type = resolver.getType(uri);
        } catch (RuntimeException e) {
            // 类型只用来取扩展名，取不到就用 jpg
        }
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = new File(appContext.getCacheDir(), "matisse");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "pick_" + System.currentTimeMillis() + "_" + index + "." + (extension == null ? "jpg" : extension));
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file.getAbsolutePath();
    }
}
