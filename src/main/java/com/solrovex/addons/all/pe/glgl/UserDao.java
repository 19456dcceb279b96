/*
 * Room access to the SaveMod table: list every row, insert a new row with a generated id, or
 * delete a row matched by its primary key.
 */
package com.solrovex.addons.all.pe.glgl;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.solrovex.addons.all.pe.glgl.mod.SaveMod;

import java.util.List;

@Dao
public interface UserDao {
    @Query("SELECT * FROM SaveMod")
    List<SaveMod> getAllSave();

    @Insert
    void insert(SaveMod saveMod);

    @Delete
    void delete(SaveMod saveMod);
}
