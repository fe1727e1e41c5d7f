/*
 * Holds a particle path as a list of timed Track entries, together with looping, spread and timing
 * values and a MagicBean. clone builds fresh copies of the bean and of every non-null track.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ty.tool.kk.magicwallpaper.gl.filter.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParticleTrack implements Cloneable, Parcelable {

  /**
   * Starts at -1 until a caller sets it. clone and parcelling carry the value through unchanged.
   */
  public float delay = -1;

  public float spread = 0.5f;

  public List<Track> mPoints = new ArrayList<>();

  public float elapsed;

  public boolean isLooped = false;

  public MagicBean magicBean;

  /**
   * One path sample made of two PointF values and a float t, parcelled in the order tp, tv, t.
   */
  public static class Track implements Parcelable {
    public PointF tp;
    public PointF tv;
    public float t;

    public Track(PointF tp, PointF tv, float t) {
      this.tp = tp;
      this.tv = tv;
      this.t = t;
    }

    @Override
    public String toString() {
      return "Track{" +
              "mPoint=" + tp +
              ", lastPoint=" + tv +
              ", time=" + t +
              '}';
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(this.tp, flags);
      dest.writeParcelable(this.tv, flags);
      dest.writeFloat(this.t);
    }

    public Track(Parcel in) {
      this.tp = in.readParcelable(PointF.class.getClassLoader());
      this.tv = in.readParcelable(PointF.class.getClassLoader());
      this.t = in.readFloat();
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
      @Override
      public Track createFromParcel(Parcel source) {
        return new Track(source);
      }

      @Override
      public Track[] newArray(int size) {
        return new Track[size];
      }
    };
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    ParticleTrack o = (ParticleTrack) super.clone();
    // magicBean, and each track's tp and tv, must be non-null here, because copy() and the x/y
    // reads dereference them.
    o.magicBean = magicBean.copy();
    o.mPoints = new ArrayList<>();
    // Null tracks are dropped, so the copy's list can be shorter than the source list.
    for (Track point : mPoints) {
      if (point != null) {
        PointF tp = point.tp;
        PointF tv = point.tv;
        o.mPoints.add(new Track(new PointF(tp.x, tp.y), new PointF(tv.x, tv.y), point.t));
      }
    }
    return o;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Fields are written in the order isLooped, magicBean, mPoints, spread, elapsed, delay. The
    // Parcel constructor reads them in exactly this order, so changing one side alone misreads
    // every later field.
    dest.writeByte(this.isLooped ? (byte) 1 : (byte) 0);
    dest.writeParcelable(this.magicBean, flags);
    dest.writeTypedList(this.mPoints);
    dest.writeFloat(this.spread);
    dest.writeFloat(this.elapsed);
    dest.writeFloat(this.delay);
  }

  public ParticleTrack() {
  }

  public ParticleTrack(Parcel in) {
    this.isLooped = in.readByte() != 0;
    magicBean = in.readParcelable(MagicBean.class.getClassLoader());
    // A list written as null comes back as null here, not as an empty list.
    this.mPoints = in.createTypedArrayList(Track.CREATOR);
    this.spread = in.readFloat();
    this.elapsed = in.readFloat();
    this.delay = in.readFloat();
  }

  public static final Creator<ParticleTrack> CREATOR = new Creator<ParticleTrack>() {
    @Override
    public ParticleTrack createFromParcel(Parcel source) {
      return new ParticleTrack(source);
    }

    @Override
    public ParticleTrack[] newArray(int size) {
      return new ParticleTrack[size];
    }
  };
}
