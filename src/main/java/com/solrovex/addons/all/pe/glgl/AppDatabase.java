/*
 * Room database of SaveMod rows, built once in App.onCreate as addons.db and read and written
 * through UserDao.
 */
package com.solrovex.addons.all.pe.glgl;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.solrovex.addons.all.pe.glgl.mod.SaveMod;

/**
 * The saved downloads that Manage Addons lists.
 */
@Database(entities = {SaveMod.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract UserDao getUserDao();
}
