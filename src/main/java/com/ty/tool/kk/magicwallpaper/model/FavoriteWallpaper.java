/*
 * A Room entity that stores a favorited wallpaper as a flat snapshot of any WallPaperMaterial. The
 * table key is the triple uniqid, type and materialType, so the same uniqid may be saved once per
 * type and material type. createInstance copies the shared fields from the source and stamps the
 * current time. It also copies the remote-only fields (HD, lock, new, description, downloads) when
 * the source is a RemoteWallpaperMaterial. getMaterialDataUrl picks wall_image or wall_4data by
 * type, in the same way as the remote model.
 */
package com.ty.tool.kk.magicwallpaper.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.io.Serializable;

@Entity(tableName = "FavoriteWallpaperV2", primaryKeys = {"uniqid", "type", "materialType"})
public class FavoriteWallpaper extends WallPaperMaterial implements Serializable {
    // The fields below keep their snake_case names because Room derives column names from them,
    // and renaming one would change the table schema.
    private String desc;
    private int downloads;
    private int index;
    private int is_hd;
    private int is_lock;
    private int is_new;
    private String name;
    private long timeMils;
    private String wall_4data;
    private String wall_image;
    private String wall_img;
    // Part of the primary key. It defaults to the empty string because Room key columns must not
    // be null.
    @NonNull
    private String uniqid = "";
    private int type = 1;
    // Defaults to 0, the same value the base class returns, so copies of a RemoteWallpaperMaterial
    // (which does not override it) store 0.
    private int materialType = 0;

    // index is never set here, so it stays 0 until a caller sets it. Non-remote sources leave
    // is_hd, is_lock, is_new and downloads at 0 and desc at null.
    public static FavoriteWallpaper createInstance(WallPaperMaterial material) {
        FavoriteWallpaper favoriteWallpaper = new FavoriteWallpaper();
        favoriteWallpaper.setUniqid(material.getUniqid());
        favoriteWallpaper.setType(material.getType());
        favoriteWallpaper.setMaterialType(material.getMaterialType());
        favoriteWallpaper.setName(material.getName());
        favoriteWallpaper.setWall_img(material.getWall_img());
        favoriteWallpaper.setWall_image(material.getWall_image());
        // wall_4data receives the source's data URL whatever the type. For a type-1 source this is
        // the source's wall_image, so both fields then hold the same URL.
        favoriteWallpaper.setWall_4data(material.getMaterialDataUrl());
        // Records when the snapshot was made, not any time taken from the source.
        favoriteWallpaper.setTimeMils(System.currentTimeMillis());
        if (material instanceof RemoteWallpaperMaterial) {
            RemoteWallpaperMaterial remoteWallpaperMaterial = (RemoteWallpaperMaterial) material;
            favoriteWallpaper.setIs_hd(remoteWallpaperMaterial.getIs_hd());
            favoriteWallpaper.setIs_lock(remoteWallpaperMaterial.getIs_lock());
            favoriteWallpaper.setIs_new(remoteWallpaperMaterial.getIs_new());
            favoriteWallpaper.setDesc(remoteWallpaperMaterial.getDesc());
            favoriteWallpaper.setDownloads(remoteWallpaperMaterial.getDownloads());
        }
        return favoriteWallpaper;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getDownloads() {
        return this.downloads;
    }

    public int getIndex() {
        return this.index;
    }

    public int getIs_hd() {
        return this.is_hd;
    }

    public int getIs_lock() {
        return this.is_lock;
    }

    public int getIs_new() {
        return this.is_new;
    }

    public String getMaterialDataUrl() {
        // Only type 1 reads wall_image; every other type (4D, live) reads wall_4data.
        if (this.type != 1) {
            return this.wall_4data;
        }
        return this.wall_image;
    }

    public int getMaterialType() {
        return this.materialType;
    }

    public String getName() {
        return this.name;
    }

    public long getTimeMils() {
        return this.timeMils;
    }

    public int getType() {
        return this.type;
    }

    @NonNull
    public String getUniqid() {
        return this.uniqid;
    }

    public String getWall_4data() {
        return this.wall_4data;
    }

    public String getWall_image() {
        return this.wall_image;
    }

    public String getWall_img() {
        return this.wall_img;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIs_hd(int is_hd) {
        this.is_hd = is_hd;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeMils(long timeMils) {
        this.timeMils = timeMils;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUniqid(@NonNull String uniqid) {
        this.uniqid = uniqid;
    }

    public void setWall_4data(String wall_4data) {
        this.wall_4data = wall_4data;
    }

    public void setWall_image(String wall_image) {
        this.wall_image = wall_image;
    }

    public void setWall_img(String wall_img) {
        this.wall_img = wall_img;
    }
}
