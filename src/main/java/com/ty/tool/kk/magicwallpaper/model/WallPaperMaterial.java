/*
 * The base type for every wallpaper item. It supplies default values and a favorite flag shared
 * between instances through MaterialStateCache. isFavorite and setFavorite each bind this object,
 * on first use, to the ToggleState stored under the key materialType_type_uniqid. They create that
 * state if it is absent and then read or write its enabled flag. Any instances with the same key
 * therefore see the same favorite state, such as a remote item and the favorite made from it.
 */
package com.ty.tool.kk.magicwallpaper.model;

import androidx.annotation.Keep;
import androidx.room.Ignore;

import app.settings.ToggleState;
import shared.toolkit.core.common.base.store.MaterialStateCache;

@Keep
public abstract class WallPaperMaterial {

    public int getDownloads() {
        return 0;
    }

    public int getIs_new() {
        return 0;
    }

    public abstract String getMaterialDataUrl();

    public int getMaterialType() {
        return 0;
    }

    public String getName() {
        return "";
    }

    public int getType() {
        return 1;
    }

    public abstract String getUniqid();

    public abstract String getWall_image();

    public abstract String getWall_img();

    @Ignore
    private ToggleState materialStateHolder;

    public boolean isFavorite() {
        // The holder is looked up only once. If uniqid, type or materialType change later, this
        // object stays bound to the state of its old key.
        if (this.materialStateHolder == null) {
            MaterialStateCache cache = MaterialStateCache.SingletonHolder.INSTANCE;
            int materialType = this.getMaterialType();
            int type = this.getType();
            String uniqid = this.getUniqid();

            StringBuilder sb;
            sb = new StringBuilder();
            sb.append(materialType);
            sb.append("_");
            sb.append(type);
            sb.append("_");
            sb.append(uniqid);

            // For example, materialType 0, type 1 and uniqid "abc" give the key "0_1_abc".
            String key = sb.toString();

            ToggleState holder = cache.states.get(key);
            if (holder == null) {
                holder = new ToggleState();
                cache.states.put(key, holder);
            }
            this.materialStateHolder = holder;
        }
        return this.materialStateHolder.enabled;
    }

    /**
     * Uses the same lookup as isFavorite, so writing through one instance changes what every
     * instance with that key reads.
     */
    public void setFavorite(boolean fav) {
        if (this.materialStateHolder == null) {
            MaterialStateCache cache = MaterialStateCache.SingletonHolder.INSTANCE;
            int materialType = this.getMaterialType();
            int type = this.getType();
            String uniqid =  this.getUniqid();

            StringBuilder sb;
            sb = new StringBuilder();
            sb.append(materialType);
            sb.append("_");
            sb.append(type);
            sb.append("_");
            sb.append(uniqid);

            String key = sb.toString();

            ToggleState holder = cache.states.get(key);
            if (holder == null) {
                holder = new ToggleState();
                cache.states.put(key, holder);
            }
            this.materialStateHolder = holder;
        }
        this.materialStateHolder.enabled = fav;
    }
}
