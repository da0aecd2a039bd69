/*
 * Shows a list of joke models in a RecyclerView, where each model's view type picks either a joke
 * card or a native-ad row. Joke cards are tinted from a fixed palette, and the chosen index is
 * kept per position in colorIndexes, so a card rebound later shows the same colour; tapping the
 * card picks a new colour. Each card has save, copy and share actions. Save asks for storage
 * permissions, draws the card layout into a bitmap and writes it as a JPEG to shared pictures;
 * share offers the card as an image or as text through a popup menu; copy puts the text on the
 * clipboard. Save, copy and share each play a short sound and ask the shared ads helper for an
 * interstitial.
 */
package com.bravidor.stickersmsg.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.model.JokesModel;
import com.bravidor.stickersmsg.utils.GoogleAdsPref;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Adapter over a mixed list of joke rows and native-ad rows. Each model's getViewType() picks the
 * row kind: 1 for a joke card, 6 for an ad. A colour choice is kept per position in colorIndexes.
 */
public class JokesAdapter extends RecyclerView.Adapter implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Kept as an Activity rather than a plain Context because
     * ActivityCompat.shouldShowRequestPermissionRationale and requestPermissions take an Activity.
     * The same reference also starts share choosers, shows toasts and creates the sound players.
     */
    private Activity mCtx;
    private List<JokesModel> jokesList;
    /**
     * Request code passed with the READ_EXTERNAL_STORAGE request and checked again in
     * onRequestPermissionsResult, so results from other requests are ignored there.
     */
    private int STORAGE_PERMISSION_CODE = 1;
    /**
     * Created once in the constructor and used by showInterstitialAd. Ad rows build their own
     * instance in AdmobNativeHolder.
     */
    GoogleAdsPref googleAdsPref;
    /**
     * colorIndexes gets one slot per item in the list as it is at construction. Every slot starts
     * at -1, meaning the black tint.
     */
    public JokesAdapter(Activity mCtx, final List<JokesModel> jokesList) {
        this.mCtx = mCtx;
        googleAdsPref = new GoogleAdsPref(mCtx);
        this.jokesList = jokesList;
        // The array is sized once, here, so every position that is bound must be below the size
        // the list had at this point.
        colorIndexes = new int[jokesList.size()];
        for (int i = 0; i < jokesList.size(); i++) {
            colorIndexes[i] = -1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context, so the inflated rows take the theme of the RecyclerView they
        // are placed in.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view=null;
        RecyclerView.ViewHolder holder = null;
        // The value comes from getItemViewType. Only 1 and 6 are handled; any other value leaves
        // holder null.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_jokes, parent, false);
                holder = new JokeViewHolder(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.item_admob_native_ads, parent, false);
                holder = new AdmobNativeHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Tint palette for joke cards. colorIndexes stores an index into this array, so a stored value
     * must be -1 or from 0 to length-1. With 16 entries, nextInt(16) yields 0 to 15.
     */
    String imagesColorArr[] = {
            "#064A48",
            "#74916A",
            "#A838A6",
            "#8022A8",
            "#7549C6",
            "#1E96DA",
            "#296A75",
            "#EF7B46",
            "#C5A056",
            "#CABD48",
            "#4CAF50",
            "#00a7df",
            "#FF5722",
            "#7BA0C8",
            "#8E24AA",
            "#0E004C"
    };
    /**
     * Holds one colour choice per adapter position: -1 for black, otherwise an index into
     * imagesColorArr. It lives in the adapter rather than in a holder, so the choice outlasts any
     * single view.
     */
    int colorIndexes[];

    /**
     * Loads the plain white drawable and then sets a colour filter on it, so the filter alone
     * decides the visible colour. Index -1 gives #000000; any other index reads the palette, so
     * index 5 tints with #1E96DA. Both branches clear the overlay to fully transparent and make
     * the text white.
     */
    private void changeBackground(ImageView imageView, View darkView, TextView txtQuotes, int index) {
        if (index == -1) {
            Glide.with(mCtx).load(R.drawable.white).into(imageView);
            imageView.setColorFilter(Color.parseColor("#000000"));
            darkView.setBackgroundColor(Color.parseColor("#00000000"));
            txtQuotes.setTextColor(Color.WHITE);
        } else {
            Glide.with(mCtx).load(R.drawable.white).into(imageView);
            imageView.setColorFilter(Color.parseColor(imagesColorArr[index]));
            darkView.setBackgroundColor(Color.parseColor("#00000000"));
            txtQuotes.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only joke rows (type 1) are bound here. Ad rows get their content when their holder is
        // created, so binding does nothing for them.
        if (jokesList.get(position).getViewType() == 1) {
            JokeViewHolder viewHolder = (JokeViewHolder) holder;
            // Keeps this holder from being reused for another position. Save changes the holder's
            // label to Saved and swaps its icon, and nothing in the bind resets them, so a reused
            // holder would show Saved on a different joke.
            viewHolder.setIsRecyclable(false);
            final JokesModel joke = jokesList.get(position);
            viewHolder.txtQuote.setText(joke.getJokes());

            // On the first bind the slot is still -1, so this paints black, and the random pick
            // below then repaints the card.
            changeBackground(viewHolder.imageView, viewHolder.darkView, viewHolder.txtQuote, colorIndexes[position]);

            // Tapping the card stores a new random index, so later binds keep the new colour.
            // nextInt can return the index already in use, so a tap may show no change.
            viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    colorIndexes[position] = new Random().nextInt(imagesColorArr.length);
                    changeBackground(viewHolder.imageView, viewHolder.darkView, viewHolder.txtQuote, colorIndexes[position]);
                    allSound();
                }
            });

            // A row gets a random colour on its first bind and keeps the stored one when it is
            // bound again.
            if (colorIndexes[position] == -1) colorIndexes[position] = new Random().nextInt(imagesColorArr.length);
            changeBackground(viewHolder.imageView, viewHolder.darkView, viewHolder.txtQuote, colorIndexes[position]);


            // Save reads the card's current pixels, so the image has the colour on screen at the
            // moment of the tap.
            viewHolder.ll_quote_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three permissions go in one request. The outcome arrives later in
                    // onGranted or onDenied.
                    XXPermissions.with(mCtx)
                            .permission(Permission.READ_MEDIA_IMAGES)
                            .permission(Permission.READ_MEDIA_VIDEO)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    Log.e("allGranted", allGranted + "");
                                    // The bitmap is the same size as the card layout, and draw
                                    // renders the layout with its tint and text. createBitmap
                                    // throws IllegalArgumentException if the layout has not been
                                    // measured and its width or height is 0.
                                    Bitmap b = Bitmap.createBitmap(viewHolder.relativeLayout.getWidth(), viewHolder.relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas c = new Canvas(b);
                                    viewHolder.relativeLayout.draw(c);


                                    // From API 29 the image goes in through MediaStore with a
                                    // relative path. Older versions write a file under the
                                    // external storage root and then broadcast a media scan.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        ContentResolver resolver = mCtx.getContentResolver();
                                        ContentValues contentValues = new ContentValues();
                                        // The name is the app_name_file string, an underscore, the
                                        // current millisecond count and .jpg; a count of 12345
                                        // gives <name>_12345.jpg, so repeated saves do not
                                        // collide.
                                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, mCtx.getResources().getString(R.string.app_name_file) + "_" + System.currentTimeMillis() + ".jpg");
                                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                                        // Places the file under Pictures/<app_name> in shared
                                        // storage.
                                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + mCtx.getResources().getString(R.string.app_name));

                                        // insert returns null when the row cannot be created.
                                        // requireNonNull turns that into a NullPointerException,
                                        // which the IOException handlers below do not catch.
                                        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                        try (OutputStream fos = resolver.openOutputStream(Objects.requireNonNull(imageUri))) {

                                            // JPEG at quality 100, the highest setting. JPEG has
                                            // no alpha channel, so transparent parts of the ARGB
                                            // bitmap are flattened. compress reports a failed
                                            // write by returning false. Saved is shown only
                                            // after the whole image is written.
                                            if (!b.compress(Bitmap.CompressFormat.JPEG, 100, fos)) throw new IOException("compress failed");
                                            fos.flush();
                                            fos.close();
                                            Toast.makeText(mCtx, "File Saved", Toast.LENGTH_SHORT).show();
                                            viewHolder.tv_save_quote.setText("Saved");
                                            viewHolder.iv_save_quote.setImageResource(R.drawable.ic_menu_check);

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // The folder is named after app_name at the storage root.
                                        // mkdir returns false when the folder already exists, and
                                        // that result is ignored.
                                        File imagesDir = Environment.getExternalStorageDirectory();
                                        File myDir = new File(imagesDir.getAbsolutePath() + "/" + mCtx.getResources().getString(R.string.app_name));
                                        myDir.mkdir();
                                        // Produces the same name pattern as the API 29 branch:
                                        // app_name_file, underscore, milliseconds, .jpg.
                                        String fileName = mCtx.getResources().getString(R.string.app_name_file) + "_"
                                                + String.format("%d.jpg", System.currentTimeMillis());

                                        File file = new File(myDir, fileName);

                                        try (FileOutputStream fos = new FileOutputStream(file)) {
                                            if (!b.compress(Bitmap.CompressFormat.JPEG, 100, fos)) throw new IOException("compress failed");
                                            fos.flush();
                                            fos.close();
                                            Toast.makeText(mCtx, "Saved", Toast.LENGTH_SHORT).show();
                                            viewHolder.tv_save_quote.setText("Saved");
                                            viewHolder.iv_save_quote.setImageResource(R.drawable.ic_menu_check);

                                            // This path bypasses MediaStore, so the scan broadcast
                                            // is what makes the new file show up in gallery apps.
                                            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            scanFileIntent.setData(Uri.fromFile(file));
                                            mCtx.sendBroadcast(scanFileIntent);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    // doNotAskAgain means the system will not show the permission
                                    // dialog again, so only the settings page can grant it.
                                    Log.e("doNotAskAgain", doNotAskAgain + "");
                                    if (doNotAskAgain) {
                                        // Permanently denied: send the user to the settings page
                                        XXPermissions.startPermissionActivity(mCtx, permissions);
                                    } else {
                                        // Denied this time but still askable: only a toast is
                                        // shown, and the next tap on save asks again.
                                        Toast.makeText(mCtx, "Please check the external storage device.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                   // These run as soon as request() returns, before the user has answered the
                   // permission dialog.
                   startSound();
                    showInterstitialAd();
                }
            });



            // Copies the raw joke text with no link added. "label" is only the clip's description.
            viewHolder.ll_copy_quote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Unlike the text share, the copied text carries no store link.
                    ClipData clip = ClipData.newPlainText("label", joke.getJokes());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(mCtx, "Quotes Copied", Toast.LENGTH_SHORT).show();

                    startSound();
                    showInterstitialAd();
                }
            });

            // The interstitial is requested first, then the popup is shown, then the sound plays.
            viewHolder.ll_quote_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInterstitialAd();
                    popup();
                     startSound();
                }

                // The popup is anchored to the share button and filled from menu_item. Its click
                // listener handles the sub_image and sub_text items.
                private void popup() {
                    PopupMenu popupMenu = new PopupMenu(mCtx, viewHolder.ll_quote_share);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.sub_image:
                                    // Captures the card the same way save does, then writes it out
                                    // through getLocalBitmapUri. If that returns null, the intent
                                    // carries a null stream extra.
                                    Bitmap b = Bitmap.createBitmap(viewHolder.relativeLayout.getWidth(), viewHolder.relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas c = new Canvas(b);
                                    viewHolder.relativeLayout.draw(c);

                                    Intent i1 = new Intent(Intent.ACTION_SEND);
                                    // The wildcard type lets targets that accept any content offer
                                    // themselves, since the intent carries both an image stream
                                    // and text.
                                    i1.setType("*/*");
                                    i1.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(b));
                                    i1.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + mCtx.getPackageName());
                                    mCtx.startActivity(Intent.createChooser(i1, mCtx.getResources().getString(R.string.app_name)));
                                    Toast.makeText(mCtx, "Share as Image", Toast.LENGTH_SHORT).show();
                                    return true;
                                case R.id.sub_text:
                                    // The text share sends the joke, a newline, and then the app's
                                    // Google Play listing built from the package name.
                                    Intent i2 = new Intent(Intent.ACTION_SEND);
                                    i2.setType("text/plain");
                                    i2.putExtra(Intent.EXTRA_TEXT, joke.getJokes() + "\n"
                                            + " https://play.google.com/store/apps/details?id=" + mCtx.getPackageName());
                                    i2.putExtra(Intent.EXTRA_SUBJECT, mCtx.getResources().getString(R.string.app_name));

                                    mCtx.startActivity(Intent.createChooser(i2, "Share Quote"));
                                    Toast.makeText(mCtx, "Share as Text", Toast.LENGTH_SHORT).show();
                                    return true;
                                default:
                                    // Returning false for any other item leaves the click
                                    // unconsumed.
                                    return false;
                            }
                        }

                    });

                    popupMenu.inflate(R.menu.menu_item);
                    popupMenu.show();
                }
            });

        }
    }

    /**
     * Writes the bitmap as a PNG into the app-specific Pictures folder, named app_name_file,
     * underscore, milliseconds and .png. It then turns the file into a content URI through
     * FileProvider, so the receiving app can read it. The authority string must match a provider
     * declared in the manifest. Returns null if writing fails.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri uri = null;
        try {
            File file = new File(mCtx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), mCtx.getResources().getString(R.string.app_name_file) + "_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 is ignored, and transparency is
                // kept, unlike the JPEG save.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uri = FileProvider.getUriForFile(mCtx, "com.bravidor.stickersmsg.provider", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }


    /**
     * When the system says a rationale is due, a dialog explains first and Ok makes the request.
     * Cancel only dismisses it. Otherwise the request is made at once. Either request uses
     * STORAGE_PERMISSION_CODE.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(mCtx, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(mCtx)
                    .setTitle("Permission needed")
                    .setMessage("This permission is needed")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(mCtx, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE
                            );
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(mCtx, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since the request made with this code asks for one
        // permission. An empty array, as when the request is cancelled, is treated as not allowed.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mCtx, "Permission ok",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mCtx, "Permission not allow", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes ad rows, since they sit in the same list.
        return jokesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model decides its own row kind, and that value feeds the switch in
        // onCreateViewHolder, so it must be 1 or 6.
        return jokesList.get(position).getViewType();
    }


    /**
     * Looks up the card's views once. relativeLayout, from llBackground, is the area drawn into
     * the bitmaps for both save and share.
     */
    class JokeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        TextView txtQuote,tv_save_quote;
        LinearLayout ll_quote_share,ll_quote_save,ll_copy_quote;
        ImageView imageView,iv_save_quote;
        View darkView;

        public JokeViewHolder(View view) {
            super(view);
            txtQuote = view.findViewById(R.id.txtQuote);
            relativeLayout = view.findViewById(R.id.llBackground);

            txtQuote = view.findViewById(R.id.txtQuote);
            ll_copy_quote = view.findViewById(R.id.ll_copy_quote);
            ll_quote_save = view.findViewById(R.id.ll_quote_save);

            ll_quote_share = view.findViewById(R.id.ll_quote_share);
            tv_save_quote = view.findViewById(R.id.tv_save_quote);
            iv_save_quote = view.findViewById(R.id.iv_save_quote);
            darkView = view.findViewById(R.id.darkView);
            imageView = view.findViewById(R.id.imageView);
        }
    }

    /**
     * Creates a new player on each call and releases it when playback ends, so quick repeated taps
     * each play their own sound.
     */
    private void startSound() {
        MediaPlayer mp = MediaPlayer.create(mCtx,R.raw.water);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    /**
     * Same pattern as startSound, with the sound used for card taps.
     */
    private void allSound() {
        MediaPlayer mp = MediaPlayer.create(mCtx, R.raw.all);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }
    /**
     * Called from the save, copy and share handlers after each tap.
     */
    public void showInterstitialAd() {
        googleAdsPref.loadInterstitialAd(null);
    }
    /**
     * The native ad is requested once, when the holder is created, with its own GoogleAdsPref, and
     * is placed into fl_adplaceholder. Binding never touches this row again.
     */
    public class AdmobNativeHolder extends RecyclerView.ViewHolder {
        private FrameLayout frameLayout;
        public AdmobNativeHolder(View v) {
            super(v);
            GoogleAdsPref googleAdsPref=new GoogleAdsPref(mCtx);
            frameLayout = v.findViewById(R.id.fl_adplaceholder);
            googleAdsPref.nativeGoogleAds(frameLayout);
        }
    }

}
