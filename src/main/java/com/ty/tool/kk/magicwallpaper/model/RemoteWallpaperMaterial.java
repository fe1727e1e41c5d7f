/*
 * The wallpaper item inside a remote category, filled by Gson from the server's JSON through the
 * parent group's type token. @Keep stops the shrinker from renaming or removing the fields, which
 * keeps them matching their JSON keys. Two items are equal when their type and uniqid are equal,
 * and hashCode uses the same two values, so items with different ids but the same type and uniqid
 * match in collections. getMaterialDataUrl returns wall_image for type 1 and wall_4data for every
 * other type. The remaining fields are plain bean properties that the code here does not read.
 */
package com.ty.tool.kk.magicwallpaper.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class RemoteWallpaperMaterial extends WallPaperMaterial {

    private String country_code;
    private String desc;

    private String group_name;
    private int id;
    private int is_hd;
    private int is_lock;
    private int statue;
    private String type_name;
    private String wall_4data;
    private String wall_image;
    private String wall_img;
    private int downloads;
    private int is_new;

    /**
     * Defaults to the empty string so that equals and hashCode can call methods on it without a
     * null check. This only holds if Gson never writes an explicit null into it.
     */
    @NonNull
    private String uniqid = "";
    private int type = 1;
    private String name;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        RemoteWallpaperMaterial that = (RemoteWallpaperMaterial) obj;
        // The numeric id is ignored, so one remote item listed twice with the same type and uniqid
        // compares equal.
        if (type != that.type) return false;
        return uniqid.equals(that.uniqid);
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public int getDownloads() {
        return downloads;
    }

    public String getGroup_name() {
        return group_name;
    }

    public int getId() {
        return id;
    }

    public int getIs_hd() {
        return is_hd;
    }

    public int getIs_lock() {
        return is_lock;
    }

    @Override
    public int getIs_new() {
        return is_new;
    }

    @Override
    public String getMaterialDataUrl() {
        // Must stay in step with FavoriteWallpaper.getMaterialDataUrl, because a favorite copies
        // this value into its wall_4data.
        if (type != 1) {
            return wall_4data;
        }
        return wall_image;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getStatue() {
        return statue;
    }

    @Override
    public int getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    @NonNull
    @Override
    public String getUniqid() {
        return uniqid;
    }

    public String getWall_4data() {
        return wall_4data;
    }

    @Override
    public String getWall_image() {
        return wall_image;
    }

    @Override
    public String getWall_img() {
        return wall_img;
    }

    @Override
    public int hashCode() {
        // For example, uniqid "a" (hash 97) with type 1 gives 31 * 97 + 1 = 3008.
        int result = uniqid.hashCode();
        result = 31 * result + type;
        return result;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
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
