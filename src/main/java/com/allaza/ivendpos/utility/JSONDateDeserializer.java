package com.allaza.ivendpos.utility;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gson adapter that reads a "/Date(millis±offset)/" string and returns that day at midnight. The
 * offset digits are not applied.
 */
public class JSONDateDeserializer implements JsonDeserializer<Date>{
    private static final String TAG = "JSONDateDeserializer";
    final DateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );


    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            String JSONDate=json.getAsJsonPrimitive().getAsString();

            Mylog.i(TAG, "JSONDate = "+JSONDate );
            // Strip the "/Date(" prefix and read the milliseconds before the timezone offset
            JSONDate=JSONDate.replaceAll("^/Date\\(", "");
            long timeInMilis=0;
            // '+' is tested before '-'; a leading '-' belongs to the milliseconds. With neither
            // offset sign present, the milliseconds run up to ')'.
            // Example: "/Date(86400000+0000)/" gives 86400000.
            if(JSONDate.contains( "+" )==true){
                timeInMilis=Long.parseLong(JSONDate.substring(0,JSONDate.indexOf("+")));
            }else if(JSONDate.indexOf( "-", 1 )>0){
                timeInMilis=Long.parseLong(JSONDate.substring(0,JSONDate.indexOf("-", 1)));
            }else if(JSONDate.contains( ")" )==true){
                timeInMilis=Long.parseLong(JSONDate.substring(0,JSONDate.indexOf(")")));
            }


            java.util.Date utilDate = new java.util.Date(timeInMilis);

            // Drop the time of day by formatting to yyyy-MM-dd and parsing back
            java.sql.Date sqlDate = null;
            // Both the format and the parse use the JVM default time zone, so the day kept is the
            // local one.
            try {
                sqlDate = new java.sql.Date( df.parse( df.format( utilDate ) ).getTime() );
            } catch (ParseException e1) {
                Mylog.e(TAG, "Exception "+e1.getMessage() );
            }
            if(sqlDate!=null){

             Mylog.i(TAG, "JSONDateDeserializer Date = "+sqlDate.toString() );
        }

        // Null is returned only when the parse fails.
        return sqlDate;

    }



}
