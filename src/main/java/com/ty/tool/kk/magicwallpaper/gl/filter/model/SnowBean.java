/*
 * A MagicBean subtype that declares no members of its own.
 */
package com.ty.tool.kk.magicwallpaper.gl.filter.model;

public class SnowBean extends MagicBean {
}
