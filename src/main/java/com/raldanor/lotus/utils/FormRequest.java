/*
 * Sends a multipart request through MultipartUtility in UTF-8 with one fixed header, each string
 * parameter as a form field and each file as a file part, and returns the response lines joined
 * together.
 */
package com.raldanor.lotus.utils;

import com.raldanor.lotus.struc.MultipartUtility;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormRequest {

    /**
     * Returns Server Response
     * @param requestURL URL
     * @param parms String Parameters Map
     * @param files File Parts Map
     * @return Call Result
     * @throws IOException Exception
     */
    public static String Request( String requestURL, HashMap<String, String> parms, HashMap<String, File> files ) throws IOException
    {
        String charset = "UTF-8";
        MultipartUtility multipart = new MultipartUtility(requestURL, charset);

        multipart.addHeaderField("Test-Header", "Header-Value");

        // Either map may be null and is then skipped. HashMap iteration order decides the order of
        // the parts.
        if(parms != null)
        {
            for(Map.Entry<String, String> me : parms.entrySet()) { multipart.addFormField(me.getKey(), me.getValue()); }
        }

        if(files != null)
        {
            for(Map.Entry<String, File> me : files.entrySet()) { multipart.addFilePart(me.getKey(), me.getValue()); }
        }

        String result = "";
        List<String> response = multipart.finish();
        // Lines are joined without separators, so the lines "a" and "b" give "ab".
        for (String line : response) { result += line; }

        return result;
    }

}
