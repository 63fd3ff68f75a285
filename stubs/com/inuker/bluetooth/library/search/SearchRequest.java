// Stand-in for BluetoothKit (com.inuker.bluetooth.library.search.SearchRequest): a search made of
// rounds of Bluetooth LE scanning.
package com.inuker.bluetooth.library.search;

public class SearchRequest {

    private final int duration;
    private final int times;

    private SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    /** The length of one round in milliseconds. */
    public int getDuration() {
        return duration;
    }

    /** How many rounds are run, one after the other. */
    public int getTimes() {
        return times;
    }

    public static class Builder {
        private int duration;
        private int times;

        /** Scans for Bluetooth LE devices for duration ms, times times over. */
        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration, times);
        }
    }
}
