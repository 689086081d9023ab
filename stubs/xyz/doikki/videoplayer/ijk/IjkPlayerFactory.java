// Stand-in for DKPlayer's IjkPlayerFactory (player-ijk and ijkplayer are not served): hands on to DKPlayer's
// AndroidMediaPlayer (the system MediaPlayer) and, like the app's fork, posts PlayerErrorEvent when playing fails.
package xyz.doikki.videoplayer.ijk;

import android.content.Context;
import android.media.MediaPlayer;

import org.greenrobot.eventbus.EventBus;

import xyz.doikki.videoplayer.PlayerErrorEvent;
import xyz.doikki.videoplayer.PlayerManager;
import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer(context) {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PlayerManager.getPlayerInstance().setError(true);
                EventBus.getDefault().post(new PlayerErrorEvent(what, extra));
                return super.onError(mp, what, extra);
            }
        };
    }
}
