// Stand-in for the RongCloud IM SDK (not served): base of every message content. A subclass carries
// @MessageTag (its object name); encode() gives the JSON the content travels as, and a subclass's
// constructor taking byte[] reads it back. getSearchableWord() gives the words the stand-in's chat list
// shows for contents it does not know.
package io.rong.imlib.model;

import java.util.List;

public abstract class MessageContent {
    public abstract byte[] encode();

    public List<String> getSearchableWord() {
        return null;
    }
}
