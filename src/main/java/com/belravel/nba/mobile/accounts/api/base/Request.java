/*
 * Holds everything one SSO call needs: the HTTP method, the URL, the headers, the query parameters
 * and the body. RestClient reads it through the getters. The header and parameter maps are stored
 * as passed in, not copied, so later additions also change the caller's map.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.network.ConnectionFactory;

import java.util.HashMap;
import java.util.Map;

public class Request
{
    private ConnectionFactory.RequestMethod method;
    private String requestUrl;
    private Map<String,String> headers;
    private String body;

    private HashMap<String,String> params;

    public Request(ConnectionFactory.RequestMethod method, String requestUrl, Map<String,String> headers, HashMap<String,String> params, String body){
        this.method = method;
        this.requestUrl = requestUrl;
        this.headers = headers;
        this.body = body;
        this.params = params;
    }

    public ConnectionFactory.RequestMethod getMethod(){ return this.method; }
    public String getUrl(){ return this.requestUrl; }
    public Map<String,String> getHeaders(){ return this.headers; }
    public Map<String,String> getParams(){ return this.params; }
    public String getBody(){ return this.body; }

    /**
     * Creates the header map on first use when the constructor was given null. A repeated key
     * replaces the earlier value.
     */
    public void addHeader(String key, String value){
        if(this.headers == null){
            this.headers = new HashMap<String, String>();
        }

        this.headers.put(key, value);
    }

    /**
     * Same lazy creation as addHeader, applied to the query parameters. A duplicate key overwrites
     * the earlier value.
     */
    public void addQueryParam(String key, String val){
        if(params == null){
            params = new HashMap<String,String>();
        }

        params.put(key,val);
    }
}
