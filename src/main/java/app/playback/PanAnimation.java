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
    // X only counts while baseOffset is nonzero; Y always counts.
    boolean changed = false;
    // still moving towards the target?
    if ((owner.baseOffset != 0 && Math.abs(owner.currentX - owner.offsetX) > 0.0001) ||
        Math.abs(owner.currentY - owner.offsetY) > 0.0001) {
      float diffX = owner.offsetX - owner.currentX;
      float diffY = owner.offsetY - owner.currentY;
      // Each run covers 1/(delay * speedFactor) of the gap: with 4, a gap of 1 shrinks to 0.75.
      owner.currentX += diffX / (owner.delay * owner.speedFactor);
      owner.currentY += diffY / (owner.delay * owner.speedFactor);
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
