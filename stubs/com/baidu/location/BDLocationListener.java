// Stand-in for Baidu location's BDLocationListener: receives the positions the stand-in LocationClient delivers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
