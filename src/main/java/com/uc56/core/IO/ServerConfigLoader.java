/*
 * Reads the app's raw XML server resource and turns it into runtime configuration. Each top-level
 * element named host restores the saved server choice, and each one named api is registered in
 * ServerUrlMapping with its method, error flag, URI, header, cover_host and optional action.
 * Elements with other names are skipped. load drives the walk, while the private helpers pull
 * attributes and the first matching child's text out of each element.
 */
package com.uc56.core.IO;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.gkshop_core.R;
import com.jalviren.androidutils.IO.LogCat;
import com.uc56.core.API.APIAction;
import com.uc56.core.API.ServerUrlMapping;
import com.uc56.core.utils.UrlManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ServerConfigLoader {

    private static final String TAG = "SERVER";

    private static final String API = "api";

    private static final String HOST = "host";

    public static void load(Context context) throws FileNotFoundException, JDOMException, IOException {
        InputStream in = context.getResources().openRawResource(R.raw.server);
        SAXBuilder sb = new SAXBuilder();
        Document doc;
        try {
            // The stream is closed in finally, so it is released even when parsing throws; the
            // exception still propagates to the caller.
            doc = sb.build(in);
        } finally {
            in.close();
        }
        Element root = doc.getRootElement();
        List<Element> list = root.getChildren();
        for(int i=0;i<list.size();i++){
            Element item = list.get(i);
            readChildren(item, context);
        }
    }

    private static void readChildren(Element item, Context context){
        if(HOST.equals(item.getName())){
            readHostNote(item, context);
        } else if(API.equals(item.getName())){
            readServerNote(item);
        }
    }

    private static void readHostNote(Element item, Context context){
        SharedPreferences sp = context.getSharedPreferences(HOST, Context.MODE_PRIVATE);
        // Only the saved index matters and the element's own content is not read; with nothing
        // saved, index 0 is applied.
        int sel = sp.getInt(HOST, 0);
        UrlManager.changeUrl(context, sel);
    }

    private static APIAction readAction(Element item){
        APIAction action = null;
        try {
            // Only the first action child is used, and the action is built only when both its key
            // and value children exist; otherwise null is returned.
            if (item.getChildren("action") != null && item.getChildren("action").size() != 0) {
                Element actionElement = (Element) item.getChildren("action").get(0);
                String key = readSingleNoteValue(actionElement, "key");
                String value = readSingleNoteValue(actionElement, "value");
                LogCat.d(TAG, "key=" + key + "  value=" + value);
                if (key != null && value != null) {
                    action = new APIAction(key, value);
                }
            }
        }catch (Exception e){
            LogCat.d(TAG, "读取action失败 " + e.getMessage());
        }
        return action;
    }


    private static void readServerNote(Element item){
        String id = item.getAttributeValue("id");
        String method = item.getAttributeValue("method");
        String manualProcessErrorStr = item.getAttributeValue("manual_process_error");
        boolean manualProcessError = false;
        try{
            // parseBoolean gives false for a missing attribute and for anything but true in any
            // letter case, so the flag defaults off.
            manualProcessError = Boolean.parseBoolean(manualProcessErrorStr);
        }catch (Exception e){
            manualProcessError = false;
        }
        String URI = readSingleNoteValue(item, "URI");
        String header = readSingleNoteValue(item, "header");
        String cover_host = readSingleNoteValue(item, "cover_host");
        APIAction apiAction = readAction(item);
        ServerUrlMapping.addServer(id, method, manualProcessError, URI, header, cover_host, apiAction);
    }

    private static String readSingleNoteValue(Element item, String noteName){
        if(item != null && item.getChildren(noteName) != null && item.getChildren(noteName).size()>0){
            // Returns the text of the first child with this name, or null when the element is null
            // or has no such child.
            return ((Element) (item.getChildren(noteName).get(0))).getValue();
        }
        return null;
    }

}
