/*
 * Keeps saved messages and the sent-message history in two SQLite tables of one database, each
 * with an autoincrement id. Reads return every row ordered by id, oldest first, and map columns to
 * model objects by position. Inserts take the text fields from a model and let SQLite assign the
 * id; deletes remove a row by id. The helper opens the database on the first call to
 * getReadableDatabase or getWritableDatabase, and onCreate builds both tables at that point.
 */
package com.bravidor.stickersmsg.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravidor.stickersmsg.model.MessageModal;
import com.bravidor.stickersmsg.model.RecentMessageModal;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved messages and the recent-message history, each in its own table, both listed in the
 * order they were added.
 */
public class DatabaseQueryClass extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "message_db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_MESSAGE = "message";
    private static final String TABLE_RECENT = "recent_message";

    public DatabaseQueryClass(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The reads rely on this column order: index 0 is id, followed by the columns as listed.
        // Changing the order shifts every cursor index used below.
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, date TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, mobile TEXT,"
                + " code TEXT, message TEXT, date TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<MessageModal> getAllMessage() {
        List<MessageModal> list = new ArrayList<>();
        // A null column list selects all columns in table order. Ordering by id preserves
        // insertion order, because AUTOINCREMENT never reuses an id.
        Cursor cursor = getReadableDatabase().query(TABLE_MESSAGE, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new MessageModal(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return list;
    }

    public void insertMessage(MessageModal messageModal) {
        ContentValues values = new ContentValues();
        // The model's id is ignored and the table assigns a new one, so inserting the same modal
        // twice creates two rows.
        values.put("message", messageModal.getMessage());
        values.put("date", messageModal.getDate());
        getWritableDatabase().insert(TABLE_MESSAGE, null, values);
    }

    public void deleteMessage(int id) {
        // Deleting an id that does not exist changes nothing and raises no error.
        getWritableDatabase().delete(TABLE_MESSAGE, "id = ?", new String[]{String.valueOf(id)});
    }

    public List<RecentMessageModal> getAllRecentData() {
        List<RecentMessageModal> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_RECENT, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            // Positions 1 to 6 are type, mobile, code, message, date and time, which matches the
            // constructor's argument order.
            list.add(new RecentMessageModal(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
        }
        cursor.close();
        return list;
    }

    public void insertRecentData(RecentMessageModal item) {
        ContentValues values = new ContentValues();
        values.put("type", item.getMessageType());
        values.put("mobile", item.getMobileNumber());
        values.put("code", item.getCountryCode());
        values.put("message", item.getMessage());
        values.put("date", item.getMessageDate());
        values.put("time", item.getMessageTime());
        getWritableDatabase().insert(TABLE_RECENT, null, values);
    }

    public void deleteRecentData(int id) {
        getWritableDatabase().delete(TABLE_RECENT, "id = ?", new String[]{String.valueOf(id)});
    }
}
