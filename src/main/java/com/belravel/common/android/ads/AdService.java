/*
 * Builds Rx observables over the ads feed. Each public method passes a path and query parameters
 * to fetch, then maps the parsed root node into its own data type.
 */
package com.belravel.common.android.ads;

import com.belravel.common.android.R;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Loads the ads configuration from the ads feed (config_base_url + ads/...): the inline ads of a
 * screen and the preroll configuration. Each observable works on an io thread and fails when the
 * feed cannot be read.
 */
public class AdService {

    public static Observable<AdsData.InlineAds> getInlineAdsObservable(String major, String minor) {
        HashMap<String, String> params = new HashMap<>();
        // Null strings are left out of the query rather than sent empty.
        if (major != null) params.put("major", major);
        if (minor != null) params.put("minor", minor);
        return fetch("ads/inline", params).map(AdsData.InlineAds::new);
    }

    public static Observable<PrerollConfig> getPrerollConfigObservable() {
        // The preroll request carries no query parameters.
        return fetch("ads/preroll", new HashMap<String, String>()).map(PrerollConfig::new);
    }

    private static Observable<Node> fetch(final String path, final HashMap<String, String> params) {
        // fromCallable defers the request until subscription, so each subscriber makes its own
        // request.
        return Observable.fromCallable(() -> {
            String url = BaseApplication.getInstance().getString(R.string.config_base_url) + path;
            Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null,
                    null, params, true, true, ConnectionFactory.USE_OS_PARAM);
            // An unsuccessful response and an unparsed body both end as an IOException, which
            // reaches subscribers as onError.
            Node node = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
            if (node == null) throw new IOException("No ads from " + url + " (" + connection.code + ")");
            return node;
        }).subscribeOn(Schedulers.io());
    }
}
