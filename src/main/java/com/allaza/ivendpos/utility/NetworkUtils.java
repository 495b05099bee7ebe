/*
 * Checks whether the device has a connected Wi-Fi or mobile network, and builds the web service
 * addresses the app posts to. getPostURL and getWebPostURL read the same stored preferences: the
 * server address, the advanced-settings flag, the SSL flag, and the deployment and account
 * indexes. They differ in the path segment and in how an advanced-settings address is treated, and
 * getBackupStorageURL derives its folder from getPostURL. Nothing is cached, so each call reflects
 * the preferences at that moment.
 */
package com.allaza.ivendpos.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.allaza.ivendpos.aesencyrption.AESencyption;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;

/**
 * This class is responsible for network connection and generate post url
 */
public class NetworkUtils {
    private static final String TAG=NetworkUtils.class.getName();
    /**
     * This method is use to check whether Network connection is available or not.
     * @return  true : if network connection is available otherwise return false
     */
    public static boolean isNetworkAvailable() {
        Context weakContext = IvendPOSApp.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) weakContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network falls through to false.
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Only Wi-Fi and mobile data count; a connected active network of any other type, such
            // as Ethernet, still gives false.
            if (info != null
                    && (info.getType() == ConnectivityManager.TYPE_WIFI
                    || info.getType() == ConnectivityManager.TYPE_MOBILE))
                return info.isConnected();
        }
        return false;
    }
    /**
     * Set serverPath
     *
     * @param webMethodName type of method
     * @return serverPath(Url of web service)
     */
    public static String getPostURL(String webMethodName) {
        // The stored value is either compared with the sentinel below, used unchanged as the full
        // base URL when advanced settings are on, or wrapped by the branches below into a full
        // URL.
        String serverPath = AppPreferences.getServerAddress();
        // With nothing stored, the deployment index defaults to 1 and the account index to 0,
        // which leads to the demo host branch below.
        int iDeploymentArrayIndex = AppSharedPreferences.getInt("DeploymentArrayIndex",1);
        int iAccountArrayIndex = AppSharedPreferences.getInt("AccountArrayIndex",0);

        if (serverPath.equals("https://google.com"))
        {
            // Default server address: use the local web api address
            serverPath = "http://"+"10.0.2.99"+"/iVendAPI/iVendAPI.svc/Mobile/";

        }
        else
        {
            // With advanced settings on, none of these branches run, and only the method part is
            // appended after this block.
            if (!AppPreferences.getAdvancedSetingsValue()) {
                // The SSL flag only chooses between https and http; the host, port and path built
                // in both halves are the same.
                if (AppPreferences.getSSLEnabled()) {
                    if(iDeploymentArrayIndex==2)
                    {
                        serverPath = "https://" + serverPath + ":8642/iVendAPI/iVendAPI.svc/Mobile/";
                    }
                    else if(iDeploymentArrayIndex==1)
                    {
                        // account index 2 selects the live server, otherwise the demo server
                        if(iAccountArrayIndex==2)
                        {
                            // Deployment index 1 treats the stored value as a path segment on a
                            // fixed host, with a lower-case "mobile" segment: for example "store1"
                            // becomes ".../store1/iVendAPI.svc/mobile/".
                            serverPath = "https://api.us.retail-api.example:8642/" + serverPath + "/iVendAPI.svc/mobile/";
                        }
                        else
                        {
                            serverPath = "https://demo.api.us.retail-api.example:8642/" + serverPath + "/iVendAPI.svc/mobile/";
                        }
                    }
                    else
                    {
                        serverPath = "http://";
                    }
                } else {
                    if(iDeploymentArrayIndex==2)
                    {
                        serverPath = "http://" + serverPath + ":8642/iVendAPI/iVendAPI.svc/Mobile/";
                    }
                    else if(iDeploymentArrayIndex==1)
                    {
                        // account index 2 selects the live server, otherwise the demo server
                        if(iAccountArrayIndex==2)
                        {
                            serverPath = "http://api.us.retail-api.example:8642/"
                                    + serverPath
                                    + "/iVendAPI.svc/mobile/";
                        }
                        else
                        {
                            serverPath = "http://demo.api.us.retail-api.example:8642/"
                                    + serverPath
                                    + "/iVendAPI.svc/mobile/";
                        }
                    }
                    else
                    {
                        serverPath = "http://";
                    }
                }
            }

        }

        try {
            // These three methods get only their name and a trailing slash. Every other method
            // also gets the device UDID and API token as query parameters, each passed through
            // AESencyption, and missing preferences fall back to the literal defaults given here.
            if (webMethodName.equals("CheckAPIConnection") || webMethodName.equals("GetMVisaStatus")|| webMethodName.equals("SaveMvisa"))
                serverPath += webMethodName + "/";
            else
                serverPath += webMethodName + "/?udid="
                        + AESencyption.encryptWithEncoding(AppSharedPreferences.getString("UDID", "123456"))
                        + "&apiToken="
                        + AESencyption.encryptWithEncoding(AppSharedPreferences.getString("ApiToken", "ABCD007"));
        } catch (Exception e) {
            // If encryption throws, the assignment never happens because the right side is
            // evaluated first, so the base address without the method name is returned.
            Mylog.e(TAG, e.getMessage());
        }

        return serverPath;
    }

    /**
     * Folder of the device database backups ("<UDID>.zip"): the mobile API base address of the
     * server settings, as getPostURL builds it, followed by "mobilebackup/".
     */
    public static String getBackupStorageURL() {
        // CheckAPIConnection gets no query string, so this address always ends with exactly
        // "CheckAPIConnection/", and cutting that suffix leaves the base. For example
        // ".../Mobile/CheckAPIConnection/" gives ".../Mobile/mobilebackup/".
        String url = getPostURL("CheckAPIConnection");
        return url.substring(0, url.length() - "CheckAPIConnection/".length()) + "mobilebackup/";
    }

    /**
     * Follows the same address rules as getPostURL but for the webapi service path, and every
     * method name gets only a trailing slash, with no UDID or token parameters.
     */
    public static String getWebPostURL(String webMethodName)
    {
        String serverPath = AppPreferences.getServerAddress();
        int iDeploymentArrayIndex = AppSharedPreferences.getInt("DeploymentArrayIndex",1);
        int iAccountArrayIndex = AppSharedPreferences.getInt("AccountArrayIndex",0);

        if(serverPath.equals("https://google.com"))
        {
            // Default server address: use the local web api address
            serverPath = "http://"+"10.0.2.99"+"/iVendAPI/iVendAPI.svc/webapi/";

        }
        else
        {
            // Unlike getPostURL, an advanced-settings address is rewritten: every "Mobile" becomes
            // "webapi", or, when no "Mobile" occurs, every "mobile" does. The match is
            // case-sensitive, so an address containing neither is used unchanged; for example
            // ".../iVendAPI.svc/Mobile/" becomes ".../iVendAPI.svc/webapi/".
            if (AppPreferences.getAdvancedSetingsValue()) {
                if (serverPath.contains("Mobile")) {
                    serverPath = serverPath.replace("Mobile", "webapi");
                } else if (serverPath.contains("mobile")) {
                    serverPath = serverPath.replace("mobile", "webapi");
                }
            }
            else
            {
                if (AppPreferences.getSSLEnabled()) {
                    if(iDeploymentArrayIndex==2)
                    {
                        serverPath = "https://" + serverPath + ":8642/iVendAPI/iVendAPI.svc/webapi/";
                    }
                    else if(iDeploymentArrayIndex==1)
                    {
                        // account index 2 selects the live server, otherwise the demo server
                        if(iAccountArrayIndex==2)
                        {
                            serverPath = "https://api.us.retail-api.example:8642/" + serverPath + "/iVendAPI.svc/webapi/";
                        }
                        else
                        {
                            serverPath = "https://demo.api.us.retail-api.example:8642/" + serverPath + "/iVendAPI.svc/webapi/";
                        }
                    }
                    else
                    {
                        serverPath = "http://";
                    }
                } else {
                    if(iDeploymentArrayIndex==2)
                    {
                        serverPath = "http://" + serverPath + ":8642/iVendAPI/iVendAPI.svc/webapi/";
                    }
                    else if(iDeploymentArrayIndex==1)
                    {
                        // account index 2 selects the live server, otherwise the demo server
                        if(iAccountArrayIndex==2)
                        {
                            serverPath = "http://api.us.retail-api.example:8642/"
                                    + serverPath
                                    + "/iVendAPI.svc/webapi/";
                        }
                        else
                        {
                            serverPath = "http://demo.api.us.retail-api.example:8642/"
                                    + serverPath
                                    + "/iVendAPI.svc/webapi/";
                        }
                    }
                    else
                    {
                        serverPath = "http://";
                    }
                }
            }
        }

        try
        {
            serverPath += webMethodName + "/";
        }
        catch (Exception e)
        {
            Mylog.e(TAG, e.getMessage());
        }
        return serverPath;
    }
}
