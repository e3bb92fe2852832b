// Stand-in for the livebus event library: the base class of its events.
package com.tencent.livebus;

public class g {
}
