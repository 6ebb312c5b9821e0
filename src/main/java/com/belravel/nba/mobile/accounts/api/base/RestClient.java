/*
 * Sends a Request through the shared connection factory and turns the reply into an SSOResponse.
 * Any returned bytes are parsed into an XML node. A successful connection yields a plain
 * SSOResponse. Any other outcome yields an SSOErrorResponse that also carries a title and message
 * derived from the connection.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

public class RestClient
{
    public RestClient(){}

    public SSOResponse execute(Request request){
        final ConnectionFactory.RequestMethod method = request.getMethod();
        DLog.v("YCAuth|SSO|RestMethod", "Executing RestClient SSO request at url: " + request.getUrl() + " method: " + method.toString());
        DLog.v("YCAuth|SSO|RestMethod", "SSO request body length: " + (request.getBody() != null ? request.getBody().length() : 0));
        Connection connection = null;
        // GET sends no body. Every other method sends the body string's bytes in the platform
        // default charset.
        connection = ConnectionFactory.getConnection(request.getUrl(), method,(method == ConnectionFactory.RequestMethod.GET?null: request.getBody().getBytes()), request.getHeaders(), request.getParams(), false, false, ConnectionFactory.USE_OS_PARAM, true, 30000, 30000, true);
        DLog.v("YCAuth|RestMethod", "SSO request for url [" + request.getUrl() + "] response code: " + connection.code);
        Node responseNode = null;

        // With no response data the node stays null, and both response types must then cope with a
        // null node.
        if(connection.data != null){
            responseNode = NodeFactory.nodeFromBytes(connection.data);
        }
        else{
            DLog.v("YCAuth","Connection data is null");
        }

        SSOResponse ssoResponse = null;
        // The success test is left to the connection. AbstractSSORestMethod then separately
        // requires exactly code 200 before parsing a result.
        if(connection.successfulResponse()){
            ssoResponse = new SSOResponse(responseNode, connection.code);
        }
        else{
            ssoResponse = new SSOErrorResponse(responseNode, connection.code, Connection.errorPopupTitle(connection), Connection.errorPopupMessage(connection));
        }

        return ssoResponse;
    }
}
