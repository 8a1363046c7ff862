/*
 * List adapter that turns push messages into rows of text, time and pending state. It keeps its
 * own message list and overrides count, item, addAll and clear to work on that list, bypassing
 * ArrayAdapter's storage. Door lock or unlock events become localized sentences naming the user,
 * the address and the time. Shared keys name the address, and other messages show their raw
 * content. setKeys supplies the known contacts used to replace phone numbers with names, and it
 * must be set before any door event row is drawn, because that loop iterates it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.library.model.Key2;
import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.push.DoorActionEvent;
import dk.telsazo.library.model.push.PushMessage;
import dk.telsazo.model.NamedValue;
import dk.telsazo.model.PhoneNumber;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PushMessageAdapter extends ArrayAdapter {
    /**
     * Backs getCount and getItem. ArrayAdapter's own storage is not used for rows.
     */
    private final List<PushMessage> messages = new ArrayList();
    private List<NamedValue> keyList;

    public PushMessageAdapter(Context context) {
        super(context, 0);
    }

    public void setKeys(List<NamedValue> list) {
        keyList = list;
    }

    @Override
    public void addAll(Collection collection) {
        // The caller's collection is copied into the list, and each call appends after the
        // existing messages.
        messages.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // Empties both the base adapter's storage and the row list, then redraws.
        super.clear();
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return (PushMessage) messages.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        String content;
        View inflate;
        ViewHolder viewHolder;
        // The holder is stored in the view's tag, so the three view lookups run only when a row is
        // first inflated.
        if (view == null) {
            inflate = LayoutInflater.from(getContext()).inflate(R.layout.element_push_message, null);
            viewHolder = new ViewHolder(inflate);
            inflate.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            inflate = view;
        }
        PushMessage pushMessage = (PushMessage) messages.get(i);
        AnyObject body = pushMessage.getBody();
        if (body.getValue() instanceof DoorActionEvent) {
            DoorActionEvent event = (DoorActionEvent) body.getValue();
            String userName = event.getUser().getMobile();
            PhoneNumber number = new PhoneNumber(userName);
            // Show the known name instead of the phone number when one matches
            for (NamedValue key : keyList) {
                // The first key whose phone number matches under the weak grade wins. If none
                // match, the raw mobile number stays.
                if (new PhoneNumber(key.getValue()).matches(number, PhoneNumber.MatchGrade.WEAK)) {
                    userName = key.getName();
                    break;
                }
            }
            // Any event type other than LOCK uses the unlocked text. The date uses style 3, which
            // is DateFormat.SHORT, and the time follows the device's 12 or 24 hour setting.
            content = getContext().getResources().getString(event.getType().equals(DoorActionEvent.Type.LOCK) ? R.string.event_locked_message : R.string.event_unlocked_message, userName, event.getAddress().getName(), DateFormat.getDateInstance(3, Locale.getDefault()).format(new Date(event.getDate().longValue())), android.text.format.DateFormat.getTimeFormat(getContext()).format(new Date(event.getDate().longValue())));
        } else if (body.getValue() instanceof Key2) {
            Key2 key = (Key2) body.getValue();
            Resources resources = getContext().getResources();
            content = resources.getString(R.string.event_key_shared, new Object[]{key.getAddress().getName()});
        } else {
            content = pushMessage.getContent();
        }
        viewHolder.title.setText(content);
        // A missing creation date shows an empty string rather than a time.
        viewHolder.timestamp.setText(pushMessage.getCreatedDate() == null ? "" : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(pushMessage.getCreatedDate().longValue())));
        // Invisible keeps the indicator's space so the row layout does not shift.
        viewHolder.pendingIndicator.setVisibility(pushMessage.getStatus().equals(PushMessage.PushMessageStatus.WAIT_RESPONSE) ? View.VISIBLE : View.INVISIBLE);
        return inflate;
    }

    private class ViewHolder {
        TextView timestamp;
        TextView title;
        View pendingIndicator;

        ViewHolder(View view) {
            title = view.findViewById(R.id.title);
            timestamp = view.findViewById(R.id.timestamp);
            pendingIndicator = view.findViewById(R.id.pending_indicator);
        }
    }
}
