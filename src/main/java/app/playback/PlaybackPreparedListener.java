/*
 * Once the player is prepared it is started, then paused again unless the owner is playing. An
 * IllegalStateException is printed and swallowed.
 */
package app.playback;

import android.media.MediaPlayer;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
  public final VideoRenderer owner;

  public PlaybackPreparedListener(VideoRenderer client) {
    this.owner = client;
  }

  @Override
  public final void onPrepared(MediaPlayer mp) {
    try {
      mp.start();
      if (!owner.playing) {
        mp.pause();
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }
}
