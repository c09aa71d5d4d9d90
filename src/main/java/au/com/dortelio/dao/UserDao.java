package au.com.dortelio.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import au.com.dortelio.entity.DbAccountEntity;

import java.util.List;

/** The saved accounts. Call off the main thread (Room refuses main-thread queries). */
@Dao
public interface UserDao {

    @Query("SELECT * FROM accounts")
    List<DbAccountEntity> getAll();

    /** Saves the account, replacing the one saved for the same user id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DbAccountEntity account);

    @Query("DELETE FROM accounts WHERE user_id = :userId")
    int deleteByUserId(String userId);
}
