package com.ty.tool.kk.magicwallpaper.wgift;

import androidx.annotation.Keep;

import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperMaterial;

/**
 * One entry of the server's daily gift list; it has the fields of a remote wallpaper.
 */
@Keep
public class WallpaperDailyGift extends RemoteWallpaperMaterial {
}
