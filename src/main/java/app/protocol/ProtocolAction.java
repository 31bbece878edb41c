/*
 * Turns the "name" string of a JSON object into a list of typed actions, and can store a tid pair
 * carried by one of them. parseList splits the string on semicolons, types each segment by the
 * first enum value whose prefix it starts with, and fills args from the quoted list inside the
 * segment's parentheses. applyTid reads those args, so it expects an action that parseList built
 * with args set.
 */
package app.protocol;

import android.text.TextUtils;

import com.amap.api.mapcore.util.w0_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tid.TidStore;

public class ProtocolAction  {

    /**
     * Holds the quote-stripped arguments from inside the parentheses, or null when the action text
     * has no '(' before a ')'.
     */
    public String[] args;
    public com.alipay.sdk.protocol.a_2 type;

    /**
     * Only the type is kept here; parseList parses the action text separately through parseArgs.
     */
    public ProtocolAction(String action, com.alipay.sdk.protocol.a_2 type) {
        this.type = type;
    }

    public static List<ProtocolAction> parseList(JSONObject data) {
        final com.alipay.sdk.protocol.a_2 none = com.alipay.sdk.protocol.a_2.None;
        ArrayList<ProtocolAction> result = new ArrayList<>();
        // Null input or an empty name yields an empty list, never null.
        if (data == null) {
            return result;
        }
        String name = data.optString("name", "");
        String[] actionArr = null;
        if (!TextUtils.isEmpty(name)) {
            actionArr = name.split(";");
        }
        // Nothing named, nothing to parse
        if (actionArr == null) {
            return result;
        }
        for (int i = 0; i < actionArr.length; i++) {
            String action = actionArr[i];
            com.alipay.sdk.protocol.a_2 type = none;
            if (!TextUtils.isEmpty(action)) {
                com.alipay.sdk.protocol.a_2[] types = com.alipay.sdk.protocol.a_2.values();
                // Values are tried in declaration order and the first prefix match wins.
                for (com.alipay.sdk.protocol.a_2 t : types) {
                    if (action.startsWith(t.a)) {
                        type = t;
                        break;
                    }
                }
            }
            // Segments still typed None are dropped, including empty ones such as the middle of
            // "a;;b".
            if (type != none) {
                ProtocolAction protocolAction = new ProtocolAction(actionArr[i], type);
                protocolAction.parseArgs(actionArr[i]);
                result.add(protocolAction);
            }
        }
        return result;
    }

    private void parseArgs(String action) {
        ArrayList<String> argsList = new ArrayList<>();
        int start = action.indexOf('(');
        int end = action.lastIndexOf(')');
        String[] localArgs = null;
        // Takes the first '(' and the last ')', so any nested parentheses stay inside the content.
        if (start != -1 && end != -1 && end > start) {
            String content = action.substring(start + 1, end);
            // For example, the content "'a', 'b'" splits into "'a" and "b'", which become a and b
            // once the quotes are removed; the limit of -1 keeps trailing empty pieces.
            String[] arg = content.split("' *, *'", -1);
            for (String cell : arg) {
                argsList.add(cell.trim().replaceAll("'", "").replaceAll("\"", ""));
            }
            localArgs = argsList.toArray(new String[0]);
        }
        this.args = localArgs;
    }

    public static void applyTid(ProtocolAction action) {
        // Requires exactly three args with "tid" first; the next two are saved only if both are
        // non-empty.
        if (action.args.length != 3) {
            return;
        }
        if (TextUtils.equals("tid", action.args[0])) {
            TidStore tidStore = TidStore.getInstance(w0_2.m().a);
            if (!TextUtils.isEmpty(action.args[1]) && !TextUtils.isEmpty(action.args[2])) {
                tidStore.saveTid(action.args[1], action.args[2]);
            }
        }
    }

}
