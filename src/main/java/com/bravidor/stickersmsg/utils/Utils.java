/*
 * Static helpers for typefaces, layout backgrounds and status files. download, shareFile and
 * isVideoFile each accept either a content URI string or a plain file path, and each calls
 * isContentUri to choose between the content resolver and the file system. download copies into
 * the folder from downloadStatusFilePath. shareFile hands the item to a chooser, and isVideoFile
 * classifies it by MIME type, falling back to the file extension.
 */
package com.bravidor.stickersmsg.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bravidor.stickersmsg.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class Utils {

    public static Typeface getRobotoRegular(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getRobotoBold(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static void changeBackgroundRelative(Context context, RelativeLayout layout, int drawable) {
        layout.setBackground(ContextCompat.getDrawable(context, drawable));
    }

    public static File downloadStatusFilePath() {
        // Resolves to <external storage>/Download/StickersMsg. The folder may not exist yet, so
        // download calls mkdirs before writing into it.
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/StickersMsg");
    }

    static boolean isContentUri(String path) {
        return path.startsWith(ContentResolver.SCHEME_CONTENT + ":");
    }

    /**
     * Copies a status (a document URI string or a file path) into the download folder under its
     * own name. A failed copy throws, so the caller can report it.
     */
    public static void download(Context context, String path, boolean isWApp) {
        File folder = downloadStatusFilePath();
        // The mkdirs result is ignored. If the folder still does not exist, the FileOutputStream
        // below fails with an IOException.
        folder.mkdirs();
        try {
            InputStream in;
            String name;
            if (isContentUri(path)) {
                Uri uri = Uri.parse(path);
                // The name comes from the document provider's display name, so the copy is named
                // by the provider rather than by the URI's last segment.
                name = DocumentFile.fromSingleUri(context, uri).getName();
                in = context.getContentResolver().openInputStream(uri);
            } else {
                name = new File(path).getName();
                in = new FileInputStream(path);
            }
            // Try-with-resources closes both streams even when a read or write fails. A file of
            // the same name already in the folder is overwritten.
            try (InputStream input = in; OutputStream out = new FileOutputStream(new File(folder, name))) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks, writing only the n bytes filled on each pass, until read
                // returns -1 at the end of the stream.
                while ((n = input.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // The IOException is kept as the cause, so the original message survives the unchecked
            // wrapper.
            throw new RuntimeException(e);
        }
    }

    public static void shareFile(Context context, boolean isVideo, String path) {
        // Content URIs are shared unchanged. Plain paths go through the FileProvider authority,
        // whose declared paths must cover the file, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = isContentUri(path) ? Uri.parse(path)
                : FileProvider.getUriForFile(context, "com.bravidor.stickersmsg.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isVideo ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the URI without holding storage permission
        // itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    public static boolean isVideoFile(Context context, String path) {
        // Content URIs ask the resolver for their MIME type, while plain paths guess it from the
        // file name's extension.
        String type = isContentUri(path) ? context.getContentResolver().getType(Uri.parse(path))
                : URLConnection.guessContentTypeFromName(path);
        // When neither source knows the type, a fixed list of video extensions decides: "CLIP.MKV"
        // lowercases to a match, while "a.gif" does not.
        if (type == null) {
            return path.toLowerCase().matches(".*\\.(mp4|3gp|mkv|webm)$");
        }
        return type.startsWith("video");
    }
}
