/*
 * Sends HTTP requests to server addresses and records failures. getPostDataFromOrToServer opens an
 * HttpURLConnection and chooses timeouts, method and headers from its string arguments. It writes
 * an optional body and returns the response stream only on status 200; otherwise it passes the
 * connection to writeErrorInputStream, which reads the body as a JSON error, stores its message in
 * the "ServerErrorMessage" preference and logs it. getInitializeResponseRegister performs a GET
 * and returns XML-parsed register data, a server "Message" value or "APIError".
 * postSignatureImageToServer compresses an image file, uploads it as multipart data and deletes it
 * after a successful reply.
 */
package com.allaza.ivendpos.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import com.allaza.ivendpos.datamodule.PostTransactionError;
import com.allaza.ivendpos.xmlHandlers.RegisterResponseXMLHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class CommonWebServiceCall {

    /**
     * Log tag for exceptions caught in this class.
     */
    private static final String TAG = CommonWebServiceCall.class.getName();

    /*
	 * To read the response data from the stream
	 */
    public static String convertStreamToString(InputStream is) {
        // Reads with the platform default charset and appends "\n" after every line, so a body
        // without a final newline gains one. On IOException the text read so far is returned. The
        // stream is not closed here.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }

        return sb.toString();
    }


    /**
     * USED TO POST REQUEST TO NETWROK AND GET RESPONSE INPUT STREAM
     */
    public static InputStream getPostDataFromOrToServer(String address, String strReq, String requestMethod, String fromWhichActivity) {

        // Clearing first means a message left over from an earlier call is not reported for this
        // one.
        AppSharedPreferences.putString("ServerErrorMessage", "");

        InputStream stream = null;
        HttpURLConnection conn = null;
        try {


            URL url = new URL(address);

            conn = (HttpURLConnection) url.openConnection();

            // Only "GetTransactionResult" gets the longer 450000 ms (7.5 minute) read timeout; the
            // connect timeout is the same either way.
            if (!fromWhichActivity.equalsIgnoreCase("GetTransactionResult")) {
                conn.setConnectTimeout(CommonConstants.CONNECTION_TIMEOUT);
                conn.setReadTimeout(CommonConstants.READ_TIMEOUT);
            } else {
                conn.setConnectTimeout(CommonConstants.CONNECTION_TIMEOUT);
                conn.setReadTimeout(450000);
            }
            // Any method string other than "POST" (case-insensitive) is sent as GET.
            if (requestMethod.equalsIgnoreCase("POST")) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
            } else {
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
            }
            // Only "GetDeltaQueue" is sent as JSON. This match is case-sensitive, unlike the
            // timeout check above.
            if (fromWhichActivity.equals("GetDeltaQueue")) {
                conn.setRequestProperty("Content-Type", "application/json");
            } else {
                conn.setRequestProperty("Content-Type", "application/xml");
            }

            // Only "GetQueryResult" requests carry the UserName and Password headers.
            if (fromWhichActivity.equals("GetQueryResult")) {
                conn.setRequestProperty("UserName", "iVendAPI");
                conn.setRequestProperty("Password", "YOUR_PASSWORD");
            }
			/*
			 * Write the request body, if any.
			 */
            if (strReq != null && !strReq.equalsIgnoreCase("")) {
                // The body uses the platform default charset and is closed before the status is
                // read, because getResponseCode completes the request.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(strReq);
                wr.flush();
                wr.close();

            }

            // getResponseCode sends the request if needed and blocks for up to the read timeout.
            int statusCode = conn.getResponseCode();
            Mylog.i("CommonWebServiceCall", "statusCode=" + statusCode + " fromWhichMethod=" + fromWhichActivity);
            // Only 200 yields a stream, and it is left open for the caller to read and close. Any
            // other code, including other 2xx codes, is logged and the method returns null.
            if (statusCode == 200) {
                stream = conn.getInputStream();
            } else {
                // The helper's return value is not used; it always returns null.
                writeErrorInputStream(address, conn, statusCode);
            }

        } catch (Exception e) {

            Mylog.i("iVendPOS", "Calling URL:" + address);
            CommonMethods.writeErrorLog("Error in Call Post URL=" + address + " Errors=" + e.getLocalizedMessage());

            // After a failure such as a timeout, the connection may still report a status, so its
            // body is logged if possible. A second failure is only logged, and the method returns
            // null.
            try {
                if (conn != null) {
                    int statusCode = conn.getResponseCode();
                    writeErrorInputStream(address, conn, statusCode);
                }
            } catch (Exception e1) {
                Mylog.e(TAG, e1.getLocalizedMessage());
            }
        }

        // Return the input stream:
        return stream;
    }

    /**
     * Reads the body from the input stream for 2xx codes and from the error stream otherwise, then
     * parses it with Gson as a PostTransactionError, using JSONDateDeserializer for Date fields. A
     * parsed message is stored in "ServerErrorMessage" and written to the error log. A null parse
     * result leads to logging whatever text is left in the stream. Every exception is swallowed,
     * and the finally block closes the stream and disconnects the connection. It always returns
     * null.
     */
    private static InputStream writeErrorInputStream(String address, HttpURLConnection conn, int statusCode) throws IOException {
        InputStream stream = null;
        try {
            if (statusCode >= 200 && statusCode < 300) {
                stream = conn.getInputStream();
            } else {
                stream = conn.getErrorStream();
            }

            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, new JSONDateDeserializer());
            Gson gson = builder.create();
            JsonReader reader = new JsonReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            PostTransactionError postTransactionError = gson.fromJson(reader, PostTransactionError.class);
            if (postTransactionError != null) {
                AppSharedPreferences.putString("ServerErrorMessage", postTransactionError.getMessage());
                Mylog.i("iVendPOS", "postTransactionError Error=" + postTransactionError.getMessage());
                CommonMethods.writeErrorLog("Error in Call Post URL=" + address + " postTransactionError Response=" + postTransactionError.getMessage());
            } else {
                String responseStrm = convertStreamToString(stream);
                Mylog.i("iVendPOS", "API Error=" + responseStrm);
                CommonMethods.writeErrorLog("Error in Call Post URL=" + address + " Error Response=" + responseStrm);
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Error =" + e.getLocalizedMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }
            conn.disconnect();
        }
        return null;
    }


    /**
     * USED TO GET THE REGISTER INITIALIZE RESPONSE FROM SERVER
     */
    public static String getInitializeResponseRegister(String address, String fromMethod) {


        HttpURLConnection conn = null;
        Object response_string = null;
        try {


            URL url = new URL(address);


            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(CommonConstants.READ_TIMEOUT);
            conn.setConnectTimeout(CommonConstants.CONNECTION_TIMEOUT);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/xml");

            int statusCode = conn.getResponseCode();
            Mylog.i("iVendPOS", "statusCode=" + statusCode);

            // There are three outcomes by status. Any code except 200, 400 or 403 logs the body
            // and returns "APIError". For 400 and 403 the JSON body's "Message" is returned, or
            // null if there is none. For 200 the XML body is parsed and the handler's result is
            // returned.
            if (statusCode != 200 && statusCode != 403 && statusCode != 400) {

                String responseStrm = "";

                InputStream stream = null;
                // In this branch a 2xx code other than 200, such as 201, reads the normal input
                // stream, while a code such as 500 reads the error stream.
                if (statusCode >= 200 && statusCode < 300) {
                    stream = conn.getInputStream();
                } else {
                    stream = conn.getErrorStream();
                }
                responseStrm = convertStreamToString(stream);
                Mylog.i("iVendPOS", "Calling URL:" + address);
                Mylog.i("iVendPOS", "API Error=" + responseStrm);
                stream.close();
                conn.disconnect();
                return "APIError";

            } else if (statusCode != 200) {
                InputStream str = null;
                String response1 = null;
                String description = null;
                str = conn.getErrorStream();

                // Error-body lines are joined with no separator before JSON parsing. A non-JSON
                // body makes JSONObject throw, which lands in the catch and returns "APIError".
                BufferedReader reader = new BufferedReader(new InputStreamReader(str));
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                str.close();

                JSONObject json = new JSONObject(sb.toString());

                if (json.has("Message")) {
                    description = json.getString("Message");
                    return description;
                } else {
                    // response1 is never assigned, so a body without "Message" yields null.
                    return response1;
                }

            } else {
                InputStream stream = conn.getInputStream();
                // Parse xml data
                RegisterResponseXMLHandler handler = new RegisterResponseXMLHandler();
                Xml.parse(stream, Xml.Encoding.UTF_8, handler);
                // The handler's result is held as Object and cast to String on return, outside the
                // try, so a non-String value would throw ClassCastException to the caller.
                response_string = handler.getRegisterResponse();
                stream.close();
                conn.disconnect();
            }

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            Mylog.i("iVendPOS", "Calling URL:" + address);
            // When a connection exists, its body is logged; otherwise the stack trace is logged.
            // Either way the method returns "APIError", even if this logging itself fails.
            try {
                if (conn != null) {
                    String responseStrm = "";

                    int statusCode = conn.getResponseCode();
                    InputStream stream = null;
                    if (statusCode >= 200 && statusCode < 300) {
                        stream = conn.getInputStream();
                    } else {
                        stream = conn.getErrorStream();
                    }
                    responseStrm = convertStreamToString(stream);
                    Mylog.i("iVendPOS", "API Error=" + responseStrm);

                } else {

                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    Mylog.i("iVendPOS", "Calling URL:" + address);
                    Mylog.i("iVendPOS", "API Error=" + errors.toString());
                }
            } catch (Exception ex) {

                Mylog.i("iVendPOS", "Calling URL:" + address);

            }
            return "APIError";
        }

        return (String) response_string;
    }


    /**
     * POSTING SIGNATURE IMAGE TO SERVER
     */
    public static void postSignatureImageToServer(String key, String url) {

        File file;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {

            // decodeFile returns null for a missing or undecodable file, so compress then throws
            // and the outer catch logs it without sending anything.
            Bitmap bitmap = BitmapFactory.decodeFile(url);

            // JPEG quality 6 on the 0–100 scale gives a very small, heavily compressed image,
            // though the part is still named with a ".bmp" extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 6, bos);

            DefaultHttpClient httpclient = null;
            try {
                httpclient = new DefaultHttpClient();
                byte[] data = bos.toByteArray();

                // The key becomes the uploaded file name; for example, key "A1" sends "A1.bmp" as
                // the "image" part.
                String postURL = NetworkUtils.getPostURL("SaveTransactionSignature");
                HttpPost postRequest = new HttpPost(postURL);


                Mylog.i("SaveTrxKey", "Key=" + key);
                ByteArrayBody bab = new ByteArrayBody(data, key + ".bmp");
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                reqEntity.addPart("image", bab);
                postRequest.setEntity(reqEntity);

                // execute request
                HttpResponse response = httpclient.execute(postRequest);
                int statusCode = response.getStatusLine().getStatusCode();
                // Only a 200 reply has its body checked for success. Any other status writes the
                // body to the error log and keeps the file.
                if (statusCode == 200) {
                    try (InputStream is = response.getEntity().getContent();) {
                        String responseStrm = convertStreamToString(is);
                        Mylog.i("TransactionAsyncTask", "ResponseStrmPicture=" + responseStrm);
                        // The local file is deleted only on a 200 response whose body, trimmed, equals
                        // "Success" ignoring case; in every other case it stays on disk.
                        if (responseStrm.trim().equalsIgnoreCase("Success")) {
                            file = new File(url);
                            if (file.exists()) {
                                FileUtils.deleteFile(file);
                            }
                        }
                    } catch (Exception e) {
                        Mylog.e("WebService", "Exception= " + e.getLocalizedMessage());
                    }
                } else {

                    try (InputStream is = response.getEntity().getContent();) {
                        String responseStrm = convertStreamToString(is);
                        Mylog.i("TransactionAsyncTask", "ResponseStrmPicture Error=" + responseStrm);
                        CommonMethods.writeErrorLog("Error in Call Post URL=" + postURL + " Error Response:-" + responseStrm);
                    } catch (Exception e) {
                        Mylog.e("WebService", "Exception= " + e.getLocalizedMessage());
                    }

                }
            } catch (Exception e) {
                Mylog.e("WebService", "Exception= " + e.getLocalizedMessage());
            } finally {
                // Shutting down the connection manager releases the client's connections whether
                // the request succeeded or threw.
                if (httpclient != null) {
                    httpclient.getConnectionManager().shutdown();
                }
            }

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }


}
