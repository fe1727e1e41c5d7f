package app.playback;

/** A Runnable that moves the base offsets a step towards the tilt targets
 * and forwards queued progress values, asking the renderer to redraw when
 * anything changed. */
public final class FlingAnimation implements Runnable {

  public final WallpaperRenderer2 owner;

  public FlingAnimation(WallpaperRenderer2 client) {
    this.owner = client;
  }

  @Override
  public final void run() {
    boolean changed = false;
    // X only counts while parallaxRange is nonzero; Y always counts.
    if ((owner.parallaxRange != 0 && Math.abs(owner.baseX - owner.tiltX) > 0.0001) ||
        Math.abs(owner.baseY - owner.tiltY) > 0.0001) {
      // With unitScale * delay of 5, a gap of 1 moves 0.2 per run.
      float diffX = (owner.tiltX - owner.baseX) / (owner.unitScale * owner.delay);
      float diffY = (owner.tiltY - owner.baseY) / (owner.unitScale * owner.delay);
      float baseX = owner.baseX + diffX;
      float baseY = owner.baseY + diffY;
      // An axis whose tilt reaches parallaxRatio stays put, yet changed is set and a redraw still
      // requested.
      if (Math.abs(owner.tiltX) < owner.parallaxRatio) {
        owner.baseX = baseX;
      }
      if (Math.abs(owner.tiltY) < owner.parallaxRatio) {
        owner.baseY = baseY;
      }
      changed = true;
    }
    if (!owner.queue.isEmpty()) { // dispatch also scroll progress changes
      owner.scroll = owner.queue.poll();
      changed = true;
    }
    if (changed) {
      owner.renderer.refresh();
    }
  }
}
