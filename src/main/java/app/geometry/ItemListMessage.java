/*
 * Holds a list of ItemMessage entries as a lite message type whose shared default instance is
 * registered when the class loads, with builders created from that instance. The list starts as
 * the shared empty list and is swapped for a modifiable copy on the first addItem call, and
 * getItemsList returns the live list.
 */
package app.geometry;

import java.util.List;

public final class ItemListMessage extends LiteMessage<ItemListMessage, ItemListBuilder> implements BaseMessageOrBuilder {
    private static final ItemListMessage DEFAULT_INSTANCE = new ItemListMessage();
    private MessageList<ItemMessage> items = (MessageList<ItemMessage>) (MessageList) ArrayMessageList.EMPTY;

    static {
        LiteMessage.registerDefaultInstance(ItemListMessage.class, DEFAULT_INSTANCE);
    }

    public static ItemListBuilder newBuilder() {
        return (ItemListBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ItemListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The field may still point at the shared empty list, so it is replaced by a modifiable copy
     * before adding; adding to the shared list would show up in every message still using it.
     */
    public static void addItem(ItemListMessage message, ItemMessage item) {
        MessageList<ItemMessage> items = message.items;
        if (!items.isModifiable()) {
            message.items = LiteMessage.mutableCopy(items);
        }
        message.items.add(item);
    }

    public final ItemMessage getFirstItem() {
        return items.get(0);
    }

    public final List<ItemMessage> getItemsList() {
        return items;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // The selector is shifted down by one, so selector 1 reaches case 0, and selectors outside
        // 1 to 6 return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ItemMessage.class});
            case 3:
                return new ItemListMessage();
            case 4:
                return new ItemListBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
