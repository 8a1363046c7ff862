package unnamed;

import java.util.List;

import dk.telsazo.library.model.push.PushMessage;

/**
 * Keeps the type argument List<PushMessage> in the superclass signature, so Gson can read it despite
 * erasure.
 */
class PushMessagesListType extends com.google.gson.reflect.TypeToken<List<PushMessage>> {
}
