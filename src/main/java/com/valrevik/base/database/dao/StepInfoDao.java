/*
 * Declares the Room data access contract for StepInfo rows: reading every row, the row for one
 * date, or the rows within an inclusive date range, plus inserting, deleting and updating rows.
 */
package com.valrevik.base.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.valrevik.base.database.entity.StepInfo;

import java.util.List;

@Dao
public interface StepInfoDao {
    @Query("SELECT * FROM StepInfo")
    List<StepInfo> getAll();

    @Query("SELECT * FROM StepInfo WHERE date LIKE :date")
    StepInfo findByDate(long date);

    @Query("SELECT * FROM StepInfo WHERE date BETWEEN :starTime AND :endTime")
    List<StepInfo> findBetweenDates(long starTime, long endTime);

    @Insert
    void insertAll(StepInfo... stepInfo);

    @Insert
    void insert(StepInfo stepInfo);

    @Delete
    void delete(StepInfo stepInfo);

    @Update
    void update(StepInfo stepInfo);
}
