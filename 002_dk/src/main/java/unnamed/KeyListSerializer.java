/*
 * Serializes an ItemListState as three shorts (count, limit, number of items), an enabled byte (1
 * or 0), and then each item as an id byte followed by its key bytes. read follows the same order
 * but takes the item count from the third short and reads exactly 16 key bytes per item. Written
 * keys must therefore be 16 bytes long to read back the same.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeyListSerializer
        implements ProtoAdapter {
    public void write(DataStream ds, Object paramObject)
            throws IOException {
        ItemListState localItemListState = (ItemListState) paramObject;
        ds.writeShort(localItemListState.getCount());
        ds.writeShort(localItemListState.getLimit());
        // The item count comes from the list itself, not from getCount.
        ds.writeShort(localItemListState.getItems().size());

        int i = 0;
        if (localItemListState.isEnabled()) {
            i = 1;
        }
        ds.writeByte(i);

        Iterator localIterator = localItemListState.getItems().iterator();

        while (localIterator.hasNext()) {
            KeyEntry localKeyEntry = (KeyEntry) localIterator.next();
            int j = localKeyEntry.getId();
            ds.writeByte(j);

            byte[] arrayOfByte = localKeyEntry.getKey();
            ds.writeBytes(arrayOfByte);
        }
    }

    public Object read(DataStream ds) throws IOException {
        ItemListState localItemListState = new ItemListState();
        int i = ds.readShort();
        localItemListState.setCount(i);

        int j = ds.readShort();
        localItemListState.setLimit(j);

        int m = ds.readShort();

        int n = ds.readByte();
        // Any positive byte counts as enabled, not only 1.
        boolean bool = n > 0;

        localItemListState.setEnabled(bool);

        List<KeyEntry> localArrayList = new ArrayList<>();
        int i1 = 0;
        while (i1 < m) {
            KeyEntry localKeyEntry = new KeyEntry();
            int i2 = ds.readByte();
            localKeyEntry.setId(i2);

            // Keys have a fixed length; e.g. a third short of 2 means two entries follow, each 1
            // id byte plus 16 key bytes.
            byte[] arrayOfByte = ds.readBytes(16);
            localKeyEntry.setKey(arrayOfByte);

            localArrayList.add(localKeyEntry);
            i1 += 1;
        }

        localItemListState.setItems(localArrayList);

        return localItemListState;
    }
}
