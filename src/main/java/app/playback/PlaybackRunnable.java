/*
 * Restarts playback by releasing the owner's player before starting a new one with the owner's
 * context.
 */
package app.playback;

public final class PlaybackRunnable implements Runnable {
  public final VideoRenderer owner;

  public PlaybackRunnable(VideoRenderer client) {
    this.owner = client;
  }

  @Override
  public final void run() {
    owner.releasePlayer();
    owner.startPlayer(owner.context);
  }
}
