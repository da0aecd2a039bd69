/*
 * Fills a four-column grid with the string array R.array.characters and copies the tapped entry to
 * the system clipboard as plain text, confirming with a toast. Leaving by the back key or by the
 * up arrow plays the slide animation.
 */
package com.bravidor.stickersmsg.ui.character;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravidor.stickersmsg.R;
import com.bravidor.stickersmsg.adapter.CharacterAdapter;

/**
 * A grid of symbols; a tap copies the symbol to the clipboard.
 */
public class CharacterActivity extends AppCompatActivity {

    Context mContext;
    RecyclerView recyclerCharacter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerCharacter = findViewById(R.id.recyclerCharacter);
        recyclerCharacter.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The adapter receives the whole array and calls back with the tapped string. For example,
        // a tap on entry "X" puts "X" on the clipboard and shows the toast "X Copied".
        recyclerCharacter.setAdapter(new CharacterAdapter(mContext, getResources().getStringArray(R.array.characters), model -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label only describes the clip to the clipboard; what gets pasted is the
            // entry text itself.
            clipboard.setPrimaryClip(ClipData.newPlainText("label", model));
            Toast.makeText(mContext, model + " Copied", Toast.LENGTH_SHORT).show();
        }));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is routed to onBackPressed so it plays the same exit animation as the back
        // key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
