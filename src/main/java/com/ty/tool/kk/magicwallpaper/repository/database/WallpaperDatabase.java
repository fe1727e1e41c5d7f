/*
 * Room database with one entity table at schema version 2 and schema export turned on. It exposes
 * the favorites DAO, a shared ten-thread executor and a volatile instance field for callers to
 * fill.
 */
package com.ty.tool.kk.magicwallpaper.repository.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.wallpaper.dao.FavoriteWallpaperDao;

import com.ty.tool.kk.magicwallpaper.model.FavoriteWallpaper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Database(entities = {FavoriteWallpaper.class}, version = 2, exportSchema = true)
public abstract class WallpaperDatabase extends RoomDatabase {
    public static final ExecutorService executor = Executors.newFixedThreadPool(10);
    public volatile static WallpaperDatabase instance;

    public abstract FavoriteWallpaperDao getFavoriteDao();
}
