// Stand-in for the DKPlayer fork's VideoSpeedEvent: the speed the user picked in VodControlView's speed button
// (index 0..5 = 1/30x, 1/5x, 1/2x, 1x, 2x, 5x), posted on EventBus.
package xyz.doikki.videocontroller.component;

public class VideoSpeedEvent {
    private final int index;

    public VideoSpeedEvent(int index) { this.index = index; }

    public int getIndex() { return index; }
}
