// Stand-in for the DKPlayer fork's VideoViewEvent: a button of the player's controls, posted on EventBus
// (index 0 = download, 1 = screenshot, 2 = fit/fill the screen).
package xyz.doikki.videocontroller.component;

public class VideoViewEvent {
    private final int index;

    public VideoViewEvent(int index) { this.index = index; }

    public int getIndex() { return index; }
}
