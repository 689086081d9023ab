// Stand-in for the DKPlayer fork's PlayerErrorEvent: posted on EventBus when a player reports an error
// (see xyz.doikki.videoplayer.ijk.IjkPlayerFactory); PreviewActivity restarts the live view on it.
package xyz.doikki.videoplayer;

public class PlayerErrorEvent {
    public final int what;
    public final int extra;

    public PlayerErrorEvent(int what, int extra) {
        this.what = what;
        this.extra = extra;
    }
}
