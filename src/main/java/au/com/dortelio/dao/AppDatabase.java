/*
 * Room database holding only the accounts table, reached through one shared instance.
 */
package au.com.dortelio.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import au.com.dortelio.entity.DbAccountEntity;

/** The app's local database: the accounts saved for quick sign-in. */
@Database(entities = {DbAccountEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public abstract UserDao userDao();

    // Synchronized so that concurrent first calls build a single database. The application context
    // is used so the singleton holds no activity. The database file is named "app_database".
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database").build();
        }
        return instance;
    }
}
