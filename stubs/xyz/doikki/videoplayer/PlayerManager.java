// Stand-in for the DKPlayer fork's PlayerManager (not in the served dkplayer 3.3.7): one shared set of flags that the
// app sets before each start() and the players read (transport, kind of play, error state, codec, RTSP, path).
package xyz.doikki.videoplayer;

public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    private boolean tcp = true;
    private int playType;
    private boolean error;
    private boolean softCodec;
    private boolean rtsp;
    private String path;

    public static PlayerManager getPlayerInstance() { return INSTANCE; }

    public boolean isTcp() { return tcp; }
    public void setTcp(boolean tcp) { this.tcp = tcp; }
    public int getPlayType() { return playType; }
    public void setPlayType(int playType) { this.playType = playType; }
    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
    public boolean isSoftCodec() { return softCodec; }
    public void setSoftCodec(boolean softCodec) { this.softCodec = softCodec; }
    public boolean isRtsp() { return rtsp; }
    public void setRtsp(boolean rtsp) { this.rtsp = rtsp; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
