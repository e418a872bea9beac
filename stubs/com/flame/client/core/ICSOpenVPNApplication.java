package com.flame.client.core;

import android.app.Application;

/**
 * Stand-in for the VPN engine's Application base class; the engine is not served.
 */
public class ICSOpenVPNApplication extends Application {
}
