/*
 * Holds settings for eight numbered layers plus a shared range. Each layer has a file-name
 * constant, a pair of float values xNs/yNs and a pair of boolean flags xNr/yNr. createDefault
 * returns the baseline set, while a plain new Wall4dConfig() leaves range and every value at 0 and
 * every flag false. Range and layers 1 to 3 can only be read from outside, and only createDefault
 * sets them. Layers 4 to 8 also have setters.
 */
package com.ty.tool.kk.magicwallpaper.gl.other;

import androidx.annotation.Keep;

@Keep
public class Wall4dConfig {

    /**
     * Image names for layers 1 to 8. Layer 1 is the only .jpg, and the others are .png.
     */
    public static final String l1Name = "1.jpg";
    public static final String l2Name = "2.png";
    public static final String l3Name = "3.png";
    public static final String l4Name = "4.png";
    public static final String l5Name = "5.png";
    public static final String l6Name = "6.png";
    public static final String l7Name = "7.png";
    public static final String l8Name = "8.png";
    /**
     * A file name kept alongside the layer images; nothing in this class reads it.
     */
    public static final String jsonConfig = "config.json";

    /**
     * Sets range to 20 and all sixteen flags to false. For each layer N, xNs and yNs both get 5.5
     * - 0.5 × N, which runs from 5 at layer 1 down to 1.5 at layer 8 (layer 4 gets 3.5).
     */
    public static Wall4dConfig createDefault() {
        Wall4dConfig config = new Wall4dConfig();
        config.range = 20;
        config.x1r = false;
        config.y1r = false;
        config.x1s = 5;
        config.y1s = 5;
        config.x2r = false;
        config.y2r = false;
        config.x2s = 4.5f;
        config.y2s = 4.5f;
        config.x3r = false;
        config.y3r = false;
        config.x3s = 4;
        config.y3s = 4;
        config.x4r = false;
        config.y4r = false;
        config.x4s = 3.5f;
        config.y4s = 3.5f;
        config.x5r = false;
        config.y5r = false;
        config.x5s = 3;
        config.y5s = 3;
        config.x6r = false;
        config.y6r = false;
        config.x6s = 2.5f;
        config.y6s = 2.5f;
        config.x7r = false;
        config.y7r = false;
        config.x7s = 2;
        config.y7s = 2;
        config.x8r = false;
        config.y8r = false;
        config.x8s = 1.5f;
        config.y8s = 1.5f;
        return config;
    }

    /**
     * Has no setter, so after createDefault it stays 20 unless code inside this class changes it.
     */
    private int range;
    /**
     * One float pair per layer, matched by number to the image constants above.
     */
    private float x1s;
    private float y1s;
    private float x2s;
    private float y2s;
    private float x3s;
    private float y3s;
    private float x4s;
    private float y4s;
    private float x5s;
    private float y5s;
    private float x6s;
    private float y6s;
    private float x7s;
    private float y7s;
    private float x8s;
    private float y8s;

    /**
     * One boolean pair per layer, exposed through the isXNr and isYNr getters.
     */
    private boolean x1r;
    private boolean y1r;
    private boolean x2r;
    private boolean y2r;
    private boolean x3r;
    private boolean y3r;
    private boolean x4r;
    private boolean y4r;
    private boolean x5r;
    private boolean y5r;
    private boolean x6r;
    private boolean y6r;
    private boolean x7r;
    private boolean y7r;
    private boolean x8r;
    private boolean y8r;

    /**
     * Every getter returns its stored field directly, with no conversion.
     */
    public int getRange() {
        return range;
    }

    public float getX1s() {
        return x1s;
    }

    public float getY1s() {
        return y1s;
    }

    public float getX2s() {
        return x2s;
    }

    public float getY2s() {
        return y2s;
    }

    public float getX3s() {
        return x3s;
    }

    public float getY3s() {
        return y3s;
    }

    public float getX4s() {
        return x4s;
    }

    public float getY4s() {
        return y4s;
    }

    public float getX5s() {
        return x5s;
    }

    public float getY5s() {
        return y5s;
    }

    public float getX6s() {
        return x6s;
    }

    public float getY6s() {
        return y6s;
    }

    public float getX7s() {
        return x7s;
    }

    public float getY7s() {
        return y7s;
    }

    public float getX8s() {
        return x8s;
    }

    public float getY8s() {
        return y8s;
    }

    public boolean isX1r() {
        return x1r;
    }

    public boolean isY1r() {
        return y1r;
    }

    public boolean isX2r() {
        return x2r;
    }

    public boolean isY2r() {
        return y2r;
    }

    public boolean isX3r() {
        return x3r;
    }

    public boolean isY3r() {
        return y3r;
    }

    public boolean isX4r() {
        return x4r;
    }

    public boolean isY4r() {
        return y4r;
    }

    public boolean isX5r() {
        return x5r;
    }

    public boolean isY5r() {
        return y5r;
    }

    public boolean isX6r() {
        return x6r;
    }

    public boolean isY6r() {
        return y6r;
    }

    public boolean isX7r() {
        return x7r;
    }

    public boolean isY7r() {
        return y7r;
    }

    public boolean isX8r() {
        return x8r;
    }

    public boolean isY8r() {
        return y8r;
    }

    /**
     * Setters exist only for layers 4 to 8. Each writes one field without checks, so any float,
     * including negative values or NaN, is stored as given.
     */
    public void setX4r(boolean x4r) {
        this.x4r = x4r;
    }

    public void setX4s(float x4s) {
        this.x4s = x4s;
    }

    public void setX5r(boolean x5r) {
        this.x5r = x5r;
    }

    public void setX5s(float x5s) {
        this.x5s = x5s;
    }

    public void setX6r(boolean x6r) {
        this.x6r = x6r;
    }

    public void setX6s(float x6s) {
        this.x6s = x6s;
    }

    public void setX7r(boolean x7r) {
        this.x7r = x7r;
    }

    public void setX7s(float x7s) {
        this.x7s = x7s;
    }

    public void setX8r(boolean x8r) {
        this.x8r = x8r;
    }

    public void setX8s(float x8s) {
        this.x8s = x8s;
    }

    public void setY4r(boolean y4r) {
        this.y4r = y4r;
    }

    public void setY4s(float y4s) {
        this.y4s = y4s;
    }

    public void setY5r(boolean y5r) {
        this.y5r = y5r;
    }

    public void setY5s(float y5s) {
        this.y5s = y5s;
    }

    public void setY6r(boolean y6r) {
        this.y6r = y6r;
    }

    public void setY6s(float y6s) {
        this.y6s = y6s;
    }

    public void setY7r(boolean y7r) {
        this.y7r = y7r;
    }

    public void setY7s(float y7s) {
        this.y7s = y7s;
    }

    public void setY8r(boolean y8r) {
        this.y8r = y8r;
    }

    public void setY8s(float y8s) {
        this.y8s = y8s;
    }

}
