/*
 * Gives particle beans a copy method and a Parcelable contract, with the base class carrying no
 * state of its own.
 */
package com.ty.tool.kk.magicwallpaper.gl.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the particle beans that ParticleTrack carries; copy() gives an object of the same class.
 */
public class MagicBean implements Cloneable, Parcelable {

  public MagicBean() {
  }

  public MagicBean(Parcel in) {
  }

  public MagicBean copy() {
    try {
      // Because the class implements Cloneable, clone does not throw here. The copy is shallow, so
      // object fields are shared.
      return (MagicBean) clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes nothing, matching the Parcel constructor, which reads nothing. The CREATOR therefore
   * returns a fresh, empty MagicBean.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  public static final Creator<MagicBean> CREATOR = new Creator<MagicBean>() {
    @Override
    public MagicBean createFromParcel(Parcel source) {
      return new MagicBean(source);
    }

    @Override
    public MagicBean[] newArray(int size) {
      return new MagicBean[size];
    }
  };
}
