// Stand-in for the packet record of the VPN's native packet library (libnetguard, not in the first commit and not
// to be had). The library hands such records to logPacket; the stand-in library (test shadows) moves no packets.
package com.valtavo.netbridge;

public class Packet {
}
