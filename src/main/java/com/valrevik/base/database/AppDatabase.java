/*
 * Declares the Room database holding the StepInfo table at schema version 1, without exported
 * schema, and its DAO.
 */
package com.valrevik.base.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.valrevik.base.database.entity.StepInfo;
import com.valrevik.base.database.dao.StepInfoDao;

@Database(entities = {StepInfo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract StepInfoDao getStepInfoDao();
}
