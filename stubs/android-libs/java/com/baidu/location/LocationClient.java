// Stand-in for the Baidu location SDK (com.baidu.location): reports the framework's last known fix.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Reports on a later turn of the main thread (callers register their listener just after start) the
     * first last known fix of the gps, network and passive providers; with no fix nothing is reported.
     */
    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    report();
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private void report() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : PROVIDERS) {
            try {
                fix = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                // No location permission for this provider: try the next one.
            }
            if (fix != null) {
                break;
            }
        }
        if (fix == null) {
            return;
        }
        String addrStr = null;
        String city = null;
        if (option.isNeedAddress) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    addrStr = found.get(0).getAddressLine(0);
                    city = found.get(0).getLocality();
                }
            } catch (IOException e) {
                // No geocoder answer: the fix is reported without an address.
            }
        }
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), addrStr, city);
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
