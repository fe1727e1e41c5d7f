/*
 * Error callback for a VideoRenderer's MediaPlayer that handles nothing: returning false reports
 * every error to the player as unhandled.
 */
package app.playback;

import android.media.MediaPlayer;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
  public final VideoRenderer owner;

  public PlaybackErrorListener(VideoRenderer client) {
    this.owner = client;
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra) {
    return false;
  }
}
