package app.playback;

/** A Runnable that moves the current offset a step towards the target offset
 * and forwards queued progress values, asking the listener to redraw when
 * anything changed. */
public final class PanAnimation implements Runnable {

  public final WallpaperRenderer owner;

  public PanAnimation(WallpaperRenderer client) {
    this.owner = client;
  }

  @Override
  public final void run() {
    // X only counts while parallaxAmount is nonzero; Y always counts.
    boolean changed = false;
    // still moving towards the target?
    if ((owner.parallaxAmount != 0 && Math.abs(owner.baseX - owner.offsetX) > 0.0001) ||
        Math.abs(owner.baseY - owner.offsetY) > 0.0001) {
      float diffX = owner.offsetX - owner.baseX;
      float diffY = owner.offsetY - owner.baseY;
      // Each run covers 1/(delay * minScale) of the gap: with 4, a gap of 1 shrinks to 0.75.
      owner.baseX += diffX / (owner.delay * owner.minScale);
      owner.baseY += diffY / (owner.delay * owner.minScale);
      changed = true;
    }
    if (!owner.recentValues.isEmpty()) { // dispatch also scroll progress changes
      // Only one queued value is taken per run.
      owner.progress = owner.recentValues.poll();
      changed = true;
    }
    if (changed) {
      owner.listener.refresh();
    }
  }
}
