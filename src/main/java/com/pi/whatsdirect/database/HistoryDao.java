package com.pi.whatsdirect.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.pi.whatsdirect.model.History;

import java.util.List;

@Dao
public interface HistoryDao {
    @Insert
    void insertHistory(History history);

    /** Every row, in insertion order. */
    @Query("SELECT * FROM history ORDER BY id")
    List<History> loadAllHistory();
}
