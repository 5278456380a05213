/*
 * Holds one process-wide Room database named mydata.db and hands out its StepInfo DAO; release
 * closes it and clears the singleton so the next getInstance builds a new one.
 */
package com.valrevik.base.database;

import android.content.Context;

import androidx.room.Room;

import com.valrevik.base.database.dao.StepInfoDao;

public class AppDatabaseHelper {
    private AppDatabase database;

    private static volatile AppDatabaseHelper instance;
    private AppDatabaseHelper(Context context) {
        // The application context keeps the singleton from holding an Activity alive.
        Context appContext = context.getApplicationContext();
        database = Room.databaseBuilder(appContext, AppDatabase.class, "mydata.db").build();
    }

    public static AppDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabaseHelper.class) {
                if (instance == null) {
                    instance = new AppDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    public StepInfoDao getStepInfoDao() {
        return database.getStepInfoDao();
    }

    public void release(){
        if(database != null){
            database.close();
            database = null;
            instance = null;
        }
    }
}
