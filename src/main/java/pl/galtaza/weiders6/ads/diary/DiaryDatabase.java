/*
 * Stores ProgressRecord objects as TEXT columns in one SQLite table, which shares its name with
 * the database. saveEntry is the write path: hasEntry looks up the record's id, then insertEntry
 * or updateEntry writes the row. insertEntry copies the generated id back onto the record, so a
 * later save of that object updates the row instead of adding another. getAllEntries reads rows
 * through readEntry, newest id first. clearEntries empties the table. Every method that opens the
 * database closes it when its work is done.
 */
package pl.galtaza.weiders6.ads.diary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import pl.galtaza.weiders6.ads.model.ProgressRecord;

public class DiaryDatabase extends SQLiteOpenHelper {

   /**
    * Raising this makes the helper call onUpgrade, which leaves the existing table unchanged.
    */
   private static final int DATABASE_VERSION = 1;
   
   /**
    * Used both as the database file name and as the table name in every query.
    */
   private static final String DIARY_DATABASE_NAME = "DiaryDB";

   static final String ENTRY_ID = "id";
   static final String ENTRY_DAY = "day";
   /**
    * Despite its name, this column holds the record's number, in all three of readEntry,
    * insertEntry and updateEntry.
    */
   static final String ENTRY_DESCRIPTION = "description";
   static final String ENTRY_SIZE = "size";
   static final String ENTRY_WEIGHT = "weight";
   static final String ENTRY_TYPE = "type";
   
   public DiaryDatabase(Context context){
      super(context, DIARY_DATABASE_NAME, null, DATABASE_VERSION);
   }
   
   /**
    * Column 2 maps to number, 3 to size and 4 to weight. insertEntry and updateEntry use the same
    * mapping in reverse.
    */
   private ProgressRecord readEntry(final Cursor cursor){

      final ProgressRecord diaryEntry = new ProgressRecord();
      // These indices follow the column order in onCreate (id, day, description, size, weight,
      // type). getAllEntries passes a null projection, so every column comes back in that order.
      diaryEntry.setId(cursor.getLong(0));
      diaryEntry.setDate(cursor.getString(1));
      diaryEntry.setNumber(cursor.getString(2));
      diaryEntry.setSize(cursor.getString(3));
      diaryEntry.setWeight(cursor.getString(4));
      diaryEntry.setType(cursor.getString(5));
      return diaryEntry;
      
   }
   
   private boolean hasEntry(final ProgressRecord diaryEntry){
      
      boolean result = false;
      
      // A record with no id has never been inserted, so saveEntry goes straight to insertEntry
      // without querying.
      if (diaryEntry.getId() == null){
         return false;
      }
      
      final SQLiteDatabase database = getReadableDatabase();

         if (database != null){
               Cursor cursor = database.query(DIARY_DATABASE_NAME,
                        new String[] {ENTRY_ID}, ENTRY_ID + " = ?", new String[] 
                                 { diaryEntry.getId().toString() }, null, null, null);
               // Only existence matters here; moveToFirst is true when at least one row has this
               // id.
               if (cursor.moveToFirst()){
                  result = true;
               }
               cursor.close();
               database.close();
         }
                  
      return result;
   }
   
   private void updateEntry(final ProgressRecord diaryEntry){
      
         final SQLiteDatabase database = getWritableDatabase();
         if (database != null){
            final ContentValues values = new ContentValues();
            values.put(ENTRY_DAY, diaryEntry.getDate());
            values.put(ENTRY_DESCRIPTION, diaryEntry.getNumber());
            values.put(ENTRY_SIZE, diaryEntry.getSize());
            values.put(ENTRY_WEIGHT, diaryEntry.getWeight());
            values.put(ENTRY_TYPE, diaryEntry.getType());
            // If no row has this id any more, the update changes zero rows and nothing is
            // inserted.
            database.update(DIARY_DATABASE_NAME, values, ENTRY_ID + " = ?",
                     new String[] { diaryEntry.getId().toString() });
            database.close();
         }    
   }
   
   private void insertEntry(final ProgressRecord diaryEntry){
     
      final SQLiteDatabase database = getWritableDatabase();
      if (database != null){
         final ContentValues values = new ContentValues();
         values.put(ENTRY_DAY, diaryEntry.getDate());
         values.put(ENTRY_DESCRIPTION, diaryEntry.getNumber());
         values.put(ENTRY_SIZE, diaryEntry.getSize());
         values.put(ENTRY_WEIGHT, diaryEntry.getWeight());
         values.put(ENTRY_TYPE, diaryEntry.getType());
         // insert returns the new row id, or -1 on error. An id of -1 matches no row, so the next
         // save inserts again. Example: the first save finds a null id and inserts, say as id 7; a
         // second save finds 7 and updates.
         long id = database.insert(DIARY_DATABASE_NAME, null, values);
         diaryEntry.setId(id);
         database.close();
      }
      
   }
   
   public List<ProgressRecord> getAllEntries(){
      
      // Stays null only when no database could be opened; otherwise the method returns a list,
      // empty when the table has no rows.
      List<ProgressRecord> diaryEntries = null;
      
      final SQLiteDatabase database = getReadableDatabase();
      if (database != null){
         // Descending id order lists the newest inserts first, because AUTOINCREMENT ids only
         // grow.
         final Cursor cursor = database.query(DIARY_DATABASE_NAME, null, null, null, null, null, ENTRY_ID 
            + " desc");
         diaryEntries = new ArrayList<ProgressRecord>();
         // moveToFirst reads the first row and the while loop reads the rest. An empty table
         // closes everything and returns the empty list early.
         if (cursor.moveToFirst()){
            diaryEntries.add(readEntry(cursor));  
         }else{
            cursor.close();
            database.close();
            return diaryEntries;
         }
         while (cursor.moveToNext()){
            diaryEntries.add(readEntry(cursor));  
         }
         cursor.close();
         database.close();
      }
      
      return diaryEntries;
   }
   
   public void saveEntry(final ProgressRecord diaryEntry){
      if (!hasEntry(diaryEntry)){
         insertEntry(diaryEntry);
      }else{
         updateEntry(diaryEntry);
      }
   }
   
   public void clearEntries(){
      SQLiteDatabase db = getWritableDatabase();
      if (db != null){
         // A null where-clause deletes every row. With AUTOINCREMENT, new rows still get ids above
         // the deleted ones.
         db.delete(DIARY_DATABASE_NAME, null, null);
         db.close();
      }
   }
   
   @Override
   public void onCreate(SQLiteDatabase db) {
      // Runs only when the database file does not exist yet.
      db.execSQL("create table " + DIARY_DATABASE_NAME + "( " + 
               ENTRY_ID + " integer primary key AUTOINCREMENT, " + 
               ENTRY_DAY + " TEXT, " + 
               ENTRY_DESCRIPTION + " TEXT, " + 
               " " + ENTRY_SIZE + " TEXT, " + 
               " " + ENTRY_WEIGHT + " TEXT, "+ 
               ENTRY_TYPE + " TEXT)");
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }
   
}
