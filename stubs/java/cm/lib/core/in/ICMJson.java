/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.core.in;

import org.json.JSONObject;

/** An object that can be written to and read from JSON. */
public interface ICMJson {
    JSONObject Serialization();

    void Deserialization(JSONObject jsonObject);
}
