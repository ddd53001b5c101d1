/*
 * Wraps calls to one SOAP 1.1 web service through ksoap2. Each static method builds a request
 * named after a remote operation in NAMESPACE and adds a "qry" or "str" property. The variadic
 * methods also add positional properties p1, p2 and so on. The request is posted to URL with the
 * SOAP action NAMESPACE plus the operation name, and the primitive reply comes back as a String.
 * The methods share only the two static fields and keep no state between calls. Failure handling
 * differs: some methods return the exception text, some return an empty string, and
 * check_db_connectivity returns a status code.
 */
package com.rk.mahilasamvad;

import android.os.StrictMode;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Connectivity
{
    /**
     * Endpoint that every method posts to, so changing it redirects all calls at once.
     */
    public static String URL="https://203.0.113.10/mahila_samvad_app_webservice/webservice.asmx";
            

    /**
     * Used both as the request object's namespace and as the prefix of every SOAP action, so it
     * must match the service for both to resolve.
     */
    public static String NAMESPACE="http://soapservice.example/";

  
     /**
      * Sends qry alone to get_all_records_orcl. The result is the reply text, "Null Response" when
      * getResponse yields null, or the exception's text on any failure, all in the same String.
      */
     public static String get_records_orcl(String qry)
    {

      String res="";

        String SOAP_ACTION = NAMESPACE+"get_all_records_orcl";
        String METHOD_NAME ="get_all_records_orcl";

       // Lifts every StrictMode restriction on the calling thread so the blocking HTTP call below
       // is allowed even on the main thread. The policy stays in force on that thread after the
       // method returns.
       StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
       StrictMode.setThreadPolicy(policy);
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("qry", qry);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 format the envelope the way .NET ASMX services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);

        try
            {
                trans.call(SOAP_ACTION, envelope);
                // The cast assumes a simple-typed reply. A complex reply throws
                // ClassCastException, which the catch turns into the result string.
                SoapPrimitive response = (SoapPrimitive)envelope.getResponse();

                if (response==null)
                    res="Null Response";
                else
                    res=response.toString();

            }
            catch(Exception ex)
            {
                // Concatenation yields the exception's toString, typically its class name followed
                // by its message.
                res=""+ex;

            }

        return res;

    }
    /**
     * Same flow as get_records_orcl, but for get_all_records_sql and with positional values. For
     * example, ("q", "a", "b") sends qry=q, p1=a, p2=b. With no values only qry is sent.
     */
    public static String get_records_sql(String qry, String... values)
    {

        String SOAP_ACTION = NAMESPACE+"get_all_records_sql";
        String METHOD_NAME ="get_all_records_sql";

          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("qry", qry);
        // Names are 1-based, so values[0] becomes p1. The order of the arguments decides which
        // name each value gets.
        for (int i = 0; i < values.length; i++) request.addProperty("p" + (i + 1), values[i]);
       
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);
        String res;
        try
        {

            trans.call(SOAP_ACTION, envelope);

            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();

            if (response==null)
                res="Null Response";
            else
                res=response.toString();

        }
        catch(Exception ex)
        {
            res=""+ex;

        }

        return res;

    }
    /**
     * Sends qry and p1..pn to save_record_sql and returns the reply text, "Null Response", or the
     * exception text, like the read methods.
     */
    public static String save_record_sql(String qry, String... values)
    {

        String SOAP_ACTION = NAMESPACE+"save_record_sql";
        String METHOD_NAME ="save_record_sql";

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("qry", qry);
        for (int i = 0; i < values.length; i++) request.addProperty("p" + (i + 1), values[i]);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);
        String res;
        try
        {

            trans.call(SOAP_ACTION, envelope);

            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();

          if (response==null)
                res="Null Response";
            else
                res=response.toString();

        }
        catch(Exception ex)
        {
            res=""+ex;

        }

        return res;

    }
    /**
     * Calls the get_one_record_sql operation with qry and p1..pn. Unlike the other SQL methods it
     * hides failures: any exception yields "" instead of error text. MainActivity parses this
     * result as a number.
     */
    public static String find_one_record_sql(String qry, String... values)
    {
        String res="";
        String SOAP_ACTION = NAMESPACE+"get_one_record_sql";
        String METHOD_NAME ="get_one_record_sql";

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("qry", qry);
        for (int i = 0; i < values.length; i++) request.addProperty("p" + (i + 1), values[i]);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);

        try
        {
            trans.call(SOAP_ACTION, envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            if (response==null)
                res="Null Response";
            else
                res=response.toString();

        }
        catch(Exception ex)
        {
            // An empty string rather than the exception text, so a caller parsing a number never
            // sees an error message.
            res="";

        }

        return res;

    }
    /**
     * Sends qry and p1..pn to get_one_row_sql. It returns the reply text, "Null Response", or the
     * exception text on failure.
     */
    public static String get_one_row_sql(String qry, String... values)
    {

        String SOAP_ACTION = NAMESPACE+"get_one_row_sql";
        String METHOD_NAME ="get_one_row_sql";

         StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("qry", qry);
        for (int i = 0; i < values.length; i++) request.addProperty("p" + (i + 1), values[i]);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);
        String res;
        try
        {
            trans.call(SOAP_ACTION, envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            if (response==null)
                res="Null Response";
            else
                res=response.toString();

        }
        catch(Exception ex)
        {
            res=""+ex;

        }

        return res;

    }
    /**
     * Probes the service with a fixed query through get_one_record_sql. It returns 1 when a
     * primitive reply arrives, 2 when the reply is null, and 0 on any exception, such as a network
     * error or a non-primitive reply.
     */
    public static int check_db_connectivity()
    {
        int status=0;
        // The whole setup sits inside the try, so a failure while building the request also maps
        // to 0.
        try
        {
            String SOAP_ACTION = NAMESPACE+"get_one_record_sql";
            String METHOD_NAME ="get_one_record_sql";

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            // Only whether a reply arrives is checked; its value, the count, is ignored.
            request.addProperty("qry", "select count(*) 'cnt' from user_table");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE trans = new HttpTransportSE(URL);

            trans.call(SOAP_ACTION, envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            if (response==null)
                status=2;
            else
                status=1;
        }
        catch(Exception e)
        {
            status=0;
        }
        return status;
    }
    /**
     * Passes str as the single "str" property to data_encrypt and returns the service's text. Any
     * exception yields "".
     */
    public static String data_encrypt(String str)
    {
        String res="";
        String SOAP_ACTION = NAMESPACE+"data_encrypt";
        String METHOD_NAME ="data_encrypt";

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("str", str);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);

     try
        {
            trans.call(SOAP_ACTION, envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            if (response==null)
                res="Null Response";
            else
                res=response.toString();
        }
     catch(Exception e)
     {
         res="";
     }

    return res;
    }
    /**
     * Mirror of data_encrypt for the data_decrypt operation, with the same "" on failure.
     */
    public static String data_decrypt(String str)
    {
        String res="";
        String SOAP_ACTION = NAMESPACE+"data_decrypt";
        String METHOD_NAME ="data_decrypt";

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("str", str);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);

        try
        {
            trans.call(SOAP_ACTION, envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            if (response==null)
                res="Null Response";
            else
                res=response.toString();
        }
        catch(Exception e)
        {
            res="";
        }

        return res;
    }
    /**
     * Forwards str unchanged as the "str" property of send_sms and returns the service's reply, or
     * "" on any exception.
     */
    public static String send_sms(String str)
    {
        String res="";
        String SOAP_ACTION = NAMESPACE+"send_sms";
        String METHOD_NAME ="send_sms";

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("str", str);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE trans = new HttpTransportSE(URL);

        try
        {
            trans.call(SOAP_ACTION, envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            if (response==null)
                res="Null Response";
            else
                res=response.toString();
        }
        catch(Exception e)
        {
            res="";
        }

        return res;
    }
    
}
